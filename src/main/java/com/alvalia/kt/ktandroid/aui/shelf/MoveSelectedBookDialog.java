/*
 * Shows a centered list dialog whose entries are built from fragment arguments: an optional extra
 * entry, then one entry per book list model. init reads the "isAdd" flag and the "bookList" list,
 * turns them into beans through buildItems and hands those to the adapter. Tapping an entry passes
 * its type and attached model to the listener, if one is set, and closes the dialog. The cancel
 * view only closes it.
 */
package com.alvalia.kt.ktandroid.aui.shelf;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alvalia.kt.corelibrary.widget.dialog.BaseFragmentDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.shelf.adapter.MoveSelectedBookDialogAdapter;
import com.alvalia.kt.ktandroid.aui.shelf.model.BookListSimpleModel;
import com.alvalia.kt.ktandroid.model.shelf.MoveSelectedBookDialogBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MoveSelectedBookDialog extends BaseFragmentDialog implements View.OnClickListener,
        com.chad.library.adapter.base.listener.OnItemClickListener {
    private RecyclerView recyclerView;
    private TextView cancelView;
    /**
     * Read from the "isAdd" argument in init; when true, buildItems puts a type 1 entry ahead of
     * the book lists.
     */
    public boolean addMode;
    private MoveSelectedBookDialogAdapter adapter;
    private List<BookListSimpleModel> bookList;
    private OnTargetSelectedListener targetListener;

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_move_selected_book;
    }

    @Override
    protected void init(Bundle savedInstanceState, View dialogContentView) {
        // Arguments must be supplied before the dialog is shown. addMode has to be read before
        // buildItems runs below, because it decides the first entry.
        addMode = getArguments().getBoolean("isAdd");
        // buildItems loops over this list with no null check, so the caller must pass it under
        // this key.
        bookList = getArguments().getParcelableArrayList("bookList");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_book_list_dialog);
        cancelView=(TextView) findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MoveSelectedBookDialogAdapter();
        recyclerView.setAdapter(adapter);
        // The adapter receives the built items only after both arguments are read.
        adapter.setList(buildItems());
        adapter.setOnItemClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected boolean cancelable() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The sizing runs in onStart, after the base class has made the dialog window. On a screen
        // 1080 pixels wide, the width becomes 864 and the height follows the content.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = (int) (dm.widthPixels * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);
    }

    /**
     * Order matters, because item positions map onto it. With addMode true and three book lists,
     * the result holds four beans, and positions 1 to 3 match bookList entries 0 to 2.
     */
    private List<MoveSelectedBookDialogBean> buildItems() {
        List<MoveSelectedBookDialogBean> result = new ArrayList<>();
        if (addMode) {
            MoveSelectedBookDialogBean recycler = new MoveSelectedBookDialogBean(1, "移出书单");
            result.add(recycler);
        }
        for (BookListSimpleModel bookListSimpleModel : bookList) {
            MoveSelectedBookDialogBean bookListItem = new MoveSelectedBookDialogBean();
            bookListItem.setBookListName(bookListSimpleModel.getTitle());
            // Type 2 marks a book list entry, and its model travels with it as the condition.
            bookListItem.setType(2);
            bookListItem.setCondition(bookListSimpleModel);
            result.add(bookListItem);
        }
        return result;
    }


    public interface OnTargetSelectedListener {
        void onTargetSelected(int type, BookListSimpleModel condition);
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The position indexes the list built by buildItems, so in add mode position 0 is the
        // type 1 entry.
        MoveSelectedBookDialogBean item = adapter.getData().get(position);
        int type = item.getType();
        // The listener is told only if one is set, but the dialog is dismissed either way.
        if (targetListener != null) {
            targetListener.onTargetSelected(type, item.getCondition());
        }
        dismiss();
    }
}
