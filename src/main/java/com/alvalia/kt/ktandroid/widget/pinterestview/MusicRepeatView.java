/*
 * Displays an image in a round card that a tap spins or pauses, turning once every 20 seconds
 * without end. The image is set from a Bitmap, or from a URL through Glide when no Bitmap is
 * given, each time a setter is called. Detaching from the window cancels a running spin and marks
 * it to restart on the next attach.
 */
package com.alvalia.kt.ktandroid.widget.pinterestview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
public class MusicRepeatView extends FrameLayout {
    private ImageView ivSingle;
    private CardView rotation;
    private ObjectAnimator rotationAnimate;
    /**
     * Starts true, so the first tap on the card begins the spin; each tap flips it.
     */
    private boolean isPlay=true;
    /**
     * Set true only when a running spin is detached; the next attach clears it and restarts the
     * spin.
     */
    private boolean resumeOnAttach;
    private String imageUrl;
    private Bitmap mBitmap;
    public MusicRepeatView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MusicRepeatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MusicRepeatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MusicRepeatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated into this view, so the lookups below find its children here.
        LayoutInflater.from(context).inflate(R.layout.custom_round_music_view, this);
        ivSingle = (ImageView) findViewById(R.id.iv_single);
        rotation= (CardView) findViewById(R.id.rotation);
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
        // The Bitmap wins over the URL; a null or empty URL triggers no load.
        if(mBitmap!=null){
            ivSingle.setImageBitmap(mBitmap);
        }else if (imageUrl!=null&&imageUrl.length()>0){
            Glide.with(this).load(imageUrl).into(ivSingle);
        }
    }


    public void playRotationAnimate(){
        // The first play creates a linear 0 to 360 degree animator that repeats forever.
        if(rotationAnimate==null){
            rotationAnimate=ObjectAnimator.ofFloat(rotation, View.ROTATION,0,360);
            rotationAnimate.setInterpolator(new LinearInterpolator());
            rotationAnimate.setDuration(20 * 1000);
            rotationAnimate.setRepeatCount(ObjectAnimator.INFINITE);
            rotationAnimate.start();
        }else if(!rotationAnimate.isRunning()){
            // Resumes from the angle that cancel left (for example 200 to 560), so the card does
            // not snap back; if the spin is already running, nothing happens.
            float value = rotation.getRotation();
            rotationAnimate.setFloatValues(value, value+360);
            rotationAnimate.start();
        }


    }
    public void stopRotationAnimate(){
        if(rotationAnimate!=null){
            rotationAnimate.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(resumeOnAttach){
            resumeOnAttach=false;
            playRotationAnimate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A stopped or never-created animator leaves resumeOnAttach as it was.
        if(rotationAnimate!=null&&rotationAnimate.isRunning()){
            resumeOnAttach=true;
            stopRotationAnimate();
        }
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
