/*
 * Shows a full-width popup listing four fixed bookshelf categories and reports the one chosen. The
 * constructor inflates the layout, wires a RecyclerView to a BookShelfPopupAdapter and seeds it
 * from createItems, where only the first entry starts selected. show places the popup above or
 * below the anchor depending on the room left on screen. A row click calls the listener, moves the
 * selected flag to the clicked row so the next opening highlights it, and closes the popup.
 */
package com.alvalia.kt.ktandroid.aui.bookshelf.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class BookShelfPopupWindow extends PopupWindow implements OnItemClickListener {

    private View contentView;
    private BookShelfSelectListener listener;
    private RecyclerView recyclerView;
    private BookShelfPopupAdapter adapter;

    public BookShelfPopupWindow(Context context, BookShelfSelectListener listener) {
        super(context);
        this.listener = listener;
        // Inflated with no parent because the view is handed to the popup as its content rather
        // than attached to a view group.
        contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_book_shelf, null);
        recyclerView = contentView.findViewById(R.id.recycler_book_shelf_popup);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BookShelfPopupAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setList(createItems());
        adapter.setOnItemClickListener(this);
    }

    private List<BookShelfItem> createItems() {
        List<BookShelfItem> items = new ArrayList<>();
        BookShelfItem itemMyShelf = new BookShelfItem("我的书架",true,0);
        BookShelfItem itemRaeder = new BookShelfItem("有声书",false,1);
        BookShelfItem itemDrama = new BookShelfItem("电子书",false,2);
        BookShelfItem itemBookList = new BookShelfItem("书单",false,3);
        items.add(itemMyShelf);
        items.add(itemRaeder);
        items.add(itemDrama);
        items.add(itemBookList);
        return items;
    }

    public void show(View v) {
        int[] offset = calculateOffset(v, contentView);
        showAtLocation(v, Gravity.START | Gravity.TOP, offset[0], offset[1]);
    }

    /**
     * Returns {x, y} for showAtLocation. Example: screen height 2000, anchor top 1700, anchor
     * height 100, content height 400; room below is 2000 - 1700 - 100 = 200, less than 400, so y =
     * 1700 - 400 = 1300 and the popup opens above the anchor; with anchor top 500 it would open
     * below at y = 600.
     */
    private static int[] calculateOffset(View v, View contentView) {
        int[] offset = new int[2];
        int[] viewLocation = new int[2];
        v.getLocationOnScreen(viewLocation);
        int viewHeight = v.getHeight();
        int screenHeight = ScreenUtil.getScreenHeight();
        int screenWidth = ScreenUtil.getScreenWidth();

        // Measuring without constraints yields the content's natural size, which is needed here
        // because the popup has not been laid out yet.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int contentHeight = contentView.getMeasuredHeight();
        int contentWidth = contentView.getMeasuredWidth();

        boolean upOrDown = screenHeight - viewLocation[1] - viewHeight < contentHeight;
        if (upOrDown) {
            // Both branches use the same x, which puts the content's right edge at the screen's
            // right edge.
            offset[0] = screenWidth - contentWidth;
            offset[1] = viewLocation[1] - contentHeight;
        } else {
            offset[0] = screenWidth - contentWidth;
            offset[1] = viewLocation[1] + viewHeight;
        }
        return offset;
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<BookShelfItem> list = this.adapter.getData();
        if(listener != null){
            // The listener receives the item's own index field, which equals the list position
            // only because createItems assigns indexes in list order.
            listener.onBookSelected(list.get(position).getIndex(),list.get(position).getTitle());
        }
        for (int i = 0; i < list.size(); i++) {
            BookShelfItem item = list.get(i);
            if (position == i){
                item.setSelected(true);
            }else{
                item.setSelected(false);
            }
        }

        // Hands the list back so the adapter redraws rows with the new colors before the popup
        // closes.
        this.adapter.setList(list);
        dismiss();
    }

    public interface BookShelfSelectListener{
        void onBookSelected(int index,String title);
    }
}
