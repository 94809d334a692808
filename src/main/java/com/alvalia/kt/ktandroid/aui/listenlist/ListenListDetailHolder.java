/*
 * Holds the views of one list row and fills them from a playlist entry. The row shows its 1-based
 * number, or, for the selected entry, a play icon and a highlighted title.
 */
package com.alvalia.kt.ktandroid.aui.listenlist;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.listenlist.ListenListDetailBean;
import com.alvalia.kt.util.util.TimeFormatUtil;

public class ListenListDetailHolder extends RecyclerView.ViewHolder {

    public TextView indexView;
    public TextView titleView;
    public TextView listenCountView;
    public TextView listenTimeView;
    private ImageView playIcon;


    public ListenListDetailHolder(View itemView) {
        super(itemView);
        indexView = itemView.findViewById(R.id.tv_index);
        titleView = itemView.findViewById(R.id.tv_title);
        listenCountView = itemView.findViewById(R.id.tv_listen_count);
        listenTimeView = itemView.findViewById(R.id.tv_listen_time);
        playIcon = itemView.findViewById(R.id.iv_player);
    }

    public void bind(ListenListDetailBean.PlaylistInfosBean data) {
        // The number comes from the layout position, so position 0 shows "1".
        indexView.setText("" + (getLayoutPosition() + 1));
        listenCountView.setText(data.getPlayCount());
        titleView.setText(data.getProductName());
        // The entry's duration is turned into display text by TimeFormatUtil.formatDuration.
        listenTimeView.setText(TimeFormatUtil.formatDuration(data.getDuration()));
        // Both branches set every visibility and the title colour, so a recycled row never keeps
        // the look of its previous entry.
        if (data.isSelect()) {
            indexView.setVisibility(View.GONE);
            playIcon.setVisibility(View.VISIBLE);
            titleView.setTextColor(Color.parseColor("#5F94EC"));
        } else {
            playIcon.setVisibility(View.GONE);
            indexView.setVisibility(View.VISIBLE);
            titleView.setTextColor(Color.parseColor("#000000"));
        }


    }
}
