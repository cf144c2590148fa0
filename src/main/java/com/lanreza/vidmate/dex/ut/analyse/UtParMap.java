/*
 * Keeps one process-wide, thread-safe map from string keys to values of any type, reached through
 * getInstance, so separate parts of the program can share values by key. The public static strings
 * are the agreed key names, and a value is found only if the writer and the reader use the same
 * constant. Within this class nothing clears or replaces entries, so a stored value stays until
 * some caller removes or overwrites it.
 */
package com.lanreza.vidmate.dex.ut.analyse;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Because it is a ConcurrentHashMap, a null key or null value throws NullPointerException, so a
 * caller clears an entry with remove rather than by storing null. Single put and get calls are
 * atomic, but a get followed by a put is not.
 */
public class UtParMap extends ConcurrentHashMap<String, Object> {

    /**
     * The map stores values as Object, so the value type under each key is not checked; the reader
     * must cast to whatever type the writer stored.
     */
    public static String YTB_COOKIE_TRACKING_PARAMS = "ytb_cookie_trackingParams";
    public static String YTB_COOKIE_ENDPOINT = "ytb_cookie_endpoint";

    public static String YTB_POST_REQUEST_URL_KEY = "ytb_post_request_url_key";

    public static String PC_FEATURED_RESPONSE = "pc_featured_response";
    public static String YTB_REQUEST = "ytb_request";

    public static String YTB_CLICKTRACKING = "ytb_clicktracking";
    public static String YTB_PAGEID = "ytb_pageid";
    public static String YTB_VISITOR_DATA = "ytb_visitorData";
    public static String YTB_XSRF_TOKEN = "ytb_xsrf_token";

    public static String YTB_BROWSER_HL = "ytb_hl";
    public static String YTB_BROWSER_GL = "ytb_gl";

    public static String YTB_BROWSER_CLIENTVERSION = "ytb_clientVersion";

    public static String YTB_INNERTUBE_CONTEXT = "ytb_innertube_context";

    public static String YTB_USER = "ytb_user";

    public static String YTB_ACCOUNT_CLICKTRACKINGPARAMS = "ytb_account_clickTrackingParams";

    public static String YTB_DEVICE = "ytb_device";
    public static String YTB_CSN = "ytb_csn";
    public static String YTB_CLIENT_PAYLOAD = "ytb_client_payload";

    public static String YTB_GUIDE_CHANNEL_LIST = "ytb_guide_channel_list";

    // PC Music ############################start#######################################
    public static String PC_MUSIC_FEATURED_RESPONSE = "pc_music_featured_response";
    /**
     * The music keys come in pairs per tag: home, explore and library each have a click-tracking
     * key and an id key.
     */
    public static String PC_MUSIC_HOME_TAG_CLICKTRACKINGPARAMS = "pc_music_home_tag_clicktrackingparams";
    public static String PC_MUSIC_HOME_TAG_ID = "pc_music_home_tag_id";
    public static String PC_MUSIC_EXPLORE_TAG_CLICKTRACKINGPARAMS = "pc_music_explore_tag_clicktrackingparams";
    public static String PC_MUSIC_EXPLORE_TAG_ID = "pc_music_explore_tag_id";
    public static String PC_MUSIC_LIBRARY_TAG_CLICKTRACKINGPARAMS = "pc_music_library_tag_clicktrackingparams";
    public static String PC_MUSIC_LIBRARY_TAG_ID = "pc_music_library_tag_id";
    // PC Music ############################end#######################################

    public static String YTB_STS = "ytb_sts";
    public static String YTB_ID_TOKEN = "ytb_idToken";
    public static String YTB_PAGE_CL = "ytb_page_cl";
    public static String YTB_PAGE_BUILD_LABEL = "ytb_page_build_label";
    public static String YTB_VARIANTS_CHECKSUM = "ytb_variants_checksum";
    public static String YTB_INNERTUBE_CONTEXT_CLIENT_NAME = "ytb_innertube_context_client_name";
    public static String YTB_AUTHUSER = "ytb_authuser";

    /**
     * The unlocked first check lets later calls skip the lock, and the second check inside the
     * lock stops two threads that both saw null from each creating a map.
     */
    public static UtParMap getInstance() {
        if (instance == null) {
            synchronized (UtParMap.class) {
                if (instance == null) {
                    instance = new UtParMap();
                }
            }
        }
        return instance;
    }

    /**
     * volatile makes another thread see instance only once it is fully constructed, which the
     * unlocked first check in getInstance relies on.
     */
    private static volatile UtParMap instance;
}
