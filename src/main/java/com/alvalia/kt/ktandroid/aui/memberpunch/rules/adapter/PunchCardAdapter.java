/*
 * Shows the membership-card list from the rules response. setItems replaces the whole backing list
 * and redraws it. Each row is inflated from item_member_punch_card and bound by PunchCardHolder,
 * which also receives the list size. The constructor's click listener goes to every holder.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch.rules.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.memberpunch.rules.holder.PunchCardHolder;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchRulesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡规则页中需购买的会员卡与服务（contentType 51 为会员服务）
 */
public class PunchCardAdapter extends RecyclerView.Adapter<PunchCardHolder> {

    public interface OnClickListener {
        void onItemClick(int position, MemberPunchRulesBean.ContentOtherListBean item);
    }

    /**
     * Holds its own copy: setItems copies the elements, so later changes to the caller's list show
     * only after the next setItems.
     */
    private final List<MemberPunchRulesBean.ContentOtherListBean> items = new ArrayList<>();
    private final OnClickListener onClickListener;

    public PunchCardAdapter(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * A null list clears the rows; every row is redrawn because no finer change is tracked.
     */
    public void setItems(List<MemberPunchRulesBean.ContentOtherListBean> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PunchCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PunchCardHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_member_punch_card, parent, false), onClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull PunchCardHolder holder, int position) {
        // Unlike the book and course adapters, this one also passes the total count, so a row's
        // place, such as index 2 of 3 being the last, can be worked out from it.
        holder.bindTo(position, items.get(position), items.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
