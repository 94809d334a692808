/*
 * Shows the comment list for one article in the audiobook console and lets the user post a comment
 * or a reply. setArticleId drives loadComments, which requests pages of pageSize comments and
 * appends each result to the shared comments list behind the expandable list's adapter. Reaching
 * the bottom of the scroll view asks for the next page, guarded by loading and noMoreData. Group
 * clicks, the edit frame click and a "TYPE_EDIT" console event all go through
 * checkLoginThenComment, which opens a comment dialog for a logged-in user. A posted comment
 * appears in myCommentView, and the scroll view animates down to it.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.console;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.net.InterceptResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener2;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment;
import com.alvalia.kt.ktandroid.aui.video.widget.MyCommentFramelayout;
import com.alvalia.kt.ktandroid.eventbean.AudiobookConsoleControlEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.comment.CommentOtherResult;
import com.alvalia.kt.ktandroid.task.comment.GetCommentListOtherTask;
import com.alvalia.kt.ktandroid.task.comment.OldCommentItem;
import com.alvalia.kt.ktandroid.widget.commentlist.CommentLoadMoreView;
import com.alvalia.kt.ktandroid.widget.commentlist.adapter.CommentNewestAdapter;
import com.alvalia.kt.ktandroid.widget.commentlist.view.CommentExpandableListView;
import com.alvalia.kt.ktandroid.widget.commentlist.view.ObservableScrollView;
import com.alvalia.kt.ktandroid.widget.pinterestview.NewCommentDialogFragment;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The LazyFragment hook onFragmentViewCreated is where views are bound, listeners are installed
 * and the first load can start.
 */
public class ConsoleCommentFragment extends LazyFragment {

    @BindView(R.id.fragment_console_comment_great)
    CommentExpandableListView commentView;

    @BindView(R.id.fragment_console_comment_load_more)
    CommentLoadMoreView loadMoreView;

    @BindView(R.id.fragment_console_comment_scroll_view)
    ObservableScrollView scrollView;

    @BindView(R.id.fragment_console_comment_fl)
    FrameLayout editFramlayout;

    @BindView(R.id.iv_fragment_console_comment_avatar)
    ImageView ivAvatar;

    @BindView(R.id.empty_data_view_container)
    RelativeLayout flEmptyData;

    @BindView(R.id.fragment_console_my_comment)
    MyCommentFramelayout myCommentView;

    /**
     * The list handed to CommentNewestAdapter. Pages are appended to it in place, and initViews
     * clears it rather than replacing it, so an adapter created earlier and the group-click
     * lookups keep using the same instance.
     */
    private List<OldCommentItem> comments;
    private CommentNewestAdapter commentAdapter;

    private String articleId; //当前文章id

    /**
     * pageSize is sent with every request and is also the threshold for a short page. pageIndex is
     * the zero-based number of the last page asked for: onBottomReached raises it before a
     * request, and an empty later page lowers it again.
     */
    private int pageSize = 50;
    private int pageIndex = 0;

    private String parentCommentId;
    private String userName;
    private OldCommentItem selectedComment;

    /**
     * loading is set in onBottomReached and cleared when a page arrives or a later page comes back
     * empty. noMoreData is set once a page returns fewer than pageSize items, for example 30 of
     * 50, and this stops further bottom-reached loads.
     */
    private boolean loading;
    private boolean noMoreData;

    /**
     * These fields are shared between the scroll listener and the animator in
     * scrollToViewAnimated. autoScrolling marks an animated scroll in progress, userScrolled flags
     * a scroll position that differs from the last animated value, and lastScrollY holds that
     * value.
     */
    private boolean autoScrolling;
    private boolean userScrolled;
    private int lastScrollY = 0;

    /**
     * Until this is true, loadComments returns without requesting; an id set by setArticleId
     * before the view exists is loaded once the view is created.
     */
    private boolean viewCreated = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_console_comment;
    }

    /**
     * Order matters here: views are bound before initViews and initCommentList use them, and
     * viewCreated is set only afterwards, so loadComments cannot run until the list and its
     * adapter exist.
     */
    @Override
    protected void onFragmentViewCreated(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);

        // EventBus rejects a second registration of the same subscriber, and onDestroyView
        // unregisters, so a recreated view registers again only after that check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        initViews();
        initCommentList();
        viewCreated = true;
        // An article id given before the view existed is loaded now.
        if (articleId != null) {
            loadComments(articleId, 0);
        }
    }

    /**
     * Unregisters together with the view so that events stop reaching a fragment whose bound views
     * are gone; onDestroy repeats the guarded call.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Requests page 0 for the new id without clearing comments, pageIndex or noMoreData, so the
     * results are appended to whatever the list already holds.
     */
    public void setArticleId(String articleId) {
        this.articleId = articleId;
        loadComments(articleId, 0);
    }

    /**
     * Loads the user's avatar with a default placeholder, installs the scroll callbacks and
     * empties comments, creating the list only on the first call.
     */
    private void initViews() {
        ImageLoaderUtils.loadWithPlaceholder(getActivity(),
                UserInfoUtil.getAvatarUrl(),
                ivAvatar,
                R.drawable.default_head_pic_100_100);

        scrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // With nested scrolling off, the outer ObservableScrollView does the scrolling, and its
        // bottom callback drives paging.
        commentView.setNestedScrollingEnabled(false);

        if (comments == null) {
            comments = new ArrayList<>();
        } else if (comments.size() > 0) {
            comments.clear();
        }

        scrollView.setOnScrolldListener(new ObservableScrollView.OnScrolldListener() {
            public void onTopReached() {
            }

            // Requests the next page at most once at a time: loading blocks repeats until the
            // result handler clears it, and noMoreData stops paging after a short page. Example:
            // after page 0 returns 50 items, reaching the bottom sets pageIndex to 1 and requests
            // page 1.
            public void onBottomReached() {
                if (noMoreData) {
                    return;
                }

                if (!loading) {
                    loading = true;
                    pageIndex += 1;
                    int current = pageIndex;
                    loadComments(articleId,
                            current);
                }
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });

        // scrollToViewAnimated replaces this listener with its own on the first animated scroll.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }
        });
    }

    /**
     * When the view is recreated, the existing adapter is attached again and refreshed instead of
     * being rebuilt, and any groups already present are expanded so their replies show.
     */
    private void initCommentList() {
        if (commentAdapter == null) {
            commentView.setGroupIndicator(null);
            commentView.setEnableLoadMore(true);
            commentAdapter = new CommentNewestAdapter(getContext(), comments);
            commentView.setAdapter(commentAdapter);
        } else {
            commentView.setGroupIndicator(null);
            commentView.setEnableLoadMore(true);
            commentView.setAdapter(commentAdapter);
            commentAdapter.notifyDataSetChanged();
        }

        for (int i = 0; i < comments.size(); i++) {
            commentView.expandGroup(i);
        }

        // Tapping a comment group makes it the reply target: its id and user name feed the dialog
        // in showCommentDialog. Returning true marks the click as handled, so the group does not
        // toggle open or closed.
        commentView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                OldCommentItem temp = comments.get(groupPosition);
                AppLogger.logError("console", "onGroupClick: 当前的评论id>>>" + temp.getArticleCommentId());
                selectedComment = temp;
                parentCommentId = String.valueOf(temp.getArticleCommentId());
                userName = temp.getUserName();
                checkLoginThenComment();
                return true;
            }
        });
        commentView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });
        commentView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });
    }

    /**
     * Requests one page for articleId and merges the result into the list when the request
     * completes. The call does nothing until viewCreated is set.
     */
    private void loadComments(String articleId, final int page) {
        // 视图尚未创建时不加载数据
        if (!viewCreated) {
            AppLogger.logError("ConsoleCommentFragment", "view not created");
            return;
        }

        FragmentActivity activity = getActivity();
        TaskListener2<CommentOtherResult> callback = new TaskListener2<CommentOtherResult>() {
            @Override
            public void onTaskStart(TaskListener<CommentOtherResult> listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<CommentOtherResult> listener, CommentOtherResult result, Exception e) {
                handleResult(listener, result, e);
            }

            // A null result and an empty comment list both count as no data.
            public void handleResult(TaskListener<CommentOtherResult> listener, CommentOtherResult result, Exception e) {
                List<OldCommentItem> newdata = null;
                if (result != null) {
                    newdata = result.getCommentList();
                }

                // The view binding's unbind sets scrollView to null, so a result that arrives
                // after the view is gone is dropped here.
                if (scrollView == null) return;

                if (newdata != null && newdata.size() > 0) {
                    comments.addAll(newdata);

                    // With at most two comments, the list is shown in place of the empty view and
                    // given a fixed height of screen height minus 380dp. For example, if
                    // dp2px(380) gives 1140 px on a 2000 px tall screen, the height is 860 px.
                    if (comments.size() <= 2 && scrollView != null) {
                        scrollView.setVisibility(View.VISIBLE);
                        flEmptyData.setVisibility(View.GONE);
                        // The cast requires the scroll view's parent to be a LinearLayout; any
                        // other parent type throws ClassCastException.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                        params.height = ScreenUtil.getScreenHeight() - DensityUtil.dp2px(380);
                        scrollView.setLayoutParams(params);
                    }

                    // A short page ends paging. A page of 49 of 50 sets noMoreData, while exactly
                    // 50 leaves paging open even if the next page comes back empty.
                    noMoreData = newdata.size() < pageSize ? true : false;
                    loading = false;

                    // Groups for newly appended comments are expanded so their replies are
                    // visible; groups that are already open are skipped.
                    for (int i = 0; i < comments.size(); i++) {
                        if (!commentView.isGroupExpanded(i)) {
                            commentView.expandGroup(i);
                        }

                    }
                    commentAdapter.notifyDataSetChanged();
                } else {
                    // An empty later page undoes the increment made in onBottomReached. For
                    // example, an empty page 3 sets pageIndex back to 2, so the next bottom reach
                    // asks for page 3 again. For page 0, loading is left unchanged.
                    if (page > 0) {
                        pageIndex = page - 1;
                        loading = false;
                    }
                    // The empty placeholder replaces the list only when nothing has been loaded at
                    // all, and it uses the same screen-minus-380dp height.
                    if (scrollView != null && comments.isEmpty()) {
                        scrollView.setVisibility(View.GONE);
                        flEmptyData.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) flEmptyData.getLayoutParams();
                        params.height = ScreenUtil.getScreenHeight() - DensityUtil.dp2px(380);
                        flEmptyData.setLayoutParams(params);
                    }
                }
            }

            @Override
            public void onIntercept(InterceptResult interceptResult, CommentOtherResult result, Exception e) {

            }

            @Override
            public void onCancel() {

            }
        };

        // page and pageSize are sent as strings, for example "1" and "50". The type "6" is the
        // same value passed to the dialog in showCommentDialog.
        new GetCommentListOtherTask(activity, callback, CommentOtherResult.class, articleId, page + "", pageSize + "", "6").execute();
    }

    /**
     * Shows the user's newly posted comment in the separate myCommentView, not in the paged list,
     * together with selectedComment as the comment it replied to, or null for a top-level comment.
     */
    private void addMyComment(String content, String id) {
        myCommentView.bindComment(content, id, selectedComment, null);
        myCommentView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.fragment_console_comment_fl)
    public void onEditClick() {
        checkLoginThenComment();
    }

    /**
     * This is the single gate for opening the dialog: a logged-in user gets it immediately, and
     * anyone else is sent to LoginHelper.startWxLogin instead.
     */
    private void checkLoginThenComment() {
        if (UserInfoUtil.isLogin()) {
            showCommentDialog();
        } else {
            LoginHelper.startWxLogin(getActivity(), Boolean.valueOf(false));
        }
    }

    /**
     * parentCommentId and userName come from the last group click. Dismissing the dialog clears
     * parentCommentId, userName and selectedComment.
     */
    private void showCommentDialog() {
        // The child fragment manager ties the dialog to this fragment. commitAllowingStateLoss
        // lets the add go through even after instance state has been saved.
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        NewCommentDialogFragment fragment = new NewCommentDialogFragment();
        fragment.setCommentType("6");
        fragment.setArticleId(articleId);
        fragment.setParCommentId(parentCommentId);
        fragment.setUserName(userName);
        // On a successful post, the new comment is shown and then scrolled to; the scroll runs
        // only while myCommentView is still bound.
        fragment.setOnCommentListener(new NewCommentDialogFragment.OnCommentListener() {
            @Override
            public void onComment(final String content, final String id) {
                addMyComment(content, id);
                if (myCommentView != null) {
                    scrollToView(myCommentView);
                }
            }
        });
        fragment.setOnDismissListener(new NewCommentDialogFragment.OnDismissListener() {
            @Override
            public void onDiss() {
                selectedComment = null;
                userName = null;
                parentCommentId = null;
            }
        });
        transaction.add(fragment, "videoCommentDialog");
        transaction.commitAllowingStateLoss();
    }

    private void scrollToView(final View view) {
        scrollToViewAnimated(view, false);
    }

    /**
     * After a one-second delay, animates the scroll position linearly from the current offset to
     * view.getTop(), adding the current offset when relative is set, and then blinks the target
     * view. The duration is one millisecond per 5 px, capped at 2000 ms: a 600 px scroll takes 120
     * ms, and a 12000 px scroll would take 2400 ms and is cut to 2000.
     */
    private void scrollToViewAnimated(final View view, final boolean relative) {
        if (scrollView != null) {
            // Replaces any earlier scroll listener. While an animation runs, a scroll position
            // other than the last animated value is treated as the user scrolling, and that
            // cancels the animation on its next frame.
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (autoScrolling && scrollY != lastScrollY) {
                        userScrolled = true;
                    }
                }
            });

            scrollView.postDelayed(new Runnable() {
                public void run() {
                    // The delayed run can outlast the view, and scrollView is null once it has
                    // been unbound.
                    if (scrollView == null) {
                        return;
                    }
                    int y = scrollView.getScrollY();
                    int finalY = view.getTop();

                    if (relative) {
                        finalY += y;
                    }

                    int duration = Math.abs(y - finalY) / 5;
                    if (duration > 2000) {
                        duration = 2000;
                    }

                    final ValueAnimator animator = ValueAnimator.ofInt(y, finalY);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Each frame first records the value it is about to apply, so the
                            // listener can tell its own scrolls from the user's. When a user
                            // scroll has been flagged, the frame resets the shared state and
                            // cancels instead of scrolling.
                            autoScrolling = true;
                            int value = (Integer) animation.getAnimatedValue();
                            lastScrollY = value;
                            if (userScrolled) {
                                autoScrolling = false;
                                userScrolled = false;
                                lastScrollY = 0;
                                animator.cancel();
                            } else {
                                scrollView.scrollTo(0, value);
                            }
                        }
                    });

                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Scroll containers and list views are not faded. Any other target
                            // blinks over 1.5 s through the alpha keyframes 1, 0, 1, 0, 1, 0, 1,
                            // and ends fully visible.
                            autoScrolling = false;
                            if (view instanceof NestedScrollView) return;
                            if (view instanceof ListView) return;

                            ObjectAnimator alpha = ObjectAnimator.ofFloat(view,
                                    "alpha",
                                    1.0F,
                                    0.0F,
                                    1.0F, 0.0F,
                                    1.0F, 0.0F, 1.0F);
                            alpha.setDuration(1500);
                            alpha.setInterpolator(new LinearInterpolator());
                            alpha.start();
                        }
                    });

                    animator.setDuration(duration);
                    animator.start();
                }
            }, 1000);
        }
    }

    /**
     * Delivered on the main thread. Only "TYPE_EDIT" is acted on; it opens the same login-checked
     * dialog as the edit frame. A null commandType throws in the string switch.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConsoleControlEvent(AudiobookConsoleControlEvent event) {
        String commandType = event.commandType;
        switch (commandType) {
            case "TYPE_EDIT":
                checkLoginThenComment();
                break;
        }
    }

    /**
     * The isRegistered check makes this call a no-op when onDestroyView has already unregistered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
