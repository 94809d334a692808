/*
 * Comment section screen that shows two comment lists for one piece of content, "my comments" and
 * "all comments", each with its own load-more footer and count header. bindData stores the query
 * and starts loading, but only once onViewCreated has found the views. One shared callback
 * receives list events tagged with isMine. It refreshes the counts, switches between the empty
 * view and the lists, and mirrors deletes and like changes into the other list. Writing or
 * replying opens an edit dialog after login, purchase and phone checks. A successful submit is
 * added to both lists, and the counts are refreshed.
 */
package com.alvalia.kt.ktandroid.aui.comment.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ScrollingView;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.hazz.kotlinmvp.base.BaseFragment;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.comment.dialog.CommentEditDlg;
import com.alvalia.kt.ktandroid.helper.BindPhoneChecker;
import com.alvalia.kt.ktandroid.helper.FontUtils;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;
import com.alvalia.kt.ktandroid.task.commentnew.CommentItemBean;
import com.alvalia.kt.ktandroid.task.commentnew.CommentReplyBean;
import com.alvalia.kt.util.util.ScreenUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 评论区
 */

public class CommentFragment extends BaseFragment implements View.OnClickListener {
    private final static String TAG = "CommentFragment";

    /**
     * Set at the end of onViewCreated; bindData checks it because initComments needs the views
     * that initViews finds.
     */
    private boolean viewCreated = false;


    /**
     * Set from outside; the next onListLoaded from either list scrolls to my comments and clears
     * it, so the scroll happens only once.
     */
    private String pendingCommentId;
    /**
     * Container scrolled by scrollTo; when null, scrolling is skipped.
     */
    private View scrollTarget;
    /**
     * Checked in showCommentDialog; when false, a toast is shown instead of the editor.
     */
    private boolean purchased;

    private String bookId;
    private String bookTitle;
    private int contentId;
    private ShenceDataInfo shenceDataInfo;

    //布局
    private LinearLayout myContainer;
    private TextView myCommentTitle;
    private TextView myCommentCnt;
    private CommentView myCommentView;
    private CommentMyLoadView myLoadMoreView;
    private LinearLayout allContainer;
    private TextView allCommentTitle;
    private TextView allCommentCnt;
    private FrameLayout commentLayout;
    private LinearLayout emptyDataView;
    private CommentView allCommentView;
    private CommentAllLoadView allLoadMoreView;

    /**
     * Stores every argument even when the view is not ready yet, but loading starts only when
     * viewCreated is true; a call made before onViewCreated stores the values and loads nothing,
     * so it has to be repeated later.
     */
    public void bindData(int contentId, String bookId, String bookTitle, ShenceDataInfo shenceDataInfo, View scrollTarget, boolean purchased, boolean force) {
        this.contentId = contentId;
        this.bookId = bookId;
        this.bookTitle = bookTitle;
        this.shenceDataInfo = shenceDataInfo;
        this.scrollTarget = scrollTarget;
        this.purchased = purchased;
        if (viewCreated) {
            initComments(force);
        } else {
            AppLogger.logError(TAG, "view not create");
        }
    }

    public void setPendingCommentId (String pendingCommentId){
        this.pendingCommentId = pendingCommentId;
    }

    /**
     * 滚动到需要显示的位置
     * @param scrollY scrollTarget中y的位置
     */
    private void  scrollTo(int scrollY){
        if (scrollTarget != null) {
            scrollTarget.scrollTo(0, scrollY);
        }
    }

    /**
     * 计算需要滚动到的位置
     * @param view 需要显示的view
     * @return 返回滚动容器中的y值
     */
    public int calcScrollOffset(View view) {
        if (view == null) {
            return 0;
        }

        int y = 0;
        View target = view;
        while (!(target instanceof ScrollingView)){
            y += target.getTop();
            target = (ViewGroup) target.getParent();
        }
        return Math.max(0, y - ScreenUtil.getScreenHeight()/3);
    }


    /**
     * Order matters: an empty section stops here. A finished list shows the load-end footer. The
     * loading footer appears only when allCommentView.loadMore(false) returns true, so a refused
     * request leaves the footer unchanged.
     */
    public void loadMore() {
        if(checkEmpty()){
            AppLogger.logError(TAG, "there has no data");
            return;
        }

        if (isLoadEnded(allCommentView)){
            AppLogger.logError(TAG, "already load ended");
            allLoadMoreView.showLoadEnd();
            return;
        }

        if(allCommentView.loadMore(false)){
            allLoadMoreView.showLoading();
        }
    }

    /**
     * A list counts as finished when it has fewer than 5 comments in total, or when every comment
     * is already shown. Example: total 12 with 5 shown is not finished, while total 4 is finished
     * whatever the shown count.
     */
    private static boolean isLoadEnded(CommentView commentView){
        int totalCnt = commentView.getCommentTotalCnt();
        int realCnt = commentView.getCommentShowedCnt();
        return totalCnt < 5 || realCnt >= totalCnt;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initViews must run before showEmptyView, which uses the views it finds, and viewCreated
        // is set last so bindData only loads once the views are ready.
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initViews(view);
        showEmptyView();
        viewCreated = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_comment;
    }

    /**
     * Shared by both lists; isMine tells which list raised the event, so each handler updates that
     * list or mirrors into the other.
     */
    private CommentView.CommentCallback commentCallback = new CommentView.CommentCallback() {
        @Override
        public void onListLoaded(boolean isMine) {

            AppLogger.logInfo(TAG, "onCommentDataIn 1");
            refreshCounts(isMine);
            AppLogger.logInfo(TAG, "onCommentDataIn 2");
            // Uses the first list load after setPendingCommentId, from either list, to bring my
            // comments into view, then clears the id so later loads do not scroll again.
            if (!TextUtils.isEmpty(pendingCommentId)) {
                scrollTo(calcScrollOffset(myCommentView));
                pendingCommentId = null;
            }
            AppLogger.logInfo(TAG, "onCommentDataIn 3");

        }

        /**
         *  分别删除“我的评论”、“所有评论”数据
         */
        @Override
        public void onReplyDeleted(boolean isMine, CommentItemBean commentItemBean, CommentReplyBean commentReplyBean) {
            // Counts for the list that raised the delete are refreshed first. The same item is
            // then removed from the other list, with false as the third argument. That list's
            // counts are refreshed only when its deleteComment returns true.
            refreshCounts(isMine);
            boolean otherDeleted = isMine ?
                    allCommentView.deleteComment(commentItemBean, commentReplyBean, false) : myCommentView.deleteComment(commentItemBean, commentReplyBean, false);
            if(otherDeleted){
                //另一列表也删除了，则要刷新另一列表的数量
                refreshCounts(!isMine);
            }
        }

        @Override
        public void onReplyClick(CommentItemBean commentItemBean, CommentReplyBean commentReplyBean) {
            // Ids are turned into strings with "" +; a missing bean gives an empty string. The
            // reply bean's user is preferred over the item bean's, with "" and 0 as the last
            // fallback.
            String parentId = commentItemBean != null ? "" + commentItemBean.commentId : "";
            String replyId = commentReplyBean != null ? "" + commentReplyBean.id : "";
            String replyUserName = commentReplyBean != null ? commentReplyBean.userNickName : commentItemBean != null ? commentItemBean.userNickName : "";
            long replyUserId = commentReplyBean != null ? commentReplyBean.userId : commentItemBean != null ? commentItemBean.userId : 0;
            // parentId and replyId go into the episodeId and commentId parameters of
            // showCommentDialog, and audioId is always empty here.
            showCommentDialog(parentId, replyId, replyUserName, replyUserId, "");
        }

        @Override
        public void onLikeChanged(boolean isMine, CommentItemBean commentItemBean, CommentReplyBean commentReplyBean, boolean isLiked) {
            if (isMine) {
                //如果是我的赞，则同步到所有评论的数据
                allCommentView.updateLikeState(commentItemBean, commentReplyBean, isLiked);
            } else {
                //如果是所有评论的赞，则同步到我的评论的数据
                myCommentView.updateLikeState(commentItemBean, commentReplyBean, isLiked);
            }
        }

        @Override
        public void onRepliesLoaded(boolean isMine) {
        }
    };

    /**
     * For my list this updates the count header and the load-more button. For the all list it
     * picks the load-end or hidden footer. A total of 0 then hides the footer entirely; otherwise
     * showLoadEnd would apply, because totals under 5 count as finished. checkEmpty runs last and
     * can switch the whole screen to the empty view.
     */
    private void refreshCounts(boolean isMine) {
        if (isMine) {
            int totalCnt = myCommentView.getCommentTotalCnt();
            showMyCount(totalCnt);
            myLoadMoreView.updateState(totalCnt, myCommentView.getCommentShowedCnt());
        } else {
            if(isLoadEnded(allCommentView)) {
                allLoadMoreView.showLoadEnd();
            }else {
                allLoadMoreView.hide();
            }
            int totalCnt = allCommentView.getCommentTotalCnt(); //注意：所有评论数量要取comment 总数
            if (totalCnt > 0) {
                showAllCount(totalCnt);
            }else {
                allLoadMoreView.setVisibility(View.GONE);
            }
        }
        checkEmpty();
    }

    /**
     * 检查评论区是否完全为空
     * 如果为空，则显示空界面
     */
    private boolean checkEmpty() {
        int totalCnt = myCommentView.getCommentTotalCnt() + allCommentView.getCommentTotalCnt();
        if (totalCnt < 1) {
            showEmptyView();
            return true;
        }
        return false;
    }

    /**
     * Both lists get the same query and differ only in the isMine flag (true for my list, false
     * for all). The callback is set before loadMore(true) so the load results reach
     * commentCallback.
     */
    private void initComments(boolean force) {
        myCommentView.setQuery(bookId, contentId, bookTitle, true, force);
        myCommentView.setCallback(commentCallback);
        allCommentView.setQuery(bookId, contentId, bookTitle, false, force);
        allCommentView.setCallback(commentCallback);

        //加载评论数据
        myCommentView.loadMore(true);
        allCommentView.loadMore(true);
    }

    private void initViews(View view){
        myContainer = view.findViewById(R.id.ll_my_conatiner);
        myCommentTitle = view.findViewById(R.id.tv_my_comment_title);
        myCommentCnt = view.findViewById(R.id.tv_my_comment_cnt);
        myCommentView = view.findViewById(R.id.cv_my_comment);
        myLoadMoreView = view.findViewById(R.id.my_comment_load_more);
        allContainer = view.findViewById(R.id.ll_all_conatiner);
        allCommentTitle = view.findViewById(R.id.tv_all_comment_title);
        allCommentCnt = view.findViewById(R.id.tv_all_comment_cnt);
        commentLayout = view.findViewById(R.id.fl_comment);
        emptyDataView = view.findViewById(R.id.ll_empty_data_view);
        allCommentView = view.findViewById(R.id.cv_all_comment);
        // Tapping the comment area and tapping the empty view both open a new top-level comment in
        // onClick.
        commentLayout.setOnClickListener(this);

        FontUtils.applyChineseFont(allCommentTitle, getContext());
        FontUtils.applyChineseFont(myCommentTitle, getContext());

        allLoadMoreView = view.findViewById(R.id.all_comment_load_more);
        // Same guard as loadMore for the all list. The loading state is shown only when
        // myCommentView.loadMore(false) accepts the request.
        myLoadMoreView.setCallback(new CommentMyLoadView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isLoadEnded(myCommentView)){
                    AppLogger.logError(TAG, "already load ended");
                    return;
                }

                if(myCommentView.loadMore(false)){
                    myLoadMoreView.showLoading();
                }
            }
        });
        emptyDataView.setOnClickListener(this);

    }


    /**
     * Hides my container, the all-comments list, its count and its footer, and resets the title to
     * "评论区". showMyCount and showAllCount bring these back when a list reports comments.
     */
    private void showEmptyView() {
        emptyDataView.setVisibility(View.VISIBLE);
        myContainer.setVisibility(View.GONE);
        allCommentTitle.setText("评论区");
        allCommentCnt.setVisibility(View.GONE);
        allCommentView.setVisibility(View.GONE);
        allLoadMoreView.setVisibility(View.GONE);
    }

    /**
     * My container stays hidden when the count is 0, even though the empty view is hidden here.
     */
    private void showMyCount(int totalCnt) {
        emptyDataView.setVisibility(View.GONE);
        myContainer.setVisibility(totalCnt > 0 ? View.VISIBLE : View.GONE);
        myCommentCnt.setText(totalCnt + "条");
    }

    private void showAllCount(int totalCnt) {
        emptyDataView.setVisibility(View.GONE);
        allCommentTitle.setText("全部评论");
        allCommentCnt.setVisibility(View.VISIBLE);
        allCommentCnt.setText(totalCnt + "条");
        allCommentView.setVisibility(View.VISIBLE);
    }

    /**
     * 进行评论、回复
     *
     * @param episodeId
     * @param commentId
     * @param replyUserName
     */
    private void showCommentDialog(String episodeId, String commentId, String replyUserName, long replyUserId, String audioId) {
        if (!UserInfoUtil.isLoggedIn()) {
            LoginHelper.startWxLogin(getActivity(), false);
            return;
        }
        if (!purchased) {
            ToastUtil.showToast(getContext(), "购买后就能畅所欲言了");
            return;
        }
        if(!BindPhoneChecker.checkBindPhone(getActivity())){
            return;
        }

        final CommentEditDlg fragment = new CommentEditDlg();
        fragment.setParams(bookId, contentId + "", episodeId, commentId, replyUserName, audioId);
        fragment.setCallback(new CommentEditDlg.SubmitListener() {
            @Override
            public void onSubmitResult(boolean isSuccess, String content, long reviewId) {
                // The tracking event is sent for every submit result, successful or not, whenever
                // shenceDataInfo is set.
                if (shenceDataInfo != null) {
                    SensorsEventTracker.trackItemOperate("评论", "听书详情页", shenceDataInfo.whaleId, "", "有声书", shenceDataInfo.secondTagNames,
                            content, null, shenceDataInfo.isFreeTry, shenceDataInfo.vipTypeNamesOfFree);
                }
                if (isSuccess) {
                    // On success the new text is added to both lists with the same ids. The counts
                    // and my load-more button are then refreshed directly, without waiting for a
                    // list callback.
                    myCommentView.addComment(episodeId, commentId, replyUserName, replyUserId, content, reviewId);
                    allCommentView.addComment(episodeId, commentId, replyUserName, replyUserId, content, reviewId);
                        int totalCnt = myCommentView.getCommentTotalCnt();
                    showMyCount(totalCnt);
                    myLoadMoreView.updateState(totalCnt, myCommentView.getCommentShowedCnt());
                    showAllCount(allCommentView.getCommentTotalCnt());

                    // Only a top-level comment, with both ids empty, scrolls to my comments;
                    // replies leave the scroll position as it is.
                    if (TextUtils.isEmpty(episodeId) && TextUtils.isEmpty(commentId)) {
                        scrollTo(calcScrollOffset(myCommentView));
                    }
                    EventReporter.getInstance(BaseApplication.mAppContext).saveCommentEvent(String.valueOf(UserInfoUtil.getUid()), "audiobook", bookId, "CommentFragment");

                }
            }

            @Override
            public void onSubmitStart() {
            }

            @Override
            public void onDismissed() {
            }
        });
        // The dialog is added through the child fragment manager, and commitAllowingStateLoss is
        // used so the commit does not throw if the state has already been saved.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(fragment, "comment_dialog");
        ft.commitAllowingStateLoss();

    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Both the comment area and the empty view open a new top-level comment with empty ids and
        // user id 0. The auto-track call runs after every click, whichever view was tapped.
        if (v.getId() == commentLayout.getId()) {
            showCommentDialog("", "", "", 0, "");
        }else if(v.getId() == emptyDataView.getId()){
            showCommentDialog("", "", "", 0, "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
