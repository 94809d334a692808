/*
 * Binds a list of OldCommentItem comments to an expandable list. Each comment is a group row, and
 * a comment with a nonzero reply comment id gets one child row. That child row draws the reply
 * fields stored on the same item. The adapter and its callbacks share the single list given to the
 * constructor and change it in place: the report dialog's delete callback removes a comment, and a
 * like tap flips the item's like state and count before SubmitLikeTask runs. revertLike undoes
 * that flip when the task fails, and each change ends in notifyDataSetChanged so the rows rebind
 * from the list.
 */
package com.alvalia.kt.ktandroid.widget.commentlist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.newaudiobook.AudioBookUtils;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.comment.OldCommentItem;
import com.alvalia.kt.ktandroid.task.comment.SubmitLikeTask;
import com.alvalia.kt.ktandroid.task.likeaction.LikeActionResult;
import com.alvalia.kt.ktandroid.widget.commentlist.CommentReportDialog;
import com.alvalia.kt.ktandroid.widget.commentlist.util.CommentStringUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * @description 评论区扩展适配器
 */
public class CommentNewestAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "CommentExpandAdapter";
    /**
     * Read at bind time to recolor the group and child dividers to #F8F8F8, so setIsInAudioBook
     * must be called before the rows are drawn or be followed by notifyDataSetChanged.
     */
    private boolean mIsInListenBook;

    /**
     * Handed to every report dialog opened from showReportDialog. On a delete it removes the first
     * comment whose id, compared as a decimal string, equals articleCommentId, and refreshes only
     * if one was found; delFlag is not read.
     */
    private CommentReportDialog.onComentDlgEvent mCommentDlgCb = new CommentReportDialog.onComentDlgEvent() {
        @Override
        public void onComentDel(String articleCommentId, boolean delFlag) {
            boolean needUpdate = false;
            int i = 0;
            while(commentBeanList != null && i < commentBeanList.size()){
                if (TextUtils.equals(articleCommentId, "" + commentBeanList.get(i).getArticleCommentId())) {
                    AppLogger.logInfo(TAG, "itemt delted:" + articleCommentId);
                    needUpdate = true;
                    // The break stops after one removal. Going on with i++ after remove would also
                    // skip the item that just shifted into index i.
                    commentBeanList.remove(i);
                    break;
                }
                i++;
            }
            if (needUpdate) {
                notifyDataSetChanged();
            }
        }
    };

    
    public void setIsInAudioBook(boolean inListenBook){
        mIsInListenBook = inListenBook;
    }
    
    /**
     * context
     */
    private Context context;
    /**
     * 评论列表数据实体类
     */
    private List<OldCommentItem> commentBeanList;

    /**
     * 构造方法
     * @param mContext context
     * @param commentList 评论列表数据实体类
     */
    public CommentNewestAdapter(Context mContext, List<OldCommentItem> commentList) {
        this.context = mContext;
        // Kept by reference, not copied, so the caller's list and this adapter see the same
        // removals and like changes.
        this.commentBeanList = commentList;
    }

    @Override
    public int getGroupCount() {
        // A null list yields zero groups instead of throwing.
        return commentBeanList != null ? commentBeanList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A comment has one child exactly when its reply comment id is nonzero, e.g.
        // replyCommentId 0 gives 0 children and 57 gives 1. Out-of-range positions give 0.
        return commentBeanList != null && groupPosition < commentBeanList.size()
                ? (commentBeanList.get(groupPosition).getReplyCommentId() != 0 ? 1 : 0) : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return commentBeanList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child is the parent comment itself, because the reply's user, content and badges are
        // fields of OldCommentItem. childPosition is ignored since there is at most one child.
        return commentBeanList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        // Group ids are plain positions, and they shift when a comment is deleted, so they cannot
        // be reported as stable.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        // A new row is inflated only when there is no view to recycle; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_item_layout, parent, false);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        // With an empty list the view is returned unbound, which keeps the get below from running
        // on an empty list.
        if (commentBeanList.isEmpty()) {
            return convertView;
        }

        //获取对应的bean
        final OldCommentItem informationBean = commentBeanList.get(groupPosition);
        if (groupHolder.logo != null) {
            ImageLoaderUtils.loadWithPlaceholder(context,
                    informationBean.getAvatar(),
                    groupHolder.logo,
                    R.drawable.default_head_pic_100_100);
        }
        groupHolder.tv_name.setText(informationBean.getUserName());
        groupHolder.tv_time.setText(informationBean.getTimeX());
        //过滤评论中不需要的字符
        final String commentContent = CommentStringUtil.replaceUnneedChar(informationBean.getContent());
        groupHolder.tv_content.setText(commentContent);
        groupHolder.tv_like_count.setText(informationBean.getLikeCount());

        // The like state is captured once per bind. The click handler works from this snapshot,
        // and its notifyDataSetChanged rebinds the row so the next tap sees the new state.
        final boolean isLike = informationBean.isLike;
        groupHolder.iv_like.setImageResource(!informationBean.isLike() ? R.drawable.icon_comment_list_dz : R.drawable.icon_comment_list_dz_s);
        groupHolder.llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Without a login the tap only starts LoginHelper.startWxLogin and is tracked;
                // nothing is changed or sent.
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(context, false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                int likeCount = AudioBookUtils.safeParseInt(informationBean.getLikeCount());

                // Example: count "5" and liked, a tap sets "4" with the unliked icon and sends
                // likeType "0". Count "5" and not liked, it sets "6" and sends "1". An unlike at
                // count 0 leaves "0".
                if (isLike) {
                    informationBean.setLikeCount(((likeCount > 0 ? likeCount - 1 : likeCount) + ""));
                    groupHolder.iv_like.setImageResource(R.drawable.icon_comment_list_dz);
                } else {
                    informationBean.setLikeCount("" + (likeCount + 1));
                    groupHolder.iv_like.setImageResource(R.drawable.icon_comment_list_dz_s);
                }
                informationBean.setIsLike(!isLike);
                // The local item is updated before the request. submitLike sends the new state and
                // restores the old one through revertLike if the server does not confirm it.
                submitLike(informationBean.getArticleCommentId() + "", isLike ? "0" : "1");

                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The divider under a comment shows only when it has no reply (replyCommentId 0).
        // Otherwise the reply child row follows first.
        groupHolder.view_divider.setVisibility(informationBean.getReplyCommentId() == 0 ? View.VISIBLE : View.GONE);
        // The #F8F8F8 background applies only in audio-book mode. Otherwise the layout's own
        // divider color stays.
        if (mIsInListenBook) {
            groupHolder.view_divider.setBackgroundColor(Color.parseColor("#F8F8F8"));
        }
        //点击了某一项的图片
        groupHolder.logo.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Avatar taps open the commenter's personal home page except when userType is 2.
                // In that case the tap is still tracked but opens nothing.
                if(informationBean.userType != 2) {
                    PersonalHomeActivity.launch(context, informationBean.getUserId() + "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //点击了某一项的用户名
        groupHolder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (informationBean.userType != 2) {
                    PersonalHomeActivity.launch(context, informationBean.getUserId() + "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        groupHolder.iv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Same login gate as the like button: a logged-out user is sent to login and no
                // dialog opens.
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(context, false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The dialog gets the comment text, the commenter's user id in the replyId slot,
                // the comment id as a decimal string in the articleId slot, and articleType "0".
                showReportDialog(informationBean.getContent(),
                        "" + informationBean.getUserId(),
                        "" + informationBean.getArticleCommentId(),
                        "0");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //缺省数据一些显示
        groupHolder.iv_report.setVisibility(informationBean.isUnReal ? View.GONE : View.VISIBLE);
        groupHolder.llLike.setVisibility(informationBean.isUnReal ? View.GONE : View.VISIBLE);

        //文字显示颜色
        groupHolder.tv_name.setTextColor(context.getResources().getColor(R.color.color_333333));
        if (informationBean.isTeachingAssistant()) { //助教
            groupHolder.tv_name.setTextColor(Color.parseColor("#FFB526"));
        }

        //听书大V或是普通会员显示
        if (informationBean.audioVip) {
            groupHolder.ivListenVip.setVisibility(View.VISIBLE);
            groupHolder.ivBigVip.setVisibility(View.GONE);
        } else if (informationBean.vip) {
            groupHolder.ivListenVip.setVisibility(View.GONE);
            groupHolder.ivBigVip.setVisibility(View.VISIBLE);
        } else {
            groupHolder.ivListenVip.setVisibility(View.GONE);
            groupHolder.ivBigVip.setVisibility(View.GONE);
        }
        // The elite tag shows only when isElite is exactly 1.
        groupHolder.tvJinXuan.setVisibility(informationBean.isElite == 1 ? View.VISIBLE : View.GONE);
        if (informationBean.isTeachingAssistant()) {
            groupHolder.tv_name.setTextColor(Color.parseColor("#FFB526"));
        }

        return convertView;
    }

    /**
     * context must be a FragmentActivity, or the casts throw ClassCastException. The tag lookup
     * stops repeated taps from stacking a second dialog while one is attached.
     * commitAllowingStateLoss lets the add go through even after the activity has saved its state.
     */
    public void showReportDialog(String selfContent, String replyId, String articleId, String articleType) {
        if (((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("CommentReportDialog") == null) {
            CommentReportDialog reportDialog = CommentReportDialog.newInstance(selfContent, replyId, articleId, articleType, mCommentDlgCb);
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(reportDialog, "CommentReportDialog").commitAllowingStateLoss();
        }
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        // Same holder reuse as the group rows, but with the reply layout and ChildHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_reply_item_layout, parent, false);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        //获取当前item对应bean中reply的对象
        final OldCommentItem informationBean = commentBeanList.get(groupPosition);
        if (childHolder.childLogo != null) {
            ImageLoaderUtils.loadWithPlaceholder(context,
                    informationBean.getReplyUserIcon(),
                    childHolder.childLogo,
                    R.drawable.default_head_pic_100_100);
        }
        final String replyUserName = informationBean.getReplyUserName();
        // A null or empty reply user name falls back to the fixed anonymous label.
        childHolder.tv_name.setText(TextUtils.isEmpty(replyUserName) ? "匿名" : replyUserName);
        //过滤评论显示文字中不需要的字符
        final String commentContent = CommentStringUtil.replaceUnneedChar(informationBean.getReplyContent());
        childHolder.tv_content.setText(commentContent);

        //用户头像
        childHolder.childLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Unlike the group row, the reply avatar and name open the reply user's page with
                // no userType check.
                PersonalHomeActivity.launch(context, informationBean.getReplyUserId() + "");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //用户名称
        childHolder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                PersonalHomeActivity.launch(context, informationBean.getReplyUserId() + "");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Same audio-book divider color as the group row.
        if (mIsInListenBook) {
            childHolder.view_divider.setBackgroundColor(Color.parseColor("#F8F8F8"));
        }

        // Reset to the default first, since the assistant color below is only ever set, never
        // cleared.
        childHolder.tv_name.setTextColor(context.getResources().getColor(R.color.color_333333));

        //听书大V或是普通会员显示
        if (informationBean.replyAudioVip) {
            childHolder.ivListenVip.setVisibility(View.VISIBLE);
            childHolder.ivBigVip.setVisibility(View.GONE);
        } else if (informationBean.replyVip) {
            childHolder.ivListenVip.setVisibility(View.GONE);
            childHolder.ivBigVip.setVisibility(View.VISIBLE);
        } else {
            childHolder.ivListenVip.setVisibility(View.GONE);
            childHolder.ivBigVip.setVisibility(View.GONE);
        }

        if (informationBean.isReplyTeachingAssistant()) {
            childHolder.tv_name.setTextColor(Color.parseColor("#FFB526"));
        }

        return convertView;
    }

    /**
     * Starts SubmitLikeTask for one comment. The list is touched only in the completion callback,
     * through revertLike.
     */
    private void submitLike(String articleCommentId, String likeType) {
        new SubmitLikeTask(context, new TaskListener<LikeActionResult>() {
            @Override
            public void onTaskStart(TaskListener<LikeActionResult> taskListener) {
            }

            @Override
            public void onTaskComplete(TaskListener<LikeActionResult> callingTask, LikeActionResult likeActionResult, Exception exception) {
                // A null result is treated as a network failure. A non-null result that did not
                // succeed shows nothing. On success, the points message is shown only when it is
                // non-empty. Without success, the local like state and count are restored.
                if ((likeActionResult == null || !likeActionResult.isSuccess())
                        && revertLike(commentBeanList, articleCommentId, likeType)) {
                    notifyDataSetChanged();
                }
                if (likeActionResult == null) {
                    ToastUtil.showToast(context, "网络连接错误");
                } else {
                    if (likeActionResult.isSuccess() && likeActionResult.data != null && likeActionResult.data.information != null) {
                        String info = likeActionResult.data.information.obtainPointsMessage;
                        if (info != null && !TextUtils.isEmpty(info)) {
                            ToastUtil.showToast(context, info);
                        }
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        }, LikeActionResult.class, articleCommentId, likeType).execute();
    }

    /**
     * Takes back a like the server did not take, if the comment still shows it as sent. Returns
     * whether a row changed.
     */
    static boolean revertLike(List<OldCommentItem> comments, String articleCommentId, String likeType) {
        if (comments == null) {
            return false;
        }
        // "1" means the request asked for a like. Any other value is treated as an unlike.
        boolean liked = "1".equals(likeType);
        for (OldCommentItem item : comments) {
            if (TextUtils.equals(articleCommentId, "" + item.getArticleCommentId())) {
                // If the item no longer shows the state that was sent, it has been toggled again
                // since, so nothing is undone.
                if (item.isLike() != liked) {
                    return false;
                }
                int count = AudioBookUtils.safeParseInt(item.getLikeCount());
                // Example: a like was sent and the row now shows true with "6". The revert gives
                // "5" and false. A failed unlike at "3" goes back to "4" and true.
                item.setLikeCount("" + (liked ? Math.max(count - 1, 0) : count + 1));
                item.setIsLike(!liked);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Reply rows are selectable like group rows.
        return true;
    }

    /**
     * 父item的控件
     */
    private class GroupHolder {
        /**
         * Looked up once in the constructor and reused each time getGroupView rebinds this row.
         */
        private ImageView logo;
        private TextView tv_content;
        private TextView tv_name;
        private TextView tv_time;
        private ImageView iv_like;
        private TextView tv_like_count;
        private View view_divider;
        private LinearLayout llLike;
        private ImageView iv_report;
        private LinearLayout llContainer;
        private ImageView ivBigVip;
        private ImageView ivListenVip;
        private TextView tvJinXuan;

        /**
         * Caches the view lookups so recycled group rows skip findViewById on every bind.
         */
        public GroupHolder(View view) {
            logo = view.findViewById(R.id.comment_item_logo);
            tv_content = view.findViewById(R.id.comment_item_content);
            tv_name = view.findViewById(R.id.comment_item_userName);
            tv_time = view.findViewById(R.id.comment_item_time);
            iv_like = view.findViewById(R.id.comment_item_like);
            tv_like_count = view.findViewById(R.id.tv_like_count);
            view_divider = view.findViewById(R.id.view_comment_divider);
            llLike = view.findViewById(R.id.ll_like);
            iv_report = view.findViewById(R.id.comment_item_report);
            llContainer = view.findViewById(R.id.ll_container);
            ivBigVip = view.findViewById(R.id.iv_comment_adapter_vip);
            ivListenVip = view.findViewById(R.id.iv_comment_listen_vip);
            tvJinXuan = view.findViewById(R.id.tv_comment_jinxuan_flag);
        }
    }

    /**
     * 子item的控件
     */
    private class ChildHolder {
        private TextView tv_name;
        private TextView tv_content;
        private ImageView childLogo;
        private FrameLayout childContainer;
        private LinearLayout childllContainer;
        private ImageView ivBigVip;
        private ImageView ivListenVip;
        /**
         * Recolored only in audio-book mode by getChildView.
         */
        private View view_divider;

        /**
         * Ids such as iv_comment_adapter_vip and view_comment_divider are resolved inside the
         * reply row, not the group row.
         */
        public ChildHolder(View view) {
            tv_name = view.findViewById(R.id.reply_item_user);
            tv_content = view.findViewById(R.id.reply_item_content);
            childLogo = view.findViewById(R.id.comment_child_item_logo);
            childContainer = view.findViewById(R.id.fl_container);
            childllContainer = view.findViewById(R.id.ll_container);
            ivBigVip = view.findViewById(R.id.iv_comment_adapter_vip);
            ivListenVip = view.findViewById(R.id.iv_comment_listen_vip);
            view_divider = view.findViewById(R.id.view_comment_divider);
        }
    }
}
