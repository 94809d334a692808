package com.alvalia.kt.ktandroid.base.list.baselist;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter of the list screens. The list fragment hands it the rows and the extra data of each
 * load; subclasses build and bind their own view holders from getItems().
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> items = new ArrayList<>();
    private Map<String, Object> dataMap = new HashMap<>();

    public List<T> getItems() {
        return items;
    }

    /**
     * Keeps the list given, not a copy, so rows appended to getItems() later land in it.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    public Map<String, Object> getDataMap() {
        return dataMap;
    }

    public void setDataMap(Map<String, Object> dataMap) {
        this.dataMap = dataMap;
    }
}
