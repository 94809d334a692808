package com.alvalia.kt.ktandroid.widget.imagePreview;

/**
 * Receives a rotation angle and the pivot point it turns about.
 */
interface OnRotateListener {
    /**
     * @param rotation 旋转角度
     * @param pivotX   支点x
     * @param pivotY   支点y
     */
    void onRotate(float rotation, float pivotX, float pivotY);
}
