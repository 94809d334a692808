/*
 * Shows AudioBookCommonBean items as grid cells with a title, a cover and an optional type label,
 * and opens the listen-book detail screen for a tapped cell. The list arrives through setData and
 * is read directly on every bind and click. Until it is set, the adapter reports no items.
 * HomeBookOneHolder creates a new instance on each bind and passes it the block's audioBookList.
 */
package com.alvalia.kt.ktandroid.aui.HomeBolck;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.task.newhome.AudioBookCommonBean;
import com.alvalia.kt.ktandroid.widget.label.BookLabelView;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class HomeBookOneAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<ViewHolder> viewHolders = new ArrayList<>();
    /**
     * Same list instance that was passed to setData; its size is the item count.
     */
    private ArrayList<AudioBookCommonBean> audioBooks;
    private ArrayList<Animator> animators = new ArrayList<>();
    public HomeBookOneAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null root, so the XML root's layout_width and layout_height are not
        // applied at inflation.
        View view = View.inflate(context, R.layout.item_home_book_six, null);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolders.add(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null list means getItemCount is 0, so this only stops a bind that comes before
        // setData.
        if (audioBooks == null) {
            return;
        }
        ViewHolder bookHolder = (ViewHolder) holder;

        bookHolder.title.setText(audioBooks.get(position).title);
        // Uses ImageLoaderUtils with audio_vip_book_holder and a 5dp value converted to pixels;
        // unlike the lesson adapters, it passes no color argument.
        ImageLoaderUtils.loadTransformed(context, audioBooks.get(position).imgUrl, R.drawable.audio_vip_book_holder, DensityUtil2.dp2px(5.0F), bookHolder.cover);
        // A null bookTypeInfo hides the label on a reused holder.
        if (audioBooks.get(position).bookTypeInfo != null) {
            bookHolder.label.setVisibility(View.VISIBLE);
            bookHolder.label.setLabel(audioBooks.get(position).bookTypeInfo.bookVipTypeDesc, audioBooks.get(position).bookTypeInfo.bookTypeDesc);
        } else {
            bookHolder.label.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (audioBooks != null) {
            return audioBooks.size();
        }
        return 0;
    }

    /**
     * Replaces the reference without notifying observers; HomeBookOneHolder calls it before
     * setAdapter, so the first layout already sees the list.
     */
    public void setData(ArrayList<AudioBookCommonBean> audioBooks) {
        this.audioBooks = audioBooks;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView title;
        private BookLabelView label;
        private LinearLayout content;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_backgroud);
            title = itemView.findViewById(R.id.tv_tilte);
            label = itemView.findViewById(R.id.view_lable);
            content = itemView.findViewById(R.id.ll_content);
            // Only taps inside the ll_content container reach the click handler.
            content.setOnClickListener(view -> {
                onItemClick(view);
            });
        }

        @SensorsDataInstrumented
        private void onItemClick(View view) {
            // Always opens ListenBookDetailActivity for the item at the holder's layout position,
            // with lessonId turned into text. There is no type branching or module event, only the
            // auto-track call below.
            ListenBookDetailActivity.launch(context, audioBooks.get(getLayoutPosition()).lessonId + "");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }


    }

}
