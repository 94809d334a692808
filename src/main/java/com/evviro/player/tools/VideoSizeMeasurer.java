/*
 * Works out the size a video surface should take from the parent's measure specs, the video's
 * pixel size, its sample aspect ratio, its rotation and an aspect mode. Callers set these values
 * first, then call onMeasure with the view's specs and read getMeasuredWidth and
 * getMeasuredHeight. Any AT_MOST spec sends measurement through the aspect-mode rules. Two EXACTLY
 * specs letterbox to the video's own ratio. One fixed side derives the other from the video ratio.
 * Two unconstrained sides use the raw video size. Until the video size is known, the default sizes
 * from View.getDefaultSize are kept.
 */
package com.evviro.player.tools;

import android.view.View;

import java.lang.ref.WeakReference;

public final class VideoSizeMeasurer {
    //最终测量得到的宽与高
    private int measuredWidth;
    private int measuredHeight;
    //视频的原始宽高，用于设定测量比例
    private int videoHeight;
    private int videoWidth;
    //当前测量模式
    private int aspectMode = 0;
    private WeakReference<View> viewRef;
    //视频sar
    private int sarNum;
    /**
     * Sample aspect ratio used only by the default ratio branch, and only when both parts are
     * positive. Zero leaves pixels treated as square.
     */
    private int sarDen;
    //视频旋转角
    private int rotation;

    public VideoSizeMeasurer(View view) {
        viewRef = new WeakReference<>(view);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void setSampleAspectRatio(int sarNum, int sarDen) {
        this.sarNum = sarNum;
        this.sarDen = sarDen;
    }

    public void setVideoRotation(int degree) {
        this.rotation = degree;
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For 90 or 270 degrees the parent's width and height specs trade places, so the video is
        // fitted in its unrotated frame.
        if (rotation == 90 || rotation == 270) {
            int temp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = temp;
        }
        // For an AT_MOST or EXACTLY spec this is the spec size. For UNSPECIFIED it is the video
        // dimension. These values remain the result when no video size is known.
        int width = android.view.View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = android.view.View.getDefaultSize(videoHeight, heightMeasureSpec);
        // 模式3:铺满父控件
        if (aspectMode != 3) {
            if (videoWidth > 0 && videoHeight > 0) {

                int widthSpecMode = android.view.View.MeasureSpec.getMode(widthMeasureSpec);
                int widthSpecSize = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
                int heightSpecMode = android.view.View.MeasureSpec.getMode(heightMeasureSpec);
                int heightSpecSize = android.view.View.MeasureSpec.getSize(heightMeasureSpec);

                // An AT_MOST on either axis is enough to take this branch, and both spec sizes are
                // then treated as the available box.
                if (widthSpecMode == android.view.View.MeasureSpec.AT_MOST || heightSpecMode == android.view.View.MeasureSpec.AT_MOST) {
                    //相对于父视图来说即使是精确模式,显示区域也是有限大小,并非全屏幕
                    float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                    float realAspectRatio; //根据视频原始大小显示出的比例
                    switch (aspectMode) {
                        case 4: // 16:9
                            realAspectRatio = 16.0f / 9.0f;
                            // Forced ratios are flipped for rotated video. For example, 16:9
                            // becomes 9:16.
                            if (rotation == 90 || rotation == 270) {
                                realAspectRatio = 9.0f / 16.0f;
                            }
                            break;
                        case 5: // 4:3
                            realAspectRatio = 4.0f / 3.0f;
                            if (rotation == 90 || rotation == 270) {
                                realAspectRatio = 3.0f / 4.0f;
                            }
                            break;
                        default:
                            realAspectRatio = (float) videoWidth / (float) videoHeight;
                            // Example: a 720x576 frame with SAR 16:15 gives 1.25 * 16 / 15 = 1.333
                            // as the display ratio.
                            if (sarNum > 0 && sarDen > 0) {
                                realAspectRatio = realAspectRatio * sarNum / sarDen;
                            }
                    }

                    // True when the video is relatively wider than the box, which decides which
                    // side gets pinned to the spec.
                    boolean widthMoreThanHeight = (realAspectRatio > specAspectRatio);

                    switch (aspectMode) {
                        case 4:
                        case 5:
                        case 0: // 适应父控件
                            // Fit pins the limiting side. Example: a 1080x1920 box with 1920x1080
                            // video (1.778 > 0.5625) gives 1080 x 607.
                            if (widthMoreThanHeight) {
                                width = widthSpecSize;
                                height = (int) ((float) width / realAspectRatio);
                            } else {
                                height = heightSpecSize;
                                width = (int) ((float) height * realAspectRatio);
                            }
                            break;
                        case 1: // 填充父控件
                            // Fill pins the other side so the box is covered and the picture
                            // overflows. The same example gives 3413 x 1920.
                            if (widthMoreThanHeight) {
                                height = heightSpecSize;
                                width = (int) ((float) height * realAspectRatio);
                            } else {
                                width = widthSpecSize;
                                height = (int) ((float) width / realAspectRatio);
                            }
                            break;
                        case 2: // 包裹内容
                        default:
                            // Like fit, but never larger than the video's own pixel size. Any mode
                            // not listed, other than 3, also lands here.
                            if (widthMoreThanHeight) {
                                width = Math.min(videoWidth, widthSpecSize);
                                height = (int) ((float) width / realAspectRatio);
                            } else {
                                height = Math.min(videoHeight, heightSpecSize);
                                width = (int) ((float) height * realAspectRatio);
                            }
                            break;
                    }
                } else if (widthSpecMode == android.view.View.MeasureSpec.EXACTLY && heightSpecMode == android.view.View.MeasureSpec.EXACTLY) {
                    //已经在精确模式下
                    // the size is fixed
                    width = widthSpecSize;
                    height = heightSpecSize;

                    //比较当前宽高的模式
                    if (videoWidth * height < width * videoHeight) {
                        //当前宽/原始宽 < 测量高/原始宽
                        //也就是 (测量宽*原始宽)/(测量高*原始宽)=测量宽/原始宽 < 1 ，宽相对原始值小
                        width = height * videoWidth / videoHeight;
                    } else if (videoWidth * height > width * videoHeight) {
                        // Integer cross-multiplication shrinks the side that is too large,
                        // ignoring aspectMode and SAR. Example: a 1080x1920 box with 1920x1080
                        // video gives 3686400 > 1166400, so height = 1080 * 1080 / 1920 = 607.
                        height = width * videoHeight / videoWidth;
                    }
                } else if (widthSpecMode == android.view.View.MeasureSpec.EXACTLY) {
                    // only the width is fixed, adjust the height to match aspectRatio
                    width = widthSpecSize;
                    // Height follows the video ratio from the fixed width using integer division.
                    height = width * videoHeight / videoWidth;
                    if (heightSpecMode == android.view.View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                        // couldn't match aspect ratio within the constraints
                        height = heightSpecSize;
                    }
                } else if (heightSpecMode == android.view.View.MeasureSpec.EXACTLY) {
                    // only the height is fixed, adjust the width to match aspectRatio
                    height = heightSpecSize;
                    width = height * videoWidth / videoHeight;
                    if (widthSpecMode == android.view.View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                        // couldn't match aspect ratio within the constraints
                        width = widthSpecSize;
                    }
                } else {
                    // neither the width nor the height are fixed, try to use actual video size
                    width = videoWidth;
                    // Starts from the raw pixel size, then shrinks proportionally on whichever
                    // axis exceeds an AT_MOST limit.
                    height = videoHeight;
                    if (heightSpecMode == android.view.View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                        // too tall, decrease both width and height
                        height = heightSpecSize;
                        width = height * videoWidth / videoHeight;
                    }
                    if (widthSpecMode == android.view.View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                        // too wide, decrease both width and height
                        width = widthSpecSize;
                        height = width * videoHeight / videoWidth;
                    }
                }
            } else {
                // no size yet, just adopt the given spec sizes
            }
        } else {
            //铺满模式下直接记录测量规格
            width = widthMeasureSpec;
            height = heightMeasureSpec;
        }
        // The result is only stored here. The caller applies it, for example through
        // setMeasuredDimension.
        measuredWidth = width;
        measuredHeight = height;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    /**
     * 设置显示模式
     *
     * @param aspectMode
     */
    public void setAspectMode(int aspectMode) {
        // Modes read by onMeasure are 0 fit, 1 fill, 2 wrap, 3 fill parent, 4 forced 16:9 and 5
        // forced 4:3. Unknown values behave like 2 where the aspect rules apply.
        this.aspectMode = aspectMode;
    }


}
