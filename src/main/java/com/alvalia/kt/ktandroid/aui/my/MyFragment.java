/*
 * Runs the "我的" tab: a RecyclerView of menu rows under a header that holds the user's info,
 * sign-in and points rows, and a slider of activity banners. onViewCreated creates the presenter
 * and the views, then starts four loads. Presenter results come back through onSuccess, which
 * picks a branch by the tag string the request was sent with. Points and WeChat binding use tasks
 * with inline listeners instead. EventBus events for login, profile edits, points changes and the
 * WeChat auth code re-run the same refreshes, and most clicks send a logged-out user to
 * WxLoginActivity first.
 */
package com.alvalia.kt.ktandroid.aui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hazz.kotlinmvp.base.BaseFragment;
import com.alvalia.kt.corelibrary.dialog.LoadingDialog;
import com.alvalia.kt.ktandroid.music.d.ClickThrottle;
import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.corelibrary.util.Logger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.util.util.ScreenUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.TestActivity;
import com.alvalia.kt.ktandroid.aui.codeexchange.CodeExchangeActivity;
import com.alvalia.kt.ktandroid.aui.coupon.mycoupon.MyCouponActivity;
import com.alvalia.kt.ktandroid.aui.download.NewDownloadActivity;
import com.alvalia.kt.ktandroid.aui.favorite.FavoriteActivity;
import com.alvalia.kt.ktandroid.aui.followandfans.FollowAndFansActivity;
import com.alvalia.kt.ktandroid.aui.helpforfeedback.HelpForFeedbackActivity;
import com.alvalia.kt.ktandroid.aui.history.HistoryActivity;
import com.alvalia.kt.ktandroid.aui.login.WxLoginActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.my.adapter.MyFragmentAdapter;
import com.alvalia.kt.ktandroid.aui.my.data.MyMenuData;
import com.alvalia.kt.ktandroid.aui.my.mvp.presenter.MyPresenter;
import com.alvalia.kt.ktandroid.aui.my.mvp.presenter.impl.MyPresenterImpl;
import com.alvalia.kt.ktandroid.aui.mymessage.MyMessageActivity;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.personalinfo.PersonalInformationActivity;
import com.alvalia.kt.ktandroid.aui.personalinfo.view.IBaseView;
import com.alvalia.kt.ktandroid.aui.settting.SettingActivity;
import com.alvalia.kt.ktandroid.aui.taskcenter.TaskCenterActivity;
import com.alvalia.kt.ktandroid.aui.webview.ShareWebviewActivity;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;
import com.alvalia.kt.ktandroid.event.InfoUpdateEvent;
import com.alvalia.kt.ktandroid.event.PointsChangedEvent;
import com.alvalia.kt.ktandroid.event.WxCodeEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.util.PreferenceUtil;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.util.AppInitializer;
import com.alvalia.kt.ktandroid.model.my.MyDataItem;
import com.alvalia.kt.ktandroid.sdk.SDKEventUtil;
import com.alvalia.kt.ktandroid.task.bindwx.BindWxByPhoneTask;
import com.alvalia.kt.ktandroid.task.login.LoginResult;
import com.alvalia.kt.ktandroid.task.my.ActivityBannerResult;
import com.alvalia.kt.ktandroid.task.my.SafeActivityBanner;
import com.alvalia.kt.ktandroid.task.my.SelfCenterResult;
import com.alvalia.kt.ktandroid.task.userpoints.GetUserPendPointsTask;
import com.alvalia.kt.ktandroid.task.userpoints.UserPointsResult;
import com.alvalia.kt.ktandroid.widget.BannerSlider;
import com.alvalia.kt.ktandroid.widget.autoScrollViewPager.AutoScrollViewPager;
import com.alvalia.kt.util.util.ByteUnitUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */

public class MyFragment extends BaseFragment implements View.OnClickListener, OnItemClickListener, IBaseView<Object> {

    /**
     * Must be assigned before createHeaderView runs, because the header is inflated against this
     * view's parent.
     */
    private RecyclerView recyclerView;
    /**
     * Its data list holds the menu rows; setMessageCount and getMessageCount find the message row
     * by its name, so the unread badge lives only in this list.
     */
    private MyFragmentAdapter myAdapter;

    /**
     * Filled by updateUserInfo from cached user data, and the nickname again from the "msg_count"
     * result.
     */
    private TextView nicknameView, personalInfoView; //用户信息
    /**
     * Before Lollipop, createHeaderView points this field at the alternate avatar image, so every
     * later avatar load goes to whichever view is visible.
     */
    private ImageView headImageView; //头像
    private CardView headCardView;

    /**
     * Set only when the host is MainActivity, otherwise it stays null; it is passed to every
     * presenter call and used as the Intent context in openActivityWithDelay.
     */
    private MainActivity mainActivity;

    /**
     * Created in onViewCreated; each request carries a tag that comes back in onSuccess or
     * onFailure.
     */
    private MyPresenter presenter;

    /*活动相关*/
    private View bannerLayout; //banner外框
    /**
     * Built in createHeaderView around the header's pager and indicator views.
     */
    private BannerSlider bannerSlider;
    /**
     * Kept in the same order as the image URLs given to the slider, so the click position indexes
     * straight into this list.
     */
    private List<SafeActivityBanner> activityBanners;

    /**
     * Shown only while the WeChat binding task runs.
     */
    private LoadingDialog loadingDialog;

    /*签到与赚积分*/
    private TextView daySignView;
    /**
     * Holds the text from the points result, or the logged-out default set in updateUserInfo.
     */
    private TextView pointsView;
    /**
     * Empty until a points result sets it, so the sign-in row does nothing when clicked before
     * that.
     */
    String lotteryUrl = "";
    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void onAttach(Context context) {
        // Casts only when the host really is MainActivity; any other host leaves mainActivity
        // null.
        super.onAttach(context);
        if (context instanceof MainActivity) {
            this.mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before the refresh calls below, which all go through it or
        // through tasks.
        presenter = new MyPresenterImpl(this);
        // initViews binds every header view, so it has to run before updateUserInfo writes to
        // them.
        initViews(view);
        updateUserInfo();
        // These three loads run only when logged in (the banner load runs always), and their
        // results arrive later through callbacks.
        refreshMessageCount();
        loadActivityInfo();
        loadUserPoints();
    }

    private void updateUserInfo() {
        // Reads cached login state only; fresh server data arrives later through the "msg_count"
        // result.
        if (UserInfoUtil.isLogin()) {
            nicknameView.setText(UserInfoUtil.getNickname());
            personalInfoView.setText("编辑个人信息");
            ImageLoader.loadImage(getActivity(), UserInfoUtil.getAvatar(), headImageView, R.drawable.default_head_pic_150_150);
        } else {
            nicknameView.setText("登录/注册");
            personalInfoView.setText("欢迎来到示例应用");
            headImageView.setImageResource(R.drawable.default_head_pic_150_150);
            // Also resets the sign-in and points rows, because loadUserPoints returns early when
            // logged out and would leave the last user's text in place.
            daySignView.setText("今日待签到");
            pointsView.setText("赚积分抽大奖");
        }
    }

    private void initViews(View view) {
        // Registered here and unregistered in onDestroy, so the subscriber methods below run for
        // the fragment's whole life.
        EventBus.getDefault().register(this);
        loadingDialog = new LoadingDialog(getActivity());
        recyclerView = view.findViewById(R.id.recycler_my);

        myAdapter = new MyFragmentAdapter();
        // The header is added before the adapter is attached, so it shows as the list's first row.
        myAdapter.addHeaderView(createHeaderView());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(myAdapter);
        // The same call is repeated after login and after WeChat binding so the menu rows are
        // rebuilt.
        myAdapter.setList(MyMenuData.getItems());
        myAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, final View view, int position) {
        // Drops taps that ClickThrottle judges too quick; header clicks in onClick have no such
        // guard.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        // Picks the branch by the row's display name, so a name in MyMenuData must match a case
        // label exactly; a name with no match falls to default and does nothing.
        switch (myAdapter.getData().get(position).getName()) {
            case "邀请码":
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                } else {
                    CodeExchangeActivity.start(getActivity(), "邀请码");
                }
                break;
            case "兑换码":
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                } else {
                    CodeExchangeActivity.start(getActivity(), "兑换码");
                }
                break;
            case "优惠券":
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                } else {
                    MyCouponActivity.start(getContext());
                }
                break;
            case "我的消息":
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                // With unread messages the screen opens only after the "msg_read" request succeeds
                // in onSuccess; with zero unread it opens 300 ms after the tap.
                if (this.getMessageCount() != 0) {
                    markMessageRead();
                } else {
                    openActivityWithDelay(MyMessageActivity.class, view);
                }
                // Stored unread count is cleared at once in both branches, before any server
                // reply.
                PreferenceUtil.put("unread_count", 0);
                break;
            case "我的喜欢":
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                FavoriteActivity.launch(getActivity());

                break;
            case "我的关注":
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                FollowAndFansActivity.launch(getActivity(), String.valueOf(UserInfoUtil.getUid()), 0);

                break;
            case "历史记录":
                if (UserInfoUtil.isLogin()) {
                    HistoryActivity.launch(getActivity());
                } else {
                    WxLoginActivity.launch(getActivity(), false);
                }
                break;
            case "我的下载":
                // The login check runs inside the delayed runnable, so the login state is read 300
                // ms after the tap, and the screen is started from mainActivity.
                if (view != null) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!UserInfoUtil.isLogin()) {
                                WxLoginActivity.launch(getActivity(), false);
                            } else {
                                NewDownloadActivity.launch(mainActivity);
                            }
                        }
                    }, 300);
                }

                break;
            case "帮助反馈":
                // Opens with no login check.
                openActivityWithDelay(HelpForFeedbackActivity.class, view);
                break;
            case "绑定微信":
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                // If already bound, only a toast is shown and no auth request is made.
                if (UserInfoUtil.isWxBound()) {
                    ToastUtil.showToast(getActivity(), "您已绑定");
                    return;
                }
                // Clears the application's WeChat login flag before asking for auth; the auth code
                // comes back as a WxCodeEvent, which getWxCode turns into a bindWechat call.
                BaseApplication.instance.setWxLoginFlag(false);
                AppInitializer.requestWxAuth(getActivity());
                break;
            case "测试":
                // Goes through openActivity, which starts the screen with no delay.
                openActivity(com.alvalia.kt.ktandroid.TestActivity.class);
                break;
            case "设置":
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                openActivityWithDelay(SettingActivity.class, view);
                break;
            case "任务中心":
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                openActivityWithDelay(TaskCenterActivity.class, view);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The two avatar ids share one case because createHeaderView shows one or the other
        // depending on the API level.
        switch (v.getId()) {
            case R.id.cdview_head_portrait_my:
            case R.id.iv_head_portrait_my_5:
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                PersonalHomeActivity.launch(getActivity(), UserInfoUtil.getUid() + "");
                break;
            case R.id.ll_info_my:
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                startActivity(new Intent(getActivity(), PersonalInformationActivity.class));
                break;
            case R.id.rl_day_sign:
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                // The page opens only after a points result has set a non-empty lotteryUrl; a null
                // value from that result is caught by the first check.
                if (lotteryUrl !=null &&!TextUtils.isEmpty(lotteryUrl)){
                    WebViewActivity.launch(getActivity(), lotteryUrl,"");
                }

                break;
            case R.id.rl_pand_points: //赚积分抽大奖
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                // Opens the task center at once through its own launcher, unlike the menu row of
                // the same name, which opens after 300 ms.
                TaskCenterActivity.launch(getActivity());
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 获取消息
     */
    private void refreshMessageCount() {
        // The "msg_count" reply updates the badge, the cached profile and the stored unread count
        // in onSuccess.
        if (UserInfoUtil.isLogin()) {
            presenter.loadUserInfo(mainActivity, "msg_count");
        }
    }

    /**
     * 获取 个人中心顶部活动列表信息
     */
    private void loadActivityInfo() {
        // Runs whether or not the user is logged in; the reply is handled under
        // "msg_activity_info".
        presenter.loadActivityBanners(mainActivity, "msg_activity_info");
    }

    /**
     * 标记消息已读
     */
    private void markMessageRead() {
        // The "msg_read" reply clears the badge and then opens the message screen.
        presenter.markMessagesRead(mainActivity, "msg_read");
    }

    /**
     * 设置消息数量
     *
     * @param count
     */
    private void setMessageCount(int count) {
        // Updates only the first row named "我的消息" and refreshes the whole list; if there is no
        // such row nothing changes.
        for (MyDataItem myMessageItem : myAdapter.getData()) {
            if (myMessageItem.getName().equals("我的消息")) {
                myMessageItem.setMsgCount(count);
                myAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Returns 0 when no row is named "我的消息", which sends the click handler down the direct-open
     * path.
     */
    private int getMessageCount() {
        for (MyDataItem myMessageItem : myAdapter.getData()) {
            if (myMessageItem.getName().equals("我的消息")) {
                return myMessageItem.getMsgCount();
            }
        }
        return 0;
    }

    /**
     * 打开 Activity
     *
     * @param activity
     */
    private void openActivity(Class<? extends BaseActivity> activity) {
        // A null view makes openActivityWithDelay start the screen right away.
        openActivityWithDelay(activity, null);
    }

    /**
     * 打开界面，view 不为空时延时打开
     *
     * @param activity
     */
    private void openActivityWithDelay(final Class<? extends BaseActivity> activity, View view) {
        // Without a view the screen starts now; with one it starts 300 ms later, posted on the
        // tapped row. Either way the Intent uses mainActivity as its context and is started
        // through the fragment.
        if (view == null) {
            Intent intent = new Intent();
            intent.setClass(mainActivity, activity);
            startActivity(intent);
        } else {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setClass(mainActivity, activity);
                    startActivity(intent);
                }
            }, 300);
        }
    }

    /**
     * 积分变化后更新积分信息
     *
     * @param pointsChangedEvent
     */
    @Subscribe
    public void updatePoints(PointsChangedEvent pointsChangedEvent) {
        // With the default EventBus thread mode this runs on the poster's thread; loadUserPoints
        // itself returns when the user is logged out.
        loadUserPoints();
    }

    /**
     * 修改个人信息成功后 更新界面
     *
     * @param pointsChangedEvent
     */
    @Subscribe
    public void updateInfomation(InfoUpdateEvent pointsChangedEvent) {
        // Re-reads only the cached values in UserInfoUtil and makes no request.
        updateUserInfo();
    }

    /**
     * 登陆成功刷新
     *
     * @param loginEvent
     */
    @Subscribe
    public void loginNotification(LoginEvent loginEvent) {
        // Repeats the same refresh as onViewCreated and also rebuilds the menu rows; the null
        // check covers an event that arrives before initViews has made the adapter.
        updateUserInfo();
        refreshMessageCount();
        loadActivityInfo();
        loadUserPoints();
        if (myAdapter != null) {
            myAdapter.setList(MyMenuData.getItems());
        }
    }

    @Override
    public void onSuccess(String tag, Object o) {
        // Each case matches a tag sent by one of the presenter calls above; a tag with no case is
        // ignored.
        switch (tag) {
            case "msg_count": {
                // The server profile is copied into UserInfoUtil, so a later updateUserInfo shows
                // these values too.
                SelfCenterResult result = (SelfCenterResult) o;
                if (result.getData() != null && result.getData().getInformation() != null) {
                    SelfCenterResult.DataBean.InformationBean info = result.getData().getInformation();
                    setMessageCount(info.getUnReadNotificationCount());
                    UserInfoUtil.setUid(info.getUid());
                    UserInfoUtil.setAvatar(info.getAvatar());
                    UserInfoUtil.setNickname(info.getNickname());
                    UserInfoUtil.setSignature(info.getSignature());
                    nicknameView.setText(info.getNickname());
                    ImageLoader.loadImage(getActivity(), info.getAvatar(), headImageView, R.drawable.default_head_pic_150_150);
                    PreferenceUtil.put("is_allow_change_info", info.getAllowUpdate());
                    int isRecommendBuyDownflag = info.getUnReadNotificationCount();
                    // Negative counts are stored as 0 and others as they are: -1 is stored as 0,
                    // and 5 is stored as 5. The badge above gets the raw value.
                    PreferenceUtil.put("unread_count", isRecommendBuyDownflag <= 0 ? 0 : isRecommendBuyDownflag);
                }
                break;
            }
            case "msg_read":
                // Clears the badge before opening, so it reads 0 on return.
                setMessageCount(0);
                openActivity(MyMessageActivity.class);
                break;
            //获取活动信息
            case "msg_activity_info":
                ActivityBannerResult result = (ActivityBannerResult) o;
                // The banner area shows only for a successful reply with at least one activity;
                // anything else hides it.
                if (result != null && result.isSuccess() && result.getActivityList() != null && result.getActivityList().size() > 0) {
                    this.activityBanners = result.getActivityList();
                    showBanners();
                } else {
                    bannerLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void showBanners() {
        // URLs are collected in list order so a slider position maps to the same index in
        // activityBanners.
        List<String> imgUrls = new ArrayList<>();
        for (SafeActivityBanner banner : activityBanners) {
            imgUrls.add(banner.getImgUrl());
        }
        if (imgUrls.size() > 0) {
            bannerLayout.setVisibility(View.VISIBLE);
            bannerSlider.setData(imgUrls, new BannerSlider.OnClickListener() {
                @Override
                public void onClick(int position) {
                    // Status 0 and status 2 only show a toast; any other status opens the banner's
                    // page when its URL is non-empty.
                    SafeActivityBanner banner = activityBanners.get(position);
                    if (banner.getStatus() == 0) {
                        ToastUtil.showToast(getContext(), "活动未开启，敬请期待~");
                    } else if (banner.getStatus() == 2) {
                        ToastUtil.showToast(getContext(), "活动已结束，看看别的吧~");
                    } else {
                        try {
                            // Any exception while opening the page or logging the event ends the
                            // click silently.
                            if (banner != null
                                    && banner.getUrl() != null
                                    && !TextUtils.isEmpty(banner.getUrl())) {
                                ShareWebviewActivity.start(getActivity(), banner);
                                // The event name is built from the one-based position: a tap on
                                // position 0 logs "banner1".
                                eventParams.put("bannerName", "banner" + (position + 1));
                                SDKEventUtil.onEventValue(getActivity(), "activeCenterOnTapped", eventParams, 1);
                            }
                        } catch (Exception e) {
                            return;
                        }
                    }
                }
            });
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A single map shared by every banner click; each click overwrites the "bannerName" key before
     * the event is sent.
     */
    HashMap<String, String> eventParams = new HashMap<>();

    @Override
    public void onFailure(String tag, String message) {
        // Failures are only logged, so the badge, the banner area and the profile keep their
        // earlier state for every tag.
        Logger.log("MyFragment", message);
    }

    @Override
    public void onRequestStart(String tag) {

    }

    @Override
    public void onRequestFinish(String message) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The screen is refreshed each time it is shown, which happens on tab switches that hide
        // and show fragments.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshMessageCount();
            loadActivityInfo();
            loadUserPoints();
        }
        if (hidden) {
            // Page timing follows visibility here; onResume and onPause cover the case where the
            // whole activity pauses or resumes.
            SDKEventUtil.onPageEnd("我的");
        } else {
            SDKEventUtil.onPageStart("我的");
        }
    }

    private View createHeaderView() {
        // The parent supplies layout params, and attachToRoot is false because the adapter
        // attaches the header itself.
        View v = LayoutInflater.from(getActivity())
                .inflate(R.layout.head_my_fragment, (ViewGroup) recyclerView.getParent(), false);
        nicknameView = v.findViewById(R.id.tv_login_nickname_my);
        personalInfoView = v.findViewById(R.id.tv_personal_info_my);
        headImageView = v.findViewById(R.id.iv_head_portrait_my);
        v.findViewById(R.id.cdview_head_portrait_my).setOnClickListener(this);
        v.findViewById(R.id.iv_head_portrait_my_5).setOnClickListener(this);
        v.findViewById(R.id.ll_info_my).setOnClickListener(this);

        headCardView = (CardView) v.findViewById(R.id.cdview_head_portrait_my);
        // Before Lollipop the CardView avatar is hidden and the plain alternate image is shown;
        // headImageView is switched to it so avatar loads reach the visible view.
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
            headCardView.setVisibility(View.INVISIBLE);
            headImageView = (ImageView) v.findViewById(R.id.iv_head_portrait_my_5);
            headImageView.setVisibility(View.VISIBLE);

        }

        /*限时活动*/
        AutoScrollViewPager viewPager = (AutoScrollViewPager) v.findViewById(R.id.vp_banner_for_my_fragment_viewpager);
        ViewGroup layout = (ViewGroup) v.findViewById(R.id.ll_banner_for_my_fragment_banner_indicator);

        // The width is the screen width less 32dp, and the height is that width times 0.2089: for
        // a 1080 px screen where 32dp is 96 px, the width is 984 and the height is 205.5776, cut
        // to 205.
        int width = ScreenUtil.getScreenWidth() - ByteUnitUtil.dp2px(32);
        double height = width * 0.2089;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                width, (int) height);

        // Centers the narrowed pager inside its RelativeLayout parent.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        viewPager.setLayoutParams(layoutParams);

        bannerSlider = new BannerSlider(getContext(), viewPager, layout);
        // This image is used for slides whose URL gives no picture.
        bannerSlider.setDefImage(R.drawable.default_pic_1029_213);
        // Starts in its layout state; onSuccess and showBanners switch it between VISIBLE and
        // GONE.
        bannerLayout = v.findViewById(R.id.rl_banner_for_my_fragment_banner);

        daySignView = (TextView) v.findViewById(R.id.tv_day_sign);
        pointsView = (TextView) v.findViewById(R.id.tv_points_info);
        v.findViewById(R.id.rl_day_sign).setOnClickListener(this);
        v.findViewById(R.id.rl_pand_points).setOnClickListener(this);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported here only when the application's current tab index is 3.
        if (BaseApplication.instance.getCurrentTabIndex() == 3) {
            SDKEventUtil.onPageStart("我的");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (BaseApplication.instance.getCurrentTabIndex() == 3) {
            SDKEventUtil.onPageEnd("我的");
        }
    }

    /**
     * 获取微信授权码后调起接口 绑定微信
     *
     * @param wxCodeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWxCode(WxCodeEvent wxCodeEvent) {
        // Runs on the main thread; it binds only when both the auth code and the stored phone
        // number are non-empty, and otherwise it ignores the event.
        if (TextUtils.isEmpty(wxCodeEvent.code)
                || TextUtils.isEmpty(UserInfoUtil.getPhone())) {
            return;
        }
        bindWechat(wxCodeEvent.code, UserInfoUtil.getPhone());
    }

    /**
     * 绑定微信
     */
    public void bindWechat(String code, String mobile) {
        // The loading dialog opens when the task starts and closes on completion or cancel.
        new BindWxByPhoneTask(getActivity(), new TaskListener<LoginResult>() {

            @Override
            public void onTaskStart(TaskListener listener) {
                loadingDialog.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<LoginResult> listener, LoginResult result, Exception e) {
                loadingDialog.dismissLoading();
                // A null result is treated as a network failure; the exception argument is not
                // read.
                if (result == null) {
                    ToastUtil.showToast(getActivity(), "网络连接失败");
                    return;
                }

                //绑定登陆成功
                if (result.isSuccess() && result.data != null && result.data.information != null) {
                    // A bind counts as successful only when both data and information are present.
                    // The union id is then stored and the menu rebuilt, while any other reply
                    // shows the server message.
                    ToastUtil.showToast(getActivity(),"绑定成功");
                    UserInfoUtil.setWxUnionId(result.data.information.wxUnionId);
                    if (myAdapter!=null){
                        myAdapter.setList(MyMenuData.getItems());
                    }
                } else {
                    ToastUtil.showToast(getActivity(), result.getMessage());
                }
            }

            @Override
            public void onCancel() {
                loadingDialog.dismissLoading();
            }
        }, LoginResult.class, code, mobile).execute();
    }

    /**
     * 获取 用户节操数信息
     */
    private void loadUserPoints() {
        // Returns at once when logged out. An incomplete or failed reply leaves the previous texts
        // and lotteryUrl as they were.
        if (!UserInfoUtil.isLogin()) return;
        new GetUserPendPointsTask(getActivity(), new TaskListener<UserPointsResult>() {
            @Override
            public void onTaskComplete(TaskListener<UserPointsResult> listener, UserPointsResult result, Exception e) {
                if (result == null || !result.isSuccess() || result.data == null || result.data.information == null) {
                    return;
                }
                UserPointsResult.DataBean.InformationBean infomations = result.data.information;
                // The pointsSign flag picks between the signed and unsigned labels.
                daySignView.setText(infomations.pointsSign ? "今日已签到" : "今日待签到");
                pointsView.setText(infomations.unObtainPointsText);
                // May be set to null or empty, which the sign-in row's click check guards against.
                lotteryUrl = infomations.lotteryUrl;
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onTaskStart(TaskListener listener) {

            }
        }, UserPointsResult.class).execute();

    }
}
