/*
 * Builds the menu rows of the "我的" page as name-and-icon items in a fixed order. First come nine
 * entries, then the WeChat binding row when its check passes, then settings and help. Because rows
 * are matched elsewhere by name, the strings here act as keys.
 */
package com.alvalia.kt.ktandroid.aui.my.data;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.my.MyDataItem;

import java.util.ArrayList;
import java.util.List;

/**
 * “我的”页面的菜单。MyFragment 按名称分发点击，名称改动需同时改那里的 case
 */
public class MyMenuData {

    /**
     * 每次调用都新建列表；“绑定微信”只在已登录且未绑定微信时出现
     */
    public static List<MyDataItem> getItems() {
        List<MyDataItem> items = new ArrayList<>();
        items.add(new MyDataItem("我的消息", R.drawable.icon_my_message));
        items.add(new MyDataItem("我的喜欢", R.drawable.icon_my_like));
        items.add(new MyDataItem("我的关注", R.drawable.icon_my_follow));
        items.add(new MyDataItem("历史记录", R.drawable.icon_my_history));
        items.add(new MyDataItem("我的下载", R.drawable.icon_my_download));
        items.add(new MyDataItem("任务中心", R.drawable.icon_my_task_center));
        items.add(new MyDataItem("优惠券", R.drawable.icon_my_coupon));
        items.add(new MyDataItem("邀请码", R.drawable.icon_my_invite_code));
        items.add(new MyDataItem("兑换码", R.drawable.icon_my_exchange_code));
        // Checked on each call, so the list reflects the login and binding state at that moment. A
        // logged-in user without WeChat gets 12 rows; everyone else gets 11.
        if (UserInfoUtil.isLogin() && !UserInfoUtil.isWxBound()) {
            items.add(new MyDataItem("绑定微信", R.drawable.icon_my_bind_wx));
        }
        items.add(new MyDataItem("设置", R.drawable.icon_my_setting));
        items.add(new MyDataItem("帮助反馈", R.drawable.icon_my_feedback));
        return items;
    }
}
