/*
 * Shows the category tabs as cells with an icon and a name, and tracks one selected position that
 * starts at 0. Binding shows the selected icon and an underline only on the selected cell; every
 * other cell shows the normal icon. A tap records its position, reports the category id and name
 * to the registered callback, then redraws all cells so both the old and the new selection update.
 * setItems does not notify, so the caller must refresh the adapter itself.
 */
package com.alvalia.kt.ktandroid.aui.listennerbook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.listennerbook.LifeBookTabResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class LifeBookTabAdapter extends RecyclerView.Adapter{

    private List<LifeBookTabResult.DataBean.InformationBean.ClassificationListBean> items;
    private Context context;
    /**
     * Starts at 0 and is not reset by setItems, so the same index stays highlighted after new
     * items arrive.
     */
    private int selectedPosition;

    private PositionValueCallback childClickListener;
    public LifeBookTabAdapter(Context context){
        this.context  = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the inflater does not apply the layout params from the
        // item layout's root.
        View view = View.inflate(context, R.layout.item_life_book_list,null);
        TabViewHolder viewHolder = new TabViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        TabViewHolder tabViewHolder = (TabViewHolder)holder;
        // Both icons are loaded on every bind and only their visibility depends on selection, so
        // switching tabs needs no new image load.
        ImageLoaderUtils.loadSimple(context,items.get(position).getImgUrl(),tabViewHolder.tabIcon);
        ImageLoaderUtils.loadSimple(context,items.get(position).getSelectImgUrl(),tabViewHolder.selectIcon);
        ((TextView) tabViewHolder.itemView.findViewById(R.id.tv_tab_name)).setText(items.get(position).getClassificationName());
        if(selectedPosition == position){
            tabViewHolder.tabIcon.setVisibility(View.GONE);
            tabViewHolder.selectIcon.setVisibility(View.VISIBLE);
            tabViewHolder.lineView.setVisibility(View.VISIBLE);
        }else{
            tabViewHolder.tabIcon.setVisibility(View.VISIBLE);
            tabViewHolder.selectIcon.setVisibility(View.GONE);
            tabViewHolder.lineView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setItems, counts as zero cells.
        if(items != null){
            return items.size();
        }else{
            return 0;
        }

    }

    /**
     * Stores the list reference without notifying; the caller calls notifyDataSetChanged.
     */
    public void setItems(List<LifeBookTabResult.DataBean.InformationBean.ClassificationListBean> items) {
        this.items = items;
    }


    public void setOnItemChildClickListener(PositionValueCallback listener){
        childClickListener = listener;
    }
    class TabViewHolder extends RecyclerView.ViewHolder {

        private ImageView selectIcon;
        private ImageView tabIcon;
        private ImageView lineView;
        private RelativeLayout itemLayout;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            selectIcon  = itemView.findViewById(R.id.iv_select_tab);
            tabIcon  = itemView.findViewById(R.id.iv_tab);
            lineView = itemView.findViewById(R.id.iv_line);
            itemLayout = itemView.findViewById(R.id.rl_item);
            tabIcon  = itemView.findViewById(R.id.iv_tab);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // getLayoutPosition gives the cell's position in the current layout at tap
                    // time. It indexes items directly, since this adapter adds no header cells.
                    selectedPosition = getLayoutPosition();
                    if(childClickListener != null){
                        childClickListener.onResult(items.get(selectedPosition).getClassificationId(),
                                items.get(selectedPosition).getClassificationName());
                    }
                    // A full refresh is used because both the previous and the new selected cells
                    // must be rebound.
                    notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
