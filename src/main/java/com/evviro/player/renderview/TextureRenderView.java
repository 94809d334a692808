/*
 * Renders video into a TextureView, which, unlike a SurfaceView, can be rotated, transformed and
 * read back as a bitmap. As in the SurfaceView variant, a measurer sizes the view from the video
 * geometry. The inner listener turns SurfaceTexture events into RenderCallback calls and replays
 * the current texture to late registrants. Binding wraps the texture in a new Surface and passes
 * it to the player via setSurface.
 */
package com.evviro.player.renderview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;

import com.evviro.player.tools.VideoSizeMeasurer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 基于TextureView的渲染视图，支持旋转、变换矩阵和截图
 */
public class TextureRenderView extends TextureView implements IRenderView {

    /**
     * Supplies the measured size. Rotation is stored here as well as applied to the view.
     */
    private final VideoSizeMeasurer measurer;
    /**
     * Also serves as the TextureView's listener, so its texture field is the current texture or
     * null.
     */
    private final SurfaceCallback surfaceCallback;

    public TextureRenderView(Context context) {
        super(context);
        measurer = new VideoSizeMeasurer(this);
        surfaceCallback = new SurfaceCallback(this);
        // Set in the constructor, before the view is attached, so the first
        // onSurfaceTextureAvailable is not missed.
        setSurfaceTextureListener(surfaceCallback);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean shouldWaitForResize() {
        // False because the texture is not resized to the video, so playback can start as soon as
        // a texture exists.
        return false;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Only the measurer changes. The texture buffer keeps the view's size, which is why there
        // is no setFixedSize here.
        if (videoWidth > 0 && videoHeight > 0) {
            measurer.setVideoSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    @Override
    public void setVideoSampleAspectRatio(int sarNum, int sarDen) {
        if (sarNum > 0 && sarDen > 0) {
            measurer.setSampleAspectRatio(sarNum, sarDen);
            requestLayout();
        }
    }

    @Override
    public void setVideoRotation(int degree) {
        measurer.setVideoRotation(degree);
        // Rotates the view itself through View.setRotation. The measurer also needs the angle, so
        // that a 90-degree video can be measured with its width and height swapped.
        setRotation(degree);
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        measurer.setAspectMode(aspectRatio);
        requestLayout();
    }

    @Override
    public Matrix getTransform() {
        // Passing null makes TextureView allocate and return a new Matrix. setTransform(Matrix) is
        // satisfied by TextureView's own inherited method.
        return getTransform(null);
    }

    @Override
    public Bitmap getVideoScreenshot() {
        // Copies the current frame at the view's size. TextureView returns null while no texture
        // is available.
        return getBitmap();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measurer.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Applies the measurer's size. Skipping setMeasuredDimension would break View's measure
        // contract.
        setMeasuredDimension(measurer.getMeasuredWidth(), measurer.getMeasuredHeight());
    }

    /**
     * 当前surface，没有surface时也返回一个对象，绑定时才读取SurfaceTexture
     */
    public RenderSurface getSurfaceHolder() {
        // Captures whatever texture exists at this moment, possibly null. Binding that wrapper
        // later clears the player's surface instead of picking up a newer texture.
        return new InternalSurface(this, surfaceCallback.surfaceTexture);
    }

    @Override
    public void addRenderCallback(@NonNull RenderCallback callback) {
        surfaceCallback.addRenderCallback(callback);
    }

    @Override
    public void removeRenderCallback(@NonNull RenderCallback callback) {
        surfaceCallback.removeRenderCallback(callback);
    }

    /**
     * Pairs the view with one SurfaceTexture, or null, captured when the wrapper was made.
     */
    private static final class InternalSurface implements RenderSurface {
        private final TextureRenderView renderView;
        private final SurfaceTexture surfaceTexture;

        InternalSurface(TextureRenderView renderView, SurfaceTexture surfaceTexture) {
            this.renderView = renderView;
            this.surfaceTexture = surfaceTexture;
        }

        @NonNull
        @Override
        public IRenderView getRenderView() {
            return renderView;
        }

        @Override
        public void bindToMediaPlayer(IMediaPlayer mp) {
            if (mp == null) {
                return;
            }
            // A null texture detaches the player's video output.
            if (surfaceTexture == null) {
                mp.setSurface(null);
            } else {
                // Each bind creates a new Surface around the same texture.
                mp.setSurface(new Surface(surfaceTexture));
            }
        }
    }

    /**
     * Bridges SurfaceTexture events to RenderCallbacks. It holds the current texture, or null, and
     * the last reported size.
     */
    private static final class SurfaceCallback implements TextureView.SurfaceTextureListener {
        private final TextureRenderView renderView;
        /**
         * Used as a concurrent set, with each callback as both key and value, so dispatch can
         * iterate while callbacks are added or removed.
         */
        private final Map<RenderCallback, Object> callbacks = new ConcurrentHashMap<>();
        private SurfaceTexture surfaceTexture;
        private boolean sizeChanged;
        private int width;
        private int height;

        SurfaceCallback(TextureRenderView renderView) {
            this.renderView = renderView;
        }

        void addRenderCallback(RenderCallback callback) {
            callbacks.put(callback, callback);
            // A callback added after the texture exists is told about it at once.
            if (surfaceTexture != null) {
                InternalSurface surface = new InternalSurface(renderView, surfaceTexture);
                callback.onSurfaceCreated(surface, width, height);
                if (sizeChanged) {
                    // TextureView reports no pixel format, so 0 is passed in every changed event.
                    callback.onSurfaceChanged(surface, 0, width, height);
                }
            }
        }

        void removeRenderCallback(RenderCallback callback) {
            callbacks.remove(callback);
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            surfaceTexture = surface;
            // The size given here is not stored. Creation reports 0x0, and the stored size is
            // filled in only by onSurfaceTextureSizeChanged.
            sizeChanged = false;
            this.width = 0;
            this.height = 0;
            InternalSurface holder = new InternalSurface(renderView, surface);
            for (RenderCallback callback : callbacks.keySet()) {
                callback.onSurfaceCreated(holder, 0, 0);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            surfaceTexture = surface;
            // Marks the size as known, so late registrants also get onSurfaceChanged.
            sizeChanged = true;
            this.width = width;
            this.height = height;
            InternalSurface holder = new InternalSurface(renderView, surface);
            for (RenderCallback callback : callbacks.keySet()) {
                callback.onSurfaceChanged(holder, 0, width, height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The field is cleared before dispatch, so late registrants no longer see a texture,
            // while the wrapper below still carries the one being destroyed.
            surfaceTexture = null;
            sizeChanged = false;
            this.width = 0;
            this.height = 0;
            InternalSurface holder = new InternalSurface(renderView, surface);
            for (RenderCallback callback : callbacks.keySet()) {
                callback.onSurfaceDestroyed(holder);
            }
            // The view releases the texture itself.
            return true;
        }

        /**
         * Per-frame updates are not forwarded to callbacks.
         */
        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }
}
