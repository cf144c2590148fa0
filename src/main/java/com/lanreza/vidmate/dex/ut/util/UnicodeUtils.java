package com.lanreza.vidmate.dex.ut.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unicode解码工具类
 */
public class UnicodeUtils {

    /**
     * 将一个Unicode串进行解码
     */
    public static String decodeUnicodeRun(String dataStr){
        String unicodeRunStr = dataStr;
        StringBuffer unicodeRun = new StringBuffer();
        // 以"\\u"进行拆分
        String[] hexArr = unicodeRunStr.split("\\\\u");
        for (int i = 1; i < hexArr.length; i++) {
            int data = Integer.parseInt(hexArr[i], 16);
            unicodeRun.append((char) data);
        }
        return unicodeRun.toString();
    }

    /**
     * 将整个字符串进行Unicode解码
     */
    public static String unescapeUnicode(String unicodeStr) {
        String str = unicodeStr;
        int nextStart = 0;
        String unicoderun = null;
        String replacement = null;
        int unicoderunLen = 0;
        int resultStart = 0;
        Pattern p = Pattern.compile("\\\\u[a-f0-9A-F]{1,4}");
        Matcher m = p.matcher(str);
        StringBuffer result = new StringBuffer();
        while (m.find()) {
            unicoderun = m.group();
            replacement = decodeUnicodeRun(unicoderun);
            nextStart = m.start();
            // resultStart marks the end of the previous escape, so the literal text between
            // matches is copied across.
            result.append(str.substring(resultStart, nextStart));
            result.append(replacement);
            unicoderunLen = unicoderun.length();
            resultStart = nextStart + unicoderunLen;
        }
        // Appends the tail after the last escape, or the whole input when nothing matched.
        result.append(str.substring(resultStart, str.length()));
        str = result.toString();
        return str;
    }

}
