/*
 * Shows one page of articles in a RecyclerView, with the adapter covering the slice of the list
 * that starts at page * pageSize. Each card shows an article image, a title, and the author's
 * avatar and name. Binding wires two click targets: the content area opens the article detail
 * screen and the author row opens the author's personal home. Each bind also reports an exposure.
 * Images load at bind time only on page 0; other pages load the article image and avatar in
 * activate() and drop both in deactivate(), and imagesLoaded stops either call from running twice
 * in a row.
 */
package com.alvalia.kt.ktandroid.aui.classification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.music.ArticleDetailActivity;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.task.homelabel.LessonArticleBean;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class HomeMulImageTextAdapter extends RecyclerView.Adapter implements PageVisibilityListener {
    private Context context;
    private List<LessonArticleBean> articles;
    private String sourceModule;
    private String sourcePage;
    private String sourceId;
    private String moduleTitle;
    private int page;
    private int pageSize;
    private RecyclerView recyclerView;
    /**
     * Starts false and flips on each completed activate() or deactivate(); a repeated call of the
     * same kind returns at once.
     */
    private boolean imagesLoaded = false;

    public HomeMulImageTextAdapter(Context context, List<LessonArticleBean> list, int pageSize, int page, String sourceModule, String sourcePage, String sourceId, String moduleTitle, RecyclerView recyclerView) {
        this.context = context;
        articles = list;
        this.pageSize = pageSize;
        this.page = page;
        this.sourceModule = sourceModule;
        this.sourcePage = sourcePage;
        this.sourceId = sourceId;
        this.moduleTitle = moduleTitle;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ImageTextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_mul_image_text, parent, false);
        return new ImageTextViewHolder(view);
    }

    /**
     * posInList maps the page-local position to the article's index in the full list, e.g. page 1
     * with pageSize 4 turns position 2 into index 6.
     */
    public void bindItem(@NonNull ImageTextViewHolder holder, int posInPage) {
        int posInList = posInPage + page * pageSize;
        LessonArticleBean article = articles.get(posInList);
        holder.title.setText(article.articleTitle);
        // Only the first page loads images right away; other pages load them in activate()
        if (page == 0) {
            ImageLoaderUtils.loadTransformed(context, article.imgUrl, R.drawable.default_pic_180_140, DensityUtil2.dp(5f), holder.image);
            ImageLoaderUtils.loadWithPlaceholder(context, article.currentUserAvatar, holder.avatar, R.drawable.default_head_pic_52_52);
        }
        // Only this listener goes through the rapid-click filter; a filtered click still calls
        // trackViewOnClick before returning.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (ClickFilter.isRapidClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                ArticleDetailActivity.launch(context, article.articleId + "", 100);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        holder.personName.setText(article.currentUserName);
        // Opens the author's personal home keyed by userId as a string, with no rapid-click filter
        // on this path.
        holder.personInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                PersonalHomeActivity.launch(context, article.userId + "");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Reports the exposure with the article id as a string on every bind, so rebinding the
        // same card reports it again.
        EventReporter.getInstance(context).saveModuleShowAndPageView(sourcePage, sourceId, sourceModule, "" + article.articleId, "5");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ImageTextViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Returns pageSize for a full page and the remainder for the last one: 9 articles with
        // pageSize 4 give 4 on page 0 and 9 - 8 = 1 on page 2.
        return articles.size() > (page + 1) * pageSize ? pageSize : articles.size() - page * pageSize;
    }

    @Override
    public long getItemId(int position) {
        // Gives the article's index in the full list, so items on different pages of the same list
        // get different ids.
        return position + page * pageSize;
    }

    @Override
    public void activate() {
        if (imagesLoaded) {
            return;
        }
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; ++i) {
            LessonArticleBean article = articles.get(i + page * pageSize);
            // Only holders attached at this moment receive images; positions without one are
            // skipped.
            ImageTextViewHolder holder = (ImageTextViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder == null) continue;
            ImageLoaderUtils.loadTransformed(context, article.imgUrl, R.drawable.default_pic_180_140, DensityUtil2.dp(5f), holder.image);
            ImageLoaderUtils.loadWithPlaceholder(context, article.currentUserAvatar, holder.avatar, R.drawable.default_head_pic_52_52);
        }
        imagesLoaded = true;
    }

    @Override
    public void deactivate() {
        if (!imagesLoaded) {
            return;
        }
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; ++i) {
            HomeMulImageTextAdapter.ImageTextViewHolder holder = (HomeMulImageTextAdapter.ImageTextViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder == null) continue;
            // Clears each view through its own context, cancelling pending loads and releasing the
            // images shown.
            Glide.with(holder.image.getContext()).clear(holder.image);
            Glide.with(holder.avatar.getContext()).clear(holder.avatar);
        }
        imagesLoaded = false;
    }

    /**
     * These public fields are filled once from the inflated item layout and are read directly by
     * bindItem, activate() and deactivate().
     */
    static class ImageTextViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout contentLayout;
        public ImageView image;
        public TextView title;
        public ImageView avatar;
        public TextView personName;
        public LinearLayout personInfo;

        public ImageTextViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.rl_content);
            image = itemView.findViewById(R.id.iv_img);
            title = itemView.findViewById(R.id.tv_title);
            avatar = itemView.findViewById(R.id.iv_head);
            personName = itemView.findViewById(R.id.tv_person_name);
            personInfo = itemView.findViewById(R.id.ll_person_info);
        }
    }
}
