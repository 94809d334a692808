/*
 * Lists VIP rights as rows, one per entry. Each VipBuyInterestHolder finds an icon view and a
 * title view when it is created. onBindViewHolder sets only the title, from the right's text, and
 * leaves the icon as the layout defines it. A null rights list counts as zero items.
 */
package com.alvalia.kt.ktandroid.aui.vip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.vip.vipbuydetail.configure.VipRightsListBean;

import java.util.List;

public class VipBuyInterestAdapter extends RecyclerView.Adapter {

    private List<VipRightsListBean> rights;
    private Context context;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = View.inflate(context, R.layout.item_vip_buy_interest, null);
        return new VipBuyInterestHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The local rights holds a single entry and hides the list field of the same name, which
        // is why the lookup goes through this.rights.
        VipRightsListBean rights = this.rights.get(position);
        VipBuyInterestHolder vipBuyInterestHolder = (VipBuyInterestHolder) holder;
        vipBuyInterestHolder.title.setText(rights.getText());
    }

    @Override
    public int getItemCount() {
        // Returning zero for a null list keeps onBindViewHolder from ever indexing into it.
        if (rights != null) {
            return rights.size();
        } else {
            return 0;
        }
    }

    public class VipBuyInterestHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView title;

        public VipBuyInterestHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_vip_buy_interest_head);
            title = itemView.findViewById(R.id.tv_vip_buy_interest_title);
        }
    }
}
