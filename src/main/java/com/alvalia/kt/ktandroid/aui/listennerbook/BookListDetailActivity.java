/*
 * Book-list detail screen: a header describing the list above a paged RecyclerView of its lessons,
 * loaded from the server and shareable. onCreate styles the status bar, binds views, sets up the
 * list and requests page 0. Pull-to-refresh resets pageNumber to 0, load-more increments it, and
 * loadDetail sends the current value. Responses for a page other than the current pageNumber are
 * dropped; bindDetail replaces or appends lessons, builds the header once and refills it.
 * Scrolling drives the title bar style through scrollOffset, and sharing uses fields cached by
 * bindDetail.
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
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.share.a.ShareItem;
import com.alvalia.kt.ktandroid.share.c.a.WebShareContent;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.ktandroid.task.listennerbook.ListennerBookDetailBean;
import com.alvalia.kt.ktandroid.task.listennerbook.ListennerBookDetailResult;
import com.alvalia.kt.ktandroid.task.listennerbook.ListennerBookDetailTask;
import com.alvalia.kt.ktandroid.widget.ShareDistributorView;
import com.alvalia.kt.ktandroid.widget.TextMedium;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BookListDetailActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.id_share)
    ShareDistributorView ivShare;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    private RelativeLayout recommendLayout;
    /**
     * Values of bookDetail.type: 1 picks the content header, and bindDetail treats any other
     * value, not only 2, as the presenter header.
     */
    public static int TYPE_BOOK_CONTENT = 1;
    public static int TYPE_BOOK_PRESENT = 2;

    List<ListennerBookDetailBean.RelationAudioBookBean.LessonListBean> lessonList = new ArrayList<>();

    private ImageView headerBackground;
    private TextView headerTitle;
    private TextView headerSubtitle;
    private TextView bookNumView;
    private TextView recommendView;
    private ImageView presenterAvatar;
    private TextMedium presenterNameView;
    private TextView identificationView;
    private TextView introView;


    /**
     * Detail from the most recent page-0 response; read by the expand tracker and the share
     * fallback, and null until the first page arrives.
     */
    private ListennerBookDetailBean bookDetail = null;


    /**
     * Zero-based page index of the latest request; 0 means first load or refresh.
     */
    private int pageNumber = 0;

    /**
     * Falls back to 1 when the launch intent carries no bookID extra.
     */
    private long bookId = 1;

    private boolean refreshing;

    private int lastPosition = 0;

    /**
     * Share text and image from the latest response; title and subtitle may be filled from
     * bookDetail when the share button is tapped.
     */
    private String shareTitle;
    private String shareSubTitle;
    private String shareImage;
    private ImageView lineView;


    public static void launch(Context context, long bookId) {
        Intent launchIntent = new Intent(context, BookListDetailActivity.class);

        if (context instanceof Application) {
            // 特判Context是Application的情况，意味着需要添加Intent.FLAG_ACTIVITY_NEW_TASK
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // This extra key must match the one read in onCreate.
        launchIntent.putExtra("bookID", bookId);
        context.startActivity(launchIntent);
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
    protected void onCreate(Bundle savedInstanceState) {
        // Status bar: transparent colour on API 21 and above, translucent flag on 19 and 20; the
        // screen is also kept on while this activity is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setStatusBarLightMode(this);
        }
        // Binding must precede initList, which uses the bound recyclerView and swipeRefresh.
        ButterKnife.bind(this);
        bookId = getIntent().getLongExtra("bookID", 1);
        initList();
        loadDetail();
    }

    /**
     * 是否需要播放器
     */
    @Override
    protected boolean needMusicBar() {
        return true;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }


    private ListennerBookDetailAdapter adapter;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    private int scrollOffset;

    /**
     * Wires the adapter, the expand tracker, pull-to-refresh, load-more and, on API 23 and above
     * only, the scroll listener that drives updateTitleBar.
     */
    private void initList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ListennerBookDetailAdapter();
        adapter.setSpreadListener(new SpreadTextView.SpreadClickListener() {
            @Override
            public void onStateChanged(int state) {
                // Only state 1 is tracked; the id comes from bookDetail, which bindDetail sets
                // from the first page.
                if (state == 1) {
                    SensorsEventTracker.trackBookListDetailClick("展开", "", "", bookDetail.id + "");
                }
            }
        });
        recyclerView.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 0 makes bindDetail replace the list and stop the spinner, and
                // makes any in-flight load-more response stale.
                refreshing = true;
                pageNumber = 0;
                BookListDetailActivity.this.loadDetail();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number advances before the request, so the response is accepted only if
                // no refresh reset it meanwhile.
                pageNumber += 1;
                BookListDetailActivity.this.loadDetail();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    BookListDetailActivity.this.updateTitleBar(dy);
                }
            });
        }
    }

    /**
     * scrollOffset sums every dy, but the test uses the offset before this event, so a change
     * shows on the following scroll event. Example at density 1 (100dp = 100px): from 0, dy 150
     * gives offset 150 yet tests 0 > 100 and stays transparent; the next dy 10 tests 150 > 100 and
     * turns the bar white with dark icons.
     */
    private void updateTitleBar(int dy) {
        scrollOffset += dy;
        if (scrollOffset - dy > com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(100.0F)) {
            tvTitle.setVisibility(View.VISIBLE);
            rlTitle.setBackgroundColor(Color.parseColor("#ffffff"));
            ivShare.setImageResource(R.drawable.icon_book_detail_header_share_black);
            ivBack.setImageResource(R.drawable.icon_book_detail_header_back_black);
            // Dark status-bar mode goes with the white bar and light mode with the transparent
            // one, on API 21 and above only.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                StatusBarUtil.setStatusBarDarkMode(this.getActivity());
            }
        } else {
            tvTitle.setVisibility(View.GONE);
            ivShare.setImageResource(R.drawable.ic_listenlist_share);
            ivBack.setImageResource(R.drawable.ic_listenlist_back);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                StatusBarUtil.setStatusBarLightMode(this.getActivity());
            }
            rlTitle.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    /**
     * Requests the detail page for bookId at the current pageNumber, sending bookId twice as a
     * string. The page number is captured in requestPage so handleResult can tell whether the
     * response is still wanted.
     */
    private void loadDetail() {
        final int requestPage = pageNumber;
        new ListennerBookDetailTask(this, bookId + "", bookId + "", pageNumber + "", new TaskListener<ListennerBookDetailResult>() {
            @Override
            public void onTaskStart(TaskListener<ListennerBookDetailResult> listenerBookDetailResultTaskListener) {

            }

            @Override
            public void onTaskComplete(TaskListener<ListennerBookDetailResult> listenerBookDetailResultTaskListener, ListennerBookDetailResult result, Exception e) {
                handleResult(listenerBookDetailResultTaskListener, result, e);
            }

            @Override
            public void onCancel() {

            }

            public void handleResult(TaskListener<ListennerBookDetailResult> listenerBookDetailResultTaskListener, ListennerBookDetailResult result, Exception e) {
                // Drops stale responses: e.g. load-more asks for page 2, the user pulls to refresh
                // (pageNumber 0), and when page 2 arrives 2 != 0, so it is ignored and the refresh
                // result wins.
                if (requestPage != pageNumber) {
                    return;
                }
                // A missing or unsuccessful result shows the error view for the whole screen,
                // whichever page was requested.
                if (result == null || !result.isSuccess()) {
                    getViewHelper().showErrorView();
                } else {
                    ListennerBookDetailBean bookDetail = result.transResult2Bean();
                    // bindDetail reads the pageNumber field, which equals requestPage here because
                    // of the check above.
                    bindDetail(bookDetail);
                    BookListDetailActivity.this.vHelper.showContentView();
                }

            }
        }, ListennerBookDetailResult.class).execute();
    }


    /**
     * Applies one response page; a null bean changes nothing. Page 0 stores the detail, reports
     * the page view when lastPageInfo is set and gives the adapter the list id as its source page.
     */
    private void bindDetail(ListennerBookDetailBean bookDetail) {
        if (bookDetail != null) {
            if (pageNumber == 0) {
                this.bookDetail = bookDetail;
                //历史埋点记录
                if (lastPageInfo != null) {
                    SensorsEventTracker.trackBookListDetailView(lastPageInfo.totalPageId, bookDetail.id + "");
                }
                if (adapter != null)
                    adapter.setSourcePage(String.valueOf(bookDetail.id));
            }
            // Lessons are applied only when both relationAudioBook and its lessonList exist; page
            // 0 replaces the list and ends the refresh spinner, later pages append.
            if (bookDetail.relationAudioBook != null && bookDetail.relationAudioBook.lessonList != null) {
                if (pageNumber == 0) {
                    swipeRefresh.setRefreshing(false);
                    adapter.setList(bookDetail.relationAudioBook.lessonList);
                } else {
                    adapter.addData((Collection) bookDetail.relationAudioBook.lessonList);
                    // A later page with fewer than 10 lessons is taken as the last: e.g. 7 lessons
                    // ends load-more and adds the summary footer, while 10 marks load-more
                    // complete so another page can be requested. The footer is added only once,
                    // and only when summary is non-empty.
                    if (bookDetail.relationAudioBook.lessonList.size() < 10) {
                        adapter.getLoadMoreModule().loadMoreEnd();
                        if (!StringUtils.isEmpty(bookDetail.summary)) {
                            if (adapter.getFooterLayout() == null) {
                                View footView = View.inflate(this, R.layout.view_listennerbook_footview, null);
                                TextView content = footView.findViewById(R.id.tv_end_content);
                                content.setText(bookDetail.summary);
                                adapter.addFooterView(footView);
                            }
                        }
                    } else {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    }
                }
            }
            // The header is inflated once, with its layout chosen by the type of the first
            // response that reaches here; its child views are cached in fields and refilled on
            // every later page.
            if (!adapter.hasHeaderLayout()) {
                View headView;
                if (bookDetail.type == TYPE_BOOK_CONTENT) {
                    headView = View.inflate(this, R.layout.view_listennerbook_content_head, null);
                    headerBackground = (ImageView) headView.findViewById(R.id.iv_backgroud);
                    headerTitle = (TextView) headView.findViewById(R.id.tv_title);
                    headerSubtitle = (TextView) headView.findViewById(R.id.tv_subtitle);
                    bookNumView = (TextView) headView.findViewById(R.id.tv_book_num);
                    recommendView = (TextView) headView.findViewById(R.id.tv_recomment_content);
                    recommendLayout = (RelativeLayout) headView.findViewById(R.id.rl_recomment_content);
                } else {
                    headView = View.inflate(this, R.layout.view_listennerbook_persen_head, null);
                    headerBackground = (ImageView) headView.findViewById(R.id.iv_backgroud);
                    headerTitle = (TextView) headView.findViewById(R.id.tv_title);
                    headerSubtitle = (TextView) headView.findViewById(R.id.tv_subtitle);
                    bookNumView = (TextView) headView.findViewById(R.id.tv_book_num);
                    recommendLayout = (RelativeLayout) headView.findViewById(R.id.rl_recomment_content);
                    presenterAvatar = (ImageView) headView.findViewById(R.id.iv_head);
                    presenterNameView = (TextMedium) headView.findViewById(R.id.tv_name);
                    lineView = (ImageView) headView.findViewById(R.id.iv_line);

                    recommendView = (TextView) headView.findViewById(R.id.tv_recomment_content);
                    identificationView = (TextView) headView.findViewById(R.id.tv_identification);
                    introView = (TextView) headView.findViewById(R.id.tv_introduction);
                }
                adapter.addHeaderView(headView);
            }

            // An empty imgUrl leaves the header background as it was.
            if (!StringUtils.isEmpty(bookDetail.imgUrl)) {
                ImageLoaderUtils.loadSimple(this, bookDetail.imgUrl, headerBackground);
            }
            headerTitle.setText(bookDetail.title);
            tvTitle.setText(bookDetail.title);
            headerSubtitle.setText(bookDetail.subTitle);
            // The book count line is hidden when relationAudioBook is missing or its totalCount is
            // 0; otherwise it shows totalCount inside the fixed text.
            if (bookDetail.relationAudioBook == null || bookDetail.relationAudioBook.totalCount == 0) {
                bookNumView.setVisibility(View.GONE);
            } else {
                bookNumView.setVisibility(View.VISIBLE);
            }
            bookNumView.setText("共" + (bookDetail.relationAudioBook == null ? 0 : bookDetail.relationAudioBook.totalCount) + "本");

            // Cached for the share button; each page response overwrites them.
            shareTitle = bookDetail.shareTitle;
            shareSubTitle = bookDetail.shareSubTitle;
            shareImage = bookDetail.shareImg;

            // Content-type lists show only the foreword; presenter-type lists fill avatar (with a
            // default placeholder) and name, and hide identification, introduction and
            // recommendation when empty, with the divider line following the recommendation.
            if (bookDetail.type == TYPE_BOOK_CONTENT) {
                if (StringUtils.isEmpty(bookDetail.foreword)) {
                    recommendLayout.setVisibility(View.GONE);
                } else {
                    recommendLayout.setVisibility(View.VISIBLE);
                    recommendView.setText(bookDetail.foreword);
                }
            } else {
                ImageLoaderUtils.loadWithPlaceholder(this, bookDetail.presenterAvatar, presenterAvatar, R.drawable.default_head_pic_52_52);
                presenterNameView.setFakeBoldTextStr(bookDetail.presenterName);

                if (StringUtils.isEmpty(bookDetail.identification)) {
                    identificationView.setVisibility(View.GONE);
                } else {
                    identificationView.setVisibility(View.VISIBLE);
                    identificationView.setText(bookDetail.identification);
                }
                introView.setText(bookDetail.introduction);
                if (StringUtils.isEmpty(bookDetail.introduction)) {
                    introView.setVisibility(View.GONE);
                } else {
                    introView.setVisibility(View.VISIBLE);
                }

                if (!StringUtils.isEmpty(bookDetail.recommend)) {
                    recommendView.setText(bookDetail.recommend);
                    lineView.setVisibility(View.VISIBLE);
                    recommendLayout.setVisibility(View.VISIBLE);
                } else {
                    lineView.setVisibility(View.GONE);
                    recommendLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.id_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.id_share:
                // An empty share title or subtitle falls back to the list's own title and
                // subtitle, written back to the fields so later taps reuse them; before page 0 has
                // loaded, bookDetail is null and they stay empty.
                if (StringUtils.isEmpty(shareTitle) && bookDetail != null)
                    shareTitle = bookDetail.title;
                if (StringUtils.isEmpty(shareSubTitle) && bookDetail != null)
                    shareSubTitle = bookDetail.subTitle;
                share(bookId, shareTitle, shareSubTitle, shareImage);
                break;
        }
    }

    private void share(long id, String shareTitle, String shareSubTitle, String shareImage) {
        // The share URL is the fixed base path with the list id appended; an empty shareImage uses
        // the launcher icon instead.
        String url = ApiPaths.BOOK_LIST_SHARE_URL + id;
        UMImage image;
        if (StringUtils.isEmpty(shareImage)) {
            image = new UMImage(BookListDetailActivity.this, R.mipmap.ic_launcher);
        } else {
            image = new UMImage(BookListDetailActivity.this, shareImage);
        }
        WebShareContent audioShareContent = new WebShareContent(shareTitle, shareSubTitle, url, image);
        UMShareListener listener = new UMShareListener() {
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
        };
        audioShareContent.setListener(listener);
        // The dialog offers the items from ShareItems.getQqShareItems, and a chosen channel is
        // passed to onShareChannelSelected.
        ShareNewDialog shareNewDialog =
                new ShareNewDialog.ShareDialogBuilder(audioShareContent)
                        .setShareItems(ShareItems.getQqShareItems())
                        .setShareCallback((position, shareItem) -> onShareChannelSelected(position, shareItem))
                        .build();
        shareNewDialog.showDialog(BookListDetailActivity.this);
    }

    private static void onShareChannelSelected(int channelPosition, ShareItem shareItem) {
    }
}
