/*
 * Shows one page of audiobook cards out of a shared list, and several adapters can split that list
 * into fixed-size pages. Each page-local position maps to the global index pageIndex * pageSize +
 * position. Binding fills the text fields, sets a click handler that opens the detail screen and
 * reports the click, and reports a show event each time a card is bound. Cover images are loaded
 * during binding only for page 0; for other pages activate() loads them and deactivate() releases
 * them, with imagesLoaded keeping either call from repeating. activate() finds holders in the
 * RecyclerView passed to the constructor, so that view must be the one displaying this adapter.
 */
package com.alvalia.kt.ktandroid.aui.member.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.classification.adapter.PageVisibilityListener;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.newhome.AudioBookCommonBean;
import com.alvalia.kt.ktandroid.widget.label.BookLabelView;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.List;

public class MemberAudioBookAdapter extends RecyclerView.Adapter implements PageVisibilityListener {
    private List<AudioBookCommonBean> books;
    private int pageSize;
    private int pageIndex;
    /**
     * True from a completed activate() until the next deactivate(); it stops either call from
     * running twice in a row.
     */
    private boolean imagesLoaded = false;
    private String sourceId;
    private String sourceTag;
    private RecyclerView recyclerView;
    private String sourcePage;
    private String sourceModule;

    public MemberAudioBookAdapter(List<AudioBookCommonBean> beans, int pageSize, int index, String sourceId,
                                           String sourcePage, String sourceModule, String sourceTag, RecyclerView recyclerView) {
        this.books = beans;
        this.pageSize = pageSize;
        this.pageIndex = index;
        this.sourceId = sourceId;
        this.sourcePage = sourcePage;
        this.sourceModule = sourceModule;
        this.sourceTag = sourceTag;
        this.recyclerView = recyclerView;
    }

    /**
     * The type Audio book view holder.
     */
    static class AudioBookViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView introView;
        private TextView authorView;
        private TextView anchorView;
        private TextView playCountView;
        private ImageView coverView;
        private TextView statusView;
        private BookLabelView labelView;

        /**
         * Instantiates a new Audio book view holder.
         *
         * @param itemView the item view
         */
        public AudioBookViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_book_name);
            introView = (TextView) itemView.findViewById(R.id.tv_book_introduction);
            authorView = (TextView) itemView.findViewById(R.id.tv_book_author);
            anchorView = (TextView) itemView.findViewById(R.id.tv_book_anchor);
            playCountView = (TextView) itemView.findViewById(R.id.tv_book_view_counts);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            statusView = (TextView) itemView.findViewById(R.id.tv_book_status_and_chapter);
            labelView = itemView.findViewById(R.id.label_view);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public AudioBookViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_audiobook_classification, parent, false);
        AudioBookViewHolder audioBookViewHolder = new AudioBookViewHolder(view);

        return audioBookViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((AudioBookViewHolder) holder, position);
    }

    /**
     * 绑定item，设置值
     */
    public void bindItem(@NonNull final AudioBookViewHolder holder, int position) {
        // Converts the page-local position to an index into the shared list; with pageSize 4 and
        // pageIndex 1, local position 2 reads books[6].
        position = position + pageIndex * pageSize;
        final AudioBookCommonBean book = books.get(position);
        if (book == null) return;
        holder.titleView.setText(book.title);
        holder.introView.setText(book.desc);
        holder.authorView.setText("作者：" + book.authorName);
        holder.anchorView.setText("主播：" + book.studio);
        // The status shows the updating label when updateStatus is 1 and the finished label for
        // any other value, followed by the total chapter count.
        holder.statusView.setText((book.updateStatus == 1 ? "更新中" : "完结") + " | 全" + book.articleTotal + "章节");
        holder.playCountView.setText(book.playCount + "次播放");
        // Only the first page loads covers on bind; later pages depend on activate() to fetch
        // their images once that page is made visible.
        if(pageIndex == 0){
            ImageLoaderUtils.loadTransformed(holder.coverView.getContext(), book.imgUrl, R.drawable.default_pic_180_240,
                    DensityUtil2.dp2px(5f),holder.coverView);
        }
        holder.labelView.setData(book.bookTypeInfo);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickFilter.isRapidClick()) {
                    return;
                }
                // A lesson with an id of zero or less opens nothing, but the click is still
                // reported below.
                if (book.lessonId > 0) {
                    ListenBookDetailActivity.launch(holder.itemView.getContext(), book.lessonId + "");
                }
                EventReporter.getInstance(holder.itemView.getContext()).saveModuleClickWithUser(
                        UserInfoUtil.getUid() + "", sourcePage, sourceModule, sourceId, "" + book.lessonId);
            }
        });
        //展示和页面PV打点
        EventReporter.getInstance(holder.itemView.getContext()).saveModuleShowAndPageView(
                sourcePage, sourceModule, sourceId, "" + book.lessonId, "2");
    }

    @Override
    public int getItemCount() {
        // A full page returns pageSize and the last page returns the remainder. With 10 books and
        // pageSize 4, page 1 has 10 > 8, so 4 items; page 2 has 10 > 12 false, so 10 - 8 = 2.
        return books.size() > (pageIndex + 1) * pageSize ? pageSize : (books.size() - pageIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // Returns the global list index, the same index bindItem reads.
        return position + pageIndex * pageSize;
    }

    @Override
    public void activate() {
        if (imagesLoaded) return;

        int visibleChildCount = getItemCount();
        // Holders that are not currently laid out come back null from
        // findViewHolderForAdapterPosition and are skipped; the flag is still set after the loop.
        for (int i = 0; i < visibleChildCount; ++i) {
            AudioBookCommonBean item = books.get(pageIndex * pageSize + i);
            AudioBookViewHolder holder = (AudioBookViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder == null) continue;
            ImageLoaderUtils.loadTransformed(holder.coverView.getContext(),item.imgUrl, R.drawable.default_pic_180_240,
                    DensityUtil2.dp2px(5f),holder.coverView);
        }
        imagesLoaded = true;
    }

    @Override
    public void deactivate() {
        if (!imagesLoaded) return;

        int visibleChildCount = getItemCount();
        for (int i = 0; i < visibleChildCount; ++i) {
            AudioBookViewHolder holder = (AudioBookViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder == null) continue;
            // Cancels any Glide request on the cover and clears its image, so the bitmap is
            // released while the page is hidden.
            Glide.with(holder.coverView.getContext()).clear(holder.coverView);
        }

        imagesLoaded = false;
    }

}
