/*
 * Shows a paged ranking list of books for one of two rank types chosen by the launching intent.
 * onCreate makes the status bar transparent, binds views, builds a header and adapter that match
 * the type, starts the first page load and records page-view events. pageIndex is shared state:
 * pull-to-refresh resets it to 1, load-more increments it, and each request captures its own page
 * number so a late response can be told apart from the current one. Scrolling past a threshold
 * makes the title bar opaque and shows its title, and the share button opens a share dialog with a
 * link that depends on the type.
 */
package com.alvalia.kt.ktandroid.aui.listennerbook;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.sdtrace.eventbean.LabelArgs;
import com.alvalia.ds.sdtrace.eventbean.PageInfo;
import com.alvalia.ds.sdtrace.eventbean.ViewPageInfo;
import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.FontUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.SystemUiHelper;
import com.alvalia.kt.ktandroid.share.a.ShareItem;
import com.alvalia.kt.ktandroid.share.c.a.WebShareContent;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.ktandroid.task.listennerbook.BookInfoBean;
import com.alvalia.kt.ktandroid.task.listennerbook.RankListInfo;
import com.alvalia.kt.ktandroid.task.listennerbook.RankListTask;
import com.sobot.chat.utils.ScreenUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;

public class RankingListActivity extends BaseActivity {
    /**
     * Used as the page id and the click-source name in reported events.
     */
    public static final String TAG = "RankingListActivity";
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Running vertical scroll offset of the list in pixels, built by summing every dy passed to
     * onScrolled.
     */
    int scrollY;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    private boolean isRefreshing;
    /**
     * 1-based page number of the latest request; page 1 means the response replaces all rows.
     */
    private int pageIndex = 1;
    private int headHeight;
    private RankingListAdapter rankAdapter;
    private ImageView headBackground;
    private ImageView headBackgroundLayout;
    private TextView headContentView;
    private TextView headTitleView;
    private int screenWidth;
    /**
     * Rank type codes, carried in the intent extra and sent to the server as the rank type
     * parameter.
     */
    public static int TYPE_RANK_HTO = 1;
    public static int TYPE_RANK_NEW = 2;
    /**
     * Holds 0 only until onCreate reads the intent, which falls back to TYPE_RANK_HTO when the
     * extra is absent.
     */
    private int rankType = 0;
    private SystemUiHelper activityHelper = new SystemUiHelper(this);


    public static void launch(Context context,int rankType) {
        // A null context makes launch a no-op.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RankingListActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("rankType",rankType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //状态栏变为透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // On API 21 and above the status bar is simply colored transparent; on API 19 and 20
            // the translucent flag is used instead, so content draws under the bar there.
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.applyTranslucentStatusBar(this);
        }
        // Fields must be bound before initViews, which uses them right away.
        ButterKnife.bind(this);
        rankType = getIntent().getIntExtra("rankType",TYPE_RANK_HTO);
        initViews();
        loadRankList();
        // Page-view events are recorded only when lastPageInfo, inherited from the base activity,
        // is set.
        if (lastPageInfo != null) {
            SensorsEventTracker.trackTopDetailPageView(lastPageInfo.totalPageId,rankType==TYPE_RANK_HTO?"热门":"新书");
            trackPageView();
        }
    }
    /**
     * Builds a page-view record from this screen's id, the previous page info and the rank-type
     * label serialized as JSON args, then hands it to the event reporter.
     */
    private void trackPageView(){

        ViewPageInfo viewPageInfo=new ViewPageInfo();
        PageInfo pageInfo=new PageInfo();
        pageInfo.pageId=TAG;
        pageInfo.pageEvent="会员";

        LabelArgs labelArgs = new LabelArgs();
        labelArgs.rank_type=rankType == TYPE_RANK_HTO ? "热门榜" : "新书榜";

        viewPageInfo.pageInfo=pageInfo;
        viewPageInfo.lastPageInfo=lastPageInfo;
        String argsJson = GsonUtils.getGson().toJson(labelArgs);
        viewPageInfo.args=argsJson;

        EventReporter.getInstance(this).savePageViewEvent(viewPageInfo);
    }
    private void initViews() {
        screenWidth = ScreenUtils.getScreenWidth(this);
        headHeight = SmartUtil.dp2px(97.0F);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The second argument tells the adapter whether it shows the TYPE_RANK_HTO list.
        rankAdapter = new RankingListAdapter(this,rankType==TYPE_RANK_HTO);
        View headView = View.inflate(this, R.layout.view_ranklist_head, null);
        headTitleView = headView.findViewById(R.id.tv_head_title);
        headContentView = headView.findViewById(R.id.tv_head_content);
        headBackground = headView.findViewById(R.id.iv_head_backgroud);
        headBackgroundLayout = headView.findViewById(R.id.rl_head_backgroud);
        FontUtils.applyChineseFont(headTitleView, this);
        // Header title, title-bar text, subtitle text and color and both header backgrounds all
        // switch together on rank type; every value other than TYPE_RANK_HTO gets the second
        // style.
        if(rankType==TYPE_RANK_HTO){
            headTitleView.setText("热门榜");
            tvTitle.setText("热门榜TOP100");
            headContentView.setText("以近7天的播放数据为准，每周更新");
            headContentView.setTextColor(Color.parseColor("#EDB898"));
            headBackgroundLayout.setBackgroundResource(R.drawable.ic_ranking_hot_head_backgroud);
            headBackground.setBackgroundResource(R.drawable.ic_listenner_book_rank_list_backgrand);
        }else{
            tvTitle.setText("新书榜TOP100");
            headTitleView.setText("新书榜");
            headContentView.setText("以近100本新书的播放数据为准，每日更新");
            headBackgroundLayout.setBackgroundResource(R.drawable.ic_ranking_new_head_backgroud);
            headContentView.setTextColor(Color.parseColor("#92B2EE"));
            headBackground.setBackgroundResource(R.drawable.ic_rank_list_new_backgroud);
        }
        // The header lives inside the adapter, so it scrolls with the rows.
        rankAdapter.addHeaderView(headView);
        recyclerView.setAdapter(rankAdapter);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                // Refresh restarts at page 1, whose response replaces all rows rather than
                // appending.
                pageIndex = 1;
                loadRankList();
            }
        });
        rankAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageIndex advances before the request; on failure handleResult steps it back, so
                // the next attempt asks for the same page.
                pageIndex++;
                loadRankList();
            }
        });
        rankAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The cast assumes the adapter's data holds BookInfoBean rows, the type that
            // loadRankList feeds it.
            List<BookInfoBean> data = (List<BookInfoBean>) adapter.getData();
            ListenBookDetailActivity.launch(getActivity(), String.valueOf(data.get(position).id));
            SensorsEventTracker.trackTopDetailPageClick(data.get(position).whaleId, data.get(position).title);

            LabelArgs labelArgs = new LabelArgs();
            labelArgs.index=String.valueOf(position);
            labelArgs.label = StringUtils.joinWithComma(data.get(position).secondTagNames);
            labelArgs.whaleId = data.get(position).whaleId;
            labelArgs.rank_type=rankType == TYPE_RANK_HTO ? "热门榜" : "新书榜";
            // Reports a common click event whose JSON args carry the item's position, its
            // second-level tag names joined by commas, its id and the rank-type label.
            EventReporter.getInstance(this).saveCommonClickEvent(TAG,"bdlist_sp_click","1",GsonUtils.getGson().toJson(labelArgs));
        });
        // The scroll listener is attached only on API 23 and above; below that the title bar does
        // not react to scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    updateTitleBar(dy);
                }
            });
        }
    }

    /**
     * scrollY - dy is the offset before this scroll step, so the test trails the current position
     * by one step. On a device where 100dp is 300px, going from 280 with a dy of 40 gives scrollY
     * 320 but tests 280, so the title stays hidden until the next callback. Above the threshold
     * the title shows and the bar turns white; at or below it the title hides and the bar becomes
     * fully transparent. The visibility checks keep the color from being reset on every scroll
     * callback.
     */
    private void updateTitleBar(int dy) {
        scrollY += dy;
        if ((scrollY - dy) > SmartUtil.dp2px(100.0F)) {
            if (tvTitle.getVisibility() != View.VISIBLE) {
                tvTitle.setVisibility(View.VISIBLE);
                rlTitle.setBackgroundColor(Color.parseColor("#ffffff"));
            }

        } else {
            if (tvTitle.getVisibility() != View.GONE) {
                tvTitle.setVisibility(View.GONE);
                rlTitle.setBackgroundColor(Color.parseColor("#00000000"));
            }
        }
    }

    private void loadRankList() {
        // Captures the page this request asks for, since pageIndex may change before the response
        // arrives.
        final int requestPage = pageIndex;
        new RankListTask(this,String.valueOf(rankType), String.valueOf(pageIndex), new TaskListener<RankListInfo>() {
            @Override
            public void onTaskStart(TaskListener<RankListInfo> listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<RankListInfo> listener, RankListInfo result, Exception e) {
                handleResult(listener, result, e);
            }

            @Override
            public void onCancel() {

            }

            public void handleResult(TaskListener<RankListInfo> listener, RankListInfo result, Exception e) {
                // A load-more response whose page no longer matches pageIndex is stale, for
                // example page 3 arriving after a refresh has reset pageIndex to 1; it only closes
                // the load-more state and is dropped. Page 1 responses are always applied.
                if (requestPage != 1 && requestPage != pageIndex) {
                    rankAdapter.getLoadMoreModule().loadMoreComplete();
                    return;
                }
                if (result != null && result.isSuccess()) {
                    // transResult2Bean(3) converts the response into rows; a null list changes
                    // nothing here.
                    List<BookInfoBean> list = result.transResult2Bean(3);
                    if (list != null) {
                        // Page 1 replaces all rows and stops the refresh spinner. Later pages
                        // append, and fewer than 10 items ends load-more. A null or failed result
                        // stops the spinner or fails load-more and restores the page number.
                        if (requestPage == 1) {
                            swipeRefresh.setRefreshing(false);
                            rankAdapter.setNewData(result.transResult2Bean(3));
                        } else {
                            rankAdapter.addData(result.transResult2Bean(3));
                            // Fewer than 10 rows counts as the last page: with 7 rows load-more
                            // ends, and with exactly 10 another page may be requested.
                            if (list.size() < 10) {
                                rankAdapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                rankAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                        }
                    }
                } else if (requestPage == 1) {
                    swipeRefresh.setRefreshing(false);
                } else {
                    pageIndex--;
                    rankAdapter.getLoadMoreModule().loadMoreFail();
                }
            }
        }, RankListInfo.class).execute();
    }

    @OnClick({R.id.iv_back, R.id.id_share})
    public void onViewClicked(View view) {
        // Both the back icon and the share button reach this method through the click binding.
        switch (view.getId()) {
            case R.id.iv_back:
                onSafeBack();
                break;
            case R.id.id_share:
                showShareDialog();
                break;
        }
    }

    private void showShareDialog() {
        // The link is the shared base path with a type suffix appended, and shareTitle is chosen
        // to match it.
        String baseUrl = ApiPaths.RANK_LIST_SHARE_URL;
        String url;
        String shareTitle;
        if(rankType==TYPE_RANK_HTO){
            url=baseUrl+"hot";
            shareTitle="热门TOP100";
        }else{
            url=baseUrl+"new";
            shareTitle="新书TOP100";
        }

        // The share card uses the app launcher icon as its image and a fixed subtitle.
        WebShareContent webShareContent = new WebShareContent(shareTitle,
                "十点读书听书榜",
                url,
                new UMImage(this, R.mipmap.ic_launcher));
        webShareContent.setListener(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        });
        // The dialog offers the items from getQqShareItems and forwards each pick to
        // onShareAction.
        ShareNewDialog dialog = new ShareNewDialog.ShareDialogBuilder(webShareContent)
                .setShareItems(ShareItems.getQqShareItems()).setShareCallback((position, shareItem) -> onShareAction(position, shareItem)).build();
        dialog.showDialog(this);
    }

    private static void onShareAction(int position, ShareItem shareItem) {
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_ranklist;
    }

    @Override
    protected CharSequence getTitleText() {
        return null;
    }

    @Override
    protected boolean needMusicBar() {
        return true;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }
}
