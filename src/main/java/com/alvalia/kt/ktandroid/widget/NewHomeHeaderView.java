/*
 * Home screen top bar with a search box and three icon buttons for downloads, history and audio,
 * each forwarding its tap to a HomeHeadClickListener. changeColorAndIcon switches between a
 * dark-text bar styled by the app theme and a light-icon bar over a gradient. setAudioImageAnim
 * swaps the audio icon between a still picture and a running frame animation. The two methods
 * share isChangeState and isPlaystate: the style switch records which bar style is active and
 * replays the animation if audio is playing, while the audio method reads the style to choose dark
 * or white frames.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;

public class NewHomeHeaderView extends LinearLayout {
    private FrameLayout flSearch;
    private ImageView ivAudio;
    private ImageView ivHistory;
    private ImageView ivDown;
    private View line;
    private RelativeLayout mRlTitle;
    Context mContext;
    private AnimationDrawable animationDrawable;

    /**
     * Last value passed to setAudioImageAnim; changeColorAndIcon reads it to keep the animation
     * running across a style change.
     */
    private boolean isPlaystate = false;
    /**
     * Last value passed to changeColorAndIcon; true means the dark-text bar style is active.
     */
    private boolean isChangeState = false;
    public NewHomeHeaderView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public NewHomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }
    HomeHeadClickListener mHomeHeadClickListener;
    public void setHomeHeadClickListener(HomeHeadClickListener mHomeHeadClickListener) {
        this.mHomeHeadClickListener = mHomeHeadClickListener;
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_new_home_head, this);
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        flSearch = (FrameLayout) findViewById(R.id.fl_search);
        ivAudio = (ImageView) findViewById(R.id.iv_audio);
        ivHistory = (ImageView) findViewById(R.id.iv_history);
        ivDown = (ImageView) findViewById(R.id.iv_down);
        line = (View) findViewById(R.id.line);
        // Each tap calls the listener directly, so setHomeHeadClickListener has to run before the
        // header can receive taps.
        findViewById(R.id.rl_down).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               mHomeHeadClickListener.goDown();
            }
        });
        findViewById(R.id.rl_history).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeHeadClickListener.goHistory();
            }
        });
        findViewById(R.id.fl_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeHeadClickListener.goSearch();
            }
        });
        findViewById(R.id.rl_audio).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeHeadClickListener.goAudio();
            }
        });
    }

    public void changeColorAndIcon(Boolean isBlack) {
        // Stored before the audio icon is redrawn below, because setAudioImageAnim picks its icon
        // colour from this flag.
        isChangeState = isBlack;
        // Theme types above 1 use a background image. Types 0 and 1 use a solid colour made by
        // putting a hash in front of the configured value, so that value must be a hex string
        // Color.parseColor accepts; for example, ffffff becomes #ffffff.
        if (isBlack) {

            //设置主题颜色图标
            if (BaseApplication.themeConfig.getThemeType() > 1) {
                //使用自定义主题背景
                ImageLoader.loadBackground(mContext, BaseApplication.themeConfig.getBackgroundImage(), mRlTitle);
            } else {
                mRlTitle.setBackgroundColor(Color.parseColor("#" + BaseApplication.themeConfig.getBackgroundColor()));
            }

            flSearch.setBackground(getResources().getDrawable(R.drawable.shape_home_search_black));
            // Any theme type above 0 counts as themed. Type 1 keeps its solid colour but gets
            // white icons and no divider, while type 0 gets the default dark icons and a visible
            // divider.
            boolean hasTheme = BaseApplication.themeConfig.getThemeType() > 0;
            if (isPlaystate){
                setAudioImageAnim(true);
            }else{
                ivAudio.setImageDrawable(getResources().getDrawable(hasTheme ? R.drawable.selector_ic_home_audio_white : R.drawable.selector_ic_home_audio));
            }
            //当有背景图的时候，设置图标为白色，没有则使用默认图标
            ivDown.setImageDrawable(getResources().getDrawable(hasTheme ? R.drawable.selector_ic_home_download_white : R.drawable.selector_ic_home_download));
            ivHistory.setImageDrawable(getResources().getDrawable(hasTheme ? R.drawable.selector_ic_home_history_white : R.drawable.selector_ic_home_history));
            //当有背景图的时候，隐藏分割线，没有则显示
            line.setVisibility(hasTheme ? View.GONE :View.VISIBLE);

        } else {
            // The light style ignores the theme: it always uses the gradient background, white
            // icons and no divider.
            mRlTitle.setBackground(getResources().getDrawable(R.drawable.bg_gradient_top_video_pinterest));
            flSearch.setBackground(getResources().getDrawable(R.drawable.shape_home_search));

            ivDown.setImageDrawable(getResources().getDrawable(R.drawable.selector_ic_home_download_white));
            ivHistory.setImageDrawable(getResources().getDrawable(R.drawable.selector_ic_home_history_white));
            if (isPlaystate){
                setAudioImageAnim(true);
            }else{
                ivAudio.setImageDrawable(getResources().getDrawable(R.drawable.selector_ic_home_audio_white));
            }
            line.setVisibility(View.GONE);
        }
    }

    /**
     * 设置音频播放动画效果
     */
    public void setAudioImageAnim(Boolean boo){
        isPlaystate = boo;
        boolean hasTheme = BaseApplication.themeConfig.getThemeType() > 0;
        if(ivAudio != null){
            if(boo){
                int resId = 0;
                // Dark frames are used only when the dark-text bar is active and no theme applies.
                // Every other combination, including a themed dark-text bar, uses white frames to
                // match the white icons chosen in changeColorAndIcon.
                if (isChangeState && !hasTheme){//当上面文字导航栏为黑色时，该图标显示黑色动画
                    resId = R.drawable.anim_audio_play_pinterest;
                }else{
                    resId = R.drawable.anim_audio_play_pinterest_white;
                }

                ivAudio.setImageResource(resId);
                // The cast relies on the chosen resource being a frame animation. It is started
                // only after being set on the view, because getDrawable returns the instance the
                // view actually holds.
                animationDrawable = (AnimationDrawable) ivAudio.getDrawable();
                animationDrawable.start();

            }else{
                int resId = 0;
                if (isChangeState && !hasTheme){//当上面文字导航栏为黑色时，该图标显示黑色图标
                    resId = R.drawable.selector_ic_home_audio;
                }else{
                    resId = R.drawable.selector_ic_home_audio_white;
                }
                ivAudio.setImageResource(resId);
                // Stops the instance kept from the last start; by this point the view already
                // shows the still icon.
                if (animationDrawable != null){
                    animationDrawable.stop();
                }
            }
        }
    }


    public interface HomeHeadClickListener {
        void goDown();
        void goHistory();
        void goSearch();
        void goAudio();
    }
}
