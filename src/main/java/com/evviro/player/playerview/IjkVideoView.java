/*
 * Wraps a media player and a swappable render view in one layout, tracking the status the player
 * has reached (playerStatus) apart from the one the caller asked for (targetStatus). setVideoPath
 * or setVideoURI stores the source and calls openMediaPlayer, which proceeds only with a URI and
 * either a surface or background mode; a surface created later by the render callback also
 * triggers it. The player prepares asynchronously, and the prepared or surface-changed callbacks
 * start it once targetStatus asks for playback. Calls made before preparation, such as start and
 * seekTo, are recorded and replayed then. Zoom, rotation and transform helpers act on the render
 * view's matrix.
 */
package com.evviro.player.playerview;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.util.util.NetworkUtils;
import com.evviro.player.model.PlayerParams;
import com.evviro.player.renderview.IRenderView;
import com.evviro.player.renderview.SurfaceRenderView;
import com.evviro.player.renderview.TextureRenderView;
import com.evviro.player.tools.MediaFileDataSource;
import com.evviro.player.tools.VideoPlayerService;

import java.io.File;
import java.util.Locale;
import java.util.Map;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 通用的自定义视频播放类，用于统一个视频状态
 */
public class IjkVideoView extends FrameLayout{

    /**
     * Values held in playerStatus and targetStatus; notifyPlayerState sends the current one to the
     * user info listener as its "what" argument with extra -1, so these codes share that channel
     * with the player's own info codes.
     */
    private static final int PLAYERSTATUSIDLE = 330;
    private static final int PLAYERSTATUSERROR = 331;
    private static final int PLAYERSTATUSREADY = 333;
    private static final int PLAYERSTATUSSTART = 334;
    private static final int PLAYERSTATUSPAUSE = 335;
    private static final int PLAYERSTATUSCOMPLET = 336;

    /**
     * Choices for setRender; RENDER_NONE removes the render view and adds no new one.
     */
    private static final int RENDER_NONE = 0;
    private static final int RENDER_SURFACE_VIEW = 1;
    private static final int RENDER_TEXTURE_VIEW = 2;

    /**
     * Player kinds for createPlayer; any value other than mediaplayer_android builds an
     * IjkMediaPlayer.
     */
    private static final int mediaplayer_android = 1;
    private static final int mediaplayer_ijkplayer = 2;

    private String logTag = "IjkVideoView";

    private String statusText = "";

    /**
     * aspectRatio starts at the first entry; setAspectRatio passes any int straight to the render
     * view.
     */
    private static final int[] aspectRatios = new int[]{0, 1, 2, 4, 5};
    /**
     * While false, createPlayer sets the native log level to silent and turns player logging off.
     */
    private static boolean debugLog = false;

    /**
     * Source kept by setVideoData; openMediaPlayer returns early while it is null. setVideoPath
     * and setVideoURI both pass null headers.
     */
    private Uri videoUri;
    private Map<String, String> headers;
    private int aspectRatio = aspectRatios[0];
    /**
     * Surface callbacks whose render view is not this one are ignored, so a replaced view cannot
     * rebind the player.
     */
    private IRenderView renderView;
    /**
     * Set in onSurfaceCreated and cleared in onSurfaceDestroyed; openMediaPlayer needs it unless
     * background play is enabled.
     */
    private IRenderView.RenderSurface surfaceHolder = null;
    /**
     * Null until openMediaPlayer creates a player or init adopts the service's player;
     * releasePlayer and stopPlayback null it again.
     */
    private IMediaPlayer mediaPlayer = null;

    /**
     * Latest percent from the buffering listener; openMediaPlayer resets it to 0 for each new
     * source.
     */
    private int bufferPercent;
    private Context appContext;
    /**
     * When true on API 23 or later, a URI with no scheme or a "file" scheme is read through
     * MediaFileDataSource.
     */
    private boolean useFileDataSource = false;
    private boolean backgroundEnabled = false;

    /**
     * Stored by setStartPosition and turned into player options by applySeekStart before
     * preparation.
     */
    private long startPositionMs;
    private float startProgress;

    /**
     * Last surface size from onSurfaceChanged; compared with the video size before auto-start when
     * the render view waits for a resize.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    /**
     * Render view size, read once on the first zoomBy that finds them zero and then reused to keep
     * zoom centred.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Starts true, so zoomBy animates a pan; resetTransform(false) clears it, and the next zoomBy
     * then applies the scale directly and sets it again.
     */
    private boolean transformApplied = true;
    /**
     * Cumulative zoom; each zoomBy multiplies it, so ratios 2 then 1.5 give 3.
     */
    private float scaleFactor = 1.0F;

    /**
     * Set by pauseForBackground, read by resumeAfterBackground.
     */
    private boolean resumeAfterPause;
    /**
     * Seek asked for before the player could accept it; replayed in onPrepared or
     * onSurfaceChanged, cleared by setVideoData and by a seek that reaches the player.
     */
    private long pendingSeekMs;
    /**
     * rotation comes from the stream's rotation info or from zoomBy's snap; rotationOffset is that
     * plus the extra angle given to setVideoRotation.
     */
    private int rotation;
    private int rotationOffset;
    /**
     * baseTransform is the first matrix read by getVideoTransform and is what resetTransform
     * restores; animMatrix is reused by every zoom animation frame.
     */
    private Matrix baseTransform;
    private Matrix animMatrix;

    //size
    private int videoWidth;
    /**
     * Video size and sample aspect ratio from the player, pushed to the render view and replayed
     * onto any render view set later.
     */
    private int videoHeight;
    private int videoSarNum;
    private int videoSarDen;

    /**
     * playerStatus is where the player is; targetStatus is where the caller wants it, used by
     * callbacks to decide whether to start.
     */
    private int playerStatus = PLAYERSTATUSIDLE;
    private int targetStatus = PLAYERSTATUSIDLE;

    /**
     * Reads size and aspect from the player's getters instead of the arguments; a zero width or
     * height skips the render update and relayout.
     */
    IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            videoSarNum = mp.getVideoSarNum();
            videoSarDen = mp.getVideoSarDen();
            if (videoWidth != 0 && videoHeight != 0) {
                if (renderView != null) {
                    renderView.setVideoSize(videoWidth, videoHeight);
                    renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                }
                requestLayout();
            }
        }
    };

    IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // READY is set first so that the seekTo and start calls below pass isInPlaybackState;
            // the user listener gets the mediaPlayer field, not mp.
            playerStatus = PLAYERSTATUSREADY;
            notifyPlayerState();
            if(userPreparedListener != null) {
                userPreparedListener.onPrepared(mediaPlayer);
            }
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            // seekTo only stored this position earlier because the player was not ready; now it
            // reaches the player and clears pendingSeekMs.
            if(pendingSeekMs != 0) {
                seekTo(pendingSeekMs);
            }

            if (videoWidth != 0 && videoHeight != 0) {
                if (renderView != null) {
                    renderView.setVideoSize(videoWidth, videoHeight);
                    renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                    // When the render view waits for a resize, start only once the surface matches
                    // the video size; otherwise onSurfaceChanged starts playback later when the
                    // sizes agree.
                    if ((!renderView.shouldWaitForResize() || surfaceWidth == videoWidth && surfaceHeight == videoHeight)
                            && targetStatus == PLAYERSTATUSSTART) {
                        start();
                    }
                }
            }else {
                //no video play now audio only
                if(targetStatus == PLAYERSTATUSSTART) {
                    // With no video size there is no surface size to wait for, so playback starts
                    // as soon as it is wanted.
                    start();
                }
            }
        }
    };

    private IMediaPlayer.OnCompletionListener onCompletionHandler = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            AppLogger.logWarnAndSave(true, logTag, "On Completion Listener");
            // targetStatus also becomes complete, so a later surface change does not restart
            // playback on its own.
            playerStatus = PLAYERSTATUSCOMPLET;
            targetStatus = playerStatus;
            notifyPlayerState();

            if (userCompletionListener != null) {
                userCompletionListener.onCompletion(mediaPlayer);
            }
        }
    };

    private IMediaPlayer.OnInfoListener onInfoHandler = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int arg1, int arg2) {
            // The user listener sees every raw info code before the local handling; this handler
            // returns true for all codes.
            if(userInfoListener != null) {
                userInfoListener.onInfo(mp, arg1, arg2);
            }
            switch (arg1) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    AppLogger.logDebugAndSave(true, logTag, "MEDIA_INFO_BUFFERING_START:");
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    AppLogger.logDebugAndSave(true, logTag, "MEDIA_INFO_BUFFERING_END:");
                    break;
                case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                    AppLogger.logDebugAndSave(true, logTag, "MEDIA_INFO_NETWORK_BANDWIDTH: " + arg2);
                    break;
                case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                    AppLogger.logDebugAndSave(true, logTag, "MEDIA_INFO_BAD_INTERLEAVING:");
                    break;
                case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    AppLogger.logDebugAndSave(true, logTag, "MEDIA_INFO_NOT_SEEKABLE:");
                    break;
                case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                    AppLogger.logDebugAndSave(true, logTag, "MEDIA_INFO_METADATA_UPDATE:");
                    break;
                case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                    AppLogger.logDebugAndSave(true, logTag, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                    break;
                case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                    AppLogger.logDebugAndSave(true, logTag, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    // Kept so setRenderView can give a replacement render view the same rotation.
                    rotation = arg2;
                    AppLogger.logDebugAndSave(true, logTag, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + arg2);
                    if (renderView != null)
                        renderView.setVideoRotation(arg2);
                    break;
                case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    AppLogger.logDebugAndSave(true, logTag, "MEDIA_INFO_AUDIO_RENDERING_START:");
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    AppLogger.logDebugAndSave(true, logTag, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    AppLogger.logDebugAndSave(true, logTag, "MEDIA_INFO_VIDEO_RENDERING_START:");
                    break;
            }

            return true;
        }
    };

    private IMediaPlayer.OnErrorListener onErrorHandler = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
            AppLogger.logDebugAndSave(true, logTag, "on Error:"+framework_err+","+impl_err);
            // Setting targetStatus to error stops onPrepared and onSurfaceChanged from
            // auto-starting; the user error listener is told with the mediaPlayer field.
            playerStatus = PLAYERSTATUSERROR;
            targetStatus = playerStatus;
            if(userErrorListener != null) {
                userErrorListener.onError(mediaPlayer, framework_err, impl_err);
            }
            return true;
        }
    };

    /**
     * Only logs the warning and returns false.
     */
    private IMediaPlayer.OnWarnListener onWarnHandler = new IMediaPlayer.OnWarnListener() {
        @Override
        public boolean onWarnning(IMediaPlayer mp, int what, int extra) {
            AppLogger.logErrorAndSave(true, logTag, "video on warnning:"+what+","+extra);
            return false;
        }
    };

    /**
     * Stored for getBufferPercentage, which reports 0 once the player is gone.
     */
    private IMediaPlayer.OnBufferingUpdateListener onBufferingHandler = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            bufferPercent = percent;
        }
    };

    /**
     * Registered on every player although it takes no action.
     */
    private IMediaPlayer.OnSeekCompleteListener onSeekHandler = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            //seek is complete
        }
    };

    /**
     * Links surface life to the player: creation binds or opens, resize may start playback,
     * destruction detaches the display.
     */
    IRenderView.RenderCallback renderCallback = new IRenderView.RenderCallback() {
        @Override
        public void onSurfaceChanged(@NonNull IRenderView.RenderSurface surface, int format, int width, int height) {
            AppLogger.logErrorAndSave(true, logTag,"onSurface Changed in");
            // Events from a render view that setRenderView has already replaced are dropped here.
            if (surface.getRenderView() != renderView) {
                AppLogger.logErrorAndSave(true, logTag,"onSurfaceChanged: unmatched render callback");
                return;
            }

            surfaceWidth = width;
            surfaceHeight = height;
            // Second place auto-start can happen besides onPrepared: the caller must want playback
            // and the surface must not be waiting for a matching size.
            boolean isValidState = (targetStatus == PLAYERSTATUSSTART);
            boolean hasValidSize = !renderView.shouldWaitForResize()
                    || (videoWidth == width && videoHeight == height);
            //if bind ok then start play
            if (mediaPlayer != null && isValidState && hasValidSize) {
                //seek to now
                if(pendingSeekMs != 0) {
                    // If the player is still preparing, seekTo stores the value again, so a
                    // pending 5000 ms stays pending for onPrepared.
                    seekTo(pendingSeekMs);
                }
                // start only records the target when the player is not yet prepared.
                start();
            }
        }

        @Override
        public void onSurfaceCreated(@NonNull IRenderView.RenderSurface surface, int width, int height) {
            AppLogger.logErrorAndSave(true, logTag,"onSurface Created in");
            if (surface.getRenderView() != renderView) {
                AppLogger.logError(logTag, "onSurfaceCreated: unmatched render callback\n");
                return;
            }

            // Stored before openMediaPlayer, which refuses to run without a surface unless
            // background play is on.
            surfaceHolder = surface;
            // An existing player, such as one kept while the surface was recreated, is rebound
            // instead of reopened.
            if (mediaPlayer != null) {
                bindSurface(mediaPlayer, surface);
            } else {
                openMediaPlayer();
            }
        }

        @Override
        public void onSurfaceDestroyed(@NonNull IRenderView.RenderSurface surface) {
            AppLogger.logErrorAndSave(true, logTag,"onSurface Destroyed in");
            if (surface.getRenderView() != renderView) {
                AppLogger.logError(logTag,"onSurfaceDestroyed: unmatched render callback");
                return;
            }

            // The player's display is cleared so it is no longer tied to the surface being
            // destroyed.
            surfaceHolder = null;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
        }
    };

    /**
     * Caller listeners, invoked from the local handlers after the view's own state is updated.
     */
    private IMediaPlayer.OnCompletionListener userCompletionListener;
    private IMediaPlayer.OnPreparedListener userPreparedListener;
    private IMediaPlayer.OnErrorListener userErrorListener;
    private IMediaPlayer.OnInfoListener userInfoListener;


    public IjkVideoView(Context context) {
        super(context);
        init(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Order matters: bindPlaybackService may adopt a player from the service before
     * setDefaultRender builds the render view, and setRender binds a new texture view to that
     * player when one exists.
     */
    private void init(Context context) {
        appContext = context.getApplicationContext();

        //check service config
       bindPlaybackService();
        // On API 14 and later this creates a texture view, otherwise a surface view.
        setDefaultRender();
        videoWidth = 0;
        videoHeight = 0;

        //init params
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
        playerStatus = PLAYERSTATUSIDLE;
        targetStatus = PLAYERSTATUSIDLE;
        notifyPlayerState();

    }

    /**
     * The old view loses its display binding and callback and the field is nulled before removal,
     * so late surface events from it are ignored; a null argument only removes the old view.
     */
    public void setRenderView(IRenderView renderView) {
        if (this.renderView != null) {
            if (mediaPlayer != null)
                mediaPlayer.setDisplay(null);

            View renderUIView = this.renderView.getView();
            this.renderView.removeRenderCallback(this.renderCallback);
            this.renderView = null;
            removeView(renderUIView);
        }

        if (renderView == null)
            return;

        this.renderView = renderView;
        // Aspect, size and sample ratio known so far are replayed so the new view lays out like
        // the old one.
        renderView.setAspectRatio(this.aspectRatio);
        if (videoWidth > 0 && videoHeight > 0)
            renderView.setVideoSize(videoWidth, videoHeight);
        if (videoSarNum > 0 && videoSarDen > 0)
            renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);

        View renderUIView = this.renderView.getView();
        // Full width, content height, centred in the frame.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        renderUIView.setLayoutParams(lp);
        addView(renderUIView);

        // Registered last; the surface callbacks then bind the existing player or open a new one.
        this.renderView.addRenderCallback(this.renderCallback);
        this.renderView.setVideoRotation(rotation);
    }

    /**
     * The offset is stream rotation plus this angle, not a running sum: with stream 90, calling
     * with 90 twice gives 180 both times.
     */
    public void setVideoRotation(int rotation) {
        rotationOffset = this.rotation + rotation;
        renderView.setVideoRotation(rotationOffset);
    }

    /**
     * The first call saves the render view's matrix as baseTransform for resetTransform; each call
     * returns a fresh matrix from the render view.
     */
    public Matrix getVideoTransform() {
        if (baseTransform == null) {
            baseTransform = renderView.getTransform();
        }

        return renderView.getTransform();
    }

    public void setVideoTransform(Matrix transform) {
        renderView.setTransform(transform);
    }

    /**
     * Multiplies the zoom, snaps rotation to the nearest quarter turn, then scales about the view
     * centre or animates pan and rotation. Returns false when zoom is back to 1 with no rotation,
     * or when no matrix is available.
     */
    public boolean zoomBy(final float ratio) {
        scaleFactor *= ratio;
        final int angle;
        // Brings offsets from -360 upward into 0..359, so -90 becomes 270.
        int posAngle = (rotationOffset + 360) % 360;
        if (scaleFactor == 1.0f && posAngle == 0) {
            return false;
        } else if (posAngle <= 315 && posAngle > 45) {
            // Snapping: 100 gives 90, 200 gives 180, 300 gives 270, while 330 or 20 fall to the
            // outer branch and give 0.
            if (posAngle > 45 && posAngle <= 135) {
                angle = 90;
            } else if (posAngle > 135 && posAngle <= 225) {
                angle = 180;
            } else if (posAngle > 225 && posAngle <= 315) {
                angle = 270;
            } else {
                angle = 0;
            }
        } else {
            angle = 0;
        }

        // How far the snap moved; an offset of 100 snaps to 90 with delta -10, and the animation
        // turns from 100 back to 90.
        final int delta = angle - rotationOffset;
        rotation = angle;
        rotationOffset = angle;
        final Matrix matrix = getVideoTransform();
        if (matrix == null) {
            AppLogger.logErrorAndSave(true, logTag, "matrix is null, why");
            return false;
        }
        // Read once; later calls keep the cached size even if the view resizes.
        if(viewWidth == 0 || viewHeight == 0) {
            viewWidth = renderView.getView().getWidth();
            viewHeight = renderView.getView().getHeight();
        }
        // preScale then postTranslate by size*(1-scale)/2 keeps the centre fixed; width 1000 at
        // scale 2 shifts left by 500.
        if (!transformApplied) {
            matrix.preScale(scaleFactor, scaleFactor);
            matrix.postTranslate(viewWidth * (1 - scaleFactor) / 2, viewHeight * (1 - scaleFactor) / 2);
            renderView.setTransform(matrix);
            transformApplied = true;
        } else {
            // Mapping the origin through the matrix yields its current translation; the deltas
            // move that corner to where a centred image of this scale belongs.
            float[] matrixValues = new float[2];
            matrix.mapPoints(matrixValues);
            float canvasLeft = matrixValues[0];
            float canvasTop = matrixValues[1];
            final float deltaX = viewWidth * (1 - scaleFactor) / 2 - canvasLeft;
            final float deltaY = viewHeight * (1 - scaleFactor) / 2 - canvasTop;
            if (animMatrix == null) {
                animMatrix = new Matrix();
            }
            // 300 ms animation; each frame copies the starting matrix and adds a fraction of the
            // pan, so frames do not pile up translations.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(300);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    animMatrix.set(matrix);
                    animMatrix.postTranslate(deltaX * value, deltaY * value);
                    renderView.setTransform(animMatrix);
                    renderView.setVideoRotation((int)(rotation - delta * (1.0f - value)));
                }
            });
            valueAnimator.start();
        }
        return true;
    }


    /**
     * Restores the saved matrix and zero stream rotation; with resetScale it also clears user
     * rotation and zoom, without it the next zoomBy reapplies the kept zoom directly.
     */
    public void resetTransform(boolean resetScale) {
        transformApplied = resetScale == true;
        rotation = 0;
        if(resetScale) {
            rotationOffset = 0;
            scaleFactor = 1.0f;
        }
        renderView.setTransform(baseTransform);
        renderView.setVideoRotation(rotation);
    }

    /**
     * Builds the chosen render view and hands it to setRenderView; an unknown value is logged and
     * the current view stays.
     */
    public void setRender(int render) {
        switch(render) {
            case RENDER_NONE:
                setRenderView(null);
                break;
            case RENDER_SURFACE_VIEW: {
                // A surface view gets the player later through onSurfaceCreated.
                SurfaceRenderView renderView = new SurfaceRenderView(getContext());
                setRenderView(renderView);
                break;
            }
            case RENDER_TEXTURE_VIEW: {
                TextureRenderView renderView = new TextureRenderView(getContext());
                // A texture view is bound to an already open player and given its size, sample
                // ratio and aspect before it is attached.
                if(mediaPlayer != null) {
                    renderView.getSurfaceHolder().bindToMediaPlayer(mediaPlayer);
                    renderView.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
                    renderView.setVideoSampleAspectRatio(mediaPlayer.getVideoSarNum(), mediaPlayer.getVideoSarDen());
                    renderView.setAspectRatio(aspectRatio);
                }
                setRenderView(renderView);
                break;
            }
            default:
                AppLogger.logErrorAndSave(true, logTag,String.format(Locale.getDefault(), "invalid render %d\n", render));
                break;
        }
    }

    /**
     * The string is parsed as a URI; a bare path yields no scheme, which the file data source
     * branch accepts.
     */
    public void setVideoPath(String path) {
        setVideoData(Uri.parse(path), null);
    }

    public void setVideoURI(Uri uri) {
        setVideoData(uri, null);
    }

    /**
     * set the video source and open the player
     */
    private void setVideoData(Uri uri, Map<String, String> headers) {
        // Clears any pending seek so a position meant for the previous source is not applied to
        // this one, then opens at once; opening returns early until a surface exists unless
        // background mode is on.
        videoUri = uri;
        this.headers = headers;
        pendingSeekMs = 0;

        openMediaPlayer();
        requestLayout();
        invalidate();
    }

    public Uri getUri() {
        return videoUri;
    }

    /**
     * Null when no render view is attached.
     */
    public Bitmap getScreenshot() {
        if (renderView != null) {
            return renderView.getVideoScreenshot();
        } else {
            return null;
        }
    }


    /**
     * Unlike releasePlayer, stops before releasing and always clears targetStatus too; audio focus
     * is abandoned and the service's player is cleared. Nothing happens with no player.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            AppLogger.logInfoAndSave(true, logTag,"will stop player");

            // Status is reported after the player field is nulled, so listeners receive a null
            // player with the idle code.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            playerStatus = PLAYERSTATUSIDLE;
            targetStatus = PLAYERSTATUSIDLE;
            notifyPlayerState();
            AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
            disableBackgroundPlay();
        }
    }

    /**
     * Sets up a fresh player for videoUri: releases the old one, attaches listeners, picks a data
     * source, applies start seek, binds the surface and prepares asynchronously.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void openMediaPlayer() {
        // Needs a URI, and a surface unless background play is on; onSurfaceCreated calls this
        // again once a surface appears.
        if (videoUri == null || (!isBackgroundEnabled() && surfaceHolder == null)) {
            AppLogger.logInfoAndSave(true, logTag,"url or surfaceholder is null:"+videoUri);
            return;
        }

        //real play close last player
        releasePlayer(false);
        // The preceding releasePlayer(false) keeps targetStatus, so a start asked for before
        // opening survives and onPrepared starts playback.
        try {
            //create player and init property here
            mediaPlayer = createPlayer(mediaplayer_ijkplayer);
            getContext();

            //set listeners
            mediaPlayer.setOnPreparedListener(preparedListener);
            // Each player gets the view's own handlers; caller listeners are reached only through
            // them.
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            mediaPlayer.setOnCompletionListener(onCompletionHandler);
            mediaPlayer.setOnErrorListener(onErrorHandler);
            mediaPlayer.setOnInfoListener(onInfoHandler);
            mediaPlayer.setOnWarnListener(onWarnHandler);
            mediaPlayer.setOnBufferingUpdateListener(onBufferingHandler);
            mediaPlayer.setOnSeekCompleteListener(onSeekHandler);

            bufferPercent = 0;

            // Three source paths: a custom file data source on API 23 or later when enabled for
            // schemeless or file URIs, the context URI with headers on API 14 or later, else the
            // plain string.
            String scheme = videoUri.getScheme();
            AppLogger.logInfo(logTag, "will play video:"+videoUri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    useFileDataSource &&
                    (TextUtils.isEmpty(scheme) || scheme.equalsIgnoreCase("file"))) {
                // The URI's string form is used as the file path.
                MediaFileDataSource dataSource = new MediaFileDataSource(new File(videoUri.toString()));
                mediaPlayer.setDataSource(dataSource);
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mediaPlayer.setDataSource(appContext, videoUri, headers);
            } else {
                mediaPlayer.setDataSource(videoUri.toString());
            }

            // Start-position options have to be set before prepareAsync; applySeekStart reads the
            // new mediaPlayer field.
            applySeekStart();
            // In background mode surfaceHolder may be null, and bindSurface then clears the
            // display.
            bindSurface(mediaPlayer, surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);

            // The result arrives later through preparedListener or onErrorHandler.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Any failure is routed through the same handler as player errors; mediaPlayer may be
            // null if createPlayer itself threw.
            AppLogger.logErrorAndSave(true, logTag,"Unable to open content:" + videoUri+e);
            onErrorHandler.onError(mediaPlayer,
                    IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } finally {
            // Reports the status on both paths.
            notifyPlayerState();
        }
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Status changes ride on the caller's info listener with what set to the status code and extra
     * set to -1.
     */
    private void notifyPlayerState() {
        if(userInfoListener != null) {
            userInfoListener.onInfo(mediaPlayer, playerStatus, -1);
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        userPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        userCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        userErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        userInfoListener = l;
    }


    /**
     * bind surface to player
     */
    private void bindSurface(IMediaPlayer mp,  IRenderView.RenderSurface holder) {
        // A null holder clears the display rather than binding.
        if(mp == null) {
            return;
        }
        if(holder == null) {
            mp.setDisplay(null);
        }else {
            holder.bindToMediaPlayer(mp);
        }
    }

    /**
     * reset precedes release; passing false keeps the caller's wanted status for the next player.
     * Audio focus and the service's player are cleared as well.
     */
    public void releasePlayer(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            playerStatus = PLAYERSTATUSIDLE;
            notifyPlayerState();
            if(clearTargetState) targetStatus = PLAYERSTATUSIDLE;
            AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
            disableBackgroundPlay();
        }
    }

    /**
     * The wanted status is recorded every time, but the player starts only if prepared, paused or
     * completed; otherwise onPrepared or onSurfaceChanged starts it later.
     */
    public void start() {
        AppLogger.logInfoAndSave(true, logTag, "start in:"+isInPlaybackState()+" ,player status is:"+playerStatus);
        try {
            if (isInPlaybackState()) {
                AppLogger.logInfoAndSave(true, logTag, "this will real play");
                mediaPlayer.start();
                playerStatus = PLAYERSTATUSSTART;
                notifyPlayerState();
            }
            targetStatus = PLAYERSTATUSSTART;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses only a player that is actually playing; the pause target also cancels any pending
     * auto-start.
     */
    public void pause() {
        try {
            if (isInPlaybackState()) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playerStatus = PLAYERSTATUSPAUSE;
                    notifyPlayerState();
                }
            }
            targetStatus = PLAYERSTATUSPAUSE;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pauseForBackground() {
        // The flag records whether playback was running at the time of the pause.
        resumeAfterPause = isPlaying();
        // pause itself would overwrite nothing here; the flag is read before it changes the
        // player.
        pause();
    }

    /**
     * Restarts only if playback was running when pauseForBackground ran.
     */
    public void resumeAfterBackground() {
        if(resumeAfterPause) {
            start();
        }
    }

    /**
     * -1 signals no prepared player.
     */
    public long getDuration() {
        if (isInPlaybackState()) {
            return mediaPlayer.getDuration();
        }

        return -1;
    }

    //position of the player even when it is not in playback state
    public long getInterruptPosition() {
        // Unlike getCurrentPosition, asks any existing player regardless of status, returning 0
        // only when there is none.
        long position = 0;
        if(mediaPlayer != null) {
            position = mediaPlayer.getCurrentPosition();
        }
        return position;
    }

    /**
     * 0 whenever the player is not in a playable status.
     */
    public long getCurrentPosition() {
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public void seekTo(long msec) {
        AppLogger.logInfoAndSave(true, logTag, "this seek to:"+msec);
        // When the player cannot seek yet, the position is stored; a later seekTo call before
        // preparation replaces it.
        if (isInPlaybackState()) {
            try {
                mediaPlayer.seekTo(msec);
            }catch (Exception e) {
                e.printStackTrace();
            }
            pendingSeekMs = 0;
        } else {
            pendingSeekMs = msec;
        }
    }

    /**
     * Requires a playable status before asking the player, so an unprepared player reports false.
     */
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /**
     * Stale percentages are hidden once the player is released.
     */
    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return bufferPercent;
        }
        return 0;
    }

    /**
     * True for ready, started, paused and completed; false for idle, error, or no player.
     */
    private boolean isInPlaybackState() {
        return (mediaPlayer != null &&
                playerStatus != PLAYERSTATUSERROR &&
                playerStatus != PLAYERSTATUSIDLE
                );
    }


    /**
     * Stored so render views set later get the same value.
     */
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        if (renderView != null)
            renderView.setAspectRatio(this.aspectRatio);
    }

    /**
     * API level decides the render: texture view from API 14, surface view below.
     */
    private void setDefaultRender() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setRender(RENDER_TEXTURE_VIEW);
        } else {
            setRender(RENDER_SURFACE_VIEW);
        }
    }

    /**
     * Native libraries load once; options turn off hardware decoding and OpenSL ES, pick an RV32
     * overlay, enable accurate and fast seeking, frame dropping, DNS cache clearing, tempo change,
     * and a protocol whitelist with the safe check off.
     */
    public static IMediaPlayer createPlayer(int playerType) {
        IMediaPlayer mediaPlayer;

        if (playerType != mediaplayer_android) {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");

            IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
            IjkMediaPlayer.native_setLogLevel(debugLog ? IjkMediaPlayer.IJK_LOG_ERROR : IjkMediaPlayer.IJK_LOG_SILENT);
            ijkMediaPlayer.setLogEnabled(debugLog);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
             ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 60);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
            // Preparation never starts playback by itself; start is driven by targetStatus in
            // preparedListener.
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0);
            // Enables tempo processing used by setSpeed.
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);

            // Protocols the format layer may open, including local files, HTTP and HTTPS, segments
            // and concatenation.
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist",
                    "async,cache,crypto,file,http,https,ijkhttphook,ijkinject,ijklivehook,ijklongurl,ijksegment,ijktcphook,pipe,rtp,tcp,tls,udp,ijkurlhook,data,concat,subfile,udp,ffconcat");

            //不限制播放的文件协议
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "safe", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);  // 1代表开启精准查找
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "fastseek");

            mediaPlayer = ijkMediaPlayer;
        } else {
            mediaPlayer = new AndroidMediaPlayer();
        }

        return mediaPlayer;
    }

    /**
     * Starts the playback service and adopts whatever player it holds; backgroundEnabled set true
     * lets openMediaPlayer run without a surface.
     */
    private void bindPlaybackService() {
        backgroundEnabled = true;
        if (backgroundEnabled) {
            VideoPlayerService.start(getContext());
            mediaPlayer = VideoPlayerService.getPlayer();
        }
    }

    public boolean isBackgroundEnabled() {
        return backgroundEnabled;
    }

    /**
     * Hands the current player to the service.
     */
    public void enableBackgroundPlay() {
        AppLogger.logInfoAndSave(true, logTag, "enable background play");
        VideoPlayerService.setPlayer(mediaPlayer);
    }

    /**
     * Called from releasePlayer and stopPlayback so the service does not keep a released player.
     */
    public void disableBackgroundPlay() {
        AppLogger.logInfoAndSave(true, logTag, "stop background play");
        VideoPlayerService.setPlayer((IMediaPlayer) null);
    }

    /**
     * Speed is applied only to an IjkMediaPlayer; other players and a null player are ignored.
     */
    public void setSpeed(float speed) {
        if(mediaPlayer == null || !(mediaPlayer instanceof IjkMediaPlayer)) {
            return;
        }
        ((IjkMediaPlayer) mediaPlayer).setSpeed(speed);
    }

    /**
     * 1.0 when the player is missing or not an IjkMediaPlayer.
     */
    public float getSpeed() {
        if(mediaPlayer == null || !(mediaPlayer instanceof IjkMediaPlayer)) {
        }else {
            return ((IjkMediaPlayer) mediaPlayer).getSpeed(1.0f);
        }
        return 1.0f;
    }

    /**
     * set start position (ms) or start progress to ijkplayer, applied when the player is opened
     */
    public void setStartPosition(long position, float progress) {
        // Takes effect only when openMediaPlayer next runs applySeekStart.
        AppLogger.logErrorAndSave(true, logTag, "set Start Position:"+position+",net Progress:"+progress);
        startPositionMs = position;
        startProgress = progress;
    }

    /**
     * An absolute position above 0 wins; otherwise a progress strictly between 0.01 and 99 is sent
     * multiplied by 100, so 12.5 becomes 1250.
     */
    public void applySeekStart() {
        if(mediaPlayer == null || !(mediaPlayer instanceof IjkMediaPlayer)) {
            return ;
        }

        //seek by pre first
        if(startPositionMs > 0) {
            // Becomes the player's seek-at-start option in milliseconds.
            AppLogger.logInfoAndSave(true, logTag, "set seek at start by pre:"+startPositionMs);
            ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "seek-at-start", startPositionMs);
        } else if(startProgress > 0.01 && startProgress < 99.0f) {
            //use net position by pre
            AppLogger.logInfoAndSave(true, logTag, "set seek at start by pre:"+startProgress);
            ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "seek-start-by-pre", (long)(startProgress*100f));
        }
    }

    /**
     * Player statistics for an IjkMediaPlayer; other players yield a PlayerParams with its
     * defaults. The result is logged with the network status.
     */
    public PlayerParams getPlayerParams() {
        PlayerParams params = new PlayerParams();
        if(mediaPlayer == null || !(mediaPlayer instanceof IjkMediaPlayer)) {
        }else {
            params.maxFps = ((IjkMediaPlayer) mediaPlayer).getVideoOutputFramesPerSecond();
            params.fps = ((IjkMediaPlayer) mediaPlayer).getVideoDecodeFramesPerSecond();
            params.videoCacheDuration = ((IjkMediaPlayer) mediaPlayer).getVideoCachedDuration();
            params.videoCacheSize = ((IjkMediaPlayer) mediaPlayer).getVideoCachedBytes();

            params.audioCacheDuration = ((IjkMediaPlayer) mediaPlayer).getAudioCachedDuration();
            params.audioCacheSize = ((IjkMediaPlayer) mediaPlayer).getAudioCachedBytes();

            params.tcpSpeed = ((IjkMediaPlayer) mediaPlayer).getTcpSpeed();
            params.bitRate = ((IjkMediaPlayer) mediaPlayer).getBitRate();

            params.seekLoadCost = ((IjkMediaPlayer) mediaPlayer).getSeekLoadDuration();
        }

        AppLogger.logInfoAndSave(true, logTag, "vplayer params:"+params.toString()+",net status:"+ NetworkUtils.getNetworkStatus());

        return params;
    }

    /**
     * Sets both channel volumes to zero; without a player nothing changes.
     */
    public void mute() {
        if(mediaPlayer == null) {
            return;
        }
        mediaPlayer.setVolume(0, 0);
    }
}
