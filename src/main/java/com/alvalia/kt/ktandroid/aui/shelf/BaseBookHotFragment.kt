/*
 * Base for fragments that show a three-column grid of popular audio books. onViewCreated builds
 * the views and adapter, gets the activity-scoped view model, wires item clicks and starts
 * observing ranking results, and lazyLoad then asks the view model for the ranking list. Each
 * result replaces listData, toggles the surrounding layout and refreshes the adapter. A click
 * records a tracking event and opens the book's listening detail page.
 */
package com.alvalia.kt.ktandroid.aui.shelf

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment
import com.alvalia.kt.ktandroid.aui.shelf.adapter.BookShelfHotAdapter
import com.alvalia.kt.ktandroid.aui.shelf.vm.BookShelFactory
import com.alvalia.kt.ktandroid.aui.shelf.vm.BookShelfVm
import com.alvalia.kt.ktandroid.model.shelf.InformationBean as RankingBean
import com.alvalia.kt.ktandroid.share.adapter.GridItemDecoration
import com.alvalia.kt.util.util.DensityUtil2

/**
 * Description 热门有声书基类
 */
abstract class BaseBookHotFragment : LazyFragment() {
    protected lateinit var hotRecyclerView: RecyclerView
    protected lateinit var rankLayout: ConstraintLayout
    protected lateinit var hotBookAdapter: BookShelfHotAdapter
    protected lateinit var bookShelfVm: BookShelfVm
    /**
     * Backing list handed to the adapter; click positions index into it.
     */
    protected val listData: MutableList<RankingBean> = mutableListOf()

    /**
     * View id of the grid inside the subclass's layout.
     */
    abstract fun getRecyclerViewRes(): Int

    protected override fun init(savedInstanceState: Bundle?, contentView: View?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: setListener needs the adapter created here, and initObserver needs the
        // view model from initData.
        initView(view)
        initData()
        setListener()
        initObserver()
    }

    override fun lazyLoad() {
        super.lazyLoad()
        queryRank()
    }


    open fun initData() {
        // Scoped to the activity, so fragments in the same activity share one instance and its
        // ranking data.
        bookShelfVm = ViewModelProvider(requireActivity(), BookShelFactory(requireActivity())).get(
            BookShelfVm::class.java
        )
    }


    open fun initView(contentView: View) {
        initRecyclerView(contentView)
        // listData is still empty at this point, so the layout starts hidden.
        showRankUI()
    }

    open fun setListener() {
        hotBookAdapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            val rankingBean = listData[position]
            SensorsEventTracker.trackBookcaseClick(
                "热门有声书-内容点击",
                rankingBean.contentId.toString() + "",
                rankingBean.contentName,
                rankingBean.contentType.toString() + ""
            )
            ListenBookDetailActivity.launch(activity, listData[position].contentId.toString() + "")
        }
    }


    private fun initObserver() {
        bookShelfVm.rankBookLiveData.observe(this) { list: List<RankingBean>? ->
            handleRankResult(list)
        }
    }

    private fun showRankUI() {
        rankLayout.visibility = if (listData.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun initRecyclerView(view: View) {
        hotBookAdapter = BookShelfHotAdapter(R.layout.item_shelf_hot_audio_book)
        rankLayout = view.findViewById(R.id.rank_layout)
        hotRecyclerView = view.findViewById(getRecyclerViewRes())
        hotRecyclerView.layoutManager = GridLayoutManager(hotRecyclerView.context, 3)
        // The first argument matches the grid's span count of 3.
        hotRecyclerView.addItemDecoration(GridItemDecoration(3, DensityUtil2.dp2px(16f), 0))
        hotRecyclerView.adapter = hotBookAdapter
    }

    private fun queryRank() {
        bookShelfVm.queryRankList()
    }

    private fun handleRankResult(list: List<RankingBean>?) {
        // Replaces rather than appends, so repeated queries don't duplicate items.
        if (listData.isNotEmpty()) {
            listData.clear()
        }
        // A null result leaves the list empty, which hides the ranking layout.
        list?.apply {
            listData.addAll(this)
        }
        showRankUI()
        hotBookAdapter.setList(listData)
    }
}
