/*
 * Builds the home screen header. Once the view exists, it fetches a channel list and turns each
 * channel into a ViewPager page with a custom tab. Whenever the selected channel changes, it
 * restyles the header: background, icon tint, tab text and underline, and the slogan pager. The
 * shared state is channelList, channelTitles, selectedIndex and channelInfo. The flow runs from
 * the task callback to setChannelInfo, then setupPager, which ends by selecting channel 0 through
 * onChannelSelected. EventBus events, subscribed between onViewCreated and onDestroyView, scroll
 * the current page to the top, show the message badge, recolour the header, change the search hint
 * and react to login changes.
 */
package com.alvalia.kt.ktandroid.aui.home;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.hazz.kotlinmvp.base.BaseFragment;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.sdtrace.eventbean.FunctionEntryClickArgs;
import com.alvalia.ds.sdtrace.eventbean.HomeFragmentViewArgs;
import com.alvalia.ds.sdtrace.eventbean.PageInfo;
import com.alvalia.ds.sdtrace.eventbean.SearchEntryClickArgs;
import com.alvalia.ds.sdtrace.eventbean.ViewPageInfo;
import com.alvalia.ds.trace.event.EventTraceManager;
import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.books.AudioBooksAllActivity;
import com.alvalia.kt.ktandroid.aui.mymessage.MyMessageActivity;
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.aui.qrcode.QRCodeActivity;
import com.alvalia.kt.ktandroid.aui.search.SearchActivity;
import com.alvalia.kt.ktandroid.eventbean.HomeHeadBackGroudEvent;
import com.alvalia.kt.ktandroid.eventbean.HomeMineRedDotEvent;
import com.alvalia.kt.ktandroid.eventbean.HomeSearchEvent;
import com.alvalia.kt.ktandroid.eventbean.HomeToppingEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.eventbean.ShowDaySignPopEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.home.HomeChannelListResult;
import com.alvalia.kt.ktandroid.task.home.HomeChannelListTask;
import com.alvalia.kt.ktandroid.task.my.MessageRead;
import com.alvalia.kt.ktandroid.task.my.MessageReadTask;
import com.alvalia.kt.ktandroid.widget.AppBarStateChangeListener;
import com.alvalia.kt.ktandroid.widget.TextSemibold;
import com.alvalia.kt.ktandroid.widget.autoScrollViewPager.AutoScrollViewPager;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own click listener, so the five header controls registered in initViews all
 * go through one switch on the view id in onClick.
 */
public class NewHomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Index into channelList of the channel last styled by onChannelSelected. The app bar
     * listener, header colour events, slogan clicks and refreshStatusBar read it back, and most of
     * them check it against channelList.size() first, because login-only channels can be removed
     * after it was set.
     */
    private int selectedIndex;
    /**
     * The last response handed to setChannelInfo. onChannelSelected reads its default slogans, and
     * loginNotification rebuilds the channel list from it for VIP users.
     */
    private HomeChannelListResult.DataBean.InformationBean channelInfo;
    /**
     * Last value passed to applyDeepTheme, kept so refreshStatusBar can reapply the same theme.
     */
    private boolean deepTheme;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here is paired with the unregister in onDestroyView. initViews must run
        // before loadChannelList, because the result callback writes into the views found there.
        EventBus.getDefault().register(this);
        initViews(view);
        loadChannelList();
    }

    /**
     * Channel type codes compared with HomePageChannelVo.type. Type 4 lets HomeHeadBackGroudEvent
     * recolour the header, and type 5 marks channels shown only to logged-in VIP users.
     */
    private int typeFirst = 1;
    private int typeSecond = 2;
    private int typeThird = 3;
    private int typeHeadBackground = 4;
    private int typeLoginOnly = 5;

    private ImageView scanIcon;
    private ImageView calendarIcon;
    private ImageView messageIcon;
    private ImageView searchIcon;
    private RelativeLayout searchLayout;
    private RelativeLayout allBooksLayout;
    private TabLayout tabLayout;
    /**
     * Holds one page per entry of channelList, through the HomeViewPage adapter built in
     * setupPager.
     */
    public ViewPager homeViewPager;
    /**
     * Unread count badge. setHomeRedDot shows it; opening messages or logging out hides it.
     */
    private TextView messageBadge;
    private LinearLayout backgroundLayout;
    private TextView searchText;
    private TextView allBooksText;
    private ImageView allBooksIcon;
    private AppBarLayout appBarLayout;

    /**
     * Rotating slogans for the current channel. onChannelSelected starts or stops its auto scroll.
     */
    private AutoScrollViewPager sloganPager;
    private HomeSlogAdapter sloganAdapter;
    /**
     * Looked up by the same id as appBarLayout, so both fields refer to one view. One field
     * carries the offset listener, the other receives the background colour.
     */
    private AppBarLayout scrollAppBar;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // registered in onViewCreated; a pager or tab that builds the view again registers again
        EventBus.getDefault().unregister(this);
        // Dropping both adapters lets the next setupPager, after the view is created again, build
        // fresh adapters for the new views. Otherwise its null checks would take the
        // notifyDataSetChanged path on adapters bound to the old views.
        pagerAdapter = null;
        sloganAdapter = null;
    }

    private void initViews(View view){
        appBarLayout = view.findViewById(R.id.view_appbar);
        scanIcon = view.findViewById(R.id.iv_scan);
        calendarIcon = view.findViewById(R.id.iv_calendar);
        messageIcon = view.findViewById(R.id.iv_new);
        searchIcon = view.findViewById(R.id.iv_search);
        searchLayout = view.findViewById(R.id.rl_search);
        allBooksLayout = view.findViewById(R.id.layout_all_books);
        tabLayout = view.findViewById(R.id.tab_layout);
        homeViewPager = view.findViewById(R.id.vp_home);
        messageBadge = view.findViewById(R.id.tv_message);
        backgroundLayout = view.findViewById(R.id.ll_backgroud);
        searchText = view.findViewById(R.id.tv_search);
        allBooksText = view.findViewById(R.id.tv_all_book);
        allBooksIcon = view.findViewById(R.id.iv_all_book);
        sloganPager = view.findViewById(R.id.vp_slog);
        scrollAppBar = view.findViewById(R.id.view_appbar);

        // Only these five controls get click handling. The search icon itself is reached through
        // searchLayout.
        scanIcon.setOnClickListener(this);
        calendarIcon.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        allBooksLayout.setOnClickListener(this);

        sloganPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {//添加监听
            @Override
            public void onPageScrollStateChanged(int arg0) {//页面滚动状态改变时调用
                //arg0的取值有三个，分别为0,1，2 。0：什么都没做，1：开始滑动，2：滑动结束
            }
            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {//当页面被滚动时调用
                //position代表当前页面的位置，arg1代表页面偏移的百分比(0-1)，arg2代表页面偏移的像素位置
            }
            // Each newly selected slogan page asks the adapter to play that page's animation.
            @Override
            public void onPageSelected(int position) {//当新的页面被选中时调用
                //position代表当前页面的位置
                sloganAdapter.playAnimationAt(position);
            }
        });


        // Restyles the header on collapse and expand, but only for a channel whose bgColor string
        // is exactly "#F0F7FE". Expanding restores that channel's theme and colour. Collapsing
        // turns the header white and switches both pills to the grey drawable. Channels with any
        // other colour keep what onChannelSelected gave them.
        scrollAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if(state== State.EXPANDED){
                    if(channelList!=null){
                        // The comparison is an exact string match, so the same colour written in
                        // lower case would not take this branch.
                        if(channelList!=null&&channelList.size()>selectedIndex&&"#F0F7FE".equals(channelList.get(selectedIndex).bgColor)){
                            applyDeepTheme(channelList.get(selectedIndex).isDeep());
                            // Wrapped like every parseColor in this class, so a bad colour string
                            // leaves the header unchanged instead of throwing out of the listener.
                            try{
                                int bgColor = Color.parseColor(channelList.get(selectedIndex).bgColor);
                                setHeaderBackground(bgColor);
                            }catch (Exception e){
                            }
                        }
                    }
                }else if(state== State.COLLAPSED){
                    if(channelList!=null&&channelList.size()>selectedIndex&&"#F0F7FE".equals(channelList.get(selectedIndex).bgColor)){
                        setHeaderBackground(Color.WHITE);
                        searchLayout.setBackgroundResource(R.drawable.bg_circle_home_gre);
                        allBooksLayout.setBackgroundResource(R.drawable.bg_circle_home_gre);
                    }
                }
            }
        });


        //切换频道时刷新头部样式并埋点
        homeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {}
            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {}
            @Override
            public void onPageSelected(int position) {
                onChannelSelected(position);
                applyDeepTheme(channelList.get(position).isDeep());
                ViewPageInfo viewPageInfo = new ViewPageInfo();
                EventTraceManager.getInstance(getContext()).recordShow("h0001.5uo9i", "h0001.5uo9i", null);
                PageInfo currentPageInfo = new PageInfo();
                currentPageInfo.pageId = "HomeLabelChannelFragment";
                currentPageInfo.pageEvent = "首页";
                // Reads the previous page's trace info from preferences to pair it with the
                // current page in the view record.
                PageInfo lastPageInfo = (PageInfo) PrefUtils.getObject("last_page_trace_info",PageInfo.class);
                viewPageInfo.pageInfo = currentPageInfo;
                viewPageInfo.lastPageInfo = lastPageInfo;
                HomeFragmentViewArgs hometemp= new HomeFragmentViewArgs();
                hometemp.tagId=String.valueOf(channelList.get(position).id);
                hometemp.tagName=channelList.get(position).title;
                SensorsEventTracker.trackHomeView(channelList.get(position).title);
                SensorsEventTracker.trackTopFeatures(channelList.get(position).title);
                viewPageInfo.args= GsonUtils.getGson().toJson(hometemp);
            }
        });
    }


    /**
     * Parallel to channelList: the same index means the same channel. That is why every removal
     * below removes from both lists. setupPager fills it by appending, so callers clear it first.
     */
    List<String> channelTitles = new ArrayList<>();
    List<HomeChannelListResult.DataBean.InformationBean.HomePageChannelVo> channelList = new ArrayList<>();

    /**
     * Runs HomeChannelListTask and handles its result in the callback. The first channel is
     * tracked and its theme applied before setChannelInfo builds the pages; setupPager then
     * selects that same channel 0 for colours and tabs.
     */
    private void loadChannelList() {
        new HomeChannelListTask(getContext(), new TaskListener<HomeChannelListResult>() {
            @Override
            public void onTaskStart(TaskListener<HomeChannelListResult> taskListener) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onTaskComplete(TaskListener<HomeChannelListResult> taskListener, HomeChannelListResult homeChannelListResult, Exception e) {
                handleResult(taskListener, homeChannelListResult, e);

            }

            // Decides only from the result object; the exception argument is not read. A null
            // result is shown as a network error toast.
            public void handleResult(TaskListener<HomeChannelListResult> listener, HomeChannelListResult result, Exception e) {
                if (result == null) {
                    ToastUtil.showToast(getActivity(), "网络连接错误");
                    return;
                }
                // Success needs every level down to a non-empty channel list. A successful
                // response with zero channels falls to the else branch and shows the server
                // message.
                if (result.isSuccess() && result.getData() != null && result.getData().information != null && result.getData().information.channels != null && !result.getData().information.channels.isEmpty()) {
                    HomeChannelListResult.DataBean.InformationBean informationBean = result.getData().information;
                    SensorsEventTracker.trackHomeView(informationBean.channels.get(0).title);
                    applyDeepTheme(informationBean.channels.get(0).isDeep());
                    setChannelInfo(informationBean);
                } else {
                    ToastUtil.showToast(getActivity(), result.getMessage());
                }
            }

        }, HomeChannelListResult.class).execute();
    }

    /**
     * Stores the info even when it has no channels, but rebuilds the lists only when at least one
     * channel exists, so an empty response keeps the current tabs. addAll copies the references
     * into channelList. Later removals from channelList therefore leave params.channels intact,
     * which lets loginNotification restore removed channels from channelInfo. Titles are cleared
     * because setupPager appends them.
     */
    private void setChannelInfo(HomeChannelListResult.DataBean.InformationBean params){
        channelInfo=params;
        List<HomeChannelListResult.DataBean.InformationBean.HomePageChannelVo> temparams=null;
        if(params!=null)temparams=params.channels;
        if(temparams==null||temparams.isEmpty())return;
        channelList.clear();
        channelTitles.clear();
        channelList.addAll(temparams);
        // A catch-all around setupPager, so any exception while building pages or tabs stops there
        // and does not propagate into the task callback.
        try {
            setupPager();
        }catch (Exception e){}
    }

    /**
     * Header colour most recently chosen by onChannelSelected.
     */
    private int backgroundColor = -1;
    /**
     * Slogans of the current channel. The slogan adapter and its click handler both read this
     * field, so clicks always map to the slogans currently shown.
     */
    private List<HomeChannelListResult.DataBean.InformationBean.SloganVoListBean> sloganList = new ArrayList<>();

    /**
     * Applies one channel's look. It parses three colours with fallbacks, picks and pushes the
     * slogans, paints the header and icons, and restyles every tab. An out-of-range index only
     * logs and returns. For example, index 2 on a two-channel list changes nothing, including
     * selectedIndex.
     */
    private void onChannelSelected(int index) {
        if(channelList==null||index>=channelList.size()){
            AppLogger.logError("NewHomeFragment","params is null");
            return;
        }
        HomeChannelListResult.DataBean.InformationBean.HomePageChannelVo channelVo=channelList.get(index);
        int titleColor;
        int bgColor;
        int curColor;

        selectedIndex=index;
        // A missing or malformed colour string makes parseColor throw. Each colour then falls back
        // to its fixed default: black for titles, the "#F0F7FE" string for the background, and
        // "#88AFF1" for the underline.
        try{
            titleColor = Color.parseColor(channelVo.titleColor);
        }catch (Exception e){
            titleColor=Color.parseColor("#000000");
        }
        try{
            bgColor = Color.parseColor(channelVo.bgColor);
        }catch (Exception e){
            bgColor=Color.parseColor("#F0F7FE");
        }
        try{
            curColor = Color.parseColor(channelVo.curColor);
        }catch (Exception e){
            curColor=Color.parseColor("#88AFF1");
        }

        // The channel's own slogans win. Otherwise the response-wide default list is used. Auto
        // scroll runs only with more than one slogan: a single slogan stays still, and a null or
        // empty list stops scrolling.
        if(channelVo.sloganVoList!=null)sloganList = channelVo.sloganVoList;
        else sloganList=channelInfo.defaultSloganVoList;
        if(sloganList!=null&&sloganList.size()>1)sloganPager.startAutoScroll();
        else sloganPager.stopAutoScroll();
        // The adapter is null before setupPager's first run. In that case setupPager hands it
        // sloganList when it creates it.
        if(sloganAdapter!=null){
            sloganAdapter.setSlogans(sloganList);
            sloganAdapter.notifyDataSetChanged();
        }
        backgroundColor=bgColor;
        setHeaderBackground(backgroundColor);
        setIconTint(titleColor);

        // The selected tab gets 20sp bold text at full opacity and a visible underline in
        // curColor. The others get 15sp normal text at 0.7 alpha with no underline. Image tabs are
        // resized to 21 dp high when selected and 18 dp otherwise, with width scaled by the image
        // ratio plus 8 dp. For example, imgWidth 60 and imgHeight 30 give 60*21/30+8 = 50 dp
        // selected and 60*18/30+8 = 44 dp unselected.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View v = tab.getCustomView();
            RelativeLayout layout = v.findViewById(R.id.cl_column);
            // The index check keeps lookups inside channelList when the tab count differs from the
            // channel count.
            if(tab!=null&&i<channelList.size()){
                TextSemibold text = layout.findViewById(R.id.tv_column_name);
                View line = layout.findViewById(R.id.line);
                if(i==index){
                    if(channelVo.isImage()){
                        ImageView imageView=layout.findViewById(R.id.iv_Head);
                        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                        lp.width=DensityUtil2.dpToPx(channelList.get(i).imgWidth*21/channelList.get(i).imgHeight+8);
                        lp.height=(DensityUtil2.dpToPx(21.0f));
                        imageView.setLayoutParams(lp);
                    }
                    text.setTextSize(20f);
                    text.setTextBold();
                    text.setAlpha(1.0f);
                    text.setTextColor(titleColor);
                    line.setBackgroundColor(curColor);
                    line.setVisibility(View.VISIBLE);
                }else{
                    if(channelList.get(i).isImage()){
                        ImageView imageView=layout.findViewById(R.id.iv_Head);
                        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                        lp.width=DensityUtil2.dpToPx(channelList.get(i).imgWidth*18/channelList.get(i).imgHeight+8);
                        lp.height=(DensityUtil2.dpToPx(18.0f));
                        imageView.setLayoutParams(lp);
                    }
                    text.setAlpha(0.7f);
                    text.setTextSize(15f);
                    text.setTextNormal();
                    text.setTextColor(titleColor);
                    line.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Paints the background strip and the app bar the same colour so the header reads as one
     * surface.
     */
    public void setHeaderBackground(int color){
        backgroundLayout.setBackgroundColor(color);
        appBarLayout.setBackgroundColor(color);
    }

    /**
     * Tints every header icon and text to the channel's title colour and dims them to 0.7, the
     * same alpha used for unselected tab text.
     */
    public void setIconTint(int color){
        scanIcon.setColorFilter(color);
        searchIcon.setColorFilter(color);
        calendarIcon.setColorFilter(color);
        messageIcon.setColorFilter(color);
        searchText.setTextColor(color);
        allBooksText.setTextColor(color);
        allBooksIcon.setColorFilter(color);

        scanIcon.setAlpha(0.7f);
        searchIcon.setAlpha(0.7f);
        calendarIcon.setAlpha(0.7f);
        messageIcon.setAlpha(0.7f);
        searchText.setAlpha(0.7f);
        allBooksText.setAlpha(0.7f);
        allBooksIcon.setAlpha(0.7f);
    }

    /**
     * Created once per view in setupPager and cleared in onDestroyView. While it is null,
     * doubleClickReceive and removeLoginOnlyChannels treat the pages as not built and return
     * early.
     */
    private HomeViewPage pagerAdapter;


    /**
     * Inflates one tab view for a position, always at the unselected size. onChannelSelected later
     * enlarges the selected one. Image channels hide the title and load lightImgUrl into an image
     * 18 dp high. Text channels show channelTitles at the same position, so titles must already be
     * filled for every tab index.
     */
    public View createTabView(int position) {
        /**
         * 使用打气筒填充自定义view
         */
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_tab, null);
        /**
         *在创建的view中找到自定义的控件并且初始化
         */
        RelativeLayout layout = view.findViewById(R.id.cl_column);
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        if (channelList.get(position).isImage()) {
            ImageView imageView = view.findViewById(R.id.iv_Head);
            TextView textView = view.findViewById(R.id.tv_column_name);
            textView.setVisibility(View.GONE);
            view.findViewById(R.id.iv_Head).setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams tempLp = imageView.getLayoutParams();
            // The tab layout is inflated without a parent, so the container may have no layout
            // params. A wrap-content pair is created in that case so the setLayoutParams call
            // below has something to apply.
            if(lp==null)lp=new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            tempLp.width=DensityUtil2.dpToPx(channelList.get(position).imgWidth*18/channelList.get(position).imgHeight+8);
            tempLp.height=(DensityUtil2.dpToPx(18.0f));
            imageView.setLayoutParams(tempLp);
            ImageLoaderUtils.loadIfValid(getContext(), channelList.get(position).lightImgUrl, (ImageView) view.findViewById(R.id.iv_Head));
        } else {
            TextView textView = view.findViewById(R.id.tv_column_name);
            textView.setText(channelTitles.get(position));
            ViewGroup.LayoutParams tempLp = textView.getLayoutParams();
            if(lp==null)lp=new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            // For text tabs the container takes the title view's declared width.
            lp.width=tempLp.width;
            view.findViewById(R.id.tv_column_name).setVisibility(View.VISIBLE);
            view.findViewById(R.id.iv_Head).setVisibility(View.GONE);
        }
        layout.setLayoutParams(lp);
        return view;
    }


    /**
     * 打开搜索界面
     */
    public void openSearch(View view) {
        // The view passed in comes from onClick as the search icon and is handed to
        // SearchActivity.launch along with the remaining launch arguments. The click is then
        // reported to EventReporter as JSON built from SearchEntryClickArgs.
        SearchActivity.launch(getActivity(), view, false, 1);
        // 埋点
        SearchEntryClickArgs args = new SearchEntryClickArgs();
        args.tid = "0";
        args.tp = "home";
        EventReporter.getInstance(getContext()).saveCommonClickEvent("home", "searchEntryClick", "1", GsonUtils.getGson().toJson(args));
        SensorsEventTracker.trackSearchClick("首页");
    }


    /**
     * 打开二维码界面
     */
    public void openQrCode() {
        // Opens QR scanning, then reports a function entry click whose args are serialized with
        // Gson.
        QRCodeActivity.launch(getActivity());
        // 埋点
        FunctionEntryClickArgs args = new FunctionEntryClickArgs();
        args.et = "1";
        args.ft = "4";
        EventReporter.getInstance(getActivity()).saveCommonClickEvent("home", "functionEntryClick", "1", GsonUtils.getGson().toJson(args));
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the message icon checks login. Logged-out users are sent to
        // LoginHelper.startWxLogin with no tracking. Logged-in users fire MessageReadTask without
        // a listener, open the message list and hide the badge at once. The calendar only posts
        // ShowDaySignPopEvent for another subscriber to handle.
        switch (v.getId()) {
            case R.id.iv_scan:
                SensorsEventTracker.trackTopFeatures("扫一扫");
                openQrCode();
                break;
            case R.id.iv_new:
                if(!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(getContext(),false);
                }else {
                    new MessageReadTask(getContext(), null, MessageRead.class).execute();
                    SensorsEventTracker.trackTopFeatures("消息");
                    MyMessageActivity.launch(getContext());
                    messageBadge.setVisibility(View.GONE);
                    SensorsEventTracker.trackVipBuyView("消息", UserInfoUtil.getVipStateForTrack(), UserInfoUtil.getUserStateForTrack());
                }
                break;
            case R.id.rl_search:
                SensorsEventTracker.trackTopFeatures("搜索框");
                openSearch(searchIcon);
                break;
            case R.id.layout_all_books:
                SensorsEventTracker.trackTopFeatures("全部听书入口");
                AudioBooksAllActivity.launch((Activity) getContext());
                break;
            case R.id.iv_calendar:
                SensorsEventTracker.trackTopFeatures("日历");
                EventBus.getDefault().post(new ShowDaySignPopEvent());
                break;
            default:
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_home;
    }

    /**
     * POSTING delivery runs on the thread that posted the event. The handler asks the adapter for
     * the fragment at the current page and scrolls it to the top. The cast expects every page to
     * be a LazyFragment.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void doubleClickReceive(HomeToppingEvent event) {
        if(pagerAdapter==null)return;
        LazyFragment activeFragment = (LazyFragment) pagerAdapter.instantiateItem(homeViewPager, homeViewPager.getCurrentItem());
        if (activeFragment != null && homeViewPager != null) {
            activeFragment.scrollToTop();
        }
    }

    /**
     * When isShow is true, the badge shows the stored "unread_count", for example 3 as "3". When
     * it is false, the badge is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setHomeRedDot(HomeMineRedDotEvent event) {
        AppLogger.logDebug("setHomeRedDot","setHomeRedDot");
        if(event.isShow){
            int messageUnread = PrefUtils.getInt("unread_count", 0);
            messageBadge.setText("" + messageUnread);
            messageBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the event colour only while the selected channel has type 4 (typeHeadBackground), so
     * other channels keep their configured background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setHeadBackColor(HomeHeadBackGroudEvent event) {
        if(channelList!=null&&channelList.size()>selectedIndex&&channelList.get(selectedIndex).type==typeHeadBackground){
            setHeaderBackground(event.color);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setSearchText(HomeSearchEvent event) {
        searchText.setText(event.searchText);
    }

    /**
     * No thread mode is given, so this runs on the posting thread. Code 1 removes the login-only
     * channels and hides the badge. Any other code rebuilds from channelInfo for VIP users, which
     * brings login-only channels back through setupPager, and otherwise returns to channel 0. If
     * no response has arrived yet, channelInfo is null and setChannelInfo returns without changes.
     */
    @Subscribe
    public void loginNotification(LoginEvent event) {
        if(event.code==1){
            removeLoginOnlyChannels();
            messageBadge.setVisibility(View.GONE);
        }else{
            if(UserInfoUtil.isVip()){
                setChannelInfo(channelInfo);
            }else{
                onChannelSelected(0);
                homeViewPager.setCurrentItem(0);
                tabLayout.scrollTo(0,0);
            }
        }
    }

    /**
     * Code 1 jumps to a channel of type 4 and code 2 to a channel of type 5; other codes do
     * nothing. The loops do not break, so the last match wins. For example, types [1,4,2,4] with
     * code 1 end on index 3.
     */
    public void selectChannelByType(int type){
        switch (type){
            case 1:
                for (int i=0;i<channelList.size();i++){
                    if(channelList.get(i).type==typeHeadBackground&&homeViewPager!=null){
                        homeViewPager.setCurrentItem(i);
                    }
                }
                break;
            case 2:
                for (int i=0;i<channelList.size();i++){
                    if(channelList.get(i).type==typeLoginOnly&&homeViewPager!=null){
                        homeViewPager.setCurrentItem(i);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void removeLoginOnlyChannels(){
        // Walking backwards keeps the unvisited indices valid after each removal. For example,
        // types [1,5,5] remove index 2 and then index 1, from both parallel lists.
        for (int i=channelList.size()-1;i>=0;i--){
            if(channelList.get(i).type==typeLoginOnly){
                channelList.remove(i);
                channelTitles.remove(i);
            }
        }
        // Without built pages only the lists change. The tabs are rebuilt when setupPager next
        // runs.
        if(pagerAdapter==null)return;
        pagerAdapter.notifyDataSetChanged();
        // Relinking recreates the tabs from the adapter, which drops their custom views, so every
        // tab view is made again afterwards.
        tabLayout.setupWithViewPager(homeViewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if(tab!=null)tab.setCustomView(createTabView(i));
        }
        homeViewPager.setCurrentItem(0);
        tabLayout.scrollTo(0,0);
        onChannelSelected(0);
    }

    /**
     * Fills channelTitles by appending, so the caller must clear it first, as setChannelInfo does.
     * It then filters login-only channels, builds or refreshes the page adapter, puts a custom
     * view on every tab, creates the slogan adapter once, and finally selects channel 0. Returns
     * early on an empty list.
     */
    public void setupPager(){
        if(channelList.isEmpty())return;
        for (int i = 0; i < channelList.size(); i++) {
            HomeChannelListResult.DataBean.InformationBean.HomePageChannelVo channelVo = channelList.get(i);
            channelTitles.add(channelVo.title);
        }
        if(getChildFragmentManager()==null)return;
        // Login-only channels stay only when the user is both logged in and VIP. Titles are
        // removed at the same indices to keep the lists parallel.
        if(!UserInfoUtil.isLoggedIn()||!UserInfoUtil.isVip()){
            for (int i=channelList.size()-1;i>=0;i--){
                if(channelList.get(i).type==typeLoginOnly){
                    channelList.remove(i);
                    channelTitles.remove(i);
                }
            }
        }
        if(pagerAdapter==null){
            pagerAdapter = new HomeViewPage(getChildFragmentManager(), channelList);
            /**
             * 设置适配器
             */
            homeViewPager.setAdapter(pagerAdapter);
            /**
             * 关联ViewPager,tableLayout就会根据ViewPager中的页面条目创建标签
             */
            tabLayout.setupWithViewPager(homeViewPager);
        }else{
            pagerAdapter.notifyDataSetChanged();
        }
        // Custom views are set after the adapter is linked or refreshed, because linking recreates
        // the tabs.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if(tab!=null)tab.setCustomView(createTabView(i));
        }
        if(sloganAdapter==null){
            sloganAdapter = new HomeSlogAdapter(getContext());
            sloganAdapter.setSlogans(sloganList);
            sloganPager.setAdapter(sloganAdapter);
            sloganAdapter.setOnClickListener(new HomeSlogAdapter.OnSlogClickListener() {
                @Override
                public void onSlogClick(int position) {
                    Map<String, String> ext = new HashMap<>();
                    ext.put("block_id", "");
                    // The position is reduced modulo the slogan count, so position 7 with 3
                    // slogans maps to slogan 1. The click trace id appends the id of the channel
                    // at selectedIndex.
                    ext.put("title", "" + sloganList.get(position%sloganList.size()).sloganTitle);
                    EventTraceManager.getInstance(getContext()).recordClick("h0001.5uo9i.r0rad." + channelList.get(selectedIndex).id, "h0001.5uo9i.r0rad.&channel_id", ext);
                    SensorsEventTracker.trackTopFeatures("运营位");
                    HomeJumpUtils.jumpByKey(getContext(),sloganList.get(position%sloganList.size()).skipType, sloganList.get(position%sloganList.size()).skipTarget);
                }
            });
        }
        onChannelSelected(0);
        homeViewPager.setCurrentItem(0);
        tabLayout.scrollTo(0,0);
    }

    /**
     * Returns early before initViews has found the pill layouts. Otherwise it records the flag and
     * pairs the status bar style with the pill drawables: setStatusBarLight with the transparent
     * pills for deep channels, and setStatusBarDark with the white pills for the rest.
     */
    public void applyDeepTheme(boolean isDeep) {
        if(searchLayout==null||allBooksLayout==null){
            return;
        }
        deepTheme=isDeep;
        if (isDeep) {
            StatusBarUtil.setStatusBarLight(getActivity());
            searchLayout.setBackgroundResource(R.drawable.bg_circle_home_trans);
            allBooksLayout.setBackgroundResource(R.drawable.bg_circle_home_trans);
        } else {
            StatusBarUtil.setStatusBarDark(getActivity());
            searchLayout.setBackgroundResource(R.drawable.bg_circle_home_white);
            allBooksLayout.setBackgroundResource(R.drawable.bg_circle_home_white);
        }
    }

    /**
     * On API 21 and above it makes the status bar transparent. It then reapplies the stored theme
     * and the current channel's background. A bad colour or an index outside channelList is caught
     * and leaves the background as it was.
     */
    public void refreshStatusBar(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            if (window != null && window.getDecorView() != null) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        applyDeepTheme(deepTheme);
        try{
            int bgColor = Color.parseColor(channelList.get(selectedIndex).bgColor);
            setHeaderBackground(bgColor);
        }catch (Exception e){
        }
    }
}
