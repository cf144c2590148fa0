/*
 * Receives the outcome of a Stamp fetch: SerAnalyseStamp calls onStart and then one of onSuccess,
 * onParseError or onNetworkError. The callback also supplies the app version and the preferred-sts
 * decision. Network error codes are 30000 and above; parse and empty-response codes are lower.
 */
package com.lanreza.vidmate.dex.ut.parser.stamp;

import androidx.annotation.NonNull;

public interface StampCallbck {
    public static final int NETWORK_ERROR_EXCEPTION = 31001;
    public static final int NETWORK_ERROR_SERVICE_ERROR = 31000;
    public static final int NETWORK_ERROR_YTB_HOME = 30000;
    public static final int NETWORK_ERROR_YTB_JS = 30001;
    public static final int PARSE_ERROR_NO_DECODE_N = 10001;
    public static final int PARSE_ERROR_SERVICE_DECODE = 21000;
    public static final int PARSE_ERROR_SERVICE_EMPTY = 21001;
    public static final int PARSE_ERROR_YTB_HOME_EMPTY = 20000;
    public static final int PARSE_ERROR_YTB_JS_EMPTY = 20002;
    public static final int PARSE_ERROR_YTB_JS_NOT_FOUND = 20001;
    public static final int PARSE_ERROR_YTB_JS_PARSE = 20003;

    @NonNull
    String getAppVersionName();

    boolean isPreferredSts(@NonNull String sts);

    void onNetworkError(int errorCode, int responseCode);

    void onParseError(int errorCode, long responseLength, int status);

    void onStart();

    void onSuccess(@NonNull Stamp signData, long responseLength, int status);

}
