/*
 * Shows one article in its text, audio or video form, with an HTML body, elite and newest comment
 * lists, a share button, a lesson guide and a comment box. onCreate reads the article id, type and
 * optional comment id from the intent and binds the views. It then starts one of three detail
 * tasks, whose result goes through articleListener into showArticleDetail. Newest comments then
 * page in as the scroll view reaches its bottom, guarded by pageNum, isLastPage and loadingMore.
 * Writing a comment needs login, canComment and a bound phone, and purchase and delete events
 * reload the page or change the comment count.
 */
package com.alvalia.kt.ktandroid.aui.music;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.sdtrace.eventbean.PvUvProductInfo;
import com.alvalia.kt.corelibrary.net.InterceptResult;
import com.alvalia.kt.corelibrary.net.OKHttpUtils;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener2;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.music.view.ViewLessonGuideFlow;
import com.alvalia.kt.ktandroid.aui.newaudiobook.AudioBookUtils;
import com.alvalia.kt.ktandroid.aui.video.widget.MyCommentFramelayout;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.BuyCourseSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuyMemberSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.CommentDelEvent;
import com.alvalia.kt.ktandroid.eventbean.WXshareParamsEvent;
import com.alvalia.kt.ktandroid.helper.BindPhoneChecker;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.share.a.ShareLinkInfo;
import com.alvalia.kt.ktandroid.share.c.a.WebShareContent;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.share.util.ShareClickUtil;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.ktandroid.task.comment.ArticleDetailResult;
import com.alvalia.kt.ktandroid.task.comment.AuthInfoBean;
import com.alvalia.kt.ktandroid.task.comment.CommentOtherResult;
import com.alvalia.kt.ktandroid.task.comment.CommentUtils;
import com.alvalia.kt.ktandroid.task.comment.GetAudioArticleDetailTask;
import com.alvalia.kt.ktandroid.task.comment.GetCommentTask;
import com.alvalia.kt.ktandroid.task.comment.GetTextArticleDetailTask;
import com.alvalia.kt.ktandroid.task.comment.GetVideoArticleDetailTask;
import com.alvalia.kt.ktandroid.task.comment.OldCommentItem;
import com.alvalia.kt.ktandroid.widget.LocalWebView;
import com.alvalia.kt.ktandroid.widget.commentlist.CommentLoadMoreView;
import com.alvalia.kt.ktandroid.widget.commentlist.adapter.CommentEliteAdapter;
import com.alvalia.kt.ktandroid.widget.commentlist.adapter.CommentNewestAdapter;
import com.alvalia.kt.ktandroid.widget.commentlist.view.CommentExpandableListView;
import com.alvalia.kt.ktandroid.widget.commentlist.view.ObservableScrollView;
import com.alvalia.kt.ktandroid.widget.pinterestview.NewCommentDialogFragment;
import com.alvalia.kt.util.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These values are passed to launch and read back in onCreate, where a missing "type" extra
     * falls back to TYPE_ARTICLE.
     */
    public static final int TYPE_ARTICLE = 100;//图文
    public static final int TYPE_AUDIO = 101;//音频
    public static final int TYPE_VIDEO = 102;//视频

    private CommentExpandableListView niceList;
    private CommentExpandableListView newestList;
    private TextView tvNiceComment;
    private TextView tvNewestComment;
    private FrameLayout niceLayout;
    private FrameLayout newestLayout;
    private LocalWebView audioWebView;
    private ObservableScrollView mainScrollView;
    private MyCommentFramelayout myCommentView;
    private TextView tvComment;
    private RelativeLayout commentBottomLayout;
    LinearLayout noNoteLayout;
    /**
     * Set only once a detail response has passed every check in showArticleDetail, so it keeps the
     * last good result across reloads.
     */
    private ArticleDetailResult articleDetailResult;
    private CommentLoadMoreView loadMoreView;
    private ViewLessonGuideFlow lessonGuideFlow;

    private String articleId;
    /**
     * Text form of the lesson id from the last detail response; onEvent compares purchase events
     * against it to decide whether to reload.
     */
    private String lessonId;
    private int articleType;//详情类型，取值为 TYPE_ARTICLE、TYPE_AUDIO、TYPE_VIDEO
    private HashMap<String, String> trackParams = new HashMap<>();

    /**
     * Non-empty only when launch was given a comment id; once the web body finishes loading, it
     * triggers a scroll to the newest-comments section.
     */
    private String scrollToCommentId;// 评论id
    private CommentEliteAdapter eliteAdapter;
    private CommentNewestAdapter newestAdapter;
    /**
     * Mirrors the number shown in the newest-comments header, so that onCommentDel can decrement
     * it without a server round trip.
     */
    protected int commentCount;
    /**
     * Set when a fetched page holds fewer than pageSize items, and cleared by resetCommentLists;
     * it stops further load-more requests.
     */
    private boolean isLastPage = false;
    /**
     * Index of the last newest-comments page asked for. Page 0 comes inside the detail response,
     * so the first scroll-triggered request asks for page 1.
     */
    private int pageNum = 0;
    private int pageSize = 10;
    private List<OldCommentItem> niceComments;
    private List<OldCommentItem> newestComments;
    /**
     * Stops several bottom-reached callbacks from starting overlapping page requests; it is
     * cleared when the request completes, whether it succeeded or failed.
     */
    private boolean loadingMore = false;

    /**
     * Starts false and is set from each detail response, so showCommentDialog refuses comments
     * until the detail has loaded.
     */
    private boolean canComment;

    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    @Override
    protected CharSequence getTitleText() {
        return "";
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_music_article_detail;

    }

    @Override
    protected boolean showStandardToolBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent "scroll_to_commentId" extra leaves scrollToCommentId null, which turns off the
        // auto-scroll in the web view callback.
        Intent intent = getIntent();
        articleId = intent.getStringExtra("articleId");
        articleType = intent.getIntExtra("type", TYPE_ARTICLE);
        scrollToCommentId = intent.getStringExtra("scroll_to_commentId");
        // Must run before loadArticleDetail, because resetCommentLists calls methods on the list
        // and layout views found here.
        initViews();
        loadArticleDetail();

        EventReporter.getInstance(BaseApplication.mAppContext).saveReadEvent(String.valueOf(UserInfoUtil.getUid()),"article",articleId,"");

    }

    /**
     * 页面pv、uv
     */
    @Override
    protected PvUvProductInfo getPvUvInfo() {
        return new PvUvProductInfo(articleId, "5");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Each call hides and empties both comment lists before the request. The response then fills
     * them again from the start, so a reload never appends to old data.
     */
    private void loadArticleDetail() {
        if (vHelper != null) {
            vHelper.showLoadingView();
        }
        resetCommentLists();
        // A type other than the three constants starts no request, which leaves the loading view
        // showing.
        if (articleType == TYPE_ARTICLE) {
            new GetTextArticleDetailTask(this, articleListener, ArticleDetailResult.class, articleId).execute();
        } else if (articleType == TYPE_AUDIO) {
            new GetAudioArticleDetailTask(this, articleListener, ArticleDetailResult.class, articleId).execute();
        } else if (articleType == TYPE_VIDEO) {
            new GetVideoArticleDetailTask(this, articleListener, ArticleDetailResult.class, articleId).execute();
        }

    }


    @Override
    public void reloadData() {
        loadArticleDetail();
    }

    /**
     * Returns the paging state to its first-page values. A load-more request still in flight can
     * still append to the list after this runs.
     */
    private void resetCommentLists() {
        niceLayout.setVisibility(View.GONE);
        newestLayout.setVisibility(View.GONE);
        niceList.setVisibility(View.GONE);
        newestList.setVisibility(View.GONE);

        // The comment lists sit inside the main scroll view, so their own nested scrolling is
        // turned off and the outer view handles scrolling and bottom detection.
        niceList.setNestedScrollingEnabled(false);
        newestList.setNestedScrollingEnabled(false);

        pageNum = 0;
        isLastPage = false;
        loadingMore = false;
        if (loadMoreView != null) {
            loadMoreView.loadComplete();
        }

        // Clearing in place keeps the same list object that the adapters were built with, so
        // notifyDataSetChanged still refers to the data shown.
        if (niceComments == null) {
            niceComments = new ArrayList<>();
        } else {
            niceComments.clear();
        }
        if (newestComments == null) {
            newestComments = new ArrayList<>();
        } else {
            newestComments.clear();
        }
    }

    /**
     * Puts a share action in the toolbar. Tapping it builds the web share content and a dialog
     * with the default share items, and records the share for tracking.
     */
    private void setupShareButton(final String articleName, final String shareUrl, final ShenceDataInfo info) {
        // With no name or no URL there is nothing to share, so the right button is neither set nor
        // shown.
        if (articleName == null || shareUrl == null || shareUrl.isEmpty()) {
            return;
        }

        vHelper.setRightButton(R.drawable.selector_ic_course_detail_share, new View.OnClickListener() {

             @Override
             @SensorsDataInstrumented
             public void onClick(View view) {
                 WebShareContent webShareContent = new WebShareContent(articleName + "", "深夜十点，陪你读书", shareUrl, new UMImage(ArticleDetailActivity.this, R.drawable.ic_share));
                webShareContent.setListener(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // Awards share points only when the share SDK reports success; start,
                        // error and cancel do nothing.
                        ShareClickUtil.awardSharePoints(ArticleDetailActivity.this, 2, articleId);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                });
                ShareNewDialog shareDialog = new ShareNewDialog.ShareDialogBuilder(webShareContent)
                        .setShareItems(ShareItems.getDefaultShareItems())
                        .setShareOption(new ShareLinkInfo(articleId, "7", null))
                        .setTitle(shareUrl)
                        .setShareCallback((position, shareItem) -> {
                            EventReporter.getInstance(BaseApplication.mAppContext).saveShareEvent("article",articleId,shareItem.shareExtra.getCode(),"ArticleDetailActivity",
                                    "详情",ArticleDetailActivity.this.lastPageInfo);
                            // For share codes "1" and "2", the product id and type are saved to
                            // preferences under "wx_share_param" for later reading.
                            if (shareItem.shareExtra.getCode().equals("1") || shareItem.shareExtra.getCode().equals("2")) {
                                WXshareParamsEvent wXshareParamsEvent = new WXshareParamsEvent();
                                wXshareParamsEvent.setProductId(articleId);
                                wXshareParamsEvent.setProductType(2);
                                PrefUtils.putValue("wx_share_param", wXshareParamsEvent);

                            }
                            //神策埋点，分享商品
                            String isVip = AudioBookUtils.getShareName(shareItem.shareExtra);
                            if (info != null) {
                                SensorsEventTracker.trackItemOperate("分享","课程详情页",info.whaleId,articleName,"课程",info.secondTagNames,null,isVip,info.isFreeTry,info.vipTypeNamesOfFree);
                            }


                        })
                        .build();

                shareDialog.showDialog(ArticleDetailActivity.this); 

                // Stores the article name in trackParams each time the button is tapped.
                ArticleDetailActivity.this.trackParams.put("articleDetailName", articleName);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
             }

             });

// Runs once the click handler is set, so the button only appears for articles with a usable name
// and URL.
vHelper.showRightButton();
}

/**
 * Passes activity results on to the share delegate, so share SDK flows that come back through an
 * activity result can finish.
 */
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareManager.getDelegate().onActivityResult(this, requestCode, resultCode, data);
        }

/**
 * Checks the response in order: null shows the error view; not-success shows the server message as
 * a toast and no error view; missing data or information shows the error view. Only a full
 * response fills the page.
 */
private void showArticleDetail(ArticleDetailResult rlt) {
        if (rlt == null) {
        vHelper.showErrorView();
        } else if (!rlt.isSuccess()) {
        ToastUtil.show(getActivity(), rlt.getMessage());
        } else if (rlt.getData() == null || rlt.getData().getInformation() == null) {
        vHelper.showErrorView();
        } else {
        articleDetailResult = rlt;
        AppLogger.logError("ArticleDetailActivity", "rlt is:" + rlt.toString());
        ArticleDetailResult.DataBean.InformationBean information = rlt.getData()
        .getInformation();

        final String articleName = information.getArticleName();
        final String shareUrl = information.getShareUrl();
        // Assigned before the access check, so purchase events can match this lesson even when the
        // page is about to close.
        lessonId = information.getLessonId() + "";

        vHelper.setTitle(articleName);
        // 文稿内容不可看
        AuthInfoBean authInfoBean = information.authInfo;
        // When access is denied, shows a toast, opens the course detail page for the lesson if its
        // id is neither empty nor "0", and always finishes this activity.
        if (authInfoBean != null && !authInfoBean.canAccess) {
        String productId = information.getLessonId() + "";
        ToastUtils.show(getString(R.string.course_cannot_access));
        if (!TextUtils.isEmpty(productId) && !TextUtils.equals(productId, "0")) {
        // 跳转课程详情页
        CourseDetailActivity.launch(getApplicationContext(), productId);
        }
        finish();
        return;

        }

        // The share button is set up before the web view null check, so it appears even if the
        // rest of the page is skipped.
        if (information.isShare()) {
        setupShareButton(articleName, shareUrl, rlt.getData().getInformation().reportedData);

        }

        // audioWebView is null only after onDestroy. Returning here skips the body, the comments
        // and the lesson guide for a response that arrives late.
        if (audioWebView == null) {
        return;
        }

        // With no detail URL, the "no note" layout replaces the web body and no request is made.
        if (!TextUtils.isEmpty(information.detailUrl)) {
        getContentHtml(information.detailUrl);
        } else {
        audioWebView.setVisibility(View.GONE);
        noNoteLayout.setVisibility(View.VISIBLE);
        }

        if (information.getEliteCommentList() != null && information.getEliteCommentList()
        .size() > 0) {
        List<ArticleDetailResult.DataBean.InformationBean.EliteCommentListBean> originalList = information.getEliteCommentList();
        // Caps elite comments at ten: with 14 from the server, subList(0, 10) keeps the first ten
        // and drops the last four.
        if (originalList.size() > 10) {
        List<ArticleDetailResult.DataBean.InformationBean.EliteCommentListBean> newList = originalList.subList(0, 10);
        niceComments.addAll(CommentUtils.commentNiceListSwitch(newList));
        } else {
        niceComments.addAll(CommentUtils.commentNiceListSwitch(originalList));
        }
        bindNiceComments();
        }


        // The first page of newest comments comes with the detail. The header count, and
        // bindNewestComments with its scroll listener, are set only when this page is non-empty.
        if (information.getViewArticleCommentList() != null && information.getViewArticleCommentList()
        .size() > 0) {
        newestComments.addAll(CommentUtils.commentListSwitch(information.getViewArticleCommentList()));
        bindNewestComments();
        setCommentCount(information.getTotalCommentCount());
        }

        // Visibility is decided after both lists are filled. resetCommentLists hid everything, so
        // a section shows only if its list now has at least one comment.
        niceLayout.setVisibility(niceComments != null && niceComments.size() >= 1 ? View.VISIBLE
        : View.GONE);
        niceList.setVisibility(niceComments != null && niceComments.size() >= 1 ? View.VISIBLE
        : View.GONE);
        newestLayout.setVisibility(newestComments != null && newestComments.size() >= 1 ? View.VISIBLE
        : View.GONE);
        newestList.setVisibility(newestComments != null && newestComments.size() >= 1 ? View.VISIBLE
        : View.GONE);
        
        AppLogger.logInfo("ArticleDetailActivity",
        "shopping guide type:" + information.shoppingGuideType + ",cancomm:" + information.canComment);
        this.canComment = information.canComment;
        // A null reportedData gives an empty whale id rather than skipping the guide setup.
        setupLessonGuide(information.shoppingGuideType, information.getLessonId() + "",
        information.getArticleId() + "", information.reportedData != null ? information.reportedData.whaleId : "");
        }
        }

/**
 * Creates the elite adapter on the first bind and only notifies it on later binds. Every group is
 * then expanded so replies show without a tap.
 */
private void bindNiceComments() {
        if (eliteAdapter == null) {
        niceList.setGroupIndicator(null);
        eliteAdapter = new CommentEliteAdapter(this, niceComments);
        niceList.setAdapter(eliteAdapter);
        } else {
        eliteAdapter.notifyDataSetChanged();
        }
        for (int i = 0; i < niceComments.size(); i++) {
        niceList.expandGroup(i);
        }

        // Tapping a comment opens the comment dialog as a reply to it. Returning true marks the
        // click as handled, so the ExpandableListView does not collapse the group.
        niceList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

@Override
@SensorsDataInstrumented
public boolean onGroupClick(ExpandableListView expandableListView, View view,
        int groupPosition, long id) {
        // An out-of-range position is still tracked and consumed, but opens no dialog.
        if (niceComments == null || (groupPosition >= niceComments.size())) {
        AppLogger.logError("ArticleDetailActivity","list is null");
        SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(expandableListView, view, groupPosition);
        return true;
        }

        AppLogger.logError("ArticleDetailActivity", "nice comment id" + niceComments.get(groupPosition)
        .getArticleCommentId());
        OldCommentItem item = niceComments.get(groupPosition);
        // Elite comments are passed as eliteComment (last argument) and newest comments as
        // newestComment (third argument). myCommentView.bindComment receives both.
        showCommentDialog(item.getArticleCommentId() + "", item.getUserName(), null, item);

        SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(expandableListView, view, groupPosition);

        return true;
        }
        });

        niceList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

@Override
@SensorsDataInstrumented
public boolean onChildClick(ExpandableListView expandableListView, View view,
        int groupPosition, int childPosition, long l) {
        SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(expandableListView,view,groupPosition,childPosition);
        // Returning false leaves child clicks to the list's default handling; they are only
        // tracked here.
        return false;
        }
        });
        }



/**
 * Sets up the newest-comments list like the elite one, and also turns on the list's load-more and
 * installs the scroll listener that requests further pages.
 */
private void bindNewestComments() {
        if (newestAdapter == null) {
        newestList.setGroupIndicator(null);
        newestList.setEnableLoadMore(true); // 是否启动外层的加载更多
        newestAdapter = new CommentNewestAdapter(this, newestComments);
        newestList.setAdapter(newestAdapter);
        } else {
        newestAdapter.notifyDataSetChanged();
        }

        // Hides the section again if the list is empty.
        if (newestComments == null || newestComments.size() < 1) {
        newestLayout.setVisibility(View.GONE);
        }

        if (newestComments != null) {
        for (int i = 0; i < newestComments.size(); i++) {
        newestList.expandGroup(i);
        }
        }


        newestList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

@Override
@SensorsDataInstrumented
public boolean onGroupClick(ExpandableListView expandableListView, View view,
        int groupPosition, long id) {
        if (newestComments == null || (groupPosition >= newestComments.size())) {
        AppLogger.logError("ArticleDetailActivity","list is null");
        SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(expandableListView, view, groupPosition);
        return true;
        }

        OldCommentItem item = newestComments.get(groupPosition);
        AppLogger.logError("ArticleDetailActivity", "new commom id:" + item.getArticleCommentId());
        showCommentDialog(item.getArticleCommentId() + "", item.getUserName(), item, null);
        SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(expandableListView, view, groupPosition);
        return true;
        }
        });
        newestList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

@Override
@SensorsDataInstrumented
public boolean onChildClick(ExpandableListView expandableListView, View view,
        int groupPosition, int childPosition, long l) {
        SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(expandableListView,view,groupPosition,childPosition);
        return false;
        }
        });

        // Replaced on every bind. It is installed only when the detail held newest comments, so
        // articles without them never page.
        mainScrollView.setOnScrolldListener(new ObservableScrollView.OnScrolldListener() {

@Override
public void onTopReached() {

        }

@Override
public void onBottomReached() {
        // At the last page, each bottom reach only shows the end state. Otherwise a request starts
        // only if none is running.
        if (isLastPage) {
        endLoadMore();
        } else {
        if (!loadingMore) {
        if (loadMoreView != null) {
        loadMoreView.loading();
        }
        loadingMore = true;
        // Moved forward before the request. loadNewestComments moves it back one step if the page
        // fails.
        pageNum++;
        loadNewestComments(articleId, pageNum);
        AppLogger.error("onBottomReached pageNum = " + (pageNum));
        }
        }
        }
        });

        }

private void endLoadMore() {
    if (loadMoreView != null) {
        loadMoreView.loadEnd();
    }
}

/**
 * The pageNum parameter hides the field of the same name. The listener captures the requested
 * page, so the rollback below depends on which page was asked for, not on the field's current
 * value.
 */
private void loadNewestComments(String articleId, int pageNum) {
        TaskListener2<CommentOtherResult> listener = new TaskListener2<CommentOtherResult>() {
@Override
public void onTaskStart(TaskListener<CommentOtherResult> taskListener) {

        }

@Override
public void onIntercept(InterceptResult interceptResult,
        CommentOtherResult result, Exception e) {

        }

@Override
public void onTaskComplete(TaskListener<CommentOtherResult> taskListener,
        CommentOtherResult rlt, Exception e) {
        loadingMore = false;
        if (loadMoreView != null) {
        loadMoreView.loadComplete();
        }
        // A response missing its data or information counts as a failure and rolls back pageNum. A
        // present but empty page counts as success and marks the last page, because 0 is less than
        // 10.
        if (rlt != null && rlt.data != null && rlt.data.information != null) {
        List<OldCommentItem> additionList = rlt.data.information;
        if (additionList != null && newestComments != null) {
        newestComments.addAll(additionList);
        // With pageSize 10, a page of 7 ends paging. A full page of 10 allows one more request,
        // which may come back empty and then end it.
        isLastPage = additionList.size() < pageSize;
        if (isLastPage) {
        endLoadMore();
        }
        // Only groups not yet expanded are opened, so the groups appended from this page show
        // their replies without re-expanding older ones.
        for (int i = 0; i < newestComments.size(); i++) {
        if (!newestList.isGroupExpanded(i)) {
        newestList.expandGroup(i);
        }
        }
        newestAdapter.notifyDataSetChanged();
        }
        } else {
        // A failed page is asked for again on the next load-more.
        ArticleDetailActivity.this.pageNum = pageNum - 1;
        }
        }

@Override
public void onCancel() {

        }
        };

        // Page number and size are sent as strings; comment type and sort order are left to
        // GetCommentTask.
        new GetCommentTask(this, listener, CommentOtherResult.class,articleId, "" + pageNum, "" + pageSize).execute();
        }

/**
 * Registers this activity as the click handler for several views, but onClick only acts on
 * tvComment. The others are only tracked.
 */
private void initViews() {
        vHelper.showLoadingView();
        niceList = (CommentExpandableListView) findViewById(R.id.list_nice);
        newestList = (CommentExpandableListView) findViewById(R.id.list_newest);
        audioWebView = findViewById(R.id.audio_webview);
        audioWebView.setOnClickListener(this);
        myCommentView = findViewById(R.id.my_comment_view);
        myCommentView.setOnClickListener(this);
        tvNiceComment = findViewById(R.id.tv_nice_comment);
        tvNiceComment.setOnClickListener(this);
        niceLayout = findViewById(R.id.fl_nice);
        niceLayout.setOnClickListener(this);

        tvNewestComment = findViewById(R.id.tv_newest_comment);
        tvNewestComment.setOnClickListener(this);
        newestLayout = findViewById(R.id.fl_newest);
        newestLayout.setOnClickListener(this);

        mainScrollView = findViewById(R.id.main_scroll_view);
        mainScrollView.setOnClickListener(this);
        tvComment = findViewById(R.id.tv_comment);
        tvComment.setOnClickListener(this);
        commentBottomLayout = findViewById(R.id.fl_comment_bottom);
        commentBottomLayout.setOnClickListener(this);
        noNoteLayout = findViewById(R.id.ll_no_note);

        loadMoreView = findViewById(R.id.comment_load_more);

        lessonGuideFlow = findViewById(R.id.lesson_guide_flow);
        lessonGuideFlow.setVisibility(View.GONE);
        findViewById(R.id.fl_float_container).setBackgroundResource(R.drawable.bg_circle_music_deep_bar);

        // Called once the web body has rendered: removes the loading state and, when a comment id
        // was given, scrolls to the whole newest-comments section rather than to that comment.
        audioWebView.setWebviewCallback(new LocalWebView.WebviewCallback() {

@Override
public void loadFinish() {
        dismissLoading();
        if (scrollToCommentId != null
        && scrollToCommentId.length() > 0 && newestLayout != null) {
        scrollToView(newestLayout, false);
        }
        }
        });
        // Clears any saved comment draft in the dialog fragment, so a new page does not start with
        // the last page's text.
        NewCommentDialogFragment.cleanLastComment();
        }

/**
 * Called both when the detail task completes and when the web body finishes, so whichever happens
 * first shows the content.
 */
private void dismissLoading() {
    if (vHelper != null) {
        vHelper.showContentView();
        vHelper.dismissProgressDialog();
    }
}

/**
 * Shared by all three detail task types: a progress dialog shows on start, and on completion the
 * loading state is cleared before the result is checked.
 */
TaskListener<ArticleDetailResult> articleListener = new TaskListener<ArticleDetailResult>() {

@Override
public void onTaskStart(TaskListener<ArticleDetailResult> taskListener) {
        vHelper.showProgressDialog();
        }

@Override
public void onCancel() {

        }

@Override
public void onTaskComplete(TaskListener<ArticleDetailResult> taskListener,
        ArticleDetailResult rlt, Exception e) {
        dismissLoading();
        showArticleDetail(rlt);
        }
        };

@Override
@SensorsDataInstrumented
public void onClick(View v) {
        // A tap on the bottom comment bar starts a top-level comment, which uses "0" as the parent
        // id and no reply target.
        if (v == tvComment) {
        showCommentDialog("0", null, null, null);
        }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

/**
 * Gates commenting in order: not logged in starts WeChat login; canComment false shows a toast; an
 * unbound phone stops here, and BindPhoneChecker handles the prompt. Only then does the dialog
 * open.
 */
private void showCommentDialog(String parentCommentId, String userName, OldCommentItem newestComment, OldCommentItem eliteComment) {
        if (!UserInfoUtil.isLoggedIn()) {
            LoginHelper.startWxLogin(getActivity(), false);
            return;
        }

        if (!canComment) {
            ToastUtil.show(this, "体验会员不能评论哦~");
            return;
        }

        if (!BindPhoneChecker.checkBindPhone(this)) return;

        // The bottom bar is hidden while the dialog is open, and the dismiss listener below shows
        // it again.
        if (commentBottomLayout != null) {
        commentBottomLayout.setVisibility(View.GONE);
        }
        NewCommentDialogFragment newFragment = new NewCommentDialogFragment();
        newFragment.setCommentType("1");
        newFragment.setArticleId(articleId);
        newFragment.setParCommentId(parentCommentId);
        newFragment.setUserName(userName);

        newFragment.setOnCommentListener(new NewCommentDialogFragment.OnCommentListener() {

@Override
public void onComment(String content, String commentId) {
        AppLogger.logError("ArticleDetailActivity", "onComment");
        if (myCommentView != null) {
        // Shows the posted comment locally in myCommentView and scrolls to it, with no refetch of
        // the comment lists.
        myCommentView.bindComment(content, commentId, newestComment, eliteComment);
        myCommentView.setVisibility(View.VISIBLE);
        scrollToView(myCommentView, false);
        }
        }
        });
        newFragment.setOnDismissListener(new NewCommentDialogFragment.OnDismissListener() {

@Override
public void onDiss() {
        if (commentBottomLayout != null) {
        commentBottomLayout.setVisibility(View.VISIBLE);
        }
        }
        });
        newFragment.setOnCommentStartLisenter(new NewCommentDialogFragment.OnCommentStartLisenter() {

@Override
public void onCommentStart() {
        AppLogger.logError("ArticleDetailActivity", "onCommentStart");
        if (vHelper != null) {
        vHelper.showProgressDialog();
        }
        }
        });
        newFragment.setOnCommentEndLisenter(new NewCommentDialogFragment.OnCommentEndLisenter() {
@Override
public void onCommentEnd() {
        AppLogger.logError("ArticleDetailActivity", "onCommentEnd");
        if (vHelper != null) {
        vHelper.dismissProgressDialog();
        }
        }
        });

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(newFragment, "videoCommentDialog");
        // Allows the commit after the activity state is saved, so a tap close to backgrounding
        // does not throw; the dialog may then be lost.
        ft.commitAllowingStateLoss();

        }

/**
 * Shared by scrollToView and its listeners: a scroll position that differs from the last one the
 * animator set means the user moved the page, and the animation stops.
 */
private boolean isAnimatingScroll;
private boolean userScrolled;
private int animatedScrollY = 0;

/**
 * Animates the main scroll view to a target view after a one-second delay, then blinks the target.
 * When scrollY is true, the target's top is treated as relative to the current scroll position and
 * that position is added.
 */
private void scrollToView(final View target, final boolean scrollY) {
        if (mainScrollView == null) {
        return;
        }
        // Installed anew on each call. The animator's own scrollTo reports a position equal to
        // animatedScrollY, so only a different position sets userScrolled.
        mainScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

@Override
public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
        int oldScrollY) {
        if (isAnimatingScroll && scrollY != animatedScrollY) {
        userScrolled = true;
        }
        }
        });

        mainScrollView.postDelayed(new Runnable() {
@Override
public void run() {
        if (mainScrollView == null) {
        return;
        }
        final int currScrollY = mainScrollView.getScrollY();
        int targetY = target.getTop();
        // Example: with the view scrolled to 400 and the target's top at 300, true gives target
        // 700 and false gives 300.
        if (scrollY) {
        targetY += currScrollY;
        }
        // Five pixels per millisecond, capped at two seconds: a 3000-pixel scroll takes 600 ms,
        // and a 15000-pixel scroll is held at 2000 ms.
        int duration = Math.min(Math.abs(currScrollY - targetY) / 5, 2000);
        final ValueAnimator animator = ValueAnimator.ofInt(currScrollY, targetY);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
@Override
public void onAnimationUpdate(ValueAnimator animation) {
        isAnimatingScroll = true;
        // On user interference, all three flags are reset before cancelling, so the next
        // scrollToView starts clean.
        int scrollY = (int) animation.getAnimatedValue();
        animatedScrollY = scrollY;
        //检测到手指滚动时，终止自动滚动
        if (userScrolled) {
        isAnimatingScroll = false;
        userScrolled = false;
        animatedScrollY = 0;
        animator.cancel();
        return;
        }
        AppLogger.logError("ArticleDetailActivity", "scrollY = " + scrollY);
        mainScrollView.scrollTo(0, scrollY);
        }
        });
        animator.addListener(new AnimatorListenerAdapter() {
@Override
public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        isAnimatingScroll = false;
        // Scroll containers and list views are not blinked. Other targets fade out and in three
        // times over 1500 ms, which is 250 ms for each of the six steps.
        if (!(target instanceof NestedScrollView) && !(target instanceof ListView)) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha",
       1F, 0F, 1F, 0F, 1F, 0F, 1F);
        animator.setDuration(1500);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        }
        }
        });
        animator.setDuration(duration);
        animator.start();
        }
        }, 1000);
        }

/**
 * Starts the page without a comment to scroll to.
 */
public static void launch(Context context, String articleId, int type) {
        launch(context, articleId, type, null);
        }

/**
 * A null context is logged and ignored. The type should be one of the TYPE_ constants, since
 * onCreate only starts a request for those three.
 */
public static void launch(Context context, String articleId, int type, String commentId) {
        AppLogger.error("launchForAudioBook scrollToCommentId = " + commentId);
        if (context == null) {
        AppLogger.logError("ArticleDetailActivity", "input context is null");
        return;
        }
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("articleId", articleId);
        bundle.putInt("type", type);
        // An empty comment id is left out of the bundle, which turns off the auto-scroll.
        if (!TextUtils.isEmpty(commentId)) {
        bundle.putString("scroll_to_commentId", commentId);
        }
        intent.putExtras(bundle);
        // Android requires a new task when an activity is started from a non-Activity context such
        // as the application context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        context.startActivity(intent);
        }

@Override
protected void onResume() {
        super.onResume();
        }

/**
 * The web view is destroyed and set to null, and the null checks in showArticleDetail and
 * getContentHtml rely on that to skip work that finishes after the page closes.
 */
@Override
protected void onDestroy() {
        super.onDestroy();
        if (audioWebView != null) {
        audioWebView.removeAllViews();
        audioWebView.destroy();
        audioWebView = null;
        }

        ShareManager.getDelegate().release(this);
        }

/**
 * Fetches the article body with OkHttp off the main thread and hands the HTML to the web view on
 * the UI thread. Any failure shows the "no note" layout instead.
 */
public void getContentHtml(String url) {
        Request request = new Request.Builder()
        .url(url)
        .build();
        Call call = OKHttpUtils.getOKHttpClient().newCall(request);
        call.enqueue(new Callback() {

@Override
public void onFailure(Call call, IOException e) {

        // OkHttp callbacks run on a background thread, so all view changes are posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
@Override
public void run() {
        if (noNoteLayout != null && audioWebView != null) {
        audioWebView.setVisibility(View.GONE);
        noNoteLayout.setVisibility(View.VISIBLE);
        }
        }
        });
        }


@Override
public void onResponse(Call call, Response response) throws IOException {
        // A non-2xx status is closed and passed to onFailure, so HTTP errors and network errors
        // end in the same "no note" state.
        if (!response.isSuccessful()) {
            response.close();
            onFailure(call, new IOException("HTTP " + response.code()));
            return;
        }
        // Reads the whole body into memory on the callback thread before switching threads;
        // string() consumes and closes the body.
        final String htmlCode = response.body().string();
        runOnUiThread(new Runnable() {
@Override
public void run() {
        // The views are checked again on the UI thread, because the activity may have been
        // destroyed while the request was running.
        if (noNoteLayout != null && audioWebView != null) {
        noNoteLayout.setVisibility(View.GONE);
        audioWebView.setVisibility(View.VISIBLE);
        audioWebView.showHtml(htmlCode);
        }

        }
        });
        }
        });

        }

/**
 * Passes the guide type, the constant 3 and the three ids to the guide view. The guide is shown
 * only for a non-zero guide type.
 */
private void setupLessonGuide(int guidType, String lessonIdString, String articleId, String whaleId) {
    lessonGuideFlow.setTypes(guidType, 3);
    lessonGuideFlow.setIds(lessonIdString, articleId, whaleId);
    lessonGuideFlow.showGuide(guidType != 0);

}

/**
 * Reloads only when the purchased lesson matches this article's lessonId, so purchases of other
 * courses leave the page alone.
 */
@Subscribe( threadMode = ThreadMode.MAIN )
public void onEvent(BuyCourseSuccessEvent s) {
    if (s != null) {
        if (TextUtils.equals(s.getLessonId(), lessonId)) {
            loadArticleDetail();
        }
    }
}

/**
 * Any member purchase reloads the detail, so access and canComment are read again. No thread mode
 * is given, so the event is delivered on the thread that posted it.
 */
@Subscribe
public void onBuyMemberSuccess(BuyMemberSuccessEvent event) {
    loadArticleDetail();
}

@Override
public boolean needMusicBar() {
    return true;
}

/**
 * Shown in the header in the form "最新评论 [12]"; the field keeps the value for later decrements.
 */
protected void setCommentCount(int count) {
    if (tvNewestComment != null) {
        tvNewestComment.setText("最新评论 " + "[" + count + "]");
    }
    commentCount = count;
}

/**
 * Decrements the count, not going below zero: 5 becomes 4, and 0 stays 0. The comment lists
 * themselves are not changed.
 */
@Subscribe(threadMode = ThreadMode.MAIN)
public void onCommentDel(CommentDelEvent event) {
    setCommentCount(Math.max(commentCount - 1, 0));
    }


}
