/*
 * A two-column picker: the left list shows groups and the right list shows the children of the
 * current group, paired by index because both come from one insertion-ordered map. Picking a group
 * only refills childrenItem from children and redraws. Picking a child commits the group by
 * copying blockPosition into lastBlockPosition and reports both the group and the child to the
 * listener. hide rolls back a group switch that was never committed, and setDatasAndSelectLabel
 * loads data and preselects by ids, moving both positions together.
 */
package com.alvalia.kt.corelibrary.widget.expandtabview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.R;
import com.alvalia.kt.corelibrary.widget.expandtabview.adapter.ItemAdapter;
import com.alvalia.kt.corelibrary.widget.expandtabview.adapter.Iteminfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Set;

public class ViewContent extends LinearLayout implements ViewBaseAction{

    private RecyclerView blockListView, itemListView;
    /**
     * itemAdapter drives the left list (blockListView, over groups) and blockAdapter drives the
     * right list (itemListView, over childrenItem).
     */
    private ItemAdapter itemAdapter, blockAdapter;
    private OnSelectListener mOnSelectListener;
    //group数据源
    private ArrayList<Iteminfo> groups = new ArrayList<>();
    //所有子项都是用同一个
    private LinkedList<Iteminfo> childrenItem = new LinkedList<>();
    //每一个group独立显示自己item，都是个LinkedList的iteminfo
    private ArrayList<LinkedList<Iteminfo>> children = new ArrayList<>();

    //group被选中的位置，每次在改变选项的时候改变
    private int blockPosition = 0;
    //同上说明，看是否改变了，和上次不一样就是改变了，不管点确定还是返回都要作为默认使用
    private int lastBlockPosition = 0;

    //item被选中的位置，每次改变项目的时候改变
    private int itemPosition = 0;
    //显示的文字
    private Iteminfo showItemInfo = new Iteminfo();
    /**
     * groups and children are copied from its keySet and its values in the same iteration order,
     * so groups.get(i) owns children.get(i).
     */
    private LinkedHashMap<Iteminfo, LinkedList<Iteminfo>> datas = new LinkedHashMap<>();

    public ViewContent(Context context) {
        super(context);
        init(context);
    }

    public ViewContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setDatasAndSelectLabel(LinkedHashMap<Iteminfo, LinkedList<Iteminfo>> datas,
                                       String groupId, String itemId) {
        // A null or empty map returns at once, keeping the previous data and selection.
        if (null == datas || datas.values().size() <= 0) {
            return;
        }
        this.datas = datas;
        Set<Iteminfo> groupsTemp = this.datas.keySet();
        if (null != groupsTemp) {
            groups.clear();
            groups.addAll(groupsTemp);
        }
        Collection<LinkedList<Iteminfo>> childrenTemp = this.datas.values();
        if (null != childrenTemp) {
            children.clear();
            children.addAll(childrenTemp);
        }
        // A group whose id equals groupId sets both blockPosition and lastBlockPosition, so a
        // later hide does not roll it back; with no match, both keep their earlier values.
        if (groupId != null) {
            childrenItem.clear();
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).getId().equals(groupId)) {
                    itemAdapter.setSelectedPosition(i);
                    childrenItem.clear();
                    if (i < children.size()) {
                        childrenItem.addAll(children.get(i));
                    }
                    blockPosition = i;
                    lastBlockPosition = i;
                    break;
                }
            }
            // Falls back to the children at the current blockPosition when no group matched or
            // when the matched group had none.
            if (childrenItem == null || childrenItem.isEmpty()) {
                if (blockPosition < children.size()) {
                    childrenItem.clear();
                    childrenItem.addAll(children.get(blockPosition));
                }
            }
        } else {
            if (blockPosition < children.size()) {
                childrenItem.clear();
                childrenItem.addAll(children.get(blockPosition));
            }
        }
        if (itemId != null) {
            for (int j = 0; j < childrenItem.size(); j++) {
                // The literal is stripped from each child id before it is compared with the
                // trimmed itemId, so an itemId of " 5 " matches a child whose id is "5".
                if (childrenItem.get(j).getId().replace("不限", "")
                        .equals(itemId.trim())) {
                    blockAdapter.setSelectedPosition(j);
                    itemPosition = j;
                    showItemInfo = childrenItem.get(j);
                    break;
                }
            }
            // With no matching child, itemPosition stays as it was, and showItemInfo is kept
            // unless it lacks an id, in which case the child at itemPosition replaces it.
            if (null == showItemInfo || null == showItemInfo.getId()) {
                if (itemPosition < childrenItem.size()) {
                    showItemInfo = childrenItem.get(itemPosition);
                }
            }
        } else {
            if (itemPosition < childrenItem.size()) {
                showItemInfo = childrenItem.get(itemPosition);
            }
        }
        if(null == showItemInfo){
            return;
        }
        // Only the chosen group and child are flagged; flags from an earlier selection are not
        // cleared here.
        if (blockPosition < groups.size()){
            ((Iteminfo)groups.get(blockPosition)).setSelected(true);
        }
        if (null != showItemInfo) {
            showItemInfo.setSelected(true);
        }
        setDefaultSelect();

        if (null != mOnSelectListener && blockPosition < groups.size()) {
            mOnSelectListener.getValue((Iteminfo)groups.get(blockPosition), showItemInfo);
        }
    }

    private void clearAllGroupSelectStatus(){
        for (Iteminfo iteminfo:groups){
            iteminfo.setSelected(false);
        }
    }

    private void clearAllChildrenSelectStatus(){
        for (LinkedList<Iteminfo> itemInfos:children){
            for (Iteminfo iteminfo:itemInfos){
                iteminfo.setSelected(false);
            }
        }
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_content, this,true);

        blockListView = findViewById(R.id.recycler_view);
        itemListView = findViewById(R.id.recycler_view2);

        itemAdapter = new ItemAdapter(context,groups,R.color.white,R.color.color_f9f9f9);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        blockListView.setLayoutManager(linearLayoutManager);
        // Sets the initial left selection before the adapter is attached to its list.
        itemAdapter.setSelectedPositionNoNotify(blockPosition);
        blockListView.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps on the current group, or past the end of children, are ignored. A switch
                // refills the right list and flags the new group but leaves lastBlockPosition and
                // the listener alone, so it stays pending until a child is tapped.
                if (position < children.size() && position != blockPosition) {
                    blockPosition = position;
                    childrenItem.clear();
                    childrenItem.addAll(children.get(position));
                    blockAdapter.notifyDataSetChanged();

                    clearAllGroupSelectStatus();
                    groups.get(blockPosition).setSelected(true);
                    itemAdapter.notifyDataSetChanged();
                }
            }
        });

        // At construction children is still empty, so this guard normally leaves childrenItem
        // empty.
        if (blockPosition < children.size())
            childrenItem.addAll(children.get(blockPosition));

        blockAdapter = new ItemAdapter(context,childrenItem,R.color.color_f9f9f9,R.color.color_f9f9f9);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
        itemListView.setLayoutManager(linearLayoutManager1);
        itemListView.setAdapter(blockAdapter);
        blockAdapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // showItemInfo changes on every tap, but the flags, lastBlockPosition and the
                // listener call change only when a listener is set; itemPosition is not updated,
                // so setDefaultSelect later uses the old index.
                showItemInfo = childrenItem.get(position);
                if (null != mOnSelectListener) {
                    clearAllChildrenSelectStatus();
                    showItemInfo.setSelected(true);
                    lastBlockPosition = blockPosition;
                    blockAdapter.notifyDataSetChanged();
                    mOnSelectListener.getValue(groups.get(blockPosition), showItemInfo);
                }
            }
        });

        if (itemPosition < childrenItem.size())
            showItemInfo = childrenItem.get(itemPosition);
        setDefaultSelect();
    }

    public void setDefaultSelect() {
        itemAdapter.setSelectedPosition(blockPosition);
        blockAdapter.setSelectedPosition(itemPosition);
    }

    public String getShowText() {
        // Before any data arrives, this is the name of the blank Iteminfo created with the field.
        return showItemInfo.getName();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        public void getValue(Iteminfo group, Iteminfo item);
    }

    @Override
    public void show(){
        // Redraws both lists, which also shows any rollback that hide made.
        blockAdapter.notifyDataSetChanged();
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    public void hide(){
        // Rolls back an uncommitted group switch: with group 1 committed, tapping group 3 and then
        // hiding sets blockPosition back to 1 and refills childrenItem with group 1's children.
        if(lastBlockPosition != blockPosition){
            blockPosition = lastBlockPosition;
            clearAllGroupSelectStatus();
            if (blockPosition < groups.size() && blockPosition < children.size()){
                groups.get(blockPosition).setSelected(true);
                childrenItem.clear();
                childrenItem.addAll(children.get(blockPosition));
            }
        }
    }
}
