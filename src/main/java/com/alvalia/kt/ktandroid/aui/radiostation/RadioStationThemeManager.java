/*
 * Switches the radio detail screen between day and night looks by recoloring views, swapping icon
 * drawables, restyling the status bar and telling the wheel view which mode is active. The view
 * fields are assigned from outside and must all be set before any mode method runs. The nightMode
 * flag is set by setDayMode and setNightMode. refreshPlayIcon and setPlaying read it to pick the
 * matching play-icon pair, and toggleNightMode also records the chosen mode in the shared
 * RadioChanneInstanceBean.
 */
package com.alvalia.kt.ktandroid.aui.radiostation;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.task.radiostation.RadioChanneInstanceBean;
import com.alvalia.kt.ktandroid.widget.wheel.RadioStationWheelView;

/**
 * 电台详情页面内部昼夜切换控制类，主要封装和管理电台昼夜主题切换相关逻辑
 */

public class RadioStationThemeManager {

    /**
     * 上下文对象
     */
    Activity activity;
    /**
     * 背景布局
     */
    RelativeLayout backgroundLayout;
    /**
     * 返回键图标
     */
    ImageView backIcon;
    /**
     * 分割线
     */
    ImageView lineView;
    /**
     * 模式切换文本
     */
    TextView modeText;
    /**
     * 播放区标题文本
     */
    TextView titleText;
    /**
     * 滚轮控件
     */
    RadioStationWheelView wheelView;
    /**
     * 播放区子标题文本
     */
    TextView subTitleText;
    /**
     * Icon of the mode switch; each mode sets it to the other mode's selector.
     */
    ImageView nightIcon;
    /**
     * 定时图标
     */
    ImageView clockIcon;
    /**
     * 播放图标
     */
    ImageView playIcon;
    /**
     * 下一个图标
     */
    ImageView nextIcon;
    /**
     * 喜欢图标
     */
    ImageView likeIcon;
    /**
     * 月亮图标
     */
    ImageView moonIcon;
    /**
     * 当前是否处于夜间模式标记
     */
    private boolean nightMode = false;

    /**
     * Only the activity is set here; the package-private view fields must be filled in before a
     * mode method runs.
     */
    public RadioStationThemeManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 切换当前的昼夜模式状态
     */
    public void toggleNightMode() {
        // nightMode starts false, so the first toggle goes to night. The new status is written to
        // the singleton before the views are restyled.
        if (nightMode) {  //夜间模式
            RadioChanneInstanceBean.getInstance().nightModleStatus = RadioChanneInstanceBean.getInstance().NIGHT_MODLE_STATUS_DAY;
            setDayMode();
        } else { //白天模式
            RadioChanneInstanceBean.getInstance().nightModleStatus = RadioChanneInstanceBean.getInstance().NIGHT_MODLE_STATUS_NIGHT;
            setNightMode();
        }
    }

    /**
     * Day mode uses the drawables with "night" in their names, and the switch text names the mode
     * the tap will switch to.
     */
    public void setDayMode() {
        /**修改背景色**/
        backgroundLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.dayBackground));
        /**修改分割线颜色**/
        lineView.setBackgroundColor(ContextCompat.getColor(activity, R.color.dayModleTextColor));
        /**修改模式切换文本颜色**/
        modeText.setTextColor(ContextCompat.getColor(activity, R.color.dayModleTextColor));
        /**修改播放区的子标题字体颜色**/
        subTitleText.setTextColor(ContextCompat.getColor(activity, R.color.dayModleTextColor));
        /**修改标题字体颜色**/
        titleText.setTextColor(ContextCompat.getColor(activity, R.color.dayTitleTextColor));
        /**修改返回按钮的icon为日间模式的icon**/
        backIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_radiostation_day_back));
        /**修改白天和夜间模式的icon的选择器图标**/
        nightIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.selector_ic_radiostation_night));
        // 定时，下一个，月亮，喜欢
        clockIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.selector_ic_radiostation_night_clock));  //定时日间模式，白天图片
        nextIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.selector_ic_radiostation_night_next));//下一个日间模式，白天图片
        moonIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_radiostation_moon));//月亮
        likeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.selector_ic_radiostation_night_like));//喜欢日间模式，白天图片
        // 播放暂停
        if (PlayerController.isPlaying()) {
            playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.selector_ic_radiostation_night_play));
        } else {
            playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.selector_ic_radiostation_night_playstop));
        }

        StatusBarUtil.applyDayStyle(activity);
        modeText.setText("夜间模式");
        wheelView.setDayMolde();
        // Set last, after all views are restyled; refreshPlayIcon and setPlaying read this flag.
        nightMode = false;
    }

    /**
     * Mirrors setDayMode with the "day"-named drawables, and the text offers day mode.
     */
    public void setNightMode() {
        /**修改背景色**/
        backgroundLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.nightBackground));
        /**修改分割线颜色**/
        lineView.setBackgroundColor(ContextCompat.getColor(activity, R.color.nightModleTextColor));
        /**修改模式切换文本颜色**/
        modeText.setTextColor(ContextCompat.getColor(activity, R.color.nightModleTextColor));
        /**修改播放区的子标题字体颜色**/
        subTitleText.setTextColor(ContextCompat.getColor(activity, R.color.nightModleTextColor));
        /**修改标题字体颜色**/
        titleText.setTextColor(ContextCompat.getColor(activity, R.color.nightTitleTextColor));
        /**修改返回按钮的icon为夜间模式的icon**/
        backIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_radiostation_night_back));
        /**修改白天和夜间模式的icon的选择器图标**/
        nightIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.selector_ic_radiostation_day));
        //  定时，下一个，月亮，喜欢
        clockIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.selector_ic_radiostation_day_clock));//定时夜间模式，夜间图片
        nextIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.selector_ic_radiostation_day_next));// 下一个夜间模式icon
        moonIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.selector_ic_radiostation_run));// 月亮和太阳交替选择器
        likeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.selector_ic_radiostation_day_like));//喜欢夜间模式icon
        // 播放暂停
        if (PlayerController.isPlaying()) {
            playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.selector_ic_radiostation_day_player));
        } else {
            playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.selector_ic_radiostation_day_playstop));
        }

        StatusBarUtil.applyNightStyle(activity);
        modeText.setText("日间模式");
        wheelView.setNightMolde();
        nightMode = true;
    }

    /**
     * 刷新播放图标
     */
    public void refreshPlayIcon(){
        // Uses the same drawable pairs as the mode setters, so the icon stays consistent with the
        // current mode.
        if (nightMode) {
            if (PlayerController.isPlaying()) {
                playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.selector_ic_radiostation_day_player));
            } else {
                playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.selector_ic_radiostation_day_playstop));
            }
        } else {
            if (PlayerController.isPlaying()) {
                playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.selector_ic_radiostation_night_play));
            } else {
                playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.selector_ic_radiostation_night_playstop));
            }
        }

    }

    /**
     * 直接指定播放状态
     *
     * @param isPlaying 是否正在播放
     */
    public void setPlaying(boolean isPlaying) {
        // Takes the play state from the argument instead of asking PlayerController, with the same
        // drawable pairs as refreshPlayIcon.
        if (nightMode) {
            playIcon.setImageDrawable(activity.getResources().getDrawable(isPlaying ? R.drawable.selector_ic_radiostation_day_player : R.drawable.selector_ic_radiostation_day_playstop));
        } else {
            playIcon.setImageDrawable(activity.getResources().getDrawable(isPlaying ? R.drawable.selector_ic_radiostation_night_play : R.drawable.selector_ic_radiostation_night_playstop));
        }
    }

    /**
     * @return 当前是否处于夜间模式
     */
    public boolean isNightMode() {
        return nightMode;
    }
}
