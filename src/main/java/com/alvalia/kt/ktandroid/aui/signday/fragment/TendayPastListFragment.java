/*
 * Shows a list of past entries, taken from the "PAST_LIST" argument, in a vertical RecyclerView
 * backed by TendayPastListAdapter. onCreateView reads the argument, then initViews creates the
 * adapter and attaches it, and only after that does loadData hand the list to the adapter.
 * lazyLoad repeats the hand-off with the same list.
 */
package com.alvalia.kt.ktandroid.aui.signday.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.fragment.LazyFragment;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.signday.adapter.TendayPastListAdapter;
import com.alvalia.kt.ktandroid.task.tendaylist.TendayListBean;

import java.util.ArrayList;

/**
 * des： 过往打卡列表
 */
public class TendayPastListFragment extends LazyFragment {
    //==================== 控件 ====================
    private RecyclerView recyclerView;

    //==================== 变量 ====================
    private TendayPastListAdapter adapter;
    private ArrayList<TendayListBean> pastList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tenday_past_list, container, false);
        //==================== 初始化变量 ====================
        pastList = getArguments().getParcelableArrayList("PAST_LIST");
        //==================== 初始化控件 ====================
        initViews(view);
        //==================== 加载数据 ====================
        loadData();
        return view;
    }

    /**
     * Depends on initViews having created the adapter. Calling it earlier would dereference a null
     * adapter.
     */
    private void loadData() {
        adapter.setItems(pastList);
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        adapter = new TendayPastListAdapter(getActivity());

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Gives the adapter the same stored list again. No new data is fetched here.
     */
    @Override
    protected void lazyLoad() {
        loadData();
    }
}
