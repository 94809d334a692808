/*
 * Displays a user's shelf of BookShelfBean items in a three-column grid, using YoungShelfVm for
 * data and the RefreshAndMoreActivity base for list handling. On start, a logged-in user triggers
 * reloadData, which asks the view model for the list. bookLiveData then delivers either a list or
 * null to handleBookResult. That method switches between the refresh layout, the MaskView and the
 * empty view. A LoginEvent bus message and loginClick cover the logged-out path, and tapping an
 * item opens a listen-book or e-book detail page chosen by product type.
 */
package com.alvalia.kt.ktandroid.aui.shelf

import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity
import com.alvalia.kt.ktandroid.aui.shelf.adapter.YoungBookShelfAdapter
import com.alvalia.kt.ktandroid.aui.shelf.vm.YoungShelfFactory
import com.alvalia.kt.ktandroid.aui.shelf.vm.YoungShelfVm
import com.alvalia.kt.ktandroid.base.activity.RefreshAndMoreActivity
import com.alvalia.kt.ktandroid.eventbean.LoginEvent
import com.alvalia.kt.ktandroid.helper.LoginHelper
import com.alvalia.kt.ktandroid.helper.UserInfoUtil
import com.alvalia.kt.ktandroid.share.adapter.GridItemDecoration
import com.alvalia.kt.ktandroid.task.bookshelf.BookShelfBean
import com.alvalia.kt.ktandroid.widget.MaskView
import com.alvalia.kt.util.util.DensityUtil2
import org.greenrobot.eventbus.Subscribe

/**
 * @Description:    青少年模式我的书架页面
 */
class YoungShelfActivity() : RefreshAndMoreActivity<BookShelfBean, YoungBookShelfAdapter>(),
    MaskView.StateShowListener {

    /**
     * ViewModel
     */
    private lateinit var youngShelfVm: YoungShelfVm

    //遮罩页面
    private lateinit var maskView: MaskView

    //空视图
    private lateinit var emptyView: LinearLayout

    // 是否已经加载过数据
    private var isLoading = false

    /**
     * The isLoading flag makes the first logged-in start load only once. While the user is logged
     * out it stays false, so every later onStart checks login again and can then load.
     */
    override fun onStart() {
        super.onStart()
        if (!isLoading) {
            if (UserInfoUtil.isLogin()) {
                reloadData()
                isLoading = true
            } else {
                maskView.showNoLoginData()
                swipeRefreshLayout.visibility = View.GONE
            }
        }
    }

    override fun getTitleText(): CharSequence {
        return "我的书架"
    }


    override fun initData() {
        super.initData()
        // youngShelfVm is lateinit and only assigned here, so initObserver and queryBooks depend
        // on initData having run first.
        youngShelfVm =
            ViewModelProvider(this, YoungShelfFactory(this)).get(YoungShelfVm::class.java)
    }


    override fun initView() {
        super.initView()
        maskView = findViewById(R.id.mask_view)
        emptyView = findViewById(R.id.empty_view)
        maskView.setStateShowListener(this)
        recyclerView.apply {
            // Three vertical columns, matching the span count of 3 given to GridItemDecoration
            // along with two 10dp spacings.
            layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
            addItemDecoration(GridItemDecoration(3, DensityUtil2.dp2px(10F),
                DensityUtil2.dp2px(10F)))
        }
    }


    override fun initObserver() {
        super.initObserver()
        youngShelfVm.apply {
            // True calls vHelper.retry, false calls vHelper.hideLoading, and a null value is
            // ignored.
            loadingLiveData.observe(this@YoungShelfActivity) {
                if (null != it) {
                    if (it) {
                        vHelper.retry()
                    } else {
                        vHelper.hideLoading()
                    }
                }
            }
            bookLiveData.observe(this@YoungShelfActivity) {
                handleBookResult(it)
            }
        }
    }

    override fun setListener() {
        super.setListener()
        maskView.setStateShowListener(this)
        // position indexes listData, the base-class list that backs the adapter.
        mAdapter.setOnItemClickListener { _, _, position ->
            handleItemClick(listData[position])
        }
    }


    override fun loginClick() {
        LoginHelper.startLogin(activity, false)
    }

    override fun initAdapter(): YoungBookShelfAdapter {
        return YoungBookShelfAdapter(R.layout.item_shelf_book_young)
    }


    override fun initRefreshView(): SwipeRefreshLayout {
        return findViewById(R.id.swipe_refresh_layout);
    }


    override fun initRecyclerView(): RecyclerView {
        return findViewById(R.id.recycler_view)
    }


    override fun emptyClick() {
    }


    override fun isEnableEventBus(): Boolean {
        return true;
    }


    override fun getContentView(): Int {
        return R.layout.activity_young_shelf;
    }


    /**
     * Refreshing queries with false, while reloadData passes true.
     */
    override fun refreshOrMore() {
        queryBooks(false)
    }

    override fun reloadData() {
        super.reloadData()
        queryBooks(true)
    }

    private fun queryBooks(isLoading: Boolean) {
        youngShelfVm.getBookList(isLoading);
    }


    /**
     * A null result means the query failed. On a refresh load the list is hidden and the
     * network-broken mask is shown; otherwise only a load-more error is reported. A non-null list
     * makes the list visible again, hides the mask, lets handleResult apply it and then checks for
     * emptiness.
     */
    private fun handleBookResult(result: List<BookShelfBean>?) {
        if (null != result) {
            if (View.VISIBLE != swipeRefreshLayout.visibility) {
                swipeRefreshLayout.visibility = View.VISIBLE;
                maskView.hide()
            }
            handleResult(result)
            showEmptyView()
        } else {
            if (isRefreshLoad()) {
                swipeRefreshLayout.visibility = View.GONE;
                maskView.showNetworkBroken()
            } else {
                showLoadMoreError()
            }

        }
    }

    private fun handleItemClick(bean: BookShelfBean) {
        // Type 1 opens the listen-book detail and type 2 the e-book detail, each given productId
        // as a string. Any other type does nothing.
        when (bean.productType) {
            1 -> {
                //听书
                ListenBookDetailActivity.launch(this, bean.productId.toString())
            }
            2 -> {
                //电子书
                EBookDetailActivity.launch(this, bean.productId.toString())
            }
        }
    }

    /**
     * Runs after handleResult, so it checks the updated listData. An empty list swaps the refresh
     * layout for the empty view, a non-empty one swaps back, and the visibility checks skip
     * changes already in place.
     */
    private fun showEmptyView() {
        if (listData.isEmpty()) {
            if (View.VISIBLE != emptyView.visibility) {
                emptyView.visibility = View.VISIBLE;
                swipeRefreshLayout.visibility = View.GONE
            }
        }

        if (listData.isNotEmpty() && View.GONE != emptyView.visibility) {
            emptyView.visibility = View.GONE;
            swipeRefreshLayout.visibility = View.VISIBLE;

        }
    }


    @Subscribe
    public fun LoginNotification(event: LoginEvent) {
        // Code 0 re-runs initData; any other code returns to the not-logged-in mask with the list
        // hidden.
        if (0 == event.code) {
            initData()
        } else {
            maskView.showNoLoginData()
            swipeRefreshLayout.visibility = View.GONE
        }
    }

    /**
     * 启动青少年书架
     */
    companion object {
        @JvmStatic
        fun launch(context: Context?) {
            val intent = Intent()
            // A null context launches nothing.
            if (null == context) {
                return
            }
            intent.setClass(context, YoungShelfActivity::class.java)
            // Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK,
            // because there is no existing activity task to join.
            if (context is Application) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
            }
            context.startActivity(intent)
        }
    }


    override fun isMoreByTotal(): Boolean {
        return false
    }

    override fun isLoadEndGone(): Boolean {
        return true
    }

    /**
     * Load-more is reported to the base class as disabled.
     */
    override fun isLoadMoreEnable(): Boolean {
        return false
    }
}
