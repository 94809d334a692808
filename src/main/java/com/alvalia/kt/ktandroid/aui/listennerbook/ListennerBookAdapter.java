/*
 * Supplies a RecyclerView with a fixed number of rows, each inflated from the list-item layout
 * through the application context and wrapped in a holder that keeps only the item view; binding
 * leaves each row as inflated.
 */
package com.alvalia.kt.ktandroid.aui.listennerbook;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;

public class ListennerBookAdapter extends RecyclerView.Adapter {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView=View.inflate(BaseApplication.mAppContext, R.layout.item_listennerbook,null);
        return new ListennerBookViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Fixed count: the list always holds 18 rows.
        return 18;
    }

    class ListennerBookViewHolder extends RecyclerView.ViewHolder{

        public ListennerBookViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
