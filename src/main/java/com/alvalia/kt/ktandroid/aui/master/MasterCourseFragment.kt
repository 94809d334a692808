/*
 * Shows one master's courses as a paged list under a header. A master id arriving on the
 * activity-scoped MasterDetailVm triggers reloadData, which resets the counters and asks
 * MasterCourseVm for page 0. Each course result comes back through courseLiveData to
 * handleCourseResult, which merges it into listData (by group, or flattened into one entry) and
 * then lets resetRefreshAndMore decide whether another page may load. The isRefreshed and
 * isLoadMore flags tie a response to the request that caused it, and pageNo is rolled back when a
 * load-more fails. Tapping a course plays it as an article, audio or video, after login and
 * membership checks.
 */
package com.alvalia.kt.ktandroid.aui.master

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hazz.kotlinmvp.base.BaseFragment
import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.kt.corelibrary.manager.LoadingViewManager
import com.alvalia.kt.corelibrary.net.HttpResult
import com.alvalia.kt.corelibrary.widget.suspendedlayout.MultiScrollableViewHelper
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.audioplayer.AudioPlayerController
import com.alvalia.kt.ktandroid.aui.master.adapter.MasterCourseEntryAdapter
import com.alvalia.kt.ktandroid.aui.master.vm.MasterCourseFactory
import com.alvalia.kt.ktandroid.aui.master.vm.MasterCourseVm
import com.alvalia.kt.ktandroid.aui.master.vm.MasterDetailFactory
import com.alvalia.kt.ktandroid.aui.master.vm.MasterDetailVm
import com.alvalia.kt.ktandroid.aui.music.ArticleDetailActivity
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils
import com.alvalia.kt.ktandroid.helper.LoginHelper
import com.alvalia.kt.ktandroid.helper.UserInfoUtil
import com.alvalia.kt.ktandroid.listener.ItemClickListener
import com.alvalia.kt.ktandroid.model.master.MasterCourse
import com.alvalia.kt.ktandroid.model.master.MasterCourseEntry
import com.alvalia.kt.ktandroid.model.master.MasterCourseResult
import com.alvalia.kt.ktandroid.model.master.MasterInfoModel
import com.alvalia.kt.ktandroid.task.updatearticlestatus.UpdateArticleProgressTask
import com.alvalia.kt.ktandroid.widget.MaskView
import com.alvalia.kt.util.util.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * getScrollableView hands the list to the scroll helper, and reloadData overrides a supertype
 * member so it can also be invoked from outside this class.
 */
class MasterCourseFragment : BaseFragment() , MultiScrollableViewHelper.ScrollableContainer, MaskView.StateShowListener {

    private lateinit var maskView: MaskView
    private lateinit var recyclerView : RecyclerView
    private lateinit var contentLayout : ConstraintLayout
    private lateinit var sectionText : TextView
    private lateinit var updateTimeText : TextView
    private lateinit var sortText : TextView

    /**
     * Set while a next-page request is in flight, so overlapping load-more callbacks are ignored;
     * it is cleared on success or rolled back on failure.
     */
    private var isLoadMore = false
    /**
     * Marks that the next course result starts a fresh list, rebuilding the header and clearing
     * listData, instead of appending.
     */
    private var isRefreshed = false
    private lateinit var adapter : MasterCourseEntryAdapter

    private var isVip = false
    /**
     * Copied from the first or refreshed result; 1 selects grouped display in groupResult, and any
     * other value flattens every article into one entry.
     */
    private var showArticleGroup = 0
    /**
     * Zero-based page index sent to the view model; reset by refreshData, incremented by
     * loadMoreData, and decremented when that page fails.
     */
    private var pageNo = 0
    /**
     * Total articles the server reports as existing; compared with currentTotal to decide whether
     * paging has ended.
     */
    private var totalCount = 0
    /**
     * Running count of articles appended to listData since the last reset.
     */
    private var currentTotal = 0

    /**
     * False until the first result has filled the header, so that first result is handled like a
     * refresh even without isRefreshed.
     */
    private var isHeaderConfig = false
    private var masterId : Long = -1
    /**
     * 1 and 2 are the two sort orders toggled by changeSortType.
     */
    private var orderType = 1
    private var lessonId : Long = -1L
    private var lastPlayId = ""

    /**
     * Entries for the adapter; in ungrouped mode it holds a single entry with groupId 0.
     */
    private val listData = arrayListOf<MasterCourseEntry>()

    private var pageSize = 20

    /**
     * Scoped to this fragment, so course requests and loading state belong to this page only.
     */
    private val courseVm by lazy {
        ViewModelProvider(
            this,
            MasterCourseFactory(
                requireActivity()
            )
        ).get(MasterCourseVm::class.java)
    }

    /**
     * Scoped to the activity, so master id, info and reload requests are shared with whatever else
     * the activity hosts.
     */
    private val detailVm by lazy {
        ViewModelProvider(
            requireActivity(),
            MasterDetailFactory(requireActivity())
        ).get(MasterDetailVm::class.java)
    }

    private val loadingViewManager by lazy {
        LoadingViewManager(requireActivity())
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_master_course
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initView must run first: it creates the adapter and inflates the header holding
        // sortText, both of which setListener uses as lateinit fields.
        initView(view)
        setListener()
        initObserver()
    }

    private fun initView(view: View) {
        maskView = view.findViewById(R.id.mask_view)
        recyclerView = view.findViewById(R.id.recycler_view)
        configRecyclerView()
    }

    private fun setListener() {
        maskView.setStateShowListener(this)
        sortText.setOnClickListener {
            changeSortType()
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadMoreData(false)
        }
    }

    private fun initObserver() {
        courseVm.loadingLiveData.observe(viewLifecycleOwner, Observer{
            it?.let {
                if (it) {
                    loadingViewManager.showLoading()
                } else {
                    loadingViewManager.hideLoading()
                }
            }
        })
        // A new master id restarts the list from page 0 for that master.
        detailVm.masterIdLiveData.observe(viewLifecycleOwner, Observer{
            it?.let {
                masterId = it
                reloadData()
            }
        })
        detailVm.infoLiveData.observe(viewLifecycleOwner, Observer{
            handleInfoResult(it)
        })
        courseVm.courseLiveData.observe(viewLifecycleOwner, Observer{
            handleCourseResult(it)
        })
        // Same reset as reloadData, but the query is sent with refresh set to false.
        detailVm.reloadLiveData.observe(viewLifecycleOwner, Observer{
            it?.let {
                isRefreshed = true
                totalCount = 0
                currentTotal = 0
                refreshData(false)
            }
        })
    }

    override fun reloadData() {
        isRefreshed = true
        totalCount = 0
        currentTotal = 0
        refreshData(true)
    }

    private fun changeSortType() {
        orderType = when (orderType) {
            1 -> 2
            else -> 1
        }
        sortText.text = if (orderType == 1) "按正序" else "按倒序"
        reloadData()
    }

    private fun refreshData(refresh: Boolean) {
        pageNo = 0
        // Load-more is switched off during a refresh so a scroll cannot fire loadMoreData
        // mid-request; resetRefreshAndMore turns it back on.
        adapter.loadMoreModule.isEnableLoadMore = false
        refreshOrMore(refresh)
    }

    private fun loadMoreData(load: Boolean) {
        // Drops duplicate load-more callbacks while the previous page is still outstanding.
        if (isLoadMore) {
            return
        }
        pageNo++
        isLoadMore = true
        refreshOrMore(load)
    }

    private fun refreshOrMore(refresh: Boolean) {
        queryMasterCourse(refresh)
    }

    private fun queryMasterCourse(refresh: Boolean) {
        courseVm.queryMasterCourse(orderType, masterId, pageNo, pageSize, refresh)
    }

    private fun handleInfoResult(result: MasterInfoModel?) {
        result?.let {
            // Info arriving first also reveals the list; a null info hides it behind the mask
            // view.
            if (recyclerView.visibility != View.VISIBLE) {
                maskView.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
            }
            isVip = it.buttonType == 2
            lessonId = it.lessonId
            lastPlayId = it.lastArticle?.articleWhaleId ?: ""
            // Re-draws every row so play state and the last-played marker reflect the new
            // membership and last article.
            adapter.setPlayState(isVip, lastPlayId)
            adapter.notifyDataSetChanged()

        } ?: let {
            maskView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }
    }

    private fun handleCourseResult(result: MasterCourseResult?) {
        result?.let {
            if (recyclerView.visibility != View.VISIBLE) {
                recyclerView.visibility = View.VISIBLE
                maskView.hide()
            }

            // On the first result or after a refresh, the header is rewritten and old rows are
            // discarded before the new page is merged.
            if (!isHeaderConfig || isRefreshed) {
                isRefreshed = false
                isHeaderConfig = true
                setHeaderUI(it)
                listData.clear()

                if (showArticleGroup != it.isShowArticleGroup) {
                    showArticleGroup = it.isShowArticleGroup
                }
            }

            totalCount = it.articleExist

            groupResult(it)

        } ?: let {

            // A null result after a refresh shows the network-broken mask; after a load-more it
            // undoes the page step, e.g. a failed page 2 returns pageNo to 1, so the next attempt
            // requests page 2 again.
            if (isRefreshed) {
                recyclerView.visibility = View.GONE
                maskView.showNetworkBroken()
            } else if (isLoadMore) {
                isLoadMore = false
                pageNo--
                showLoadMoreError()
            }
        }
    }

    private fun showLoadMoreError() {
        adapter.loadMoreModule.loadMoreFail()
    }

    private fun groupResult(it : MasterCourseResult) {

        // No groups still re-enables paging and re-evaluates whether the end is reached.
        if (it.articleGroups == null) {
            resetRefreshAndMore()
            return
        }

        // Grouped mode merges an incoming group into an existing entry with the same groupId, so a
        // group split across pages continues under one heading.
        if (showArticleGroup == 1) {

            //分组显示
            Observable.fromIterable(it.articleGroups)
                .doOnNext { group ->

                    run outside@ {

                        // return@outside leaves the run block once a match is merged, skipping the
                        // creation of a new entry below.
                        listData.forEach { listGroup ->

                            if (listGroup.groupId == group.articleGroupId) {
                                currentTotal += group.articles.size
                                listGroup.model.addAll(group.articles)
                                return@outside
                            }
                        }

                        val newGroup = MasterCourseEntry(
                            group.articleGroupId,
                            group.articleGroupName,
                            arrayListOf()
                        )
                        newGroup.model.addAll(group.articles)
                        currentTotal += group.articles.size
                        listData.add(newGroup)
                    }

                }.subscribeOn(Schedulers.trampoline())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    adapter.setList(listData)
                    resetRefreshAndMore()
                }.subscribe()

        } else {

            //不分组显示
            if (listData.size > 2) {
                // Leftover grouped entries are dropped before flattening.
                listData.clear()
            }

            // A single entry with a real group id is also left over from grouped mode, so it is
            // cleared and replaced by the groupId 0 entry.
            if (listData.size  == 1 && listData[0].groupId != 0) {
                listData.clear()
            }

            // Reusing the existing entry lets later pages append to the same flat list.
            val first = if (listData.isEmpty()) {
                val entry = MasterCourseEntry(0, null, arrayListOf()).also {f ->
                    listData.add(f)
                }
                entry
            } else {
                listData[0]
            }


            // Every group's articles go into the one entry; a page with groups of 3 and 5 adds 8
            // to currentTotal.
            it.articleGroups.forEach { group ->
                currentTotal += group.articles.size
                first.model.addAll(group.articles)
            }

            adapter.setList(listData)
            resetRefreshAndMore()
        }

    }

    /**
     * With totalCount 45 and pageSize 20, pages 0 and 1 leave currentTotal at 40, so
     * loadMoreComplete allows another page; page 2 brings it to 45 and loadMoreEnd stops paging.
     */
    private fun resetRefreshAndMore() {
        if (isRefreshed) isRefreshed = false
        if (isLoadMore) isLoadMore = false
        adapter.loadMoreModule.isEnableLoadMore = true
        if (currentTotal < totalCount) {
            adapter.loadMoreModule.loadMoreComplete()
        } else {
            adapter.loadMoreModule.loadMoreEnd(true)
        }
    }

    /**
     * Tracks the play tap, then goes straight to playCourseExe without the login, membership and
     * canPlay checks of playCourse.
     */
    fun playLastCourse(lastArticleId: String, lastWhaleId: String, lastPlayType: Int, lastPlayPro: Int) {
        SensorsEventTracker.trackStarMyPage("播放按钮", masterId.toString(), lastWhaleId, "", "")
        playCourseExe(lastArticleId, lastWhaleId, lastPlayType, lastPlayPro)
    }

    /**
     * Plays the first article of the first entry, doing nothing when the list or that entry is
     * empty.
     */
    fun beginPlayCourse() {
        if (listData.isEmpty()) {
            return
        }
        val first = listData[0]
        if (first.model.isEmpty()) {
            return
        }
        val article = first.model[0]
        playCourse(article)
    }

    /**
     * Not logged in starts WeChat login and plays nothing; members play anything; others only
     * courses marked canPlay, or they see a members-only toast.
     */
    private fun playCourse(course: MasterCourse) {

        if (!UserInfoUtil.isLoggedIn()) {
            LoginHelper.startWxLogin(activity, false)
            return
        }

        if (isVip) {
            playCourseExe(
                course.articleId.toString(),
                course.articleWhaleId,
                course.articleType,
                course.articleReadProgress
            )
            return
        }

        if (course.canPlay) {
            playCourseExe(
                course.articleId.toString(),
                course.articleWhaleId,
                course.articleType,
                course.articleReadProgress)
        } else {
            ToastUtils.showLong("此内容为听书会员专享权益")
        }
    }

    private fun playCourseExe(articleId: String, whaleId: String, playType: Int, progress: Int) {
        // Type 1 records full progress and opens the article page; 2 and 4 play audio from the
        // saved progress; 3 opens the video page; any other type does nothing.
        when (playType) {
            1 -> {
                updateArticleProgress(lessonId.toString(), articleId)
                ArticleDetailActivity.launch(context, articleId, 100)
            }
            2, 4 -> {
                AudioPlayerController.getInstance()
                    .playArticle(activity, whaleId, null, progress.toFloat(), 0L, false);
            }
            3 -> HomeJumpUtils.openVideoArticle(
                context,
                articleId,
                false,
                progress)
        }
    }

    /**
     * Progress is only reported for logged-in users; the task sends the lesson and article with a
     * progress of 100.
     */
    private fun updateArticleProgress(lessonId: String, articleId: String) {
        if (!UserInfoUtil.isLoggedIn()) {
            return
        }
        val task = UpdateArticleProgressTask(
            context,
            ProgressTaskListener(),
            HttpResult::class.java,
            "4",
            lessonId,
            articleId,
            "100",
            null
        )
        task.execute()
    }

    private fun configRecyclerView() {

        // At this point isVip is false and lastPlayId is empty; real values reach the adapter
        // later through setPlayState in handleInfoResult.
        adapter = MasterCourseEntryAdapter(R.layout.item_master_course_entry, isVip, lastPlayId, object: ItemClickListener<MasterCourse> {
            override fun onClick(data: MasterCourse) {
                SensorsEventTracker.trackStarMyPage("讲书Item内容点击", masterId.toString(), data.articleWhaleId, data.title, data.articleType.toString())
                playCourse(data)
            }
        })
        // Keeps the header visible while the empty view is shown.
        adapter.headerWithEmptyEnable = true

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter

        initEmptyView()
        // Inflating the header is what assigns sortText, sectionText and updateTimeText, which
        // later code uses.
        initHeaderView()
    }

    private fun initHeaderView() {
        val inflater = LayoutInflater.from(context)
        val header = inflater.inflate(R.layout.layout_master_course_header, recyclerView, false)
        contentLayout = header.findViewById(R.id.content_layout)
        sectionText = header.findViewById(R.id.section_text)
        updateTimeText = header.findViewById(R.id.update_time_text)
        sortText = header.findViewById(R.id.sort_text)

        adapter.addHeaderView(header)
    }

    /**
     * Fills the header with total and published counts and the latest publish time, falling back
     * to an empty time when it is null.
     */
    private fun setHeaderUI(result : MasterCourseResult) {
        sectionText.text = "共" + result.articleTotal + "讲/已更新" + result.articleExist + "讲"
        updateTimeText.text = "最近更新 " + (result.lastedPublishTime ?: "")
        val playCount = result.playCount
    }

    //设置空视图
    private fun initEmptyView() {
        // Inflated without a parent; the adapter shows it when there are no rows.
        val emptyView = layoutInflater.inflate(R.layout.layout_book_shelf_classify_empty, null, false)
        adapter.setEmptyView(emptyView)
    }

    /**
     * Lets the scroll container coordinate nested scrolling with this list.
     */
    override fun getScrollableView(): View {
        return recyclerView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
