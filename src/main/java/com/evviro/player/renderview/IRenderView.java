/*
 * Defines the contract between the player and its video surface view. The player pushes video
 * size, sample aspect ratio, rotation and aspect mode into the view, and it learns of surface
 * creation, resize and destruction through RenderCallback. Each RenderSurface it receives can
 * attach itself to an IMediaPlayer.
 */
package com.evviro.player.renderview;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import androidx.annotation.NonNull;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频渲染视图的统一接口，由SurfaceRenderView和TextureRenderView实现
 */
public interface IRenderView {

    /**
     * The Android view to add to the layout. Both implementations return themselves.
     */
    View getView();

    /**
     * 为true时需等到surface尺寸与视频一致再开始播放
     */
    boolean shouldWaitForResize();

    /**
     * Sizes in pixels. Both implementations ignore non-positive values.
     */
    void setVideoSize(int videoWidth, int videoHeight);

    /**
     * Sample aspect ratio as numerator and denominator. Both implementations ignore it unless both
     * are positive.
     */
    void setVideoSampleAspectRatio(int sarNum, int sarDen);

    /**
     * Rotation in degrees. How it is applied depends on the implementation.
     */
    void setVideoRotation(int degree);

    /**
     * Passed to the size measurer as its aspect mode.
     */
    void setAspectRatio(int aspectRatio);

    /**
     * May return null when the view does not support transforms.
     */
    Matrix getTransform();

    /**
     * May be a no-op for views without transform support.
     */
    void setTransform(Matrix transform);

    /**
     * May return null when no frame can be captured.
     */
    Bitmap getVideoScreenshot();

    /**
     * The callback may fire immediately if a surface already exists.
     */
    void addRenderCallback(@NonNull RenderCallback callback);

    /**
     * After removal, no further surface events reach the callback.
     */
    void removeRenderCallback(@NonNull RenderCallback callback);

    /**
     * 渲染视图提供的可绑定到播放器的surface
     */
    interface RenderSurface {

        /**
         * The view that produced this surface.
         */
        @NonNull
        IRenderView getRenderView();

        /**
         * Attaches this surface to the player as its video output. A null player is ignored.
         */
        void bindToMediaPlayer(IMediaPlayer mp);
    }

    /**
     * Surface lifecycle events. Sizes are in pixels, and 0x0 means the size is not yet known.
     */
    interface RenderCallback {

        /**
         * Called when a surface becomes available. The size passed here may still be 0x0.
         */
        void onSurfaceCreated(@NonNull RenderSurface surface, int width, int height);

        /**
         * Carries the surface's actual size. The format value depends on the implementation.
         */
        void onSurfaceChanged(@NonNull RenderSurface surface, int format, int width, int height);

        /**
         * After this call the surface must no longer be drawn to.
         */
        void onSurfaceDestroyed(@NonNull RenderSurface surface);
    }
}
