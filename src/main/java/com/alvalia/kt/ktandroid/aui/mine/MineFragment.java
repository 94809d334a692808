/*
 * Builds the account tab: a profile header, social counters with unread badges, wallet and coupon
 * figures, purchase counts, a points row, an activity banner carousel and an answer-book entrance.
 * Most taps send logged-out users to the login screen first. initViews looks up every view once.
 * Network tasks then fill those views asynchronously through TaskListener callbacks; loadMineData
 * is the main source and reruns on resume and whenever the fragment is shown again. EventBus
 * events for login changes, point changes, profile edits, group-buy dots, returned auth codes and
 * answer-book completion trigger the matching reload or reset. The subscription made in initViews
 * is released in onDestroy.
 */
package com.alvalia.kt.ktandroid.aui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hazz.kotlinmvp.base.BaseFragment;
import com.alvalia.ds.sdtrace.recorder.TraceRecorder;
import com.alvalia.kt.corelibrary.dialog.LoadingDialog;
import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.util.util.ScreenUtil;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.answerbook.AnswerBookActivity;
import com.alvalia.kt.ktandroid.aui.answerbook.AnswerRltActivity;
import com.alvalia.kt.ktandroid.aui.bookshelf.BookShelfActivity;
import com.alvalia.kt.ktandroid.aui.coupon.mycoupon.MyCouponActivity;
import com.alvalia.kt.ktandroid.aui.course.AlreadyBuyActivity;
import com.alvalia.kt.ktandroid.aui.download.NewDownloadActivity;
import com.alvalia.kt.ktandroid.aui.exchange.ExchangeActivity;
import com.alvalia.kt.ktandroid.aui.favorite.FavoriteActivity;
import com.alvalia.kt.ktandroid.aui.feedback.FeedbackActivity;
import com.alvalia.kt.ktandroid.aui.followandfans.FollowAndFansActivity;
import com.alvalia.kt.ktandroid.aui.grouppurchase.MyGrouppurChaseActivity;
import com.alvalia.kt.ktandroid.aui.haowu.YouzanActivity;
import com.alvalia.kt.ktandroid.aui.history.HistoryActivity;
import com.alvalia.kt.ktandroid.aui.login.WxLoginActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.main.MainTabHelper;
import com.alvalia.kt.ktandroid.aui.mymessage.MyMessageActivity;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.personalinfo.PersonalInformationActivity;
import com.alvalia.kt.ktandroid.aui.settting.SettingActivity;
import com.alvalia.kt.ktandroid.aui.taskcenter.TaskCenterActivity;
import com.alvalia.kt.ktandroid.aui.wallet.MyWalletActivity;
import com.alvalia.kt.ktandroid.aui.webview.ShareWebviewActivity;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;
import com.alvalia.kt.ktandroid.aui.welfarelesson.WelfareLessonActivity;
import com.alvalia.kt.ktandroid.event.AnswerBookOverEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.event.GroupbuyDotEvent;
import com.alvalia.kt.ktandroid.event.InfoUpdateEvent;
import com.alvalia.kt.ktandroid.event.PointsChangedEvent;
import com.alvalia.kt.ktandroid.event.WxCodeEvent;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.util.AppInitializer;
import com.alvalia.kt.ktandroid.sdk.SDKEventUtil;
import com.alvalia.kt.ktandroid.task.bindwx.BindWxByPhoneTask;
import com.alvalia.kt.ktandroid.task.login.LoginResult;
import com.alvalia.kt.ktandroid.task.my.ActivityBannerResult;
import com.alvalia.kt.ktandroid.task.my.ActivityBannerTask;
import com.alvalia.kt.ktandroid.task.my.AnswerGivingBookEntranceTask;
import com.alvalia.kt.ktandroid.task.my.AnswerGivingBookResult;
import com.alvalia.kt.ktandroid.task.my.ClearNewFansRedPointTask;
import com.alvalia.kt.ktandroid.task.my.GetMineFragmentDataTask;
import com.alvalia.kt.ktandroid.task.my.GroupbuyMsgReadTask;
import com.alvalia.kt.ktandroid.task.my.MessageRead;
import com.alvalia.kt.ktandroid.task.my.MessageReadTask;
import com.alvalia.kt.ktandroid.task.my.MineFragmentResult;
import com.alvalia.kt.ktandroid.task.my.SafeActivityBanner;
import com.alvalia.kt.ktandroid.task.my.WalletShowStateResult;
import com.alvalia.kt.ktandroid.task.my.WalletShowStateTask;
import com.alvalia.kt.ktandroid.task.userpoints.GetUserPendPointsTask;
import com.alvalia.kt.ktandroid.task.userpoints.UserPointsResult;
import com.alvalia.kt.ktandroid.widget.BannerSlider;
import com.alvalia.kt.ktandroid.widget.autoScrollViewPager.AutoScrollViewPager;
import com.alvalia.kt.ktandroid.widget.introview.MinePurchasedIntroView;
import com.alvalia.kt.util.util.ByteUnitUtil;
import com.alvalia.kt.util.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnClickListener itself, so one switch on the view ID handles every tap bound in
 * bindClickListeners. The answer-giving section is the exception: loadAnswerGivingEntrance later
 * gives it its own listener, chosen by the server status.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Its visibility doubles as the group-buy unread state. onClick reads it to decide whether to
     * send a read request, and showGroupbuyRedDot and showLoggedOutState set it.
     */
    private View groupbuyDotView;
    private LinearLayout historyLayout;
    private LinearLayout likeLayout;
    private LinearLayout downloadLayout;
    private LinearLayout supportLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout privacyLayout;
    private LinearLayout dealLayout;
    private LinearLayout welfareLayout;
    private LinearLayout bookshelfLayout;
    private LinearLayout goodsLayout;
    /**
     * Has no case in onClick, so until loadAnswerGivingEntrance installs a status-specific
     * listener, tapping it does nothing.
     */
    private RelativeLayout answerGivingSection;
    private LinearLayout groupbuyLayout;
    /**
     * Hidden whenever the banner request fails or returns no entries, so an empty carousel never
     * takes space.
     */
    private RelativeLayout bannerSection;
    private BannerSlider bannerSlider;
    private LinearLayout purchasedLayout;
    private LinearLayout purchasedCourseLayout;
    private LinearLayout purchasedAudioBookLayout;
    private LinearLayout purchasedEBookLayout;
    private TextView purchasedCourseAmountText;

    /**
     * Set only when the host activity is MainActivity. openActivityDelayed and the download and
     * feedback taps pass it as the launch context, so those paths depend on that host.
     */
    private MainActivity mainActivity;

    private TextView purchasedAudioBookAmountText;
    private TextView purchasedEBookAmountText;
    private TextView answerGivingTitleText;
    private TextView answerGivingDescText;
    private TextView answerGivingBtnText;
    /**
     * Created in initViews and used only by bindWechat, to cover the bind request while it runs.
     */
    private LoadingDialog loadingDialog;

    /**
     * Reused across banner taps. Each tap overwrites its single bannerName entry before reporting,
     * so no value from an earlier tap lingers.
     */
    HashMap<String, String> eventParams = new HashMap<>();
    /**
     * Latest banners from loadActivityBanners. The carousel click position indexes this same list,
     * so it is replaced just before showActivityBanners feeds the matching image URLs.
     */
    private List<SafeActivityBanner> activityBannerList;
    private LinearLayout walletLayout;
    private LinearLayout couponLayout;
    private LinearLayout conversionCodeLayout;
    private TextView walletAmountText;
    private TextView couponCountText;

    /**
     * Badges beside the fans and message counts. bindInformation fills them, and they are hidden
     * locally as soon as their section is opened.
     */
    private TextView additionFansText;
    private TextView additionMsgText;

    /**
     * Scrolled by showPurchasedIntro so the intro's target row is on screen before the overlay
     * appears.
     */
    private ScrollView scrollView;

    /**
     * Set true in bindInformation when a nonzero new-fan count arrives. The fans tap sends the
     * clear request only while this is set.
     */
    private boolean hasNewFans;
    /**
     * Set true in bindInformation when the unread notification count is nonzero. The message tap
     * sends the read request only while this is set.
     */
    private boolean hasUnreadMessages;

    @Override
    public void onAttach(Context context) {
        // Any host other than MainActivity leaves mainActivity null.
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public int getLayoutId() {
        // Supplies the layout resource to BaseFragment; every ID looked up in initViews must exist
        // in this layout.
        return R.layout.fragment_mine;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first: it finds every view the later calls touch and registers this
        // fragment for events.
        initViews();
        bindClickListeners();
        updateUserInfo();
        loadMineData();
        // While the purchased intro is shown, the remaining requests wait until it is closed
        if (MinePurchasedIntroView.isIntroNeedShow()) {
            // Posted so the intro is placed after layout, when purchasedLayout has a real position
            // and size. The callback, reloadAfterIntro, starts the loads skipped here.
            purchasedLayout.post(this::showPurchasedIntro);
        } else {
            loadActivityBanners();
            loadAnswerGivingEntrance();
            loadPoints();
        }
        // Wallet visibility is loaded on both paths, independent of the intro.
        loadWalletState();
    }

    private void showPurchasedIntro() {
        // Window coordinates of the purchased row, turned into a rectangle for the overlap test
        // below.
        int[] location = new int[2];
        purchasedLayout.getLocationInWindow(location);

        Rect r = new Rect();
        r.left = location[0];
        r.top = location[1];
        r.right = location[0] + purchasedLayout.getWidth();
        r.bottom = location[1] + purchasedLayout.getHeight();

        // If the row's top falls inside the bottom 100dp of the screen, the view scrolls so that
        // the row's bottom lands exactly 100dp above the screen's bottom edge. Example: screen
        // 2000px, 100dp = 300px, so the limit is 1700; a row with top 1800 and height 200 gives
        // scrollY = 1800 - (1700 - 200) = 300, moving the row to 1500..1700. scrollTo is absolute,
        // so this math assumes the view has not been scrolled yet.
        if (r.top > DisplayUtil.getScreenHeight() - ByteUnitUtil.dp2px(100.0F)) {
            int scrollY = r.top - (DisplayUtil.getScreenHeight() - ByteUnitUtil.dp2px(100.0F) - (r.bottom - r.top));
            scrollView.scrollTo(0, scrollY);
        }

        // The intro anchors on purchasedLayout, and its close callback resumes the deferred loads.
        MinePurchasedIntroView.show(getContext(), purchasedLayout, this::reloadAfterIntro);
    }

    /**
     * Runs the same three loads that onViewCreated starts directly when no intro is needed.
     */
    private void reloadAfterIntro() {
        loadActivityBanners();
        loadAnswerGivingEntrance();
        loadPoints();
    }

    private ImageView avatarImage;
    private TextView nicknameText;
    private TextView sloganText;
    /**
     * Shown only while logged in; updateUserInfo and showLoggedOutState toggle it.
     */
    private ImageView editProfileButton;

    private TextView followCountText;
    private TextView fansCountText;
    private TextView msgCountText;
    /**
     * Row for linking a Wx account. It is visible only for logged-in users who did not sign in
     * through the Wx path or another login path.
     */
    private LinearLayout bindWxLayout;
    private TextView bindWxText;
    private RelativeLayout followSection;
    private RelativeLayout fansSection;
    private RelativeLayout msgSection;
    /**
     * Made visible by loadPoints even for logged-out users, so the default check-in and reward
     * texts set in updateUserInfo still show.
     */
    private LinearLayout checkInAndIntegralLayout;
    private RelativeLayout checkInSection;
    private RelativeLayout rewardSection;
    private TextView checkInText;
    private TextView rewardText;
    private ImageView settingButton;

    private void initViews() {
        // Paired with the unregister in onDestroy. Registration happens before the views are
        // found, so a handler that can fire early, such as showGroupbuyRedDot, null-checks its
        // view.
        EventBus.getDefault().register(this);
        loadingDialog = new LoadingDialog(getActivity());
        // getView() is non-null here because this method is called from onViewCreated.
        scrollView = getView().findViewById(R.id.scroll_fragment_mine);
        avatarImage = getView().findViewById(R.id.iv_fragment_mine_avatar);
        nicknameText = getView().findViewById(R.id.tv_fragment_mine_nickname);
        sloganText = getView().findViewById(R.id.tv_fragment_mine_slogan);
        settingButton = getView().findViewById(R.id.iv_fragment_mine_setting);
        editProfileButton = getView().findViewById(R.id.iv_fragment_mine_edit_profile);
        bindWxLayout = getView().findViewById(R.id.ll_fragment_mine_bind_wx);
        bindWxText = getView().findViewById(R.id.tv_fragment_mine_bind_wx);
        followCountText = getView().findViewById(R.id.tv_fragment_mine_follow_count);
        fansCountText = getView().findViewById(R.id.tv_fragment_mine_fans_count);
        msgCountText = getView().findViewById(R.id.tv_fragment_mine_msg_count);
        additionFansText = getView().findViewById(R.id.tv_fragment_mine_addition_fans);
        additionMsgText = getView().findViewById(R.id.tv_fragment_mine_addition_msg);
        followSection = getView().findViewById(R.id.rl_fragment_mine_follow_section);
        fansSection = getView().findViewById(R.id.rl_fragment_mine_fans_section);
        msgSection = getView().findViewById(R.id.rl_fragment_mine_msg_section);
        checkInAndIntegralLayout = getView().findViewById(R.id.ll_check_in_and_integral);
        checkInSection = getView().findViewById(R.id.rl_fragment_mine_check_in);
        rewardSection = getView().findViewById(R.id.rl_fragment_mine_reward);
        checkInText = getView().findViewById(R.id.tv_fragment_mine_check_in);
        rewardText = getView().findViewById(R.id.tv_fragment_mine_reward);
        answerGivingTitleText = getView().findViewById(R.id.tv_fragment_mine_answer_giving_title);
        answerGivingDescText = getView().findViewById(R.id.tv_fragment_mine_answer_giving_desc);
        answerGivingBtnText = getView().findViewById(R.id.tv_fragment_mine_answer_giving_btn);

        // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            answerGivingTitleText.setLetterSpacing(0.02f);
            answerGivingDescText.setLetterSpacing(0.11f);
        }

        walletLayout = getView().findViewById(R.id.ll_fragment_mine_wallet);
        couponLayout = getView().findViewById(R.id.ll_fragment_mine_coupon);
        conversionCodeLayout = getView().findViewById(R.id.ll_fragment_mine_conversion_code);
        walletAmountText = getView().findViewById(R.id.tv_fragment_mine_wallet_amount);
        couponCountText = getView().findViewById(R.id.tv_fragment_mine_coupon_count);

        historyLayout = getView().findViewById(R.id.ll_fragment_mine_history);
        likeLayout = getView().findViewById(R.id.ll_fragment_mine_like);
        downloadLayout = getView().findViewById(R.id.ll_fragment_mine_download);
        supportLayout = getView().findViewById(R.id.ll_fragment_mine_support);
        feedbackLayout = getView().findViewById(R.id.ll_fragment_mine_feedback);
        privacyLayout = getView().findViewById(R.id.ll_fragment_mine_privacy);
        dealLayout = getView().findViewById(R.id.ll_fragment_mine_deal);
        welfareLayout = getView().findViewById(R.id.ll_fragment_mine_welfare);
        bookshelfLayout = getView().findViewById(R.id.ll_fragment_mine_bookshelf);
        goodsLayout = getView().findViewById(R.id.ll_fragment_mine_goods);
        answerGivingSection = getView().findViewById(R.id.rl_answer_giving_section);
        groupbuyLayout = getView().findViewById(R.id.ll_fragment_mine_groupbuy);
        groupbuyDotView = getView().findViewById(R.id.view_groupbuy_dot);
        purchasedLayout = getView().findViewById(R.id.ll_fragment_mine_purchased);
        purchasedCourseLayout = getView().findViewById(R.id.ll_fragment_mine_purchased_course);
        purchasedAudioBookLayout = getView().findViewById(R.id.ll_fragment_mine_purchased_audio_book);
        purchasedEBookLayout = getView().findViewById(R.id.ll_fragment_mine_purchased_e_book);
        purchasedCourseAmountText = getView().findViewById(R.id.tv_fragment_mine_purchased_course_amount);
        purchasedAudioBookAmountText = getView().findViewById(R.id.tv_fragment_mine_purchased_audio_book_amount);
        purchasedEBookAmountText = getView().findViewById(R.id.tv_fragment_mine_purchased_e_book_amount);
        bannerSection = getView().findViewById(R.id.rl_fragment_mine_banner_section);
        AutoScrollViewPager viewPager = getView().findViewById(R.id.vp_fragment_mine_banner);
        ViewGroup indicatorGroup = getView().findViewById(R.id.ll_fragment_mine_banner_indicator);
        // The banner spans the screen width minus 32dp, and its height is that width times 0.2089,
        // truncated. Example: at 1080px wide and density 3, the banner is 1080 - 96 = 984px wide
        // and (int)(984 * 0.2089) = 205px high.
        int bannerWidth = ScreenUtil.getScreenWidth() - ByteUnitUtil.dp2px(32.0F);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bannerWidth, (int) ((double) bannerWidth * 0.2089));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        viewPager.setLayoutParams(params);
        // BannerSlider receives the pager and indicator group found above; showActivityBanners
        // later supplies its image URLs and click handler.
        bannerSlider = new BannerSlider(getContext(), viewPager, indicatorGroup);
        bannerSlider.setDefImage(R.drawable.default_pic_1029_213);
    }

    private void updateUserInfo() {
        // The logged-in branch leaves the check-in and reward texts to loadPoints, while the
        // logged-out branch resets them to defaults. Both branches set the nickname size and
        // colour, so neither style carries over after a state change.
        if (UserInfoUtil.isLogin()) {
            editProfileButton.setVisibility(View.VISIBLE);
            nicknameText.setText(UserInfoUtil.getNickname());
            nicknameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            nicknameText.setTextColor(getResources().getColor(R.color.color_333333));
            sloganText.setText(UserInfoUtil.getSlogan());
            ImageLoader.loadImage(getActivity(), UserInfoUtil.getAvatar(), avatarImage, R.drawable.default_head_pic_150_150);

            // Accounts that signed in through the Wx path or another path never see the bind row.
            // For the remaining logged-in accounts, the row's label reflects isBindWx.
            if (UserInfoUtil.isWxLogin() || UserInfoUtil.isOtherLogin()) {
                bindWxLayout.setVisibility(View.GONE);
            } else {
                if (UserInfoUtil.isBindWx()) {
                    bindWxText.setText("已绑定微信");
                } else {
                    bindWxText.setText("绑定微信同步课程");
                }
                bindWxLayout.setVisibility(View.VISIBLE);
            }
        } else {
            editProfileButton.setVisibility(View.GONE);
            nicknameText.setText("登录/注册");
            nicknameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            nicknameText.setTextColor(Color.parseColor("#697AA0"));
            sloganText.setText("欢迎来到星河阅览");
            avatarImage.setImageResource(R.drawable.default_head_pic_100_100);
            checkInText.setText("今日待签到");
            rewardText.setText("赚积分抽大奖");
            bindWxLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Goes further than the logged-out branch of updateUserInfo. It also zeroes the social
     * counters and hides every badge, amount and dot that bindInformation or an event may have
     * shown, because loadMineData returns early while logged out and will not overwrite them.
     */
    private void showLoggedOutState() {
        nicknameText.setText("登录/注册");
        nicknameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        nicknameText.setTextColor(Color.parseColor("#697AA0"));
        sloganText.setText("欢迎来到星河阅览");
        avatarImage.setImageResource(R.drawable.default_head_pic_100_100);
        editProfileButton.setVisibility(View.GONE);
        checkInText.setText("今日待签到");
        rewardText.setText("赚积分抽大奖");
        bindWxLayout.setVisibility(View.GONE);
        followCountText.setText("0");
        fansCountText.setText("0");
        msgCountText.setText("0");
        additionFansText.setVisibility(View.GONE);
        additionMsgText.setVisibility(View.GONE);
        walletAmountText.setVisibility(View.GONE);
        couponCountText.setVisibility(View.GONE);
        groupbuyDotView.setVisibility(View.GONE);
        // The answer-giving entrance is requested regardless of login, so it is reloaded to match
        // the new state.
        loadAnswerGivingEntrance();
    }

    private void bindClickListeners() {
        // Every view bound here routes into onClick; answerGivingSection has no case there and
        // only acts once loadAnswerGivingEntrance replaces this listener.
        avatarImage.setOnClickListener(this);
        nicknameText.setOnClickListener(this);
        sloganText.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        editProfileButton.setOnClickListener(this);
        nicknameText.setOnClickListener(this);
        sloganText.setOnClickListener(this);
        bindWxLayout.setOnClickListener(this);
        followSection.setOnClickListener(this);
        fansSection.setOnClickListener(this);
        msgSection.setOnClickListener(this);
        checkInSection.setOnClickListener(this);
        rewardSection.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        conversionCodeLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        supportLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        dealLayout.setOnClickListener(this);
        welfareLayout.setOnClickListener(this);
        bookshelfLayout.setOnClickListener(this);
        goodsLayout.setOnClickListener(this);
        answerGivingSection.setOnClickListener(this);
        groupbuyLayout.setOnClickListener(this);
        purchasedCourseLayout.setOnClickListener(this);
        purchasedAudioBookLayout.setOnClickListener(this);
        purchasedEBookLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Most cases share one gate: a logged-out user is sent to the login screen and the tap
        // goes no further. History applies the same gate through an if/else. Only privacy,
        // agreement and goods act without a login check.
        switch (v.getId()) {
            case R.id.iv_fragment_mine_avatar:
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                PersonalHomeActivity.launch(getActivity(), UserInfoUtil.getUserId() + "");
                break;
            case R.id.tv_fragment_mine_nickname:
            // For a logged-in user, a tap on the name or slogan does nothing; these views act only
            // as a login shortcut.
            case R.id.tv_fragment_mine_slogan:
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                break;
            case R.id.iv_fragment_mine_edit_profile:
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                startActivity(new Intent(getActivity(), PersonalInformationActivity.class));
                break;
            case R.id.iv_fragment_mine_setting:
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                // Started 300ms later through openActivityDelayed, which posts on the tapped view.
                openActivityDelayed(SettingActivity.class, v);
                break;
            case R.id.ll_fragment_mine_bind_wx:
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                // An already-bound user gets no action. Login mode is switched off before auth
                // starts; getWxCode is this class's handler that binds a received code to the
                // stored phone number.
                if (!UserInfoUtil.isBindWx()) {
                    BaseApplication.wxAuthHelper.setLoginMode(false);
                    AppInitializer.startWxAuth(getActivity());
                }
                break;
            case R.id.ll_fragment_mine_bookshelf:
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                BookShelfActivity.launch(getActivity());
                break;
            case R.id.rl_fragment_mine_fans_section:
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                // Fans and follow open the same activity for the current user, differing only in
                // the last argument (2 here, 0 for follow).
                FollowAndFansActivity.launch(getActivity(), String.valueOf(UserInfoUtil.getUserId()), 2);
                // The badge is hidden at once, and the clear request runs without being awaited;
                // hasNewFans only decides whether the request is sent.
                if (hasNewFans) {
                    clearNewFansRedPoint();
                    additionFansText.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_fragment_mine_follow_section:
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                FollowAndFansActivity.launch(getActivity(), String.valueOf(UserInfoUtil.getUserId()), 0);
                break;
            case R.id.rl_fragment_mine_msg_section:
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                openActivityDelayed(MyMessageActivity.class, v);
                // As with fans, the unread badge is hidden immediately, and markMessagesRead runs
                // without waiting while the message screen opens after its 300ms delay.
                if (hasUnreadMessages) {
                    markMessagesRead();
                    additionMsgText.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_fragment_mine_check_in:
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                // lotteryUrl starts empty and is set only by a successful loadPoints, so before
                // that reply arrives the tap does nothing and records no click.
                if (lotteryUrl != null && !TextUtils.isEmpty(lotteryUrl)) {
                    TraceRecorder.getInstance(getContext()).trackClick("1", "5");
                    WebViewActivity.launch(getActivity(), lotteryUrl, "");
                }
                break;
            case R.id.rl_fragment_mine_reward:
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                TaskCenterActivity.launch(getActivity());
                break;
            case R.id.ll_fragment_mine_wallet:
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                MyWalletActivity.launch(getActivity());
                break;
            case R.id.ll_fragment_mine_coupon:
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                MyCouponActivity.start(getContext());
                break;
            case R.id.ll_fragment_mine_conversion_code:
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                ExchangeActivity.launch(getActivity());
                break;
            case R.id.ll_fragment_mine_history:
                if (UserInfoUtil.isLogin()) {
                    HistoryActivity.launch(getActivity());
                } else {
                    WxLoginActivity.launch(getActivity(), false);
                }
                break;
            case R.id.ll_fragment_mine_groupbuy:
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }

                // Only a visible dot triggers the read request; it is hidden immediately, before
                // the group-buy screen opens.
                if (groupbuyDotView != null && groupbuyDotView.getVisibility() == View.VISIBLE) {
                    markGroupbuyRead();
                    groupbuyDotView.setVisibility(View.GONE);
                }

                MyGrouppurChaseActivity.launch(getActivity());
                break;
            case R.id.ll_fragment_mine_like:
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                FavoriteActivity.launch(getActivity());
                break;
            case R.id.ll_fragment_mine_purchased_course:
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                // The three purchased rows open the same activity and differ only in the index
                // passed: 0 for courses, 1 for audio books, 2 for e-books.
                AlreadyBuyActivity.launch(getActivity(), 0);
                break;
            case R.id.ll_fragment_mine_purchased_audio_book:
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                AlreadyBuyActivity.launch(getActivity(), 1);
                break;
            case R.id.ll_fragment_mine_purchased_e_book:
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                AlreadyBuyActivity.launch(getActivity(), 2);
                break;
            case R.id.ll_fragment_mine_download:
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                // Login is checked again inside the 300ms delay, because the state can change
                // before the runnable fires; the launch uses mainActivity as its context.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!UserInfoUtil.isLogin()) {
                            WxLoginActivity.launch(getActivity(), false);
                            return;
                        }
                        NewDownloadActivity.launch(mainActivity);
                    }
                }, 300);
                break;
            case R.id.ll_fragment_mine_support:
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                // The support page URL is built by appending a fixed path to ApiPaths.BASE_URL.
                WebViewActivity.launch(getActivity(), ApiPaths.BASE_URL + "/webview/custom_service", "联系客服");
                break;
            case R.id.ll_fragment_mine_feedback:
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                FeedbackActivity.launch(mainActivity, null);
                break;
            case R.id.ll_fragment_mine_privacy:
                WebViewActivity.launch(getActivity(), ApiPaths.PRIVACY_URL, "星河阅览隐私权政策");
                break;
            case R.id.ll_fragment_mine_deal:
                WebViewActivity.launch(getActivity(), ApiPaths.USER_AGREEMENT_URL, "星河阅览使用协议");
                break;
            case R.id.ll_fragment_mine_goods:
                // Opens without a login check and records the click after launching.
                YouzanActivity.launch(getActivity(), "https://h5.youzan.com/wscshop/showcase/homepage?kdt_id=YOUR_SHOP_ID");
                TraceRecorder.getInstance(getContext()).trackClick("2", "5");
                break;

            case R.id.ll_fragment_mine_welfare:
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                WelfareLessonActivity.launch(getActivity());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume to refresh the header and counters; banners, points and the answer
        // entrance are not reloaded here.
        updateUserInfo();
        loadMineData();
        MainTabHelper.refresh(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadMineData();
            loadWalletState();
            loadAnswerGivingEntrance();
            MainTabHelper.refresh(getActivity());
        }
    }

    @Subscribe
    public void loginNotification(LoginEvent event) {
        // Code 0 reloads the account-dependent banners, entrance and points; code 1 clears the
        // header through showLoggedOutState; any other code is ignored. Without a thread mode,
        // EventBus delivers on the posting thread, so these view updates expect the event to be
        // posted from the main thread.
        if (event.code == 0) {
            loadActivityBanners();
            loadAnswerGivingEntrance();
            loadPoints();
            MainTabHelper.refresh(getActivity());
        } else if (event.code == 1) {
            showLoggedOutState();
        }
    }

    @Subscribe
    public void updatePoints(PointsChangedEvent e) {
        // Re-reads pending points whenever another screen reports a points change.
        loadPoints();
    }

    @Subscribe
    public void updateInfomation(InfoUpdateEvent e) {
        // Re-reads the stored profile into the header after an edit elsewhere; counters are not
        // refetched.
        updateUserInfo();
    }

    @Subscribe
    public void showGroupbuyRedDot(GroupbuyDotEvent e) {
        // Guards against events arriving before initViews has found the dot, since registration
        // happens first in that method.
        if (groupbuyDotView != null) {
            groupbuyDotView.setVisibility(e.visible ? View.VISIBLE : View.GONE);
        }
    }

    public void loadMineData() {
        // Logged-out users send no request, so their counters stay as showLoggedOutState left
        // them.
        if (!UserInfoUtil.isLogin()) {
            return;
        }
        new GetMineFragmentDataTask(getContext(), new TaskListener<MineFragmentResult>() {
            @Override
            public void onTaskStart(TaskListener<MineFragmentResult> listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<MineFragmentResult> listener, MineFragmentResult result, Exception e) {
                // Only a successful reply reaches bindInformation; a failure keeps whatever is
                // already on screen.
                if (result != null && result.isSuccess()) {
                    bindInformation(result.getData().getInformation());
                }
            }

            @Override
            public void onCancel() {

            }
        }, MineFragmentResult.class).execute();
    }

    public void loadAnswerGivingEntrance() {
        // Requested regardless of login. A failed or empty reply leaves the section unchanged. A
        // valid reply makes the section visible and, for status 1, 2 or 3, sets the button text,
        // title, description, click target and exposure event; any other status shows the section
        // with its earlier texts.
        new AnswerGivingBookEntranceTask(getContext(), new TaskListener<AnswerGivingBookResult>() {
            @Override
            public void onTaskStart(TaskListener<AnswerGivingBookResult> listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<AnswerGivingBookResult> listener, AnswerGivingBookResult result, Exception e) {
                // Every level down to information is null-checked before anything on screen
                // changes.
                if (result != null && result.isSuccess() && result.getData() != null && result.getData().getInformation() != null) {
                    answerGivingSection.setVisibility(View.VISIBLE);
                    if (result.getData().getInformation().status == 1) {
                        answerGivingBtnText.setText("马上试试");
                        answerGivingTitleText.setText(result.getData().getInformation().title);
                        answerGivingDescText.setText(result.getData().getInformation().desc);
                        // Replaces the listener set in bindClickListeners. This is the only status
                        // whose tap re-checks login; statuses 2 and 3 open the result screen
                        // directly.
                        answerGivingSection.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!UserInfoUtil.isLogin()) {
                                    WxLoginActivity.launch(getActivity(), false);
                                    return;
                                }
                                TraceRecorder.getInstance(getContext()).trackEntryClick("4", "", "0", "2");
                                AnswerBookActivity.start(getContext());
                            }
                        });
                        TraceRecorder.getInstance(getContext()).trackExposure("4", "2");
                    } else if (result.getData().getInformation().status == 2) {
                        // For status 2, the description marks highlighted runs with braces. The
                        // braces are stripped for display, and the enclosed text is coloured and
                        // sized instead.
                        String desc = "";
                        answerGivingBtnText.setText("马上阅读");
                        answerGivingTitleText.setText(result.getData().getInformation().title);
                        String s = result.getData().getInformation().desc;
                        Pattern pattern = Pattern.compile("\\{([^}]*)\\}");
                        Matcher matcher = pattern.matcher(s);
                        // Strip the braces; the text they enclosed is highlighted below
                        for (int i = 0; i < s.length(); i++) {
                            if (s.charAt(i) != '{' && s.charAt(i) != '}') {
                                desc += s.charAt(i);
                            }
                        }

                        // The builder holds the brace-free text, while the matcher still reports
                        // offsets into the original string s, hence the correction below.
                        SpannableStringBuilder builder = new SpannableStringBuilder(desc);
                        int repeat = 0;
                        while (matcher.find()) {
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF4339"));
                            // The true flag makes 14 a dp size, so highlighted runs are 14dp
                            // regardless of the view's own text size.
                            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
                            // Each offset is shifted left by the braces already removed: one for
                            // this match's own opening brace, plus two for every earlier pair.
                            // Example: "a{bc}d{ef}" becomes "abcdef"; the first match 1..5 maps to
                            // 1..3 ("bc"), and the second, 6..10 with repeat 1, maps to 4..6
                            // ("ef"). This holds only when every brace belongs to a matched,
                            // unnested pair.
                            int removedBraces = repeat * 2 + 1;
                            int start = matcher.start() + 1 - removedBraces;
                            int end = matcher.end() - 1 - removedBraces;

                            builder.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            builder.setSpan(sizeSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            repeat++;
                        }
                        answerGivingDescText.setText(builder);
                        answerGivingSection.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TraceRecorder.getInstance(getContext()).trackEntryClick("4", "", "0", "1");
                                AnswerRltActivity.startAnswerRlt(getContext());
                            }
                        });
                        TraceRecorder.getInstance(getContext()).trackExposure("4", "1");
                    } else if (result.getData().getInformation().status == 3) {
                        answerGivingBtnText.setText("点击查看");
                        answerGivingTitleText.setText(result.getData().getInformation().title);
                        answerGivingDescText.setText(result.getData().getInformation().desc);
                        answerGivingSection.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TraceRecorder.getInstance(getContext()).trackEntryClick("4", "", "0", "3");
                                AnswerRltActivity.startAnswerRlt(getContext());
                            }
                        });
                        TraceRecorder.getInstance(getContext()).trackExposure("4", "3");
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        }, AnswerGivingBookResult.class).execute();
    }

    private void bindInformation(MineFragmentResult.DataBean.InformationBean data) {
        // Counts arrive as strings, except the unread notification count, which is numeric. Each
        // badge or amount is hidden when its value is null or empty and shown verbatim otherwise.
        followCountText.setText(data.getTotalFolloweeCount());
        fansCountText.setText(data.getTotalFansCount());

        // A new-fan count that is null, empty or "0" hides the badge. Otherwise the string's
        // length picks the style: one character uses bg_app_msg_count with no padding, while two
        // or more, such as "12", use the wider bg_mine_msg_count with 3dp side padding.
        if (data.getNewFansCount() == null || data.getNewFansCount().isEmpty()
                || "0".equals(data.getNewFansCount())) {
            additionFansText.setVisibility(View.GONE);
        } else {
            additionFansText.setText(data.getNewFansCount());
            additionFansText.setVisibility(View.VISIBLE);
            if (data.getNewFansCount().length() > 1) {
                additionFansText.setBackground(getResources().getDrawable(R.drawable.bg_mine_msg_count));
                additionFansText.setPadding(ByteUnitUtil.dp2px(3.0F), 0, ByteUnitUtil.dp2px(3.0F), 0);
            } else {
                additionFansText.setBackground(getResources().getDrawable(R.drawable.bg_app_msg_count));
                additionFansText.setPadding(0, 0, 0, 0);
            }
            hasNewFans = true;
        }

        msgCountText.setText(data.getTotalNotificationCount());

        if (data.getUnReadNotificationCount() == 0) {
            additionMsgText.setVisibility(View.GONE);
        } else {
            additionMsgText.setVisibility(View.VISIBLE);
            // Unread counts above 99 are capped as "99+", and counts above 9 get the wider
            // background. Example: 150 shows "99+" wide, 12 shows "12" wide, and 7 shows "7" with
            // no padding.
            if (data.getUnReadNotificationCount() > 99) {
                additionMsgText.setText("99+");
            } else {
                additionMsgText.setText(String.valueOf(data.getUnReadNotificationCount()));
            }
            if (data.getUnReadNotificationCount() > 9) {
                additionMsgText.setBackground(getResources().getDrawable(R.drawable.bg_mine_msg_count));
                additionMsgText.setPadding(ByteUnitUtil.dp2px(3.0F), 0, ByteUnitUtil.dp2px(3.0F), 0);
            } else {
                additionMsgText.setBackground(getResources().getDrawable(R.drawable.bg_app_msg_count));
                additionMsgText.setPadding(0, 0, 0, 0);
            }
            hasUnreadMessages = true;
        }

        // Balance, coupon and purchase counts are displayed exactly as the server sends them; no
        // parsing or formatting happens here.
        if (data.getBalance() == null || data.getBalance().isEmpty()) {
            walletAmountText.setVisibility(View.GONE);
        } else {
            walletAmountText.setVisibility(View.VISIBLE);
            walletAmountText.setText(data.getBalance());
        }

        if (data.getTotalCouponCount() == null || data.getTotalCouponCount().isEmpty()) {
            couponCountText.setVisibility(View.GONE);
        } else {
            couponCountText.setVisibility(View.VISIBLE);
            couponCountText.setText(data.getTotalCouponCount());
        }

        if (data.getLessonBuyCount() == null || data.getLessonBuyCount().isEmpty()) {
            purchasedCourseAmountText.setVisibility(View.GONE);
        } else {
            purchasedCourseAmountText.setVisibility(View.VISIBLE);
            purchasedCourseAmountText.setText(data.getLessonBuyCount());
        }

        if (data.getAudioBookBuyCount() == null || data.getAudioBookBuyCount().isEmpty()) {
            purchasedAudioBookAmountText.setVisibility(View.GONE);
        } else {
            purchasedAudioBookAmountText.setVisibility(View.VISIBLE);
            purchasedAudioBookAmountText.setText(data.getAudioBookBuyCount());
        }

        if (data.getEbookBuyCount() == null || data.getEbookBuyCount().isEmpty()) {
            purchasedEBookAmountText.setVisibility(View.GONE);
        } else {
            purchasedEBookAmountText.setVisibility(View.VISIBLE);
            purchasedEBookAmountText.setText(data.getEbookBuyCount());
        }
    }

    public void loadActivityBanners() {
        // Requested with no login check. A failed reply or an empty list hides the whole banner
        // section; otherwise the list is kept for click lookup and shown.
        new ActivityBannerTask(getContext(), new TaskListener<ActivityBannerResult>() {
            @Override
            public void onTaskStart(TaskListener<ActivityBannerResult> listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<ActivityBannerResult> listener, ActivityBannerResult result, Exception e) {
                if (result != null && result.isSuccess() && result.getActivityList() != null && result.getActivityList().size() > 0) {
                    activityBannerList = result.getActivityList();
                    showActivityBanners();
                } else {
                    bannerSection.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancel() {

            }
        }, ActivityBannerResult.class).execute();
    }

    private void showActivityBanners() {
        // Collects one image URL per banner in list order, so carousel position i maps back to
        // activityBannerList.get(i).
        List<String> imgUrlList = new ArrayList<>();
        for (SafeActivityBanner activityBanner : activityBannerList) {
            imgUrlList.add(activityBanner.getImgUrl());
        }
        if(imgUrlList.size() > 0){
            bannerSection.setVisibility(View.VISIBLE);
            bannerSlider.setData(imgUrlList, new BannerSlider.OnClickListener() {
                @Override
                public void onClick(int position) {
                    SafeActivityBanner activityBanner = activityBannerList.get(position);
                    // Status 0 and status 2 show only a toast; any other status goes on to open
                    // the banner.
                    if (activityBanner.getStatus() == 0) {
                        //活动未开启
                        ToastUtil.show(getContext(), "活动未开启，敬请期待~");
                        return;
                    } else if (activityBanner.getStatus() == 2) {
                        //活动已结束
                        ToastUtil.show(getContext(), "活动已结束，看看别的吧~");
                        return;
                    }

                    // An exception from launching the page or reporting the event is caught here,
                    // and the tap simply ends.
                    try {
                        // Banners without a URL are ignored. The reported name is 1-based, so a
                        // tap at position 0 is sent as "banner1".
                        if (activityBanner != null && activityBanner.getUrl() != null && !TextUtils.isEmpty(activityBanner.getUrl())) {
                            ShareWebviewActivity.start(getActivity(), activityBanner);
                            eventParams.put("bannerName", "banner" + (position + 1));
                            SDKEventUtil.onEventValue(getActivity(), "activeCenterOnTapped", eventParams, 1);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }else{
            bannerSection.setVisibility(View.GONE);
        }
    }

    /**
     * Empty until loadPoints succeeds; check-in taps open this URL only when it is non-empty.
     */
    private String lotteryUrl = "";

    private void loadPoints() {
        // The row is made visible before the login check, so logged-out users still see the
        // default texts from updateUserInfo.
        checkInAndIntegralLayout.setVisibility(View.VISIBLE);
        if (!UserInfoUtil.isLogin()) {
            return;
        }
        new GetUserPendPointsTask(getActivity(), new TaskListener<UserPointsResult>() {
            @Override
            public void onTaskStart(TaskListener<UserPointsResult> listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<UserPointsResult> listener, UserPointsResult result, Exception e) {
                // A successful reply sets the check-in label from pointsSign, the reward text and
                // lotteryUrl; a failed reply leaves all three unchanged.
                if (result != null && result.isSuccess() && result.data != null && result.data.information != null) {
                    UserPointsResult.DataBean.InformationBean information = result.data.information;
                    checkInText.setText(information.pointsSign ? "今日已签到" : "今日待签到");
                    rewardText.setText(information.unObtainPointsText);
                    lotteryUrl = information.lotteryUrl;
                }
            }

            @Override
            public void onCancel() {

            }
        }, UserPointsResult.class).execute();
    }

    // 标记消息已读
    public void markMessagesRead() {
        // Runs without being awaited: the caller has already hidden the badge, and the result is
        // read but not acted on.
        new MessageReadTask(getContext(), new TaskListener<MessageRead>() {
            @Override
            public void onTaskStart(TaskListener<MessageRead> listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<MessageRead> listener, MessageRead result, Exception e) {
                if (result != null) {
                    result.isSuccess();
                }
            }

            @Override
            public void onCancel() {

            }
        }, MessageRead.class).execute();
    }

    public void markGroupbuyRead() {
        // Follows the same pattern for the group-buy dot, which the caller hides before this
        // request completes.
        new GroupbuyMsgReadTask(getContext(), new TaskListener<MessageRead>() {
            @Override
            public void onTaskStart(TaskListener<MessageRead> listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<MessageRead> listener, MessageRead result, Exception e) {
                if (result != null) {
                    result.isSuccess();
                }
            }

            @Override
            public void onCancel() {
            }
        }, MessageRead.class).execute();
    }

    private void clearNewFansRedPoint() {
        // Follows the same pattern for the new-fans badge; called only while hasNewFans is set.
        new ClearNewFansRedPointTask(getContext(), new TaskListener<MessageRead>() {
            @Override
            public void onTaskStart(TaskListener<MessageRead> listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<MessageRead> listener, MessageRead result, Exception e) {
                if (result != null) {
                    result.isSuccess();
                }
            }

            @Override
            public void onCancel() {

            }
        }, MessageRead.class).execute();
    }

    private void loadWalletState() {
        // Runs regardless of login. The wallet row appears only when the reply carries showWallet
        // true; any failure or missing field hides it.
        new WalletShowStateTask(getContext(), new TaskListener<WalletShowStateResult>() {
            @Override
            public void onTaskStart(TaskListener<WalletShowStateResult> listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<WalletShowStateResult> listener, WalletShowStateResult result, Exception e) {
                if (result != null && result.getData() != null &&
                        result.getData().getInformation() != null &&
                        result.getData().getInformation().getShowWallet()) {
                    walletLayout.setVisibility(View.VISIBLE);
                } else {
                    walletLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancel() {

            }
        }, WalletShowStateResult.class).execute();
    }

    private void openActivityDelayed(Class<? extends BaseActivity> activityClass, View v) {
        // With a view, the start is posted through that view 300ms later; with null, the activity
        // starts at once. Both paths use mainActivity as the package context, so this needs the
        // fragment attached to MainActivity.
        if (v == null) {
            Intent intent = new Intent();
            intent.setClass(mainActivity, activityClass);
            startActivity(intent);
            return;
        }

        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(mainActivity, activityClass);
                startActivity(intent);
            }
        }, 300);
    }

    @Override
    public void onDestroy() {
        // Matches the register call in initViews; without it, EventBus would keep delivering to
        // this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWxCode(WxCodeEvent event) {
        // Delivered on the main thread. An empty code, or no stored phone number, ends here with
        // no request; otherwise the code and phone go to bindWechat.
        if (TextUtils.isEmpty(event.code) || TextUtils.isEmpty(UserInfoUtil.getPhone())) {
            return;
        }
        bindWechat(event.code, UserInfoUtil.getPhone());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AnswerBookOver(AnswerBookOverEvent event) {
        // Reloads the entrance on the main thread, so its status, texts and click target are
        // refreshed from the server.
        loadAnswerGivingEntrance();
    }

    public void bindWechat(final String wxCode, String wxBindPhone) {
        // The loading dialog is shown on start and dismissed on both completion and cancel. The
        // code and phone are passed to the task in that order.
        new BindWxByPhoneTask(getActivity(), new TaskListener<LoginResult>() {
            @Override
            public void onTaskStart(TaskListener<LoginResult> listener) {
                loadingDialog.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<LoginResult> listener, LoginResult result, Exception e) {
                loadingDialog.dismissLoading();
                // A null result is reported as a network failure; the dialog has already been
                // dismissed.
                if (result == null) {
                    ToastUtil.show(getActivity(), "网络连接失败");
                    return;
                }
                // On success the returned union ID is stored and the bind row is relabelled; any
                // other reply shows the server's message.
                if (result.isSuccess() && result.data != null && result.data.information != null) {
                    ToastUtil.show(getActivity(), "绑定成功");
                    UserInfoUtil.setWxUnionId(result.data.information.wxUnionId);
                    if (bindWxText != null) {
                        bindWxText.setText("已绑定微信");
                    }
                } else {
                    ToastUtil.show(getActivity(), result.getMessage());
                }
            }

            @Override
            public void onCancel() {
                loadingDialog.dismissLoading();
            }
        }, LoginResult.class, wxCode, wxBindPhone).execute();
    }
}
