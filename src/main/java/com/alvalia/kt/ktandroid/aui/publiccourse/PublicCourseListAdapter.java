/*
 * Renders the public course list as one fixed header image followed by one row per course item
 * from the base adapter's list. Position 0 is always the header and every later position p shows
 * item p - 1. getItemCount, getItemViewType and bindContent all rely on this same one-row offset.
 * Tapping a row opens the course's video or audio player by course id through SkipRouter,
 * depending on the item's type.
 */
package com.alvalia.kt.ktandroid.aui.publiccourse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.router.SkipRouter;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;

/**
 * 免费公开课列表页面的适配器
 */
public class PublicCourseListAdapter extends BaseListAdapter {

    //列表头类型
    public final static int TYPE_FREE_HEADER = 1000;

    /**
     * View type for course rows; any position other than 0 gets this type.
     */
    public final static int TYPE_FREE_CONTENT = 1001;

    /**
     * Used for inflating rows and loading images; the click handler starts players with the
     * application instance instead.
     */
    private Context context;

    public PublicCourseListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Unknown view types fall through to a course row, so a holder is always returned.
        switch (viewType) {
            case TYPE_FREE_HEADER:
                View headerView = LayoutInflater.from(context).inflate(R.layout.item_public_course_header, viewGroup, false);
                return new HeaderViewHolder(headerView);
            case TYPE_FREE_CONTENT:
                View contentView = LayoutInflater.from(context).inflate(R.layout.layout_home_label_public_course, viewGroup, false);
                return new ContentViewHolder(contentView);
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_home_label_public_course, viewGroup, false);
        return new ContentViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        int type = getItemViewType(i);
        // Only the two types from getItemViewType are bound; any other type leaves the holder
        // untouched.
        switch (type) {
            case TYPE_FREE_HEADER:
                bindHeader((HeaderViewHolder) viewHolder);
                break;
            case TYPE_FREE_CONTENT:
                bindContent((ContentViewHolder) viewHolder, i);
                break;
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }

    private void bindHeader(HeaderViewHolder viewHolder) {
        // The header shows a fixed drawable and carries no item data, which is why it needs no
        // position.
        ImageLoader.loadResource(context, R.drawable.ic_public_course_head, viewHolder.coverImage);
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView moreLabel;
        public ImageView coverImage;
        public TextView teacherDesc;
        public TextView articleTitle;
        public TextView playCount;
        public TextView commentCount;
        public TextView periodCount;
        public LinearLayout contentLayout;

        public ContentViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            moreLabel = (TextView) itemView.findViewById(R.id.tv_more);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_img);
            teacherDesc = (TextView) itemView.findViewById(R.id.tv_teacher_desc);
            articleTitle = (TextView) itemView.findViewById(R.id.tv_artical_title);
            playCount = (TextView) itemView.findViewById(R.id.tv_play_num);
            commentCount = (TextView) itemView.findViewById(R.id.tv_comment_num);
            periodCount = (TextView) itemView.findViewById(R.id.tv_period_num);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
        }
    }

    private void bindContent(@NonNull ContentViewHolder viewHolder, int position) {
        // Subtracts one for the header row, e.g. position 1 binds item 0 and position 3 binds item
        // 2. Items in the list must be PublicCourseItem or the cast fails.
        final PublicCourseItem item = (PublicCourseItem) getItems().get(position - 1);
        // A null entry returns before any text, image or click listener is set.
        if (item == null) {
            return;
        }

        viewHolder.titleText.setText(item.getTitle());
        ImageLoader.loadWithPlaceholder(context, item.getCoverUrl(), viewHolder.coverImage, R.drawable.default_head_pic_100_100);
        viewHolder.teacherDesc.setText(item.getTeacherDesc());
        viewHolder.articleTitle.setText(item.getArticleTitle());
        viewHolder.playCount.setText(item.getPlayNum());
        viewHolder.commentCount.setText(item.getCommentNum());
        viewHolder.periodCount.setText(item.getPeriodNum());
        // INVISIBLE hides the more label while keeping its space in the row.
        viewHolder.moreLabel.setVisibility(View.INVISIBLE);
        // The listener captures this item, and each rebind replaces it, so a tap always acts on
        // the item last bound to the row.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types other than VIDEO and AUDIO do nothing on tap.
                switch (item.getType()) {
                    //视频播放逻辑
                    case VIDEO:
                        SkipRouter.startVideo(BaseApplication.instance, item.getCourseId(), true);
                        break;
                    case AUDIO:
                        SkipRouter.startAudio(BaseApplication.instance, item.getCourseId(), true);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Adds one extra row for the header, so an empty list still shows the header; e.g. 3 items
        // give a count of 4.
        return getItems().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_FREE_HEADER;
        }
        return TYPE_FREE_CONTENT;
    }
}
