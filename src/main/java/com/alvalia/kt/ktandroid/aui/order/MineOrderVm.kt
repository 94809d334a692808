/*
 * Loads one page of orders (pageNo, pageSize) through OrderResponse on an IO thread and publishes
 * the outcome on the main thread through orderLiveData. Callers only invoke getMienOrders, which
 * registers the subscription with addDisposable. When isLoading is true, a loading indicator is
 * shown from subscription until the stream ends. Both a null result and an error set the LiveData
 * to null, so observers must treat null as a failed load.
 */
package com.alvalia.kt.ktandroid.aui.order

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alvalia.kt.corelibrary.util.ToastUtil
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.base.vm.BaseViewModel
import com.alvalia.kt.ktandroid.model.order.MineOrderInfo
import com.alvalia.kt.ktandroid.response.OrderResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

/**
 * 描述 : 我的订单VM
 */
class MineOrderVm(private val contextWeak: WeakReference<FragmentActivity>) : BaseViewModel() {

    /**
     * Only this class writes the value; observers get it read-only through orderLiveData.
     */
    private val _orderLiveData = MutableLiveData<MineOrderInfo?>()
    val orderLiveData: LiveData<MineOrderInfo?> get() = _orderLiveData

    private val orderResponse = OrderResponse()

    fun getMienOrders(pageNo: Int, pageSize: Int, isLoading: Boolean) {
        addDisposable(getMienOrdersExecute(pageNo, pageSize, isLoading))
    }

    private fun getMienOrdersExecute(
        pageNo: Int,
        pageSize: Int,
        isLoading: Boolean
    ): Disposable {

        return orderResponse.getMineOrders2(contextWeak.get(), pageNo, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                if (isLoading) {
                    this.showLoading(true)
                }
            }.doFinally {
                // doFinally runs after success, error or disposal, so the indicator is hidden in
                // each case where it was shown.
                if (isLoading) {
                    this.showLoading(false)
                }
            }
            .subscribe({
                if (it != null) {
                    _orderLiveData.value = it
                } else {
                    ToastUtil.show(contextWeak.get(), "请检查网络")
                    _orderLiveData.value = null
                }
            }, {
                // The toast is skipped when the activity has already been collected, but the
                // LiveData is still cleared below.
                if (it != null && contextWeak.get() != null) {
                    ToastUtil.show(
                        contextWeak.get(),
                        contextWeak.get()!!.getString(R.string.network_error_tips)
                    )
                }
                _orderLiveData.value = null
            })
    }

}
