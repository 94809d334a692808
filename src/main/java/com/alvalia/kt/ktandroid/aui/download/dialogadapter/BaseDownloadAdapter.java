/*
 * Shared base for the download-dialog lists. Subclasses supply the row view and its holder, and
 * onCreateViewHolder chains the two. It keeps the article list, context and click listener that
 * subclasses fill in, and it counts rows from the list. It also turns each item's download status
 * into the subtitle text.
 */
package com.alvalia.kt.ktandroid.aui.download.dialogadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDownloadAdapter extends RecyclerView.Adapter {

    public String TAG = "BaseDownloadAdapter";
    public List<ArticleDetailModel> items = new ArrayList<>();

    public Context context;
    public OnItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // createItemView runs first, and the view it inflates is handed to createViewHolder.
        return createViewHolder(createItemView(parent, viewType));
    }

    public abstract View createItemView(@NonNull ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder createViewHolder(View view);

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero rows, so a null list is never
        // dereferenced here.
        if (items == null || items.size() == 0) {
            return 0;
        }
        return items.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * With a null item or null status this returns without touching tvSub. A recycled row
     * therefore keeps whatever subtitle its last bind left.
     */
    public void bindDownloadStatus(ArticleDetailModel item, TextView tvSub) {
        if (item == null
                || item.downloadStatus == null) {
            return;
        }
        switch (item.downloadStatus) {

            // PENDING falls through into PAUSED, so both states show the same waiting text.
            case PENDING:
                // 等待下载
            case PAUSED:
                tvSub.setText("等待下载");
                tvSub.setSelected(false);
                tvSub.setVisibility(View.VISIBLE);
                break;
            case DOWNLOADING:
                // Progress is shown as the raw number plus a percent sign, for example 42 becomes
                // "42%".
                tvSub.setText(item.downloadProgress + "%");
                tvSub.setSelected(false);
                tvSub.setVisibility(View.VISIBLE);
                break;
            case COMPLETE:
                tvSub.setText("下载完成");
                tvSub.setSelected(false);
                tvSub.setVisibility(View.VISIBLE);
                break;
            // Any other status clears the subtitle and hides it, so it takes no space in the row.
            default:
                tvSub.setText("");
                tvSub.setSelected(false);
                tvSub.setVisibility(View.GONE);
                break;
        }
    }
}
