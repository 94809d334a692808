/*
 * A process-wide, mutable picker configuration held in a lazily created singleton. Callers set the
 * options before launching the picker, and the values persist until changed, since nothing resets
 * them between uses. The video options decide which clips qualify through isVideoDurationAllowed.
 */
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

/**
 * 图片选择器的设置，由 ImageGridActivity 读取。
 * In single mode with crop on, the picked picture is cut to the focus frame's aspect ratio (a
 * square for the circle style) and saved at outPutX x outPutY.
 */
public class ImagePicker {

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static ImagePicker instance;

    private ImageLoader imageLoader;
    private boolean multiMode = true;
    /**
     * Maximum number of picks in multi mode.
     */
    private int selectLimit = 9;
    private boolean crop = true;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;
    /**
     * The focus frame's size. Its width-to-height ratio sets the crop shape.
     */
    private int focusWidth = 280;
    private int focusHeight = 280;
    /**
     * Size of the saved cropped image in pixels.
     */
    private int outPutX = 800;
    private int outPutY = 800;
    private boolean showCamera = true;
    private boolean videoMode;
    /**
     * Duration bounds in seconds. 0 for both means no limit.
     */
    private int videoMaxSeconds;
    private int videoMinSeconds;

    private ImagePicker() {
    }

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public CropImageView.Style getStyle() {
        return style;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public int getFocusWidth() {
        return focusWidth;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public int getFocusHeight() {
        return focusHeight;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public int getOutPutX() {
        return outPutX;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public int getOutPutY() {
        return outPutY;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }

    /**
     * 是否显示拍照入口。The grid lists the media store only and offers no camera tile, so this is
     * kept as a setting.
     */
    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    /**
     * 选择视频；列表本身由 ImageGridActivity.launchActivityForVideo 切到视频
     */
    public void setVideoMode(boolean videoMode) {
        this.videoMode = videoMode;
    }

    /**
     * 可选视频的时长范围（秒），maxSeconds 不大于 0 时不限
     */
    public void setVideoDurationLimit(int maxSeconds, int minSeconds) {
        // The maximum comes first in the argument list.
        this.videoMaxSeconds = maxSeconds;
        this.videoMinSeconds = minSeconds;
    }

    /**
     * durationMs 毫秒的视频是否在时长范围内
     */
    public boolean isVideoDurationAllowed(long durationMs) {
        // For example, with min 3 and max 60, 2500 ms fails, while 3000 ms and 60000 ms pass. When
        // max is 0 or less, every duration passes and the minimum is ignored.
        return videoMaxSeconds <= 0
                || (durationMs >= videoMinSeconds * 1000L && durationMs <= videoMaxSeconds * 1000L);
    }
}
