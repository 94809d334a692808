/*
 * A comment section under an idea: top-level comments are shown expanded with their replies, along
 * with an empty-state view and an entry point for writing. The host calls init after its detail
 * request; init stores the type and article id and loads page 0, and the results are appended with
 * every group expanded. A tap on a group or on the edit field, or a TYPE_EDIT console event, goes
 * through startComment, which requires login and a bound phone before it opens the comment dialog.
 * A posted comment appears in the own-comment view and is announced with
 * EBookIdeaCommentSyncEvent; closing the dialog clears the reply state.
 */
package com.alvalia.kt.ktandroid.aui.ebook.ideas;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hazz.kotlinmvp.base.BaseFragment;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.video.widget.MyCommentFramelayout;
import com.alvalia.kt.ktandroid.eventbean.AudiobookConsoleControlEvent;
import com.alvalia.kt.ktandroid.eventbean.EBookIdeaCommentSyncEvent;
import com.alvalia.kt.ktandroid.helper.BindPhoneChecker;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.comment.CommentOtherResult;
import com.alvalia.kt.ktandroid.task.comment.GetCommentListOtherTask;
import com.alvalia.kt.ktandroid.task.comment.OldCommentItem;
import com.alvalia.kt.ktandroid.widget.commentlist.CommentLoadMoreView;
import com.alvalia.kt.ktandroid.widget.commentlist.adapter.CommentNewestAdapter;
import com.alvalia.kt.ktandroid.widget.commentlist.view.CommentExpandableListView;
import com.alvalia.kt.ktandroid.widget.pinterestview.NewCommentDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EBookIdeaDetailCommentFragment extends BaseFragment {

    @BindView(R.id.empty_data_view_container)
    RelativeLayout flEmptyData;//空数据布局
    @BindView(R.id.fragment_console_my_comment)
    MyCommentFramelayout myCommentView;//评论内容布局
    @BindView(R.id.iv_fragment_console_comment_avatar)
    ImageView ivAvatar;//头像
    @BindView(R.id.fragment_console_comment_fl)
    FrameLayout editFramlayout;//编辑布局
    @BindView(R.id.fragment_console_comment_great)
    CommentExpandableListView commentView;//评论列表
    @BindView(R.id.fragment_console_comment_load_more)
    CommentLoadMoreView loadMoreView;//加载更多footerView

    //评价类型
    private int commentType;
    //文章id
    private String articleId;
    //被回复评论者的名字
    private String replyUserName;
    //评论列表
    private List<OldCommentItem> commentList;
    //评论adapter
    private CommentNewestAdapter commentAdapter;
    //每页条数
    private int pageSize = 50;
    /**
     * Set in onAttach and cleared in onDetach; loadComments passes it to the request task.
     */
    private Context context;

    //已有评论存储
    private OldCommentItem pendingComment;
    //被回复的评论
    private OldCommentItem selectedComment;
    //是否没有更多数据
    private boolean noMoreData;

    //被回复评论的id
    @Nullable
    private String parentCommentId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_audio_book_detail_comment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Guarded because EventBus throws when a subscriber that is already registered registers
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before setupHeader and setupList touch them, and setupHeader creates
        // the commentList that setupList gives to the adapter.
        ButterKnife.bind(this, view);
        setupHeader();
        setupList();
    }

    /**
     * Only articleId and commentType are stored. Loading starts at page 0 without refresh, so
     * results are appended to whatever the list already holds.
     */
    public void init(int commentType, String articleId, boolean isTry, int addJifen) {
        this.articleId = articleId;
        this.commentType = commentType;
        loadComments(articleId, 0, false);
    }

    private void setupHeader() {
        ImageLoaderUtils.loadWithPlaceholder(getActivity(), UserInfoUtil.getAvatar(), ivAvatar, R.drawable.default_head_pic_100_100);
        commentView.setNestedScrollingEnabled(false);
        // The same list instance is kept and cleared rather than replaced, because the adapter
        // built in setupList holds this instance.
        if (commentList == null) {
            commentList = new ArrayList<>();
        }
        if (commentList.size() > 0) {
            commentList.clear();
        }
        editFramlayout.setVisibility(View.GONE);
    }

    //设置评论列表内容
    private void setupList() {
        // The adapter is built once; later calls only notify it.
        if (commentAdapter == null) {
            commentView.setGroupIndicator(null);
            commentView.setEnableLoadMore(true);
            commentAdapter = new CommentNewestAdapter(getContext(), commentList);
            commentView.setAdapter(commentAdapter);
        } else {
            commentAdapter.notifyDataSetChanged();
        }
        // 初始化界面，默认需要展开全部
        for (int i = 0; i < commentList.size(); i++) {
            commentView.expandGroup(i);
        }

        commentView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Makes the tapped top-level comment the reply target: its id becomes
                // parentCommentId and its author becomes replyUserName for the dialog. Returning
                // true marks the click as handled, so the group does not collapse.
                OldCommentItem groupItem = commentList.get(groupPosition);
                AppLogger.logError("console", "onGroupClick: 当前的评论id>>>" + groupItem.getArticleCommentId());
                selectedComment = groupItem;
                parentCommentId = String.valueOf(groupItem.getArticleCommentId());
                replyUserName = groupItem.getUserName();
                startComment();
                return true;
            }
        });

        commentView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning false leaves child clicks to the list's default handling.
                return false;
            }
        });

        commentView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });

        if (commentList != null) {
            commentList.size();
        }
    }

    //加载评论列表
    private void loadComments(String id, final int page, final boolean refresh) {
        checkLoadMoreVisible();

        // Sends the id, page, page size and type as strings. Example: page 0 of type 9 sends "0",
        // "50" and "9".
        GetCommentListOtherTask taskA = new GetCommentListOtherTask(context, new TaskListener() {
            @Override
            public void onTaskStart(TaskListener listener) {
                AppLogger.logDebug("请求", "请求");
            }

            @Override
            public void onTaskComplete(TaskListener listener, Object result, Exception exception) {
                handleResult(listener, (CommentOtherResult) result, exception);
            }

            @Override
            public void onCancel() {
            }

            private void handleResult(TaskListener<CommentOtherResult> taskListener, CommentOtherResult commentResult, Exception e) {
                List<OldCommentItem> cList = commentResult != null ? commentResult.getCommentList() : null;
                // An empty or failed response only shows the empty view; loaded comments stay as
                // they were.
                if (cList != null && cList.size() > 0) {
                    if (refresh) {
                        commentList.clear();
                    }
                    commentList.addAll(cList);

                    flEmptyData.setVisibility(View.GONE);
                    // A full page of 50 leaves noMoreData false, while a page of 12 sets it to
                    // true.
                    noMoreData = cList.size() < pageSize;
                    hideLoadMore();
                    if (noMoreData) {
                        resetLoadMore();
                    }

                    // Every group is expanded so replies show before the adapter is notified.
                    for (int i = 0; i < commentList.size(); i++) {
                        if (!commentView.isGroupExpanded(i)) {
                            commentView.expandGroup(i);
                        }
                    }
                    commentAdapter.notifyDataSetChanged();
                } else {
                    flEmptyData.setVisibility(View.VISIBLE);
                }
            }
        }, CommentOtherResult.class, id, page + "", pageSize + "", commentType + "");
        taskA.execute();
    }

    //设置已存在的评论
    private void showMyComment(@NonNull String content, @NonNull String myPhotos) {
        // Shows the posted comment in its own view with the current reply target and hides the
        // empty state, even if the list itself is still empty.
        myCommentView.bindComment(content, myPhotos, selectedComment, pendingComment);
        myCommentView.setVisibility(View.VISIBLE);
        flEmptyData.setVisibility(View.GONE);
    }

    private void checkLoadMoreVisible() {
        if (loadMoreView == null) {
            return;
        }
    }

    private void hideLoadMore() {
        if (loadMoreView == null) {
            return;
        }
    }

    private void resetLoadMore() {
        if (loadMoreView == null) {
            return;
        }
    }

    @OnClick(R.id.tv_fragment_console_comment_fl)
    public void onEditClick() {
        startComment();
    }

    //点击开始编辑评论
    public void startComment() {
        // When not logged in, this starts LoginHelper.startWxLogin and stops, so the user must tap
        // again. When logged in, checkBindPhone returning false stops before the dialog opens.
        if (!UserInfoUtil.isLoggedIn()) {
            LoginHelper.startWxLogin(getActivity(), false);
        } else {
            if (!BindPhoneChecker.checkBindPhone(getActivity())) {
                return;
            }
            showCommentDialog();
        }
    }

    private void showCommentDialog() {
        // The dialog receives the current reply target. parentCommentId and replyUserName are set
        // only by a group tap and are null for a top-level comment.
        FragmentTransaction ftx = getChildFragmentManager().beginTransaction();
        NewCommentDialogFragment dialog = new NewCommentDialogFragment();
        dialog.setCommentType(String.valueOf(commentType));
        dialog.setArticleId(articleId);
        dialog.setParCommentId(parentCommentId);
        dialog.setUserName(replyUserName);
        dialog.setOnCommentListener(new NewCommentDialogFragment.OnCommentListener() {
            @Override
            public void onComment(String content, String myPhotos) {
                showMyComment(content, myPhotos);
                //通知详情页同步评论
                if (myCommentView != null){
                    // Lets the host activity update its bottom bar for this articleId.
                    EventBus.getDefault().post(new EBookIdeaCommentSyncEvent(articleId));
                }
            }
        });

        dialog.setOnDismissListener(new NewCommentDialogFragment.OnDismissListener() {
            @Override
            public void onDiss() {
                // Cleared on dismissal so the next dialog opened from the edit field writes a
                // top-level comment, not a reply.
                selectedComment = null;
                pendingComment = null;
                replyUserName = null;
                parentCommentId = null;
            }
        });
        // Shown through the child fragment manager; commitAllowingStateLoss lets it show even
        // after state has been saved.
        ftx.add(dialog, "videoCommentDialog");
        ftx.commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConsoleControlEvent(AudiobookConsoleControlEvent controlEvent) {
        String type = controlEvent.commandType;
        // Only TYPE_EDIT is acted on, and it opens the editor the same way a tap does; other
        // command types pass through.
        switch (type) {
            case "TYPE_EDIT":
                startComment();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the guarded registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        context = null;
    }
}
