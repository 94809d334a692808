/*
 * Binds purchase records to rows inflated from item_purchase_history, one row per record, using a
 * single holder type. The list is set from outside through setRecords and kept by reference, so
 * the caller must notify the adapter after changing or replacing it.
 */
package com.alvalia.kt.ktandroid.aui.vip.purchaseHistoryPak.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.viptask.purchase.NewPurchaseHistoryResult;

import java.util.List;

public class PurchaseHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Null until setRecords runs. getItemCount would then throw a NullPointerException, so the
     * list must be set before the adapter is attached to a RecyclerView.
     */
    private List<NewPurchaseHistoryResult.DataBean.Information.RechargeRecord> records;

    public PurchaseHistoryAdapter(Context context) {
        this.context = context;
    }


    public void setRecords(List<NewPurchaseHistoryResult.DataBean.Information.RechargeRecord> records) {
        this.records = records;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_purchase_history, parent, false);
        return new NormalHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NormalHolder normalHolder = (NormalHolder)holder;
        // Concatenating with "" turns each field into text, and a null field shows as "null". The
        // indate view shows obtainWay, and the add-time view shows changeVipDuration.
        normalHolder.typeView.setText(records.get(position).vipType+"");
        normalHolder.addTimeView.setText(records.get(position).changeVipDuration+"");
        normalHolder.indateView.setText(records.get(position).obtainWay+"");
        normalHolder.timeView.setText(records.get(position).operateTime+"");
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public class NormalHolder extends RecyclerView.ViewHolder {

        public TextView typeView;
        public TextView addTimeView;
        public TextView indateView;
        public TextView timeView;

        public NormalHolder(View itemView) {
            super(itemView);
            typeView = (TextView)itemView.findViewById(R.id.tv_purchase_type);
            addTimeView = (TextView)itemView.findViewById(R.id.tv_purchase_add_time);
            indateView = (TextView)itemView.findViewById(R.id.tv_purchase_indate);
            // Views are looked up once per holder and reused on every bind.
            timeView = (TextView)itemView.findViewById(R.id.tv_purchase_time);
        }
    }
}
