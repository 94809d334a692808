/*
 * A single-column option list: a RecyclerView backed by ItemAdapter over the items list that this
 * view owns. The selection is kept in selectPosition, showText and each item's selected flag. A
 * click and updateShowText clear all flags, flag the chosen item, set both fields and call the
 * listener, while setItemsAndShow flags the item and calls the listener without touching showText.
 * show and hide do nothing here.
 */
package com.alvalia.kt.corelibrary.widget.expandtabview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.R;
import com.alvalia.kt.corelibrary.widget.expandtabview.adapter.ItemAdapter;
import com.alvalia.kt.corelibrary.widget.expandtabview.adapter.Iteminfo;

import java.util.ArrayList;
import java.util.List;

public class ViewAudiobookOrderType extends RelativeLayout implements ViewBaseAction {

    private Context mContext;
    private RecyclerView mListView;
    private OnSelectListener mOnSelectListener;
    private ItemAdapter adapter;

    /**
     * The adapter holds this same list instance, so the setters copy into it in place rather than
     * reassigning the field.
     */
    private List<Iteminfo> items = new ArrayList<>();

    /**
     * Returned by getShowText until a click or updateShowText replaces it with an item name.
     */
    private String showText = "推荐排序";

    // 默认是推荐排序
    private int selectPosition = 0;

    public ViewAudiobookOrderType(Context context) {
        super(context);
        init(context);
    }

    public ViewAudiobookOrderType(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewAudiobookOrderType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public String getShowText() {
        return showText;
    }

    //更新显示的值
    public void updateShowText(Iteminfo iteminfo) {
        // Matches by Iteminfo.equals over the whole list with no break, so if several items are
        // equal, each one is handled in turn, the last ends up flagged and the listener fires once
        // per match.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(iteminfo)) {
                showText = items.get(i).getName();
                selectPosition = i;
                clearAllNoSelect();
                items.get(i).setSelected(true);
                if (null != mOnSelectListener) {
                    mOnSelectListener.getValue(items.get(i), items.get(i).getName());
                }
            }
        }
        // Runs after the loop, so the adapter's selected position follows selectPosition whether
        // or not a match was found.
        setDefaultSelect();
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies into the list the adapter holds instead of swapping the reference. No item is flagged selected and the
     * listener is not called. The position is applied only while it is still in range.
     */
    public void setItems(List<Iteminfo> items) {
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
        if (selectPosition < items.size()) {
            adapter.setSelectedPosition(selectPosition);
        }
    }

    //设置数据源
    public void setItemsAndShow(List<Iteminfo> items, int position) {
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
        // An out-of-range position, for example 3 with three items, leaves selectPosition, the
        // flags and the listener untouched; the position must not be negative, since it reaches
        // get.
        if (position < items.size()) {
            selectPosition = position;
            // Other items' flags are not cleared here, so any flags carried in by the new list
            // stay as they were.
            this.items.get(selectPosition).setSelected(true);
            setDefaultSelect();

            if (null != mOnSelectListener) {
                mOnSelectListener.getValue(this.items.get(selectPosition), this.items.get(selectPosition).getName());
            }
        }
    }

    private void clearAllNoSelect(){
        for (Iteminfo iteminfo : items){
            iteminfo.setSelected(false);
        }
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_sort_type, this, true);
        mListView = findViewById(R.id.listView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mListView.setLayoutManager(layoutManager);
        // Passing items rather than a copy lets notifyDataSetChanged after an in-place update show
        // the new contents.
        adapter = new ItemAdapter(context, items,R.color.white,R.color.color_f9f9f9);
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A click takes the adapter position as an index into items, then refreshes the
                // whole list so that the cleared flags and the new flag both redraw before the
                // listener is told.
                selectPosition = position;
                showText = items.get(position).getName();
                clearAllNoSelect();
                ((Iteminfo)items.get(position)).setSelected(true);
                adapter.notifyDataSetChanged();
                if (mOnSelectListener != null) {
                    mOnSelectListener.getValue(items.get(position), ((Iteminfo)items.get(position)).getName());
                }

            }
        });
        setDefaultSelect();
    }

    public void setDefaultSelect() {
        adapter.setSelectedPosition(selectPosition);//设置默认选项
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void getValue(Iteminfo group, String showText);
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }
}
