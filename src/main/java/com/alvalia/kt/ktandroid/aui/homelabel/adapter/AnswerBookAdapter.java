/*
 * Feeds a RecyclerView with book cards. updateBooks replaces the list from an AnswerBookBean and
 * records whether prices show. Each bound card gets a title, a rounded cover and an audio tag,
 * plus a price label and flag when prices are on. The priceVisible flag is set only by updateBooks
 * and is read both while binding and inside each click listener, so a refresh takes effect on the
 * next bind or click. Clicks are throttled, recorded with TraceRecorder and routed to a detail
 * screen chosen by lessonType.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.adapter;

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

import com.alvalia.ds.sdtrace.recorder.TraceRecorder;
import com.alvalia.kt.ktandroid.music.d.ClickThrottle;
import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.newaudiobook.NewAudioBookDetailActivity;
import com.alvalia.kt.ktandroid.task.homelabel.AnswerBookBean;
import com.alvalia.kt.ktandroid.task.homelabel.AnswerBookListBean;
import com.alvalia.kt.ktandroid.widget.eventtrace.ChannelRateUtil;

import java.util.ArrayList;

public class AnswerBookAdapter extends RecyclerView.Adapter {

    /**
     * Backing list, cleared and refilled in place by updateBooks; its size is the item count and
     * adapter positions index straight into it.
     */
    ArrayList<AnswerBookListBean> books = new ArrayList<>();
    private boolean priceVisible;

    private Context context;
    public AnswerBookAdapter(Context context) {
        this.context = context;
    }

    private String pendingText = "";
    /**
     * Clear then addAll keeps the same list object. priceVisible is the inverse of
     * restrictionStatus, so restricted data hides every price label. A null bookList makes addAll
     * throw after the list is already cleared.
     */
    public void updateBooks(AnswerBookBean books) {
        this.books.clear();
        this.priceVisible = !books.restrictionStatus;
        this.books.addAll(books.bookList);
        // Full refresh, since every row may have changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateHolder returns a BookViewHolder for every viewType.
        bindHolder(((BookViewHolder) holder), position);
    }


    @NonNull
    public BookViewHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
        // parent supplies layout params, but attachToRoot is false because RecyclerView attaches
        // the row itself.
        return new BookViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_answer_book,parent,false));
    }

    public void bindHolder(@NonNull BookViewHolder holder, int position) {
        AnswerBookListBean book = books.get(position);
        holder.titleText.setText(book.title);
        //有声书标识显示
        holder.audioTag.setVisibility(book.lessonType == 3 ? View.VISIBLE : View.GONE);
        ImageLoader.loadRoundedImage(context,book.img,R.drawable.default_pic_180_240,10,holder.coverImage);
        //课程价格标识显示
        if(priceVisible) {
            holder.priceText.setVisibility(View.VISIBLE);
            // Owned wins over price. Otherwise a price string of exactly "0" reads as free, and
            // any other price gets the yuan sign. For example, isBuy false and price "29.9" gives
            // "￥29.9" in color_f4a622 with the flag shown, while price "0" gives the free text
            // with the flag hidden.
            holder.priceText.setText(book.isBuy ? "已拥有" : "0".equals(book.price) ? "免费" : "￥"+book.price);
            holder.priceText.setTextColor(context.getResources().getColor(book.isBuy ?
                    R.color.color_8da5fe : R.color.color_f4a622));
            holder.priceFlag.setVisibility(book.isBuy ? View.GONE : "0".equals(book.price) ? View.GONE : View.VISIBLE);
            ChannelRateUtil.saveParentChannel("11");

        } else {
            // Both views are hidden explicitly because a recycled holder may still show a price
            // from an earlier bind.
            holder.priceText.setVisibility(View.GONE);
            holder.priceFlag.setVisibility(View.GONE);
        }

        // A new listener is set on each bind and captures this position's book, so a recycled
        // holder opens its current item.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickThrottle.isFastClick()) {
                    return;
                }

                // The last recordEvent argument depends on priceVisible as it stands at click
                // time.
                if(priceVisible){
                    TraceRecorder.getInstance(context).recordEvent("1",book.lessonId + "","0","3");
                }else {
                    TraceRecorder.getInstance(context).recordEvent("1",book.lessonId + "","0","1");
                }

                // Only lessonType 1, 3 and 4 open a screen; any other value still records the
                // event but navigates nowhere. The id is passed as a string.
                switch (book.lessonType) {
                    //课程
                    case 1:
                        CourseDetailActivity.launch(context, book.lessonId + "");
                        break;
                    //有声书
                    case 3:
                        NewAudioBookDetailActivity.start(context,book.lessonId+"");
                        break;
                    //电子书
                    case 4:
                        EBookDetailActivity.launch(context, book.lessonId+"");
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    /**
     * Inner, non-static class, so each holder keeps a reference to its adapter; child views are
     * looked up once per inflated row.
     */
    class BookViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout contentLayout;
        public RelativeLayout coverLayout;
        public ImageView coverImage;//课程图片
        public ImageView audioTag;//有声书标识
        public ImageView priceFlag;//价格标识
        public TextView priceText;//价格标识文字
        public TextView titleText; //课程名称

        public BookViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.ll_content);
            coverImage = itemView.findViewById(R.id.iv_cover);
            audioTag = itemView.findViewById(R.id.iv_audiobook_tag);
            priceFlag = itemView.findViewById(R.id.tv_activity_price_flag);
            coverLayout = itemView.findViewById(R.id.rl_cover);
            titleText = itemView.findViewById(R.id.tv_book_title);
            priceText = itemView.findViewById(R.id.tv_book_price);
        }
    }
}
