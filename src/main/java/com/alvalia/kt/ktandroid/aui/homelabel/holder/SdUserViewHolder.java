/*
 * Shows a titled horizontal row of accounts from a home block. The constructor sets a horizontal
 * layout manager and turns off focus in touch mode for the row. Each bind sets the title, adds a
 * spacing decoration on the first bind only, and installs a new adapter filled with the account
 * list, block id, page name and title.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.homecourse.adapter.SquarePublicAccountAdapter;
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo;
import com.alvalia.kt.ktandroid.widget.HVItemDecoration;
import com.alvalia.kt.ktandroid.widget.TextMedium;
import com.alvalia.kt.util.util.DisplayUtil;

public class SdUserViewHolder extends RecyclerView.ViewHolder {

    TextMedium titleView;

    RecyclerView accountList;

    /**
     * Created on the first bind and then reused; it is null until then.
     */
    HVItemDecoration itemDecoration;

    public SdUserViewHolder(View itemView) {
        super(itemView);
        titleView = (TextMedium) itemView.findViewById(R.id.tv_title);
        accountList = (RecyclerView) itemView.findViewById(R.id.rv_account);

        accountList.setLayoutManager(new LinearLayoutManager(BaseApplication.mAppContext, RecyclerView.HORIZONTAL, false));
        accountList.setFocusableInTouchMode(false);
        accountList.requestFocus();
    }

    public void bind(Context context, NewHomeInfo homeInfo, String pageName) {
        titleView.setFakeBoldTextStr(homeInfo.title);

        SquarePublicAccountAdapter publicAccountAdapter = new SquarePublicAccountAdapter(context);
        // Keeping the decoration in a field means a recycled holder adds the spacing once rather
        // than once per bind.
        if (itemDecoration == null) {
            itemDecoration = new HVItemDecoration(0, 0, DisplayUtil.dpToPx(0.0F), DisplayUtil.dpToPx(16.0F), DisplayUtil.dpToPx(12.0F), DisplayUtil.dpToPx(16.0F));
            accountList.addItemDecoration(itemDecoration);
        }
        // The block id becomes text by string concatenation, and the fourth argument is fixed at
        // "0".
        publicAccountAdapter.setAccounts(homeInfo.sdUserList, homeInfo.blockId + "", pageName, "0", homeInfo.title);
        // The adapter is attached after setAccounts, so it already holds its data when it is set.
        accountList.setAdapter(publicAccountAdapter);
    }

}
