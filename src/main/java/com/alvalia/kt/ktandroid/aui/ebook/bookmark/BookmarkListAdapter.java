/*
 * Adapts a flat list of IdeaItem bookmarks from BaseListAdapter into a RecyclerView with one
 * header row at position 0 followed by one content row per item, so adapter position p maps to
 * item index p - 1. The header shows a label with the item count. Each content row shows the
 * author name and the item's title, and hides the name when the previous item has the same author
 * userId, so consecutive bookmarks by one author appear grouped. Clicks go to
 * OnBookmarkClickListener with the item index, not the adapter position.
 */
package com.alvalia.kt.ktandroid.aui.ebook.bookmark;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.ebook.idea.IdeaItem;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BookmarkListAdapter extends BaseListAdapter {

    /**
     * View type codes returned by getItemViewType and matched as the literals 1000 and 1001 in
     * onCreateViewHolder and onBindViewHolder, so these values must stay in step with those case
     * labels.
     */
    private int HEADER = 1000;
    private int CONTENT = 1001;

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView contentView;
        View divider;

        public ContentViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.article_name_tv);
            contentView = (TextView) itemView.findViewById(R.id.ref_content_tv);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
            divider = itemView.findViewById(R.id.line);
        }
    }

    public void setClickListener(OnBookmarkClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private OnBookmarkClickListener clickListener;

    /**
     * Receives the index into getItems(), already shifted down by one for the header; for example,
     * a tap on adapter position 3 delivers 2.
     */
    public interface OnBookmarkClickListener {
        void onBookmarkClick(int i);
    }

    /**
     * Inflates with the application context, and any type other than the header falls back to a
     * content row.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        switch (i) {
            case 1000:
                View headerView = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_idea_list_header, viewGroup, false);
                return new HeaderViewHolder(headerView);
            case 1001:
                View contentView = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_ebook_bookmark_list, viewGroup, false);
                return new ContentViewHolder(contentView);
            default:
                View defaultView = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_ebook_bookmark_list, viewGroup, false);
                return new ContentViewHolder(defaultView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        switch (getItemViewType(i)) {
            case 1000:
                bindHeader((HeaderViewHolder) viewHolder);
                break;
            case 1001:
                bindContent((ContentViewHolder) viewHolder, i);
                break;
        }
    }

    /**
     * Sets the text only when there is at least one item; with three items it becomes the label
     * followed by 3.
     */
    private void bindHeader(HeaderViewHolder viewHolder) {
        if (getItems().size() > 0) {
            viewHolder.titleView.setText("书签·" + getItems().size());
        }
    }


    private void bindContent(@NonNull ContentViewHolder viewHolder, final int i) {
        // Position 0 is the header, so content row i reads item i - 1; a null item leaves the
        // holder unbound.
        IdeaItem bookmarkItem = (IdeaItem) getItems().get(i - 1);
        if (bookmarkItem == null) {
            return;
        }
        fillContent(i, bookmarkItem, viewHolder);

        viewHolder.contentView.setText(bookmarkItem.title);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onBookmarkClick(i - 1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * i is the adapter position, so the current item is at i - 1 and the previous one at i - 2.
     * The first content row (i = 1) shows the name and divider. A later row hides the name but
     * shows the divider when the previous author's userId equals this one's. Otherwise it shows
     * the name and makes the divider invisible while still taking space. Example: authors A, A, B
     * give name shown, hidden, shown.
     */
    private void fillContent(int i, IdeaItem bookmarkItem, ContentViewHolder viewHolder) {
        //配置名字
        if (i <= 1) {
            viewHolder.nameView.setVisibility(View.VISIBLE);
            viewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            IdeaItem pre = (IdeaItem) getItems().get(i - 2);
            if (pre != null && pre.author.userId.equals(bookmarkItem.author.userId)) {
                viewHolder.nameView.setVisibility(View.GONE);
                viewHolder.divider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.nameView.setVisibility(View.VISIBLE);
                viewHolder.divider.setVisibility(View.INVISIBLE);
            }
        }
        // The text is set even when the name is GONE, so a recycled holder has the right name once
        // it is shown again.
        viewHolder.nameView.setText(bookmarkItem.author.displayName);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still yields a count of 1.
        return getItems().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEADER : CONTENT;
    }
}
