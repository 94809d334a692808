/*
 * Renders the header panel of a personal "mine" screen, showing avatar, nickname, signature, an
 * unread-message badge, two VIP icons, listening time and read count, and sends taps to login or
 * to the matching screen. Every constructor calls initView, which inflates the layout, finds the
 * child views and registers this view as their click listener. The caller then passes data to
 * setDataAndShow, which stores it with the host activity, fills the views according to login
 * state, and finally applies the big-VIP visibility rule. onClick reads the same stored data and
 * the hasNewMsg flag, so the badge state set while rendering decides whether a tap on messages
 * also sends a read request.
 */
package com.alvalia.kt.ktandroid.widget.mine;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.dialog.MineSignInDayDialog;
import com.alvalia.kt.ktandroid.aui.mymessage.MyMessageActivity;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.settting.SettingActivity;
import com.alvalia.kt.ktandroid.aui.vip.VipBuyDetailActivity;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.helper.FontUtils;
import com.alvalia.kt.ktandroid.task.my.MessageRead;
import com.alvalia.kt.ktandroid.task.my.MessageReadTask;
import com.alvalia.kt.ktandroid.task.my.newmine.MineChoseInfo;
import com.alvalia.kt.ktandroid.widget.TextSemibold;
import com.alvalia.kt.util.util.SpanUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MyInformationView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout ral_personal_center_setting;
    private TextView tv_personal_center_homepage;
    private TextView tv_personal_center_share;
    private TextView tv_personal_center_listen_time;
    private TextView tv_personal_center_read_count;
    private TextView tv_personal_center_msg;
    private RelativeLayout ll_personal_center_msg;
    private TextSemibold tv_personal_center_login;
    private TextView tv_personal_center_autograph;
    private ImageView img_personal_center_vip;
    private ImageView img_personal_center_listen_vip;

    private ImageView iv_fragment_mine_setting;
    private ImageView tv_personal_center_avatar;
    private ImageView iv_fragment_mine_service;

    /**
     * Null until setDataAndShow runs; rendering and the share tap both check it before use.
     */
    private MineChoseInfo mineChoseInfo;
    /**
     * Host activity kept only to show the share dialog from onClick.
     */
    private FragmentActivity activity;


    public MyInformationView(@NonNull Context context) {
        super(context);
        initView();
    }

    public MyInformationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyInformationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Can be called again to refresh. showHideBigVip must run last because it overrides the VIP
     * icon visibility that showUserInfoViews set from isVip.
     */
    public void setDataAndShow(MineChoseInfo mineChoseInfo, FragmentActivity activity) {
        this.mineChoseInfo = mineChoseInfo;
        this.activity = activity;
        showUserInfoViews();
        showHideBigVip();
    }

    /**
     * True only while the badge is shown. Set during rendering and cleared on a message tap, so
     * the read request is sent at most once per shown badge.
     */
    private boolean hasNewMsg;

    /**
     * Takes one of three paths: logged in with data fills every view, logged in without data shows
     * "-" placeholders, and logged out resets the views to defaults.
     */
    private void showUserInfoViews() {
        if (UserInfoUtil.isLogin()) {
            if (mineChoseInfo != null) {
                // Server values are written into the UserInfoUtil cache first, and the avatar and
                // nickname are then read back from that cache at 96 and 158, so what is shown is
                // the cached value.
                UserInfoUtil.setAvatar(mineChoseInfo.userInfo.avatar);
                if (mineChoseInfo.userInfo.nickNameAudit) {
                    UserInfoUtil.setAuditNickName(mineChoseInfo.userInfo.nickName);
                } else {
                    UserInfoUtil.setNickName(mineChoseInfo.userInfo.nickName);
                }
                UserInfoUtil.setSignature(mineChoseInfo.userInfo.signature);
                ImageLoaderUtils.loadWithPlaceholder(getContext(), UserInfoUtil.getAvatar(), tv_personal_center_avatar, R.drawable.default_head_pic_150_150);
                // A count of 0 hides the badge. 1 to 9 shows the number on one background, 10 to
                // 99 shows it on the other, and above 99 shows "99+"; for example, 150 gives "99+"
                // on the 10-and-over background.
                if (mineChoseInfo.userInfo.unReadNotificationCount == 0) {
                    tv_personal_center_msg.setVisibility(GONE);
                    hasNewMsg = false;
                } else {
                    tv_personal_center_msg.setVisibility(VISIBLE);
                    if (mineChoseInfo.userInfo.unReadNotificationCount > 99) {
                        tv_personal_center_msg.setText("99+");
                    } else {
                        tv_personal_center_msg.setText(String.valueOf(mineChoseInfo.userInfo.unReadNotificationCount));
                    }
                    if (mineChoseInfo.userInfo.unReadNotificationCount > 9) {
                        tv_personal_center_msg.setBackground(getResources().getDrawable(R.drawable.bg_mine_msg_count));
                    } else {
                        tv_personal_center_msg.setBackground(getResources().getDrawable(R.drawable.bg_app_msg_count));
                    }
                    hasNewMsg = true;
                }
                // When the user is not VIP the icon is hidden here, so the "off" image set on the
                // next line appears only if showHideBigVip later makes the icon visible.
                img_personal_center_vip.setVisibility(mineChoseInfo.userInfo.isVip ? VISIBLE : GONE);
                img_personal_center_vip.setImageResource(mineChoseInfo.userInfo.isVip ? R.drawable.ic_vip_on : R.drawable.ic_vip_off);
                img_personal_center_listen_vip.setImageResource(mineChoseInfo.userInfo.isAudioVip ?
                        R.drawable.ic_mine_audio_vip : R.drawable.ic_mine_not_audio_vip);
                SpannableStringBuilder listenTime;
                // If both hours and minutes are zero or less, the text is a single "0" with the
                // minute unit.
                if (mineChoseInfo.readModel.readHours <= 0 && mineChoseInfo.readModel.readMinutes <= 0) {
                    listenTime = new SpanUtils()
                            .append("0")
                            .setFontSize(20, true)
                            .append("分")
                            .setFontSize(12, true)
                            .create();
                } else {
                    // Each part with a value above zero adds its number at size 20, a 3-space gap
                    // and its unit at size 12; parts at zero add only empty text. For example, 2
                    // hours and 0 minutes gives "2   时", and 0 hours and 45 minutes gives "45
                    // 分".
                    listenTime = new SpanUtils()
                            .append(mineChoseInfo.readModel.readHours > 0 ? String.valueOf(mineChoseInfo.readModel.readHours) : "")
                            .setFontSize(20, true)
                            .appendSpace(mineChoseInfo.readModel.readHours > 0 ? 3 : 0)
                            .append(mineChoseInfo.readModel.readHours > 0 ? "时" : "")
                            .setFontSize(12, true)
                            .append(mineChoseInfo.readModel.readMinutes > 0 ? String.valueOf(mineChoseInfo.readModel.readMinutes) : "")
                            .setFontSize(20, true)
                            .appendSpace(mineChoseInfo.readModel.readMinutes > 0 ? 3 : 0)
                            .append(mineChoseInfo.readModel.readMinutes > 0 ? "分" : "")
                            .setFontSize(12, true)
                            .create();
                }
                tv_personal_center_listen_time.setText(listenTime);

                // The count is always shown, but the gap before the unit is added only when the
                // count is positive: 5 gives "5   本" and 0 gives "0本".
                SpannableStringBuilder readBook = new SpanUtils()
                        .append(String.valueOf(mineChoseInfo.readModel.readCount))
                        .setFontSize(20, true)
                        .appendSpace(mineChoseInfo.readModel.readCount <= 0 ? 0 : 3)
                        .append("本")
                        .setFontSize(12, true)
                        .create();
                tv_personal_center_read_count.setText(readBook);

                if (mineChoseInfo.userInfo != null) {
                    tv_personal_center_autograph.setText(mineChoseInfo.userInfo.text);
                }
            } else {
                // Logged in but no data yet: only the two stats get placeholders, and the avatar,
                // badge and VIP icons keep whatever they showed before.
                tv_personal_center_listen_time.setText("-");
                tv_personal_center_read_count.setText("-");
            }
            // Runs for both logged-in paths, so the cached nickname is shown even before data
            // arrives.
            tv_personal_center_login.setFakeBoldTextStr(UserInfoUtil.getNickName());
            // The share text is coloured here only when logged in; the logged-out branch greys it,
            // matching onClick, which ignores share taps when logged out.
            tv_personal_center_share.setTextColor(getContext().getResources().getColor(R.color.color_6eb8ff));
        } else {
            // Logged out: the nickname slot shows a login/register prompt, the avatar falls back
            // to the default image, the badge and its flag are cleared, and the listen-VIP icon is
            // forced visible with the non-member image.
            tv_personal_center_login.setFakeBoldTextStr("登录/注册");
            if (mineChoseInfo != null && mineChoseInfo.userInfo != null) {
                tv_personal_center_autograph.setText(mineChoseInfo.userInfo.text);
            }
            tv_personal_center_avatar.setImageResource(R.drawable.default_head_pic_100_100);
            tv_personal_center_msg.setVisibility(GONE);
            hasNewMsg = false;
            img_personal_center_vip.setVisibility(GONE);
            img_personal_center_listen_vip.setVisibility(VISIBLE);
            img_personal_center_listen_vip.setImageResource(R.drawable.ic_mine_not_audio_vip);
            tv_personal_center_share.setTextColor(getContext().getResources().getColor(R.color.color_d2d2d2));
            tv_personal_center_listen_time.setText("-");
            tv_personal_center_read_count.setText("-");
        }
    }

    /**
     * The layout is inflated with attachToRoot set to true, so its children become children of
     * this view. Every tappable child is bound to this listener, and a custom font is applied to
     * the two stat views.
     */
    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_personal_center_personal_information, this, true);
        ral_personal_center_setting = (RelativeLayout) view.findViewById(R.id.ral_personal_center_setting);
        tv_personal_center_homepage = (TextView) view.findViewById(R.id.tv_personal_center_homepage);
        tv_personal_center_homepage.setOnClickListener(this);
        tv_personal_center_share = (TextView) view.findViewById(R.id.tv_personal_center_share);
        tv_personal_center_share.setOnClickListener(this);
        tv_personal_center_listen_time = (TextView) view.findViewById(R.id.tv_personal_center_listen_time);
        tv_personal_center_read_count = (TextView) view.findViewById(R.id.tv_personal_center_read_count);
        FontUtils.applyFont(tv_personal_center_listen_time, getContext());
        FontUtils.applyFont(tv_personal_center_read_count, getContext());
        tv_personal_center_msg = (TextView) view.findViewById(R.id.tv_personal_center_msg);
        ll_personal_center_msg = (RelativeLayout) view.findViewById(R.id.ll_personal_center_msg);
        ll_personal_center_msg.setOnClickListener(this);
        tv_personal_center_login = (TextSemibold) view.findViewById(R.id.tv_personal_center_login);
        tv_personal_center_login.setOnClickListener(this);
        tv_personal_center_autograph = (TextView) view.findViewById(R.id.tv_personal_center_autograph);
        tv_personal_center_autograph.setOnClickListener(this);
        img_personal_center_vip = (ImageView) view.findViewById(R.id.img_personal_center_vip);
        img_personal_center_vip.setOnClickListener(this);
        img_personal_center_listen_vip = (ImageView) view.findViewById(R.id.img_personal_center_listen_vip);
        img_personal_center_listen_vip.setOnClickListener(this);

        iv_fragment_mine_setting = (ImageView) view.findViewById(R.id.iv_fragment_mine_setting);
        iv_fragment_mine_setting.setOnClickListener(this);
        iv_fragment_mine_service = (ImageView) view.findViewById(R.id.iv_fragment_mine_service);
        iv_fragment_mine_service.setOnClickListener(this);
        tv_personal_center_avatar = (ImageView) view.findViewById(R.id.tv_personal_center_avatar);
        tv_personal_center_avatar.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A rapid repeat tap is still reported to the tracker but does nothing else. The tracking
        // call appears on both exits, so every click is reported once.
        if (ClickFilter.isRapidClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Most cases send a logged-out user to login and stop there. A logged-in user gets the
        // target screen, followed by a tracking event labelled with the entry point.
        switch (view.getId()) {
            case R.id.iv_fragment_mine_service:
                if (!UserInfoUtil.isLogin()) {
                    LoginHelper.launchLogin(getContext(), false);
                    break;
                }
                WebViewActivity.launch(getContext(), ApiPaths.CUSTOMER_SERVICE_URL, "联系客服");
                SensorsEventTracker.trackVipBuyView("客服", UserInfoUtil.getVipStateForTrack(), UserInfoUtil.getUserStateForTrack());
                break;
            case R.id.iv_fragment_mine_setting:
                if (!UserInfoUtil.isLogin()) {
                    LoginHelper.launchLogin(getContext(), false);
                    break;
                }
                SettingActivity.launch(getContext());
                SensorsEventTracker.trackVipBuyView("设置", UserInfoUtil.getVipStateForTrack(), UserInfoUtil.getUserStateForTrack());
                break;
            case R.id.tv_personal_center_avatar:
                if (!UserInfoUtil.isLogin()) {
                    LoginHelper.launchLogin(getContext(), false);
                    break;
                }
                PersonalHomeActivity.launch(getContext(), UserInfoUtil.getUserId() + "");
                SensorsEventTracker.trackVipBuyView("个人主页入口", UserInfoUtil.getVipStateForTrack(), UserInfoUtil.getUserStateForTrack());
                break;
            // The nickname and the signature behave like the avatar and open the user's own home
            // page, but they report a different tracking label.
            case R.id.tv_personal_center_login:
            case R.id.tv_personal_center_autograph:
                if (!UserInfoUtil.isLogin()) {
                    LoginHelper.launchLogin(getContext(), false);
                    break;
                }
                PersonalHomeActivity.launch(getContext(), UserInfoUtil.getUserId() + "");
                SensorsEventTracker.trackVipBuyView("登录|注册", UserInfoUtil.getVipStateForTrack(), UserInfoUtil.getUserStateForTrack());
                break;

            // Both VIP icons open the same purchase screen, with last argument 1 here and 0 for
            // the listen icon, and both report identical click events.
            case R.id.img_personal_center_vip:
                if (!UserInfoUtil.isLogin()) {
                    LoginHelper.launchLogin(getContext(), false);
                } else {
                    VipBuyDetailActivity.launch(getContext(), "", 1);
                    EventReporter.getInstance(getContext()).saveCommonClickEvent("mine", "vipClick", "1", "");
                    SensorsEventTracker.trackVipBuyView("icon点击", UserInfoUtil.getVipStateForTrack(), UserInfoUtil.getUserStateForTrack());
                }
                break;

            case R.id.img_personal_center_listen_vip:
                if (!UserInfoUtil.isLogin()) {
                    LoginHelper.launchLogin(getContext(), false);
                } else {
                    VipBuyDetailActivity.launch(getContext(), "", 0);
                    EventReporter.getInstance(getContext()).saveCommonClickEvent("mine", "vipClick", "1", "");
                    SensorsEventTracker.trackVipBuyView("icon点击", UserInfoUtil.getVipStateForTrack(), UserInfoUtil.getUserStateForTrack());
                }
                break;

            case R.id.ll_personal_center_msg:
                if (!UserInfoUtil.isLogin()) {
                    LoginHelper.launchLogin(getContext(), false);
                    break;
                } else {
                    // The badge is hidden and the read request is sent as soon as the list opens,
                    // without waiting for the request's result.
                    MyMessageActivity.launch(getContext());
                    if (hasNewMsg) {
                        requestMsgRead();
                        tv_personal_center_msg.setVisibility(GONE);
                        hasNewMsg = false;
                    }
                    SensorsEventTracker.trackVipBuyView("消息", UserInfoUtil.getVipStateForTrack(), UserInfoUtil.getUserStateForTrack());
                }
                break;

            case R.id.tv_personal_center_homepage:
                if (!UserInfoUtil.isLogin()) {
                    LoginHelper.launchLogin(getContext(), false);
                    break;
                }
                PersonalHomeActivity.launch(getContext(), String.valueOf(UserInfoUtil.getUserId()));
                break;
            // Unlike the other entries, a logged-out tap does nothing at all. The sign-in day
            // dialog needs the read model, the user info and the activity stored by
            // setDataAndShow.
            case R.id.tv_personal_center_share:
                if (!UserInfoUtil.isLogin()) {
                    break;
                }
                if (mineChoseInfo != null && mineChoseInfo.readModel != null && mineChoseInfo.userInfo != null) {
                    SensorsEventTracker.trackVipBuyView("分享", UserInfoUtil.getVipStateForTrack(), UserInfoUtil.getUserStateForTrack());
                    MineSignInDayDialog.newInstance(mineChoseInfo.readModel, mineChoseInfo.userInfo.text).show(activity);
                }
                break;
            default:
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Sends a one-off read request with no callback here, so a failure leaves the badge hidden
     * locally.
     */
    public void requestMsgRead() {
        new MessageReadTask(getContext(), null, MessageRead.class).execute();
    }

    /**
     * Public, so it can be called alone. It also runs after the logged-out branch, so it can make
     * the VIP icon visible again even though that branch hid it.
     */
    public void showHideBigVip() {
        img_personal_center_vip.setVisibility(UserInfoUtil.isShowBigVip() ? VISIBLE : GONE);
    }

}
