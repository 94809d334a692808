package com.alvalia.kt.ktandroid.widget.vip;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;

import java.util.List;

/**
 * Supplies the items of a FoldScollView: one layout for every item, the binding of each item and
 * how items look at a fold offset. notifyDataSetChanged makes the view add or drop items.
 */
public abstract class FoldAdapter {

    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract int getLayoutId();

    public abstract void bindView(View view, int position);

    /**
     * Called while the view folds; offset runs from 0 (open) to 1 (folded).
     */
    public abstract void setOffset(List<View> views, float offset);

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }
}
