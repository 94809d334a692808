/*
 * Inflates the resources section and lays out its entries in a four-column grid backed by
 * MyContentItemAdapter.
 */
package com.alvalia.kt.ktandroid.widget.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.my.newmine.MineChoseItemInfo;

/**
 * 我的页-我的资源
 */
public class MyContentView extends RelativeLayout {
    private RecyclerView recyclerView;

    public MyContentView(@NonNull Context context) {
        super(context);
        initView();
    }

    public MyContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setDataAndShow(MineChoseItemInfo itemData) {
        // The grid layout manager is set on every call, even when the data is null.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is replaced only when a content list is present; otherwise any earlier
        // adapter stays, or none is set.
        if(itemData != null&&itemData.userContentList != null ){
            MyContentItemAdapter myContentItemAdapter = new MyContentItemAdapter(getContext(), itemData.userContentList);
            recyclerView.setAdapter(myContentItemAdapter);
        }
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_personal_center_my_resource, this, true);
        recyclerView = view.findViewById(R.id.recycler_view);
    }

}
