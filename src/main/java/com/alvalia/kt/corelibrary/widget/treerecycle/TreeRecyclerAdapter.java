/*
 * Keeps the top-level rows in ItemManager and builds showItems from them depth first, with each
 * group followed by its children only while it is expanded. Every adapter query reads showItems,
 * so the list must be rebuilt whenever the roots or any expand flag change. A click is first
 * offered to the row's parent group; if the group does not take it, a clicked group toggles and
 * the list rebuilds, and then the click listener is told.
 */
package com.alvalia.kt.corelibrary.widget.treerecycle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.widget.treerecycle.base.ViewHolder;
import com.alvalia.kt.corelibrary.widget.treerecycle.item.TreeItem;
import com.alvalia.kt.corelibrary.widget.treerecycle.item.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表适配器：顶层行与展开的组的子行按顺序平铺显示。
 * Positions given to the click listener and to getData(int) are positions in that flat list.
 */
public class TreeRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(ViewHolder viewHolder, int position);
    }

    private final TreeRecyclerType type;
    private final ItemManager itemManager = new ItemManager();
    /**
     * The visible rows in display order; every RecyclerView position indexes this list.
     */
    private final List<TreeItem> showItems = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public TreeRecyclerAdapter(TreeRecyclerType type) {
        this.type = type;
    }

    public ItemManager getItemManager() {
        return itemManager;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public List<TreeItem> getData() {
        // Returns the live list, so changing it changes what the adapter reports.
        return showItems;
    }

    public TreeItem getData(int position) {
        return showItems.get(position);
    }

    /**
     * Rebuilds from scratch, so the result follows every group's current expand flag.
     */
    private void rebuild() {
        showItems.clear();
        for (TreeItem item : itemManager.rootItems) {
            addVisible(item);
        }
    }

    /**
     * Recursion gives depth-first order: root A, expanded with children B and C, followed by root
     * D gives A, B, C, D, and collapsing A gives A, D. A collapsed group hides its whole subtree,
     * whatever its children's flags are.
     */
    private void addVisible(TreeItem item) {
        showItems.add(item);
        if (item instanceof TreeItemGroup) {
            TreeItemGroup<?> group = (TreeItemGroup<?>) item;
            if (group.isExpand()) {
                for (TreeItem child : group.getChild()) {
                    addVisible(child);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, so onCreateViewHolder can inflate it directly.
        return showItems.get(position).getLayoutId();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, and NO_POSITION, given while a data change
                // is pending, is skipped.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(holder, position);
                }
            }
        });
        return holder;
    }

    private void onItemClick(ViewHolder holder, int position) {
        TreeItem item = showItems.get(position);
        TreeItemGroup<?> parent = item.getParentItem();
        // A parent that intercepts ends the click before any toggle or listener call.
        if (parent != null && parent.onInterceptClick(item)) {
            return;
        }
        if (item instanceof TreeItemGroup) {
            TreeItemGroup<?> group = (TreeItemGroup<?>) item;
            // Only the clicked group flips; its descendants keep their own flags and reappear as
            // they were when it expands again.
            group.setExpand(!group.isExpand());
            rebuild();
            // Rows after the group shift, so the whole list is refreshed; the position then given
            // to the listener still points at the group, because its children come after it.
            notifyDataSetChanged();
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        showItems.get(position).onBindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return showItems.size();
    }

    /**
     * 管理顶层行
     */
    public class ItemManager {
        /**
         * Kept apart from showItems; only rebuild reads it.
         */
        private final List<TreeItem> rootItems = new ArrayList<>();

        /**
         * 替换全部顶层行；调用方随后 notifyDataSetChanged
         */
        public void replaceAllItem(List<TreeItem> items) {
            // A null list leaves no rows.
            rootItems.clear();
            if (items != null) {
                rootItems.addAll(items);
            }
            rebuild();
        }
    }
}
