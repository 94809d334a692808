/*
 * Base for grid-style bookshelf list fragments. It pages books from a fragment-scoped
 * BookShelfContentVm into a three-column grid, and switches between the list, an empty view and a
 * lazily inflated error view. It also runs a selection/edit mode whose counts and bottom-bar
 * states are pushed to an activity-scoped BookShelfOperateVm. Requests go from loadData through
 * getBooks to the content view model, and results come back via booksLiveData into
 * handleBookResult. Removal results arrive on the shared operate view model and are filtered by
 * mShelfType and progressType. Subclasses supply gotoBookDetailActivity.
 */
package com.alvalia.kt.ktandroid.aui.shelf

import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.kt.corelibrary.manager.LoadingViewManager
import com.alvalia.kt.corelibrary.util.ToastUtil
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.shelf.adapter.BookShelfAdapter
import com.alvalia.kt.ktandroid.aui.shelf.vm.BookShelContentFactory
import com.alvalia.kt.ktandroid.aui.shelf.vm.BookShelFactory
import com.alvalia.kt.ktandroid.aui.shelf.vm.BookShelfContentVm
import com.alvalia.kt.ktandroid.aui.shelf.vm.BookShelfOperateVm
import com.alvalia.kt.ktandroid.aui.shelf.vm.BookShelfVm
import com.alvalia.kt.ktandroid.base.fragment.RefreshAndMoreFragment
import com.alvalia.kt.ktandroid.base.list.baselist.ListConfig
import com.alvalia.kt.ktandroid.model.shelf.BookModel
import com.alvalia.kt.ktandroid.model.shelf.BookShelfItemModel
import com.alvalia.kt.ktandroid.model.shelf.ClassifyTabModel
import com.alvalia.kt.ktandroid.model.shelf.ShelfMoveType
import com.alvalia.kt.ktandroid.model.shelf.ShelfRemoveType
import com.alvalia.kt.ktandroid.model.shelf.ShelfSelectType
import com.alvalia.kt.ktandroid.model.shelf.ShelfType
import com.alvalia.kt.ktandroid.share.adapter.GridItemDecoration
import com.alvalia.kt.util.util.DensityUtil2

abstract class BaseBookShelfFragment : RefreshAndMoreFragment<BookShelfItemModel, BookShelfAdapter>(), BookShelfAction {
    private lateinit var emptyView: LinearLayout
    /**
     * Stays null until showErrorView first inflates the stub; later calls only toggle its
     * visibility.
     */
    private var errorView: View? = null
    protected lateinit var bookShelfVm: BookShelfVm
    protected lateinit var bookShelfOperateVm: BookShelfOperateVm
    protected lateinit var bookShelfContentVm: BookShelfContentVm
    /**
     * Compared with the ShelfType carried by removal results, so only results for this shelf
     * change its list.
     */
    protected var mShelfType: ShelfType = ShelfType.none

    private lateinit var loadingViewManager: LoadingViewManager
    /**
     * Sent with every book request; in handleRemoveResult a value of 0 accepts removals reported
     * for any progress type.
     */
    protected var progressType: Int = 0
    protected var listSource: MutableList<BookShelfItemModel> = mutableListOf()

    override fun createAdapter(): BookShelfAdapter {
        return BookShelfAdapter(R.layout.item_shelf_book)
    }

    var classifyListener: IClassifyChangeListener? = null

    override fun initData() {
        super.initData()
        loadingViewManager = LoadingViewManager(requireActivity())  //加载动画创建
        // Activity-scoped, so other fragments in the same activity share this instance and its
        // live data.
        bookShelfVm = ViewModelProvider(
            requireActivity(),
            BookShelFactory(requireActivity())
        ).get(BookShelfVm::class.java)
        bookShelfOperateVm = ViewModelProvider(
            requireActivity(),
            BookShelFactory(requireActivity())
        ).get(BookShelfOperateVm::class.java)
        // Fragment-scoped, so each shelf page keeps its own loading flag and book results.
        bookShelfContentVm = ViewModelProvider(
            this,
            BookShelContentFactory(requireActivity())
        ).get(BookShelfContentVm::class.java)
        // Must run after all three view models are assigned, because the observers read them.
        initObserver()
    }

    override fun initView(view: View) {
        super.initView(view)
        emptyView = view.findViewById(R.id.empty_view)
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3, GridLayoutManager.VERTICAL, false)
        // Span count 3 matches the layout manager above, with 10dp horizontal and vertical
        // spacing.
        recyclerView.addItemDecoration(GridItemDecoration(3, DensityUtil2.dp2px(10f), DensityUtil2.dp2px(10f)))
    }

    override fun setListener() {
        super.setListener()
        mAdapter.setOnItemClickListener { _, _, position ->
            if (mAdapter.isEditMode()) {
                changeSelectStatus(position, false)
            } else {
                //跳转书籍打开详情页
                gotoBookDetailActivity(listData[position].bookModel)
                //神策埋点，书架点击
                listData[position].bookModel.apply {
                    SensorsEventTracker.trackBookcaseClick(
                        "item内容点击",
                        id.toString(),
                        title,
                        productType.toString()
                    )
                }
            }
        }
        // A long press toggles the item and turns on edit mode; returning true consumes the event.
        mAdapter.setOnItemLongClickListener { _, _, position ->
            changeSelectStatus(position, true)
            true
        }
    }

    open fun initObserver() {
        bookShelfContentVm.loadingLiveData.observe(this, Observer {
            // Null values are ignored; true shows the loading animation and false dismisses it.
            if (it != null) {
                if (it) {
                    loadingViewManager.showLoading()
                } else {
                    loadingViewManager.dismissLoading()
                }
            }
        })
        bookShelfContentVm.booksLiveData.observe(this, Observer {
            handleBookResult(it)
        })
        bookShelfContentVm.reloadLiveData.observe(this, Observer {
            if (it) {
                // Any true reload signal restarts paging from a refresh.
                refreshData(true)
            }
        })
        bookShelfOperateVm.removeBookLiveData.observe(this, Observer {
            if (it != null) {
                handleRemoveResult(it)
            }
        })
        bookShelfOperateVm.addBookLiveData.observe(this, Observer {
            if (it != null) {
                ToastUtil.show(context, "成功移入${it.second}")
            }
        })
    }

    override fun lazyLoad() {
        super.lazyLoad()
        refreshData(true)
    }

    override fun loadData(isLoading: Boolean) {
        getBooks(isLoading)
    }
    /**
     * The visibility is switched only when it differs: an empty list shows the empty view and
     * hides the grid.
     */
    override fun onResultHandled() {
        super.onResultHandled()
        if (listData.isEmpty() && emptyView.visibility != View.VISIBLE) {
            emptyView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else if (listData.isNotEmpty() && recyclerView.visibility != View.VISIBLE) {
            emptyView.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    private fun getBooks(isLoading: Boolean) {
        // pageNo and pageSize come from the paging base class; the shelf tab type and progressType
        // narrow the query.
        bookShelfContentVm.getBooks(
            getShelfType().tabType,
            pageNo,
            pageSize,
            progressType,
            isLoading
        )
    }

    /**
     * Result holds the page of items, the total count and the classify tabs; null means the
     * request failed.
     */
    private fun handleBookResult(result: Triple<List<BookShelfItemModel>, Int, List<ClassifyTabModel>>?) {
        if (result != null) {
            // Restores the list after an earlier failed refresh had hidden it behind the error
            // view.
            if (swipeRefreshLayout.visibility != View.VISIBLE) {
                swipeRefreshLayout.visibility = View.VISIBLE
                showErrorView(false)
            }
            // Stored before handleResult so the new total is already set when the page is applied.
            totalCount = result.second
            classifyListener?.onClassifyChange(result.third)
            handleResult(result.first)
        } else {
            // A failed refresh replaces the list with the error view, while a failed load-more
            // only marks the footer and keeps loaded items.
            if (isRefreshLoad()) {
                swipeRefreshLayout.visibility = View.GONE
                showErrorView(true)
            } else if (isMoreLoad()) {
                showLoadMoreError()
            }
        }
    }

    override fun getCurrentProgressType(): Int {
        return progressType
    }

    /**
     * Selection lives on each item's isSelect flag, not in the adapter, so it drops with the items
     * on reload.
     */
    protected fun getSelectedData(): List<BookModel> {
        return listData.filter { it.isSelect }.map { it.bookModel }
    }

    override fun executeEdit() {
        mAdapter.setEditMode(true)
        mAdapter.notifyDataSetChanged()
    }

    override fun executeCancel() {
        mAdapter.setEditMode(false)
        executeUnselectAll()
    }

    override fun executeSelectAll() {
        // map is used only for its side effect of flagging every unselected item.
        listData.filter { item->item.isSelect==false }.map { it.isSelect=true }
        bookShelfOperateVm.changeSelectCount(getSelectCount())
        bookShelfOperateVm.changeShelfMoveState(Pair(getMoveType(), getRemoveType()))
        mAdapter.notifyDataSetChanged()

    }

    override fun executeUnselectAll() {
        // The count is reset straight to 0 instead of being recounted.
        listData.filter { item->item.isSelect==true }.map { it.isSelect=false }
        mAdapter.notifyDataSetChanged()
        bookShelfOperateVm.changeSelectCount(0)
        bookShelfOperateVm.changeShelfMoveState(Pair(getMoveType(), getRemoveType()))
    }

    private fun changeSelectStatus(position: Int, isLong: Boolean) {
        // The item is toggled in place; writing it back to the same index keeps the same object.
        listData[position].apply {
            this.isSelect = !this.isSelect
            listData[position] = this
        }
        // A long press redraws the whole list in edit mode, while a tap redraws only the changed
        // cell.
        if (isLong) {
            executeEdit()
        } else {
            mAdapter.notifyItemChanged(position)
        }
        //更新选中的数量
        bookShelfOperateVm.changeSelectCount(getSelectCount())
        //改变底部栏状态
        bookShelfOperateVm.changeShelfMoveState(Pair(getMoveType(), getRemoveType()))
        //更新全选按钮状态
        checkSelectAll()
    }

    private fun checkSelectAll() {
        // When every item is selected, the button offers unselectAll, otherwise selectAll; an
        // empty list (0 == 0) also yields unselectAll.
        if (getSelectCount() == listData.size) {
            bookShelfOperateVm.changeSelectType(ShelfSelectType.unselectAll)
        } else {
            bookShelfOperateVm.changeSelectType(ShelfSelectType.selectAll)
        }
    }

    override fun getSelectBook(): List<Long> {
        return getSelectedData().map { it.id }
    }

    private fun getSelectCount(): Int {
        return listData.filter { it.isSelect }.size
    }

    private fun handleRemoveResult(result: Triple<ShelfType, Int, List<Long>>) {
        // The operate view model is shared by every shelf fragment, so results for another shelf
        // type are dropped.
        if (mShelfType != result.first) {
            return
        }
        // progressType 0 accepts any reported type; a non-zero type must match exactly.
        if (progressType == 0 || progressType == result.second) {
            ToastUtil.show(context, "已成功移出")
            if (progressType == result.second) {
                // Key 0 starts at the number of removed ids, then each selected item adds one
                // under its progressStatus. Example: 3 ids with statuses [1, 1, 2] gives {0:3,
                // 1:2, 2:1}. A status of 0 also adds to key 0.
                val countMap = mutableMapOf(0 to result.third.size)
                listData.filter { item -> item.isSelect }.map { it.bookModel.progressStatus }
                    .forEach {

                        if (countMap.containsKey(it)) {
                            countMap[it] = (countMap[it] ?: 0) + 1
                        } else {
                            countMap[it] = 1
                        }
                    }
                bookShelfOperateVm.changeRemoveCount(result.first, progressType, countMap)
            }
            // Counting has to happen before this removal, because it reads the still-present
            // selected items.
            listData.removeAll { result.third.contains(it.bookModel.id) }
            mAdapter.setList(listData)
            // The adapter update alone does not switch to the empty view, so it is triggered here
            // when the last book is removed.
            if (listData.isEmpty()) {
                onResultHandled()
            }
            // Signals the operate view model to reset its operate state after a removal.
            resetOperateType()
        }
    }

    abstract fun gotoBookDetailActivity(model: BookModel)

    private fun resetOperateType() {
        bookShelfOperateVm.changeResetOperateType(true)
    }

    private fun getMoveType(): ShelfMoveType {
        // Both move and remove types are recomputed by filtering the whole list on each call.
        return if (getSelectedData().isEmpty()) {
            ShelfMoveType.normal
        } else {
            ShelfMoveType.select
        }
    }
    private fun getRemoveType(): ShelfRemoveType {
        return if (getSelectedData().isEmpty()) {
            ShelfRemoveType.normal
        } else {
            ShelfRemoveType.select
        }
    }

    private fun showErrorView(show: Boolean) {
        // Inflation happens once, only when showing an error while the fragment has a view; a
        // ViewStub cannot be inflated twice.
        if (show && errorView == null && view != null) {
            val errorViewStub = view!!.findViewById<View>(R.id.error_view_stub) as ViewStub
            val listConfig = ListConfig()
            // A non-zero errorLayoutRes from ListConfig replaces the stub's layout; otherwise the
            // stub's own layout is inflated.
            if (listConfig.errorLayoutRes != 0) {
                errorViewStub.layoutResource = listConfig.errorLayoutRes
                errorView = errorViewStub.inflate()
            } else {
                errorView = errorViewStub.inflate()
            }
            errorView!!.setBackgroundColor(ActivityCompat.getColor(requireContext(), android.R.color.transparent))
            // If the inflated layout has no reload_btn, no retry listener is attached.
            view!!.findViewById<TextView>(R.id.reload_btn)?.setOnClickListener {
                refreshData(true)
            }
        }
        if (errorView != null) {
            errorView!!.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    /**
     * This layout must contain the empty_view, error_view_stub, swipe_refresh_layout and
     * recycler_view ids that this class looks up.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_book_shelf_content
    }

    override fun isLoadMoreEnable(): Boolean {
        return true
    }

    override fun getRefreshLayoutId(): Int {
        return R.id.swipe_refresh_layout
    }

    override fun getRecyclerViewId(): Int {
        return R.id.recycler_view
    }

    override fun isMoreByTotal(): Boolean {
        return true
    }

    override fun isLoadEndGone(): Boolean {
        return true
    }
}
