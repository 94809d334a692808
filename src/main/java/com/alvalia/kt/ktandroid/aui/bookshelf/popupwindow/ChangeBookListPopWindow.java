/*
 * Shows a bottom-anchored menu of three book-list actions and forwards the choice as an action
 * code. The constructor builds the popup and its RecyclerView. setListener must be called before
 * action clicks reach anyone, and toggle opens or closes the popup.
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

import java.util.ArrayList;
import java.util.List;

public class ChangeBookListPopWindow extends PopupWindow implements OnItemClickListener {

    private View contentView;
    private RecyclerView recyclerView;
    private ChangeBookListPopAdapter adapter;
    /**
     * Stays null until setListener is called; until then, clicks on the first two rows do nothing.
     */
    private ChangeBookListListener listener;

    public ChangeBookListPopWindow(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_change_book_list, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        recyclerView = contentView.findViewById(R.id.recycler_book_list_popupwindow);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ChangeBookListPopAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setList(createActions());
        adapter.setOnItemClickListener(this);
    }

    /**
     * The order matters because onItemClick maps positions 0, 1 and 2 to these entries.
     */
    private List<String> createActions() {
        List<String> actions = new ArrayList<>();
        actions.add("删除书单");
        actions.add("重命名书单");
        actions.add("取消");
        return actions;
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Row 0 sends action 1 and row 1 sends action 2, and neither dismisses the popup here; row
        // 2 only dismisses.
        if (position == 0) {
            if (listener != null) {
                listener.onActionSelected(1);
            }
        } else if (position==1){
            if (listener != null) {
                listener.onActionSelected(2);
            }
        } else if(position==2) {
            dismiss();
        }

    }

    public void toggle(View view){
        if (isShowing()){
            dismiss();
        }else{
            // Zero offsets with Gravity.BOTTOM place the popup at the bottom edge of the anchor's
            // window.
            showAtLocation(view, Gravity.BOTTOM,  0, 0);
        }
    }

    public void setListener(ChangeBookListListener listener) {
        this.listener = listener;
    }


    public interface ChangeBookListListener{
        void onActionSelected(int action);
    }
}
