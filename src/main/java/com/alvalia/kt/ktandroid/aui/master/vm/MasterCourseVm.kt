/*
 * Fetches one page of master courses through MasterResponse and publishes the result to
 * courseLiveData, with null meaning failure. The caller can ask for a loading indicator to be
 * shown while the request runs. Each request's disposable goes to BaseViewModel's addDisposable.
 */
package com.alvalia.kt.ktandroid.aui.master.vm

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alvalia.kt.corelibrary.util.ToastUtil
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.base.vm.BaseViewModel
import com.alvalia.kt.ktandroid.model.master.MasterCourseResult
import com.alvalia.kt.ktandroid.response.MasterResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class MasterCourseVm(private val contextWeak:WeakReference<FragmentActivity>) :BaseViewModel(){

    /**
     * The mutable holder is private, and courseLiveData exposes it to observers as read-only.
     */
    private val mutableCourseLiveData = MutableLiveData<MasterCourseResult>()
    val courseLiveData:LiveData<MasterCourseResult>
    get() = mutableCourseLiveData

    /**
     * The MasterResponse is created on the first query, not when the view model is built.
     */
    private val masterResponse by lazy {
        MasterResponse()
    }

    fun queryMasterCourse(orderType:Int, id: Long, pageNo: Int, pageSize: Int, isLoading: Boolean){
        addDisposable(queryMasterCourseExe(orderType,id,pageNo,pageSize,isLoading))
    }

    /**
     * contextWeak.get() returns null once the activity has been collected, and that null is passed
     * on to queryMasterCourse2 as it is.
     */
    private fun queryMasterCourseExe(orderType:Int, id: Long, pageNo: Int, pageSize: Int, isLoading: Boolean) = masterResponse.queryMasterCourse2(contextWeak.get(),orderType,id,pageNo,pageSize)
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe {
            if (isLoading) showLoading(true)
        }
        .doFinally {
            // doFinally runs after success, error or disposal, so a loading indicator shown in
            // doOnSubscribe is always hidden again.
            if (isLoading) showLoading(false)
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            mutableCourseLiveData.value = it
            if (it == null) {
                ToastUtil.showToast(contextWeak.get(),"请检查网络")
            }
        },{
            // The error toast is skipped if the activity is gone, but the LiveData is still set to
            // null.
            contextWeak.get()?.let { activity ->
                it?.let {
                    ToastUtil.showToast(activity, activity.getString(R.string.network_error_tips))
                }
            }
            mutableCourseLiveData.value = null
        })
}
