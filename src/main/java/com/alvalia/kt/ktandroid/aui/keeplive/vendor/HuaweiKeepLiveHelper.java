/*
 * Builds the fixed four-step instruction group for Huawei devices, covering notification
 * permission, auto-start management, power management and app locking. All four items are built
 * once in the constructor, each copying the enabled flag, and getInfo returns that same group on
 * every call. Items that can open a screen carry an intent, either to the app's own details page
 * in system settings or to explicit components in the Huawei system manager. The lock step carries
 * an empty intent because it is done by hand from the recent apps screen.
 */
package com.alvalia.kt.ktandroid.aui.keeplive.vendor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.alvalia.kt.ktandroid.aui.keeplive.KeepLiveHelper;
import com.alvalia.kt.ktandroid.aui.keeplive.model.KeepLiveGroup;
import com.alvalia.kt.ktandroid.aui.keeplive.model.KeepLiveItem;
import com.alvalia.kt.util.util.AppInfo;

import java.util.ArrayList;

public class HuaweiKeepLiveHelper extends KeepLiveHelper {

    public HuaweiKeepLiveHelper(Context context, boolean enabled) {
        super(context, enabled);
        // buildInfo reads enabled and appContext, so it must run after super has set them.
        buildInfo();
    }

    private KeepLiveGroup info;

    private void buildInfo() {
        info = new KeepLiveGroup();
        info.phoneName = "HUAWEI";
        info.title = "华为EMUI设置方法";
        info.items = new ArrayList<>();

        KeepLiveItem notificationItem = new KeepLiveItem();
        notificationItem.enabled = enabled;
        notificationItem.title = "一、通知权限";
        notificationItem.content = "1.开启通知后，第一时间收到每日精选热门内容、互动关注、点赞评论、购买内容更新通知。此外，开启通知权限可以防止后台收听被关闭，避免收听中断，强烈建议开启\n";
        notificationItem.intent = new Intent();
        notificationItem.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationItem.intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI naming this app makes the details page open on its own entry.
        notificationItem.intent.setData(Uri.fromParts("package", appContext.getPackageName(), null));

        KeepLiveItem selfStartItem = new KeepLiveItem();
        selfStartItem.enabled = enabled;
        selfStartItem.title = "二、自启动管理";
        selfStartItem.content = "1.打开手机管家;\n" +
                "2.选择启动管理,点击进入;\n" +
                "3.找到" + AppInfo.getAppName() + "，并将开关置为关闭状态;\n" +
                "4.选择批量手动管理,点击进入;\n" +
                "5.找到" + AppInfo.getAppName() + "将自启动、关联启动、后台活动全部勾选。若按照以上方法无法设置，请尝试按照如下步骤进行设置: \n" +
                "1.打开手机的系统设置; \n" +
                "2.选择权限管理，点击进入;\n" +
                "3.选择自启动管理，点击进入;\n" +
                "4.找到" + AppInfo.getAppName() + "，并打开开关。";
        selfStartItem.intent = new Intent();
        // This is an explicit component in the Huawei system manager; if that activity is absent
        // on the device, starting it throws and startSafely logs the error.
        selfStartItem.intent.setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));

        KeepLiveItem powerItem = new KeepLiveItem();
        powerItem.enabled = enabled;
        powerItem.title = "三、电源管理";
        powerItem.content = "1.打开手机的系统设置;\n" +
                "2.选择高级设置，点击进入;\n" +
                "3.选择电池管理，点击进入;\n" +
                "4.选择受保护应用;\n" +
                "5.找到" + AppInfo.getAppName() + "，并打开开关。" +
                "若EMUI版本较新，则无需设置此项。";
        powerItem.intent = new Intent();
        powerItem.intent.setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.optimize.process.ProtectActivity"));

        KeepLiveItem lockItem = new KeepLiveItem();
        lockItem.enabled = enabled;
        lockItem.title = "四、锁定应用";
        lockItem.content = "1.点击菜单键，进入最近打开的程序页面\n" +
                "2.将" + AppInfo.getAppName() + "App下拉在App卡片上方出现锁定的标志即可。";
        // No action or component is set, so starting it finds no activity; the user carries out
        // this step by hand as the text describes.
        lockItem.intent = new Intent();

        // Insertion order sets the order of the items in the list the activity shows.
        info.items.add(notificationItem);
        info.items.add(selfStartItem);
        info.items.add(powerItem);
        info.items.add(lockItem);
    }

    @Override
    public KeepLiveGroup getInfo() {
        return info;
    }
}
