/*
 * Renders a list with one header row followed by one row per IdeaItem. Adapter position 0 is the
 * header and position p shows item p - 1, which is why getItemCount adds one and why clicks report
 * p - 1 to the listener. A content row gets an idea or underline icon from isIdea, the idea text
 * only for ideas, and the item title as quoted content. It shows the author name only when the
 * author differs from the previous row. Each tap goes to the listener first and then to the
 * analytics tracking helper.
 */
package com.alvalia.kt.ktandroid.aui.ebook.idea;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import skin.support.content.res.SkinCompatResources;

public class IdeaListAdapter extends BaseListAdapter {

    private IdeaItemClickListener listener;

    public void setItemClickListener(IdeaItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        // Any view type other than 1000 falls back to a content row, so the switch always returns
        // a holder.
        switch (viewType) {
            case 1000:
                view = LayoutInflater.from(BaseApplication.mAppContext)
                        .inflate(R.layout.item_idea_list_header, parent ,false);
                holder = new HeaderViewHolder(view);
                break;
            case 1001:
                view = LayoutInflater.from(BaseApplication.mAppContext)
                        .inflate(R.layout.item_ebook_idea_list, parent ,false);
                holder = new ContentViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(BaseApplication.mAppContext)
                        .inflate(R.layout.item_ebook_idea_list, parent ,false);
                holder = new ContentViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 1000:
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                bindHeader(headerHolder);
                break;
            case 1001:
                ContentViewHolder contentHolder = (ContentViewHolder) holder;
                bindContent(contentHolder, position);
                break;
            default:
                break;
        }
    }


    private void bindHeader(HeaderViewHolder holder) {
        if (getItems().size()>0){
            // The count is the number of items, not rows, so five items show the label followed by
            // 5; with no items the text is left as it was.
            holder.titleView.setText("想法/划线·" + getItems().size());

        }
    }

    private void bindContent(@NonNull ContentViewHolder holder, final int position) {
        // Shifts past the header, so position 3 binds item 2. A null item returns early and leaves
        // the recycled row's previous content in place.
        IdeaItem item = (IdeaItem) getItems().get(position - 1);
        if (item == null) return;
        if (item.isIdea) {
            holder.image.setImageDrawable((SkinCompatResources.getDrawable(BaseApplication.mAppContext, R.drawable.ic_ebook_idea)));
        } else {
            holder.image.setImageDrawable((SkinCompatResources.getDrawable(BaseApplication.mAppContext, R.drawable.ic_ebook_notice)));
        }
        bindSection(position, item, holder);
        bindDetail(item, holder);
        holder.refContent.setText(item.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    // position is the value captured at bind time, reported as an item index
                    // without the header.
                    listener.onItemClick(position - 1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void bindDetail(IdeaItem item, ContentViewHolder holder) {
        if (item.isIdea) {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(item.content);
        } else {
            holder.content.setVisibility(View.GONE);
        }
    }


    private void bindSection(int position, IdeaItem item, ContentViewHolder holder) {
        // Only rows from position 2 on have a previous item, at index position - 2. Position 2
        // compares items 0 and 1 by author userId, which must be non-null on the earlier item.
        if (position > 1) {
            IdeaItem last = (IdeaItem) getItems().get(position - 2);
            if (last.author.userId.equals(item.author.userId)) {
                holder.articleName.setVisibility(View.GONE);
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.articleName.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the divider's space in the layout, unlike GONE.
                holder.divider.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.articleName.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.articleName.setText(item.author.displayName);
    }

    @Override
    public int getItemCount() {
        // The header row is counted even when the list is empty, so the count is never below 1.
        return getItems().size() + 1;
    }

    // 1000: header row at position 0, 1001: note rows
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1000;
        }
       return 1001;
    }


    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }


    public class ContentViewHolder extends RecyclerView.ViewHolder {

        TextView articleName;    //文章名称
        TextView content;      //想法
        TextView refContent;   //参考内容
        ImageView  image;         //想法或划线图标
        /**
         * Visible on the first row and between consecutive rows by the same author; INVISIBLE when
         * the author changes.
         */
        View divider;


        public ContentViewHolder(View itemView) {
            super(itemView);
            articleName = itemView.findViewById(R.id.article_name_tv);
            content = itemView.findViewById(R.id.content_tv);
            refContent = itemView.findViewById(R.id.ref_content_tv);
            image = itemView.findViewById(R.id.iv_img);
            divider = itemView.findViewById(R.id.line);
        }
    }


    /**
     * Receives an index into the item list that has already been shifted past the header row.
     */
    public interface IdeaItemClickListener {
        void onItemClick(int position);
    }
}
