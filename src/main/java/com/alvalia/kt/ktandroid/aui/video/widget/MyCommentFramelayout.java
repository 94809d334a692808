/*
 * Shows a comment card for the signed-in user's newest comment, drawn from the locally stored
 * profile, with an optional reply block under it. It also lets the user toggle a like on that
 * comment. Each constructor runs init, which inflates the layout into this frame, binds the views,
 * wires the like button and draws the unliked state. bindComment should run next: it sets
 * articleId, which the like request sends, and builds lastCommentItem, a local OldCommentItem
 * flagged isUnReal. A like tap flips likeState at once, redraws and sends the request. The
 * listener undoes the flip if the request fails while likeState still equals what was sent.
 */
package com.alvalia.kt.ktandroid.aui.video.widget;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.CircleImageView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.newaudiobook.AudioBookUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.comment.OldCommentItem;
import com.alvalia.kt.ktandroid.task.comment.SubmitLikeTask;
import com.alvalia.kt.ktandroid.task.likeaction.LikeActionResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MyCommentFramelayout extends FrameLayout implements View.OnClickListener {
    /**
     * Kept from init for the Glide image loads in bindComment.
     */
    private Context context;
    @BindView(R.id.comment_item_logo)
    CircleImageView commentItemLogo;
    @BindView(R.id.comment_item_userName)
    TextView commentItemUserName;
    @BindView(R.id.comment_item_time)
    TextView commentItemTime;
    @BindView(R.id.tv_like_count)
    TextView tvLikeCount;
    @BindView(R.id.comment_item_like)
    ImageView commentItemLike;
    @BindView(R.id.comment_item_content)
    TextView commentItemContent;
    @BindView(R.id.view_comment_divider)
    View viewCommentDivider;
    @BindView(R.id.comment_child_item_logo)
    CircleImageView commentChildItemLogo;
    @BindView(R.id.reply_item_user)
    TextView replyItemUser;
    @BindView(R.id.reply_item_content)
    TextView replyItemContent;
    @BindView(R.id.fl_reply)
    FrameLayout flReply;
    @BindView(R.id.fl_video_my_comment)
    FrameLayout flVideoMyComment;
    @BindView(R.id.iv_my_comment_vip)
    ImageView ivMyVip;
    @BindView(R.id.iv_my_listen_vip)
    ImageView ivMyListenVip;
    @BindView(R.id.tv_my_jinxuan_flag)
    TextView tvMyJinXuan;
    @BindView(R.id.iv_my_reply_member_suff)
    ImageView ivReplyVip;
    @BindView(R.id.iv_replay_listen_vip)
    ImageView ivReplyListenVip;
    @BindView(R.id.tv_replay_jinxuan_flag)
    TextView tvReplyJinXuan;
    /**
     * Set only by bindComment. A like tapped before that sends whatever this holds, null at first.
     */
    private String articleId;
    /**
     * Null until bindComment runs. After that it is rebuilt on each call.
     */
    private OldCommentItem lastCommentItem;

    public MyCommentFramelayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MyCommentFramelayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyCommentFramelayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyCommentFramelayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Shared by all four constructors. likeState's initializer has already run by the time this
     * body executes, so the first refreshLikeView draws 0 and the unliked icon.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_video_my_newest_comment, this);
        // Must come before the click listener below, because commentItemLike is null until the
        // binding fills it.
        ButterKnife.bind(this);
        commentItemLike.setOnClickListener(this);
        refreshLikeView();
    }

    /**
     * At most one badge shows, and the listening badge wins. With isAudioVip and isVip both true,
     * only ivMyListenVip becomes visible.
     */
    private void setVipVisibility(boolean isAudioVip, boolean isVip) {
        if (isAudioVip) {
            ivMyListenVip.setVisibility(View.VISIBLE);
            ivMyVip.setVisibility(GONE);
        } else if (isVip) {
            ivMyListenVip.setVisibility(View.GONE);
            ivMyVip.setVisibility(VISIBLE);
        } else {
            ivMyListenVip.setVisibility(View.GONE);
            ivMyVip.setVisibility(GONE);
        }
    }

    public OldCommentItem getLastComentItem() {
        return lastCommentItem;
    }

    /**
     * When originComment is given, its copy keeps that comment's other fields. The author fields,
     * content and time label are always overwritten with the current user's profile and the new
     * text, and isUnReal marks the item as built locally.
     */
    private OldCommentItem buildCommentItem(String content, String articleId, OldCommentItem originComment) {
        OldCommentItem oldCommentItem = null;
        if (originComment == null) {
            oldCommentItem = new OldCommentItem();
        } else {
            oldCommentItem = new OldCommentItem(originComment);
        }

        oldCommentItem.articleCommentId = AudioBookUtils.safeParseLong(articleId);
        oldCommentItem.userId = UserInfoUtil.getUid();
        oldCommentItem.vipStatus = UserInfoUtil.getVipStatus();
        oldCommentItem.vip = UserInfoUtil.isVip();
        oldCommentItem.audioVip = UserInfoUtil.isAudioVip();
        oldCommentItem.avatar = UserInfoUtil.getAvatar();
        oldCommentItem.userName = UserInfoUtil.getNickName();
        oldCommentItem.content = content;
        oldCommentItem.isUnReal = true;
        // The time is a fixed relative label, not a formatted timestamp.
        oldCommentItem.timeX = "刚刚";
        return oldCommentItem;
    }

    /**
     * entity does two jobs here: it is the copy source for lastCommentItem and the reply shown
     * below. entity2 is used only for display, and only when entity is null.
     */
    public void bindComment(String content, String articleId, OldCommentItem entity, OldCommentItem entity2) {
        this.articleId = articleId;
        lastCommentItem = buildCommentItem(content, articleId, entity);

        // The header always shows the current user's name and avatar from UserInfoUtil, never a
        // name or avatar taken from entity.
        commentItemUserName.setText(UserInfoUtil.getNickName());
        Glide.with(context).load(UserInfoUtil.getAvatar()).into(commentItemLogo);
        commentItemContent.setText(content);
        commentItemUserName.setTextColor(getContext().getResources().getColor(R.color.color_333333));
        // The elite flag on the user's own comment is always hidden here.
        tvMyJinXuan.setVisibility(GONE);
        setVipVisibility(UserInfoUtil.isAudioVip(), UserInfoUtil.isVip());

        // 最新评论，有回复的情况下，显示的是回复内容
        if (entity == null && entity2 == null) {
            // With no reply, the divider takes the place of the reply block.
            viewCommentDivider.setVisibility(View.VISIBLE);
            flReply.setVisibility(GONE);
        } else if (entity != null) {
            viewCommentDivider.setVisibility(View.GONE);
            flReply.setVisibility(VISIBLE);

            Glide.with(context).load(entity.getAvatar()).into(commentChildItemLogo);
            replyItemUser.setText(entity.getUserName());
            replyItemContent.setText(entity.getContent());

            // This is the same badge precedence as setVipVisibility, applied to the reply's own
            // flags.
            if (entity.audioVip) {
                ivReplyListenVip.setVisibility(View.VISIBLE);
                ivReplyVip.setVisibility(GONE);
            } else if (entity.vip) {
                ivReplyListenVip.setVisibility(View.GONE);
                ivReplyVip.setVisibility(VISIBLE);
            } else {
                ivReplyListenVip.setVisibility(View.GONE);
                ivReplyVip.setVisibility(GONE);
            }
            // Only isElite == 1 shows the flag; every other value hides it.
            tvReplyJinXuan.setVisibility(entity.isElite == 1 ? VISIBLE : GONE);
        } else if (entity2 != null) {
            // This branch leaves the reply badges and elite flag as an earlier bind set them.
            viewCommentDivider.setVisibility(View.GONE);
            flReply.setVisibility(VISIBLE);

            Glide.with(context).load(entity2.getAvatar()).into(commentChildItemLogo);
            replyItemUser.setText(entity2.getUserName());
            replyItemContent.setText(entity2.getContent());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // 仅有点赞操作
        if (v == commentItemLike) {
            // likeState only ever holds 0 or 1, so this toggles between them.
            if (likeState == 0) {
                likeState = 1;
            } else {
                likeState = 0;
            }
            // The state is sent as the string "0" or "1". The view is redrawn right away, before
            // the server answers, and handleLikeResult undoes the flip on failure.
            submitLike("" + likeState);
            refreshLikeView();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 点赞状态 0为取消点赞 1为点赞
    private int likeState = 0;

    /**
     * The null check lets this run safely after the binding has cleared the fields. The count text
     * shows likeState itself, 0 or 1, not a server total.
     */
    public void refreshLikeView() {
        if (tvLikeCount != null && commentItemLike != null) {
            tvLikeCount.setText("" + likeState);
            if (likeState == 0) {
                commentItemLike.setImageResource(R.drawable.icon_comment_list_dz);
            } else {
                commentItemLike.setImageResource(R.drawable.icon_comment_list_dz_s);
            }
        }
    }

    private void submitLike(String state) {
        new SubmitLikeTask(getContext(), new TaskListener() {
            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onTaskComplete(TaskListener listener, Object obj, Exception exception) {
                // The result is cast to LikeActionResult, the result class given to SubmitLikeTask
                // below.
                handleLikeResult(listener, (LikeActionResult) obj, exception);
            }

            @Override
            public void onCancel() {

            }

            public void handleLikeResult(TaskListener<LikeActionResult> listener, LikeActionResult t, Exception exception) {
                // A null result is reported as a network error. Without success, a likeState still
                // as sent is toggled back.
                if ((t == null || !t.isSuccess()) && state.equals("" + likeState)) {
                    // Since likeState is 0 or 1, 1 - likeState flips it. Example: "1" is sent and
                    // fails while likeState is still 1, so it becomes 0. If the user tapped again
                    // meanwhile, likeState is 0, no longer matches "1", and is left alone.
                    likeState = 1 - likeState;
                    refreshLikeView();
                }
                if (t == null) {
                    // A null result reaches here only after any rollback above has already been
                    // applied.
                    ToastUtil.show(getContext(), "网络连接错误");
                    return;
                }

                // The points message is shown only on success with a non-empty message.
                if (t.isSuccess() && t.data != null && t.data.information != null){
                    // Each step toward this message is null-checked, since data and information
                    // may be missing even on success.
                    String learnPointTip = t.data.information.obtainPointsMessage;
                    if (!TextUtils.isEmpty(learnPointTip)){
                        ToastUtil.show(getContext(),learnPointTip);
                    }
                }
            }
        }, LikeActionResult.class, articleId, state).execute(false);
    }
}
