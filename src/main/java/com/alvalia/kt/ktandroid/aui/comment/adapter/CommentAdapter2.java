/*
 * Binds a list of comment beans to an expandable list: each comment is a group row, and its
 * replies are child rows, followed by a trailing row for loading or "show more". The group and
 * child bind methods fill cached view holders and attach click handlers. Some handlers ask a
 * logged-out user to log in, others flip like state locally or open a report dialog, and the rest
 * forward to a CommentActionListener set through setActionListener. A like change updates the
 * bean, redraws with notifyDataSetChanged, then goes to submitLike, whose success callback tells
 * the listener. The adapter and its caller share the comments list by reference, so outside
 * changes show after a notifyDataSetChanged call.
 */
package com.alvalia.kt.ktandroid.aui.comment.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.comment.dialog.CommentReportDlg;
import com.alvalia.kt.ktandroid.aui.discover.DiscoverUtils;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.commentnew.CommentItemBean;
import com.alvalia.kt.ktandroid.task.commentnew.CommentReplyBean;
import com.alvalia.kt.ktandroid.task.commentnew.LikeSubmitResult;
import com.alvalia.kt.ktandroid.task.commentnew.LikeSubmitTask;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * Group positions index the comments list, and child positions index each comment's replies
 * through getReplayItem. Positions past the loaded replies map to a null reply, which getChildView
 * draws as a loading row or a "show more" row.
 */
public class CommentAdapter2 extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Stored as given, not copied, and may be null; the count and lookup methods then report zero
     * groups or return null.
     */
    private ArrayList<CommentItemBean> comments;
    private CommentActionListener actionListener;

    /**
     * Callbacks the hosting screen implements. Every call site checks that a listener is set, so
     * an adapter without one still draws but ignores replies, loads and result callbacks.
     */
    public interface CommentActionListener {
        /**
         * Called only from the trailing row, and only when the parent comment reports
         * needLoadMoreReply().
         */
        void loadMoreReplies(CommentItemBean item);

        void onReplyClick(CommentItemBean item, CommentReplyBean reply);

        /**
         * The third argument comes from the report dialog's onDeleted flag, passed through
         * unchanged by reportCallback.
         */
        void onReportClick(CommentItemBean item, CommentReplyBean reply, boolean isSelf);

        /**
         * Fired only after the server accepts a like change; reply is null when the like was on
         * the top-level comment.
         */
        void onLikeChanged(CommentItemBean item, CommentReplyBean reply, boolean isLiked);
    }

    /**
     * The context must be a FragmentActivity, because showReportDialog casts it to reach the
     * fragment manager.
     */
    public CommentAdapter2(Context context, ArrayList<CommentItemBean> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getGroupCount() {
        return comments != null ? comments.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count comes from the bean's getReplyCnt rather than from its loaded reply list. This
        // count includes the slots getChildView draws for loading or "show more". Any exception is
        // discarded and the group gets no children.
        try {
            if (comments != null && groupPosition < comments.size()) {
                int cnt = comments.get(groupPosition).getReplyCnt();
                AppLogger.logInfo("CommentAdapter", "child cnt:" + cnt);
                return cnt;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (comments != null && groupPosition < comments.size()) {
            return comments.get(groupPosition);
        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (comments != null && groupPosition < comments.size()) {
            // This can be null for a slot past the loaded replies; that null is how getChildView
            // tells the extra row apart from a reply.
            return comments.get(groupPosition).getReplayItem(childPosition);
        }
        return null;
    }

    /**
     * Group ids are comment ids, so an item keeps its id when items are inserted or removed
     * ahead of it.
     */
    @Override
    public long getGroupId(int groupPosition) {
        // An out-of-range position falls back to its own index, so a stale query still gets some
        // id.
        if (comments != null && groupPosition < comments.size()) {
            return comments.get(groupPosition).commentId;
        }
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs the group id and child position into one long id through the base adapter helper.
        return getCombinedChildId(getGroupId(groupPosition), childPosition);
    }

    @Override
    public boolean hasStableIds() {
        // Stable ids let the expandable list keep each group's expanded state across
        // notifyDataSetChanged calls. This depends on every commentId in the list being distinct.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // A recycled row already has its holder in the tag, so views are looked up once per
        // inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_comment_item, parent, false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // With no data the view is returned without being bound.
        if (comments == null || comments.isEmpty()) {
            return convertView;
        }
        final CommentItemBean item = comments.get(groupPosition);
        if (holder.avatar != null) {
            ImageLoaderUtils.loadWithPlaceholder(
                    context, item.userAvatar, holder.avatar, R.drawable.default_head_pic_100_100
            );
        }
        holder.userName.setText(item.userNickName);
        holder.time.setText(item.addTimeStr);
        // Only the value 1 adds the elite icon; any other value shows the plain text.
        if (item.isElite == 1) {
            showEliteLabel(holder.content, item.commentDesc);
        } else {
            holder.content.setText(item.commentDesc);
        }
        holder.likeCount.setText(DiscoverUtils.formatCount(item.likeCountNum));
        // The like state is captured once, at bind time. The click handler toggles from this
        // snapshot, and the notifyDataSetChanged call it makes rebinds the row, so the next click
        // sees the new state.
        final boolean isLiked = item.isLike;
        holder.likeIcon.setImageResource(item.isLike ? R.drawable.ic_comment_item_zan_yes : R.drawable.ic_comment_item_zan_no);
        final ItemViewHolder finalHolder = holder;
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The click is logged before the login check, so taps by logged-out users are
                // recorded too.
                EventReporter.getInstance(context).saveCommonClickEvent("CommentFragment", "commentPraise", "3", null);

                // A logged-out user is sent to login, and the like state and count stay unchanged.
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(context, false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Unliking lowers the count but never below zero. For example, a liked comment
                // showing 0 stays at 0, and one showing 5 drops to 4.
                if (isLiked) {
                    item.likeCountNum = Math.max(item.likeCountNum - 1, 0);
                    finalHolder.likeIcon.setImageResource(R.drawable.ic_comment_item_zan_no);
                } else {
                    item.likeCountNum += 1;
                    finalHolder.likeIcon.setImageResource(R.drawable.ic_comment_item_zan_yes);
                    playScaleAnimation(finalHolder.likeIcon);
                }
                // The bean is updated before the request is sent. On failure handleResult only
                // shows a toast, so the local state keeps the flipped value.
                item.isLike = !isLiked;
                submitLike(item, null, "" + item.commentId, "0", item.isLike, "" + item.userId);
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A tap on the right-hand area starts a reply to the comment itself (reply argument null).
        // Placeholder items marked isUnReal ignore the tap.
        holder.rightContent.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (actionListener != null && item != null && !item.isUnReal) {
                    actionListener.onReplyClick(item, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The spacer shows only when the comment has replies to draw beneath it.
        holder.placeholder.setVisibility(item.getReplyListCnt() > 0 ? View.VISIBLE : View.GONE);
        // The first group gets no top divider.
        holder.parentDivider.setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // userType 2 is the case that shows the official icon below, and those users do
                // not open a personal home page.
                if (item.userType != 2) {
                    PersonalHomeActivity.launch(context, "" + item.userId);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (item.userType != 2) {
                    PersonalHomeActivity.launch(context, "" + item.userId);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.reportIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reporting follows the same pattern as liking: log the click, require login, then
                // open the dialog with no reply, which marks the target as the comment itself.
                EventReporter.getInstance(context).saveCommonClickEvent("CommentFragment", "commentMore", "3", null);

                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(context, false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                showReportDialog("0", item, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                EventReporter.getInstance(context).saveCommonClickEvent("CommentFragment", "commentReply", "3", null);

                if (actionListener != null && item != null && !item.isUnReal) {
                    actionListener.onReplyClick(item, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Items marked isUnReal hide reply, like and report controls, matching the isUnReal checks
        // in the click handlers.
        holder.replyLayout.setVisibility(item.isUnReal ? View.GONE : View.VISIBLE);
        holder.likeLayout.setVisibility(item.isUnReal ? View.GONE : View.VISIBLE);
        holder.reportIcon.setVisibility(item.isUnReal ? View.GONE : View.VISIBLE);
        // The name colour is reset on every bind because rows are recycled. Without the reset, the
        // orange for a teaching assistant would stay on later rows.
        holder.userName.setTextColor(context.getResources().getColor(R.color.color_333333));
        if (item.teachingAssistant || item.replyTeachingAssistant) {
            holder.userName.setTextColor(Color.parseColor("#FFB526"));
        }
        // The audio VIP badge takes precedence; the other VIP badge shows only when audioVip is
        // false and vip is true. Each branch sets both badges because recycled rows may carry
        // either one.
        if (item.audioVip) {
            holder.listenVip.setVisibility(View.VISIBLE);
            holder.bigVip.setVisibility(View.GONE);
        } else {
            if (item.vip) {
                holder.listenVip.setVisibility(View.GONE);
                holder.bigVip.setVisibility(View.VISIBLE);
            } else {
                holder.listenVip.setVisibility(View.GONE);
                holder.bigVip.setVisibility(View.GONE);
            }
        }
        // The official badge is tied to the same userType 2 that blocks the avatar and name taps
        // above.
        holder.officialIcon.setVisibility(item.userType == 2 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * The description is prefixed with two characters, and the first one is replaced by the elite
     * icon through an ImageSpan covering index 0 to 1. For example, "Nice" becomes "I Nice", drawn
     * as the icon, a space, then "Nice". The first setText is overwritten by the spanned text.
     */
    private void showEliteLabel(TextView textView, String commentDesc) {
        String content = "I " + commentDesc;
        textView.setText(content);
        SpannableString spannableString = new SpannableString(content);
        ImageSpan imageSpan = new ImageSpan(textView.getContext(), R.drawable.ic_comment_jinxuan);
        spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Builds "name 回复 target: content" with each name clickable to its own profile and coloured.
     * The content part is clickable to start a reply and keeps the default text colour.
     */
    private void bindReplyContent(TextView textView, String content,
                                  String userNickname, long userId,
                                  String replyUserNickname, long replyUserId,
                                  CommentItemBean item, CommentReplyBean reply) {
        // Null nicknames become empty strings, so span offsets taken from their lengths stay
        // within the text.
        if (userNickname == null) {
            userNickname = "";
        }
        if (replyUserNickname == null) {
            replyUserNickname = "";
        }
        String total = userNickname + " 回复 " + replyUserNickname + ": " + content;
        // The target name starts right after the first name and the fixed " 回复 " label. For "Ann"
        // and "Bob" with content "hi", the text "Ann 回复 Bob: hi" has length 14. replyTagIndex is
        // 7, so Bob spans 7 to 10.
        int replyTagIndex = (userNickname + " 回复 ").length();
        textView.setText(total);
        SpannableString spannableString = new SpannableString(total);
        UserNameSpan userNameSpan = new UserNameSpan(textView, userId);
        spannableString.setSpan(userNameSpan, 0, userNickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6B89FF")), 0, userNickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        userNameSpan = new UserNameSpan(textView, replyUserId);
        spannableString.setSpan(userNameSpan, replyTagIndex, replyTagIndex + replyUserNickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6B89FF")), replyTagIndex, replyTagIndex + replyUserNickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The content span starts one character past the target name's end. In the example, index
        // 10 is the colon, so the span runs from 11, the space before "hi", to 14.
        final int contentStart = replyTagIndex + replyUserNickname.length() + 1;
        if (contentStart < total.length()) {
            ForegroundColorSpan contentColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
            ReplyContentSpan replyContentSpan = new ReplyContentSpan(textView, item, reply);
            spannableString.setSpan(replyContentSpan, contentStart, total.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(contentColorSpan, contentStart, total.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
        // ClickableSpan clicks fire only with a LinkMovementMethod on the TextView. The
        // transparent highlight stops the tapped span from being tinted.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(textView.getResources().getColor(android.R.color.transparent));
    }

    /**
     * Caches the group row's views, so binding does no repeated findViewById calls on recycled
     * rows.
     */
    private class ItemViewHolder {
        private ImageView avatar;
        private TextView userName;
        private LinearLayout container;
        private LinearLayout rightContent;
        private ImageView bigVip;
        private ImageView listenVip;
        private ImageView officialIcon;
        private TextView content;
        private TextView time;
        private LinearLayout replyLayout;
        private LinearLayout likeLayout;
        private ImageView likeIcon;
        private TextView likeCount;
        private View parentDivider;
        private ImageView reportIcon;
        private View placeholder;

        public ItemViewHolder(View itemView) {
            avatar = itemView.findViewById(R.id.comment_item_head);
            userName = itemView.findViewById(R.id.tv_user_name);
            container = itemView.findViewById(R.id.ll_container);
            rightContent = itemView.findViewById(R.id.ll_right_content);
            bigVip = itemView.findViewById(R.id.iv_big_vip);
            listenVip = itemView.findViewById(R.id.iv_listen_vip);
            officialIcon = itemView.findViewById(R.id.iv_offical);
            content = itemView.findViewById(R.id.tv_content);
            time = itemView.findViewById(R.id.tv_item_time);
            replyLayout = itemView.findViewById(R.id.ll_replay);
            likeLayout = itemView.findViewById(R.id.ll_like);
            likeIcon = itemView.findViewById(R.id.iv_like);
            likeCount = itemView.findViewById(R.id.tv_like);
            parentDivider = itemView.findViewById(R.id.view_parent_divider);
            reportIcon = itemView.findViewById(R.id.iv_item_report);
            placeholder = itemView.findViewById(R.id.view_zhanwei);
        }
    }

    /**
     * Caches the reply row's views. One layout serves both a real reply and the trailing loading
     * or "show more" row, so both sets of views are kept here.
     */
    private class ReplyViewHolder {
        private LinearLayout container;
        private RelativeLayout nameLine;
        private TextView userName;
        private ImageView bigVip;
        private ImageView listenVip;
        private ImageView officialIcon;
        private TextView content;
        private TextView time;
        private LinearLayout likeLayout;
        private ImageView likeIcon;
        private TextView likeCount;
        private View divider;
        private ImageView reportIcon;
        private LinearLayout showMoreLayout;
        private TextView moreText;
        private ImageView moreIcon;
        private LinearLayout loadingView;

        public ReplyViewHolder(View view) {
            container = view.findViewById(R.id.ll_container);
            nameLine = view.findViewById(R.id.rl_name_line);
            userName = view.findViewById(R.id.tv_user_name);
            bigVip = view.findViewById(R.id.iv_big_vip);
            listenVip = view.findViewById(R.id.iv_listen_vip);
            officialIcon = view.findViewById(R.id.iv_offical);
            content = view.findViewById(R.id.tv_content);
            time = view.findViewById(R.id.tv_item_time);
            likeLayout = view.findViewById(R.id.ll_like);
            likeIcon = view.findViewById(R.id.iv_like);
            likeCount = view.findViewById(R.id.tv_like);
            divider = view.findViewById(R.id.view_child_divider);
            reportIcon = view.findViewById(R.id.iv_item_report);
            showMoreLayout = view.findViewById(R.id.ll_show_more);
            moreText = view.findViewById(R.id.tv_more);
            moreIcon = view.findViewById(R.id.iv_more);
            loadingView = view.findViewById(R.id.ll_loading_view);
        }
    }

    /**
     * A dialog is added only if none with the tag exists yet, so quick repeated taps open a single
     * dialog. commitAllowingStateLoss lets the add go through even after the activity has saved
     * its state.
     */
    private void showReportDialog(String from, CommentItemBean item, CommentReplyBean replyBean) {
        Fragment fragment =
                ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("CommentReportDialog");
        if (fragment == null) {
            CommentReportDlg replayReportDlg =
                    CommentReportDlg.newInstance(from, reportCallback, item, replyBean);
            ((FragmentActivity) context).getSupportFragmentManager()
                    .beginTransaction().add(replayReportDlg, "CommentReportDialog")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ReplyViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_comment_reply, parent, false);
            holder = new ReplyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReplyViewHolder) convertView.getTag();
        }
        // Unlike getGroupView, this lookup is not bounds-checked and relies on the list having a
        // valid groupPosition.
        final CommentItemBean parentItem = comments.get(groupPosition);
        final ReplyViewHolder finalHolder = holder;
        // The "show more" handler is attached before the null-reply check, because the same
        // recycled view can turn into the trailing row.
        finalHolder.showMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (parentItem.needLoadMoreReply() && actionListener != null) {
                    actionListener.loadMoreReplies(parentItem);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        final CommentReplyBean reply = parentItem.getReplayItem(childPosition);
        // A null reply marks the extra slot beyond the loaded replies. While replies are loading
        // it shows a spinner; otherwise it shows the bean's load-more text. At child position 0 a
        // null reply returns the view with no changes.
        if (reply == null) {
            if (childPosition > 0) {
                finalHolder.container.setVisibility(View.GONE);
                if (parentItem.isLoadingReply) {
                    finalHolder.loadingView.setVisibility(View.VISIBLE);
                    finalHolder.showMoreLayout.setVisibility(View.GONE);
                } else {
                    finalHolder.loadingView.setVisibility(View.GONE);
                    finalHolder.showMoreLayout.setVisibility(View.VISIBLE);
                    finalHolder.moreText.setText(parentItem.getReplyLoadMoreText());
                }
                finalHolder.divider.setVisibility(View.GONE);
            }
            return convertView;
        }
        // Every state below is set explicitly, because a recycled view may last have been used as
        // the trailing row with its container hidden.
        finalHolder.divider.setVisibility(childPosition == 0 ? View.GONE : View.VISIBLE);
        // The separate name line is hidden for every reply; a reply-to name appears only inside
        // the content built by bindReplyContent.
        finalHolder.nameLine.setVisibility(View.GONE);
        finalHolder.showMoreLayout.setVisibility(View.GONE);
        finalHolder.loadingView.setVisibility(View.GONE);
        finalHolder.container.setVisibility(View.VISIBLE);
        finalHolder.userName.setText(reply.userNickName);
        String replyUserName = reply.replyUserNickName;
        // A reply with a target name gets the spanned "A 回复 B: text" form. Any exception from
        // building it is discarded.
        if (!TextUtils.isEmpty(replyUserName)) {
            try {
                bindReplyContent(finalHolder.content, reply.commentDesc, reply.userNickName, reply.userId,
                        replyUserName, reply.replyUserId, parentItem, reply);
            } catch (Exception e) {
            }
        } else {
            finalHolder.content.setText(reply.commentDesc);
        }
        finalHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A tap anywhere on the reply row replies to that reply, unless it is a
                // placeholder marked isUnReal.
                if (actionListener != null && parentItem != null && reply != null && !reply.isUnReal) {
                    actionListener.onReplyClick(parentItem, reply);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        finalHolder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Unlike the group row, a reply's name opens the profile with no userType check.
                PersonalHomeActivity.launch(context, "" + reply.userId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The same badge precedence as the group row: the audio VIP flag wins over the other VIP
        // flag.
        if (reply.audioVipFlag) {
            finalHolder.listenVip.setVisibility(View.VISIBLE);
            finalHolder.bigVip.setVisibility(View.GONE);
        } else {
            if (reply.vipFlag) {
                finalHolder.listenVip.setVisibility(View.GONE);
                finalHolder.bigVip.setVisibility(View.VISIBLE);
            } else {
                finalHolder.listenVip.setVisibility(View.GONE);
                finalHolder.bigVip.setVisibility(View.GONE);
            }
        }
        finalHolder.officialIcon.setVisibility(reply.userType == 2 ? View.VISIBLE : View.GONE);
        finalHolder.time.setText(reply.addTimeStr);
        // likeCount is cast to int for formatting.
        finalHolder.likeCount.setText(DiscoverUtils.formatCount((int) reply.likeCount));
        finalHolder.likeLayout.setVisibility(reply.isUnReal ? View.GONE : View.VISIBLE);
        finalHolder.reportIcon.setVisibility(reply.isUnReal ? View.GONE : View.VISIBLE);
        // This is the same bind-time snapshot as the group row; the rebind after a toggle
        // refreshes it for the next click.
        final boolean isLike = reply.isLike;
        finalHolder.likeIcon.setImageResource(reply.isLike ? R.drawable.ic_comment_item_zan_yes : R.drawable.ic_comment_item_zan_no);
        finalHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                EventReporter.getInstance(context).saveCommonClickEvent("CommentFragment", "commentPraise", "3", null);

                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(context, false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (isLike) {
                    // The count is clamped at zero exactly as for comments, and the request is
                    // sent with the reply's own id and author id.
                    reply.likeCount = Math.max(reply.likeCount - 1, 0);
                    finalHolder.likeIcon.setImageResource(R.drawable.ic_comment_item_zan_no);
                } else {
                    reply.likeCount += 1;
                    finalHolder.likeIcon.setImageResource(R.drawable.ic_comment_item_zan_yes);
                    playScaleAnimation(finalHolder.likeIcon);
                }
                reply.isLike = !isLike;
                submitLike(parentItem, reply, "" + reply.id, "0", reply.isLike, "" + reply.userId);
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        finalHolder.reportIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                EventReporter.getInstance(context).saveCommonClickEvent("CommentFragment", "commentMore", "3", null);

                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(context, false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The reply is passed as well as its parent, so the dialog targets the reply
                // rather than the comment.
                showReportDialog("0", parentItem, reply);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }

    /**
     * A clickable span over a nickname; a tap opens that user's personal home page by id.
     */
    class UserNameSpan extends ClickableSpan {

        private TextView textView;
        private long userId;

        public UserNameSpan(TextView view, long userId) {
            this.textView = view;
            this.userId = userId;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); // 去除超链接的下划线
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View widget) {
            // The TextView highlight is cleared again on each tap so the pressed span is not
            // tinted.
            textView.setHighlightColor(textView.getContext().getResources().getColor(android.R.color.transparent));
            PersonalHomeActivity.launch(context, "" + userId);
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }
    }

    /**
     * A clickable span over reply text that forwards a tap to the listener as a reply to that
     * reply, unless the reply is a placeholder.
     */
    class ReplyContentSpan extends ClickableSpan {

        private TextView textView;
        private CommentItemBean item;
        private CommentReplyBean reply;

        public ReplyContentSpan(TextView view, CommentItemBean item, CommentReplyBean reply) {
            this.textView = view;
            this.item = item;
            this.reply = reply;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); // 去除超链接的下划线
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View widget) {
            textView.setHighlightColor(textView.getContext().getResources().getColor(android.R.color.transparent));
            if (actionListener != null && item != null && reply != null && !reply.isUnReal) {
                actionListener.onReplyClick(item, reply);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }
    }

    /**
     * Grows the view on both axes at once from 20% to full size over 500 ms. It runs only when a
     * like is added.
     */
    private void playScaleAnimation(View target) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(target, "scaleX", 0.2f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(target, "scaleY", 0.2f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    /**
     * Sends a like (1) or unlike (0) for the given id. The item and reply are carried through so
     * the listener can be told which entry changed.
     */
    private void submitLike(final CommentItemBean item, final CommentReplyBean reply, String comment_id, String url_id, boolean like, String userId) {
        LikeSubmitTask likeSubmitTask = new LikeSubmitTask(context, new TaskListener<LikeSubmitResult>() {
            @Override
            public void onTaskComplete(TaskListener listener, LikeSubmitResult result, Exception exception) {
                handleResult(listener, result, exception);
            }

            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onCancel() {

            }

            public void handleResult(TaskListener<LikeSubmitResult> listener, LikeSubmitResult result, Exception exception) {
                // On success, a non-empty server message is shown as a toast and the listener gets
                // the new like state. A null result or a failed result shows a network error
                // toast, and the local like state is left as it is.
                if (result != null && result.isSuccess()) {
                    String msg = result.getObMsg();
                    if (msg != null && !TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(context, msg);
                    }
                    if (actionListener != null) {
                        actionListener.onLikeChanged(item, reply, like);
                    }
                } else {
                    ToastUtil.showToast(context, "网络连接错误");
                }
            }
        }, LikeSubmitResult.class, comment_id, url_id, like ? 1 : 0, userId);
        likeSubmitTask.execute();
    }

    /**
     * 举报、删除回调
     */
    private CommentReportDlg.DeleteListener reportCallback = new CommentReportDlg.DeleteListener() {
        @Override
        public void onDeleted(CommentItemBean item, CommentReplyBean replyBean, boolean isDeleted) {
            // The dialog's result goes straight to the listener's onReportClick with the same item
            // and reply it was opened for.
            if (actionListener != null) {
                actionListener.onReportClick(item, replyBean, isDeleted);
            }
        }
    };

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable so taps on reply rows reach their handlers.
        return true;
    }

    /**
     * The listener can be set or replaced at any time. The handlers read the field when a click
     * happens, so rows already on screen use the latest listener.
     */
    public void setActionListener(CommentActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
