/*
 * Builds the comment block of a detail page in code as three stacked rows: a title row with the
 * count and a 查看全部 link, a RecyclerView of hot comments fed by CommentAdapter, and an entry row
 * with the user's avatar and a 写评论... hint. Taps on the title row or on any comment go through
 * onListClick to toCommentListListener. Taps on the entry row go through onCommentClick to
 * toCommentListener. Either listener may be left unset, and its taps are then ignored. setData
 * fills the count, the list and the avatar, and can be called again to refresh them.
 */
package com.alvalia.kt.ktandroid.aui.pinterest.commentdetail.comment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.checkin.OnRecyclerItemClickListener;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.List;

/**
 * 详情页评论模块：标题行（评论数、查看全部）、热门评论列表、写评论入口。
 * The title row and the list open the comment list; the entry row opens the comment editor.
 */
public class CommonCommentView extends LinearLayout {

    private LinearLayout llToCommentDetail;
    private TextView countText;
    private RecyclerView commentList;
    private CommentAdapter adapter;
    private LinearLayout llForComment;
    private ImageView avatarView;

    /**
     * Both listeners are set from outside and may stay null. The click handlers check them before
     * calling.
     */
    private OnClickListener toCommentListListener;
    private OnClickListener toCommentListener;

    public CommonCommentView(Context context) {
        this(context, null);
    }

    public CommonCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initViews(context);
    }

    private void initViews(Context context) {
        // 16dp is the side padding of all three rows. It is also the top padding of the title row
        // and the bottom padding of the entry row.
        int padding = DensityUtil2.dp2px(16f);

        llToCommentDetail = new LinearLayout(context);
        llToCommentDetail.setOrientation(HORIZONTAL);
        llToCommentDetail.setGravity(Gravity.CENTER_VERTICAL);
        llToCommentDetail.setPadding(padding, padding, padding, 0);
        TextView titleText = createText(context, 16, "#333333");
        titleText.setText("评论");
        countText = createText(context, 12, "#999999");
        countText.setPadding(DensityUtil2.dp2px(8f), 0, 0, 0);
        TextView allText = createText(context, 12, "#999999");
        allText.setText("查看全部");
        allText.setGravity(Gravity.END);
        llToCommentDetail.addView(titleText);
        llToCommentDetail.addView(countText);
        // Zero width with weight 1 lets 查看全部 take the remaining space, and END gravity pins its
        // text to the right edge.
        llToCommentDetail.addView(allText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Method references read the listener fields at tap time, so listeners set after
        // construction still take effect.
        llToCommentDetail.setOnClickListener(this::onListClick);
        addView(llToCommentDetail, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        commentList = new RecyclerView(context);
        commentList.setLayoutManager(new LinearLayoutManager(context));
        // Turning off nested scrolling keeps the short list from scrolling on its own, so the page
        // around it handles the scroll.
        commentList.setNestedScrollingEnabled(false);
        commentList.setPadding(padding, DensityUtil2.dp2px(8f), padding, 0);
        adapter = new CommentAdapter(context, null);
        commentList.setAdapter(adapter);
        // A tap on any comment row is handled like a tap on the title row, passing the row view to
        // the listener. Long presses do nothing.
        commentList.addOnItemTouchListener(new OnRecyclerItemClickListener(commentList) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                onListClick(vh.itemView);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });
        addView(commentList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        llForComment = new LinearLayout(context);
        llForComment.setOrientation(HORIZONTAL);
        llForComment.setGravity(Gravity.CENTER_VERTICAL);
        llForComment.setPadding(padding, DensityUtil2.dp2px(12f), padding, padding);
        avatarView = new ImageView(context);
        int avatarSize = DensityUtil2.dp2px(30f);
        // The avatar is a fixed 30dp square, and the hint below takes the rest of the row through
        // its weight.
        llForComment.addView(avatarView, new LayoutParams(avatarSize, avatarSize));
        TextView hintText = createText(context, 14, "#999999");
        hintText.setText("写评论...");
        hintText.setPadding(DensityUtil2.dp2px(10f), 0, 0, 0);
        llForComment.addView(hintText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        llForComment.setOnClickListener(this::onCommentClick);
        addView(llForComment, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Text helper: the size is in sp, and the colour is a hex string read by Color.parseColor.
     */
    private TextView createText(Context context, int sizeSp, String color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(Color.parseColor(color));
        return textView;
    }

    private void onListClick(View view) {
        if (toCommentListListener != null) {
            toCommentListListener.onClick(view);
        }
    }

    private void onCommentClick(View view) {
        if (toCommentListener != null) {
            toCommentListener.onClick(view);
        }
    }

    /**
     * count is the total shown in the title row, not the number of items; avatar is the current
     * user's, shown beside the comment entry.
     */
    public void setData(List<CommentItem> items, int count, String avatar) {
        // The count is shown as given, so count 35 shows "共35条" even when only three comments are
        // listed.
        countText.setText("共" + count + "条");
        adapter.setItems(items);
        // The list is hidden when there is nothing to show, leaving only the title and entry rows.
        commentList.setVisibility(items == null || items.isEmpty() ? GONE : VISIBLE);
        // The avatar is loaded as a circle, with the default head drawable passed to the loader.
        ImageLoaderUtils.loadCircle(getContext(), avatar, avatarView, R.drawable.default_head_pic_100_100);
    }

    public void setToCommentListListener(OnClickListener listener) {
        this.toCommentListListener = listener;
    }

    public void setToCommentListener(OnClickListener listener) {
        this.toCommentListener = listener;
    }

    public LinearLayout getLlToCommentDetail() {
        return llToCommentDetail;
    }

    public LinearLayout getLlForComment() {
        return llForComment;
    }
}
