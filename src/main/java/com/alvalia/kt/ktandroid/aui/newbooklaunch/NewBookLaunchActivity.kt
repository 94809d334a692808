/*
 * Fetches a list of newly launched books and shows it in one of two views: a horizontal card
 * carousel that snaps one card at a time, or a vertical list. A toolbar button switches between
 * them, and the choice is saved in preferences. onCreate reads the saved mode, builds both lists
 * and their listeners, then makes the request. The result fills both adapters, with the vertical
 * one getting each card converted to BookInfoBean in the same order. A shared position, taken from
 * whichever list last changed scroll state, drives the "current/total" counter and the scroll
 * point used when switching modes.
 */
package com.alvalia.kt.ktandroid.aui.newbooklaunch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.kt.corelibrary.util.AppLogger
import com.alvalia.kt.corelibrary.util.ToastUtil
import com.alvalia.kt.corelibrary.widget.DataStateMaskView
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity
import com.alvalia.kt.ktandroid.base.activity.BaseActivity
import com.alvalia.kt.ktandroid.helper.PrefUtils
import com.alvalia.kt.ktandroid.model.newbooklaunch.bean.BookLaunchResult
import com.alvalia.kt.ktandroid.network.RequestUtil
import com.alvalia.kt.ktandroid.network.RxStreamHelper
import com.alvalia.kt.ktandroid.network.api.NewBookLaunchApi
import com.alvalia.kt.ktandroid.task.listennerbook.BookInfoBean
import com.alvalia.kt.ktandroid.widget.RVScrollLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewBookLaunchActivity : BaseActivity() {

    private lateinit var mRVScrollLayout: RVScrollLayout
    private lateinit var mCardRecyclerView: RecyclerView
    private lateinit var mCardAdapter: NewBookLaunchCardAdapter
    private lateinit var mVerticalRecyclerView: RecyclerView
    private lateinit var mVerticalAdapter: NewBookLaunchVerticalAdapter
    private lateinit var mTvCurrentIndex: TextView
    private lateinit var mGroupCard: Group
    /**
     * Assigned from toolbar button 0 in initView, so it stays null until then; it is used only
     * through safe calls.
     */
    private var mRightImageView: ImageView? = null
    private lateinit var mDataStateMaskView: DataStateMaskView

    /**
     * Built from mCardListList in initData, so item i here matches card i.
     */
    private var mVerticalList: List<BookInfoBean>? = null
    private var mCardListList: List<BookLaunchResult.ListBean>? = null
    /**
     * Zero-based first visible item of the list that last changed scroll state; the counter shows
     * it plus one, and changeMode scrolls to it.
     */
    private var position: Int = 0
    /**
     * True while either list is not idle; the mode toggle ignores taps while it is true.
     */
    private var isScroll = false
    private var isSlidingToLeft = false
    private var isSlidingToRight = false
    /**
     * The default is only the fallback for the preference read in onCreate.
     */
    private var isCardMode = true

    companion object {

        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, NewBookLaunchActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_new_book_launch
    }

    override fun getTitleText(): CharSequence {
        return getDefaultTitle()
    }

    override fun needMusicBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before initView, because initView calls changeMode, which uses isCardMode
        // to pick the visible list and the icon.
        isCardMode = PrefUtils.getBoolean("new_book_launch_is_card_mode", isCardMode)
        initView()
        initListener()

        // This runs last because the response callbacks touch views and adapters created above.
        getList()
    }

    private fun initListener() {
        mCardRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // This also fires on the return to IDLE, so the counter settles on the item where
                // scrolling stopped.
                changePosition(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                AppLogger.logError("onScrolled",
                        "dx" + dx)
                isSlidingToLeft = dx > 0
                isSlidingToRight = dx < 0
            }

        })

        mVerticalRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                changePosition(recyclerView, newState)
            }
        })

        // Both click handlers pass an adapter position into clickDetail, which always reads from
        // the card adapter; this works only because the two lists share the same order.
        mCardAdapter.setOnItemClickListener { _, _, position ->
            clickDetail(position)
        }

        mVerticalAdapter.setOnItemClickListener { _, _, position ->
            clickDetail(position)
        }

        mDataStateMaskView.setStateShowListener(object : DataStateMaskView.StateShowListener {
            override fun reloadData() {
                // Retrying from the mask repeats the whole request, including the loading
                // indicator.
                getList()
            }
        })
    }

    private fun initData(result: List<BookLaunchResult.ListBean>?) {

        // A null or empty result shows the empty state, but execution goes on, so the adapters and
        // counter are still updated.
        if ((result?.size ?: 0) == 0){
            mDataStateMaskView.showEmptyData()
        }

        mCardListList = result

        val list: MutableList<BookInfoBean> = mutableListOf()

        mCardListList?.let { cards ->
            cards.forEach { item ->
                list.add(item.convert())
            }
            mVerticalList = list
        }

        mCardAdapter.setList(mCardListList)
        mVerticalAdapter.setList(mVerticalList)
        // The position is not reset here; for example, position 2 with 5 cards shows "3/5".
        setCurrentIndex()
    }

    private fun getList() {
        addDisposable(
                RequestUtil.getInstance().create(NewBookLaunchApi::class.java)
                        .getBookLaunch()
                        .compose(RxStreamHelper.processGlobalError(this))
                        .map { it.data?.information?.list }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            vHelper.showLoading()
                        }
                        .doFinally {
                            // doFinally hides the loader after both success and error.
                            vHelper.hideLoading()
                        }.subscribe({
                    // The mask is cleared before initData so that the empty state initData may
                    // show is not hidden right away.
                    mDataStateMaskView.hideAll()
                    initData(it)
                }, {
                    ToastUtil.showToast(this, it.message)
                    mDataStateMaskView.showNetworkBroken()
                })
        )
    }

    private fun initView() {

        mRVScrollLayout = findViewById(R.id.rv_srrolllayout)

        mDataStateMaskView = findViewById(R.id.data_state_mask_view)

        vHelper.addToolBarButton(R.drawable.icon_new_book_launch_vertical, View.OnClickListener {
            // While a list is moving, the stored position may be stale, so the tap is dropped.
            if (isScroll) {
                return@OnClickListener
            }
            isCardMode = !isCardMode
            PrefUtils.putValue("new_book_launch_is_card_mode", isCardMode)
            changeMode()
            if (!isCardMode) {
                SensorsEventTracker.trackNewBookPageClick("切换列表")
            }
        })

        vHelper.showToolBarButtons()
        // The button added above is expected at index 0 and to be an ImageView; otherwise the cast
        // throws.
        mRightImageView = vHelper.getToolBar().getButton(0) as ImageView
        changeRightImageIcon()

        // 卡片
        mCardRecyclerView = findViewById(R.id.recycle_book_launch_card)
        // 设置布局管理器
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mCardRecyclerView.layoutManager = layoutManager
        // 设置适配器
        mCardAdapter = NewBookLaunchCardAdapter()

        // 使用SnapHelper自动滚动到中间位置
        val snapHelper = PagerSnapHelper()
        // Paging snap leaves one card filling the view, so findFirstVisibleItemPosition matches
        // the shown card.
        snapHelper.attachToRecyclerView(mCardRecyclerView)

        mCardRecyclerView.adapter = mCardAdapter


        // 竖版
        mVerticalAdapter = NewBookLaunchVerticalAdapter()

        mVerticalRecyclerView = findViewById(R.id.recycle_book_launch_vertical)
        mVerticalRecyclerView.layoutManager = LinearLayoutManager(this)
        mVerticalRecyclerView.adapter = mVerticalAdapter

        mTvCurrentIndex = findViewById(R.id.tv_current_count)
        mGroupCard = findViewById(R.id.group_card)
        // This applies the saved mode before any data exists; the scroll to position 0 has no
        // effect on an empty list.
        changeMode()

        // Before data arrives, the counter reads "1/0", since position is 0 and the size falls
        // back to 0.
        setCurrentIndex()
    }

    /**
     * The hidden view is made INVISIBLE, not GONE, so it keeps its layout. The newly shown list
     * jumps to the shared position; for example, card 4 (position 3) opens the vertical list with
     * item 4 on top.
     */
    private fun changeMode() {
        if (isCardMode) {
            // 不是列表模式
            mGroupCard.visibility = View.VISIBLE
            mVerticalRecyclerView.visibility = View.INVISIBLE

            (mCardRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
        } else {
            // 是列表模式
            mVerticalRecyclerView.visibility = View.VISIBLE
            mGroupCard.visibility = View.INVISIBLE
            (mVerticalRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)

        }

        changeRightImageIcon()
    }

    private fun changePosition(recyclerView: RecyclerView, newState: Int) {
        // The position comes from the list whose scroll state changed, so whichever list the user
        // scrolled sets it.
        position = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

        setCurrentIndex()

        // This is updated after the counter, so the last IDLE event clears the flag and the mode
        // toggle works again.
        isScroll = newState != RecyclerView.SCROLL_STATE_IDLE
    }

    private fun changeRightImageIcon() {
        // The icon shown is chosen by the current mode.
        if (isCardMode) {
            mRightImageView?.setImageResource(R.drawable.icon_new_book_launch_card)
        } else {
            mRightImageView?.setImageResource(R.drawable.icon_new_book_launch_vertical)
        }
    }

    private fun setCurrentIndex() {
        // The total counts only cards, so it stays 0 until a non-null result arrives.
        mTvCurrentIndex.text = "${position + 1}/${mCardListList?.size ?: 0}"
    }

    private fun clickDetail(position: Int) {
        // The clicked index is cast to a card and its lessonId is passed as a string to the detail
        // screen.
        ListenBookDetailActivity.launch(this, (mCardAdapter.data[position] as BookLaunchResult.ListBean).lessonId.toString())
        SensorsEventTracker.trackNewBookPageClick("点击详情")
    }

    protected fun getDefaultTitle(): String {
        return "新书上架"
    }

    /**
     * 是否开启滑动
     */
    override fun enableSliding(): Boolean {
        // Returning false turns off sliding for this screen.
        return false
    }

}
