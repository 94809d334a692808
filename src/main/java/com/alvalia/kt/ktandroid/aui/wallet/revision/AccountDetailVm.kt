/*
 * Loads one page of wallet account details through WalletResponse on an IO thread and publishes
 * the result on the main thread as a LiveData of pairs. Each pair carries the lastSortValue cursor
 * that was requested, plus the detail list: an empty list when the response has no details, or
 * null when the request errored or returned nothing. queryBalanceDetail hands each subscription to
 * addDisposable. The optional loading indicator is shown on subscribe and hidden in doFinally.
 */
package com.alvalia.kt.ktandroid.aui.wallet.revision

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alvalia.kt.corelibrary.util.ToastUtil
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.base.vm.BaseViewModel
import com.alvalia.kt.ktandroid.helper.UserInfoUtil
import com.alvalia.kt.ktandroid.model.wallet.AccountDetailBean
import com.alvalia.kt.ktandroid.response.HwPayResponse
import com.alvalia.kt.ktandroid.response.WalletResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class AccountDetailVm(private val contextWeak: WeakReference<FragmentActivity>) : BaseViewModel() {
    /**
     * 获取账户明细
     */
    private val _accountDetailLiveData = MutableLiveData<Pair<String, List<AccountDetailBean>?>>()
    /**
     * Read-only view of the same pairs. The first element echoes the requested lastSortValue, so a
     * null list still tells the observer which request produced no data.
     */
    val accountDetailLiveData: LiveData<Pair<String, List<AccountDetailBean>?>>
        get() = _accountDetailLiveData

    private val walletResponse = WalletResponse()
    private val hwPayResponse = HwPayResponse()


    fun queryBalanceDetail(channelType: String, walletType: Int, lastSortValue: String, pageSize: Int, isLoading: Boolean) {
        addDisposable(queryBalanceDetailExecute(channelType, walletType, lastSortValue, pageSize, isLoading))
    }

    /**
     * 获取钱包账户明细
     */
    private fun queryBalanceDetailExecute(channelType: String, walletType: Int, lastSortValue: String, pageSize: Int, isLoading: Boolean): Disposable{
        // The sort direction is fixed to "DOWN". contextWeak.get() may return null once the
        // activity has been collected.
        return walletResponse.queryBalanceDetail2(contextWeak.get(), UserInfoUtil.getUid(), channelType, walletType,lastSortValue, "DOWN", pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Guarded by isLoading so that background page loads can skip the indicator.
                    if (isLoading) {
                        showLoading(true)
                    }
                }
                .doFinally {
                    // doFinally runs on success, error and dispose, so the indicator shown in
                    // doOnSubscribe is always hidden again.
                    if (isLoading) {
                        showLoading(false)
                    }
                }
                .subscribe({
                    if (null != it){
                        // A null walletDetails is turned into an empty list, so observers can tell
                        // an empty page apart from a failed one, which posts null.
                        _accountDetailLiveData.postValue(Pair(lastSortValue,it.walletDetails ?: emptyList()))
                    }else{
                        //如果获取不到，则继续吐出上一页面的最后一个数据
                        ToastUtil.showToast(contextWeak.get(), "请检查网络")
                        _accountDetailLiveData.postValue(Pair(lastSortValue,null))
                    }
                }, {
                    // The toast is skipped if the activity is gone, but the null result is still
                    // posted below.
                    val appContext = contextWeak.get()
                    if (null != it && null != appContext) {
                        ToastUtil.showToast(appContext, appContext.getString(R.string.network_error_tips))
                    }
                    //如果获取不到，则继续吐出上一页面的最后一个数据
                    _accountDetailLiveData.postValue(Pair(lastSortValue,null))
                })
    }




}
