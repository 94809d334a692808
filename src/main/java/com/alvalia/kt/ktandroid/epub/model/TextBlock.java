/*
 * Text view over a list of NoteChar.
 */
package com.alvalia.kt.ktandroid.epub.model;

import java.util.List;

/**
 * 由若干个NoteChar构成的文本块
 */

public class TextBlock {

    public List<NoteChar> lines;

    /**
     * Joins the characters in list order; a null or empty list yields an empty string, and a null
     * element throws NullPointerException.
     */
    public String getText() {
        StringBuffer buffer = new StringBuffer();
        if (lines == null || lines.size() == 0) {
            return "";
        }

        for (NoteChar noteChar : lines) {
            buffer.append(noteChar.character);
        }
        return buffer.toString();
    }
}
