/*
 * Holds the detail screen's state for one master as LiveData and fills it from MasterResponse
 * requests built as RxJava chains. Each public action builds a chain that runs the request on the
 * io scheduler, delivers results on the main thread, toggles showLoading around the request and
 * hands the Disposable to addDisposable. The master detail lands in infoLiveData, while subscribe
 * and unsubscribe outcomes share subsMasterLiveData and are told apart by the Int in the Pair. The
 * activity is held only weakly, so every contextRef.get() may return null once it has been
 * collected.
 */
package com.alvalia.kt.ktandroid.aui.master.vm

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alvalia.kt.corelibrary.util.ToastUtil
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.base.vm.BaseViewModel
import com.alvalia.kt.ktandroid.model.master.MasterInfoModel
import com.alvalia.kt.ktandroid.response.MasterResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import kotlin.random.Random

class MasterDetailVm(contextWeak: WeakReference<FragmentActivity>): BaseViewModel() {

    private val contextRef = contextWeak
    //刷新加载
    private val _reloadLiveData: MutableLiveData<Int> = MutableLiveData()
    val reloadLiveData: LiveData<Int>
        get() = _reloadLiveData

    private val _infoLiveData = MutableLiveData<MasterInfoModel?>()
    val infoLiveData: LiveData<MasterInfoModel?>
        get() = _infoLiveData

    /**
     * The first value is 0 after a successful subscribe, paired with the returned order id, and 1
     * after an unsubscribe result; a failed subscribe also posts 1, paired with "200".
     */
    private val _subsMasterLiveData = MutableLiveData<Pair<Int,String>>()
    val subsMasterLiveData:LiveData<Pair<Int,String>>
        get() = _subsMasterLiveData


    private val _masterIdLiveData= MutableLiveData<Long>();
     val masterIdLiveData:LiveData<Long>
         get() = _masterIdLiveData

    /**
     * Assigns value directly rather than posting it, so it must be called on the main thread.
     */
    fun setMasterId(id:Long){
        _masterIdLiveData.value =id;
    }

    /**
     * Created on the first request and then reused by every later call on this view model.
     */
    private val masterResponse by lazy { MasterResponse() }

    // a new random value makes observers reload
    fun reloadData(){
        _reloadLiveData.value = Random.nextInt()
    }


    /**
     * isLoading decides whether this request drives the loading indicator, so a silent refresh
     * passes false.
     */
    fun getMasterInfo(id:Long, isLoading:Boolean) {
        addDisposable(getMasterInfoExe(id, isLoading))
    }

    private fun getMasterInfoExe(id:Long, isLoading:Boolean):Disposable{
        // contextRef.get() is read when the chain is built, so a collected activity hands null to
        // the request.
        return masterResponse.queryMasterDetail2(contextRef.get(), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { if (isLoading) showLoading(true) }
                .doFinally { if (isLoading) showLoading(false) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({masterModel->
                    _infoLiveData.value = masterModel
                    // The null model has already been published, so observers get null here just
                    // as they do on error.
                    if(masterModel==null) {
                        ToastUtil.show(contextRef.get(), "请检查网络")
                    }
                }, {e->
                    if (e != null && contextRef.get() != null) {
                        ToastUtil.show(contextRef.get(), "请检查网络")
                    }
                    // Posted whether or not the toast was shown, so observers always learn that
                    // the load failed.
                    _infoLiveData.value = null
                })
    }

    /**
     * 订阅明师
     */
    fun subscribeMaster(readingPartyId: Long){
        addDisposable(subscribeMasterExe(readingPartyId))
    }

    private fun subscribeMasterExe(id:Long):Disposable{
        return masterResponse.subscribeMaster2(contextRef.get(), id,1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showLoading(true) }
            .doFinally { showLoading(false) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({orderId->
                if(orderId!=null) {
                    // Observers can use the order id as the second value.
                    _subsMasterLiveData.value =Pair(0,orderId)
                }else{
                    // Nothing is posted in this branch, so observers keep whatever pair they last
                    // received.
                    ToastUtil.show(contextRef.get(), "请检查网络")

                }

            }, {e->
                if (e != null && contextRef.get() != null) {
                    // This branch takes its text from a string resource, unlike the other
                    // branches, which use fixed text.
                    ToastUtil.show(contextRef.get(),contextRef.get()!!.getString(R.string.network_error_tips))
                }
                // Posted even when the activity is gone and no toast appears.
                _subsMasterLiveData.value =Pair(1,"200")
            })
    }

    /**
     * 取消订阅明师
     */

    fun unsubscribeMaster(readingPartyId: Long){
        addDisposable(unsubscribeMasterExe(readingPartyId))
    }

    private fun unsubscribeMasterExe(id: Long):Disposable{
        return masterResponse.unsubscribeMaster2(contextRef.get(),id,1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showLoading(true) }
            .doFinally { showLoading(false) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({result->

                if (result != null) {

                    // Unsubscribe results are marked with 1, and the response string is passed as
                    // the second value.
                    _subsMasterLiveData.value =Pair(1,result)
                }else{
                    ToastUtil.show(contextRef.get(), "请检查网络")
                    // Observers of subsMasterLiveData receive null here and on error, so they must
                    // handle a null value.
                    _subsMasterLiveData.value =null
                }
            }, {e->
                if (e != null && contextRef.get() != null) {
                    ToastUtil.show(contextRef.get(), "请检查网络")

                }

                _subsMasterLiveData.value =null
            })
    }

}
