/*
 * Common holder type for download rows; it only passes the row view up to RecyclerView.ViewHolder.
 */
package com.alvalia.kt.ktandroid.aui.download.dialogadapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseDownloadViewHolder extends RecyclerView.ViewHolder {

   public BaseDownloadViewHolder(@NonNull View itemView) {
      super(itemView);
   }


}
