/*
 * Shows an article's comments in a bottom dialog with two expandable sections, elite and newest,
 * and lets the user post a top-level comment or a reply. onCreateDialog reads the ids from the
 * arguments, and initViews binds the views and calls loadFirstPage, whose callback fills both
 * sections through onFirstPageLoaded. When the outer scroll view reaches its bottom, loadOtherPage
 * fetches the next page of newest comments, guarded by loadingMore and noMoreData, and appends it
 * to the list the adapter shows. Tapping a comment header or the write bar records the reply
 * target and opens NewCommentDialogFragment, whose callback shows the posted text in
 * myCommentView. The EventBus subscription lasts from dialog creation to dismissal, and during
 * that time each delete event lowers the shown count.
 */
package com.alvalia.kt.ktandroid.aui.pinterest.commentdetail;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvalia.kt.corelibrary.net.InterceptResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener2;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.video.widget.MyCommentFramelayout;
import com.alvalia.kt.ktandroid.base.screenadapt.ScreenAdapter;
import com.alvalia.kt.ktandroid.eventbean.CommentDelEvent;
import com.alvalia.kt.ktandroid.helper.BindPhoneChecker;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 评论列表弹窗，并添加了滚动控制的加载更多策略
 */

public class CommentDetailDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Count shown in the title and the newest tab. showCommentCount sets it from the size of the
     * first page's newest list, and each delete event lowers it by one; later pages do not change
     * it.
     */
    protected int commentCount;
    //评论结果集
    private CommentFirstResult firstResult;

    /**
     * niceList holds the elite comments, capped at ten. newestList holds the newest comments and
     * grows page by page.
     */
    private CommentExpandableListView niceList;
    private CommentExpandableListView newestList;
    private ImageView avatarView;
    private CommentNewestAdapter newestAdapter;
    private CommentEliteAdapter eliteAdapter;
    private FrameLayout niceContainer;
    private FrameLayout newestContainer;
    private TextView niceCommentTab;
    private TextView newestCommentTab;
    private String articleId;
    private String sourceId;
    private ObservableScrollView scrollView;
    private FrameLayout bottomContainer;
    private ImageView closeView;
    private TextView titleView;
    private TextView noDataText;
    private FrameLayout emptyDataContainer;
    private CommentLoadMoreView loadMoreView;
    /**
     * Copied from articleId in initViews. This is the id handed to the reply dialog.
     */
    private String selectedArticleId;
    /**
     * At most one of newestComment and eliteComment is non-null at a time: the comment being
     * replied to, taken from whichever section was tapped. Both null means a top-level comment.
     */
    private OldCommentItem newestComment;
    private OldCommentItem eliteComment;
    private MyCommentFramelayout myCommentView;
    private LinearLayout detailCommentLayout;
    /**
     * Id of the comment being replied to, as a string, or "0" for a top-level comment. The reply
     * dialog's dismiss listener leaves it unchanged, but every path that opens that dialog sets it
     * first.
     */
    private String parentCommentId;
    private String replyUserName;
    private final String logTag = "CommentDetailDialog";

    /**
     * resetViews recreates both lists. The adapters are built over these same list objects, so
     * appending items and then calling notifyDataSetChanged is how the sections update.
     */
    private List<OldCommentItem> niceComments;
    private List<OldCommentItem> newestComments;
    /**
     * Set once a page returns fewer than pageSize items. After that, reaching the bottom only
     * hides the load-more footer.
     */
    private boolean noMoreData = false;
    /**
     * Index of the last extra page requested. It is pre-incremented before each request, so the
     * first bottom reach asks for page 1, and it is stepped back when a request yields no list.
     */
    private int pageNum = 0;
    /**
     * Sent with each later page request and also used as the end-of-data threshold. For example, a
     * page of 7 items gives 7 < 10, so noMoreData becomes true.
     */
    private final int pageSize = 10;
    /**
     * Guards against sending a second page request while one is in flight. It is set before the
     * request starts and cleared when loadOtherPage's request completes.
     */
    private boolean loadingMore = false;

    /**
     * A public no-argument constructor lets the framework re-create the fragment. A re-created
     * instance gets its ids back from the arguments in onCreateDialog.
     */
    public CommentDetailDialogFragment() {

    }

    /**
     * Ends the footer's loading state. Does nothing when the footer view was not found in the
     * layout.
     */
    private void hideLoadMore() {
        if (this.loadMoreView != null) {
            this.loadMoreView.loadEnd();
        }
    }

    /**
     * articleId and sourceId are kept in fields and in the arguments Bundle.
     */
    public static CommentDetailDialogFragment newInstance(Context context, String articleId, String sourceId) {
        CommentDetailDialogFragment commentDetailDialogFragment = new CommentDetailDialogFragment();
        commentDetailDialogFragment.articleId = articleId;
        commentDetailDialogFragment.sourceId = sourceId;
        // The Bundle copy is what survives re-creation, and onCreateDialog reads it back over the
        // fields.
        Bundle args = new Bundle();
        args.putString("articleId", articleId);
        args.putString("sourceId", sourceId);
        commentDetailDialogFragment.setArguments(args);
        return commentDetailDialogFragment;
    }

    /**
     * Adds the dialog fragment under a fixed tag. commitAllowingStateLoss lets the commit go
     * through even after the activity has saved its state, at the cost of the transaction possibly
     * not being restored.
     */
    public static void show(AppCompatActivity activity, String articleId, String sourceId) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = CommentDetailDialogFragment.newInstance(activity, articleId, sourceId);
        transaction.add(fragment, "CommentDetailDialogFragment");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Delegates to the superclass. The visible layout comes from setContentView in onCreateDialog,
     * not from here.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        // Builds the dialog by hand with a bottom-dialog theme, a transparent window background
        // and enter/exit animations.
        Dialog dialog = new Dialog(context, R.style.MusicBottomDialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.getWindow().getAttributes().windowAnimations = R.style.MusicBottomDialogAnim;
        // requestWindowFeature must run before setContentView, or the platform rejects the feature
        // request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_bottom_video_comment);
        // Looked up before initViews because the bottom-reach listener and hideLoadMore both use
        // it.
        loadMoreView = dialog.findViewById(R.id.comment_load_more);
        // Re-read from the arguments so a re-created instance still has its ids. This must happen
        // before initViews, which starts loading with them.
        if (getArguments() != null) {
            articleId = getArguments().getString("articleId");
            sourceId = getArguments().getString("sourceId");
        }
        initViews(dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Bottom gravity plus full width makes the dialog sit as a sheet along the bottom
            // edge.
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        // Paired with unregisterEventBus in onDismiss. The isRegistered check inside prevents a
        // second registration, which EventBus would reject with an exception.
        registerEventBus();
        return dialog;
    }

    /**
     * Resolves every view and sets this fragment as the click listener on many containers. onClick
     * acts only on detailCommentLayout and closeView; for the other views it only records the
     * analytics click.
     */
    private void initViews(Dialog dialog) {
        titleView = dialog.findViewById(R.id.tv_comment_title);
        niceList = dialog.findViewById(R.id.list_nice);
        newestList = dialog.findViewById(R.id.list_newest);
        myCommentView = dialog.findViewById(R.id.my_comment_view);
        myCommentView.setOnClickListener(this);
        niceCommentTab = dialog.findViewById(R.id.tv_nice_comment);
        niceCommentTab.setOnClickListener(this);
        niceContainer = dialog.findViewById(R.id.fl_nice);
        niceContainer.setOnClickListener(this);
        newestCommentTab = dialog.findViewById(R.id.tv_newest_comment);
        newestCommentTab.setOnClickListener(this);
        newestContainer = dialog.findViewById(R.id.fl_newest);
        newestContainer.setOnClickListener(this);
        scrollView = dialog.findViewById(R.id.main_scroll_view);
        scrollView.setOnClickListener(this);
        avatarView = dialog.findViewById(R.id.iv_detail_avatar);
        detailCommentLayout = dialog.findViewById(R.id.ll_for_detail_comment);
        detailCommentLayout.setOnClickListener(this);
        //加载头像
        ImageLoaderUtils.loadWithPlaceholder(getActivity(), UserInfoUtil.getAvatar(), avatarView, R.drawable.default_head_pic_100_100);
        bottomContainer = dialog.findViewById(R.id.fl_comment_bottom);
        bottomContainer.setOnClickListener(this);
        closeView = dialog.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        noDataText = dialog.findViewById(R.id.no_data_text);
        emptyDataContainer = dialog.findViewById(R.id.empty_data_view_container);
        // Stays hidden unless the first page comes back with both lists empty.
        emptyDataContainer.setVisibility(View.GONE);
        selectedArticleId = articleId;
        // Loading starts last, because resetViews and the load callback touch the views resolved
        // above.
        loadFirstPage(articleId, sourceId);
    }

    /**
     * resetViews runs first so both sections are hidden and fresh lists are in place before the
     * callback appends into them. Only onTaskComplete does anything; the exception argument is
     * ignored, and a null result simply leaves the sections hidden.
     */
    private void loadFirstPage(String articleId, String sourceId) {
        resetViews();
        TaskListener<CommentFirstResult> taskListener = new TaskListener<CommentFirstResult>() {
            @Override
            public void onTaskComplete(TaskListener taskListener, CommentFirstResult result, Exception e) {
                onFirstPageLoaded(result);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onTaskStart(TaskListener taskListener) {
            }
        };
        GetCommentListFirstTask task = new GetCommentListFirstTask(getActivity(), taskListener, CommentFirstResult.class, articleId, sourceId);
        task.execute();
    }

    /**
     * Nested scrolling is turned off on both lists so the outer ObservableScrollView handles the
     * scrolling; its bottom-reach callback is what drives paging.
     */
    private void resetViews() {
        niceContainer.setVisibility(View.GONE);
        newestContainer.setVisibility(View.GONE);
        niceList.setVisibility(View.GONE);
        newestList.setVisibility(View.GONE);
        niceList.setNestedScrollingEnabled(false);
        newestList.setNestedScrollingEnabled(false);
        niceComments = new ArrayList<>();
        newestComments = new ArrayList<>();
    }

    /**
     * An unsuccessful or null result skips filling the sections but still scrolls to the top. A
     * successful result with no data or information returns early, before the scroll.
     */
    private void onFirstPageLoaded(CommentFirstResult result) {
        if (result != null && result.isSuccess()) {
            firstResult = result;
            AppLogger.error(firstResult.toString());
            if (result.data == null || result.data.information == null) {
                AppLogger.logError(logTag, "data empty");
                return;
            }
            List<OldCommentItem> elites = result.getNiceCommentList();
            if (elites != null && elites.size() > 0) {
                // Elite comments are capped at the first ten. For example, 14 returned gives 10
                // shown.
                if (elites.size() > 10) {
                    niceComments.addAll(elites.subList(0, 10));
                } else {
                    niceComments.addAll(elites);
                }
                bindEliteList();
            }
            List<OldCommentItem> newest = result.getCommentList();
            if (newest != null && newest.size() > 0) {
                // The newest list is not capped, and its first-page size becomes the shown count.
                // For example, 10 items produce a title of "10" followed by the count suffix.
                newestComments.addAll(newest);
                bindNewestList();
                showCommentCount(newest.size());
            }
            // Each section, its container and its list, is visible only when that section has at
            // least one item.
            int sections = niceComments != null && niceComments.size() >= 1 ? View.VISIBLE : View.GONE;
            niceContainer.setVisibility(sections);
            niceList.setVisibility(sections);
            sections = newestComments != null && newestComments.size() >= 1 ? View.VISIBLE : View.GONE;
            newestContainer.setVisibility(sections);
            newestList.setVisibility(sections);
            // The empty-state text appears only when both server lists are null or empty.
            if ((elites == null || elites.size() == 0) && (newest == null || newest.size() == 0)) {
                if (emptyDataContainer != null) {
                    emptyDataContainer.setVisibility(View.VISIBLE);
                    noDataText.setText("快来抢第一个评论");
                }
            }
        }
        if (scrollView != null) {
            // Posted so the scroll runs after the layout pass for the newly bound lists, rather
            // than against the old content height.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, 0);
                }
            });
        }
    }

    /**
     * Writes the count into the newest tab and the title, skipping any view that is null, and
     * stores it in commentCount for later delete events.
     */
    private void showCommentCount(int count) {
        if (this.newestCommentTab != null) {
            this.newestCommentTab.setText("最新评论 [" + count + "]");
        }
        if (this.titleView != null) {
            this.titleView.setText(count + "条评论");
        }
        commentCount = count;
    }

    /**
     * The first call builds the adapter over niceComments; later calls only notify it. Every group
     * is expanded so replies show under each comment, and the listeners are set again on each
     * call, replacing the earlier ones.
     */
    private void bindEliteList() {
        if (eliteAdapter == null) {
            niceList.setGroupIndicator(null);
            eliteAdapter = new CommentEliteAdapter(getContext(), niceComments);
            niceList.setAdapter(eliteAdapter);
        } else {
            eliteAdapter.notifyDataSetChanged();
        }
        for (int i = 0; i < niceComments.size(); i++) {
            niceList.expandGroup(i);
        }
        niceList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                AppLogger.logError(logTag, "onGroupClick: 当前的评论id>>>" + niceComments.get(groupPosition).getArticleCommentId());
                newestComment = null;
                eliteComment = null;
                OldCommentItem item = niceComments.get(groupPosition);
                eliteComment = item;
                parentCommentId = String.valueOf(item.getArticleCommentId());
                replyUserName = item.getUserName();
                openNewCommentDialog();
                SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                return true;
            }
        });
        niceList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning false after the toast leaves the list's default child-click handling
                // in place.
                Toast.makeText(getContext(), "点击了回复", Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
                return false;
            }
        });
    }

    /**
     * The first call enables load-more on the list and builds the adapter over newestComments;
     * later calls only notify it. This method also installs the scroll listener that drives
     * paging.
     */
    private void bindNewestList() {
        if (newestAdapter == null) {
            newestList.setGroupIndicator(null);
            newestList.setEnableLoadMore(true);
            newestAdapter = new CommentNewestAdapter(getContext(), newestComments);
            newestList.setAdapter(newestAdapter);
        } else {
            newestAdapter.notifyDataSetChanged();
        }
        for (int i = 0; newestComments != null && i < newestComments.size(); i++) {
            newestList.expandGroup(i);
        }
        newestList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // A null list or an out-of-range position is still tracked and consumed as a
                // click, but opens nothing.
                if (newestComments == null || (newestComments != null && newestComments.size() <= groupPosition)) {
                    SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                    return true;
                }
                OldCommentItem item = newestComments.get(groupPosition);
                AppLogger.logError(logTag, "onGroupClick: 当前的评论id>>>" + item.getArticleCommentId());
                eliteComment = null;
                newestComment = item;
                parentCommentId = String.valueOf(item.getArticleCommentId());
                replyUserName = item.getUserName();
                openNewCommentDialog();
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
        // On bottom reach: if noMoreData is set, hide the footer; otherwise, if no request is in
        // flight, show loading, set the guard and request the next page. For example, the first
        // reach sends page 1, and a second reach while that request is pending does nothing.
        scrollView.setOnScrolldListener(new ObservableScrollView.OnScrolldListener() {
            @Override
            public void onTopReached() {
            }

            @Override
            public void onBottomReached() {
                if (noMoreData) {
                    hideLoadMore();
                } else {
                    if (!loadingMore) {
                        if (loadMoreView != null) {
                            loadMoreView.loading();
                        }
                        loadingMore = true;
                        loadOtherPage(articleId, ++pageNum);
                        AppLogger.error("onBottomReached pageNum = " + pageNum);
                    }
                }
            }
        });
        if (newestComments == null || newestComments.size() < 0) {
            newestContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A non-null list, even an empty one, is appended, noMoreData is recomputed, any collapsed
     * group is expanded, and the adapter is notified. A null result or list steps pageNum back, so
     * the next bottom reach retries the same page. For example, if page 2 fails, pageNum returns
     * to 1 and the next request asks for page 2 again.
     */
    private void loadOtherPage(String articleId, int pageNum) {
        Context context = this.getActivity();
        TaskListener2<CommentOtherResult> taskListener = new TaskListener2<CommentOtherResult>() {
            @Override
            public void onTaskComplete(TaskListener taskListener, CommentOtherResult result, Exception e) {
                List<OldCommentItem> otherComments = result != null ? result.getCommentList() : null;
                if (otherComments != null) {
                    newestComments.addAll(otherComments);
                    noMoreData = otherComments.size() < pageSize;
                    for (int i = 0; newestList != null && i < newestComments.size(); i++) {
                        if (!newestList.isGroupExpanded(i)) {
                            newestList.expandGroup(i);
                        }
                    }
                    newestAdapter.notifyDataSetChanged();
                    loadingMore = false;
                    if (loadMoreView != null) {
                        loadMoreView.loadComplete();
                    }
                    if(noMoreData){
                        hideLoadMore();
                    }
                } else {
                    // The qualified name is needed because the method's pageNum parameter shadows
                    // the field.
                    CommentDetailDialogFragment.this.pageNum--;
                    loadingMore = false;
                    if (loadMoreView != null) {
                        loadMoreView.loadComplete();
                    }
                }
            }

            @Override
            public void onIntercept(InterceptResult interceptResult, CommentOtherResult result, Exception e) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onTaskStart(TaskListener taskListener) {
            }
        };
        // Page number and page size are sent as strings. articleId comes from the parameter and
        // sourceId from the field.
        GetCommentListOtherTask task = new GetCommentListOtherTask(context, taskListener, CommentOtherResult.class, articleId, pageNum + "", pageSize + "", sourceId);
        task.execute();
    }

    /**
     * 打开评论dialog
     */
    private void openNewCommentDialog() {
        // Three gates come before the reply dialog opens. A logged-out user is sent to login, a
        // failed phone-binding check stops here, and so does a missing host activity.
        if (!UserInfoUtil.isLoggedIn()) {
            LoginHelper.startLogin(getActivity(), false);
            return;
        }
        if (!BindPhoneChecker.checkBindPhone(getActivity())) {
            return;
        }
        if (getActivity() == null || getActivity().getSupportFragmentManager() == null) {
            return;
        }
        // Uses the activity's fragment manager, so the reply dialog is added alongside this one
        // rather than as its child.
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        NewCommentDialogFragment commentDialogFragment = new NewCommentDialogFragment();
        commentDialogFragment.setCommentType("3");
        commentDialogFragment.setArticleId(selectedArticleId);
        commentDialogFragment.setParCommentId(parentCommentId);
        commentDialogFragment.setUserName(replyUserName);
        commentDialogFragment.setOnCommentListener(new NewCommentDialogFragment.OnCommentListener() {
            @Override
            public void onComment(String s, String format) {
                AppLogger.logError(logTag, "onComment");
                // A posted comment is shown locally through myCommentView; the comment lists are
                // not reloaded.
                submitCommentToView(s, format);
            }
        });

        commentDialogFragment.setOnDismissListener(new NewCommentDialogFragment.OnDismissListener() {
            @Override
            public void onDiss() {
                // Dismissing the reply dialog clears both reply targets and the user name, but
                // leaves parentCommentId as it was.
                newestComment = null;
                eliteComment = null;
                replyUserName = null;
            }
        });
        transaction.add(commentDialogFragment, "videoCommentDialog");
        transaction.commitAllowingStateLoss();
    }

    private void submitCommentToView(String s, String timeStamp) {
        // Passes the text, the timestamp and whichever reply target is set, both null for a
        // top-level comment, then makes the view visible.
        myCommentView.bindComment(s, timeStamp, newestComment, eliteComment);
        myCommentView.setVisibility(View.VISIBLE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The write bar starts a top-level comment: it clears both targets and the name and sets
        // the parent id to "0". The close icon dismisses the dialog, and every click is tracked.
        if (v == detailCommentLayout) {
            newestComment = null;
            eliteComment = null;
            replyUserName = null;
            parentCommentId = "0";
            openNewCommentDialog();
        }else if (v == closeView) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Undoes two things done for the dialog's lifetime: it restores the host activity's system
        // UI and drops the EventBus subscription made in onCreateDialog.
        super.onDismiss(dialog);
        restoreSystemUi();
        unregisterEventBus();
    }

    /**
     * Reapplies screen adaptation, then puts the host activity's window back into sticky immersive
     * fullscreen with the status and navigation bars hidden. The KitKat check matches the API
     * level where IMMERSIVE_STICKY became available.
     */
    private void restoreSystemUi() {
        ScreenAdapter.adapt(getActivity());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = null;
            if (getActivity() != null && getActivity().getWindow() != null) {
                decorView = getActivity().getWindow().getDecorView();
            }
            if (decorView != null) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    /**
     * Runs on the main thread and ignores the event's contents. The count drops by one but never
     * below zero, so a count of 0 stays 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentDel(CommentDelEvent event) {
        this.showCommentCount(Math.max(commentCount - 1, 0));
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The isRegistered check makes this safe to call when no registration happened.
     */
    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * This and the lifecycle overrides below only call the superclass and then report the event to
     * the analytics helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
