/*
 * Shows the course list from the rules response. setItems replaces the whole backing list and
 * redraws it. Each row is inflated from item_member_punch_course and bound by PunchCourseHolder
 * with its position and course. The constructor's click listener goes to every holder.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch.rules.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.memberpunch.rules.holder.PunchCourseHolder;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchRulesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡规则页中需购买的课程
 */
public class PunchCourseAdapter extends RecyclerView.Adapter<PunchCourseHolder> {

    public interface OnClickListener {
        void onItemClick(int position, MemberPunchRulesBean.ContentLessonListBean item);
    }

    /**
     * Holds its own copy: setItems copies the elements, so later changes to the caller's list show
     * only after the next setItems.
     */
    private final List<MemberPunchRulesBean.ContentLessonListBean> items = new ArrayList<>();
    private final OnClickListener onClickListener;

    public PunchCourseAdapter(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * A null list clears the rows; every row is redrawn because no finer change is tracked.
     */
    public void setItems(List<MemberPunchRulesBean.ContentLessonListBean> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PunchCourseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PunchCourseHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_member_punch_course, parent, false), onClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull PunchCourseHolder holder, int position) {
        // position always lies within items, because getItemCount reports its size.
        holder.bindTo(position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
