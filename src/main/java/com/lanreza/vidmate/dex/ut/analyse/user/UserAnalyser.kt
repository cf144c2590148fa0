/*
 * Turns the account menu response into a User encoded as a JSON result. parse reads the menu item
 * list and the datasync id, and lets parseSections decide whether the account has a channel. If it
 * has none, parseSections also keeps the creation token, click tracking params and api url. parse
 * then fills name, email, photo and ids from the active account header. A missing header yields an
 * ACCOUNT_INFO_PARSE error through failed, and parseMore always reports ACCOUNT_INFO_PARSE_MORE.
 */
package com.lanreza.vidmate.dex.ut.analyse.user

import android.text.TextUtils
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.user.User
import com.lanreza.vidmate.dex.ut.analyse.data.user.UserChannel
import com.lanreza.vidmate.dex.ut.analyse.homepage.main.HomePageHelper
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.ACCOUNT_INFO_PARSE
import com.lanreza.vidmate.dex.ut.result.ACCOUNT_INFO_PARSE_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import org.json.JSONArray
import org.json.JSONObject

class UserAnalyser : AbsAnalyser() {

    /**
     * Only the first item whose icon type is ACCOUNT_BOX is used, and the loop stops there.
     * UserChannel's channel info is set to true up front, so only the no-channel branch lowers it.
     * With no matching item, the User keeps its defaults.
     */
    private fun parseSections(itemArray: JSONArray?): User {
        UserChannel.updateChannelInfo(true)
        // A null array gives an empty User, but only after UserChannel was already set to true.
        if (itemArray == null || itemArray.length() < 0) return User()
        val user = User()
        for (i in 0 until itemArray.length()) {
            val item = itemArray.optJSONObject(i)
            val iconType = JsonPathUtils.getString("compactLinkRenderer.icon.iconType", item)
            if ("ACCOUNT_BOX" == iconType) {
                val cToken = JsonPathUtils.getString("compactLinkRenderer.serviceEndpoint.channelCreationFormEndpoint", item)
                val brToken = JsonPathUtils.getString("compactLinkRenderer.navigationEndpoint.browseEndpoint.browseId", item)
                // A browse id counts as having a channel, and so does an empty creation endpoint.
                // Example: an empty browseId with a creation endpoint set leads to hasChannel
                // false.
                if (!TextUtils.isEmpty(brToken) || TextUtils.isEmpty(cToken)) {
                    user.hasChannel = true
                    break
                } else {
                    // no channel yet: keep what is needed to create one
                    user.hasChannel = false
                    val clickTrackingParams = JsonPathUtils.getString("compactLinkRenderer.serviceEndpoint.clickTrackingParams", item)
                    val apiUrl = JsonPathUtils.getString(
                        "compactLinkRenderer.serviceEndpoint.commandMetadata.webCommandMetadata.apiUrl",
                        item
                    )
                    user.creationToken = cToken
                    user.creationClickTrackingParams = clickTrackingParams
                    user.url = apiUrl
                    UserChannel.updateChannelInfo(false)
                    break
                }
            }
        }
        return user
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject {
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject {
        val itemArray = JsonPathUtils.getJSONArray(
            "actions.openPopupAction.popup.multiPageMenuRenderer.sections.multiPageMenuSectionRenderer.items",
            response
        )
        // The datasync id is read from the response context, not from the header, so it is taken
        // even when the header later turns out to be missing.
        val dataId = JsonPathUtils.getString("responseContext.mainAppWebResponseContext.datasyncId", response)
        // the sync id may hold several parts separated by "||"; the first one is the data id
        val realDataId = if (dataId.contains("||")) {
            // For example, "abc||def" gives "abc", while userId below still keeps the full
            // "abc||def".
            dataId.split("||")[0]
        } else dataId
        // This runs before the header check, so UserChannel is updated even when the header is
        // missing and parse fails.
        val user = parseSections(itemArray)
        val headerOb = JsonPathUtils.getJSONObject(
            "actions.openPopupAction.popup.multiPageMenuRenderer.header.activeAccountHeaderRenderer",
            response
        )
        return if (headerOb != null) {
            val name = JsonPathUtils.getString("accountName.simpleText", headerOb)
            val photo = JsonPathUtils.getString("accountPhoto.thumbnails.url", headerOb)
            val email = JsonPathUtils.getString("email.simpleText", headerOb)
            user.userId = dataId
            user.dataId = realDataId
            user.name = name
            user.email = email
            user.photo = photo
            // The page id comes from HomePageHelper, not from this response.
            user.pageId = HomePageHelper.getPageId()
            AnalyseHelper.parseSuccess(user.convertToJson())
        } else failed(ACCOUNT_INFO_PARSE, "activeAccountHeaderRenderer is empty", response)
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject {
        return failed(ACCOUNT_INFO_PARSE_MORE, "no more", response)
    }

}
