/*
 * Runs the bookshelf screen as a lazily loaded fragment. It swaps one of three child fragments
 * (list, empty, login) into a container, based on login state and the tab data from a shared view
 * model. Login events arrive over the EventBus and go to the view model's login status; its
 * observer resets the state and reloads when the user is logged in. Tab data flows from
 * loadShelfTab into shelfTabLiveData, where null shows the error layout and an empty or non-empty
 * list picks the child. The views and view model are lateinit and set in init, so every callback
 * that touches them relies on init having run.
 */
package com.alvalia.kt.ktandroid.aui.shelf

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alvalia.kt.corelibrary.manager.LoadingViewManager
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment
import com.alvalia.kt.ktandroid.aui.shelf.vm.BookShelFactory
import com.alvalia.kt.ktandroid.aui.shelf.vm.BookShelfVm
import com.alvalia.kt.ktandroid.eventbean.LoginEvent
import com.alvalia.kt.ktandroid.helper.UserInfoUtil
import com.alvalia.kt.ktandroid.model.shelf.ShelfTabModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 *<pre>
 * des: 书架
 *</pre>
 */
class BookShelfFragment : LazyFragment() {

    private lateinit var errorLayout: FrameLayout
    private lateinit var reloadText: TextView
    private lateinit var shelfContentFragment: FrameLayout
    private lateinit var loadingViewManager: LoadingViewManager
    private lateinit var bookShelfVm: BookShelfVm

    private var oldFragment: Fragment? = null
    private var currentFragment: Fragment? = null
    /**
     * Tested with isInitialized in selfStatusChange, so the first status ever set always goes
     * through.
     */
    private lateinit var currentStatus: BookShelfStatus

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so login events reach this
        // fragment for its whole lifetime, even while it has no view.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId() = R.layout.fragment_book_shelf

    /**
     * Views are bound before initData because initStatus inside it commits a child into
     * shelfContentFragment, and observers attach only after the view model exists.
     */
    override fun init(savedInstanceState: Bundle?, contentView: View?) {
        initView(contentView!!)
        initData()
        initObserver()
        setListener()
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // Loads only for a logged-in user; a logged-out user keeps the login child that initStatus
        // chose.
        if (UserInfoUtil.isLoggedIn()) {
            refreshLoad()
        }
    }

    private fun initData() {
        loadingViewManager = LoadingViewManager(requireActivity())
        // Scoped to the activity, so other fragments in the same activity that use this provider
        // share this BookShelfVm and its LiveData.
        bookShelfVm = ViewModelProvider(requireActivity(), BookShelFactory(requireActivity()))
                .get(BookShelfVm::class.java)
        initStatus()
    }

    private fun initStatus() {
        val status =
                if (UserInfoUtil.isLoggedIn()) BookShelfStatus.empty else BookShelfStatus.login
        selfStatusChange(status)
    }

    private fun initObserver() {
        bookShelfVm.shelfTabLiveData.observe(this, Observer { onTabDataChange(it) })
        bookShelfVm.refreshBookListLiveData.observe(this, Observer {
            // A reload request, such as the one posted by the retry button, loads without the
            // loading overlay by passing false.
            if (it != null && it) {
                loadShelfData(false)
            }
        })
        bookShelfVm.loadingLiveData.observe(this, Observer {
            if (it != null) {
                if (it) {
                    loadingViewManager.showLoading()
                } else {
                    loadingViewManager.hideLoading()
                }
            }
        })
        // Any non-null value first resets the child from UserInfoUtil; only true then reloads with
        // the loading overlay shown.
        bookShelfVm.loginStatusLiveData.observe(this, Observer {
            if (it != null) {
                onLoginStatusChange()
                if (it) {
                    refreshLoad()
                }
            }
        })
    }

    private fun initView(view: View) {
        errorLayout = view.findViewById(R.id.error_layout)
        reloadText = view.findViewById(R.id.reload_btn)
        shelfContentFragment = view.findViewById(R.id.shelfContentFragment)
    }

    private fun setListener() {
        reloadText.setOnClickListener {
            bookShelfVm.postRefreshBookList(true)
        }
    }

    private fun refreshLoad() {
        loadShelfData(true)
    }

    private fun loadShelfData(isLoadingShown: Boolean) {
        bookShelfVm.loadShelfTab(isLoadingShown)
    }

    private fun onTabDataChange(tabs: List<ShelfTabModel>?) {
        // Null marks a failed load: the error layout is shown, the container is hidden, and the
        // current status and child stay as they were.
        if (tabs == null) {
            errorLayout.visibility = View.VISIBLE
            shelfContentFragment.visibility = View.GONE
        } else {
            errorLayout.visibility = View.GONE
            shelfContentFragment.visibility = View.VISIBLE
            selfStatusChange(
                if (tabs.isEmpty()) {
                    BookShelfStatus.empty
                } else {
                    BookShelfStatus.content
                }
            )
        }
    }

    private fun onLoginStatusChange() {
        initStatus()
    }

    /**
     *  是否登录 是否有推荐tab 是否有列表数据
     */
    private fun selfStatusChange(status: BookShelfStatus) {
        // An unchanged status returns early, so repeated identical results such as two non-empty
        // tab lists do not rebuild the child.
        if (::currentStatus.isInitialized && currentStatus == status) {
            return
        }
        currentStatus = status
        // Keeps the outgoing child so changeFragment can remove it in the same transaction that
        // adds the new one.
        oldFragment = currentFragment
        when (status) {
            BookShelfStatus.content -> {
                if (currentFragment !is BookShelfListFragment) {
                    currentFragment = BookShelfListFragment.newInstance()
                }
            }
            BookShelfStatus.empty -> {
                if (currentFragment !is BookShelfEmptyFragment) {
                    currentFragment = BookShelfEmptyFragment.newInstance(true)
                }
            }
            BookShelfStatus.login -> {
                if (currentFragment !is BookShelfLoginFragment) {
                    currentFragment = BookShelfLoginFragment.newInstance()
                }
            }
            else -> {
            }
        }
        changeFragment()
    }

    private fun changeFragment() {
        val transaction = childFragmentManager.beginTransaction()
        oldFragment?.let { transaction.remove(it) }
        oldFragment = null
        transaction.replace(R.id.shelfContentFragment, currentFragment!!)
        // Allowing state loss lets the swap run after the host has saved its state, for example
        // when a login event arrives in the background, but such a change can be lost on restore.
        transaction.commitAllowingStateLoss()
    }

    @Subscribe
    fun  loginNotification( shelfLoginEvent: LoginEvent?){
        if(shelfLoginEvent!=null) {
            // A code of 0 counts as a login; any other code posts false, which only re-derives the
            // status from UserInfoUtil without reloading.
            bookShelfVm.postLoginStatus(shelfLoginEvent.code == 0)
        }
    }

    /**
     * 0.空状态 1.列表 2.未登录状态 3.错误状态
     */
    enum class BookShelfStatus {
        empty, // 空
        content, // 内容
        login, // 未登录
        error //错误
    }

    companion object {
        fun newInstance() = BookShelfFragment()
    }
}
