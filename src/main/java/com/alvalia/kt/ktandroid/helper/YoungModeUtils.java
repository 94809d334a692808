/*
 * Switches the app into and out of teen mode and stores teen-mode usage time. Entering clears
 * playback, disables push, stores user_mode 1 and starts YoungModeService. Exiting re-enables
 * push, stores 0 and stops the service. Both paths then restart the bookshelf switcher and post a
 * YongModeRefreshEvent. The duration helpers keep two string entries under one class-wide lock.
 */
package com.alvalia.kt.ktandroid.helper;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.aui.bookshelf.presenter.YoungModeBookshelfSwitcher;
import com.alvalia.kt.ktandroid.eventbean.YongModeRefreshEvent;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.push.PushManager;
import com.alvalia.kt.ktandroid.service.youngmode.YoungModeService;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 青少年模式 缓存的key
 *
 * YOUNG_MODE_ALREADY_USE_TM   已使用时长
 * YOUNG_MODE_ALREADY_USE_WTM  最后一次保存已使用时长的时间戳
 */
public class YoungModeUtils {
    /**
     * 退出青少年模式
     */
    public static void exitYoungMode(){
        PushManager.getInstance().enable();
        UserInfoUtil.setUserMode(0);
        YoungModeService.stopYoungMode();
        YoungModeService.setYoungMode(false);
        YoungModeBookshelfSwitcher.start(BaseApplication.mAppContext);

        //发事件给便于各个界面刷新
        EventBus.getDefault().post(new YongModeRefreshEvent());

    }

    /**
     * 进入青少年模式 清空播放列表  书架置换
     */
    public static void enterYoungMode(){
        // Playback is stopped and the list emptied before the mode changes.
        clearYoungModeData();
        PushManager.getInstance().disable();
        // The mode is stored before the switcher starts and the event is posted, so code reacting
        // to either reads the new value through isYoungMode.
        UserInfoUtil.setUserMode(1);
        YoungModeService.startYoungMode();
        YoungModeService.setYoungMode(true);
        YoungModeBookshelfSwitcher.start(BaseApplication.mAppContext);
        //发事件给便于各个界面刷新
        EventBus.getDefault().post(new YongModeRefreshEvent());
    }

    public static void clearYoungModeData() {
        PlayerController.stop();
        PlayerController.setMusicList(new ArrayList<>());
    }

    /**
     * 判断是否为青少年模式
     */
    public static boolean isYoungMode() {
        return UserInfoUtil.isYoungMode();
    }

    /**
     * 已经使用的时间
     */
    public static void saveUsedDuration(long value){
        synchronized (YoungModeUtils.class) {
            try {
                // Both values are stored as decimal strings. The timestamp is taken at save time,
                // not passed in.
                PrefUtils.putValue("YOUNG_MODE_ALREADY_USE_TM", value + "");
                PrefUtils.putValue("YOUNG_MODE_ALREADY_USE_WTM", System.currentTimeMillis() + "");
            } catch (Exception e) {
                AppLogger.logError("YongModeUtils", "save exp is:" + e.getMessage());
            }
        }
    }

    /**
     * @param isTime  true:已经使用的时间
     *                false:最后一次使用的时间
     */
    public static long getUsedDuration(boolean isTime) {
        synchronized (YoungModeUtils.class) {
            long result = 0;
            try {
                String s = isTime ? PrefUtils.getString("YOUNG_MODE_ALREADY_USE_TM") : PrefUtils.getString("YOUNG_MODE_ALREADY_USE_WTM");
                // A missing or non-numeric entry makes parseLong throw; the error is logged and 0
                // is returned. A stored "120000" returns 120000.
                result = Long.parseLong(s);
            } catch (Exception e) {
                AppLogger.logError("YongModeUtils", "get exp is:" + e.getMessage());
            }
            return result;
        }
    }
}
