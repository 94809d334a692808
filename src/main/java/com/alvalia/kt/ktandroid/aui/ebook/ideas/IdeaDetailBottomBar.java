/*
 * Shows a like toggle with like and share counts and hides the comment block. Counts come from
 * setLikeState, and setCommentInfo supplies the identifiers a like request needs. A tap on the
 * like icon sends a logged-out user to login; otherwise toggleLike changes the local count and
 * flag and posts the change through LikeTask. The task result redraws the bar, either broadcasting
 * the new state on success or rolling the local change back on failure. The host receives share
 * taps through BarListener.
 */
package com.alvalia.kt.ktandroid.aui.ebook.ideas;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.eventbean.EBookLikeStatusSyncEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.discover.LikeTask;
import com.alvalia.kt.ktandroid.task.likeaction.LikeActionResult;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 用于实现底部点赞，评论，分享功能view
 */
public class IdeaDetailBottomBar extends FrameLayout implements View.OnClickListener {
    private String tag = "CommonLikeShareView";
    private final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(3);
    private ImageView likeIcon;
    private TextView likeCount;
    private LinearLayout commentLayout;
    private ImageView commentIcon;
    private TextView commentCount;
    private LinearLayout shareLayout;
    private ImageView shareIcon;
    private TextView shareCount;
    /**
     * likeNum, shareNum and liked are the state that refreshCounts draws; setLikeState, toggleLike
     * and the like-task callback are what change them.
     */
    private int likeNum;
    private int shareNum;
    private boolean liked;
    private BarListener barListener;
    //标记用
    private String commentId;
    /**
     * The content type is sent with every like request, and postLikeAction sends nothing unless
     * both it and commentId are non-empty.
     */
    private String likeContentType;

    public IdeaDetailBottomBar(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public IdeaDetailBottomBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public IdeaDetailBottomBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public IdeaDetailBottomBar(@NonNull Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }


    /**
     * Inflates the layout into this FrameLayout itself, so the views found below are children of
     * the bar. The comment icon gets a click listener, but onClick has no branch for it, and its
     * layout is hidden.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_common_group_like_share_comment, this);
        likeIcon = findViewById(R.id.iv_like);
        likeCount = findViewById(R.id.tv_like_count);
        commentIcon = findViewById(R.id.iv_comment);
        commentCount = findViewById(R.id.tv_comment_count);
        shareIcon = findViewById(R.id.iv_share);
        shareCount = findViewById(R.id.tv_share_count);

        shareLayout = findViewById(R.id.ll_share);
        commentLayout = findViewById(R.id.ll_comment);
        likeIcon.setOnClickListener(this);
        commentIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        commentLayout.setVisibility(View.GONE);

    }

    /**
     * Chooses the filled or empty heart from liked and writes both counts. The comment count is
     * never written here.
     */
    private void refreshCounts() {
        if (liked) {
            likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_public_like_new));
        } else {
            likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_public_unlike_like));
        }
        likeCount.setText(String.valueOf(likeNum));
        shareCount.setText(String.valueOf(shareNum));
    }


    @Override
    public void onClick(View v) {
        // A like tap from a logged-out user only opens login and returns, so the count and flag
        // stay unchanged.
        if (v == likeIcon) {
            if(!UserInfoUtil.isLoggedIn()){
                LoginHelper.startLogin(getContext(),false);
                return;
            }
            toggleLike();
        } else if (v == shareIcon) {
            if (barListener != null) {
                barListener.onShareClick();
            }
        }

    }

    /**
     * Changes the local state before the request is answered, but does not redraw; the screen
     * updates only in the task callback. Example: liked with 5 becomes 4 and sends an unlike,
     * while not liked with 5 becomes 6 and sends a like. A liked count of 0 stays at 0.
     */
    private void toggleLike() {
        if (liked) {
            if (likeNum == 0) {
                likeNum = 0;
            } else {
                likeNum = likeNum - 1;
            }
            postLikeAction(false);
        } else {
            likeNum = likeNum + 1;
            postLikeAction(true);
        }
        // The flag is flipped after postLikeAction, so the request and its callback use the
        // captured like argument, not this field.
        liked = !liked;

        if (TextUtils.isEmpty(commentId)) {
            return;
        }
    }

    /**
     * Returns early when either identifier is null or empty. In that case the change made by
     * toggleLike stays local and is not drawn.
     */
    private void postLikeAction(boolean like) {
        if (commentId == null || commentId.length() < 1) {
            return;
        }
        if (likeContentType == null || likeContentType.length() < 1) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // The server receives the direction as "1" for like and "0" for unlike.
        map.put("likeType", like ? "1" : "0");
        map.put("commentId", commentId);
        map.put("likeContentType", likeContentType);
        LikeTask likeTask = new LikeTask(getContext(), new TaskListener<LikeActionResult>() {
            @Override
            public void onTaskStart(TaskListener<LikeActionResult> listener) {
            }

            @Override
            public void onTaskComplete(TaskListener<LikeActionResult> listener, LikeActionResult result, Exception error) {
                handleLikeResult(listener, result, error);
            }

            @Override
            public void onCancel() {
            }

            private void handleLikeResult(TaskListener<LikeActionResult> listener, LikeActionResult result, Exception error) {
                // A null result counts as a connection failure: a toast is shown and the local
                // change is neither drawn nor rolled back.
                if (result == null) {
                    ToastUtil.show(getContext(), "网络连接错误");
                    return;
                }

                if (result.isSuccess() && result.data != null && result.data.information != null) {
                    String obtainPointsMessage = result.data.information.obtainPointsMessage;

                    if (obtainPointsMessage != null && !TextUtils.isEmpty(obtainPointsMessage)) {
                        ToastUtil.show(getContext(), obtainPointsMessage);
                    }
                    // Broadcasts the comment id and the new like flag so other screens can update
                    // their own copy.
                    EventBus.getDefault().post(new EBookLikeStatusSyncEvent(commentId, like));
                    refreshCounts();
                } else if (!result.isSuccess()) {
                    // Rolls back the optimistic change. Example: a like that raised 5 to 6 returns
                    // to 5 and not liked, and an unlike that lowered 4 to 3 returns to 4 and
                    // liked. Math.max keeps the count from going below zero.
                    liked = !like;
                    likeNum = like ? Math.max(0, likeNum - 1) : likeNum + 1;
                    refreshCounts();
                }
            }
        }, LikeActionResult.class, map);
        likeTask.execute();

    }

    /**
     * This must be called before the user taps like, or no request is sent.
     */
    public void setCommentInfo(String commentId, String likeContentType) {
        this.commentId = commentId;
        this.likeContentType = likeContentType;
    }

    /**
     * Seeds the state from the caller and redraws it right away. This is the usual way to show the
     * bar's initial values.
     */
    public void setLikeState(boolean liked, int likeNum, int shareNum) {
        this.liked = liked;
        this.likeNum = likeNum;
        this.shareNum = shareNum;
        refreshCounts();
    }

    public void setBarListener(BarListener barListener) {
        this.barListener = barListener;
    }

    /**
     * Only share taps are forwarded, since like taps are handled inside the bar.
     */
    public interface BarListener {
        void onShareClick();
    }



}
