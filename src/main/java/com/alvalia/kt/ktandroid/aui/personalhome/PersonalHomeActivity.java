/*
 * Shows the profile page of the user whose id arrives as the "ownerId" intent extra. onCreate
 * reads that id and reports a read event, then initViews wires the views and starts
 * loadPersonalHome. loadPersonalHome fetches the profile, and bindInformation fills the header and
 * builds the content tabs. setupTabs then puts one RecommendFragment per tab into a ViewPager
 * linked to the TabLayout. The loaded informationBean is shared state: the follow listener, the
 * blacklist toggle and the share dialog read it or write it back, and a MyPersonalInfoEvent
 * reloads the page when it is the viewer's own home.
 */
package com.alvalia.kt.ktandroid.aui.personalhome;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.corelibrary.widget.suspendedlayout.MultiScrollableViewHelper;
import com.alvalia.kt.corelibrary.widget.suspendedlayout.SuspendedLayout;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.discover.recommend.RecommendFragment;
import com.alvalia.kt.ktandroid.aui.favorite.FavoriteActivity;
import com.alvalia.kt.ktandroid.aui.followandfans.FollowAndFansActivity;
import com.alvalia.kt.ktandroid.aui.home.ColumnsPagerAdapter;
import com.alvalia.kt.ktandroid.aui.personalinfo.PersonalInformationActivity;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.BlackInfoEvent;
import com.alvalia.kt.ktandroid.eventbean.MyPersonalInfoEvent;
import com.alvalia.kt.ktandroid.eventbean.WXshareParamsEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.PersonalTabInfo;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.share.a.ShareItem;
import com.alvalia.kt.ktandroid.share.a.ShareLinkInfo;
import com.alvalia.kt.ktandroid.share.c.a.WebShareContent;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.share.util.ShareClickUtil;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.ktandroid.task.blacklist.BlackUserTask;
import com.alvalia.kt.ktandroid.task.personalhome.GetPersonalHomeTask;
import com.alvalia.kt.ktandroid.task.personalhome.PersonalHomeResult;
import com.alvalia.kt.ktandroid.widget.followbutton.BaseFollowButton;
import com.alvalia.kt.ktandroid.widget.followbutton.PersonalHomeFollowButton;
import com.alvalia.kt.util.util.ClipboardUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人主页
 */
public class PersonalHomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag passed to AppLogger for this screen's log lines.
     */
    public static final String TAG = "PersonalHomeActivity";
    private ImageView infoShareButton;
    private ImageView editButton, blackButton;
    private LinearLayout groupIdLayout;
    private ImageView avatarView, personShareButton;
    private TextView nicknameView, groupIdView, signatureView, titleView, zanCountView, likeCountView, fansCountView, attentionCountView;
    private RelativeLayout likeLayout, privateMsgLayout;
    /**
     * Null until the first successful load and replaced on every reload; the follow listener and
     * changeBlackState change its isAttention and blacked fields in place, so later clicks see the
     * updated state.
     */
    private PersonalHomeResult.DataBean.InformationBean informationBean;
    /**
     * Overwritten in onCreate by the intent extra, which is null when the extra is absent;
     * initViews starts a load only when it is non-empty.
     */
    String ownerId = "";

    /**
     * Kept parallel to tabInfos: index i in both lists is tab i, and selectTab uses that index to
     * pick the fragment for the selected tab.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<PersonalTabInfo> tabInfos = new ArrayList<>();
    private LinearLayout noDataLayout, hasDataLayout;
    private TextView noDataText;
    private PersonalHomeFollowButton followButton;
    /**
     * False until bindInformation runs; it decides which buttons show and which list mode
     * FollowAndFansActivity opens with.
     */
    boolean isSelfHome;

    private TabLayout tabLayout;
    private ColumnsPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Records whether the compact title bar is visible, so scroll callbacks change visibility only
     * when crossing the threshold.
     */
    private boolean titleShown = false;
    private FrameLayout titleBarContainer;
    private SuspendedLayout suspendedLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initViews, because initViews loads the profile only when this id is
        // non-empty.
        ownerId = getIntent().getStringExtra("ownerId");
        // The numeric uid is concatenated with "" to pass it as a string.
        EventReporter.getInstance(BaseApplication.mAppContext).saveReadEvent(UserInfoUtil.getUid() + "", "homepage", ownerId, "");//阅读上报
        initViews();

        SensorsEventTracker.trackMycenterView();
    }

    /**
     * Returns without doing anything when ownerId or context is null. A plain Application context
     * is not an activity, so the intent gets FLAG_ACTIVITY_NEW_TASK, which Android requires when
     * starting an activity from outside an activity.
     */
    public static void launch(Context context, String ownerId) {
        if (ownerId == null || context == null) {
            return;
        }
        Intent intent = new Intent(context, PersonalHomeActivity.class);
        intent.putExtra("ownerId", ownerId);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void initViews() {
        followButton = (PersonalHomeFollowButton) findViewById(R.id.btn_attention);
        infoShareButton = (ImageView) findViewById(R.id.iv_person_info_share);
        infoShareButton.setOnClickListener(this);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        hasDataLayout = (LinearLayout) findViewById(R.id.ll_have_data);
        noDataText = (TextView) findViewById(R.id.tv_no_data);
        findViewById(R.id.iv_back).setOnClickListener(this);
        blackButton = (ImageView) findViewById(R.id.iv_person_info_black);
        findViewById(R.id.iv_person_info_black).setOnClickListener(this);
        editButton = (ImageView) findViewById(R.id.iv_person_info_edit);
        findViewById(R.id.iv_person_info_edit).setOnClickListener(this);

        titleBarContainer = (FrameLayout) findViewById(R.id.fl_title2);
        findViewById(R.id.iv_back2).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        personShareButton = (ImageView) findViewById(R.id.iv_person_share);
        personShareButton.setOnClickListener(this);

        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        groupIdView = (TextView) findViewById(R.id.tv_sd_id);
        signatureView = (TextView) findViewById(R.id.tv_signature);
        zanCountView = (TextView) findViewById(R.id.tv_zan_count);
        likeCountView = (TextView) findViewById(R.id.tv_like_count);
        fansCountView = (TextView) findViewById(R.id.tv_fans_count);
        attentionCountView = (TextView) findViewById(R.id.tv_attention_count);
        likeLayout = (RelativeLayout) findViewById(R.id.rl_like);
        findViewById(R.id.ll_fans).setOnClickListener(this);
        findViewById(R.id.ll_attention).setOnClickListener(this);
        findViewById(R.id.rl_like).setOnClickListener(this);

        suspendedLayout = (SuspendedLayout) findViewById(R.id.stick_layout);
        // Spacing of 44dp handed to the SuspendedLayout.
        suspendedLayout.setSpacing(DensityUtils.dpToPx(44.0));
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.vp_content);

        groupIdLayout = (LinearLayout) findViewById(R.id.ll_shidian_id);
        groupIdLayout.setOnClickListener(this);
        privateMsgLayout = (RelativeLayout) findViewById(R.id.rl_activity_personal_home_private_msg);

        // Swiping pages restyles the tabs and switches the scrollable container through selectTab,
        // the same path used after setupTabs.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        // The compact title bar shows once the scroll offset reaches 48dp and hides below it. At
        // density 3.0 the threshold is 144px: dy 150 shows the bar, and a later dy 100 hides it.
        // The titleShown checks skip repeated setVisibility calls while staying on one side.
        suspendedLayout.setOnScrollListener(new SuspendedLayout.OnScrollListener() {
            @Override
            public void onScrolled(int dy) {//滑动监听
                if (dy >= DensityUtils.dpToPx(48.0)) {
                    if (titleShown) {
                        return;
                    }
                    titleBarContainer.setVisibility(View.VISIBLE);
                    titleShown = true;
                } else {
                    if (!titleShown) {
                        return;
                    }
                    titleBarContainer.setVisibility(View.GONE);
                    titleShown = false;
                }
            }
        });
        // With an empty or null ownerId no request is made and the page stays as inflated.
        if (!TextUtils.isEmpty(ownerId)) {
            loadPersonalHome();
        }

    }

    /**
     * Runs GetPersonalHomeTask for ownerId with an extra "2" argument, showing the loading view
     * while it runs. A null result shows the error view and a network toast. A failed result, or
     * one without data or information, shows the error view and the server message. Only a full
     * result is stored in informationBean and bound. The error view's retry reaches here again
     * through reloadData.
     */
    private void loadPersonalHome() {
        new GetPersonalHomeTask(this, new TaskListener<PersonalHomeResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<PersonalHomeResult> listener, PersonalHomeResult result, Exception error) {
                vHelper.hideLoading();
                // The error parameter is not consulted; a null result alone decides the
                // network-failure branch.
                if (result == null) {
                    vHelper.showErrorView();
                    ToastUtil.showToast(getActivity(), "网络连接错误");
                    return;
                }
                if (!result.isSuccess() || result.data == null || result.data.information == null) {
                    vHelper.showErrorView();
                    ToastUtil.showToast(getActivity(), result.getMessage());
                } else {
                    vHelper.showContent();
                    informationBean = result.data.information;
                    bindInformation(informationBean);
                }
            }

            @Override
            public void onCancel() {
            }
        }, PersonalHomeResult.class, ownerId, "2").execute();
    }


    /**
     * Fills every header view from the loaded profile, then decides what the viewer may see.
     * Follow, blacklist and private-letter controls depend on whether this is the viewer's own
     * page. Content tabs are built only when allCount is not "0".
     */
    private void bindInformation(PersonalHomeResult.DataBean.InformationBean informationBean) {
        AppLogger.logInfo(TAG, "vip flag:" + informationBean.isVip() + ",vip status:" + informationBean.vipStatus);
        titleView.setText(informationBean.nickName);

        nicknameView.setText(informationBean.nickName);
        // onClick for ll_shidian_id strips this same prefix before copying, so the two strings
        // must stay identical.
        groupIdView.setText("青灯ID：" + informationBean.groupId);
        zanCountView.setText(informationBean.commentLikeCount);
        likeCountView.setText(informationBean.likeCount);
        fansCountView.setText(informationBean.fansCount);
        attentionCountView.setText(informationBean.attentionCount);

        // Own home means the current uid, as a string, equals groupId; for example uid 1024
        // becomes "1024" and matches a groupId of "1024". The comparison uses groupId from the
        // response, not ownerId.
        isSelfHome = (UserInfoUtil.getUid() + "").equals(informationBean.groupId);
        followButton.setVisibility(isSelfHome ? View.GONE : View.VISIBLE);
        infoShareButton.setVisibility(informationBean.isShareShow ? View.VISIBLE : View.GONE);
        personShareButton.setVisibility(informationBean.isShareShow ? View.VISIBLE : View.GONE);

        // The follow button is configured only for other users. Its listener writes the new follow
        // state back into informationBean, so changeBlackState knows whether blacklisting must
        // also unfollow.
        if (!isSelfHome) {
            followButton.setData(ownerId, informationBean.isAttention);
            followButton.setAlwaysShowAndCancelable(true, true);
            followButton.setListener(new BaseFollowButton.FollowListener() {
                @Override
                public void onFollow(boolean follow) {
                    PersonalHomeActivity.this.informationBean.isAttention = follow;
                }

                @Override
                public void onBanClick() {

                }

                @Override
                public void updateState(boolean isHollowStyle) {

                }
            });
            likeLayout.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
        } else {
            likeLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
        }
        // A null or empty signature shows the built-in default text instead.
        if (TextUtils.isEmpty(informationBean.signature)) {
            signatureView.setText("这是青灯君写的默认签名～");
        } else {
            signatureView.setText(informationBean.signature);
        }

        // On the viewer's own page the blacklist button is hidden. Otherwise its icon reflects the
        // state: blacked == 1 uses the "blacklisted" drawable and any other value the normal one.
        if (isSelfHome) {
            blackButton.setVisibility(View.GONE);
        } else {
            blackButton.setVisibility(View.VISIBLE);
            if (informationBean.blacked == 1) {
                //已经加入黑名单
                blackButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_black_list_2_nomal));
            } else {
                blackButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_black_list));
            }
        }

        // The private-letter entry appears only when hasPrivateLetter is set. Its tip text
        // replaces the layout's text only when letterTips is non-null and non-empty, and the
        // divider next to it is hidden.
        if (informationBean.hasPrivateLetter) {
            privateMsgLayout.setVisibility(View.VISIBLE);
            if (informationBean.letterTips != null && !"".equals(informationBean.letterTips)) {
                TextView privateMsgView = (TextView) findViewById(R.id.tv_activity_personal_home_private_msg);
                privateMsgView.setText(informationBean.letterTips);
            }
            findViewById(R.id.v_activity_personal_home_private_msg_divider).setVisibility(View.GONE);
            privateMsgLayout.setOnClickListener(view -> onPrivateLetterClick(informationBean, view));
        }


        // Loads the avatar URL with a default head image as placeholder.
        ImageLoaderUtils.loadWithPlaceholder(getActivity(), informationBean.avatar, avatarView, R.drawable.default_head_pic_200_200);
        // Counts arrive as strings and are compared with "0". When the total is "0" the no-data
        // message, which differs for own and other pages, replaces the content area and no tabs
        // are built.
        if ("0".equals(informationBean.allCount)) {
            hasDataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(isSelfHome ? "个人发布功能即将上线，敬请期待..." : "TA还没有发布内容哦");
            return;
        }
        noDataLayout.setVisibility(View.GONE);
        hasDataLayout.setVisibility(View.VISIBLE);
        // Both lists are cleared so that a reload, such as one triggered by MyPersonalInfoEvent,
        // rebuilds the tabs instead of appending duplicates.
        tabInfos.clear();
        fragments.clear();
        // The "all" tab always comes first. The other tabs follow in this fixed order only when
        // their count string is not "0", and a null count also passes that test. The first
        // constructor argument is the type code that setupTabs passes to RecommendFragment as its
        // filter.
        tabInfos.add(new PersonalTabInfo("0", informationBean.allCount, "全部"));
        if (!"0".equals(informationBean.lessonCount)) {
            tabInfos.add(new PersonalTabInfo("1", informationBean.lessonCount, "课程"));
        }
        if (!"0".equals(informationBean.tendayCount)) {
            tabInfos.add(new PersonalTabInfo("9", informationBean.tendayCount, "10天陪你读本书"));
        }
        if (!"0".equals(informationBean.audioBookCount)) {
            tabInfos.add(new PersonalTabInfo("5", informationBean.audioBookCount, "有声书"));
        }
        if (!"0".equals(informationBean.ebookCount)) {
            tabInfos.add(new PersonalTabInfo("10", informationBean.ebookCount, "电子书"));
        }
        if (!"0".equals(informationBean.pushCount)) {
            tabInfos.add(new PersonalTabInfo("7", informationBean.pushCount, "推送"));
        }
        if (!"0".equals(informationBean.dynamicCount)) {
            tabInfos.add(new PersonalTabInfo("8", informationBean.dynamicCount, "动态"));
        }
        if (!"0".equals(informationBean.columnCount)) {
            tabInfos.add(new PersonalTabInfo("6", informationBean.columnCount, "专栏"));
        }
        if (!"0".equals(informationBean.videoCount)) {
            tabInfos.add(new PersonalTabInfo("2", informationBean.videoCount, "视频"));
        }
        if (!"0".equals(informationBean.imgTxtCount)) {
            tabInfos.add(new PersonalTabInfo("4", informationBean.imgTxtCount, "图文"));
        }

        // Scrollable mode is used for four or more tabs, or whenever the ten-day tab exists. For
        // example, all + course + video (3 tabs, no ten-day) is fixed, while all + ten-day (2
        // tabs) is scrollable.
        tabLayout.setTabMode(tabInfos.size() >= 4 || !("0".equals(informationBean.tendayCount)) ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);

        setupTabs();
    }

    /**
     * Every exit reports the click to the analytics helper. With no privateLetterUrl nothing else
     * happens. A logged-out viewer is sent to login. Otherwise the URL opens in WebViewActivity
     * with an empty string as the third argument.
     */
    @SensorsDataInstrumented
    private void onPrivateLetterClick(PersonalHomeResult.DataBean.InformationBean informationBean, View view) {
        if (informationBean.privateLetterUrl == null || informationBean.privateLetterUrl.isEmpty()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (!UserInfoUtil.isLoggedIn()) {
            LoginHelper.startLogin(getActivity(), false);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        WebViewActivity.launch(this, informationBean.privateLetterUrl, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Creates one RecommendFragment per tab, filtered by the tab's name, ownerId and type code, in
     * the same order as tabInfos. It stops before touching the pager if there is no fragment
     * manager. An exception from setAdapter is only printed, and the tabs are still linked to the
     * pager afterwards.
     */
    private void setupTabs() {
        for (PersonalTabInfo tabInfo : tabInfos) {
            RecommendFragment fragment = RecommendFragment.newInstanceWithFilters(tabInfo.name, ownerId, tabInfo.type, null, null);
            fragments.add(fragment);
        }
        if (getSupportFragmentManager() == null) {
            return;
        }
        pagerAdapter = new ColumnsPagerAdapter(getSupportFragmentManager(), fragments);
        try {
            viewPager.setAdapter(pagerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setupWithViewPager creates the tabs from the adapter's pages, so the custom views are
        // applied only after this call.
        tabLayout.setupWithViewPager(viewPager);

        int length = tabInfos.size();
        for (int i = 0; i < length; i++) {
            if (tabLayout.getTabAt(i) != null) {
                // The total tab count is passed so that getTabView picks the normal or small tab
                // layout.
                tabLayout.getTabAt(i).setCustomView(getTabView(i, length));
            }
        }

        // Styles the first tab as selected and makes its fragment the SuspendedLayout's scroll
        // target, since no page-change event fires for the initial page.
        selectTab(0);
    }


    /**
     * Paths that break fall through to the single tracking call at the end, and paths that return
     * early make their own call, so each click is reported once. The confirm dialog's button
     * reports its own view separately.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.iv_back2:
                finish();
                break;
            case R.id.iv_person_info_black:
                if (UserInfoUtil.isLoggedIn()) {
                    // Only blacked == 0 asks for confirmation before adding to the blacklist; any
                    // other value removes the user straight away without a dialog.
                    if (informationBean.blacked == 0) {
                        new ConfirmDialog(this).showCancelAndConfirm(false,
                                "拉黑\"" + informationBean.nickName + "\"", "将默认取消关注对方，不会推荐对方的内容给你，对方不会收到被拉黑的通知。", "取消", "拉黑",
                                null, new View.OnClickListener() {
                                    @SensorsDataInstrumented
                                    @Override
                                    public void onClick(View v) {
                                        changeBlackState(true);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                    } else {
                        changeBlackState(false);
                    }
                } else {
                    LoginHelper.startLogin(getActivity(), false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                break;
            case R.id.iv_person_info_edit:
                if (UserInfoUtil.isLoggedIn()) {
                    PersonalInformationActivity.launch(this);
                } else {
                    LoginHelper.startLogin(this, false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                break;
            case R.id.iv_person_info_share:
            case R.id.iv_person_share:
                showShareDialog();
                break;
            case R.id.ll_attention:
                if (!TextUtils.isEmpty(ownerId)) {
                    // The mode code passed is 0 on the viewer's own page and 1 otherwise; the fans
                    // entry below uses 2 and 3 in the same way.
                    FollowAndFansActivity.launch(this, ownerId, isSelfHome ? 0 : 1);
                }
                break;
            case R.id.ll_fans:
                if (!TextUtils.isEmpty(ownerId)) {
                    FollowAndFansActivity.launch(this, ownerId, isSelfHome ? 2 : 3);
                }
                break;
            case R.id.ll_shidian_id:
                ToastUtil.showToast(this, "青灯id已复制");
                // Copies the bound id text without its prefix, so the clipboard gets the raw
                // groupId; the toast is shown before the copy runs.
                ClipboardUtils.copyToClipboard((groupIdView.getText().toString()).replace("青灯ID：", ""));
                break;
            case R.id.rl_like:
                if (UserInfoUtil.isLoggedIn()) {
                    FavoriteActivity.launch(this);
                } else {
                    LoginHelper.startLogin(this, false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Sends "1" to add the owner to the blacklist and "0" to remove them. A null or failed result
     * leaves the local state and icon unchanged and only shows a toast. On success the local
     * blacked flag and icon are updated, and adding also unfollows without a prompt when
     * isAttention is set. Both outcomes post BlackInfoEvent so other EventBus subscribers can
     * react.
     */
    private void changeBlackState(final boolean addToBlack) {
        TaskListener taskListener = new TaskListener<HttpResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<HttpResult> listener, HttpResult result, Exception error) {
                // The loading view is dismissed before any result check, so it also closes on
                // failure; onCancel dismisses it too.
                vHelper.dismissLoading();
                if (result == null) {
                    ToastUtil.showToast(PersonalHomeActivity.this, "网络连接错误");
                    return;
                }
                if (!result.isSuccess()) {
                    ToastUtil.showToast(PersonalHomeActivity.this, result.getMessage());
                    return;
                }
                if (addToBlack) {
                    if (informationBean.isAttention) {
                        followButton.unFollowWithoutAlert();
                    }
                    informationBean.blacked = 1;
                    blackButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_black_list_2_nomal));
                } else {
                    informationBean.blacked = 0;
                    blackButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_black_list));
                    ToastUtil.showToast(PersonalHomeActivity.this, "已移除黑名单");
                }
                EventBus.getDefault().post(new BlackInfoEvent());
            }

            @Override
            public void onCancel() {
                vHelper.dismissLoading();
            }
        };
        new BlackUserTask(this, taskListener, HttpResult.class,
                this.ownerId, addToBlack ? "1" : "0").execute();
    }

    /**
     * Does nothing until a profile has loaded. The share title is the nickname plus a fixed
     * suffix, and the description is the signature or a default line when that is empty. The link
     * is ApiPaths.shareUrl with ownerId appended directly, so a base of "base/" and an id "42"
     * give "base/42".
     */
    private void showShareDialog() {
        if (informationBean == null)
            return;
        StringBuilder title = new StringBuilder();
        title.append(informationBean.nickName).append("的青灯书房个人主页");
        AppLogger.logError(TAG, " shareUrl = " + ApiPaths.shareUrl);
        String newTitle = TextUtils.isEmpty(informationBean.signature) ? "深夜青灯，陪你读书" : informationBean.signature;


        StringBuilder url = new StringBuilder(ApiPaths.shareUrl);
        url.append(ownerId);

        WebShareContent webShareContent = new WebShareContent(title.toString(), newTitle,
                url.toString(), new UMImage(this, informationBean.avatar));
        webShareContent.setListener(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {

            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                // Only a completed share awards points, with type code 11 and ownerId; start,
                // error and cancel do nothing.
                ShareClickUtil.awardSharePoints(PersonalHomeActivity.this, 11, ownerId);
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA media) {

            }
        });
        // Builds the dialog with the default share items and a ShareLinkInfo of ownerId and "13".
        // The dialog title is the share URL, and each chosen item goes to handleShareItem.
        new ShareNewDialog.ShareDialogBuilder(webShareContent).setShareItems(ShareItems.getDefaultShareItems())
                .setShareOption(new ShareLinkInfo(ownerId, "13", null)).setTitle(url.toString())
                .setShareCallback((position, shareItem) ->
                        handleShareItem(position, shareItem)
                ).build().showDialog(PersonalHomeActivity.this);
    }

    /**
     * For share items whose extra type is "1" or "2", stores a WXshareParamsEvent in preferences
     * under "wx_share_param", carrying ownerId as product id and 11 as product type. Other types
     * store nothing.
     */
    private void handleShareItem(int position, ShareItem shareItem) {
        if (shareItem.shareExtra.getType().equals("1") ||
                shareItem.shareExtra.getType().equals("2")) {
            WXshareParamsEvent event = new WXshareParamsEvent();
            event.setProductId(ownerId);
            event.setProductType(11);
            PrefUtils.putValue("wx_share_param", event);
        }
    }

    /**
     * 设置tab样式
     */
    public View getTabView(int next, int tabCount) {
        // Uses the normal tab layout for fewer than four tabs and the small one otherwise, the
        // same threshold bindInformation uses for scrollable mode. The name and count come from
        // tabInfos at index next.
        View view = LayoutInflater.from(getActivity()).inflate(tabCount < 4 ? R.layout.item_person_home_column_tab
                : R.layout.item_person_home_column_tab_small, null);
        TextView nameView = (TextView) view.findViewById(R.id.tv_column_name);
        TextView numView = (TextView) view.findViewById(R.id.tv_column_num);
        nameView.setText(tabInfos.get(next).name);
        numView.setText(tabInfos.get(next).num);
        return view;
    }

    /**
     * Recolors every tab: the selected one gets the dark text and a visible underline, the rest
     * grey text and no line. The selected tab's fragment becomes the SuspendedLayout's current
     * scrollable container. This relies on fragments matching tabInfos by index and on each
     * fragment being castable to ScrollableContainer.
     */
    private void selectTab(int newTab) {
        for (int i = 0; i < tabInfos.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            // The custom view set in setupTabs must already exist, which holds because setupTabs
            // applies all custom views before calling this.
            RelativeLayout tabView = (RelativeLayout) tab.getCustomView().findViewById(R.id.rl_column);
            TextView tvName = (TextView) tabView.findViewById(R.id.tv_column_name);
            TextView tvNum = (TextView) tabView.findViewById(R.id.tv_column_num);
            View line = tabView.findViewById(R.id.line);
            if (i == newTab) {
                tvNum.setTextColor(getResources().getColor(R.color.color_333333));
                tvName.setTextColor(getResources().getColor(R.color.color_333333));
                line.setVisibility(View.VISIBLE);
                suspendedLayout.getHelper().setCurrentScrollableContainer((MultiScrollableViewHelper.ScrollableContainer) fragments.get(newTab));
            } else {
                tvNum.setTextColor(getResources().getColor(R.color.color_999999));
                tvName.setTextColor(getResources().getColor(R.color.color_999999));
                line.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getContentView() {
        // Layout inflated for this screen by BaseActivity.
        return R.layout.activity_personal_home;
    }


    @Override
    protected boolean showStandardToolBar() {
        // The page draws its own two title bars instead of the standard toolbar.
        return false;
    }

    @Override
    protected CharSequence getTitleText() {
        return "";
    }


    @Override
    public void reloadData() { //网络连接错误点击事件
        loadPersonalHome();
    }

    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    @Subscribe
    public void updateInfomation(MyPersonalInfoEvent infoEvent) {
        if (isSelfHome) {
            loadPersonalHome();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the share delegate after the base handling, so share flows that
        // return through an activity result are completed.
        super.onActivityResult(requestCode, resultCode, data);
        ShareManager.getDelegate().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected boolean needMusicBar() {
        return true;
    }
}
