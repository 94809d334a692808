/*
 * A multi-type list adapter for the personal-center blocks. setItems replaces the contents,
 * getItemViewType maps each item through MineChoseHolderFactory, and onCreateViewHolder asks the
 * factory for the matching holder. onBindViewHolder then casts by the same type to call that
 * holder's bindData. The factory's type mapping and holder creation must stay in step with the
 * cases here, or the casts fail.
 */
package com.alvalia.kt.ktandroid.aui.mine.fragment;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.task.my.newmine.MineChoseItemInfo;

import java.util.ArrayList;

public class MineChoseAdapter extends RecyclerView.Adapter {

    private static final String TAG = "MineChoseAdapter";
    /**
     * The adapter's own list: setItems copies the caller's elements into it, so later edits to the
     * caller's list do not show until setItems is called again.
     */
    ArrayList<MineChoseItemInfo> items = new ArrayList<>();
    private Context context;

    public MineChoseAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<MineChoseItemInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        // The whole list is redrawn on every replacement, because the old and new items are not
        // compared.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return MineChoseHolderFactory.createViewHolder(context, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the item, so the cast below matches the holder the
        // factory created for that same type.
        int viewType = getItemViewType(position);
        MineChoseItemInfo data = items.get(position);
        AppLogger.logInfo(TAG, "view type is:" + viewType);
        switch (viewType) {
            case MineChoseHolderFactory.TYPE_VIP:
                ((MineVipHolder) holder).bindData(context, data);
                break;
            case MineChoseHolderFactory.TYPE_RESOURCE:
                ((MineContentHolder) holder).bindData(context, data);
                break;
            case MineChoseHolderFactory.TYPE_ACCOUNT:
                ((MineAccountHolder) holder).bindData(context, data);
                break;
            case MineChoseHolderFactory.TYPE_CONTENT:
                ((MineOtherSeriviceHolder) holder).bindData(context, data);
                break;
            case MineChoseHolderFactory.TYPE_BANNER:
                ((MineBannerHolder) holder).bindData(context, data);
                break;
            // Unknown items get type 0 and a blank holder, which has nothing to bind.
            default:
                break;
        }
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        MineChoseItemInfo info = items.get(position);
        return MineChoseHolderFactory.getViewType(info);
    }
}
