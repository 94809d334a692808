/*
 * Shows the book list from the rules response. setItems replaces the whole backing list and
 * redraws it. Each row is inflated from item_member_punch_book and bound by PunchBookHolder with
 * its position and book. The click listener given to the constructor is passed to every holder.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch.rules.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.memberpunch.rules.holder.PunchBookHolder;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchRulesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡规则页中需购买的书
 */
public class PunchBookAdapter extends RecyclerView.Adapter<PunchBookHolder> {

    public interface OnClickListener {
        void onItemClick(int position, MemberPunchRulesBean.ContentBookListBean item);
    }

    /**
     * Holds its own copy: setItems copies the elements, so later changes to the caller's list show
     * only after the next setItems.
     */
    private final List<MemberPunchRulesBean.ContentBookListBean> items = new ArrayList<>();
    private final OnClickListener onClickListener;

    public PunchBookAdapter(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * A null list clears the rows; every row is redrawn because no finer change is tracked.
     */
    public void setItems(List<MemberPunchRulesBean.ContentBookListBean> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PunchBookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PunchBookHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_member_punch_book, parent, false), onClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull PunchBookHolder holder, int position) {
        // position always lies within items, because getItemCount reports its size.
        holder.bindTo(position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
