/*
 * Lists a column's articles in a RecyclerView, with one author header row at adapter position 0
 * ahead of one row per entry of getItems(). getItemCount adds one for the header, getItemViewType
 * gives the header type only to position 0, and onBindViewHolder subtracts one from the adapter
 * position to index the items. Content rows show the article image, a type icon, the title, like
 * and comment counts and the time. A tap on a content row sends its model to the
 * OnItemClickListener and reports the view to SensorsDataAutoTrackHelper. The header binds the
 * ColumnAuthorInfo given at construction.
 */
package com.alvalia.kt.ktandroid.aui.columndetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.model.column.ColumnArticleModel;
import com.alvalia.kt.ktandroid.model.column.ColumnAuthorInfo;
import com.alvalia.kt.ktandroid.widget.followbutton.SDFollowButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ColumnArticleListAdapter extends BaseListAdapter<ColumnArticleModel> {

    /**
     * View type codes. getItemViewType returns only TYPE_HEADER and TYPE_CONTENT, and
     * onCreateViewHolder inflates a layout only for those two.
     */
    private final int TYPE_HEADER = 0x01;
    private final int TYPE_CONTENT = 0x02;
    private final int TYPE_FOOT = 0x03;
    /**
     * Used for image loading and for launching the author's home page. Inflation uses the
     * application context instead.
     */
    private Context context;
    private OnItemClickListener listener;
    /**
     * Author shown in the header row. When it is null, the header keeps its layout defaults and
     * gets no click handler.
     */
    private ColumnAuthorInfo authorInfo;

    public ColumnArticleListAdapter(Context context, OnItemClickListener listener,ColumnAuthorInfo authorInfo) {
        this.context = context;
        this.listener = listener;
        this.authorInfo = authorInfo;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_CONTENT) {
            // Inflating against parent with attachToRoot false gives the row the parent's layout
            // params and leaves attaching it to the RecyclerView.
            View view = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_column_article, parent, false);
            return new ContentViewHolder(view);
        }else if(viewType ==TYPE_HEADER){
            View view = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_column_article_header, parent, false);
            return new HeaderViewHolder(view);
        }else{
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int adapterPosition) {
        if(holder instanceof ContentViewHolder){
            // Position 0 is the header, so item indices are shifted by one. With three items the
            // count is 4, and adapter positions 1, 2 and 3 read items 0, 1 and 2.
            int position = adapterPosition - 1;
            ContentViewHolder viewHolder = (ContentViewHolder) holder;
            ColumnArticleModel model = getItems().get(position);
            ImageLoaderUtils.loadWithPlaceholder(context,model.getArticleImage(), viewHolder.articleImage, R.drawable.default_pic_80_80);
            setTypeIcon(viewHolder, model);
            viewHolder.articleName.setText(model.getArticleTitle());
            // Appending an empty string turns the count into a String, so TextView.setText treats
            // it as text rather than as a string resource id, which an int would be taken for.
            viewHolder.likeCount.setText(model.getLikeCount() + "");
            viewHolder.commentCount.setText(model.getCommentCount() + "");
            viewHolder.time.setText(model.getTime());

            // The listener is replaced on every bind because holders are recycled. It captures the
            // item index computed for this bind.
            viewHolder.itemContainer.setOnClickListener(view -> onItemClick(position, view));
        }else if(holder instanceof HeaderViewHolder){
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            if(authorInfo!=null){
                ImageLoaderUtils.loadWithPlaceholder(context,authorInfo.getAuthorImg(), viewHolder.authorImage, R.drawable.default_pic_80_80);
                viewHolder.authorName.setText(authorInfo.getAuthorName());
                viewHolder.authorSign.setText(authorInfo.getAuthorSign());
                // The follow button and the tap to the author's home page both need a uid, so both
                // are set up only when it is present.
                if(authorInfo.getUid()!=null) {
                    viewHolder.followButton.setData(authorInfo.getUid(), authorInfo.isAttention());
                    viewHolder.followButton.setAlwaysShow(false);
                    viewHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            PersonalHomeActivity.launch(context, authorInfo.getUid());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        }
    }

    @SensorsDataInstrumented
    private void onItemClick(int position, View view) {
        // With no listener, the tap is still reported to the tracker.
        if (listener != null) {
            listener.onItemClick(getItems().get(position),1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty item list still shows the author row.
        return getItems().size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header. Every later position, in range or not, is a content row.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position < getItems().size()+1) {
            return TYPE_CONTENT;
        } else {
            return TYPE_CONTENT;
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {

        protected FootViewHolder() {
            super(null);
        }
    }

    /**
     * Holds the author views of item_column_article_header so binding reuses them instead of
     * looking them up each time.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder{
        LinearLayout itemContainer;
        ImageView authorImage;
        TextView authorName;
        TextView authorSign;
        SDFollowButton followButton;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.item_container);
            authorImage = itemView.findViewById(R.id.author_iv);
            authorName = itemView.findViewById(R.id.author_name_tv);
            authorSign = itemView.findViewById(R.id.author_sign_tv);
            followButton = itemView.findViewById(R.id.follow_button);
        }
    }

    /**
     * item 点击监听
     */
    public interface OnItemClickListener {
        /**
         * Receives the tapped article model. The adapter always passes 1 as pos.
         */
        void onItemClick(ColumnArticleModel model, int pos);
    }

    /**
     * Holds the views of item_column_article. onBindViewHolder fills the image, type icon, title,
     * counts and time, and sets the tap handler on itemContainer.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemContainer;
        ImageView articleImage;
        ImageView typeIcon;
        TextView articleName;
        ImageView likeCountIcon;
        TextView likeCount;
        ImageView commentCountIcon;
        TextView commentCount;
        TextView time;

        public ContentViewHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.item_container);
            articleImage = itemView.findViewById(R.id.article_iv);
            typeIcon = itemView.findViewById(R.id.type_iv);
            articleName = itemView.findViewById(R.id.article_name);
            likeCountIcon = itemView.findViewById(R.id.like_count_iv);
            likeCount = itemView.findViewById(R.id.like_count_tv);
            commentCountIcon = itemView.findViewById(R.id.comment_count_iv);
            commentCount = itemView.findViewById(R.id.comment_count_tv);
            time = itemView.findViewById(R.id.time_tv);
        }
    }

    /**
     * 设置每个item的icon
     *
     * @param holder
     * @param model
     */
    private void setTypeIcon(ContentViewHolder holder, ColumnArticleModel model) {
        // Each of the four article types picks the icon for holder.typeIcon. Other types load nothing
        // into it.
        switch (model.getArticleType()) {
            case ARTICLE:
                ImageLoaderUtils.loadResourceCenterCrop(context,
                        R.drawable.ic_column_article_article, holder.typeIcon);
                break;
            case AUDIO:
                ImageLoaderUtils.loadResourceCenterCrop(context, R.drawable.ic_column_article_audio, holder.typeIcon);
                break;
            case PICTURE:
                ImageLoaderUtils.loadResourceCenterCrop(context, R.drawable.ic_column_article_picture, holder.typeIcon);
                break;
            case VIDEO:
                ImageLoaderUtils.loadResourceCenterCrop(context, R.drawable.ic_column_article_video, holder.typeIcon);
                break;
        }
    }
}
