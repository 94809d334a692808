package com.lzy.imagepicker.view;

/**
 * 裁剪框
 */
public final class CropImageView {

    /**
     * 裁剪框形状
     */
    public enum Style {
        RECTANGLE, CIRCLE
    }

    private CropImageView() {
    }
}
