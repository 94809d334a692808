/*
 * Shows a paged list of master entries in the swipe-refresh list supplied by
 * RefreshAndMoreActivity. Each fetch goes through MasterListVm with the base class's pageNo and
 * pageSize. The activity observes the view model's loading and list LiveData, and hands each list
 * to handleResult. The first load starts from onCreate. Refresh and load-more reach the base class
 * through refreshOrMore. Tapping a row sends a tracking event and then opens MasterDetailActivity
 * with that row's id.
 */
package com.alvalia.kt.ktandroid.aui.master

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.master.adapter.MasterAdapter
import com.alvalia.kt.ktandroid.aui.master.vm.MasterListFactory
import com.alvalia.kt.ktandroid.aui.master.vm.MasterListVm
import com.alvalia.kt.ktandroid.base.activity.RefreshAndMoreActivity
import com.alvalia.kt.ktandroid.model.master.MasterSimpleModel
import com.alvalia.kt.ktandroid.widget.decoration.LinearItemDecoration
import com.alvalia.kt.util.util.DensityUtil2

class MasterListActivity : RefreshAndMoreActivity<MasterSimpleModel, MasterAdapter>() {
    override fun getContentView(): Int {
        return R.layout.activity_master_list
    }

    override fun isMoreByTotal(): Boolean {
        return false
    }

    companion object {

        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, MasterListActivity::class.java)
            context.startActivity(intent)
        }

    }

    /**
     * The view model is built lazily on first access, so it is created on whichever lifecycle
     * callback touches it first; the factory receives this activity.
     */
    private val masterListVm by lazy {
        ViewModelProvider(
            this, MasterListFactory(
                this
            )
        ).get(MasterListVm::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // reloadData runs on every onCreate, so a recreated activity also fetches its data again.
        reloadData()
    }

    override fun reloadData() {
        super.reloadData()
        // Passes true as isLoading for a full reload, while refreshOrMore passes false.
        queryMaster(true)
    }

    override fun initData() {
        super.initData()
    }

    override fun initView() {
        super.initView()
        // The two spacing values are given in dp and converted to pixels before they reach the
        // decoration.
        recyclerView.addItemDecoration(
            LinearItemDecoration(
                DensityUtil2.dp2px(
                    12.0f
                ), DensityUtil2.dp2px(
                    11.0f
                )
            )
        )
    }

    override fun setListener() {
        super.setListener()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            gotoMasterDetail(position)
        }
    }

    override fun initObserver() {
        super.initObserver()
        masterListVm.loadingLiveData.observe(this, Observer {
            // A null value is ignored; true calls vHelper.retry() and false hides the loading
            // view.
            it?.apply {
                if (it) {
                    vHelper.retry()
                } else {
                    vHelper.hideLoading()
                }
            }
        })
        masterListVm.infoLiveData.observe(this,
            Observer<List<MasterSimpleModel>?> {
                handleMasterResult(it)
            })
    }

    override fun getTitleText(): CharSequence {
        return "大咖读书会"
    }

    override fun initAdapter(): MasterAdapter {
        return MasterAdapter(R.layout.item_master)
    }

    override fun initRefreshView(): SwipeRefreshLayout {
        return findViewById(R.id.swipe_refresh_layout)
    }

    override fun initRecyclerView(): RecyclerView {
        return findViewById(R.id.recycler_view)
    }

    override fun isLoadEndGone(): Boolean {
        return true
    }

    override fun refreshOrMore() {
        queryMaster(false)
    }

    private fun queryMaster(isLoading: Boolean) {
        masterListVm.queryMaster(pageNo, pageSize, isLoading)
    }

    private fun handleMasterResult(list: List<MasterSimpleModel>?) {
        handleResult(list)
    }

    private fun gotoMasterDetail(position: Int) {
        // The reported index is one-based, so the first row (position 0) is sent as 1; the !!
        // throws if the adapter has no item at that position.
        SensorsEventTracker.trackStarListClick("大咖点击", mAdapter.getItem(position)!!.id.toString(), position+1)

        MasterDetailActivity.launch(this, mAdapter.getItem(position)!!.id)
    }
}
