package com.alvalia.kt.ktandroid.epub.model;

import java.util.List;

/**
 * 排版后的一行文字，由若干个Anchor构成
 */
public class TextLine {

    public List<Anchor> anchors;

    /**
     * Joins each anchor's startId in list order. A null or empty list gives "".
     */
    public String getText() {
        StringBuilder builder = new StringBuilder();
        if (anchors == null || anchors.size() == 0) {
            return "";
        }

        for (Anchor anchor : anchors) {
            if (anchor.getStartId() != null) {
                builder.append(anchor.getStartId());
            }
        }
        return builder.toString();
    }
}
