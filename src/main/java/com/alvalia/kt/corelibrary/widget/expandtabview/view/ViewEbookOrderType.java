/*
 * Presents a RecyclerView list of Iteminfo sort options and remembers the selected index and its
 * display name. A tap, a call to updateShowText with an equal Iteminfo, or setItemsAndShow with an
 * index all update selectPosition, flag the entry as selected and notify the registered listener
 * with the entry and its name. setDefaultSelect copies selectPosition into the adapter. Because
 * adapter is built in init, which each constructor calls, it exists before any public method can
 * run.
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

public class ViewEbookOrderType extends RelativeLayout implements ViewBaseAction { private Context mContext;
    private ItemAdapter adapter;
    private List<Iteminfo> items = new ArrayList<Iteminfo>();
    private OnSelectListener mOnSelectListener;
    private String showText = "推荐排序";
    /**
     * Survives setItems unchanged, so after a list swap it may refer to a different entry or to
     * none.
     */
    private int selectPosition =0;
    private RecyclerView mListView;
    
    public interface OnSelectListener {
        void getValue(Iteminfo item, String showText);
    }

    public String getShowText() {
        return showText;
    }

    /**
     * Each entry equal to the argument becomes the choice and triggers the listener; with
     * duplicates the last match is kept as selectPosition.
     */
    public void updateShowText(Iteminfo iteminfo) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(iteminfo)) {
                showText = items.get(i).getName();
                selectPosition = i;
                clearAllNoSelect();
                items.get(i).setSelected(true);
                if (mOnSelectListener != null) {
                    mOnSelectListener.getValue(items.get(i), items.get(i).getName());
                }
            }
        }
        // Runs even when nothing matched, re-sending the previous position.
        setDefaultSelect();
    }

    public void setItems(List<Iteminfo> items) {
        this.items.clear();
        this.items.addAll(items);
        // Compares against the parameter list, which has the same size as the copy; the position
        // is set on the adapter before the redraw request below.
        if(selectPosition<items.size()){
            adapter.setSelectedPosition(selectPosition);
        }
        adapter.notifyDataSetChanged();
    }

    public void setItemsAndShow(List<Iteminfo> items,int selectPosition){
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
        // When selectPosition is out of range, nothing is flagged and the listener stays silent,
        // though the new list is still shown.
        if(selectPosition<items.size()){
            this.selectPosition = selectPosition;
            this.items.get(this.selectPosition).setSelected(true);
            setDefaultSelect();
            if (mOnSelectListener != null) {
                mOnSelectListener.getValue(this.items.get(this.selectPosition), this.items.get(this.selectPosition).getName());
            }
        }
    }

    private void clearAllNoSelect(){
        for (Iteminfo iteminfo: items) {
            iteminfo.setSelected(false);
        }
    }

    public ViewEbookOrderType(Context context) {
        super(context);
        init(context);
    }

    public ViewEbookOrderType(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewEbookOrderType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        // Inflating with attach true puts the layout inside this view so findViewById can reach
        // the list.
        mInflater.inflate(R.layout.view_sort_type, this, true);
        mListView = (RecyclerView) findViewById(R.id.listView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mListView.setLayoutManager(layoutManager);
        adapter = new ItemAdapter(context, this.items,R.color.white,R.color.color_f9f9f9);
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                selectPosition = i;
                showText = items.get(i).getName();
                // Clearing every flag before setting the tapped one keeps a single selected entry.
                clearAllNoSelect();
                items.get(i).setSelected(true);
                adapter.notifyDataSetChanged();
                if (mOnSelectListener != null) {
                    mOnSelectListener.getValue(items.get(i), items.get(i).getName());
                }
            }
        });
        setDefaultSelect();
    }

    public void setDefaultSelect() {
        adapter.setSelectedPosition(selectPosition);
    }
    
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    @Override
    public void hide() {

    }

    @Override
    public void show() {

    }
}
