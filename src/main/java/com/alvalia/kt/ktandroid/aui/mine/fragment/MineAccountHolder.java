/*
 * Holds the account block row of the personal-center list and passes the whole item to
 * MyAccountView. A null item is skipped, so the view keeps whatever it last showed.
 */
package com.alvalia.kt.ktandroid.aui.mine.fragment;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.my.newmine.MineChoseItemInfo;
import com.alvalia.kt.ktandroid.widget.mine.MyAccountView;

public class MineAccountHolder extends RecyclerView.ViewHolder {

    MyAccountView accountView;
    public MineAccountHolder(View itemView) {
        super(itemView);
        accountView = itemView.findViewById(R.id.my_account_view);
    }

    public void bindData(Context context, MineChoseItemInfo data) {
        if (data == null) {
            return;
        }
        accountView.setDataAndShow(data);
    }
}
