/*
 * Adapter for one page of a shared book list laid out three to a row, where playMode switches rows
 * between audiobook and e-book behaviour. Binding sizes the item, reads the book at pageIndex *
 * pageSize + position, and fills cover, title, a count labelled as plays or reads, a premium or
 * free flag and an audio tag shown only in play mode. A tap, unless throttled, always records an
 * item-click trace. When lessonId is positive, it also opens the audiobook or e-book detail screen
 * according to playMode, records a channel-click trace and saves the parent channel.
 */
package com.alvalia.kt.ktandroid.aui.classification.adapter;

import android.content.Context;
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
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.newaudiobook.NewAudioBookDetailActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.newhome.AudioBookInfoBean;
import com.alvalia.kt.ktandroid.widget.eventtrace.ChannelRateUtil;
import com.alvalia.kt.util.util.DisplayUtil;
import com.alvalia.kt.util.util.SizeUtils;

import java.util.List;

public class ClassificationTodayListeningBookAdapter extends RecyclerView.Adapter<ClassificationTodayListeningBookAdapter.TodayListeningBookViewHolder> {
    private List<AudioBookInfoBean> bookList;
    private Context context;

    /**
     * Starts in play mode; it is read at bind time for labels and the tag, and again at tap time
     * to pick the target screen.
     */
    private boolean playMode = true;

    private int pageSize;
    private int pageIndex;

    private String sourcePage;
    // 以下用于埋点
    private String channelType;
    private String moduleName;
    private String traceExtra;

    public ClassificationTodayListeningBookAdapter(Context context, List<AudioBookInfoBean> bookList, int pageSize, int pageIndex, String sourcePage,
                                                   String channelType, String moduleName, String traceExtra) {
        this.context = context;
        this.bookList = bookList;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.sourcePage = sourcePage;
        this.channelType = channelType;
        this.moduleName = moduleName;
        this.traceExtra = traceExtra;
    }

    /**
     * Does not notify the adapter, so rows already bound keep their old labels until rebound,
     * though their taps read the new value.
     */
    public void setPlayMode(boolean playMode) {
        this.playMode = playMode;
    }

    @NonNull
    @Override
    public TodayListeningBookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_today_listening_book_classification, parent, false);
        return new TodayListeningBookViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull TodayListeningBookViewHolder holder, int position) {
        // Runs on every bind, so recycled holders always get the computed width.
        setItemWidth(holder.itemView);
        // For example, pageSize 3, pageIndex 2 and position 1 give itemIndex 7.
        final int itemIndex = position + pageIndex * pageSize;
        final AudioBookInfoBean book = bookList.get(itemIndex);

        ImageLoader.loadRoundedImage(context, book.imgUrl, R.drawable.default_pic_180_240, SizeUtils.dp2px(5f), holder.coverIv);
        holder.introTv.setText(book.title);
        // playCount 120 shows as "120次播放" in play mode and "120阅读" otherwise.
        holder.viewCountTv.setText(book.playCount + (playMode ? "次播放" : "阅读"));
        holder.flagTv.setText(book.price > 0 ? "精品" : "免费");

        // GONE rather than INVISIBLE, so outside play mode the tag takes no space.
        holder.tagIv.setVisibility(playMode ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (ClickThrottle.isFastClick()) {
                return;
            }
            //添加埋点
            TraceRecorder.getInstance(context).onItemClick(String.valueOf(UserInfoUtil.getUserId()), itemIndex, book.title, sourcePage);
            // Here the channel trace and parent channel are recorded only for a positive lessonId,
            // while the item-click trace above is sent for every unthrottled tap.
            if (book.lessonId > 0) {
                if (playMode) {
                    NewAudioBookDetailActivity.start(context, book.lessonId + "");
                } else {
                    EBookDetailActivity.launch(context, "" + book.lessonId);
                }
                TraceRecorder.getInstance(holder.itemView.getContext()).onChannelClick(
                        String.valueOf(UserInfoUtil.getUserId()), channelType,
                        moduleName, sourcePage, itemIndex, traceExtra
                );
                if (channelType.equals("home")) {
                    ChannelRateUtil.saveParentChannel("1"+"");
                } else {
                    ChannelRateUtil.saveParentChannel("7"+"");
                }
            }
        });
    }

    // 每行三个条目，宽度按屏幕宽度均分
    private void setItemWidth(View itemView) {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // 100dp is taken off the screen width before dividing, and integer division drops the
        // remainder; for example, a 1080px screen at 3px per dp gives (1080 - 210 - 90) / 3 =
        // 260px.
        layoutParams.width = (DisplayUtil.getScreenWidth() - SizeUtils.dp2px(70f) - SizeUtils.dp2px(30f)) / 3;
        itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        // A full page reports pageSize and the last page the remainder; for example, 7 books with
        // pageSize 3 give 3, 3 and 1 for pages 0, 1 and 2.
        return bookList.size() > (pageIndex + 1) * pageSize ? pageSize : bookList.size() - pageIndex * pageSize;
    }

    @Override
    public long getItemId(int position) {
        // Id is the absolute list index, matching itemIndex in onBindViewHolder.
        return position + pageIndex * pageSize;
    }

    /**
     * Child views are looked up once per holder so binding only sets content.
     */
    static class TodayListeningBookViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverIv;
        private ImageView tagIv;
        private TextView flagTv;
        private TextView viewCountTv;
        private TextView introTv;


        public TodayListeningBookViewHolder(View view) {
            super(view);
            coverIv = (ImageView) view.findViewById(R.id.iv_cover);
            tagIv = (ImageView) view.findViewById(R.id.iv_audiobook_tag);
            flagTv = (TextView) view.findViewById(R.id.tv_book_flag);
            viewCountTv = (TextView) view.findViewById(R.id.tv_view_counts);
            introTv = (TextView) view.findViewById(R.id.tv_book_introduction);
        }
    }
}
