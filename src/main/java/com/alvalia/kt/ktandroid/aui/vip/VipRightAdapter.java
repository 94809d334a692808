/*
 * Lists VIP rights in a RecyclerView. setData supplies the list and a colour style, and each row
 * shows an icon, a name and a subtitle tinted by that style.
 */
package com.alvalia.kt.ktandroid.aui.vip;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.vip.vipbuydetail.VipRightsBean;

import java.util.List;

public class VipRightAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * 1：棕色文字，其他：蓝色文字
     */
    private int colorStyle = 1;
    /**
     * Null until setData is called. getItemCount then reports 0, so onBindViewHolder never reads
     * the list while it is null.
     */
    private List<VipRightsBean> rights;

    public VipRightAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the layout parameters of the row's XML root are not
        // applied by this call.
        View view = View.inflate(context, R.layout.item_fold_view, null);
        return new VipRightViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        VipRightViewHolder holder = (VipRightViewHolder) viewHolder;
        ImageLoaderUtils.loadWithPlaceholder(context,rights.get(position).getImgUrl(),holder.icon,
                R.drawable.default_head_pic_52_52);
        holder.titleView.setText(rights.get(position).getRightsName());
        holder.descView.setText(rights.get(position).getRightsSubhead());
        // The subtitle uses the title's colour with an alpha byte of 0x99 in front, which makes it
        // a translucent shade of the title colour.
        if (colorStyle==1){
            holder.titleView.setTextColor(Color.parseColor("#803A2F"));
            holder.descView.setTextColor(Color.parseColor("#99803A2F"));
        } else {
            holder.titleView.setTextColor(Color.parseColor("#122E7D"));
            holder.descView.setTextColor(Color.parseColor("#99122E7D"));
        }
    }

    @Override
    public int getItemCount() {
        if (rights!=null){
           return rights.size();
        }
        return 0;
    }

    /**
     * Replaces the list and the colour style together and redraws every row. The list is kept by
     * reference, so changing it later without another setData leaves the adapter out of step.
     */
    public void setData(List<VipRightsBean> rightsBeans,int colorStyle){
        this.rights=rightsBeans;
        this.colorStyle=colorStyle;
        notifyDataSetChanged();
    }

    class VipRightViewHolder extends RecyclerView.ViewHolder{

        private TextView titleView;
        private TextView descView;
        private ImageView icon;
        private LinearLayout itemLayout;

        public VipRightViewHolder(@NonNull View itemView) {
            super(itemView);
            icon=itemView.findViewById(R.id.iv_head);
            titleView=itemView.findViewById(R.id.tv_title);
            descView=itemView.findViewById(R.id.tv_desc);
            itemLayout=itemView.findViewById(R.id.ll_item);
        }

    }


}
