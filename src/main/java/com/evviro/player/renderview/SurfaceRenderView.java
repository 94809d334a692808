/*
 * Renders video into a SurfaceView. A size measurer decides the view's measured size from the
 * video's size, sample aspect ratio, rotation and aspect mode, and each setter triggers a new
 * layout pass. SurfaceHolder events are fanned out by the inner callback to every registered
 * RenderCallback, each wrapped as a surface that binds through setDisplay. The callback also
 * remembers the current holder and size, so late registrants are brought up to date at once.
 */
package com.evviro.player.renderview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;

import com.evviro.player.tools.VideoSizeMeasurer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 基于SurfaceView的渲染视图，不支持变换矩阵和截图
 */
public class SurfaceRenderView extends SurfaceView implements IRenderView {

    /**
     * Holds the video geometry used by onMeasure. Each setter below stores into it and then
     * requests layout.
     */
    private final VideoSizeMeasurer measurer;
    /**
     * Keeps the callback list and the last known surface state for the whole life of the view.
     */
    private final SurfaceCallback surfaceCallback;

    public SurfaceRenderView(Context context) {
        super(context);
        measurer = new VideoSizeMeasurer(this);
        surfaceCallback = new SurfaceCallback(this);
        // Registered in the constructor, so no holder event can arrive before the callback list
        // exists.
        getHolder().addCallback(surfaceCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean shouldWaitForResize() {
        // True because setVideoSize resizes the surface buffer asynchronously, so playback should
        // wait for the matching surfaceChanged.
        return true;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Zero or negative sizes, as reported before the video is known, leave the current layout
        // untouched.
        if (videoWidth > 0 && videoHeight > 0) {
            measurer.setVideoSize(videoWidth, videoHeight);
            // Fixes the buffer at the video's resolution, and the view then scales it. This later
            // triggers surfaceChanged with the new size.
            getHolder().setFixedSize(videoWidth, videoHeight);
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
        // A SurfaceView cannot be rotated; the rotation only changes the measured size.
        measurer.setVideoRotation(degree);
        requestLayout();
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        // The int is handed to the measurer unchanged. Its meaning is defined there.
        measurer.setAspectMode(aspectRatio);
        requestLayout();
    }

    @Override
    public Matrix getTransform() {
        // Transforms are not supported here. Callers must handle null.
        return null;
    }

    /**
     * Deliberately empty. A SurfaceView cannot apply a matrix.
     */
    @Override
    public void setTransform(Matrix transform) {
    }

    @Override
    public Bitmap getVideoScreenshot() {
        // A SurfaceView's pixels cannot be read back, so there is never a screenshot.
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measurer combines the parent's constraints with the stored video geometry. Its
        // result must be applied via setMeasuredDimension, or the View contract is broken.
        measurer.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measurer.getMeasuredWidth(), measurer.getMeasuredHeight());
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
     * Pairs this view with the SurfaceHolder current when the event fired. A new wrapper is made
     * for each event.
     */
    private static final class InternalSurface implements RenderSurface {
        private final SurfaceRenderView renderView;
        private final SurfaceHolder holder;

        InternalSurface(SurfaceRenderView renderView, SurfaceHolder holder) {
            this.renderView = renderView;
            this.holder = holder;
        }

        @NonNull
        @Override
        public IRenderView getRenderView() {
            return renderView;
        }

        @Override
        public void bindToMediaPlayer(IMediaPlayer mp) {
            if (mp != null) {
                // setDisplay hands over the holder itself, not a Surface, so the player follows
                // the holder's later surface changes.
                mp.setDisplay(holder);
            }
        }
    }

    /**
     * Forwards SurfaceHolder events to RenderCallbacks and caches the latest state: a null holder
     * means there is no surface.
     */
    private static final class SurfaceCallback implements SurfaceHolder.Callback {
        private final SurfaceRenderView renderView;
        /**
         * Used as a set that is safe to iterate concurrently. Keys and values are the same
         * callback, and adding a duplicate has no effect beyond a replay.
         */
        private final Map<RenderCallback, Object> callbacks = new ConcurrentHashMap<>();
        private SurfaceHolder holder;
        /**
         * True once a real size has been seen for the current surface. It decides whether late
         * registrants also get onSurfaceChanged.
         */
        private boolean sizeChanged;
        private int format;
        private int width;
        private int height;

        SurfaceCallback(SurfaceRenderView renderView) {
            this.renderView = renderView;
        }

        /**
         * Registration happens before the replay, so a callback sees created before changed, and
         * it may receive live events too.
         */
        void addRenderCallback(RenderCallback callback) {
            callbacks.put(callback, callback);
            // A callback added after the surface exists is told about it at once.
            if (holder != null) {
                InternalSurface surface = new InternalSurface(renderView, holder);
                callback.onSurfaceCreated(surface, width, height);
                if (sizeChanged) {
                    callback.onSurfaceChanged(surface, format, width, height);
                }
            }
        }

        void removeRenderCallback(RenderCallback callback) {
            callbacks.remove(callback);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            this.holder = holder;
            // A new surface starts with unknown format and size, so stale values from an earlier
            // surface are never replayed.
            sizeChanged = false;
            format = 0;
            width = 0;
            height = 0;
            InternalSurface surface = new InternalSurface(renderView, holder);
            for (RenderCallback callback : callbacks.keySet()) {
                // Creation always reports 0x0. The real size follows in surfaceChanged.
                callback.onSurfaceCreated(surface, 0, 0);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            this.holder = holder;
            // From here on, late registrants get both created and changed with this size.
            sizeChanged = true;
            this.format = format;
            this.width = width;
            this.height = height;
            InternalSurface surface = new InternalSurface(renderView, holder);
            for (RenderCallback callback : callbacks.keySet()) {
                callback.onSurfaceChanged(surface, format, width, height);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The holder field is cleared before the callbacks run, so a callback added during
            // this dispatch gets no replay of a dead surface.
            this.holder = null;
            sizeChanged = false;
            // Wraps the holder passed in, because the field has just been nulled and callbacks
            // still need the surface being destroyed.
            InternalSurface surface = new InternalSurface(renderView, holder);
            for (RenderCallback callback : callbacks.keySet()) {
                callback.onSurfaceDestroyed(surface);
            }
        }
    }
}
