/*
 * A RelativeLayout that shows a paged list of comments, each a group in an expandable list with
 * its replies beneath it and every group kept expanded. setQuery sets the target and sort order,
 * then loadMore asks the server for the next page, using the task for the user's own comments or
 * the one for all comments. The result is appended to commentList, which the adapter shares, and
 * the lastValue cursor moves forward. loadReplies pages one comment's replies in the same way, and
 * a single loading flag guards both kinds of request, so only one runs at a time. Local edits
 * (add, delete, like) change commentList directly, refresh the adapter and are reported through
 * CommentCallback.
 */
package com.alvalia.kt.ktandroid.aui.comment.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.comment.adapter.CommentAdapter2;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.commentnew.CommentGetAllListResult;
import com.alvalia.kt.ktandroid.task.commentnew.CommentGetAllListTask;
import com.alvalia.kt.ktandroid.task.commentnew.CommentGetMyListTask;
import com.alvalia.kt.ktandroid.task.commentnew.CommentGetReplyListResult;
import com.alvalia.kt.ktandroid.task.commentnew.CommentGetReplyListTask;
import com.alvalia.kt.ktandroid.task.commentnew.CommentItemBean;
import com.alvalia.kt.ktandroid.task.commentnew.CommentReplyBean;
import com.alvalia.kt.util.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 评论类型详情View
 */
public class CommentView extends RelativeLayout implements View.OnClickListener {

    private CommentGroupListView groupListView;
    //固定数据
    private String targetId = "";
    private int targetType = 0;

    //业务数据
    private String lastValue = "";
    /**
     * Once set, loadMore returns false without sending a request. Nothing in this view clears it.
     */
    private boolean loadEnded = false;
    /**
     * Shared by loadMore and loadReplies. It is set before a task starts and cleared when the task
     * completes or is cancelled, so a list page and a reply page never run together.
     */
    private boolean loading = false;
    private String sortOrder = "";
    private boolean mine;
    private boolean showFlag;
    /**
     * The server count from the last page plus the isUnReal items in the list. addComment and
     * deleteComment adjust it between pages.
     */
    private int commentTotalCnt;


    /**
     * Counts top-level comments only, including isUnReal ones. Replies are not counted.
     */
    public int getCommentShowedCnt() {
        return commentList != null ? commentList.size() : 0;
    }


    public int getCommentTotalCnt() {
        return commentTotalCnt;
    }

    public CommentView(Context context) {
        super(context);
        initView(context);
    }

    public CommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The same list instance is given to the adapter, so changes made here show after
     * notifyDataSetChanged without rebinding.
     */
    private ArrayList<CommentItemBean> commentList;

    private CommentAdapter2 adapter;

    /**
     * Called from every constructor, so the list, the adapter and the listeners exist before any
     * load can run.
     */
    private void initView(Context context) {
        inflate(context, R.layout.layout_comment_view, this);
        groupListView = findViewById(R.id.view_comment_grouplist);
        // Hides the default expand/collapse arrow, since group clicks do not collapse groups.
        groupListView.setGroupIndicator(null);
        commentList = new ArrayList<>();
        adapter = new CommentAdapter2(getContext(), commentList);
        adapter.setActionListener(new CommentAdapter2.CommentActionListener() {
            @Override
            public void loadMoreReplies(CommentItemBean bean) {
                // isLoadingReply is set only when a request actually started. It is reset when the
                // reply request completes.
                if (loadReplies(bean)) {
                    bean.isLoadingReply = true;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onReportClick(CommentItemBean bean, CommentReplyBean replay, boolean isDelete) {
                // Removes the item locally and, if the removal succeeds, reports it through
                // onReplyDeleted.
                deleteComment(bean, replay, true);
            }

            @Override
            public void onReplyClick(CommentItemBean comment, CommentReplyBean replay) {
                if (callback != null) {
                    callback.onReplyClick(comment, replay);
                }
            }

            @Override
            public void onLikeChanged(CommentItemBean commentItemBean, CommentReplyBean replayBean, boolean isLike) {
                if (callback != null) {
                    // Only forwards the change with the mine flag. This view's counts change only
                    // through updateLikeState.
                    callback.onLikeChanged(mine, commentItemBean, replayBean, isLike);
                }
            }
        });
        groupListView.setAdapter(adapter);
        groupListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true consumes the click, so tapping a group header does not collapse
                // it.
                SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(expandableListView, view, i);
                //取消点开收起

                return true;
            }
        });
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The total drops by one for any top-level delete request, with a floor of 0. The callback
     * fires only when something was removed and notify is set.
     */
    public boolean deleteComment(CommentItemBean commentItemBean, CommentReplyBean replayBean, boolean notify) {
        boolean ret = CommentListUtil.removeComment(commentList, commentItemBean, replayBean);
        if (replayBean == null) {
            commentTotalCnt = Math.max(0, commentTotalCnt - 1);
        }
        if (ret && notify && callback != null) {
            callback.onReplyDeleted(mine, commentItemBean, replayBean);
        }
        //展开
        for (int i = 0; i < commentList.size(); i++) {
            // Re-expands every group after the change, keeping every comment's replies visible.
            if (!groupListView.isGroupExpanded(i)) {
                groupListView.expandGroup(i);
            }
        }
        adapter.notifyDataSetChanged();
        return ret;
    }

    public void updateLikeState(CommentItemBean commentItemBean, CommentReplyBean replayBean, boolean isLike) {
        // The adapter is refreshed even when no matching comment was found.
        CommentListUtil.setLikeState(commentList, commentItemBean, replayBean, isLike);
        adapter.notifyDataSetChanged();
    }

    /**
     * An empty pid adds a new top-level comment with id cid at the head of the list. Otherwise cid
     * becomes a reply to replyToUserId, attached to the comment whose id equals pid. The fields
     * come from the current user's profile and a fixed "just now" time label.
     */
    public void addComment(String pid, String replyToId, String replyToNickName, long replyToUserId, String commentDesc, long cid) {
        if (TextUtils.isEmpty(pid)) {
            CommentItemBean bean = new CommentItemBean();
            bean.commentId = cid;
            bean.addTimeStr = "刚刚";
            bean.commentDesc = commentDesc;
            bean.userId = UserInfoUtil.getUid();
            bean.vipStatus = UserInfoUtil.getVipStatus();
            bean.vip = UserInfoUtil.isVip();
            bean.audioVip = UserInfoUtil.isAudioVip();
            bean.userAvatar = UserInfoUtil.getAvatar();
            bean.userNickName = UserInfoUtil.getNickName();
            commentList.add(0, bean);
            // Only top-level additions raise the total. Replies leave it unchanged.
            commentTotalCnt++;
        } else {
            CommentItemBean commentItem = CommentListUtil.findComment(commentList, pid);
            if (commentItem == null) {
                // With no parent found, the reply is dropped and the list is not refreshed.
                AppLogger.logError(TAG, "cannot founc parents, pid:" + pid);
                return;
            }
            CommentReplyBean bean = new CommentReplyBean();
            bean.id = cid;
            bean.addTimeStr = "刚刚";
            bean.commentDesc = commentDesc;
            bean.userId = UserInfoUtil.getUid();
            bean.vipFlag = UserInfoUtil.isVip();
            bean.audioVipFlag = UserInfoUtil.isAudioVip();
            bean.userType = 1;
            bean.userNickName = UserInfoUtil.getNickName();
            bean.replyUserId = replyToUserId;
            bean.replyUserNickName = replyToNickName;
            commentItem.addOneReply(bean);
        }
        //展开
        for (int i = 0; i < commentList.size(); i++) {
            if (!groupListView.isGroupExpanded(i)) {
                groupListView.expandGroup(i);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shared listener for both list tasks. Its results feed commentList, lastValue,
     * commentTotalCnt and loadEnded.
     */
    private TaskListener<CommentGetAllListResult> listListener = new TaskListener<CommentGetAllListResult>() {
        @Override
        public void onTaskStart(TaskListener taskListener) {

        }

        @Override
        public void onTaskComplete(TaskListener taskListener, CommentGetAllListResult result, Exception e) {
            handleListResult(taskListener, result, e);
        }

        @Override
        public void onCancel() {
            // Cancelling only frees the loading flag. loadEnded and lastValue stay as they were,
            // so the same page can be requested again.
            loading = false;
        }

        public void handleListResult(TaskListener<CommentGetAllListResult> taskListener, CommentGetAllListResult result, Exception e) {
            if (result != null && result.isSuccess()) {
                AppLogger.logInfo(TAG, "task comp 1");

                int commentCnt = result != null ? result.getCommentCnt() : 0;
                // The cursor moves forward on every successful page, even an empty one, and is
                // passed to the next loadMore.
                lastValue = result.getLastValue();
                List<CommentItemBean> commentListLocal = result != null ? result.getCommentList() : null;
                //处理数据
                if (commentCnt > 0 && commentListLocal != null && commentListLocal.size() > 0) {
                    // Remembers where the new page starts, so only its groups are expanded. With
                    // 20 shown and 10 added, groups 20 to 29 expand.
                    int sub = commentList.size();
                    commentList.addAll(commentListLocal);
                    //新加的展开
                    for (int i = sub; i < commentList.size(); i++) {
                        if (!groupListView.isGroupExpanded(i)) {
                            groupListView.expandGroup(i);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                AppLogger.logInfo(TAG, "task comp 2");
                int unRealCommentCnt = CommentListUtil.countUnRealComments(commentList);
                // The server count is taken as given and the isUnReal items in the list are added
                // to it. For example, 25 from the server and 2 isUnReal items give 27.
                commentTotalCnt = unRealCommentCnt + commentCnt;
                // The list counts as fully loaded when the shown count minus the isUnReal count
                // reaches the server total, or when a page comes back empty. For example, with a
                // total of 25 and no isUnReal items, a first page of 20 leaves loading open; the
                // next page of 5 gives 25 >= 25 and ends it.
                if (getCommentShowedCnt() - unRealCommentCnt >= commentCnt || commentCnt < 1 || commentListLocal == null || commentListLocal.size() < 1) {
                    AppLogger.logInfo(TAG, "this already load ended");
                    loadEnded = true;
                }
            } else {
                // A failed page leaves loadEnded false, so loadMore can try again.
                ToastUtils.show("加载评论失败");
            }
            AppLogger.logInfo(TAG, "task comp 3");
            // The callback fires on success and failure alike, before loading is cleared.
            if (callback != null) {
                callback.onListLoaded(mine);
            }
            loading = false;
        }

    };

    /**
     * Sets what the next loadMore requests. It does not clear the list, the cursor or loadEnded.
     */
    public void setQuery(String targetId, int targetType, String sortOrder, boolean mine, boolean showFlag) {
        this.targetId = targetId;
        this.targetType = targetType;
        this.sortOrder = sortOrder;
        this.mine = mine;
        this.showFlag = showFlag;

    }

    /**
     * 加载评论
     */
    public boolean loadMore(boolean isSet) {
        // Page size: with isSet it is 20 for all comments and 5 for the user's own; without isSet
        // it is 10.
        int maxListCnt = isSet ? (!mine ? 20 : 5) : 10;
        // Returns false without a request when the list is complete or when any request, including
        // a reply load, is running.
        if (loadEnded || loading) {
            AppLogger.logError(TAG, "alread load ended, or loading," + loading);
            return false;
        }
        loading = true;
        // Both tasks take the same arguments and report to listListener. Only the task class
        // differs, depending on mine.
        if (mine) {
            new CommentGetMyListTask(getContext(), listListener, CommentGetAllListResult.class, maxListCnt, lastValue, targetId, sortOrder, targetType).execute();
        } else {
            new CommentGetAllListTask(getContext(), listListener, CommentGetAllListResult.class, maxListCnt, lastValue, targetId, sortOrder, targetType).execute();
        }
        return true;
    }

    private static final String TAG = "CommentView";


    /**
     * 加载二级对话
     */
    public boolean loadReplies(final CommentItemBean item) {
        // Blocks while any list or reply request runs. A false return tells the adapter listener
        // not to mark the item as loading.
        if (loading) {
            AppLogger.logError(TAG, "this is loading, please wait");
            return false;
        }
        loading = true;
        Context context = getContext();
        TaskListener<CommentGetReplyListResult> taskListener = new TaskListener<CommentGetReplyListResult>() {
            @Override
            public void onTaskStart(TaskListener taskListener) {

            }

            @Override
            public void onTaskComplete(TaskListener taskListener, CommentGetReplyListResult result, Exception e) {
                handleReplyResult(taskListener, result, e);

            }

            @Override
            public void onCancel() {
                loading = false;
            }

            public void handleReplyResult(TaskListener<CommentGetReplyListResult> taskListener, CommentGetReplyListResult result, Exception e) {
                if (result != null && result.isSuccess()) {
                    List<CommentReplyBean> replyList = result != null ? result.getReplyList() : null;
                    // The item is looked up again because the list may have changed while the
                    // request ran. If it is gone, or the page is empty, nothing is appended and
                    // its reply cursor does not move.
                    int orginIndex = commentList.indexOf(item);
                    if (replyList != null && replyList.size() > 0 && orginIndex >= 0) {
                        CommentItemBean itemLocal = commentList.get(orginIndex);
                        itemLocal.updataReplyLastValye(result.getLastValue());
                        itemLocal.isLoadingReply = false;
                        ArrayList<CommentReplyBean> originReplayList = itemLocal.getReplayList();
                        if (originReplayList != null) {
                            // Replies are appended only when the item already holds a reply list.
                            // If that list is null, this page is dropped even though the cursor
                            // has moved.
                            originReplayList.addAll(replyList);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show("加载回复失败");
                }
                // Clears the item's loading mark on every outcome, including failure and an empty
                // page.
                if (item.isLoadingReply) {
                    item.isLoadingReply = false;
                    adapter.notifyDataSetChanged();
                }
                if (callback != null) {
                    callback.onRepliesLoaded(mine);
                }
                loading = false;
            }
        };
        // Requests 10 replies from the item's own reply cursor, keyed by its commentId as text.
        new CommentGetReplyListTask(context, taskListener, CommentGetReplyListResult.class, 10, item.getReplyLastValue(), item.commentId + "").execute();
        return true;
    }


    /**
     * 回调
     */
    public interface CommentCallback {
        void onReplyClick(CommentItemBean comment, CommentReplyBean replay);

        /**
         * Fires after every list request completes, successful or not, and carries this view's
         * mine flag.
         */
        void onListLoaded(boolean mine);

        void onReplyDeleted(boolean mine, CommentItemBean commentItemBean, CommentReplyBean replayBean);

        void onLikeChanged(boolean mine, CommentItemBean commentItemBean, CommentReplyBean replayBean, boolean isLike);

        /**
         * Fires after every reply request completes, successful or not.
         */
        void onRepliesLoaded(boolean mine);
    }

    public void setCallback(CommentCallback callback) {
        this.callback = callback;
    }

    private CommentCallback callback;
}
