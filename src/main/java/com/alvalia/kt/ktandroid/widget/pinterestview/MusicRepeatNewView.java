/*
 * Shows an image inside a round card that spins like a record, turning once every 20 seconds
 * without end. Each tap on the outer card starts or pauses the spin. The image comes from a Bitmap
 * or, when there is none, from a URL loaded with Glide, and it is reapplied whenever either setter
 * runs. onSizeChanged keeps both cards circular by deriving their corner radii from the view
 * width. The attach and detach callbacks pause a running spin and resume it on reattach through
 * the resumeOnAttach flag.
 */
package com.alvalia.kt.ktandroid.widget.pinterestview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.alvalia.kt.ktandroid.R;

/*圆形环绕*/
public class MusicRepeatNewView extends FrameLayout {
    private ImageView ivSingle;
    private CardView rotation;
    private CardView imageCard;
    private ObjectAnimator rotationAnimate;
    /**
     * Set on every detach to record whether the spin was running, and cleared by the next attach
     * that restarts it.
     */
    private boolean resumeOnAttach;
    /**
     * True means the next tap starts the spin; it flips after every tap, so the first tap starts
     * it.
     */
    private boolean isPlay=true;
    private String imageUrl;
    private Bitmap mBitmap;
    private final static String TAG=MusicRepeatView.class.getSimpleName();

    public MusicRepeatNewView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MusicRepeatNewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MusicRepeatNewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MusicRepeatNewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (rotation == null){
            return;
        }
        ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) rotation.getLayoutParams();
        int margin = lp.topMargin;
        // The outer diameter is the width minus the top margin on both sides. For example, w=300
        // and topMargin=10 give outDiameter 280, an outer radius of 140 and an inner radius of
        // (280-20)/2=130, so the inner card is inset by that margin again. Integer division drops
        // any odd pixel.
        int moreMargin = 2 * margin;
        int outDiameter = w - moreMargin;
        if (rotation != null) {
            rotation.setRadius(outDiameter / 2);
        }
        if (imageCard != null) {
            imageCard.setRadius((outDiameter - moreMargin) / 2);
        }
    }

    private void init(Context context) {
        // Inflating with this as root adds the layout's views as children, so the findViewById
        // lookups below resolve inside this view.
        LayoutInflater.from(context).inflate(R.layout.custom_round_music_view_new, this);
        ivSingle = (ImageView) findViewById(R.id.iv_single);
        rotation= (CardView) findViewById(R.id.rotation);
        imageCard = (CardView) findViewById(R.id.image);
        // Both image sources are still null during construction, so this call sets nothing until a
        // setter supplies one.
        setImage();
        rotation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPlay){
                    playRotationAnimate();
                }else {
                    stopRotationAnimate();
                }
                isPlay=!isPlay;
            }
        });
    }

    private void setImage(){
        if(ivSingle==null)
            return;
        // A Bitmap takes precedence over the URL; a null or empty URL leaves the current image
        // unchanged.
        if(mBitmap!=null){
            ivSingle.setImageBitmap(mBitmap);
        }else if (imageUrl!=null&&imageUrl.length()>0){
            Glide.with(getContext()).load(imageUrl).into(ivSingle);
        }
    }


    public void playRotationAnimate(){
        // Built on the first play as a linear 0 to 360 degree turn that repeats forever.
        if(rotationAnimate==null){
            rotationAnimate=ObjectAnimator.ofFloat(rotation, View.ROTATION,0,360);
            rotationAnimate.setInterpolator(new LinearInterpolator());
            rotationAnimate.setDuration(20 * 1000);
            rotationAnimate.setRepeatCount(ObjectAnimator.INFINITE);
            rotationAnimate.start();
        }else if(!rotationAnimate.isRunning()){
            // After a cancel the card keeps its last angle, so the animator restarts from there
            // (for example 90 to 450) instead of jumping back to 0. A call while the spin is
            // already running does nothing.
            float value = rotation.getRotation();
            rotationAnimate.setFloatValues(value, value+360);
            rotationAnimate.start();
        }


    }
    public void stopRotationAnimate(){
        // cancel leaves the rotation where it stopped, which the resume branch above relies on;
        // the animator object is kept for reuse.
        if(rotationAnimate!=null){
            rotationAnimate.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            playRotationAnimate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Recomputed on every detach, so a spin that was already stopped clears any earlier
        // pending resume; cancelling here halts the endless animator while the view is off the
        // window.
        resumeOnAttach = rotationAnimate != null && rotationAnimate.isRunning();
        stopRotationAnimate();
        super.onDetachedFromWindow();
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        setImage();
    }

    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
        setImage();
    }
}
