/*
 * Wraps a horizontal RecyclerView inflated from a layout and fills it with sign-day models through
 * a TenDaysProgressAdapter. Each setData call builds a fresh adapter and routes its day clicks to
 * the listener held in this view. That listener is read at click time, so it can be set before or
 * after setData. The RecyclerView is looked up once during construction; if the layout lacks that
 * id, setData does nothing.
 */
package com.alvalia.kt.ktandroid.aui.signday;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.signday.model.SignDayModel;
import com.alvalia.kt.ktandroid.aui.signday.adapter.TenDaysProgressAdapter;

import java.util.ArrayList;

public class TenDaysProgressView  extends FrameLayout {

    private RecyclerView recyclerView;
    private TenDaysProgressAdapter adapter;
    /**
     * Read when a day is clicked, not when the adapter is built, so replacing it also takes effect
     * for the adapter already in place.
     */
    private OnItemClickListener itemClickListener;

    public TenDaysProgressView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TenDaysProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TenDaysProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TenDaysProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true the inflated views become children of this frame and the returned
        // view is this frame itself, so the lookup below searches those new children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_ten_days_progress_view, this, true);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_progress);
    }

    public void setData(ArrayList<SignDayModel> models) {
        bindData(models);
    }

    /**
     * Replaces any previous adapter on each call; a null list gives an adapter with zero items,
     * since the adapter treats a null list as empty.
     */
    private void bindData(ArrayList<SignDayModel> models) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new TenDaysProgressAdapter(getContext(), models);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TenDaysProgressAdapter.OnDayClickListener() {
            @Override
            public void onDayClick(int position, SignDayModel model) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, model);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SignDayModel model);
    }
}
