/*
 * Strips HTML-like tags from a string by deleting each span from '<' to the next '>'.
 */
package com.dordenex.xdzjinfu.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlFilter {
    private static final String TAG = "FilterHTML";

    /**
     * HTML的过滤，将html标签去除，只剩下文本信息
     */
    public static String stripHtml(String resString) {
        String regEx_html = "<([^>]*)>"; // 定义HTML标签的正则表达式
        Pattern p_html;
        Matcher m_html;
        String text = "";
        try {
            p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
            m_html = p_html.matcher(resString);
            // For example, "<b>Hi</b> there" becomes "Hi there"; a '<' with no closing '>' stays.
            // Any exception, such as null input, yields "".
            text = m_html.replaceAll("");
        } catch (Exception e) {
        }
        return text;
    }
}
