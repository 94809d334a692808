/*
 * Holder that passes a ten-book block to TendayBookView, skipping blocks that have no books and
 * layouts without that view.
 */
package com.alvalia.kt.ktandroid.aui.HomeBolck;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo;
import com.alvalia.kt.ktandroid.widget.homepage.TendayBookView;

public class TenBookHolder extends RecyclerView.ViewHolder {
    TendayBookView tenDayView;

    public TenBookHolder(View view) {
        super(view);
        tenDayView = (TendayBookView) view.findViewById(R.id.tenday_read_detail_view);
    }

    /**
     * Not a HomeBaseHolder, so callers bind it through this method. The title argument is passed
     * to the view twice, and the block id is converted to text.
     */
    public void bindData(Context context, NewHomeInfo newHomeInfo, String title, String source) {
        if (newHomeInfo == null || newHomeInfo.tenBookList == null || newHomeInfo.tenBookList.size() < 1 || tenDayView == null) {
            return;
        }
        tenDayView.setTendayReadData(newHomeInfo,title, ""+ newHomeInfo.blockId, title);
    }
}
