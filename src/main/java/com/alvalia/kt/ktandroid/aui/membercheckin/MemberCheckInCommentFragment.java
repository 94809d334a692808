/*
 * Shows a comment area with a "nice" list capped at ten items and a paged "newest" list, both
 * expandable lists with every group expanded. It also offers an entry that opens a comment dialog.
 * A host calls loadComments, which clears both lists and fetches the first page; renderFirstPage
 * then fills the lists and toggles the tabs and the empty view. The public onLoadMore fetches
 * further newest pages, using pageNum, loadingMore and reachedEnd. A group or console tap sets the
 * reply fields that showCommentDialog hands to NewCommentDialogFragment. A posted comment is shown
 * in myCommentView and forwarded to the host's listener.
 */
package com.alvalia.kt.ktandroid.aui.membercheckin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.hazz.kotlinmvp.base.BaseFragment;
import com.alvalia.kt.corelibrary.net.InterceptResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener2;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.video.widget.MyCommentFramelayout;
import com.alvalia.kt.ktandroid.helper.BindPhoneChecker;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.helper.ViewAnimUtil;
import com.alvalia.kt.ktandroid.task.comment.CommentFirstResult;
import com.alvalia.kt.ktandroid.task.comment.CommentOtherResult;
import com.alvalia.kt.ktandroid.task.comment.GetCommentListFirstTask;
import com.alvalia.kt.ktandroid.task.comment.GetCommentListOtherTask;
import com.alvalia.kt.ktandroid.task.comment.OldCommentItem;
import com.alvalia.kt.ktandroid.widget.SDRelativeLayout;
import com.alvalia.kt.ktandroid.widget.commentlist.CommentLoadMoreView;
import com.alvalia.kt.ktandroid.widget.commentlist.adapter.CommentEliteAdapter;
import com.alvalia.kt.ktandroid.widget.commentlist.adapter.CommentNewestAdapter;
import com.alvalia.kt.ktandroid.widget.commentlist.view.CommentExpandableListView;
import com.alvalia.kt.ktandroid.widget.pinterestview.NewCommentDialogFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Several views register this class as their listener, but onClick acts only on the console
 * container; the other taps are just tracked.
 */
public class MemberCheckInCommentFragment extends BaseFragment implements View.OnClickListener {

  /**
   * articleId stores loadComments' contentId argument, and contentId stores its id argument. The
   * dialog receives articleId, while paging requests send contentId.
   */
  private String articleId, contentId, commentType = "", sourceId;
  private CommentExpandableListView niceList, newestList;
  private TextView niceCommentTab, newestCommentTab;
  private MyCommentFramelayout myCommentView;
  private SDRelativeLayout commentBorder;

  private View rootView;
  private FrameLayout niceTabContainer, newestTabContainer;
  private TextView noDataText;
  private RelativeLayout emptyDataContainer;
  private CommentLoadMoreView loadMoreView;
  private ImageView detailAvatar, consoleAvatar;
  private LinearLayout detailCommentLayout;
  private List<OldCommentItem> niceComments = new ArrayList<>();
  private List<OldCommentItem> newestComments = new ArrayList<>();
  /**
   * These record which group was tapped as the reply target. They go to myCommentView.bindComment
   * and are cleared on dialog dismiss and on a console tap.
   */
  private OldCommentItem niceParentComment, newestParentComment;
  private CommentEliteAdapter niceAdapter;
  private CommentNewestAdapter newestAdapter;
  private NewCommentDialogFragment.OnCommentListener commentListener;
  private boolean reachedEnd = false;
  /**
   * pageNum 0 is the page the first-page task loads. pageSize is both sent with each request and
   * used to judge whether the last page arrived.
   */
  private int pageNum = 0, pageSize = 10;
  private boolean loadingMore = false;
  /**
   * parCommentId holds the tapped comment's id. The console entry sets it back to "0", where no
   * comment is being replied to.
   */
  private String parCommentId = "0", userName;

  @Override
  public int getLayoutId() {
    return R.layout.view_comment;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    rootView = view;
    initViews();
  }

  private void initViews() {

    niceList = rootView.findViewById(R.id.list_nice);
    newestList = rootView.findViewById(R.id.list_newest);
    commentBorder = rootView.findViewById(R.id.rl_comment_border);
    myCommentView = rootView.findViewById(R.id.my_comment_view);
    niceCommentTab = rootView.findViewById(R.id.tv_nice_comment);
    newestCommentTab = rootView.findViewById(R.id.tv_newest_comment);
    niceTabContainer = rootView.findViewById(R.id.fl_nice);
    newestTabContainer = rootView.findViewById(R.id.fl_newest);
    noDataText = rootView.findViewById(R.id.no_data_text);
    emptyDataContainer = rootView.findViewById(R.id.empty_data_view_container);
    loadMoreView = rootView.findViewById(R.id.comment_load_more);
    detailAvatar = rootView.findViewById(R.id.iv_detail_avatar);
    detailCommentLayout = rootView.findViewById(R.id.ll_for_detail_comment);
    consoleAvatar = rootView.findViewById(R.id.iv_fragment_console_comment_avatar);

    emptyDataContainer.setVisibility(View.GONE);

    niceCommentTab.setOnClickListener(this);
    myCommentView.setOnClickListener(this);
    niceTabContainer.setOnClickListener(this);
    newestCommentTab.setOnClickListener(this);
    newestTabContainer.setOnClickListener(this);
    noDataText.setOnClickListener(this);
    emptyDataContainer.setOnClickListener(this);

    // The console shows the signed-in user's avatar, with a default head picture as placeholder.
    ImageLoaderUtils.loadWithPlaceholder(getActivity(), UserInfoUtil.getAvatar(), consoleAvatar, R.drawable.default_head_pic_100_100);
    FrameLayout consoleCommentFl = rootView.findViewById(R.id.fragment_console_comment_fl);
    consoleCommentFl.setOnClickListener(this);
  }

  /**
   * resetLists runs before the request, so stale comments are cleared even if the response fails.
   * The task's exception is not examined; renderFirstPage's guard covers a failed or empty result.
   */
  public void loadComments(String contentId, String id, String commentType) {
    this.articleId = contentId;
    this.contentId = id;
    this.commentType = commentType;
    resetLists();
    new GetCommentListFirstTask(getContext(), new TaskListener<CommentFirstResult>() {
      @Override
      public void onTaskStart(TaskListener listener) {

      }

      @Override
      public void onTaskComplete(TaskListener listener, CommentFirstResult result, Exception ex) {
        renderFirstPage(result);
      }

      @Override
      public void onCancel() {
      }
    }, CommentFirstResult.class, contentId, id, commentType, true).execute();
  }

  /**
   * 预设评论区域
   */
  private void resetLists() {
    niceTabContainer.setVisibility(View.GONE);
    newestTabContainer.setVisibility(View.GONE);
    niceList.setVisibility(View.GONE);
    newestList.setVisibility(View.GONE);
    // Nested scrolling is disabled so the two lists do not scroll on their own inside the parent
    // layout.
    niceList.setNestedScrollingEnabled(false);
    newestList.setNestedScrollingEnabled(false);
    emptyDataContainer.setVisibility(View.GONE);

    niceComments.clear();
    newestComments.clear();
  }

  /**
   * 填充首页评论数据
   */
  private void renderFirstPage(CommentFirstResult result) {
    // A null, unsuccessful or incomplete result leaves both lists and the empty view hidden, with
    // no message.
    if (result != null && result.isSuccess() && result.data != null
        && result.data.information != null) {
      List<OldCommentItem> niceCommentList = result.getNiceCommentList();
      if (niceCommentList != null && niceCommentList.size() > 0) {
        // At most ten nice comments are kept; for example, 14 returned gives the first 10.
        if (niceCommentList.size() > 10) {
          niceComments.addAll(niceCommentList.subList(0, 10));
        } else {
          niceComments.addAll(niceCommentList);
        }

        setupNiceList();
      }

      List<OldCommentItem> commentList = result.getCommentList();
      if (commentList != null && commentList.size() > 0) {
        newestComments.addAll(commentList);

        setupNewestList();
        // The tab count is this page's size, for example "[8]" for 8 comments, and later pages do
        // not update it.
        updateNewestTitle(commentList.size());
      }

      // Tab and list visibility follow the backing lists after they are filled, so an empty
      // section stays hidden.
      final boolean niceEmpty = niceComments == null || niceComments.size() < 1;
      niceTabContainer.setVisibility(niceEmpty ? View.GONE : View.VISIBLE);
      niceList.setVisibility(niceEmpty ? View.GONE : View.VISIBLE);

      final boolean newestEmpty = newestComments == null || newestComments.size() < 1;
      newestTabContainer.setVisibility(newestEmpty ? View.GONE : View.VISIBLE);
      newestList.setVisibility(newestEmpty ? View.GONE : View.VISIBLE);
      // The empty message appears only when both source lists came back empty.
      if ((niceCommentList == null || niceCommentList.size() == 0)
          && (commentList == null || commentList.size() == 0) && emptyDataContainer != null) {
        emptyDataContainer.setVisibility(View.VISIBLE);
        noDataText.setText("暂无评论，快来抢当第一名吧");
      }
    }
  }

  /**
   * 显示最新评论
   */
  private void setupNewestList() {
    // The adapter wraps newestComments itself, so later addAll calls only need
    // notifyDataSetChanged instead of a new adapter.
    if (newestAdapter == null) {
      newestList.setGroupIndicator(null);
      newestList.setEnableLoadMore(true);
      newestAdapter =
          new CommentNewestAdapter(getActivity(), newestComments);
      newestList.setAdapter(newestAdapter);
    } else {
      newestAdapter.notifyDataSetChanged();
    }
    // Every group is expanded so its child rows show without a tap.
    for (int i = 0; newestComments != null && i < newestComments.size(); i++) {
      newestList.expandGroup(i);
    }
    newestList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
      @Override
      @SensorsDataInstrumented
      public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the tap, so the group never collapses; the tap instead picks
        // that comment as the reply target.
        if (newestComments == null) {
          SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
          return true;
        }
        OldCommentItem comment = newestComments.get(groupPosition);
        newestParentComment = comment;
        parCommentId = String.valueOf(comment.getArticleCommentId());
        userName = comment.getUserName();
        checkLoginAndComment();
        SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
        return true;
      }
    });

    newestList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
      @Override
      @SensorsDataInstrumented
      public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
          int childPosition, long id) {
        // Returning false leaves child taps to the list's default handling.
        SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
        return false;
      }
    });
    if (newestComments == null || newestComments.size() < 0) {
      newestTabContainer.setVisibility(View.GONE);
    }
  }

  /**
   * 加载更多评论
   */
  public void onLoadMore() {
    // Once a short page has been seen, further calls only show the end state and send no request.
    if (reachedEnd) {
      showLoadEnd();
      return;
    }

    // loadingMore blocks a second request while one is pending; the response handler clears it.
    if (!loadingMore) {
      showLoading();
      loadingMore = true;
      // The pre-increment makes the first call request page 1, because page 0 came from the
      // first-page task. loadMoreComments rolls the number back if the page fails.
      loadMoreComments(contentId, ++pageNum);
      AppLogger.error("onBottomReached pageNum = " + pageNum);
    }
  }

  /**
   * A logged-in user must pass the phone-binding check before the dialog opens. Otherwise login is
   * started through LoginHelper and no dialog is shown.
   */
  private void checkLoginAndComment() {
    if (UserInfoUtil.isLoggedIn()) {
      if (!BindPhoneChecker.checkBindPhone(getActivity())) {
        return;
      }
      //显示评论输入框
      showCommentDialog();
    } else {
      LoginHelper.startWxLogin(getActivity(), false);
    }
  }

  /**
   * 刷新热门评论列表
   */
  private void setupNiceList() {
    if (niceAdapter == null) {
      niceList.setGroupIndicator(null);
      niceAdapter =
          new CommentEliteAdapter(getActivity(), niceComments);
      niceList.setAdapter(niceAdapter);
    } else {
      niceAdapter.notifyDataSetChanged();
    }
    for (int i = 0; i < niceComments.size(); i++) {
      niceList.expandGroup(i);
    }
    niceList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
      @Override
      @SensorsDataInstrumented
      public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // A nice-group tap clears both parent fields first, so only this comment is passed as
        // parent to bindComment.
        niceParentComment = null;
        newestParentComment = null;
        OldCommentItem comment = niceComments.get(groupPosition);
        niceParentComment = comment;
        parCommentId = String.valueOf(comment.getArticleCommentId());
        userName = comment.getUserName();
        checkLoginAndComment();
        SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
        return true;
      }
    });

    niceList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
      @Override
      @SensorsDataInstrumented
      public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
          int childPosition, long id) {

        // A child tap shows a short toast, then returns false so default handling still runs.
        Toast.makeText(getActivity(), "点击了回复", Toast.LENGTH_SHORT).show();
        SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
        return false;
      }
    });
  }

  private void updateNewestTitle(int commentCount) {
    if (newestCommentTab != null) {
      newestCommentTab.setText("最新评论 [" + commentCount + "]");
    }
  }

  /**
   * The dialog reads the reply fields at this moment, so they must be set before the call.
   * getActivity must be non-null here.
   */
  private void showCommentDialog() {
    FragmentTransaction transaction =
        getActivity().getSupportFragmentManager().beginTransaction();
    NewCommentDialogFragment dialogFragment = new NewCommentDialogFragment();
    dialogFragment.setCommentType(commentType);
    dialogFragment.setArticleId(articleId);
    dialogFragment.setParCommentId(parCommentId);
    dialogFragment.setUserName(userName);
    dialogFragment.setSourceId(sourceId);
    dialogFragment.setOnCommentListener(new NewCommentDialogFragment.OnCommentListener() {
      @Override
      public void onComment(String commentId, String content) {
        // The parent fields are read as they are when this callback runs, and the host listener is
        // called after the local display.
        if (emptyDataContainer != null) emptyDataContainer.setVisibility(View.GONE);
        showMyComment(commentId, content);
        if (commentListener != null) commentListener.onComment(commentId, content);
      }
    });
    dialogFragment.setOnDismissListener(new NewCommentDialogFragment.OnDismissListener() {
      @Override
      public void onDiss() {
        // Dismissal clears the parent comments and userName but not parCommentId. Each path that
        // opens the dialog sets parCommentId again first.
        newestParentComment = null;
        niceParentComment = null;
        userName = null;
      }
    });
    transaction.add(dialogFragment, "videoCommentDialog");
    // commitAllowingStateLoss lets the add go through after the activity has saved state, instead
    // of throwing.
    transaction.commitAllowingStateLoss();
  }

  //边框淡入后再淡出的动画
  public void playBorderAnimation() {
    // Fades the border in from alpha 0 to 1 over 600. When that ends, it fades back out over 1000.
    ViewAnimUtil.animateAlpha(commentBorder, 600, 0, 1,
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            ViewAnimUtil.animateAlpha(commentBorder, 1000, 1, 0, null);
          }
        });
  }

  private void showMyComment(String commentId, String commentText) {
    // Both parent fields are passed; at most one is set after a nice-group or console tap.
    myCommentView.bindComment(commentId, commentText, newestParentComment, niceParentComment);
    myCommentView.setVisibility(View.VISIBLE);
  }

  public void setSourceId(String sourceId) {
    this.sourceId = sourceId;
  }

  /**
   * The response clears loadingMore first, so a failed page does not block later calls. A full
   * page keeps paging open. For example, 7 of 10 sets reachedEnd, while exactly 10 allows another
   * request, which may return 0 and end then. A null list rolls pageNum back, so the next call
   * asks for the same page again.
   */
  private void loadMoreComments(String parentId, final int pageNum) {
    new GetCommentListOtherTask(getContext(),
        new TaskListener2<CommentOtherResult>() {
          @Override
          public void onTaskStart(TaskListener listener) {

          }

          @Override
          public void onTaskComplete(TaskListener listener, CommentOtherResult result, Exception ex) {
            final List<OldCommentItem> newCommentList;
            if (result != null) {
              newCommentList = result.getCommentList();
            } else {
              newCommentList = null;
            }
            loadingMore = false;
            showLoadComplete();
            if (newCommentList != null) {
              newestComments.addAll(newCommentList);
              reachedEnd = newCommentList.size() < pageSize;

              // Only newly appended groups need expanding; groups already expanded are skipped.
              for (int i = 0; newestList != null && i < newestComments.size(); i++) {
                if (!newestList.isGroupExpanded(i)) newestList.expandGroup(i);
              }

              if (newestAdapter != null) {
                newestAdapter.notifyDataSetChanged();
              }
              if (reachedEnd) {
                showLoadEnd();
              }
            } else {
              MemberCheckInCommentFragment.this.pageNum = pageNum - 1;
            }
          }

          @Override
          public void onCancel() {
          }

          @Override
          public void onIntercept(InterceptResult interceptResult, CommentOtherResult result,
              Exception ex) {
          }
        }, CommentOtherResult.class, parentId, contentId, pageNum + "", pageSize + "",
        commentType, true)
        .execute();
  }

  /**
   * These loader-state helpers do nothing when the layout has no load-more view.
   */
  private void showLoadComplete() {
    if (loadMoreView != null) {
      loadMoreView.loadComplete();
    }
  }

  private void showLoadEnd() {
    if (loadMoreView != null) {
      loadMoreView.loadEnd();
    }
  }

  private void showLoading() {
    if (loadMoreView != null) {
      loadMoreView.loading();
    }
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    // The console entry starts a top-level comment, so every reply field is reset before the login
    // check.
    if (v.getId() == R.id.fragment_console_comment_fl) {
      newestParentComment = null;
      niceParentComment = null;
      userName = null;
      parCommentId = "0";
      checkLoginAndComment();
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * The host's listener is called after each posted comment, once the fragment has shown it.
   */
  public void setOnCommentListener(NewCommentDialogFragment.OnCommentListener commentListener) {
    this.commentListener = commentListener;
  }
}
