/*
 * Maps taps on the young-mode personal page to actions: profile areas by view id, and shelf cells
 * and menu rows by label text. Most targets check UserInfoUtil.isLoggedIn and call
 * LoginHelper.startWxLogin when the user is logged out. Only the three agreement pages open
 * without that check. Ids or labels with no case fall to default and do nothing.
 */
package com.alvalia.kt.ktandroid.aui.young.mine;

import android.content.Context;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.favorite.FavoriteActivity;
import com.alvalia.kt.ktandroid.aui.feedback.FeedbackActivity;
import com.alvalia.kt.ktandroid.aui.followandfans.FollowAndFansActivity;
import com.alvalia.kt.ktandroid.aui.history.HistoryActivity;
import com.alvalia.kt.ktandroid.aui.settting.SettingActivity;
import com.alvalia.kt.ktandroid.aui.shelf.YoungShelfActivity;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;

public class YoungMineNavigator {
    /**
     * 个人中心界面<br/>
     * 个人信息部分界面跳转
     */
    public static void navigateFromMine(Context context,int id) {
        // The three profile-header ids never open a screen. Logged-out users are sent to login,
        // and logged-in users get a toast saying the feature is unavailable in young mode.
        switch (id) {
            case R.id.tv_personal_center_login:
            case R.id.tv_personal_center_avatar:
            case R.id.tv_personal_center_autograph:
                if (!UserInfoUtil.isLoggedIn())
                    LoginHelper.startWxLogin(context, false);
                else
                    ToastUtil.show(context,"青少年模式下无法使用该功能");
                break;
            case R.id.iv_fragment_mine_setting:
                if (!UserInfoUtil.isLoggedIn())
                    LoginHelper.startWxLogin(context, false);
                else
                    SettingActivity.launch(context);
                break;
            // The follow and fans areas both open FollowAndFansActivity with the current uid and
            // differ only in the last argument: 0 for follow, 2 for fans.
            case R.id.personal_center_follow_left:
                if (!UserInfoUtil.isLoggedIn())
                    LoginHelper.startWxLogin(context, false);
                else
                    FollowAndFansActivity.launch(context, String.valueOf(UserInfoUtil.getUid()), 0);
                break;
            case R.id.personal_center_like_left:
                if (!UserInfoUtil.isLoggedIn())
                    LoginHelper.startWxLogin(context, false);
                else
                    FavoriteActivity.launch(context);
                break;
            case R.id.personal_center_fans_left:
                if (!UserInfoUtil.isLoggedIn())
                    LoginHelper.startWxLogin(context, false);
                else
                    FollowAndFansActivity.launch(context, String.valueOf(UserInfoUtil.getUid()), 2);
                break;
            default:
                break;
        }
    }

    /**
     * 个人中心界面<br/>
     * 书架、历史记录界面跳转
     */
    public static void navigateShelfOrHistory(Context context,String name){
        // Switches on the display label, so the cases must equal the strings in getShelfItems. A
        // null name throws NullPointerException, as any String switch does.
        switch (name) {
            case "我的书架":
                if (!UserInfoUtil.isLoggedIn())
                    LoginHelper.startWxLogin(context, false);
                else
                    YoungShelfActivity.launch(context);
                break;
            case "历史记录":
                // Same rule as the shelf case, with the condition written the other way round.
                if (UserInfoUtil.isLoggedIn())
                    HistoryActivity.launch(context);
                else
                    LoginHelper.startWxLogin(context, false);
                break;
            default:
                break;
        }
    }

    /**
     * 个人中心界面<br/>
     * 协议相关界面跳转
     */
    public static void navigateFromMenu(Context context,String nickName) {
        //协议列表(意见反馈、用户协议、隐私政策等)
        switch (nickName) {
            // Cases must equal the labels built in getMenuItems. Contact and feedback need login;
            // contact opens the customer-service URL in WebViewActivity.
            case "联系客服":
                if (!UserInfoUtil.isLoggedIn())
                    LoginHelper.startWxLogin(context, false);
                else
                    WebViewActivity.launch(context, ApiPaths.CUSTOMER_SERVICE_URL, "联系客服");
                break;
            case "意见反馈":
                if (!UserInfoUtil.isLoggedIn())
                    LoginHelper.startWxLogin(context, false);
                else
                    FeedbackActivity.launch(context, null);
                break;
            // The three agreement pages open in WebViewActivity without a login check, each with
            // its URL from ApiPaths and a fixed page title.
            case "隐私政策":
                WebViewActivity.launch(context, ApiPaths.PRIVACY_POLICY_URL, "星河阅读隐私权政策");
                break;
            case "用户协议":
                WebViewActivity.launch(context, ApiPaths.USER_AGREEMENT_URL, "星河阅读使用协议");
                break;
            case "社群协议":
                WebViewActivity.launch(context, ApiPaths.COMMUNITY_AGREEMENT_URL, "社群功能使用协议");
                break;
            default:
                break;
        }
    }

}
