/*
 * Shows a catalog of articles, each drawn by a detail view that receives the whole article model.
 * Tapping an article's content area calls the OnArticleClickListener with its position if the
 * article is open. Otherwise it shows a toast with the days remaining, counted from the first
 * closed article in the list. Rows are inflated with the application context.
 */
package com.alvalia.kt.ktandroid.aui.signday.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.tendayread.TendayReadArticleModel;
import com.alvalia.kt.ktandroid.widget.TendayFragmentReadDetailView;
import com.alvalia.kt.util.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TendayReadCatalogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference; getItemCount and the day count read it directly, so a null list throws on
     * first use.
     */
    List<TendayReadArticleModel> articles;

    public void setArticles(List<TendayReadArticleModel> articles) {
        this.articles = articles;
        notifyDataSetChanged();
    }

    public TendayReadCatalogAdapter(List<TendayReadArticleModel> articles) {
        this.articles = articles;
    }

    private OnArticleClickListener listener;

    public void setOnArticleClickListener(OnArticleClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_tenday_read_catalog,
                parent, false);
        return new ArticleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
        final TendayReadArticleModel article = articles.get(position);
        articleViewHolder.detailView.setData(article);

        articleViewHolder.detailView.getContentLl().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The position is the one captured at bind time; the listener is replaced on each
                // bind, so it matches the row currently shown.
                if (!article.isOpen()) {
                    ToastUtils.show(buildHint(position));
                } else {
                    if (listener != null) {
                        listener.onArticleClick(position);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private String buildHint(int position) {
        int days = daysUntilUnlock(position);
        StringBuilder builder = new StringBuilder();
        // Counts below 1 append nothing.
        if (days >= 1) {
            builder.append("\u8fd9\u4e00\u7ae0\u8981" + days + "\u5929\u540e\n\u624d\u80fd\u542c\u54e6~");
        }

        return builder.toString();
    }

    /**
     * Finds the first closed article and counts from it inclusively, so the tapped article itself
     * counts as one day. For example, the first closed article at 2 and a tap on 4 gives 4 - 2 + 1
     * = 3. currentIndex stays 0 when no article is closed.
     */
    private int daysUntilUnlock(int position) {
        int size = articles.size();
        int currentIndex = 0;
        for (int i = 0; i < size; ++i) {
            if (!articles.get(i).isOpen()) {
                currentIndex = i;
                break;
            }
        }

        return position - currentIndex + 1;
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    class ArticleViewHolder extends RecyclerView.ViewHolder {

        TendayFragmentReadDetailView detailView;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            detailView = (TendayFragmentReadDetailView) itemView.findViewById(R.id.detail_view);
        }
    }

    public interface OnArticleClickListener {
        void onArticleClick(int position);
    }
}
