/*
 * A grid adapter for audiobook cards: each cell shows a cover image, a play count and a title, and
 * tapping it opens the listen-book detail page with the book's lessonId as a string. Cells are
 * recycled, and their child views are cached in a ViewHolder stored as the view's tag. The list is
 * kept as passed in, so later changes to it show up on the next refresh.
 */
package com.alvalia.kt.ktandroid.aui.square.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.task.newhome.AudioBookInfoBean;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.List;

/**
 * 精选中有声书翻页的一页（最多六本）：封面、播放量和书名，点击打开听书详情。
 */
public class AudioBookGridAdapter extends BaseAdapter {

    private List<AudioBookInfoBean> books;
    private Context context;

    public AudioBookGridAdapter(List<AudioBookInfoBean> books, Context context) {
        this.books = books;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid. getItem and getView index books directly, so they
        // depend on being asked only for positions below this count.
        return books == null ? 0 : books.size();
    }

    @Override
    public AudioBookInfoBean getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when there is no recycled view. Otherwise it reuses the holder from the
        // tag and skips the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_audiobook, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AudioBookInfoBean book = books.get(position);
        // Passes 5dp converted to pixels, together with a default drawable, to loadTransformed.
        ImageLoaderUtils.loadTransformed(context, book.imgUrl, R.drawable.default_pic_180_240,
                DensityUtil2.dp2px(5f), holder.coverView);
        holder.playCountView.setText(book.playCount);
        holder.titleView.setText(book.title);
        // The listener is replaced on every bind, so a recycled cell opens the book it shows now,
        // not the one bound before.
        convertView.setOnClickListener(v -> ListenBookDetailActivity.launch(context, String.valueOf(book.lessonId)));
        return convertView;
    }

    private static class ViewHolder {
        final ImageView coverView;
        final TextView playCountView;
        final TextView titleView;

        ViewHolder(View itemView) {
            coverView = itemView.findViewById(R.id.iv_cover);
            playCountView = itemView.findViewById(R.id.tv_view_counts);
            titleView = itemView.findViewById(R.id.tv_book_introduction);
        }
    }
}
