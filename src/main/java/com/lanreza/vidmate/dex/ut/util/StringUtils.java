/*
 * String-slicing helpers that return null instead of throwing when a delimiter is missing, plus a
 * length cap that turns null into "".
 */
package com.lanreza.vidmate.dex.ut.util;

import android.text.TextUtils;

public class StringUtils {
    /**
     * Takes the text after the first open up to the next close after it; an empty close means the
     * rest of the string. Example: ("a[b]c", "[", "]") gives "b".
     */
    public static String substringBetween(String str, String open, String close) {
        String ret = null;
        int start = str.indexOf(open);
        if (start >= 0) {
            start += open.length();
            if (TextUtils.isEmpty(close)) {
                ret = str.substring(start);
            } else {
                int end = str.indexOf(close, start);
                if (end >= 0) {
                    ret = str.substring(start, end);
                }
            }
        }
        return ret;
    }

    /**
     * Cuts at the first close, then returns the text after the first open before that point.
     * Example: ("x=1;y=2;", "=", ";") gives "1".
     */
    public static String substringAfter(String str, String open, String close) {
        String ret = null;
        int end = str.indexOf(close);
        if (end >= 0) {
            str = str.substring(0, end);
            int start = str.indexOf(open);
            if (start >= 0) {
                start += open.length();
                ret = str.substring(start);
            }
        }
        return ret;
    }


    /**
     * Null or empty input gives "". Example: ("hello", 3) gives "hel". A negative maxLen makes
     * substring throw.
     */
    public static String truncate(String s, int maxLen) {
        if (TextUtils.isEmpty(s)) {
            s = "";
        } else {
            if (maxLen < s.length()) {
                s = s.substring(0, maxLen);
            }
        }
        return s;
    }
}
