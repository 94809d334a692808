/*
 * Shows a picker dialog. The first row is always "新建书单" (new list), an optional "移出书单" (remove
 * from list) row follows, then one row for each book list read from the local store; the tapped
 * row is reported to a listener. newInstance stores the mode flag in the fragment arguments. init
 * reads the flag back, builds the rows once through buildListItems and binds them to
 * MoveSelectedBookDialogAdapter. A row tap passes the row's type code and its bean to
 * BookListChosenListener and then dismisses. The cancel text only dismisses, and onStart sizes the
 * window to 80% of the screen width, centred.
 */
package com.alvalia.kt.ktandroid.aui.bookshelf.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvalia.kt.corelibrary.widget.dialog.BaseFragmentDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.bookshelf.entity.BookShelfItem;
import com.alvalia.kt.ktandroid.aui.bookshelf.service.BookShelfDaoService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 用以显示 新建/移出 操作，以及已有书单
 *
 * 只用于本地操作，不用于服务器交互
 */
public class MoveSelectedBookDialog extends BaseFragmentDialog implements
        View.OnClickListener, OnItemClickListener {

    private RecyclerView recyclerView;
    private TextView cancelButton;
    private MoveSelectedBookDialogAdapter adapter;
    private BookListChosenListener listener;

    /**
     * Created in init each time the view is set up. In this class, only buildListItems reads it.
     */
    public BookShelfDaoService bookListStore;

    /**
     * Copied from the "isAdd" argument in init. When true, the type-1 "移出书单" row is added right
     * after "新建书单".
     */
    public boolean addMode;

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_move_selected_book;
    }

    /**
     * The flag goes into the arguments Bundle rather than a field, so init must read it back
     * through getArguments.
     */
    public static MoveSelectedBookDialog newInstance(boolean isBookListMode) {
        MoveSelectedBookDialog moveSelectedBookDialog = new MoveSelectedBookDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAdd", isBookListMode);
        moveSelectedBookDialog.setArguments(bundle);
        return moveSelectedBookDialog;
    }

    /**
     * Optional. With no listener, a row tap still dismisses the dialog but reports nothing.
     */
    public void setListener(BookListChosenListener listener) {
        this.listener = listener;
    }

    @Override
    protected void init(Bundle savedInstanceState, View rootView) {
        bookListStore = new BookShelfDaoService();

        // Assumes the dialog was created through newInstance, because getArguments() is
        // dereferenced without a null check.
        addMode = getArguments().getBoolean("isAdd");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_book_list_dialog);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MoveSelectedBookDialogAdapter();
        recyclerView.setAdapter(adapter);
        // Rows are built once here. Book lists added while the dialog is open do not appear until
        // init runs again.
        adapter.setList(buildListItems());
        adapter.setOnItemClickListener(this);
    }

    /**
     * 创建recycler所需的数据
     */
    private List<BookListItem> buildListItems() {
        // The result is iterated directly, so the store must return a list. An empty list leaves
        // only the fixed rows.
        List<BookShelfItem> beanList = bookListStore.queryBookLists();
        List<BookListItem> data = new ArrayList<>();
        // Fixed rows come first. With addMode true and two stored lists A and B, the order is 0
        // (new), 1 (remove), A (2), B (2), and onItemClick indexes this order by position.
        data.add(new BookListItem(0, "新建书单"));
        if (addMode) {
            data.add(new BookListItem(1, "移出书单"));
        }
        for (BookShelfItem bean : beanList) {
            BookListItem bookListItem = new BookListItem();
            bookListItem.setName(bean.getTitle());
            // Only type-2 rows get a bean, so rows 0 and 1 report a null bean to the listener.
            bookListItem.setType(2);
            bookListItem.setBean(bean);
            data.add(bookListItem);
        }
        return data;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Cancel dismisses without calling the listener. The click is tracked after the dismiss.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onStart() {
        super.onStart();
        //调整dialog 宽高  宽：屏幕的0.8  高：自适应
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow()
                .getAttributes();
        // For example, a 1080-pixel-wide display gives a width of 864; the height follows the
        // content.
        layoutParams.width = (int) (outMetrics.widthPixels * 0.8);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    protected boolean cancelable() {
        return false;
    }

    /**
     * 点击后的事件回调
     */
    public interface BookListChosenListener {
        void onBookListChosen(int bookListType, BookShelfItem bean);
    }

    /**
     * recycler item click callback
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
        // Reads from this.adapter, the field, not from the parameter of the same name. pos indexes
        // the row list built by buildListItems.
        BookListItem item = this.adapter.getData().get(pos);
        int type = item.getType();
        if (listener != null) {
            listener.onBookListChosen(type, item.getBean());
        }
        // Dismisses after the callback returns, and whether or not a listener was set.
        dismiss();
    }
}
