/*
 * Shows and posts the comments of one article on an audiobook detail screen. A host calls
 * setupComments or refreshComments once the view exists, which fetches page 0 through
 * GetCommentListOtherTask into the shared commentList that CommentNewestAdapter renders with its
 * groups expanded. A tap on the edit frame, a tap on a real group row, and a TYPE_EDIT console
 * event all lead to checkAndComment, which checks login, canComment and phone binding before
 * opening NewCommentDialogFragment. A group click sets replyItem, replyUserName and
 * parentCommentId, the dialog is built from them, and a post or a dismissal resets them. A posted
 * comment updates the list and myCommentView locally, without a refetch.
 */
package com.alvalia.kt.ktandroid.aui.newaudiobook.comment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hazz.kotlinmvp.base.BaseFragment;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.video.widget.MyCommentFramelayout;
import com.alvalia.kt.ktandroid.eventbean.AudiobookConsoleControlEvent;
import com.alvalia.kt.ktandroid.eventbean.EBookIdeaCommentSyncEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.BindPhoneChecker;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;
import com.alvalia.kt.ktandroid.task.comment.CommentOtherResult;
import com.alvalia.kt.ktandroid.task.comment.GetCommentListOtherTask;
import com.alvalia.kt.ktandroid.task.comment.OldCommentItem;
import com.alvalia.kt.ktandroid.widget.commentlist.CommentLoadMoreView;
import com.alvalia.kt.ktandroid.widget.commentlist.adapter.CommentNewestAdapter;
import com.alvalia.kt.ktandroid.widget.commentlist.view.CommentExpandableListView;
import com.alvalia.kt.ktandroid.widget.pinterestview.NewCommentDialogFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewAudioBookDetailCommentFragment extends BaseFragment {


    @BindView(R.id.fragment_console_comment_great)
    CommentExpandableListView commentView;
    @BindView(R.id.fragment_console_comment_load_more)
    CommentLoadMoreView loadMoreView;

    @BindView(R.id.fragment_console_comment_fl)
    FrameLayout editFramlayout;

    @BindView(R.id.iv_fragment_console_comment_avatar)
    ImageView ivAvatar;

    @BindView(R.id.empty_data_view_container)
    RelativeLayout flEmptyData;
    @BindView(R.id.fragment_console_my_comment)
    MyCommentFramelayout myCommentView;

    private String articleId;


    /**
     * Decides whether checkAndComment opens the dialog or falls through to the type-specific
     * toast; only setupComments and refreshComments set it.
     */
    private boolean canComment;

    /**
     * Shared by the adapter, fetchComments and insertLocalComment; each change to it is followed
     * by notifyDataSetChanged or by setting an adapter, so the list view never shows stale groups.
     */
    private List<OldCommentItem> commentList;
    private CommentNewestAdapter adapter;

    private OldCommentItem replyItem;                          // 当前正在回复的评论对象
    /**
     * Sent as a string to both the list task and the dialog; the values 4 and 8 also choose the
     * toast shown when commenting is not allowed.
     */
    private int commentType;
    private String replyUserName;
    /**
     * Starts null and goes back to an empty string after each post or dismissal; only a group
     * click sets it to a real comment id.
     */
    private String parentCommentId;

    // 评论每页数量
    private int pageSize = 50;

    /**
     * Only the value 1, together with a non-null audioInfo, makes a posted comment send an
     * analytics event.
     */
    private int sourceType;

    private String pageSource;

    private ShenceDataInfo audioInfo;


    /**
     * Set in onAttach and cleared in onDetach; fetchComments passes it to the list task.
     */
    private Context context;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering in onCreate and unregistering in onDestroy keeps console events arriving for
        // the fragment's whole life, not only while its view exists; the isRegistered check avoids
        // EventBus's error on a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * While this is false, fetchComments returns without a request, so a setupComments call made
     * before onViewCreated loads nothing.
     */
    private boolean viewCreated = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first because both init methods below use the bound views.
        ButterKnife.bind(this, view);
        initAvatarAndList();
        initAdapterAndListeners();
        viewCreated = true;

    }

    /**
     * @param commentType
     *            评论类型
     * @param articleId
     *            音频/视频 articleId
     * @param canComment
     *            是否可以评论
     * @param pageSize
     *            评论列表每页数量
     */
    public void setupComments(int commentType, String articleId, boolean canComment, int pageSize, int sourceType, String pageSource, ShenceDataInfo dataInfo) {
        // Stores every display and analytics setting, then loads page 0 with cleanList true so
        // that the first page replaces whatever is listed.
        this.articleId = articleId;
        this.canComment = canComment;
        this.commentType = commentType;
        this.pageSize = pageSize;
        this.sourceType = sourceType;
        this.pageSource = pageSource;
        this.audioInfo = dataInfo;
        this.fetchComments(articleId, 0, true);
    }

    /**
     * Unlike setupComments, leaves sourceType, pageSource and audioInfo as they were; doRest
     * becomes cleanList, so false appends the new page 0 results to the current list.
     */
    public void refreshComments(int commentType, String articleId, boolean canComment, int pageSize, boolean doRest) {
        this.articleId = articleId;
        this.canComment = canComment;
        this.commentType = commentType;
        this.pageSize = pageSize;
        this.fetchComments(articleId, 0, doRest);
    }

    private void initAvatarAndList() {
        // 加载用户头像
        ImageLoaderUtils.loadWithPlaceholder(getActivity(), UserInfoUtil.getAvatar(), this.ivAvatar, R.drawable.default_head_pic_100_100);
        commentView.setNestedScrollingEnabled(false);

        // Keeps the same list instance across view recreation, emptying it instead of allocating a
        // new one.
        if (commentList == null) {
            commentList = new ArrayList<OldCommentItem>();
        } else {
            commentList.clear();
        }
    }

    /**
     * The adapter is built only once and reuses commentList. A later call sets it on the current
     * list view, refreshes it and reattaches the listeners.
     */
    private void initAdapterAndListeners() {
        // 初始化评论列表
        if (adapter == null) {
            commentView.setGroupIndicator(null);
            commentView.setEnableLoadMore(true);
            adapter = new CommentNewestAdapter(getContext(), commentList);
            adapter.setIsInAudioBook(true);

            commentView.setAdapter(adapter);
        } else {
            commentView.setGroupIndicator(null);
            commentView.setEnableLoadMore(true);
            commentView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        for (int i = 0; i < commentList.size(); i++) {
            commentView.expandGroup(i);
        }

        // 设置评论按钮的回复回调
        commentView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onGroupClick(ExpandableListView parent, View view,
                                        int groupPosition, long id) {
                // groupPosition indexes commentList directly, so the adapter's groups must stay in
                // the same order as the list.
                OldCommentItem g =commentList.get(groupPosition);
                AppLogger.logError("NewAudioBookDetailCommentFragment","on Group Click cur coment:" +g.getArticleCommentId());
                // Items flagged isUnReal cannot be replied to; the click is still consumed and
                // tracked.
                if(g.isUnReal){
                    AppLogger.logInfo("NewAudioBookDetailCommentFragment","this is unreal data, cannot replay");
                } else {
                    replyItem = g;
                    parentCommentId = String.valueOf(g.getArticleCommentId());
                    replyUserName = g.getUserName();
                    checkAndComment();
                }

                SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, view, groupPosition);
                // Returning true consumes the click, so the list view does not collapse or expand
                // the group on a tap.
                return true;
            }
        });

        commentView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
                // Returning false lets the list view go on to handle the child click itself after
                // tracking.
                return false;
            }
        });
    }
    /**
     * page and pageSize go to the task as strings; every caller in this class asks for page 0.
     */
    private void fetchComments(String articleId, int page, final boolean cleanList) {
        if(!viewCreated) {
            AppLogger.logError("NewAudioBookDetailCommentFragment", "view not created");
            return;
        }

        new GetCommentListOtherTask(context, new TaskListener<CommentOtherResult>() {
            @Override
            public void onTaskComplete(TaskListener<CommentOtherResult> task, CommentOtherResult object, Exception e) {
                List<OldCommentItem> content = null;
                if (object != null) {
                    content = object.getCommentList();
                }
                // A null or failed response leaves commentList untouched and only shows the empty
                // view. A successful empty one clears it when cleanList is true.
                if (content != null && content.size() > 0) {
                    // With cleanList false, the results are added after the items already listed.
                    if(cleanList){
                        commentList.clear();
                    }

                    commentList.addAll(content);

                    flEmptyData.setVisibility(View.GONE);

                    // Expands every group, including those just added, before notifying the
                    // adapter, and skips groups that are already open.
                    for (int i = 0; i < commentList.size(); i++) {
                        if(!commentView.isGroupExpanded(i))
                            commentView.expandGroup(i);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    if (cleanList && object != null && object.isSuccess()) {
                        commentList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    flEmptyData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTaskStart(TaskListener<CommentOtherResult> task) {

            }

            @Override
            public void onCancel() {

            }
        }, CommentOtherResult.class, articleId, page + "",pageSize +"", commentType+"").execute();
    }

    /**
     * Binds the just-posted text together with the current replyItem, so it must run before
     * onComment resets the reply fields; it also hides the empty view that an empty fetch may have
     * shown.
     */
    private void addMyComment(String commentContent, String tagName) {

        myCommentView.bindComment(commentContent, tagName, replyItem, null);
        myCommentView.setVisibility(View.VISIBLE);
        flEmptyData.setVisibility(View.GONE);
    }


    @OnClick(R.id.fragment_console_comment_fl)
    public void onEditClick() {
        checkAndComment();
    }

    /**
     * 检测是否登录，检测是否可以评论
     *
     */
    private void checkAndComment() {
        // A logged-out user is sent to login through LoginHelper and nothing else happens; the
        // comment flow is not resumed here.
        if (!UserInfoUtil.isLoggedIn()) {
            LoginHelper.startWxLogin(getActivity(), false);
            return;
        } else if (canComment) {
            // A false result from checkBindPhone stops here, so the dialog only opens after that
            // check passes.
            if (!BindPhoneChecker.checkBindPhone(getActivity())) {
                return;
            }
            showCommentDialog();
        } else {
            // 不可评论时按评论类型提示
            if (commentType == 4) {
                ToastUtil.showToast(getContext(), "购买后才能发表评论~");
            } else if (commentType == 8) {
                ToastUtil.showToast(getContext(), "购买体验电子书后，才能发表评论");
            }
        }
    }



    /**
     * Moves whatever myCommentView currently holds to index 0 of commentList. onComment calls this
     * before addMyComment rebinds that view to the new post, and if the view returns null nothing
     * is inserted.
     */
    private void insertLocalComment() {
        OldCommentItem local = myCommentView.getLastComentItem();
        if(local == null) {
            AppLogger.logError("NewAudioBookDetailCommentFragment", "last comment data is null");
            return;
        }

        if(commentList == null) {
            commentList = new ArrayList<>();
        }
        commentList.add(0, local);

        // Covers the case where no adapter exists yet, using the same setup as
        // initAdapterAndListeners.
        if (adapter == null) {
            commentView.setGroupIndicator(null);
            commentView.setEnableLoadMore(true);
            adapter = new CommentNewestAdapter(getContext(), commentList);
            adapter.setIsInAudioBook(true);
            commentView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        for (int i = 0; i < commentList.size(); i++) {
            if(!commentView.isGroupExpanded(i))
                commentView.expandGroup(i);
        }
    }



    /**
     * Builds a new dialog each time from the current reply fields; with no group clicked,
     * parentCommentId and replyUserName are passed as null or empty.
     */
    private void showCommentDialog() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        NewCommentDialogFragment fragment = new NewCommentDialogFragment();
        fragment.setCommentType(String.valueOf(commentType));
        fragment.setArticleId(articleId);
        fragment.setParCommentId(parentCommentId);
        fragment.setUserName(replyUserName);
        fragment.setOnCommentListener(new NewCommentDialogFragment.OnCommentListener() {
            @Override
            // 评论发布回调
            public void onComment(String comment, String tagName) {
                insertLocalComment();
                addMyComment(comment, tagName);
                // Clearing the reply state after a post means the next dialog opened from the edit
                // frame is a plain comment, not a reply.
                replyItem = null;
                replyUserName = null;
                parentCommentId = "";
                // 如果回复成功自动刷新评论的个数
                if (myCommentView != null) {
                    // Posts an EBookIdeaCommentSyncEvent carrying articleId to the bus's
                    // subscribers.
                    EventBus.getDefault().post(new EBookIdeaCommentSyncEvent(articleId));
                }


                if (sourceType == 1 && audioInfo != null) {
                    SensorsEventTracker.trackItemOperate("评论", "听书详情页", audioInfo.whaleId, pageSource, "有声书", audioInfo.secondTagNames, comment, null, audioInfo.isFreeTry, audioInfo.vipTypeNamesOfFree);
                }


            }
        });
        fragment.setOnDismissListener(new NewCommentDialogFragment.OnDismissListener() {
            @Override
            public void onDiss() {
                // A dismissal clears the same state as a post, so a cancelled reply does not carry
                // over into the next dialog.
                replyItem = null;
                replyUserName = null;
                parentCommentId = "";
            }
        });
        transaction.add(fragment, "videoCommentDialog");
        // commitAllowingStateLoss lets the dialog be added even after the host's state has been
        // saved; such a transaction can be lost if that saved state is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConsoleControlEvent(AudiobookConsoleControlEvent event) {
        // Only TYPE_EDIT is handled; any other command type is ignored.
        switch (event.commandType) {
            case "TYPE_EDIT":
                checkAndComment();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the fragment keeps no activity reference after detaching.
        this.context = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_audio_book_detail_comment;
    }
}
