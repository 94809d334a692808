/*
 * Shows the books of one book list in a three-column grid and lets the user select books and
 * remove them. Books are fetched page by page from BookListDetailVm. setBookListData supplies the
 * list id and title and sends the first query. Pull-to-refresh and the load-more footer send later
 * queries using pageNo, and every result comes through bookLiveData into handleBooksResult.
 * listData is the adapter's only backing list, and each item's isSelect flag holds the selection.
 * After each selection change the fragment pushes the selected count, the move/remove button
 * states and the select-all state to BookShelfOperateVm, and a removal result for this shelf type
 * keeps only unselected items and sets isChange.
 */
package com.alvalia.kt.ktandroid.aui.shelf

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alvalia.kt.corelibrary.manager.LoadingViewManager
import com.alvalia.kt.corelibrary.util.ToastUtil
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity
import com.alvalia.kt.ktandroid.aui.shelf.adapter.BookShelfAdapter
import com.alvalia.kt.ktandroid.aui.shelf.vm.BookListDetailFactory
import com.alvalia.kt.ktandroid.aui.shelf.vm.BookListDetailVm
import com.alvalia.kt.ktandroid.aui.shelf.vm.BookShelFactory
import com.alvalia.kt.ktandroid.aui.shelf.vm.BookShelfOperateVm
import com.alvalia.kt.ktandroid.model.shelf.BookModel
import com.alvalia.kt.ktandroid.model.shelf.BookShelfItemModel
import com.alvalia.kt.ktandroid.model.shelf.ShelfMoveType
import com.alvalia.kt.ktandroid.model.shelf.ShelfOperateType
import com.alvalia.kt.ktandroid.model.shelf.ShelfRemoveType
import com.alvalia.kt.ktandroid.model.shelf.ShelfSelectType
import com.alvalia.kt.ktandroid.model.shelf.ShelfType
import com.alvalia.kt.ktandroid.widget.decoration.GridItemDecoration
import com.alvalia.kt.util.util.DensityUtil2

/**
 * 书单详情：展示书单内的书籍，支持编辑选择和移出
 */
open class BookListDetailFragment : BaseBookShelfOperateFragment() {

    private lateinit var titleText: TextView

    private lateinit var backImage: ImageView

    private lateinit var errorLayout: FrameLayout

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private lateinit var recyclerView: RecyclerView

    private lateinit var bookListAdapter: BookShelfAdapter

    private lateinit var loadingViewManager: LoadingViewManager

    private lateinit var bookShelfOperateVm: BookShelfOperateVm

    private lateinit var bookListDetailVm: BookListDetailVm

    /**
     * Set after a removal result for this shelf type arrives; when true, the back button puts it
     * into the activity result before finishing.
     */
    var isChange = false

    /**
     * isRefreshed and isLoadMore mark which kind of request is pending, so handleBooksResult knows
     * whether to replace or append and which failure handling applies; resetRefreshAndMore clears
     * both.
     */
    private var isRefreshed = false

    private var isLoadMore = false

    /**
     * Zero-based page index sent to loadBooks; load-more increments it before querying and a
     * failed load-more steps it back.
     */
    private var pageNo = 0

    private val listData = mutableListOf<BookShelfItemModel>()

    /**
     * Stays -1 until setBookListData supplies the list id, so any query sent earlier uses -1.
     */
    private var id: Long = -1

    private var listName = ""

    /**
     * A page shorter than this is treated as the last page.
     */
    private val pageSize = 10

    override fun initData() {
        super.initData()
        // Both view models are obtained with the activity as owner, so other users of the same
        // activity and factory get the same instances and LiveData.
        activity!!.let {
            loadingViewManager = LoadingViewManager(it)
            bookShelfOperateVm = ViewModelProvider(it, BookShelFactory(it))[BookShelfOperateVm::class.java]
            bookListDetailVm = ViewModelProvider(it, BookListDetailFactory(it))[BookListDetailVm::class.java]
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        titleText = view.findViewById(R.id.title_text)
        backImage = view.findViewById(R.id.back_image)
        recyclerView = view.findViewById(R.id.recycler_view)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        errorLayout = view.findViewById(R.id.error_layout)
        // The adapter is created here, and setListener registers on it, so initView has to run
        // before setListener.
        initRecyclerView()
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#7293CB"))
    }

    override fun setListener() {
        super.setListener()
        /**
         * 书籍点击
         */
        bookListAdapter.setOnItemClickListener { _, _, position ->
            if (bookListAdapter.isEditMode()) {
                // In edit mode a tap toggles selection instead of opening the book.
                changeSelectStatus(position = position, isLong = false)
            } else {
                gotoBookDetailActivity(listData[position].bookModel)
            }
        }
        /**
         * 书籍长按
         */
        bookListAdapter.setOnItemLongClickListener { _, _, position ->
            changeSelectStatus(position = position, isLong = true)
            // Returning true reports the long press as handled.
            true
        }
        /**
         * 返回
         */
        backImage.setOnClickListener {
            if (isChange) {
                // The result is set before finish so the calling activity can read isChange.
                setBackResult()
            }
            activity!!.finish()
        }
        /**
         * 下拉刷新设置
         */
        swipeRefreshLayout.setOnRefreshListener {
            refreshData()
        }
        /**
         * 上拉加载更多设置
         */
        bookListAdapter.loadMoreModule.setOnLoadMoreListener {
            loadMoreData()
        }
    }

    override fun initObserver() {
        super.initObserver()
        // Every removal result goes to handleRemoveResult, which then ignores results for other
        // shelf types.
        bookShelfOperateVm.removeBookLiveData.observe(this, Observer {
            it?.let { handleRemoveResult(it) }
        })
        bookShelfOperateVm.addBookLiveData.observe(this, Observer { })
        bookShelfOperateVm.removeBookLiveData.observe(this, Observer { })
        // A null value is passed through, because handleBooksResult treats null as a failed
        // request.
        bookListDetailVm.bookLiveData.observe(this, Observer {
            handleBooksResult(it)
        })
        bookListDetailVm.loadingLiveData.observe(this, Observer {
            it?.let {
                if (it) loadingViewManager.showLoading() else loadingViewManager.hideLoading()
            }
        })
    }

    override fun getLayoutId() = R.layout.fragment_book_list_detail

    /**
     * 编辑、收起时的视图切换
     */
    override fun onOperateTypeChange(operateType: ShelfOperateType) {
        // The title and back button are shown only for the edit operate type and hidden for every
        // other type.
        visibleOrGone(titleText, operateType == ShelfOperateType.edit)
        visibleOrGone(backImage, operateType == ShelfOperateType.edit)
    }

    override fun getSelectBook(): List<Long> {
        // Returns the book ids of the selected items, in list order.
        return listData.filter { it.isSelect }.map { it.bookModel.id }
    }

    override fun getCurrentProgressType() = 0

    override fun getShelfType() = ShelfType.bookList

    override fun isSupportDownload() = true

    fun setBackResult() {
        val bundle = Bundle()
        // The caller reads the flag under the key "isChange".
        bundle.putBoolean("isChange", isChange)
        val resultIntent = Intent()
        resultIntent.putExtras(bundle)
        activity!!.setResult(Activity.RESULT_OK, resultIntent)
    }

    override fun executeEdit() {
        bookListAdapter.setEditMode(true)
        // A full redraw is needed because edit mode changes how every item is drawn.
        bookListAdapter.notifyDataSetChanged()
    }

    override fun executeCancel() {
        bookListAdapter.setEditMode(false)
        // Leaving edit mode also clears every selection and resets the count and button states.
        executeUnselectAll()
    }

    override fun executeSelectAll() {
        listData.filter { !it.isSelect }.forEach { bookShelfItemModel ->
            bookShelfItemModel.isSelect = true
        }
        // Publishes the new count and button states, but not the select-all type.
        bookShelfOperateVm.changeSelectCount(getSelectCount())
        bookShelfOperateVm.changeShelfMoveState(Pair(getMoveType(), getRemoveType()))
        bookListAdapter.notifyDataSetChanged()
    }

    override fun executeUnselectAll() {
        listData.filter { it.isSelect }.forEach { bookShelfItemModel ->
            bookShelfItemModel.isSelect = false
        }
        bookListAdapter.notifyDataSetChanged()
        // 刷新移动删除按钮状态
        bookShelfOperateVm.changeSelectCount(0)
        bookShelfOperateVm.changeShelfMoveState(Pair(getMoveType(), getRemoveType()))
    }

    /**
     * Pages start at 0. Pull-to-refresh stays disabled until resetRefreshAndMore runs after a
     * result arrives.
     */
    protected fun refreshData(isLoading: Boolean = false) {
        // A refresh always starts again from the first page.
        pageNo = 0
        bookListAdapter.loadMoreModule.isEnableLoadMore = false
        swipeRefreshLayout.isEnabled = false
        isRefreshed = true
        refreshOrMore(isLoading)
    }

    private fun loadMoreData(isLoading: Boolean = false) {
        // For example, after the first page pageNo goes from 0 to 1; handleBooksResult sets it
        // back to 0 if the result is null.
        pageNo++
        bookListAdapter.loadMoreModule.isEnableLoadMore = false
        swipeRefreshLayout.isEnabled = false
        isLoadMore = true
        refreshOrMore(isLoading)
    }

    private fun refreshOrMore(loading: Boolean) {
        queryBookListDetail(loading)
    }

    fun setBookListData(id: Long, title: String) {
        this.id = id
        this.listName = title
        titleText.text = title

        // This first query shows the loading view and uses the current pageNo, which is 0 unless
        // paging has already happened.
        queryBookListDetail(true)
    }

    private fun queryBookListDetail(isLoading: Boolean) {
        bookListDetailVm.loadBooks(id, pageNo, pageSize, isLoading)
    }

    private fun gotoBookDetailActivity(model: BookModel) {
        // productType 2 opens the e-book detail screen; every other value opens the listen-book
        // screen.
        if (model.productType == 2) {
            EBookDetailActivity.launch(
                this.activity!!,
                model.productId.toString()
            )
        } else {
            ListenBookDetailActivity.launch(
                this.activity,
                model.productId.toString()
            )
        }
    }

    /**
     * 切换选择状态
     */
    private fun changeSelectStatus(position: Int, isLong: Boolean) {
        var bookShelfItemModel = listData[position]
        bookShelfItemModel.isSelect = !bookShelfItemModel.isSelect
        // The item is changed in place, so this write-back stores the same object.
        listData[position] = bookShelfItemModel
        // A long press switches the adapter into edit mode with a full redraw, so the single-item
        // update is needed only for a tap.
        if (isLong) {
            executeEdit()
        } else {
            bookListAdapter.notifyItemChanged(position)
        }
        // 选中数量
        bookShelfOperateVm.changeSelectCount(getSelectCount())
        // 移动，删除按钮状态
        bookShelfOperateVm.changeShelfMoveState(Pair(getMoveType(), getRemoveType()))
        // 全选按钮状态
        checkSelectAll()
    }

    private fun checkSelectAll() {
        // When every item is selected the button offers unselect-all, otherwise select-all; an
        // empty list gives 0 == 0, so it offers unselect-all.
        if (getSelectCount() == listData.size) {
            bookShelfOperateVm.changeSelectType(ShelfSelectType.unselectAll)
        } else {
            bookShelfOperateVm.changeSelectType(ShelfSelectType.selectAll)
        }
    }

    private fun getSelectCount() = listData.count { it.isSelect }

    /**
     * Both buttons are normal when nothing is selected and in the select state otherwise.
     */
    private fun getMoveType() =
        if (getSelectedData().isNullOrEmpty()) ShelfMoveType.normal else ShelfMoveType.select

    private fun getRemoveType() =
        if (getSelectedData().isNullOrEmpty()) ShelfRemoveType.normal else ShelfRemoveType.select

    private fun getSelectedData() =
        listData.filter { it.isSelect }.map { bookShelfItemModel -> bookShelfItemModel.bookModel }

    /**
     * A null result counts as a failed request. A failed refresh hides the list and shows the
     * error layout. A failed load-more updates the load-more footer and keeps the page number.
     */
    private fun handleBooksResult(result: Pair<List<BookShelfItemModel>, Long?>?) {
        result?.let {
            // A successful result hides an error layout left by an earlier failed refresh.
            if (swipeRefreshLayout.visibility != View.VISIBLE) {
                swipeRefreshLayout.visibility = View.VISIBLE
                showErrorView(false)
            }

            val res = it.first
            // Only a refresh replaces the list; a load-more appends, so 10 items followed by a
            // page of 4 show 14.
            if (isRefreshed && listData.isNotEmpty()) {
                listData.clear()
            }
            listData.addAll(res)
            bookListAdapter.setList(listData)
            // With pageSize 10, a page of 4 ends paging, while a full page of 10 keeps the footer
            // active; a list of exactly 20 books therefore needs a third, empty request to reach
            // the end.
            if (res.size < pageSize) {
                bookListAdapter.loadMoreModule.loadMoreEnd(true)
            } else {
                bookListAdapter.loadMoreModule.loadMoreComplete()
            }
        } ?: run {
            // When neither flag is set, as on the first query from setBookListData, a null result
            // changes neither the views nor pageNo.
            if (isRefreshed) {
                swipeRefreshLayout.visibility = View.GONE
                showErrorView(true)
            } else if (isLoadMore) {
                pageNo--
                bookListAdapter.loadMoreModule.loadMoreFail()
            }
        }
        // Runs after both success and failure, so gestures disabled before the query are always
        // turned back on.
        resetRefreshAndMore()
    }

    private fun handleRemoveResult(result: Triple<ShelfType, Int, List<Long>>) {
        // The toast is shown for removal results of every shelf type, before the type check.
        ToastUtil.showToast(context, "已成功移出")
        if (getShelfType() != result.first) {
            return
        }
        if (!isChange) {
            isChange = true
        }
        // The remaining books are chosen from the current isSelect flags, not from the ids carried
        // in the result.
        val removeData = listData.filter { !it.isSelect }
        if (listData.isNotEmpty()) {
            listData.clear()
        }
        // Sets the shared operate type to edit, then turns off the adapter's edit mode and shows
        // the remaining items.
        bookShelfOperateVm.changeOperateType(ShelfOperateType.edit)
        listData.addAll(removeData)
        bookListAdapter.setEditMode(false)
        bookListAdapter.setList(listData)
    }

    private fun initRecyclerView() {
        bookListAdapter = BookShelfAdapter(R.layout.item_shelf_book)
        initEmptyView()
        // Three columns; the decoration also gets the column count and a 20dp spacing.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3, RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(GridItemDecoration(DensityUtil2.dp2px(20f), 3, false))
        recyclerView.adapter = bookListAdapter
        // listData is empty here, so the empty view set above applies until books arrive.
        bookListAdapter.setNewInstance(listData)
    }

    private fun initEmptyView() {
        // The view is inflated without a parent and is attached by the adapter.
        val emptyView = layoutInflater.inflate(R.layout.layout_book_shelf_classify_empty,null,false)
        bookListAdapter.setEmptyView(emptyView)
    }

    private fun visibleOrGone(view: View, isShow: Boolean) {
        view.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    private fun resetRefreshAndMore() {
        // Clears the pending flags, stops the refresh spinner and re-enables pull-to-refresh and
        // load-more, which refreshData and loadMoreData turned off.
        if (isRefreshed) {
            isRefreshed = false
        }
        if (isLoadMore) {
            isLoadMore = false
        }
        if (swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = false
        }
        if (!swipeRefreshLayout.isEnabled) {
            swipeRefreshLayout.isEnabled = true
        }
        if (!bookListAdapter.loadMoreModule.isEnableLoadMore) {
            bookListAdapter.loadMoreModule.isEnableLoadMore = true
        }
    }

    private fun showErrorView(isShow: Boolean) {
        errorLayout.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    companion object {

        /**
         * Creates the fragment without arguments; the list id and title come later through
         * setBookListData.
         */
        fun newInstance(): BookListDetailFragment {
            val fragment = BookListDetailFragment()
            return fragment
        }

    }

}
