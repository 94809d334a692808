/*
 * Builds the generic instruction group used on any phone not detected as Huawei. It holds a single
 * untitled item listing manual steps: lock the app, enable auto-start, whitelist it and remove it
 * from sleep tools. The group is built once in the constructor and returned unchanged by getInfo.
 */
package com.alvalia.kt.ktandroid.aui.keeplive.vendor;

import android.content.Context;
import android.content.Intent;

import com.alvalia.kt.ktandroid.aui.keeplive.KeepLiveHelper;
import com.alvalia.kt.ktandroid.aui.keeplive.model.KeepLiveGroup;
import com.alvalia.kt.ktandroid.aui.keeplive.model.KeepLiveItem;
import com.alvalia.kt.util.util.AppInfo;

import java.util.ArrayList;

public class OtherKeepLiveHelper extends KeepLiveHelper {

    public OtherKeepLiveHelper(Context context, boolean enabled) {
        super(context, enabled);
        buildInfo();
    }

    private KeepLiveGroup info;

    private void buildInfo() {

        info = new KeepLiveGroup();
        info.phoneName = "其他手机";
        info.title = "其他手机设置方法";
        info.items = new ArrayList<>();
        // Here enabled is set on the group, while the item's own enabled flag is not set at all.
        info.enabled = enabled;


        KeepLiveItem notificationItem = new KeepLiveItem();
        notificationItem.title = "";
        notificationItem.content = " 1.在最近打开的程序页面中锁定" + AppInfo.getAppName() + ";\n" +
                "2.在安全中心或手机设置中找到自启动管理，然后找到" + AppInfo.getAppName() + "，并打开开关;\n" +
                "3.在安全中心或手机设置中将" + AppInfo.getAppName() + "加入其白名单;\n" +
                "4.若手机中安装了相关的应用休眠工具，如绿色守护、自启管家等应用，则需要将" + AppInfo.getAppName() + "从这些休眠应用列表中删除。";
        // An empty intent, so tapping this item opens nothing and startSafely logs the failed
        // start.
        notificationItem.intent = new Intent();

        info.items.add(notificationItem);
    }

    @Override
    public KeepLiveGroup getInfo() {
        return info;
    }
}
