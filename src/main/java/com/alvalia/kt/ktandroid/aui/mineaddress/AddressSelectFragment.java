/*
 * Shows one level of the address picker: it fetches the regions of its level (type 1 to 4) for a
 * parent id, lists them, checks the chosen row and reports choices to the listener set by the
 * dialog. Only the province page loads itself; the others load when the dialog calls loadRegions.
 * A row is checked by matching the preselected id against the level's id field until any row is
 * tapped. The tap posts a ClearAddressSelectEvent that nulls selectedId on every registered page,
 * so later loads check rows by the tapped name.
 */
package com.alvalia.kt.ktandroid.aui.mineaddress;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hazz.kotlinmvp.base.BaseFragment;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.eventbean.ClearAddressSelectEvent;
import com.alvalia.kt.ktandroid.model.address.AddressRegion;
import com.alvalia.kt.ktandroid.network.RequestUtil;
import com.alvalia.kt.ktandroid.network.RxStreamHelper;
import com.alvalia.kt.ktandroid.network.SDResponse;
import com.alvalia.kt.ktandroid.network.api.AddressApi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : 地址选择框fragment
 */
public class AddressSelectFragment extends BaseFragment {

    /**
     * Read from the arguments in onViewCreated; it picks which id field of AddressRegion is
     * compared with selectedId.
     */
    int type;
    /**
     * Passed into the adapter on each load. clearSelection sets it to "" and the clear event sets
     * it to null, and either value switches checking to name matching.
     */
    public String selectedId = "";

    RecyclerView recyclerView;
    RegionAdapter adapter;
    private RegionSelectListener listener;

    /**
     * Only the Bundle survives a recreation by the system, so a recreated page gets its type and
     * id back but not this listener.
     */
    public static AddressSelectFragment newInstance(int type, String selectedId, RegionSelectListener listener){
        AddressSelectFragment fragment = new AddressSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("selectedId", selectedId);
        fragment.setArguments(bundle);
        fragment.setRegionListener(listener);

        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard avoids a second registration when the view is rebuilt on a live instance;
        // unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        if (getArguments() != null) {
            type = getArguments().getInt("type");
            // Bundle.getString with a default also returns "" when the stored value is null, so a
            // page without preselection ends up with "".
            selectedId = getArguments().getString("selectedId","");
        }
        initRecyclerView(view);
        // Only the province level loads on its own, with an empty parent id.
        if (type == 1) {
            loadRegions(type, "");
        }
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recycler_fragment_address_select_page);
        adapter = new RegionAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void loadRegions(int type, String parentId) {
        // Fetches the regions for this level and parent id, passes the response through
        // processGlobalError, extracts the list, and binds it on the main thread.
        addDisposable(RequestUtil.getInstance().create(AddressApi.class)
                .getAddressRegion(parentId, type)
                .compose(RxStreamHelper.processGlobalError(getActivity()))
                .map(AddressSelectFragment::extractRegions)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(list -> bindRegions(list), AddressSelectFragment::ignoreError));
    }

    private static void ignoreError(Throwable throwable) throws Exception {
        //TODO empty exception dealer.
    }

    /**
     * Does nothing before the view has built the adapter; otherwise it empties the list and drops
     * the preselected id.
     */
    public void clearSelection() {
        if (adapter != null) {
            selectedId = "";
            adapter.regions.clear();
            adapter.notifyDataSetChanged();
        }
    }

    private static List extractRegions(SDResponse sdResponse) throws Exception {
        return (List) sdResponse.getData().getInformation();
    }

    /**
     * Uses the page's current selectedId, so a load after a tap or a clear binds in name-matching
     * mode.
     */
    private void bindRegions(List regions) throws Exception {
        adapter.setRegions(regions, selectedId);
    }

    /**
     * Delivered on the main thread to every registered page, including the one that posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearSelected(ClearAddressSelectEvent event) {
        selectedId = null;
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    class RegionAdapter extends RecyclerView.Adapter {

        private List<AddressRegion> regions = new ArrayList<>();
        /**
         * Name last tapped on this page; it decides the check mark only when the adapter's
         * selectedId is null or empty.
         */
        private String selectedName = "";
        private String selectedId = "";


        public void setRegions(List<AddressRegion> regions, String selectedId) {
            // An empty result is not shown: with a listener present, an empty region is reported
            // as a selection and the previous rows stay in the adapter. On the town page this
            // submits the address.
            if (regions.size() == 0 && listener != null) {
                AddressRegion region = new AddressRegion();
                region.name = "";
                region.townId = "";
                listener.onRegionSelected(region);
            }else {
                this.regions = regions;
                this.selectedId = selectedId;
                notifyDataSetChanged();
            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return createItemViewHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            bindItemViewHolder((RegionViewHolder) viewHolder, i);
        }

        @NonNull
        public RegionViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int i) {

            return new RegionViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_address_select_region, viewGroup, false));
        }

        public void bindItemViewHolder(@NonNull RegionViewHolder viewHolder, int position) {
            viewHolder.checkIcon.setVisibility(View.GONE);
            AddressRegion region = regions.get(position);
            viewHolder.nameText.setText(region.name);
            // 一进来就判断该地址是否等于选中的地址，不等于就取消选中
            if (selectedId != null && !"".equals(selectedId) ) {
                String provinceId = "";
                // The variable holds the id of whichever level this page shows; for example, type
                // 3 compares region.countryId, and a type outside 1 to 4 leaves "", which never
                // matches a non-empty selectedId.
                if (type == 1) {
                    provinceId = region.provinceId;
                } else if (type == 2) {
                    provinceId = region.cityId;
                } else if (type == 3) {
                    provinceId = region.countryId;
                } else if (type == 4) {
                    provinceId = region.townId;
                }
                if (provinceId.equals(selectedId)) {
                    viewHolder.checkIcon.setVisibility(View.VISIBLE);
                    // Reports the preselected row's name so the dialog header can show it; this
                    // runs on every bind of that row, and empty names are skipped.
                    if (listener != null){
                        if(region.name != null && !region.name.equals(""))
                            listener.onNameSelected(region.name);
                    }
                }
            } else {
                // 选择之后，改变选中的地址
                if(region.name.equals(selectedName)){
                    viewHolder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.checkIcon.setVisibility(View.GONE);
                }
            }

            // 选择地址，open下一级地址的时候适配器要取消选中其他地址，单独选中点击的地址
            viewHolder.itemView.setOnClickListener(v -> {
                // The id is dropped and the name remembered before the redraw, so the redraw
                // checks only the tapped row. The clear event goes out before the dialog is
                // notified, so the dialog's clearSelection calls on deeper pages come after it.
                selectedId = null;
                selectedName = region.name;
                EventBus.getDefault().post(new ClearAddressSelectEvent());
                notifyDataSetChanged();
                if (listener != null)
                    listener.onRegionSelected(region);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        @Override
        public int getItemCount() {
            return regions.size();
        }
    }

    class RegionViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView checkIcon;
        public RegionViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_item_address_select);
            checkIcon = itemView.findViewById(R.id.iv_item_address_select);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * onRegionSelected fires on a tap or an empty result, and onNameSelected fires when the
     * preselected row is bound.
     */
    interface RegionSelectListener {
        void onRegionSelected(AddressRegion region);
        void onNameSelected(String name);
    }

    public void setRegionListener(RegionSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_address_select_page;
    }
}
