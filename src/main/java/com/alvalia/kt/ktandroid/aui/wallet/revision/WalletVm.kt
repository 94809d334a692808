/*
 * Wraps two network requests, the account balance and the user mark, in RxJava chains that run on
 * the IO scheduler and deliver results on the main thread. Each result is published through a
 * private MutableLiveData exposed as read-only LiveData, so only this class can write to it. A
 * failed or empty request posts null, so observers must handle null. Each subscription is passed
 * to addDisposable, and each chain toggles showLoading around the request.
 */
package com.alvalia.kt.ktandroid.aui.wallet.revision

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alvalia.kt.corelibrary.util.ToastUtil
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.base.vm.BaseViewModel
import com.alvalia.kt.ktandroid.helper.UserInfoUtil
import com.alvalia.kt.ktandroid.model.account.UserMarkModel
import com.alvalia.kt.ktandroid.model.wallet.AccountBalanceInfo
import com.alvalia.kt.ktandroid.response.HwPayResponse
import com.alvalia.kt.ktandroid.response.WalletResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

/**
 * The activity is held only weakly, so contextWeak.get() can return null once the activity is
 * gone.
 */
class WalletVm(private val contextWeak: WeakReference<FragmentActivity>) : BaseViewModel() {
    private val walletResponse: WalletResponse = WalletResponse();
    private val hwPayResponse: HwPayResponse = HwPayResponse();
    private val _accountDetailLiveData = MutableLiveData<AccountBalanceInfo>()
    val accountDetailLiveData: LiveData<AccountBalanceInfo> = _accountDetailLiveData

    private val _userMarkModelLiveData = MutableLiveData<UserMarkModel>()
    val userMarkModelLiveData: LiveData<UserMarkModel> = _userMarkModelLiveData

    fun queryBalance(lastSortValue: String, isLoading: Boolean) {
        addDisposable(queryBalanceExecute(lastSortValue, isLoading));
    }

    private fun queryBalanceExecute(lastSortValue: String, isLoading: Boolean): Disposable {
        return walletResponse
            .queryBalance2(contextWeak.get(), lastSortValue, "DOWN", 3)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                if (isLoading) {
                    showLoading(true)
                }
            }
            .doFinally {
                if (isLoading) {
                    showLoading(false)
                }
            }
            .subscribe(
                {
                    // A null result still gets posted after the toast, so observers receive null
                    // rather than missing an update.
                    if (it == null) {
                        ToastUtil.show(contextWeak.get(), "请检查网络")
                    }
                    _accountDetailLiveData.postValue(it)
                },
                {
                    // The error toast appears only while the activity is still alive and the
                    // throwable is non-null.
                    contextWeak.get()?.apply {
                        it?.let {
                            ToastUtil.show(contextWeak.get(),getString(R.string.network_error_tips))
                        }
                    }
                    // Posting null on error keeps observers informed that the request ended
                    // without data.
                    _accountDetailLiveData.postValue(null)
                }
            );
    }

    fun getUserMark() {
        addDisposable(getUserMarkExecute());
    }

    private fun getUserMarkExecute(): Disposable {
        return hwPayResponse
            .getUserMark2(contextWeak.get(), UserInfoUtil.getUid())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Unlike queryBalance, this request always shows the loading indicator.
                showLoading(true)
            }
            .doFinally {
                showLoading(false)
            }
            .subscribe(
                {
                    if (it == null) {
                        ToastUtil.show(contextWeak.get(), "请检查网络")
                    }
                    // As with the balance, a null user mark is posted after the toast instead of
                    // being dropped.
                    _userMarkModelLiveData.postValue(it)
                }, {
                    contextWeak.get()?.apply {
                        it?.let {
                            ToastUtil.show(contextWeak.get(),getString(R.string.network_error_tips))
                        }
                    }
                    // On error the user-mark observers likewise receive null.
                    _userMarkModelLiveData.postValue(null)
                }
            )
    }

}
