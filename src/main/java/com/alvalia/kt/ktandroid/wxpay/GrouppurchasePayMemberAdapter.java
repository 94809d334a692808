/*
 * Feeds a RecyclerView from a list of PayMember entries, using view type 2 for entries flagged
 * empty and 1 for real members. onCreateViewHolder inflates the matching layout into the same
 * ViewHolder class, and onBindViewHolder fills only member rows, passing the nickname and leader
 * flag to the launcher view.
 */
package com.alvalia.kt.ktandroid.wxpay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.widget.GroupPurchaseLauncherView;

import java.util.ArrayList;
import java.util.List;

public class GrouppurchasePayMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this, so the adapter reads the caller's list directly.
     */
    private List<PayMember> items = new ArrayList<>();

    public GrouppurchasePayMemberAdapter(List<PayMember> items) {
        this.items = items;
    }

    /**
     * Recomputed in onBindViewHolder to pick the binding branch.
     */
    @Override
    public int getItemViewType(int position) {
        if ((items.get(position).getEmpty())) {
            return 2;
        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Unknown view types fall back to the empty layout; every branch inflates from the
        // application context and wraps the view in ViewHolder.
        switch (viewType) {
            case 1:
                View view1 = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_group_purchase_member, parent, false);
                return new ViewHolder(view1);
            case 2:
                View view2 = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_group_purchase_empty, parent, false);
                return new ViewHolder(view2);
            default:
                View view3 = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_group_purchase_empty, parent, false);
                return new ViewHolder(view3);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PayMember item = items.get(position);
        // Empty-type rows get no binding and keep their layout as inflated.
        switch (getItemViewType(position)) {
            case 1:
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.memberView.setDataAndshowViews(item.getNickname(),item.getLeader());
                break;
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder{

        protected EmptyViewHolder() {
            super(null);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private GroupPurchaseLauncherView memberView;
        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up in every inflated layout, including the empty one.
            memberView = (GroupPurchaseLauncherView) itemView.findViewById(R.id.member_view);
        }
    }
}
