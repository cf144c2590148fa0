/*
 * Fetches Stamp sign data from a remote service, stores it in CacheForStamp and reports every
 * outcome through StampCallbck. shouldStart must run first, because it loads the service URL that
 * start posts to into the url field. start chooses the cached entry for the request's sts, or else
 * the preferred one, and posts a form describing the app and that entry. When the server answers
 * status 2, start reuses that entry; otherwise it builds a new Stamp from the encrypted data
 * field.
 */
package com.lanreza.vidmate.dex.ut.parser.stamp;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanreza.vidmate.dex.ut.util.FormEncoder;
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils;
import com.lanreza.vidmate.dex.ut.util.Logger;
import com.lanreza.vidmate.dex.ut.util.UserAgent;
import com.lanreza.vidmate.dex.ut.wrap.LogWrapper;
import com.lanreza.vidmate.dex.ut.wrap.RequestWrapper;
import com.lanreza.vidmate.repo.ut.support.net.Ask;
import com.lanreza.vidmate.repo.ut.support.net.AskMethod;
import com.lanreza.vidmate.repo.ut.support.net.AskResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SerAnalyseStamp implements AnalyseStamp {
    private static final String TAG = "ServiceSignParser";
    private final CacheForStamp cache;
    private StampCallbck callback;
    private HostMethod hostMethod = null;
    private String url = "";
    /**
     * Read by getId and replaced by updateId; no other method here uses it.
     */
    private String videoId = "nBKu4w_NtoY";

    public SerAnalyseStamp(@NonNull CacheForStamp cache, @NonNull HostMethod hostMethod, @NonNull StampCallbck callbck) {
        this.cache = cache;
        this.hostMethod = hostMethod;
        this.callback = callbck;
    }

    /**
     * The fixed desktop browser string is sent only when the supplied user agent is blank.
     */
    private Map<String, String> getHeader(String useragent) {
        Map<String, String> header = new HashMap<>();
        if (JsonPathUtils.isNotBlank(useragent)) {
            header.put("user-agent", useragent);
        } else {
            header.put("user-agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.115 Safari/537.36");
        }
        return header;
    }

    /**
     * Form fields are appver, v=2, optional anm and pkg from getSignInfo, the request's sts and
     * source (as sts and url), and the known entry's sts and eTag (as last_sts and last_md5).
     */
    private Ask.HotFixRequestBody getRequestBody(@Nullable StampRequest stampRequest, @Nullable Stamp signDataForSts) {
        Ask.HotFixRequestBody body = new Ask.HotFixRequestBody();
        Map<String, String> params = new HashMap<>();

        putIfNotNull(params, "appver", this.callback.getAppVersionName());
        putIfNotNull(params, "v", String.valueOf(2));
        Map<String, String> signInfo = hostMethod.getSignInfo();
        if (signInfo.containsKey("anm")) {
            putIfNotNull(params, "anm", signInfo.get("anm"));
        }

        if (signInfo.containsKey("pkg")) {
            putIfNotNull(params, "pkg", signInfo.get("pkg"));
        }

        putIfNotNull(params, "sts", stampRequest != null ? stampRequest.getSts() : null);
        putIfNotNull(params, "url", stampRequest != null ? stampRequest.getSource() : null);
        putIfNotNull(params, "last_sts", signDataForSts != null ? signDataForSts.getSts() : null);
        putIfNotNull(params, "last_md5", signDataForSts != null ? signDataForSts.getETag() : null);
        body.setBodyParams(FormEncoder.encode(params));
        return body;
    }

    /**
     * A null value removes the key instead of storing null, so absent fields are left out of the
     * encoded form.
     */
    private void putIfNotNull(@NonNull Map<String, String> queries, @NonNull String key, @Nullable String value) {
        if (value == null) {
            queries.remove(key);
        } else {
            queries.put(key, value);
        }

    }

    public String getId() {
        return this.videoId;
    }

    /**
     * As a side effect, caches the "url" entry of getSignInfo. A null map keeps the previous url,
     * and the method returns false while the url is null or empty.
     */
    public boolean shouldStart(@Nullable StampRequest stampRequest) {
        Map<String, String> signInfo = hostMethod.getSignInfo();
        if (signInfo != null)
            this.url = signInfo.get("url");
        return !TextUtils.isEmpty(this.url);
    }


    public void start(@NonNull RequestWrapper requestWrapper, @NonNull LogWrapper logWrapper, @Nullable String userAgent, @Nullable StampRequest stampRequest) {
        this.callback.onStart();
        // An entry matching the request's sts is preferred. When there is none, the preferred
        // entry is used; if that is also null, last_sts and last_md5 are omitted.
        String sts = stampRequest != null ? stampRequest.getSts() : null;
        Stamp stamp = sts != null ? this.cache.getMatchedSignData(sts) : null;
        if (stamp == null) {
            stamp = this.cache.getPreferredSignData();
        }
        // elapsedRealtime is monotonic, so the durations do not shift with wall-clock changes.
        long start = SystemClock.elapsedRealtime();
        Ask ask = new Ask(this.url, AskMethod.POST);
        // A blank caller agent falls back to UserAgent.getUserAgent(), and then to getHeader's
        // fixed string if that is blank too.
        ask.setHeader(getHeader(JsonPathUtils.isNotBlank(userAgent) ? userAgent : UserAgent.getUserAgent()));
        ask.setRequestBody(getRequestBody(stampRequest, stamp));
        AskResult askResult = requestWrapper.sendRequest(ask);
        long requestMs = SystemClock.elapsedRealtime() - start;
        if (askResult.isSuccessful()) {
            String response = askResult.getResponse();
            // len counts response characters and is reported even on parse errors. status stays -1
            // if parsing fails before the field is read.
            long len = 0;
            int status = -1;
            if (response != null) {
                len = response.length();
            }
            if (!TextUtils.isEmpty(response)) {
                Stamp signData;
                boolean isCache = false;
                // start is reused so that parseMs covers only JSON parsing, decryption and
                // building the Stamp.
                start = SystemClock.elapsedRealtime();
                try {
                    JSONObject object = new JSONObject(response);
                    status = object.getInt("status");
                    // Status 2 means the server confirms the cached sign data is still current
                    if (status != 2 || stamp == null) {
                        // Any status other than 2, or having no local entry to reuse, requires a
                        // fresh payload: the data field is decrypted with Aes and then parsed as
                        // JSON.
                        JSONObject object2 = new JSONObject(Aes.decode(object.getString("data"), "AES_KEY_16_CHARS", "AES_KEY_16_CHARS"));
                        String signFun = object2.getString("sign_func_name");
                        String decodeFun = object2.getString("speed_func_name");
                        // Rewrites "window.NAME=function" into "function NAME", and inserts a
                        // newline after "; " before each "window." in the speed code. For example,
                        // with sign name "xy", "window.xy=function(a)" becomes "function xy(a)".
                        // That output satisfies the space-plus-name check in loadValidSignData.
                        // Missing speed or md5 become empty strings; missing sign, names, sts or
                        // url throw into the catch.
                        signData = new Stamp(this.cache.id, object2.getString("sts"), object2.getString("url"), signFun, decodeFun, object2.getString("sign").replace("window." + signFun + "=function", "function " + signFun), object2.optString("speed").replace("; window.", ";\nwindow.").replace("window." + decodeFun + "=function", "function " + decodeFun), object2.optString("md5"), System.currentTimeMillis());
                    } else {
                        // Reuse keeps the cached code and refreshes only the update time.
                        signData = stamp.copyWithUpdateTime(System.currentTimeMillis());
                        isCache = true;
                    }
                } catch (Exception e) {
                    Logger.tag(TAG).error(e, "Fail to parse get_sign response");
                    signData = null;
                }
                long parseMs = SystemClock.elapsedRealtime() - start;
                Logger.tag(TAG).info("parse - requestMs: %s, parseMs: %s, status: %s, succ: %s, reuse: %s", requestMs, parseMs, status, signData != null, isCache);
                if (signData != null) {
                    // Saved as untested, so the entry becomes preferred only if isPreferredSts
                    // approves it or nothing is preferred yet, and only if it differs from the
                    // current preferred entry.
                    this.cache.saveSignFunc(signData, this.callback.isPreferredSts(signData.getSts()), false, TAG);
                    this.callback.onSuccess(signData, len, status);
                    return;
                }
                this.callback.onParseError(StampCallbck.PARSE_ERROR_SERVICE_DECODE, len, status);
                return;
            }
            // A successful but empty response reports status -1.
            this.callback.onParseError(StampCallbck.PARSE_ERROR_SERVICE_EMPTY, len, -1);
            return;
        }
        // A failed request passes the result's code along with the service error code.
        this.callback.onNetworkError(StampCallbck.NETWORK_ERROR_SERVICE_ERROR, askResult.getCode());
    }

    public void updateId(String id) {
        this.videoId = id;
    }

    public String getTag() {
        return TAG;
    }
}
