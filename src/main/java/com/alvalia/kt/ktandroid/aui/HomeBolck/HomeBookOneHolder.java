/*
 * Turns a home-page block's audioBookList into a three-column vertical grid. Each time
 * bindNewHomeInfo runs, it attaches a new HomeBookOneAdapter, GridLayoutManager and
 * HVItemDecoration. The decoration is kept in a field so that a rebind can remove the old one
 * first.
 */
package com.alvalia.kt.ktandroid.aui.HomeBolck;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo;
import com.alvalia.kt.ktandroid.widget.HVItemDecoration;
import com.alvalia.kt.util.util.DensityUtil2;

public class HomeBookOneHolder extends HomeBaseHolder {
    private RecyclerView recyclerView;
    private HVItemDecoration decoration;


    @Override
    public void bindNewHomeInfo(Context context, NewHomeInfo newHomeInfo, String pageName) {
        super.bindNewHomeInfo(context, newHomeInfo, pageName);
        // A null audioBookList returns after the base bind and leaves the grid as it was.
        if (newHomeInfo.audioBookList == null) {
            return;
        }
        HomeBookOneAdapter bookAdapter = new HomeBookOneAdapter(context);
        bookAdapter.setData(newHomeInfo.audioBookList);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // The decoration is replaced on every bind, so it always uses the size of the current
        // audioBookList.
        if (decoration != null) {
            recyclerView.removeItemDecoration(decoration);
        }
        // The decoration gets the full list size as its item count, and its column count of 3
        // matches the layout manager's span count.
        decoration = new HVItemDecoration(true, 3, newHomeInfo.audioBookList.size(), DensityUtil2.dp2px(35.0F), DensityUtil2.dp2px(21.0F), DensityUtil2.dp2px(16.0F), DensityUtil2.dp2px(16.0F), DensityUtil2.dp2px(0.0F), DensityUtil2.dp2px(0.0F));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(bookAdapter);

    }

    public HomeBookOneHolder(@NonNull View itemView) {
        super(itemView);
        // The nested RecyclerView is looked up once here and reused by every bind.
        recyclerView = itemView.findViewById(R.id.view_recycle);
    }
}
