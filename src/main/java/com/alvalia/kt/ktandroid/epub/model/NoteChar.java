/*
 * Describes one laid-out character: its width, its glyph, its index, optional line and note data,
 * and the four corners of its box. setPositions fills all four corners from left, top, right and
 * bottom edges, and hasPositions reports whether all four exist. hasDrawLine and isNoteOnly can be
 * true only when the index is nonnegative.
 */
package com.alvalia.kt.ktandroid.epub.model;

import android.graphics.PointF;
import android.text.TextUtils;

public class NoteChar {

    public float width;// 字符宽度
    public char character;// 字符

    // 字符下标，默认为-1
    public int index;


    // 划线ID，非空时表示该字符被划线
    public String drawLineId;

    public String noteId;
    public String noteTitle;
    public String noteContent;

    // 字符四个角的坐标
    public PointF topLeftPosition;

    public PointF topRightPosition;

    public PointF bottomLeftPosition;

    public PointF bottomRightPosition;

    /**
     * These defaults make a new character report no draw line until both a nonempty id and a
     * nonnegative index are set.
     */
    public NoteChar() {
        this.index = -1;
        this.drawLineId = "";
    }

    /**
     * Builds an axis-aligned box: setPositions(10, 20, 30, 40) gives top right (30, 20) and bottom
     * left (10, 40).
     */
    public void setPositions(float leftPosX, float topPoxY, float rightPosX, float bottomPosY) {
        this.topLeftPosition = new PointF(leftPosX, topPoxY);
        this.topRightPosition = new PointF(rightPosX, topPoxY);
        this.bottomLeftPosition = new PointF(leftPosX, bottomPosY);
        this.bottomRightPosition = new PointF(rightPosX, bottomPosY);
    }

    public boolean hasPositions() {
        return this.topLeftPosition != null
                && this.topRightPosition != null
                && this.bottomLeftPosition != null
                && this.bottomRightPosition != null;
    }

    public boolean hasDrawLine() {
        return !TextUtils.isEmpty(this.drawLineId) && (index >= 0);
    }

    /**
     * A character that has both a draw line and note content counts as drawn, not as note-only.
     */
    public boolean isNoteOnly() {
        return !hasDrawLine() && !TextUtils.isEmpty(this.noteContent) && (index >= 0);
    }

    @Override
    public String toString() {
        return "BookNotesDBBean{" +
                "wide=" + width +
                ", mContentChar=" + character +
                ", index=" + index +
                ", drawLineId=" + drawLineId +

                ", topLeftPosition=" + topLeftPosition +
                ", topRightPosition=" + topRightPosition +
                ", bottomLeftPosition=" + bottomLeftPosition +
                ", bottomRightPosition=" + bottomRightPosition +
                '}';
    }
}
