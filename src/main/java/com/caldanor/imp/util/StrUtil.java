/*
 * String helpers that check for blank text and find or percent-encode characters in the CJK
 * ideograph range matched by CN.
 */
package com.caldanor.imp.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StrUtil {

    private static final Pattern CN = Pattern.compile("[\\u4e00-\\u9fa5]+");

    public static boolean strIsNotNull(String str) {
        // Whitespace-only text counts as empty, so "  " gives false.
        return str != null && str.trim().length() > 0;
    }

    /** 是否含有中文字符 */
    public static boolean checkCN(String str) {
        return str != null && CN.matcher(str).find();
    }

    /** 将中文字符转为URL编码 */
    public static String changeUrl(String url) {
        Matcher m = CN.matcher(url);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            try {
                // Each run of matched characters becomes its UTF-8 percent-encoding, made only of
                // % escapes, so appendReplacement finds no $ or \ to read as group references.
                m.appendReplacement(sb, URLEncoder.encode(m.group(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Copies the text after the last match; without this step the tail of the URL would be
        // lost.
        m.appendTail(sb);
        return sb.toString();
    }
}
