/*
 * Adapter that shows one page of a shared book list; pageIndex and pageSize pick a window of
 * bookList, and each row position is offset into that window for binding, counting and ids. Each
 * row shows title, description, author, narrator, status with chapter count, play count, a rounded
 * cover and a premium or free flag. A tap, unless throttled, records an item-click trace and opens
 * the audiobook detail screen when the book has a positive lessonId. It then records a
 * channel-click trace and saves parent channel "1" for the home channel or "7" otherwise.
 */
package com.alvalia.kt.ktandroid.aui.classification.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.recorder.TraceRecorder;
import com.alvalia.kt.ktandroid.music.d.ClickThrottle;
import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.newaudiobook.NewAudioBookDetailActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.newhome.AudioBookInfoBean;
import com.alvalia.kt.ktandroid.widget.eventtrace.ChannelRateUtil;
import com.alvalia.kt.util.util.SizeUtils;

import java.util.List;

/**
 * @描述: 成长书库
 */

public class ClassificationGrowUpLibraryAdapter extends RecyclerView.Adapter<ClassificationGrowUpLibraryAdapter.GrowUpLibraryViewHolder> {

    /**
     * Whole list across all pages, not just this page; the adapter only reads it.
     */
    private List<AudioBookInfoBean> bookList;

    /**
     * Rows per page; also the most rows this adapter ever reports.
     */
    private int pageSize;
    private int pageIndex;

    /**
     * Sent with both the item-click and the channel-click trace.
     */
    private String sourcePage;
    // 以下用于埋点
    private String channelType;
    private String moduleName;
    private String traceExtra;

    public ClassificationGrowUpLibraryAdapter(List<AudioBookInfoBean> bookList, int pageSize, int pageIndex, String sourcePage,
                                              String channelType, String moduleName, String traceExtra) {
        this.bookList = bookList;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.sourcePage = sourcePage;
        this.channelType = channelType;
        this.moduleName = moduleName;
        this.traceExtra = traceExtra;
    }

    @NonNull
    @Override
    public GrowUpLibraryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grow_up_library_classification, parent, false);
        return new GrowUpLibraryViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull GrowUpLibraryViewHolder holder, int position) {
        // Absolute index into bookList. For example, with pageSize 6, pageIndex 2 and position 1,
        // itemIndex is 13. The same itemIndex is sent to both trace calls.
        final int itemIndex = position + pageIndex * pageSize;
        AudioBookInfoBean book = bookList.get(itemIndex);

        holder.titleTv.setText(book.title);
        holder.introTv.setText(book.desc);
        holder.authorTv.setText("作者：" + book.author);
        holder.anchorTv.setText("主播：" + book.studio);
        // updateStatus 1 reads as ongoing and any other value as finished; for example
        // updateStatus 1 with articleTotal 30 gives "更新中 | 全30章节".
        holder.statusTv.setText((book.updateStatus == 1 ? "更新中" : "完结")
                + " | 全" + book.articleTotal + "章节");
        holder.viewCountTv.setText(book.playCount + "次播放");
        ImageLoader.loadRoundedImage(holder.coverIv.getContext(), book.imgUrl, R.drawable.default_pic_180_240, SizeUtils.dp2px(5f), holder.coverIv);
        // Only a positive price is marked premium; zero or negative shows as free.
        if (book.price > 0) {
            holder.flagTv.setText("精品");
        } else {
            holder.flagTv.setText("免费");
        }
        // 详情页跳转
        holder.itemView.setOnClickListener(v -> {
            // A throttled tap returns before any trace or navigation.
            if (ClickThrottle.isFastClick()) {
                return;
            }
            //添加埋点
            TraceRecorder.getInstance(holder.itemView.getContext()).onItemClick(String.valueOf(UserInfoUtil.getUserId()), itemIndex, book.title, sourcePage);
            // A book without a positive lessonId opens nothing, yet both traces and the parent
            // channel are still recorded.
            if (book.lessonId > 0) {
                NewAudioBookDetailActivity.start(holder.itemView.getContext(), book.lessonId + "");
            }
            //点击事件触发
            TraceRecorder.getInstance(holder.itemView.getContext()).onChannelClick(
                    String.valueOf(UserInfoUtil.getUserId()), channelType,
                    moduleName, sourcePage, itemIndex, traceExtra
            );
            // Any channelType other than exactly "home" saves "7".
            if (channelType.equals("home")) {
                ChannelRateUtil.saveParentChannel("1"+"");
            } else {
                ChannelRateUtil.saveParentChannel("7"+"");
            }
        });
    }

    @Override
    public int getItemCount() {
        Log.e("ClassificationGrowUpLib", "list.seze" + bookList.size());
        // Full pages report pageSize and the last page reports what is left. For example, with 14
        // books and pageSize 6, pageIndex 1 gives 6 (14 > 12) and pageIndex 2 gives 14 - 12 = 2.
        // The log line runs on every count query.
        return bookList.size() > (pageIndex + 1) * pageSize ? pageSize : bookList.size() - pageIndex * pageSize;
    }

    @Override
    public long getItemId(int position) {
        // Id is the absolute list index, the same value as itemIndex in onBindViewHolder.
        return position + pageIndex * pageSize;
    }

    /**
     * Looks up each child view once when the holder is created, so binding only sets content.
     */
    static class GrowUpLibraryViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;
        private TextView introTv;
        private TextView authorTv;
        private TextView anchorTv;
        private TextView viewCountTv;
        private ImageView coverIv;
        private TextView statusTv;
        private TextView flagTv;

        public GrowUpLibraryViewHolder(View view) {
            super(view);
            titleTv = (TextView) view.findViewById(R.id.tv_title);
            introTv = (TextView) view.findViewById(R.id.tv_book_introduction);
            authorTv = (TextView) view.findViewById(R.id.tv_book_author);
            anchorTv = (TextView) view.findViewById(R.id.tv_book_anchor);
            viewCountTv = (TextView) view.findViewById(R.id.tv_book_view_counts);
            coverIv = (ImageView) view.findViewById(R.id.iv_cover);
            statusTv = (TextView) view.findViewById(R.id.tv_book_status_and_chapter);
            flagTv = (TextView) view.findViewById(R.id.tv_book_flag);
        }


    }

}
