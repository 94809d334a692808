/*
 * Loads pages of MasterSimpleModel items from MasterResponse and exposes the latest page through
 * infoLiveData. queryMaster builds an RxJava chain that runs the request on the io scheduler,
 * delivers on the main thread and hands the Disposable to addDisposable. Each result replaces the
 * LiveData value instead of adding to it, so pages are not merged here. A null list or an error
 * posts null and shows a network toast.
 */
package com.alvalia.kt.ktandroid.aui.master.vm

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alvalia.kt.corelibrary.util.ToastUtil
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.base.vm.BaseViewModel
import com.alvalia.kt.ktandroid.model.master.MasterSimpleModel
import com.alvalia.kt.ktandroid.response.MasterResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class MasterListVm(contextWeak: WeakReference<FragmentActivity>) : BaseViewModel() {
    private val contextRef = contextWeak

    /**
     * Holds only the most recently loaded page; null means the last request returned nothing or
     * failed.
     */
    private val _infoLiveData = MutableLiveData<List<MasterSimpleModel>?>()
    val infoLiveData: LiveData<List<MasterSimpleModel>?>
        get() = _infoLiveData


    private val masterResponse by lazy { MasterResponse() }



    /**
     * isLoading defaults to false, so a call that leaves it out loads without the loading
     * indicator.
     */
    fun queryMaster(pageNo:Int,pageSize:Int, isLoading:Boolean = false) {
        addDisposable(queryMasterExe(pageNo, pageSize, isLoading))
    }

    /**
     * doOnSubscribe shows loading only when isLoading is true, and doFinally clears it under the
     * same condition, so a background page load leaves loading state set elsewhere untouched.
     */
    private fun queryMasterExe(pageNo:Int,pageSize:Int,  isLoading:Boolean):Disposable{
        // pageNo and pageSize go to the request unchanged, and no range check happens here.
        return masterResponse.queryMasterList2(contextRef.get(), pageNo,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { if (isLoading) showLoading(true) }
                .doFinally { if (isLoading) showLoading(false) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({masterSimpleModelList->
                    _infoLiveData.value = masterSimpleModelList
                    // The null list is published before the toast, so observers see null here as
                    // well as on error.
                    if(masterSimpleModelList==null) {
                        ToastUtil.show(contextRef.get(), "请检查网络")
                    }
                }, {e->
                    if (e != null && contextRef.get() != null) {
                        // The toast needs a reachable activity, but the null below is posted
                        // either way.
                        ToastUtil.show(contextRef.get(),contextRef.get()!!.getString(R.string.network_error_tips))
                    }
                    _infoLiveData.value = null
                })
    }

}
