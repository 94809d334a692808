/*
 * Binds the article list into catalog rows. Each row shows the catalog name span, a lock icon or a
 * trial tag, and an index colored by the playing state, and a tap reports the row's position
 * through OnItemClickListener. The adapter holds its caller's list by reference, so flag changes
 * made there show up at the next bind. Whether any item is locked is worked out once, in the
 * constructor, and decides whether trial tags are shown at all.
 */
package com.alvalia.kt.ktandroid.aui.audioplayer.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.player.ArticleBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ArticleListDlgAdapter extends RecyclerView.Adapter {
    List<ArticleBean> articles; // 书籍列表
    private OnItemClickListener listener;
    /**
     * Computed once from canPlay at construction; later changes to canPlay do not update it.
     */
    boolean hasLockedItems = false; // 是否有 "锁定" 状态的书籍

    /**
     * Stops at the first article that cannot be played. The list must be non-null, because it is
     * iterated here.
     */
    public ArticleListDlgAdapter(List<ArticleBean> books) {
        this.articles = books;
        for (ArticleBean book : books) {
            if (!book.canPlay) {
                hasLockedItems = true;
                break;
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //最新
        View view = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_audio_book_new_catalog, parent, false);
        return new CatalogViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Keeps the single default view type, so every row uses CatalogViewHolder.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        CatalogViewHolder catalogHolder = (CatalogViewHolder) holder;
        ArticleBean audioBook = articles.get(position);
        // Exceptions from building the title span or the lock state are swallowed, so the click
        // listener and the title color are still applied to the row.
        try {
            catalogHolder.name.setText(audioBook.getCatalogNameSpan());
            updateLockState(catalogHolder, audioBook);
        } catch (Exception e) {
        }

        // A new listener is set on every bind and reports the position the row was bound at.
        catalogHolder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        updateTitleColor(catalogHolder, audioBook);
    }

    private void updateTitleColor(CatalogViewHolder vh, ArticleBean audioBook) {
        if (audioBook == null || vh == null || vh.index == null) {
            return;
        }
        // The playing article's index is drawn in color_7293cb and every other article's in
        // color_999999.
        int colorRes = audioBook.isPlaying ? R.color.color_7293cb : R.color.color_999999;
        vh.index.setTextColor(BaseApplication.mAppContext.getResources().getColor(colorRes));
    }

    /**
     * 更新锁状态: 可试听时展示 "试听" tag.
     */
    private void updateLockState(CatalogViewHolder vh, ArticleBean audioBook) {
        if (vh == null || audioBook == null) {
            return;
        }

        // A locked article shows only the lock icon and never the trial tag.
        if (!audioBook.canPlay) {
            vh.tryIcon.setVisibility(View.GONE);
            vh.lock.setVisibility(View.VISIBLE);
            return;
        }
        vh.lock.setVisibility(View.GONE);
        // The trial tag needs both isTrial and at least one locked article in the list. In a list
        // where everything is playable, trial items show no tag.
        vh.tryIcon.setVisibility(audioBook.isTrial && hasLockedItems ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return articles != null ? articles.size() : 0;
    }

    class CatalogViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        TextView name;
        TextView index;
        ImageView lock;
        ImageView tryIcon;

        public CatalogViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.catalog_container);
            name = itemView.findViewById(R.id.catalog_name_tv);
            lock = itemView.findViewById(R.id.lock_iv);
            tryIcon = itemView.findViewById(R.id.iv_try);
            index = itemView.findViewById(R.id.catalog_index);
        }
    }

    /**
     * 点击事件监听
     */
    public interface OnItemClickListener {
        /**
         * Receives the adapter position of the tapped row.
         */
        void onItemClick(int position);
    }
}
