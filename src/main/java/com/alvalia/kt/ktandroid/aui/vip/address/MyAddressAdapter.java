/*
 * Binds each AddressBean to a swipeable row showing name, phone, full address, a default badge and
 * a selection tick. Taps on the row, the edit icon, the set-default text and the delete text
 * become AddressActionListener callbacks. The list comes from setAddresses and is read live, both
 * when binding and when a click is handled, so the caller must notify after changing it. A row's
 * tick follows the bean's select flag, which the activity keeps in step with its chosen id.
 */
package com.alvalia.kt.ktandroid.aui.vip.address;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.vip.address.AddressBean;
import com.alvalia.kt.ktandroid.widget.SDTextView;
import com.alvalia.kt.ktandroid.widget.SwipeItemLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class MyAddressAdapter extends RecyclerView.Adapter{
    private Context context;
    /**
     * Held by reference and null until setAddresses is called; while it is null the adapter
     * reports zero items.
     */
    private List<AddressBean> addresses;
    private AddressActionListener actionListener;


    public MyAddressAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_address, null);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AddressViewHolder viewHolder = (AddressViewHolder)holder;

        viewHolder.nameText.setText(addresses.get(position).getUserName());
        viewHolder.phoneText.setText(addresses.get(position).getUserPhone());
        // The area path and the street address are joined with no separator.
        viewHolder.addressText.setText(addresses.get(position).getAreaPath()+addresses.get(position).getUserAddress());
        // A defaulted value of 1 shows the default badge and hides the set-default action, so the
        // current default cannot be set again; any other value does the reverse.
        if(addresses.get(position).getDefaulted()==1){
            viewHolder.sdDefaultText.setVisibility(View.VISIBLE);
            viewHolder.defaultText.setVisibility(View.GONE);
        }else{
            viewHolder.sdDefaultText.setVisibility(View.GONE);
            viewHolder.defaultText.setVisibility(View.VISIBLE);
        }


        if(addresses.get(position).isSelect()){
            viewHolder.selectIcon.setVisibility(View.VISIBLE);
        }else {
            viewHolder.selectIcon.setVisibility(View.GONE);

        }

        // Rows are recycled, so each bind closes the swipe layout; otherwise a row swiped open
        // earlier could reappear open for another address. The activity also calls
        // notifyDataSetChanged just to close open rows.
        viewHolder.swipeLayout.close();
    }



    @Override
    public int getItemCount() {
        return addresses == null?0:addresses.size();
    }


    /**
     * Looks up the row's views once and installs the four click listeners. Each listener reads
     * getLayoutPosition at click time, so it acts on whatever address the row shows at that
     * moment.
     */
    class AddressViewHolder extends RecyclerView.ViewHolder{
        private TextView nameText;
        private TextView phoneText;
        private TextView addressText;
        private ImageView editIcon;
        private TextView defaultText;
        private TextView deleteText;
        private SDTextView sdDefaultText;
        private ImageView selectIcon;

        private RelativeLayout mainLayout;
        private SwipeItemLayout swipeLayout;

        public AddressViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            phoneText = itemView.findViewById(R.id.tv_phone);
            addressText = itemView.findViewById(R.id.tv_address);
            editIcon = itemView.findViewById(R.id.iv_edit);
            defaultText = itemView.findViewById(R.id.tv_default);
            deleteText = itemView.findViewById(R.id.tv_delete);
            sdDefaultText = itemView.findViewById(R.id.sd_default);
            mainLayout = itemView.findViewById(R.id.main);
            selectIcon = itemView.findViewById(R.id.iv_select);
            swipeLayout = itemView.findViewById(R.id.sl_layout);

            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Clicks are ignored until both a listener and a list have been set.
                    if(actionListener!=null&&addresses!=null){
                        AddressBean bean = addresses.get(getLayoutPosition());
                        actionListener.onSelect(bean);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if(actionListener!=null&&addresses!=null){
                        AddressBean bean = addresses.get(getLayoutPosition());
                        actionListener.onEdit(bean);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            defaultText.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if(actionListener!=null&&addresses!=null){
                        AddressBean bean = addresses.get(getLayoutPosition());
                        actionListener.onSetDefault(bean);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if(actionListener!=null&&addresses!=null){
                        AddressBean bean = addresses.get(getLayoutPosition());
                        // Sets status 0 on the bean before handing it over. The activity sends
                        // this same bean to AddressEditTask, so the change travels with the delete
                        // request.
                        bean.setStatus(0);
                        actionListener.onDelete(bean);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

        }
    }

    /**
     * Does not notify; the activity's refreshSelection calls notifyDataSetChanged after each load.
     */
    public void setAddresses(List<AddressBean> addresses) {
        this.addresses = addresses;
    }

    public void setActionListener(AddressActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Callbacks for the four row actions; onSelect comes from a tap on the row body.
     */
    interface AddressActionListener{
        void onSelect(AddressBean bean);
        void onEdit(AddressBean bean);
        void onSetDefault(AddressBean bean);
        void onDelete(AddressBean bean);
    }


}
