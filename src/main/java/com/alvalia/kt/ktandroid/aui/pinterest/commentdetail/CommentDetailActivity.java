/*
 * Shows a product's comments in two expandable lists: a capped list of selected comments above a
 * paged list of the newest ones, and lets the user post or reply. onCreate reads the launch extras
 * and binds the views, then an asynchronous first-page request fills both lists through
 * showFirstPage. The adapters wrap the same list objects, so rows appear by appending to those
 * lists and notifying. Reaching the bottom of the scroll view pulls further pages, guarded by the
 * loading and reachedEnd flags and pageNum. A successful post inserts a local placeholder at the
 * top; a deletion event lowers the shown count and may refill the list.
 */
package com.alvalia.kt.ktandroid.aui.pinterest.commentdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.net.InterceptResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener2;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.CommentDelEvent;
import com.alvalia.kt.ktandroid.eventbean.CommentSuccessEvent;
import com.alvalia.kt.ktandroid.helper.BindPhoneChecker;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.task.comment.CommentFirstResult;
import com.alvalia.kt.ktandroid.task.comment.CommentOtherResult;
import com.alvalia.kt.ktandroid.task.comment.GetCommentListFirstTask;
import com.alvalia.kt.ktandroid.task.comment.GetCommentListOtherTask;
import com.alvalia.kt.ktandroid.task.comment.OldCommentItem;
import com.alvalia.kt.ktandroid.widget.commentlist.CommentLoadMoreView;
import com.alvalia.kt.ktandroid.widget.commentlist.adapter.CommentEliteAdapter;
import com.alvalia.kt.ktandroid.widget.commentlist.adapter.CommentNewestAdapter;
import com.alvalia.kt.ktandroid.widget.commentlist.view.CommentExpandableListView;
import com.alvalia.kt.ktandroid.widget.commentlist.view.ObservableScrollView;
import com.alvalia.kt.ktandroid.widget.pinterestview.NewCommentDialogFragment;
import com.alvalia.kt.util.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentDetailActivity extends BaseActivity implements View.OnClickListener {

    private CommentExpandableListView niceList, newestList;
    private TextView niceTitle, newestTitle, noDataText;
    private FrameLayout niceContainer, newestContainer, emptyDataContainer, bottomContainer;
    private ObservableScrollView scrollView;
    /**
     * Launch extras read in parseParams; productId and type are sent with every list request and
     * handed to the comment dialog.
     */
    private String productId;
    private String type;
    /**
     * When true, the dialog is blocked only if banMessage is non-empty; an empty message still
     * lets the dialog open.
     */
    private boolean banComment;
    private String banMessage;

    /**
     * Values for the from_type extra; the post callback tracks analytics only for the first two,
     * so 4 and the default -1 track nothing.
     */
    public static final int TYPE_FROM_AUDIOBOOK_DETAIL = 1;
    public static final int TYPE_FROM_AUDIOBOOK_PLAY = 2;
    public static final int TYPE_FROM_EBOOK_DETAIL = 4;

    private int fromType;
    private String productName = "";
    private ShenceDataInfo shenceDataInfo;
    /**
     * Total shown in the newest title; a local post adds one and a deletion event subtracts one,
     * never going below zero.
     */
    private long commentCount;
    private LinearLayout commentEntry;
    private ImageView avatarView;

    /**
     * Parent id given to the dialog: a tapped comment's id, or "0" from the bottom entry.
     * clearReplyTarget leaves it alone, so each path that opens the dialog sets it first.
     */
    private String parentCommentId;
    private String replyUserName;

    private CommentEliteAdapter eliteAdapter;
    private CommentNewestAdapter newestAdapter;
    private CommentLoadMoreView loadMoreView;

    /**
     * The adapters keep these exact objects, so rows only change by adding to them in place and
     * notifying.
     */
    private List<OldCommentItem> niceComments;
    private List<OldCommentItem> newestComments;

    /**
     * Set by a group tap and cleared when the dialog closes; only newestReplyTarget feeds reply
     * fields into a local placeholder.
     */
    private OldCommentItem niceReplyTarget, newestReplyTarget;
    private boolean reachedEnd=false;
    /**
     * Counts pages fetched after the first request, which is loaded separately; it is raised
     * before each request and lowered back if that request returns no list.
     */
    private int pageNum=0;
    private int pageSize=10;
    private boolean loading=false;

    /**
     * Null check because the footer view may be absent from the layout.
     */
    private void showLoadEnd(){
        if(loadMoreView!=null){
            loadMoreView.loadEnd();
        }
    }

    /**
     * Order matters: initViews binds the views that reloadData hides, and reloadData creates the
     * lists that the two setup calls hand to their adapters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseParams();

        initViews();

        reloadData();

        setupNiceList();
        setupNewestList();
    }

    /**
     * A missing from_type gives -1, and a missing product_name replaces the field's "" default
     * with null.
     */
    private void parseParams(){
        Intent intent = getIntent();
        productId = intent.getStringExtra("productId");
        type = intent.getStringExtra("type");
        banComment = intent.getBooleanExtra("banComment", false);
        banMessage = intent.getStringExtra("banMsg");
        fromType = intent.getIntExtra("from_type", -1);
        productName = intent.getStringExtra("product_name");
        shenceDataInfo = intent.getParcelableExtra("shence_data_info");
    }



    /**
     * Hides both sections until the first page decides what to show, and replaces both lists
     * before any adapter holds them.
     */
    @Override
    public void reloadData() {
        niceContainer.setVisibility(View.GONE);
        newestContainer.setVisibility(View.GONE);
        niceList.setVisibility(View.GONE);
        newestList.setVisibility(View.GONE);

        // Turned off because both lists sit inside the outer scroll view, whose bottom event
        // drives paging.
        niceList.setNestedScrollingEnabled(false);
        newestList.setNestedScrollingEnabled(false);

        niceComments = new ArrayList<>();
        newestComments = new ArrayList<>();

        loadFirstPage();
    }

    /**
     * Fetches selected and newest comments in one request for productId and type; the result
     * arrives in showFirstPage.
     */
    private void loadFirstPage() {
        new GetCommentListFirstTask(getActivity(), new TaskListener<CommentFirstResult>() {
            @Override
            public void onTaskStart(TaskListener<CommentFirstResult> listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<CommentFirstResult> listener, CommentFirstResult result, Exception exception) {
                handleFirstPage(listener, result, exception);
            }

            @Override
            public void onCancel() {

            }

            // The exception is ignored; failure is detected only from a null or unsuccessful
            // result.
            private void handleFirstPage(TaskListener<CommentFirstResult> listener,
                                         CommentFirstResult result,
                                 Exception exception) {


                showFirstPage(result);

            }

        }, CommentFirstResult.class, productId, type
        ).execute();
    }

    /**
     * Forwarded so the share delegate can receive results of flows it started from this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         ShareManager.getDelegate().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Either guard shows the network error state and drops the loading indicator; the lists stay
     * hidden.
     */
    private void showFirstPage(CommentFirstResult result) {
        if (result == null || !result.isSuccess()) {
            vHelper.showNetworkBroken();
            vHelper.dismissLoading();
            return;
        }

        if (result.data == null || result.data.information == null) {
            vHelper.showNetworkBroken();
            vHelper.dismissLoading();
            return;
        }

        // Selected comments are added after setupNiceList has already run, so it runs again to
        // notify eliteAdapter and expand the groups.
        List<OldCommentItem> niceCommentlist = result.getNiceCommentList();
        // For example, 15 selected comments are cut to subList(0, 10), the first ten; 6 are added
        // as they are.
        if (niceCommentlist != null && niceCommentlist.size() > 0) {
            // show at most 10 selected comments
            niceComments.addAll(niceCommentlist.size()<=10?niceCommentlist:niceCommentlist.subList(0,10));
            setupNiceList();
        }


        List<OldCommentItem> commentList = result.getCommentList();
        if (commentList != null && commentList.size() > 0) {
            newestComments.addAll(commentList);
            refreshNewestList();
        }

        // The title shows the server total, not how many rows are loaded.
        updateCommentCount(result.data.information.totalCommentCount);


        // Visibility follows the accumulated lists, so a section with rows stays shown even if
        // this result added none to it.
        boolean niceEmpty;
        niceEmpty = niceComments == null || niceComments.size() < 1;

        niceContainer.setVisibility(niceEmpty ? View.GONE : View.VISIBLE);
        niceList.setVisibility(niceEmpty ? View.GONE : View.VISIBLE);


        boolean newestEmpty;
        newestEmpty = newestComments == null || newestComments.size() < 1;

        newestContainer.setVisibility(newestEmpty ? View.GONE : View.VISIBLE);
        newestList.setVisibility(newestEmpty ? View.GONE : View.VISIBLE);

        // Clears the loading and error states on the success path before the empty placeholder may
        // show.
        resetStatusView();

        // The placeholder depends only on this response: it shows when both server lists are null
        // or empty.
        if ((niceCommentlist == null || niceCommentlist.size() < 1) && (commentList == null || commentList.size() < 1)) {
            if (emptyDataContainer != null) {
                emptyDataContainer.setVisibility(View.VISIBLE);
                noDataText.setText("快来抢第一个评论");
            }
        }
    }

    /**
     * Expands each group not yet expanded, including rows just inserted at the top or appended by
     * paging, so their reply children show. The null checks sit in the loop condition so a missing
     * view or list simply skips the loop.
     */
    private void refreshNewestList() {
        for (int i = 0;newestList != null &&  newestComments != null && i < newestComments.size(); i++) {
            if (!newestList.isGroupExpanded(i)) {
                newestList.expandGroup(i);
            }
        }
        // Null when this runs before setupNewestList has created the adapter; the expansion above
        // still applies.
        if (newestAdapter != null) {
            newestAdapter.notifyDataSetChanged();
        }

        boolean newestEmpty;
        newestEmpty = newestComments == null || newestComments.size() < 1;

        newestContainer.setVisibility(newestEmpty ? View.GONE : View.VISIBLE);
        newestList.setVisibility(newestEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * For example, a count of 12 sets the title's bracket to [12] and stores 12 as the base for
     * the next plus or minus one.
     */
    private void updateCommentCount(long count) {
        if (newestTitle != null) {
            newestTitle.setText("最新评论 [" + count + "]");
        }
        this.commentCount = count;
    }

    /**
     * The first call creates the adapter around niceComments; later calls only notify. Both click
     * listeners are set again on every call, replacing the previous ones.
     */
    private void setupNiceList() {
        if (eliteAdapter == null) {
            niceList.setGroupIndicator(null);
            eliteAdapter = new CommentEliteAdapter(this, niceComments);
            niceList.setAdapter(eliteAdapter);
        } else {
            eliteAdapter.notifyDataSetChanged();
        }

        // Expands every group so each selected comment shows its replies without a tap.
        for(int i=0;niceComments!=null && i<niceComments.size();i++){
            niceList.expandGroup(i);
        }


        niceList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                AppLogger.logError("ArticleDetailActivity", "onGroupClick: 当前的评论id>>>" + niceComments.get(groupPosition).getArticleCommentId());
                // Clears any earlier target before recording this one, so only one target is ever
                // set.
                clearReplyTarget();

                OldCommentItem niceItem = niceComments.get(groupPosition);
                niceReplyTarget = niceItem;
                parentCommentId = String.valueOf(niceItem.getArticleCommentId());
                replyUserName = niceItem.getUserName();
                showCommentDialog();
                SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                // Returning true consumes the tap, so the group does not collapse; a tap means
                // reply, not toggle.
                return true;
            }
        });


        niceList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
                // Returning false leaves child taps to the list's default handling after tracking.
                return false;
            }
        });



    }

    /**
     * Load-more is enabled and the adapter created only on the first call; later calls just
     * notify.
     */
    private void setupNewestList() {
        if (newestAdapter == null) {
            newestList.setGroupIndicator(null);
            newestList.setEnableLoadMore(true);
            newestAdapter = new CommentNewestAdapter(this, newestComments);
            newestList.setAdapter(newestAdapter);
        } else {
            newestAdapter.notifyDataSetChanged();
        }

        for(int i=0;newestComments!=null && i<newestComments.size();i++){
            newestList.expandGroup(i);
        }

        newestList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Still consumes the tap so the group does not collapse.
                if(newestComments==null){
                    SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                    return true;
                }


                OldCommentItem newestItem = newestComments.get(groupPosition);
                // locally added comments have no server id yet and cannot be replied to
                if (newestItem.isUnReal) {
                    AppLogger.logInfo("ArticleDetailActivity", "this is unreal data, cannot replay");
                    SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                    return true;
                }

                // A placeholder returns above this line, so it never becomes a reply target.
                clearReplyTarget();

                newestReplyTarget = newestItem;
                parentCommentId = String.valueOf(newestItem.getArticleCommentId());
                replyUserName = newestItem.getUserName();
                showCommentDialog();

                SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);

                return true;
            }
        });


        newestList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
                return false;
            }
        });


        // The only trigger for paging: once reachedEnd is set, each bottom hit just shows the end
        // footer and sends no request.
        scrollView.setOnScrolldListener(new ObservableScrollView.OnScrolldListener() {
            @Override
            public void onBottomReached() {
                if(reachedEnd){
                    showLoadEnd();
                    return;
                }

                loadNextPage();
            }

            @Override
            public void onTopReached() {

            }
        });


       // Hides the section when nothing has loaded yet; showFirstPage shows it once rows arrive.
       if (newestComments == null || newestComments.size()<1) {
           newestContainer.setVisibility(View.GONE);
        }


    }


    /**
     * The loading flag drops repeated bottom hits while a request is running. For example, the
     * first call raises pageNum from 0 to 1 and asks for page "1" with size "10".
     */
    private void loadNextPage(){
        if(!loading) {
            loadMoreView.loading();
            loading = true;
            pageNum++;
            AppLogger.error("onBottomReached pageNum = " + pageNum);
            new GetCommentListOtherTask(getActivity(), new TaskListener2<CommentOtherResult>() {
                @Override
                public void onTaskStart(TaskListener<CommentOtherResult> listener) {

                }

                @Override
                public void onTaskComplete(TaskListener<CommentOtherResult> listener, CommentOtherResult result, Exception exception) {
                    handleOtherPage(listener, result, exception);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onIntercept(InterceptResult interceptResult, CommentOtherResult result, Exception exception) {
                    handleIntercept(interceptResult, result, exception);
                }

                private void handleIntercept(InterceptResult interceptResult, CommentOtherResult result, Exception exception) {

                }

                // A null result or a null list adds no comments, and the same page is asked for
                // again on the next bottom hit.
                private void handleOtherPage(TaskListener<CommentOtherResult> listener, CommentOtherResult result,
                                    Exception exception) {
                    // A null result is treated the same as a missing list.
                    List<OldCommentItem> list = result!=null?result.getCommentList():null;
                    if(list!=null) {
                        newestComments.addAll(list);
                        // a short page means there is nothing more to load
                        reachedEnd = list.size() < pageSize;
                        refreshNewestList();
                        loading = false;
                        loadMoreView.loadComplete();
                        // For example, 7 comments on a page of 10 set reachedEnd, so the end
                        // footer shows and no more pages are requested.
                        if(reachedEnd){
                            showLoadEnd();
                        }
                    } else {
                        // Undoes the increment so the next bottom hit asks for the same page
                        // again.
                        pageNum--;
                        loading = false;
                        loadMoreView.loadComplete();
                    }

                }

            }, CommentOtherResult.class, productId, "" + pageNum, "" + pageSize, type

            ).execute();

        }
    }


    /**
     * Starts the loading state, which showFirstPage dismisses on both its failure and success
     * paths.
     */
    private void initViews() {

        vHelper.showLoadingIfNeverLoaded();

        niceList = (CommentExpandableListView) findViewById(R.id.list_nice);

        newestList = (CommentExpandableListView) findViewById(R.id.list_newest);

        niceTitle = (TextView) findViewById(R.id.tv_nice_comment);
        niceTitle.setOnClickListener(this);

        niceContainer = (FrameLayout) findViewById(R.id.fl_nice);
        niceContainer.setOnClickListener(this);

        newestTitle = (TextView) findViewById(R.id.tv_newest_comment);
        newestTitle.setOnClickListener(this);

        newestContainer = (FrameLayout) findViewById(R.id.fl_newest);
        newestContainer.setOnClickListener(this);

        scrollView = (ObservableScrollView) findViewById(R.id.main_scroll_view);
        scrollView.setOnClickListener(this);

        bottomContainer = (FrameLayout) findViewById(R.id.fl_comment_bottom);
        bottomContainer.setOnClickListener(this);


        noDataText = (TextView) findViewById(R.id.no_data_text);
        noDataText.setOnClickListener(this);
        emptyDataContainer = (FrameLayout) findViewById(R.id.empty_data_view_container);
        // Hidden until showFirstPage finds both server lists empty.
        emptyDataContainer.setVisibility(View.GONE);
        emptyDataContainer.setOnClickListener(this);

        avatarView = (ImageView) findViewById(R.id.iv_detail_avatar);
        commentEntry = (LinearLayout) findViewById(R.id.ll_for_detail_comment);
        commentEntry.setOnClickListener(this);
        // Shows the signed-in user's avatar beside the entry, with a default picture as
        // placeholder.
        ImageLoaderUtils.loadWithPlaceholder(getActivity(), UserInfoUtil.getAvatar(), avatarView, R.drawable.default_head_pic_100_100);
        loadMoreView = (CommentLoadMoreView) findViewById(R.id.comment_load_more);

    }


    /**
     * Null check because the state helper comes from the base class.
     */
    private void resetStatusView() {
        if (vHelper != null) {
            vHelper.hideAllStates();
            vHelper.dismissLoading();
        }
    }

    /**
     * Only commentEntry opens a dialog, as a top-level comment with parent "0"; the other
     * registered views are only tracked.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == commentEntry) {
            clearReplyTarget();
            parentCommentId = "0";
            showCommentDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Checks run in order: sign-in, phone binding, then the ban. Each failure returns before any
     * dialog is built.
     */
    private void showCommentDialog() {
        if (!UserInfoUtil.isLoggedIn()) {

            LoginHelper.startWxLogin(getActivity(), false);

            return;
        }

        if (!BindPhoneChecker.checkBindPhone(this)) {
            return;
        }

        // A ban with an empty message does not block, so the dialog still opens.
        if (banComment && !TextUtils.isEmpty(banMessage)) {
            ToastUtils.show(banMessage);
            return;
        }

        // The dialog copies parentCommentId and replyUserName as they are now; later changes do
        // not reach an open dialog.
        NewCommentDialogFragment dialogFragment = new NewCommentDialogFragment();
        dialogFragment.setCommentType(type);
        dialogFragment.setArticleId(productId);
        dialogFragment.setParCommentId(parentCommentId);
        dialogFragment.setUserName(replyUserName);
        dialogFragment.setOnCommentListener(new NewCommentDialogFragment.OnCommentListener() {
            @Override
            public void onComment(String from, String result) {
                AppLogger.logError("ArticleDetailActivity", "onComment:" + from + "," + result);
                // Hides the empty placeholder so the new row is not shown under it.
                if(emptyDataContainer!=null){
                    emptyDataContainer.setVisibility(View.GONE);
                }
                addLocalComment(from, result);
                // Scrolls to the top so the placeholder inserted at index 0 is visible.
                scrollView.scrollTo(0,0);
                if (shenceDataInfo != null) {
                    // Tracks only for the two audiobook source types; any other fromType skips it.
                    switch (fromType) {
                        case TYPE_FROM_AUDIOBOOK_DETAIL:
                            SensorsEventTracker.trackItemOperate("评论", "听书详情页",
                                    shenceDataInfo.whaleId, productName, "有声书", shenceDataInfo.secondTagNames,
                                    from, null, shenceDataInfo.isFreeTry, shenceDataInfo.vipTypeNamesOfFree);
                            break;
                        case TYPE_FROM_AUDIOBOOK_PLAY:
                            SensorsEventTracker.trackItemOperate("评论", "听书播放页",
                                    shenceDataInfo.whaleId, productName, "有声书", shenceDataInfo.secondTagNames,
                                    from, null, shenceDataInfo.isFreeTry, shenceDataInfo.vipTypeNamesOfFree);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // Closing the dialog always clears the target, so the next dialog starts as a fresh
        // comment unless a tap sets one.
        dialogFragment.setOnDismissListener(new NewCommentDialogFragment.OnDismissListener() {
            @Override
            public void onDiss() {
                clearReplyTarget();
            }
        });

        // Shows the loading state while the post runs; the end listener below dismisses it.
        dialogFragment.setOnCommentStartLisenter(new NewCommentDialogFragment.OnCommentStartLisenter() {
            @Override
            public void onCommentStart() {
                AppLogger.logError("ArticleDetailActivity", "onCommentStart");
                if(vHelper!=null) {
                    vHelper.showLoading();
                }
            }
        });

        dialogFragment.setOnCommentEndLisenter(new NewCommentDialogFragment.OnCommentEndLisenter() {
            @Override
            public void onCommentEnd() {
                AppLogger.logError("ArticleDetailActivity", "onCommentEnd");
                if(vHelper!=null) {
                    vHelper.dismissLoading();
                }
            }
        });

        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        // Added with a tag and no container, as dialog fragments are. commitAllowingStateLoss lets
        // the commit go through even after state is saved, at the cost of losing it on restore.
        ft.add(dialogFragment, "videoCommentDialog");
        ft.commitAllowingStateLoss();

    }

    /**
     * Leaves parentCommentId untouched; callers set it themselves.
     */
    private void clearReplyTarget() {
        newestReplyTarget = null;
        niceReplyTarget = null;
        replyUserName = null;
    }

    /**
     * Builds a placeholder from the signed-in user's profile, marked isUnReal so it cannot be
     * replied to. Its content is the callback's first argument.
     */
    private void addLocalComment(String from, String result) {
        OldCommentItem item = new OldCommentItem();
        item.isUnReal = true;
        item.userId = UserInfoUtil.getUid();
        item.vipStatus = UserInfoUtil.getVipStatus();
        item.audioVip = UserInfoUtil.isAudioVip();
        item.vip = UserInfoUtil.isVip();
        item.avatar = UserInfoUtil.getAvatar();
        item.userName = UserInfoUtil.getNickName();
        item.content = from;
        // Display time text; the server gives no time for a placeholder.
        item.timeX = "刚刚";

        // Reply fields are filled only for replies to a newest comment; replying to a selected
        // comment or posting from the entry leaves them empty.
        if (newestReplyTarget != null) {
            item.replyCommentId = newestReplyTarget.articleCommentId;
            item.replyUserName = newestReplyTarget.userName;
            item.replyContent = newestReplyTarget.content;
            item.replyUserIcon = newestReplyTarget.avatar;
            item.replyUserId = newestReplyTarget.userId;
            item.replyVip = newestReplyTarget.isVip();
            item.replyAudioVip = newestReplyTarget.audioVip;
        }

        // Inserted at index 0; refreshNewestList then expands it and notifies the adapter.
        newestComments.add(0, item);
        refreshNewestList();

        // For example, a title showing [12] becomes [13].
        updateCommentCount(commentCount + 1);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_new_comment_detail;
    }

    @Override
    protected CharSequence getTitleText() {
        return "评论详情";
    }

    @Override
    protected boolean needMusicBar() {
        return true;
    }

    @Override
    protected boolean showStandardToolBar() {
        return true;
    }

    /**
     * Short form with no ban, no message and no analytics extras, so fromType falls back to -1.
     */
    public static void launch(Context context, String productId, String type) {
        CommentDetailActivity.launch(context, productId, type, false, null);
    }

    public static void launch(Context context, String productId, String type, boolean banComment, String banMessage) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        bundle.putString("type", type);
        bundle.putBoolean("banComment", banComment);
        bundle.putString("banMsg", banMessage);
        intent.putExtras(bundle);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Analytics form with no ban; fromType, productName and shenceDataInfo feed the tracking in
     * the post callback.
     */
    public static void launch(Context context, String productId, String type, int fromType, String productName, ShenceDataInfo shenceDataInfo) {
        CommentDetailActivity.launch(context, productId, type, false, null,
                fromType, productName, shenceDataInfo);
    }

    /**
     * Full form. Keys must match those read in parseParams, for example "banMsg" and "from_type".
     */
    public static void launch(Context context, String productId, String type, boolean banComment, String banMessage, int fromType, String productName, ShenceDataInfo shenceDataInfo) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        bundle.putString("type", type);
        bundle.putBoolean("banComment", banComment);
        bundle.putString("banMsg", banMessage);
        bundle.putInt("from_type", fromType);
        bundle.putString("product_name", productName);
        bundle.putParcelable("shence_data_info", shenceDataInfo);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases what the share delegate holds for this activity, matching the forwarding in
        // onActivityResult.
        ShareManager.getDelegate().release(this);

    }


    /**
     * Runs on the posting thread and only logs; it leaves the lists and count unchanged.
     */
    @Subscribe
    public void onCommentSuccessNtf(CommentSuccessEvent event) {
        AppLogger.logInfo("ArticleDetailActivity", "comment event, added:" + event.getmArcId() + "," + event.getmCommentContent());
    }

    /**
     * Delivered on the main thread because it updates a view and may start a request that touches
     * the footer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentDel(CommentDelEvent event) {
        // Clamped so a deletion at a count of 0 stays at 0 instead of going negative.
        updateCommentCount(Math.max(commentCount - 1, 0));
        // refill the list when deletions leave too few loaded comments
        if(!reachedEnd && newestComments!=null && newestComments.size()<10) {
            // For example, a total of 25 with 9 loaded leaves 16 on the server, so the next page
            // is fetched; with 9 of 9 nothing is requested.
            if(commentCount - newestComments.size()>0){
                loadNextPage();
            }
        }
    }
}
