/*
 * Shows a paged audiobook list for one channel, with three rows of filter tabs (sort, book type,
 * rights) in the list header. On lazy load the channel view model fetches the tab definitions, and
 * handleChannelResult fills the three lists, rebuilds the tabs and stores the selected values.
 * Paging then runs through loadData, which sends contentType, audioType, rightsType and mostType
 * with pageNo and pageSize to the content view model. Results come back through LiveData to
 * handBooksResult, which updates totalCount and either fills the list or shows the mask's network
 * error. Picking a different tab stores its position, restyles it and refreshes with that tab's
 * value.
 */
package com.alvalia.kt.ktandroid.aui.books

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.kt.corelibrary.device.ProgressLoading
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.books.adapter.AudioBooksAdapter
import com.alvalia.kt.ktandroid.aui.books.vm.AudioBooksContentFactory
import com.alvalia.kt.ktandroid.aui.books.vm.AudioBooksContentVm
import com.alvalia.kt.ktandroid.aui.books.vm.ChannelBookFactory
import com.alvalia.kt.ktandroid.aui.books.vm.ChannelBookVm
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity
import com.alvalia.kt.ktandroid.base.fragment.RefreshAndMoreFragment
import com.alvalia.kt.ktandroid.model.books.AudioBookModel
import com.alvalia.kt.ktandroid.model.books.AudioBookResult
import com.alvalia.kt.ktandroid.model.channel.ChannelTypeModel
import com.alvalia.kt.ktandroid.widget.MaskView
import com.alvalia.kt.ktandroid.widget.decoration.LinearItemDecoration
import com.alvalia.kt.util.util.DensityUtil2

/**
 * 有声书分类频道
 */
class ClassifyChannelFragment : RefreshAndMoreFragment<AudioBookModel, AudioBooksAdapter>(), MaskView.StateShowListener {

    /**
     * Created on first use, so the activity is read only when the loading view is first needed and
     * not at construction.
     */
    private val loadingViewManager: ProgressLoading by lazy { ProgressLoading(activity) }

    private lateinit var maskView: MaskView
    private lateinit var filterIndicateText: TextView

    private lateinit var sortTab: TabLayout
    private lateinit var audioTypeTab: TabLayout
    private lateinit var audioRightsTab: TabLayout

    private lateinit var channelBookVm: ChannelBookVm
    private lateinit var audioBooksContentVm: AudioBooksContentVm

    /**
     * Read from the arguments in onCreate and from saved state in onCreateView. The value is also
     * sent as mostType and used as the channel id in tracking.
     */
    private var channelId: Int = 0
    private var isFilter: Boolean = false
    /**
     * These positions index into the matching lists below. They start at 0 to match the first tab,
     * which getTabView draws as selected. They are not reset when the tab lists are reloaded.
     */
    private var sortPos: Int = 0
    private var audioTypePos: Int = 0
    private var rightsTypePos: Int = 0

    /**
     * These hold the filter values sent with every page request. They change only through the
     * change* methods, each of which triggers a refresh.
     */
    private var audioType: Int = 0
    private var rightsType: Int = 0
    private var mostType: Int = 0
    private var contentType: Int = 0


    private val sortList: MutableList<ChannelTypeModel> = ArrayList()
    private val audioTypeList: MutableList<ChannelTypeModel> = ArrayList()
    private val rightsTypeList: MutableList<ChannelTypeModel> = ArrayList()


    override fun getLayoutId(): Int = R.layout.fragment_classify_channel

    override fun getRefreshLayoutId(): Int = R.id.swipe_refresh_layout

    override fun getRecyclerViewId(): Int = R.id.recycler_view

    /**
     * Returns true; totalCount is set from each page result in handBooksResult and also feeds the
     * remaining count in the load-more view.
     */
    override fun isMoreByTotal(): Boolean = true

    companion object {
        /**
         * Used as the key for channelId both in the fragment arguments and in the saved instance
         * state.
         */
        val channelKey = "CHANNEL"
        @JvmStatic
        fun newInstance(channelId: Int): ClassifyChannelFragment {
            val fragment = ClassifyChannelFragment()
            val bundle = Bundle()
            bundle.putInt(channelKey, channelId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createAdapter(): AudioBooksAdapter {
        // The adapter gets the value audioType holds when it is created, and later filter changes
        // are not passed to it here.
        return AudioBooksAdapter(R.layout.item_audio_books_vip, audioType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            channelId = it.getInt(channelKey, 0)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A saved value takes precedence over the one read from arguments in onCreate, so the
        // channel survives recreation.
        savedInstanceState?.let {
            channelId = it.getInt(channelKey, 0)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(channelKey, channelId)
    }

    override fun doubleClickRefresh() {
        // Only scrolls back to the top; it does not reload any data.
        recyclerView.smoothScrollToPosition(0)
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // Starts the flow by fetching the tab definitions; book pages are requested only after the
        // channel result arrives.
        reloadData()
    }

    override fun reloadData() {
        channelBookVm.queryChannelTab()
    }

    override fun initAdapter() {
        super.initAdapter()
        // Both view models are created here, so initData, reloadData and loadData depend on
        // initAdapter having run first.
        audioBooksContentVm = ViewModelProvider(this, AudioBooksContentFactory(requireActivity())).get(AudioBooksContentVm::class.java)
        channelBookVm = ViewModelProvider(this, ChannelBookFactory(requireActivity())).get(ChannelBookVm::class.java)
    }

    override fun initView(view: View) {
        super.initView(view)
        maskView = view.findViewById(R.id.mask_view)
        maskView.setStateShowListener(this)

    }


    override fun initRecyclerView2() {
        super.initRecyclerView2()
        mAdapter.loadMoreModule.loadMoreView = object : BaseLoadMoreView() {
            override fun getLoadingView(holder: BaseViewHolder): View {
                // remaining count = total minus already loaded items, never below zero
                val leftCount = totalCount - listData.size
                // For example, totalCount 50 with 20 items loaded shows 30, while 52 loaded gives
                // -2 and shows 0.
                val count = if (leftCount < 0) 0 else leftCount
                holder.getView<TextView>(R.id.loading_text).text = "还有" + count + "本，上拉加载更多"
                return holder.getView(R.id.load_more_loading_view)
            }

            override fun getLoadComplete(holder: BaseViewHolder): View {
                return holder.getView(R.id.load_more_load_complete_view)
            }

            override fun getRootView(parent: ViewGroup): View {
                return parent.getItemView(R.layout.layout_custom_view_load_more)
            }

            override fun getLoadEndView(holder: BaseViewHolder): View {
                return holder.getView(R.id.load_more_load_end_view)
            }

            override fun getLoadFailView(holder: BaseViewHolder): View {
                return holder.getView(R.id.load_more_load_fail_view)

            }
        }
        // Keeps the filter header visible above the empty view, so the user can still change
        // filters when nothing matches.
        mAdapter.headerWithEmptyEnable = true
        initHeader()
        recyclerView.addItemDecoration(LinearItemDecoration(DensityUtil2.dp(0f), DensityUtil2.dp(20f), false))
        val emptyView = layoutInflater.inflate(R.layout.layout_book_shelf_classify_empty, recyclerView, false)
        val emptyText = emptyView.findViewById<TextView>(R.id.empty_tip_text)
        emptyText.text = "无符合条件的听书"
        // The empty view tells the user that no audiobooks match the selected filters.
        mAdapter.setEmptyView(emptyView)


    }

    override fun setListener() {
        super.setListener()
        // setListener relies on these lateinit header views, so initHeader, called from
        // initRecyclerView2, must have assigned them first.
        filterIndicateText.setOnClickListener {
            onFilterChange()
        }

        sortTab.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let { changeTabNormal(it) }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // The position check skips a refresh when the stored tab is selected again.
                    // This covers the first tab after a rebuild, which matches the starting
                    // position 0.
                    if (sortPos != it.position){
                        sortPos = it.position
                        changeTabSelect(it)
                        onSortChange()
                    }
                }
            }
        })
        audioTypeTab.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let { changeTabNormal(it) }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.let {
                if (audioTypePos != it.position){
                    audioTypePos = it.position
                    changeTabSelect(it)
                    onAudioTypeChange()
                }
            }
            }
        })
        audioRightsTab.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let { changeTabNormal(it) }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    if (rightsTypePos != it.position){
                        rightsTypePos = it.position
                        changeTabSelect(it)
                        onAudioRightsChange()
                    }
                }
            }
        })



        // The clicked item is cast to AudioBookModel and opens the detail screen after it has been
        // tracked.
        mAdapter.setOnItemClickListener { _, _, position ->
            val audioModel = mAdapter.getItem(position)
            gotoAudioDetail(audioModel as AudioBookModel)
        }
    }


    override fun initData() {
        super.initData()
        channelBookVm.loadingLiveData.observe(this, Observer {
            // Null values are ignored, and true and false are passed to the two ProgressLoading
            // calls shown.
            it ?: return@Observer
            if (it) {
                loadingViewManager.dismissLoading()
            } else {
                loadingViewManager.hideLoading()
            }
        })
        channelBookVm.channelLiveData.observe(this, Observer { list ->
            list ?: return@Observer
            // The map is handled first and then cleared through the view model.
            handleChannelResult(list)
            channelBookVm.clearChannelData()
        })
        audioBooksContentVm.loadingLiveData.observe(this, Observer {
            it ?: return@Observer
            if (it) {
                loadingViewManager.dismissLoading()
            } else {
                loadingViewManager.hideLoading()
            }
        })
        audioBooksContentVm.channelAudioBooksLiveData.observe(this, Observer {
            // A null result is passed on and shown as the network error state.
            handBooksResult(it)
        })

    }

    private fun gotoAudioDetail(audioBookModel: AudioBookModel) {
        // Joins the three selected tab names for tracking, for example "A, B, C". A list with no
        // entry at its current position gives an empty name.
        val sortName = StringBuilder()
                .append(sortList.getOrNull(sortPos)?.name ?: "")
                .append(", ")
                .append(audioTypeList.getOrNull(audioTypePos)?.name ?: "")
                .append(", ")
                .append(rightsTypeList.getOrNull(rightsTypePos)?.name ?: "")
                .toString()
        SensorsEventTracker.trackChannelModuleClick("item内容点击", sortName, channelId.toString(), audioBookModel.whaleId.toString(), audioBookModel.title, (audioBookModel.productType?.toString() ?: ""))
        // The detail screen is opened with the book id converted to a string.
        ListenBookDetailActivity.launch(activity, audioBookModel.id.toString())
    }

    private fun handleChannelResult(list: Map<String, List<ChannelTypeModel>>) {
        // The lists are emptied before each refill so that repeated channel results do not pile up
        // duplicate entries.
        if (sortList.isNotEmpty()) sortList.clear()
        if (audioTypeList.isNotEmpty()) audioTypeList.clear()
        if (rightsTypeList.isNotEmpty()) rightsTypeList.clear()

        // Keys "sort", "bookType" and "rights" map to the three rows. A missing key leaves its row
        // with no tabs.
        if (list.containsKey("sort")){
            sortList.addAll(list["sort"] ?: emptyList())
        }
        if (list.containsKey("bookType")){
            audioTypeList.addAll(list["bookType"] ?: emptyList())
        }
        if (list.containsKey("rights")){
            rightsTypeList.addAll(list["rights"] ?: emptyList())
        }
        initTab()
        // Reapplies the filters from the current positions and sends channelId as mostType. A list
        // with no entry at its position keeps the current value.
        changeFilterType(sortList.getOrNull(sortPos)?.value ?: contentType,audioTypeList.getOrNull(audioTypePos)?.value ?: audioType,rightsTypeList.getOrNull(rightsTypePos)?.value ?: rightsType,channelId,false)

    }


    private fun onSortChange(){
        // Indexing directly is in range here because sortPos comes from a tab built from sortList.
        changeContentType(sortList[sortPos].value)

    }

    private fun onAudioTypeChange(){
        changeAudioType(audioTypeList[audioTypePos].value)
    }

    private fun onAudioRightsChange(){
        changeRightsType(rightsTypeList[rightsTypePos].value)
    }

    private fun onFilterChange(){
        // Each tap flips between the expanded and collapsed state. Until the first tap, the row
        // visibility comes from the layout.
        isFilter = !isFilter
        changeFilterUI()

    }

    private fun changeAudioType(audioType: Int){
        this.audioType = audioType
        refreshData(true)

    }

    private fun changeRightsType(rightsType: Int){
        this.rightsType = rightsType
        refreshData(true)

    }

    /**
     * Stores all four filters at once. With loadData false it passes false to refreshData, as
     * handleChannelResult does after rebuilding the tabs.
     */
    private fun changeFilterType(contentType: Int, audioType: Int, rightsType: Int, mostType: Int,loadData: Boolean) {
        this.contentType = contentType
        this.audioType = audioType
        this.rightsType = rightsType
        this.mostType = mostType
        refreshData(loadData)

    }

    private fun changeContentType(contentType: Int){
        this.contentType = contentType
        refreshData(true)
    }


    private fun loadMoreData(isLoadMore: Boolean) {
        // Every page request carries all four current filters, so a filter change followed by
        // refreshData(true) reloads with the new values.
        audioBooksContentVm.getChannelAudioBooks(contentType, audioType, rightsType, mostType, pageNo, pageSize, isLoadMore)
    }

    private fun handBooksResult(listResult: AudioBookResult?) {
        if (listResult != null) {
            // totalCount must be set before handleResult so the load-more view computes its
            // remaining count from the new total.
            totalCount = listResult.total
            handleResult(listResult.list)
            // A successful result restores the list and hides the error mask, undoing the null
            // branch below.
            if (swipeRefreshLayout.visibility != View.VISIBLE) {
                swipeRefreshLayout.visibility = View.VISIBLE
                showOrHideError(false)
            }
        } else {
            // On a null result the error mask is shown and the refresh layout is hidden, so only
            // one of the two is visible at a time.
            showOrHideError(true)
            if (swipeRefreshLayout.visibility == View.VISIBLE) swipeRefreshLayout.visibility = View.GONE
        }
    }

    override fun getScrollableView(): View = recyclerView

    override fun loadData(isLoadMore: Boolean) {
        loadMoreData(isLoadMore)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showOrHideError(isShow: Boolean) {
        if (isShow) {
            // showNetworkBroken runs only when the mask changes from hidden to visible, not again
            // while it is already shown.
            if (maskView.visibility != View.VISIBLE) {
                maskView.visibility = View.VISIBLE
                maskView.showNetworkBroken()
            }
        } else {
            if (maskView.visibility == View.VISIBLE) {
                maskView.visibility = View.GONE
            }
        }
    }

    private fun initHeader() {
        // The header is inflated against recyclerView without attaching, then added to the
        // adapter. Its tab rows are the targets of setListener and initTab.
        val headView = LayoutInflater.from(requireActivity()).inflate(R.layout.layout_classify_channel_header, recyclerView, false)
        filterIndicateText = headView.findViewById(R.id.filter_indicate_text)
        sortTab = headView.findViewById(R.id.sort_tab)
        audioTypeTab = headView.findViewById(R.id.audio_type_tab)
        audioRightsTab = headView.findViewById(R.id.audio_rights_tab)
        mAdapter.addHeaderView(headView)

    }

    private fun initTab(){
        // Called on each channel result, so all three rows are rebuilt from the current lists.
        initTypeTab(sortTab,sortList)
        initTypeTab(audioTypeTab,audioTypeList)
        initTypeTab(audioRightsTab,rightsTypeList)
    }

    private fun changeFilterUI(){
        val textView = filterIndicateText
        val drawable: Drawable?
        if (isFilter){
            textView.text = "收起"
            drawable = ActivityCompat.getDrawable(textView.context,R.drawable.icon_channel_fiter)
        }else{
            textView.text = "筛选"
            drawable = ActivityCompat.getDrawable(textView.context,R.drawable.icon_channel_normal)
        }
        drawable?.let {
            // setCompoundDrawables uses the drawable's bounds as they are. Without setting them
            // from the minimum size, the icon would have zero size.
            it.setBounds(0,0,it.minimumWidth,it.minimumHeight)
            textView.setCompoundDrawables(null,null,drawable,null)
        }

        // Only the book-type and rights rows collapse; the sort row stays visible in both states.
        visibleOrGone(audioTypeTab,isFilter)
        visibleOrGone(audioRightsTab,isFilter)
    }

    private fun initTypeTab(layout: TabLayout,list: List<ChannelTypeModel>){
        // Existing tabs are removed so a rebuild does not append to the previous set.
        layout.removeAllTabs()
        for (i in list.indices){
            val view = getTabView(list[i].name,i)
            layout.addTab(layout.newTab().setCustomView(view))
        }
    }

    private fun getTabView(audioType: String,index: Int): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.tab_audio_type,null)
        val textView = view.findViewById<TextView>(R.id.content_text)
        // Only index 0 is drawn in the selected style. Later selections are restyled by
        // changeTabSelect and changeTabNormal.
        if (index == 0){
            textView.setTextColor(ActivityCompat.getColor(textView.context,R.color.color_477ae1))
            textView.background = ActivityCompat.getDrawable(textView.context,R.drawable.shape_f2f8ff_14)
        }else{
            textView.setTextColor(ActivityCompat.getColor(textView.context,R.color.color_44))
            textView.setBackgroundColor(ActivityCompat.getColor(textView.context,R.color.white))
        }
        textView.text = audioType
        return view
    }

    //选中
    private fun changeTabSelect(tab: TabLayout.Tab) {
        // Only tabs built with a custom view are restyled; a tab without one is left unchanged.
        val customView = tab.customView
        if (customView != null) {
            val view = customView.findViewById<TextView>(R.id.content_text)
            view.setTextColor(ActivityCompat.getColor(view.context,R.color.color_477ae1))
            view.background = ActivityCompat.getDrawable(view.context,R.drawable.shape_f2f8ff_14)

        }
    }

    //正常
    private fun changeTabNormal(tab: TabLayout.Tab) {
        // Restores the unselected colours used for non-first tabs in getTabView.
        val customView = tab.customView
        if (customView != null) {
            val view = customView.findViewById<TextView>(R.id.content_text)
            view.setTextColor(ActivityCompat.getColor(view.context,R.color.color_44))
            view.setBackgroundColor(ActivityCompat.getColor(view.context,R.color.white))

        }
    }

    private fun visibleOrGone(view: View,isShow: Boolean){
        // GONE rather than INVISIBLE, so a hidden row takes no space in the header.
        view.visibility = if (isShow) View.VISIBLE else View.GONE
    }

}
