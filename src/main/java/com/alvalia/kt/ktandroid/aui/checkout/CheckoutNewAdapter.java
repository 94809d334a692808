/*
 * Drives the checkout RecyclerView. Each row's type is used directly as the view type, and
 * CheckoutHolderUtil creates and binds the holders; it receives this adapter so it can read the
 * list, the click listener and the balance. When a list with a type 5 row is set, one balance
 * request starts. A successful result that carries data is stored and triggers a redraw, while an
 * error lets a later setDataList ask again.
 */
package com.alvalia.kt.ktandroid.aui.checkout;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.aui.checkout.bean.CheckoutListBean;
import com.alvalia.kt.ktandroid.network.RequestUtil;
import com.alvalia.kt.ktandroid.network.RxStreamHelper;
import com.alvalia.kt.ktandroid.network.SDResponse;
import com.alvalia.kt.ktandroid.network.api.CheckoutApi;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.coupon.HuaweiQueryBalanceResult;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 结算台列表：各类型的行由 CheckoutHolderUtil 创建与绑定。
 * 列表中有产品类型行（华为渠道点币支付）时查询一次点币余额，供该行显示。
 */
public class CheckoutNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemChildClickListener {
        void onItemChildClick(View view, int position);
    }

    private final CheckoutNewActivity activity;
    private List<CheckoutListBean> dataList = new ArrayList<>();
    private OnItemChildClickListener checkoutCallback;
    /**
     * 点币余额，查询到之前为 null
     */
    private HuaweiQueryBalanceResult rechargeData;
    /**
     * Set before the request starts so that repeated setDataList calls skip it. It is reset only
     * on error, so after any response this adapter does not query again.
     */
    private boolean balanceRequested;

    public CheckoutNewAdapter(CheckoutNewActivity activity) {
        this.activity = activity;
    }

    public void setClickListener(OnItemChildClickListener listener) {
        this.checkoutCallback = listener;
    }

    public OnItemChildClickListener getCheckoutCallback() {
        return checkoutCallback;
    }

    public HuaweiQueryBalanceResult getRechargeData() {
        return rechargeData;
    }

    public List<CheckoutListBean> getDataList() {
        return dataList;
    }

    /**
     * 持有传入的列表本身：行的关闭会直接从中移除
     */
    public void setDataList(List<CheckoutListBean> list) {
        // Null becomes an empty list. The redraw runs before the balance lookup, so type 5 rows
        // first bind with rechargeData still null.
        this.dataList = list == null ? new ArrayList<CheckoutListBean>() : list;
        notifyDataSetChanged();
        for (CheckoutListBean bean : dataList) {
            // One type 5 row is enough; the loop stops at the first match, so several such rows
            // still cause at most one request.
            if (bean.getType() == 5) {
                queryBalance();
                break;
            }
        }
    }

    private void queryBalance() {
        if (balanceRequested) {
            return;
        }
        balanceRequested = true;
        // The subscription is handed to the activity's addDisposable. The call runs on the io
        // scheduler, and its result is handled on the main thread after processGlobalError.
        activity.addDisposable(RequestUtil.getInstance().create(CheckoutApi.class).queryBalance(UserInfoUtil.getUid())
                .compose(RxStreamHelper.<SDResponse<HuaweiQueryBalanceResult>>processGlobalError(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A response without data or information leaves rechargeData null while
                    // balanceRequested stays true, so no retry follows.
                    if (response.getData() != null && response.getData().getInformation() != null) {
                        rechargeData = response.getData().getInformation();
                        notifyDataSetChanged();
                    }
                }, throwable -> balanceRequested = false));
    }

    @Override
    public int getItemViewType(int position) {
        // The row type itself is the view type, so onCreateViewHolder receives that same number.
        return dataList.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CheckoutHolderUtil.Companion.onCreateViewHolder(parent, viewType, activity);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The whole list and this adapter are passed, not one item, so binding can reach other
        // rows and the stored balance.
        CheckoutHolderUtil.Companion.onBindViewHolder(holder, position, dataList, this);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
