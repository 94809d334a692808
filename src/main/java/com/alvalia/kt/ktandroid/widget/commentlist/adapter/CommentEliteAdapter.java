/*
 * Shows a flat list of comments through an expandable-list adapter in which every comment is a
 * group and no group reports children. getGroupView binds one comment to a recycled row and sets
 * up its like, avatar, name and report taps. A like tap changes the shared comment item at once,
 * redraws, and calls submitLike, whose callback restores the item when the request fails. A report
 * tap opens a CommentReportDialog, and that dialog's delete callback removes the matching comment
 * from the same list and redraws. The list given to the constructor is stored as is, so these
 * changes also reach the caller's list.
 */
package com.alvalia.kt.ktandroid.widget.commentlist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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

public class CommentEliteAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "CommentExpandAdapter";

    /**
     * Changed in place by like taps and deletions. It may be null, and getGroupCount then reports
     * an empty list.
     */
    private List<OldCommentItem> commentBeanList;

    /**
     * Used for inflation and also cast to FragmentActivity in showReportDialog, so it must be a
     * FragmentActivity for reporting to work.
     */
    private Context context;

    public CommentEliteAdapter(Context context, List<OldCommentItem> list) {
        this.context = context;
        this.commentBeanList = list;
    }

    @Override
    public int getGroupCount() {
        return commentBeanList != null ? commentBeanList.size() : 0;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // Returning 0 makes every comment a group without children.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return commentBeanList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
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
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        // A new row is inflated and its holder stored as the tag only when no recycled view is
        // given. Otherwise the tag already holds the holder built for that row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_item_layout, parent, false);
            groupHolder = new GroupHolder(convertView);

            convertView.setTag(groupHolder);
        } else
            groupHolder = (GroupHolder) convertView.getTag();

        // The listeners below close over this item object, not over the position, so they still
        // act on the right comment if the list shifts.
        final OldCommentItem informationBean = commentBeanList.get(groupPosition);

        if (groupHolder.logo != null)
            ImageLoaderUtils.loadWithPlaceholder(context, informationBean.getAvatar(), groupHolder.logo, R.drawable.default_head_pic_100_100);

        groupHolder.tv_name.setText(informationBean.getUserName());
        groupHolder.tv_time.setText(informationBean.getTimeX());
        String contentStr = CommentStringUtil.replaceUnneedChar(informationBean.getContent());
        groupHolder.tv_content.setText(contentStr);
        groupHolder.tv_like_count.setText(informationBean.getLikeCount());

        // isLike is captured when the row is bound. After each tap, notifyDataSetChanged rebinds
        // the row, so the next tap sees the updated value.
        final boolean isLike = informationBean.isLike();
        groupHolder.iv_like.setImageResource(informationBean.isLike() ? R.drawable.icon_comment_list_dz_s : R.drawable.icon_comment_list_dz);
        // A final copy is needed so the anonymous listener can reach this row's holder.
        final GroupHolder finalGroupHolder = groupHolder;
        groupHolder.llLike.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                if (UserInfoUtil.isLoggedIn()) {
                    // Example: a count of "5" that is not liked becomes "6" and sends type "1". A
                    // liked count of "0" stays "0" because the decrement stops at zero, and it
                    // sends type "0".
                    int likeCount = AudioBookUtils.safeParseInt(informationBean.getLikeCount());
                    if (isLike) {
                        informationBean.setLikeCount((likeCount > 0 ? likeCount - 1 : likeCount) + "");
                        finalGroupHolder.iv_like.setImageResource(R.drawable.icon_comment_list_dz);
                    } else {
                        informationBean.setLikeCount((likeCount + 1) + "");
                        finalGroupHolder.iv_like.setImageResource(R.drawable.icon_comment_list_dz_s);
                    }
                    informationBean.setIsLike(!isLike);
                    // The item is updated before the request is sent. "1" means like and "0" means
                    // unlike, both taken from the state before the click. A failed request undoes
                    // the local change.
                    submitLike(informationBean.getArticleCommentId() + "", isLike ? "0" : "1");
                    notifyDataSetChanged();
                } else {
                    // Logged-out users are sent to login instead, and nothing changes locally.
                    LoginHelper.startWxLogin(context, false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The divider is shown only for comments whose reply comment id is 0.
        groupHolder.view_divider.setVisibility(informationBean.getReplyCommentId() == 0 ? View.VISIBLE : View.GONE);

        groupHolder.logo.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // Tapping the avatar opens the author's personal home page unless userType is 2.
                // The name listener below does the same.
                if (informationBean.userType != 2) {
                    PersonalHomeActivity.launch(context, informationBean.getUserId() + "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        groupHolder.tv_name.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                if (informationBean.userType != 2) {
                    PersonalHomeActivity.launch(context, informationBean.getUserId() + "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        groupHolder.iv_report.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                if (UserInfoUtil.isLoggedIn()) {

                    // The dialog gets the raw content, not the cleaned text shown in the row, and
                    // a content type of "0".
                    showReportDialog(informationBean.getContent(), informationBean.getUserId() + "", informationBean.getArticleCommentId() + "", "0");

                } else {
                    LoginHelper.startWxLogin(context, false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return convertView;
    }

    public void showReportDialog(String contentString, String targetId, String contentId, String contentType) {
        // Looking up the tag first keeps a single report dialog, so taps made while one is already
        // added do nothing.
        Fragment prev = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("CommentReportDialog");
        if (prev == null) {
            // The dialog is added with commitAllowingStateLoss, so this works even after the
            // activity has saved its state, where commit would throw. A dialog added then is not
            // restored if the activity is recreated.
            CommentReportDialog commentReportDialog = CommentReportDialog.newInstance(contentString, targetId, contentId, contentType, mCommentDlgCb);

            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(commentReportDialog, "CommentReportDialog").commitAllowingStateLoss();

        }
    }

    /**
     * Delete callback handed to each report dialog. It compares ids as strings, removes the first
     * comment whose id equals cmdId, and redraws only when one was removed.
     */
    private CommentReportDialog.onComentDlgEvent mCommentDlgCb = new CommentReportDialog.onComentDlgEvent() {

        @Override
        public void onComentDel(String cmdId, boolean isChild) {
            boolean removeFound = false;
            // The null check sits in the loop condition, so a null list ends the loop at once.
            for (int i = 0; commentBeanList != null && i < commentBeanList.size(); i++) {
                if (TextUtils.equals(cmdId, commentBeanList.get(i).getArticleCommentId() + "")) {
                    AppLogger.info(TAG, "itemt delted:" + cmdId);
                    commentBeanList.remove(i);
                    removeFound = true;
                    // Breaking right after remove stops the loop before the shifted indices
                    // matter, so at most one comment is removed.
                    break;
                }
            }

            if (removeFound) {
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_reply_item_layout, parent, false);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        return convertView;
    }

    /**
     * Sends a like or unlike for one comment as a SubmitLikeTask. The same commentId and type go
     * to revertLike, so a failed request finds and restores the same item.
     */
    private void submitLike(String commentId, String type) {
        SubmitLikeTask task = new SubmitLikeTask(context, new TaskListener<LikeActionResult>() {
            @Override
            public void onTaskStart(TaskListener<LikeActionResult> theListener) {

            }

            @Override
            public void onTaskComplete(TaskListener<LikeActionResult> theListener, LikeActionResult result, Exception theException) {
                // A null result gets a fixed error toast. A successful result shows the points
                // message only when it is non-empty, and any other result is silent. Without
                // success, the local like state and count are restored.
                if ((result == null || !result.isSuccess())
                        && CommentNewestAdapter.revertLike(commentBeanList, commentId, type)) {
                    notifyDataSetChanged();
                }
                // This check comes after the revert, so the local change is undone even when no
                // result came back.
                if (result == null) {
                    ToastUtil.showToast(context, "网络连接错误");
                    return;
                }

                // data and information are both checked before the points message is read, so a
                // success without them shows no toast.
                if (result.isSuccess() && result.data != null && result.data.information != null) {
                    String message = result.data.information.obtainPointsMessage;

                    if (message != null && !TextUtils.isEmpty(message)) {
                        ToastUtil.showToast(context, message);
                    }
                }


            }

            @Override
            public void onCancel() {

            }
        }, LikeActionResult.class, commentId, type);
        task.execute();
    }

    /**
     * Caches a row's child views once per inflated row, so rebinding avoids repeated findViewById
     * calls.
     */
    private class GroupHolder {
        private ImageView logo;
        private TextView tv_content;
        private TextView tv_name;
        private TextView tv_time;
        private ImageView iv_like;
        private TextView tv_like_count;
        private ImageView iv_report;
        private View view_divider;
        private LinearLayout llLike;


        public GroupHolder(View contentView) {
            logo = (ImageView) contentView.findViewById(R.id.comment_item_logo);
            tv_content = (TextView) contentView.findViewById(R.id.comment_item_content);
            tv_name = (TextView) contentView.findViewById(R.id.comment_item_userName);
            tv_time = (TextView) contentView.findViewById(R.id.comment_item_time);
            iv_like = (ImageView) contentView.findViewById(R.id.comment_item_like);
            tv_like_count = (TextView) contentView.findViewById(R.id.tv_like_count);
            view_divider = (View) contentView.findViewById(R.id.view_comment_divider);
            llLike = (LinearLayout) contentView.findViewById(R.id.ll_like);
            iv_report = (ImageView) contentView.findViewById(R.id.comment_item_report);
        }
    }

    // 二级评论布局视图
    private class ChildHolder {
        private TextView tv_name, tv_content;
        private ImageView childLogo;

        public ChildHolder(View contentView) {
            tv_name = (TextView) contentView.findViewById(R.id.reply_item_user);
            tv_content = (TextView) contentView.findViewById(R.id.reply_item_content);
            childLogo = (ImageView) contentView.findViewById(R.id.comment_child_item_logo);

        }
    }
}
