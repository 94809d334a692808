package com.alvalia.kt.ktandroid.widget.commentlist.util;

/**
 * Cleans comment text before it is sent or shown.
 */
public class CommentStringUtil {

    /**
     * Drops the blank space around the text and collapses runs of empty lines into one line
     * break; null gives "".
     */
    public static String replaceUnneedChar(String content) {
        if (content == null) {
            return "";
        }
        return content.trim().replaceAll("(\\s*\\n)+", "\n");
    }
}
