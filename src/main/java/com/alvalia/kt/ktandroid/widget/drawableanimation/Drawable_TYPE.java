package com.alvalia.kt.ktandroid.widget.drawableanimation;

/**
 * The animations DrawableAnimationView can show; the layout attribute picks one by ordinal.
 */
public enum Drawable_TYPE {
    /** An arc turning around the centre. */
    ROTATE_ARC;

    public BaseBuilder newInstance() {
        return new BaseBuilder();
    }
}
