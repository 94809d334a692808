/*
 * RecyclerView adapter listing at most two chapter titles, each shown beside the same tip text
 * given at construction. setArticles copies the list, or substitutes an empty one for null, and
 * redraws everything. Row clicks pass the bound position to an optional listener and always go to
 * the Sensors click helper.
 */
package com.alvalia.kt.ktandroid.aui.classification.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.homelabel.ArticleListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ClassificationTryChapterAdapter extends RecyclerView.Adapter<ClassificationTryChapterAdapter.TryChapterViewHolder> {

    /**
     * Starts null, so setArticles must run before the RecyclerView asks for the item count.
     */
    private List<ArticleListBean> articles;
    private String tryChapterTip;
    private OnItemClickListener itemClickListener;

    public ClassificationTryChapterAdapter(String tryChapterTip) {
        this.tryChapterTip = tryChapterTip;
    }

    public void setArticles(List<ArticleListBean> articles) {
        if (articles == null) {
            this.articles = new ArrayList<>();
        } else {
            // Copying means later changes to the caller's list are not seen until setArticles is
            // called again.
            this.articles = new ArrayList<>(articles);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @NonNull
    @Override
    public TryChapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_try_chapter_classification, parent, false);
        return new TryChapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull TryChapterViewHolder holder, final int position) {
        // position is below 2 here, since getItemCount never reports more.
        holder.chapterNameText.setText(articles.get(position).articleTitle);

        holder.tryChapterText.setText(tryChapterTip);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(itemClickListener != null) {
                    // Passes the position captured at bind time; without a listener, a click only
                    // reaches the Sensors helper.
                    itemClickListener.onItemClick(v, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    // Shows at most two chapters
    @Override
    public int getItemCount() {
        // E.g. 5 articles show 2, 1 article shows 1, and an empty list shows none.
        return articles.size() <= 2 ? articles.size() : 2;
    }

    static class TryChapterViewHolder extends RecyclerView.ViewHolder {

        private TextView chapterNameText;
        private TextView tryChapterText;

        public TryChapterViewHolder(View view) {
            super(view);

            chapterNameText = (TextView) view.findViewById(R.id.tv_chapter_name);
            tryChapterText = (TextView) view.findViewById(R.id.tv_try_chapter);
        }
    }

    /**
     * Receives the clicked row's view and its position, 0 or 1.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
