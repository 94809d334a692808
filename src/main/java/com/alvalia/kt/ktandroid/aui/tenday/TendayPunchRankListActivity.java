/*
 * Shows the ten-day reading punch ranking for one book: a header with the signed-in user's own
 * rank and a reminder button, and a two-page pager holding the period list and the overall list.
 * The launch extras supply the book id, the period number and the total punch count. onCreate
 * reads them, binds the views, then either fetches the header or shows the logged-out header, and
 * finally builds the tabs. The fetched TendayPunchRankHeadInfo is shared state: the header, the
 * reminder button and the page-change listener read it, and a successful reminder request rewrites
 * its isOpenClock flag. A LoginEvent with code 0 fetches the header again.
 */
package com.alvalia.kt.ktandroid.aui.tenday;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.AnyClickArgs;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.helper.FontUtils;
import com.alvalia.kt.ktandroid.helper.LoginChecker;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.StatusBarHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.tendayread.TendayPunchRankHeadInfo;
import com.alvalia.kt.ktandroid.network.RequestUtil;
import com.alvalia.kt.ktandroid.network.RxStreamHelper;
import com.alvalia.kt.ktandroid.network.SDResponse;
import com.alvalia.kt.ktandroid.network.api.TenDayAccompanyReadApi;
import com.alvalia.kt.ktandroid.task.tenday.TendayPunchRankListHeadReuslt;
import com.alvalia.kt.ktandroid.task.tenday.TendayPunchRankListHeadTask;
import com.alvalia.kt.ktandroid.widget.ViewPagerAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TendayPunchRankListActivity extends BaseActivity {
    /**
     * Extra keys written by launch and read back in onCreate; the period number travels as an int
     * extra and the other two as strings.
     */
    public static final String TENBOOK_ID = "ten_book_id";
    public static final String TENBOOK_PERIOD_NUM = "ten_book_period_num";
    public static final String TOTAL_PUNCH_NUM = "total_punch_num";


    private RelativeLayout headerContainer;//排行头部信息
    private LinearLayout headerContainerUnlogin;//排行头部信息未登录时
    private TextView rankNumTv;//排行
    private TextView nickNameTv;//用户昵称
    private TextView punchInfoTv;//打卡天数
    private TextView punchTimeTv;//打卡时长
    private TextView punchTimeLabelTv;//打卡总时长 或 本期时长的label
    private RelativeLayout loginAvatarRl;//登录用户头像信息
    private ImageView avatarIv;//头像
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView punchClockTv;//打卡提醒
    private RelativeLayout toolBarRl;
    private ImageView ivBack;


    /**
     * The period fragment (type 1) sits at pager index 0 and the overall fragment (type 2) at
     * index 1, so pager positions match the currentTab values.
     */
    private TendayPunchRankListFragment periodRankFragment;
    private TendayPunchRankListFragment totalRankFragment;


    /**
     * Index-aligned with tabFragments: the title at index i is the page title of fragment i and
     * the text of its custom tab view.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> tabFragments = new ArrayList<>();
    private String tenBookId;//书籍id
    private int tenBookPeriodNum;//期数
    private String totalPunchNum;//打卡总人数
    /**
     * Null until the first successful header fetch; updateRankInfo, updateClockButton,
     * onClockButtonClick and setClockRemind return early while it is null.
     */
    private TendayPunchRankHeadInfo rankHeadInfo;//排行头部信息

    /**
     * Set by onPageSelected before it calls updateRankInfo, so the header figures follow the
     * visible page.
     */
    private int currentTab = 0;//0:本期 1:总榜

    private ViewPagerAdapter pagerAdapter;

    /**
     * Entry point for opening the ranking; the three arguments become the extras that onCreate
     * reads.
     */
    public static void launch(Context context, String tenBookId, int tenBookPeriodNum, String totalPunchNum) {
        Intent intent = new Intent(context, TendayPunchRankListActivity.class);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added when an Application context is passed.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(TENBOOK_ID, tenBookId);
        intent.putExtra(TENBOOK_PERIOD_NUM, tenBookPeriodNum);
        intent.putExtra(TOTAL_PUNCH_NUM, totalPunchNum);
        context.startActivity(intent);
    }

    /**
     * Receives LoginEvent through EventBus, which this screen turns on in isEnableEventBus; only
     * code 0 triggers a new header fetch, and that fetch then switches the header to the logged-in
     * layout.
     */
    @Subscribe
    public void loginNotification(LoginEvent event) {
        if (event.code == 0) {
            loadRankHead();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_tenday_punch_rank_list;
    }

    @Override
    protected CharSequence getTitleText() {
        // No title text; showStandardToolBar returns false and the layout supplies its own bar
        // with the back button bound in bindViews.
        return null;
    }

    @Override
    protected boolean needMusicBar() {
        return true;
    }

    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tenBookId = getIntent().getStringExtra(TENBOOK_ID);
        // A missing period extra reads as 0, which then appears in the first tab title.
        tenBookPeriodNum = getIntent().getIntExtra(TENBOOK_PERIOD_NUM, 0);
        totalPunchNum = getIntent().getStringExtra(TOTAL_PUNCH_NUM);

        // Views must be bound before the header methods below, which write to them at once.
        bindViews();

        // A logged-in user gets the personal header from the server; everyone else sees the login
        // prompt header and a login-only reminder button.
        if (UserInfoUtil.isLoggedIn()) {
            loadRankHead();
        } else {
            showLoginHeader();
        }

        // The tabs and lists are built whatever the login state is, so both rankings load even
        // without a header.
        initFragments();
    }

    /**
     * Fetches the header for tenBookId and drives vHelper through its states: reset and loading on
     * start, content on success, error on failure or cancel.
     */
    private void loadRankHead() {
        new TendayPunchRankListHeadTask(this, new TaskListener<TendayPunchRankListHeadReuslt>() {
            @Override
            public void onTaskComplete(TaskListener<TendayPunchRankListHeadReuslt> listener, TendayPunchRankListHeadReuslt object, Exception e) {
                vHelper.hideLoading();
                // Only a non-null, successful result replaces rankHeadInfo; on failure the
                // previous header info stays as it is.
                if (object != null && object.isSuccess()) {
                    vHelper.showContent();
                    rankHeadInfo = object.transResult2RankInfo();
                    updateHeader();
                } else {
                    vHelper.showError();
                }
            }

            @Override
            public void onTaskStart(TaskListener<TendayPunchRankListHeadReuslt> listener) {
                vHelper.resetState();
                vHelper.showLoading();
            }

            @Override
            public void onCancel() {
                vHelper.hideLoading();
                vHelper.showError();
            }
        }, TendayPunchRankListHeadReuslt.class, tenBookId).execute();
    }

    /**
     * Switches to the logged-in header layout, then fills the nickname, the rank figures for the
     * current tab and the reminder button from rankHeadInfo.
     */
    private void updateHeader() {
        headerContainer.setVisibility(View.VISIBLE);
        headerContainerUnlogin.setVisibility(View.INVISIBLE);
        loginAvatarRl.setVisibility(View.VISIBLE);
        ImageLoaderUtils.loadWithPlaceholder(this, rankHeadInfo.avatar, avatarIv, R.drawable.default_head_pic_52_52);
        if (rankHeadInfo == null) {
            return;
        } else {
            if (rankHeadInfo.nickName != null) {
                nickNameTv.setText(rankHeadInfo.nickName);
            }
            updateRankInfo();
            updateClockButton();
        }

    }

    /**
     * Fills the header from currentInfo when currentTab is 0 or from totalInfo when it is 1; if
     * that part is null the texts keep their earlier values, but the number font is still applied.
     */
    private void updateRankInfo() {
        if (rankHeadInfo == null) return;
        if (currentTab == 0 && rankHeadInfo.currentInfo != null) {
            rankNumTv.setText(rankHeadInfo.currentInfo.getRankNumString());
            punchInfoTv.setText(rankHeadInfo.currentInfo.getPunchString());
            punchTimeTv.setText(rankHeadInfo.currentInfo.getPunchTimeString());
            punchTimeLabelTv.setText("本期时长");
        } else if (currentTab == 1 && rankHeadInfo.totalInfo != null) {
            rankNumTv.setText(rankHeadInfo.totalInfo.getRankNumString());
            punchInfoTv.setText(rankHeadInfo.totalInfo.getPunchString());
            punchTimeTv.setText(rankHeadInfo.totalInfo.getPunchTimeString());
            punchTimeLabelTv.setText("总时长");
        }
        FontUtils.applyDinCondensedBold(rankNumTv, this);
        FontUtils.applyDinCondensedBold(punchTimeTv, this);
    }

    /**
     * Redraws the reminder button from the login state and isOpenClock, and replaces its click
     * listener on each call. Logged-in taps go to onClockButtonClick, logged-out taps start the
     * login flow.
     */
    private void updateClockButton() {
        if (UserInfoUtil.isLoggedIn()) {
            if (rankHeadInfo == null) return;
            if (rankHeadInfo.isOpenClock) {
                punchClockTv.setBackgroundResource(R.drawable.bg_tenday_punch_rank_btn_close_clock);
                punchClockTv.setText("已开启打卡提醒");
            } else {
                punchClockTv.setBackgroundResource(R.drawable.bg_tenday_punch_rank_btn_open_clock);
                punchClockTv.setText("开启打卡提醒");
            }
            punchClockTv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    onClockButtonClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            punchClockTv.setText("登录后开启打卡提醒");
            punchClockTv.setBackgroundResource(R.drawable.bg_tenday_punch_rank_btn_open_clock);
            punchClockTv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    LoginHelper.startWxLogin(TendayPunchRankListActivity.this, false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }

    /**
     * Turning the reminder off goes through a confirm dialog, while turning it on calls the server
     * straight away once LoginChecker reports a login. The click event is saved with ate "1" for
     * the off path and "0" for the on path.
     */
    private void onClockButtonClick() {
        if (rankHeadInfo == null) return;
        if (rankHeadInfo.isOpenClock) {
            // The message embeds totalPunchNum from the launch extras; only the confirm button's
            // listener calls setClockRemind, and cancelling leaves the reminder on.
            new ConfirmDialog(this).showCancelAndConfirm(true, null, totalPunchNum + "人正在坚持学习，确定关闭打卡提醒么？ ", "暂不关闭", "确定关闭", null, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    setClockRemind(rankHeadInfo.isOpenClock);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // Saved right after the dialog opens, before the user picks a button.
            AnyClickArgs anyClickArgs = new AnyClickArgs();
            anyClickArgs.pId = String.valueOf(tenBookId);
            anyClickArgs.pt = "12";
            anyClickArgs.ate = "1";
            EventReporter.getInstance(this).saveCommonClickEvent("TendayPunchRankListActivity", "anyClick", "3", GsonUtils.getGson().toJson(anyClickArgs));
        } else {
            // If no login is reported, LoginChecker.requireLogin is called and no request is sent.
            if (LoginChecker.isLogin()) {//如果已经登录
                setClockRemind(rankHeadInfo.isOpenClock);
            } else {
                LoginChecker.requireLogin(this);
            }
            AnyClickArgs anyClickArgs = new AnyClickArgs();
            anyClickArgs.pId = String.valueOf(tenBookId);
            anyClickArgs.pt = "12";
            anyClickArgs.ate = "0";
            EventReporter.getInstance(this).saveCommonClickEvent("TendayPunchRankListActivity", "anyClick", "3", GsonUtils.getGson().toJson(anyClickArgs));
        }


    }

    /**
     * Takes the current state and asks for the opposite: isOpenClock true sends remind 0 and false
     * sends remind 1.
     */
    private void setClockRemind(boolean isOpenClock) {
        if (rankHeadInfo == null) return;
        TendayPunchRankListActivity activity = this;
        int remind = isOpenClock ? 0 : 1;
        // The request runs on the io scheduler and delivers on the main thread, so the callbacks
        // can touch views. doOnSubscribe shows loading, doFinally hides it after success, error or
        // disposal, and the Disposable is handed to addDisposable.
        addDisposable(RequestUtil.getInstance().create(TenDayAccompanyReadApi.class).punchReport(remind)
                .compose(RxStreamHelper.processGlobalError(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe((io.reactivex.functions.Consumer<Disposable>) b -> activity.showLoading(b))
                .doFinally(() -> activity.hideLoading())
                .subscribe(r -> activity.onClockToggled(isOpenClock, r), t -> activity.onClockError(t))
        );

    }

    /**
     * Has the doOnSubscribe consumer's shape; it only switches vHelper into its loading state.
     */
    private void showLoading(Disposable b) throws Exception {
        vHelper.showLoading();
    }

    private void hideLoading() throws Exception {
        vHelper.hideLoading();
    }

    /**
     * Flips the local flag from the state captured when the request was sent, not from the
     * response body. It then shows a matching toast and redraws the button.
     */
    private void onClockToggled(boolean originalOpen, SDResponse response) throws Exception {
        if (originalOpen) {
            rankHeadInfo.isOpenClock = false;
            ToastUtil.showToast(TendayPunchRankListActivity.this, "打卡提醒已关闭，你随时可以再次开启");
        } else {
            rankHeadInfo.isOpenClock = true;
            ToastUtil.showToast(TendayPunchRankListActivity.this, "你已开启打卡提醒");
        }
        updateClockButton();
    }

    /**
     * Any request error only shows the generic network error toast; isOpenClock and the button
     * stay unchanged.
     */
    private void onClockError(Throwable throwable) throws Exception {

        ToastUtil.showToast(TendayPunchRankListActivity.this, getString(R.string.network_error_tips));
    }

    /**
     * The logged-out layout: the ranking header and avatar are hidden and the login prompt is
     * shown. updateClockButton then takes its not-logged-in branch.
     */
    private void showLoginHeader() {
        headerContainer.setVisibility(View.INVISIBLE);
        headerContainerUnlogin.setVisibility(View.VISIBLE);
        loginAvatarRl.setVisibility(View.INVISIBLE);
        updateClockButton();
    }


    /**
     * Period number 5 gives the titles "5期用户榜" and "打卡总榜", paired with fragments of ranking type 1
     * and 2.
     */
    private void initFragments() {
        tabTitles.add(tenBookPeriodNum + "期用户榜");
        tabTitles.add("打卡总榜");
        periodRankFragment = TendayPunchRankListFragment.newInstance(1, tenBookId);
        totalRankFragment = TendayPunchRankListFragment.newInstance(2, tenBookId);
        tabFragments.add(periodRankFragment);
        tabFragments.add(totalRankFragment);
        setupViewPager();
    }

    /**
     * Builds the pager and tabs, listens for page changes, then gives every tab the custom view
     * that updateTabStyles colours.
     */
    private void setupViewPager() {
        for (String title : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), tabFragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // Only page selection matters here: it records the tab, restyles the tabs, refreshes the
        // header figures and saves a click event.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                updateTabStyles(position);
                updateRankInfo();
                // Click event with pt "11" and ftid "1" for the overall page or "0" for the period
                // page.
                AnyClickArgs anyClickArgs = new AnyClickArgs();
                anyClickArgs.pt = "11";
                anyClickArgs.pId = String.valueOf(tenBookId);
                anyClickArgs.ate = "0";
                if (position == 1) {
                    anyClickArgs.ftid = "1";
                } else {
                    anyClickArgs.ftid = "0";
                }
                EventReporter.getInstance(TendayPunchRankListActivity.this).saveCommonClickEvent("TendayPunchRankListActivity", "anyClick", "3", GsonUtils.getGson().toJson(anyClickArgs));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // setupWithViewPager rebuilds the tabs from the pager adapter's page titles, so the tabs
        // added in the loop above are replaced here.
        tabLayout.setupWithViewPager(viewPager);

        // Custom views are set after the rebuild; updateTabStyles reads tab.getCustomView()
        // without a null check, so this step must run before it.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
        }

        // Styles the first tab as selected for the initial page.
        updateTabStyles(0);
    }

    /**
     * Colours the selected tab's text with color_564093 on shape_white_top, and the others white
     * on shape_979dfc_top. Each tab must already hold the view from getTabView, which contains
     * rl_column and name.
     */
    private void updateTabStyles(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                RelativeLayout rl_column = tab.getCustomView().findViewById(R.id.rl_column);
                TextView mTextView = rl_column.findViewById(R.id.name);
                if (i == position) {
                    mTextView.setTextColor(getResources().getColor(R.color.color_564093));
                    rl_column.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_top));
                } else {
                    mTextView.setTextColor(getResources().getColor(R.color.color_ffffff));
                    rl_column.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_979dfc_top));
                }
            }
        }
    }

    /**
     * Inflates one tab label with no parent and sets it to the title at the same index in
     * tabTitles.
     */
    public View getTabView(int position) {
        View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_tenday_punch_ranklist_tab, null);
        TextView tv = tabView.findViewById(R.id.name);
        tv.setText(tabTitles.get(position));
        return tabView;
    }

    /**
     * Looks up every header, tab and pager view, pads the custom toolbar through StatusBarHelper,
     * and wires the back button and the logged-out header to their actions.
     */
    private void bindViews() {
        headerContainer = findViewById(R.id.header_container);
        headerContainerUnlogin = findViewById(R.id.header_container_unlogin);
        rankNumTv = findViewById(R.id.rank_num_tv);
        nickNameTv = findViewById(R.id.nick_name_tv);
        punchInfoTv = findViewById(R.id.punch_info_tv);
        punchTimeTv = findViewById(R.id.punch_time_tv);
        punchTimeLabelTv = findViewById(R.id.punch_time_label_tv);
        loginAvatarRl = findViewById(R.id.login_avatar_rl);
        avatarIv = findViewById(R.id.avatar_iv);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        punchClockTv = findViewById(R.id.punch_clock_tv);
        toolBarRl = findViewById(R.id.tool_bar_rl);
        StatusBarHelper.applyToolBarPadding(this, toolBarRl);
        ivBack = findViewById(R.id.iv_back);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onSafeBack();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Tapping the logged-out header starts the login flow through LoginHelper.startWxLogin.
        headerContainerUnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                LoginHelper.startWxLogin(getActivity(), false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }
}
