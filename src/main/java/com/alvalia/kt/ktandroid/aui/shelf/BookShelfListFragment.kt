/*
 * Shows the bookshelf as a tab strip over a pager. Three fixed tabs, plus an optional book-list
 * tab taken from the shelf view model, are turned into pages, tab labels and shelf types, held in
 * three index-aligned lists. Selecting a page updates currentPosition and shelfType, closes the
 * classify toggle and restyles the tabs. Edit, select-all, unselect-all and cancel requests from
 * the base operate fragment are forwarded to the page at currentPosition. The lateinit views bound
 * in initView must exist before setListener runs or the tab observer first delivers data.
 */
package com.alvalia.kt.ktandroid.aui.shelf

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.hazz.kotlinmvp.base.BaseFragment
import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.shelf.vm.BookShelFactory
import com.alvalia.kt.ktandroid.aui.shelf.vm.BookShelfOperateFactory
import com.alvalia.kt.ktandroid.aui.shelf.vm.BookShelfOperateVm
import com.alvalia.kt.ktandroid.aui.shelf.vm.BookShelfVm
import com.alvalia.kt.ktandroid.model.shelf.OfflineState
import com.alvalia.kt.ktandroid.model.shelf.ShelfClassifyType
import com.alvalia.kt.ktandroid.model.shelf.ShelfOperateType
import com.alvalia.kt.ktandroid.model.shelf.ShelfTabModel
import com.alvalia.kt.ktandroid.model.shelf.ShelfType
import com.alvalia.kt.ktandroid.widget.NoScrollViewPager
import com.alvalia.kt.ktandroid.widget.TextSemibold
import com.alvalia.kt.util.util.DensityUtil2

class BookShelfListFragment : BaseBookShelfOperateFragment() {


    companion object {
        @JvmStatic
        fun newInstance(): BookShelfListFragment {
            return BookShelfListFragment()
        }
    }

    private lateinit var tabLayout: TabLayout
    private lateinit var classifyLayout:LinearLayout
    private lateinit var viewPager: NoScrollViewPager
    private lateinit var rootView: ViewGroup
    private lateinit var titleText: TextView

    private lateinit var classifyImage: ImageView
    private lateinit var classifyText: TextView
    /**
     * Index into listFragment and listShelfTyp for the visible page; 0 matches the first tab that
     * initTabLayout styles as selected.
     */
    private var currentPosition: Int = 0
    private lateinit var listTab: MutableList<ShelfTabModel>
    private lateinit var mAdapter: ShelfPagerAdapter
    private var isBlack: Boolean = false
    private var isClassifyOpen = false

    private lateinit var bookShelfVm: BookShelfVm
    private lateinit var bookShelfOperateVm:BookShelfOperateVm

    /**
     * Tab labels, filled by initFragment in the same order as listTab, so that getTabView(i) can
     * label tab i.
     */
    private val columnNames:ArrayList<String> = ArrayList<String>()
    private val listFragment: ArrayList<BaseFragment> = ArrayList<BaseFragment>()

    /**
     * Shelf type per page, read by onPageSelected to set shelfType for the newly shown page.
     */
    private val listShelfTyp:ArrayList<ShelfType> = ArrayList<ShelfType>()

    private var isClassifyEnable = true

    /**当前分类类型*/
    private var classifyValue = ShelfClassifyType.all

    /**
     * Starts as vip because the first tab built by resetListTab is type 0, which initFragment maps
     * to vip.
     */
    private var shelfType:ShelfType = ShelfType.vip

    private var currentOfflineState:OfflineState = OfflineState.openOffline
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        super.initData()

        // Both view models are taken from the activity's store, so other fragments in the same
        // activity asking for the same classes get the same instances and their LiveData.
        bookShelfVm= ViewModelProvider(requireActivity() as ViewModelStoreOwner,
            BookShelFactory(requireActivity())).get(BookShelfVm::class.java)

        bookShelfOperateVm = ViewModelProvider(requireActivity() as ViewModelStoreOwner,
            BookShelfOperateFactory(requireActivity())).get(BookShelfOperateVm::class.java)

    }

    override fun setListener() {
        super.setListener()
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // refreshOperate runs before the index changes, so the operate state is reset while
            // switching pages; cancelClassifyClick then reads the new currentPosition and hides
            // the classify panel on the page just selected.
            override fun onPageSelected(position: Int) {
                refreshOperate()
                currentPosition = position
                shelfType = listShelfTyp[position]
                // Book-list pages have no classify panel, so the button is hidden there; INVISIBLE
                // keeps its space so the header layout does not shift.
                isClassifyEnable = shelfType != ShelfType.bookList

                cancelClassifyClick()

                updateClassifyVisibility()


                updateTabStyle(position)
                SensorsEventTracker.trackBookcaseClickSimple(shelfType.name)
            }

        })
        classifyLayout.setOnClickListener {
            doClassifyClick()
        }
    }


    /**
     * Extra shelf operations are offered for the tile shelves (vip, audio, ebook) but not for the
     * book-list tab.
     */
    override fun isShowOtherOperate(): Boolean {
        return shelfType != ShelfType.bookList
    }

    override fun initObserver() {
        super.initObserver()
        bookShelfVm.shelfTabLiveData.observe(this, Observer {
            //设置类型Tab切换数据
            setTabList(it)
        })


        // Only a true value triggers a refresh; null and false are ignored.
        bookShelfOperateVm.refreshDownloadInfoLiveData.observe(this, Observer {
            if (it != null){
                if (it){
                    refreshOperate()
                }

            }
        })

        bookShelfVm.resetShelfLiveData.observe(this, Observer { })

        bookShelfVm.removeShelfLiveData.observe(this, Observer { })
    }

    /**
     * Rebuilds the three fixed tabs with types 0, 1 and 2, which initFragment maps to vip, audio
     * and ebook.
     */
    private fun resetListTab() {
        listTab = mutableListOf()

        listTab.add(ShelfTabModel("听书会员",0))
        listTab.add(ShelfTabModel("有声书",1))
        listTab.add(ShelfTabModel("电子书",2))
    }

    private fun initFragment() {
        listShelfTyp.clear()
        listFragment.clear()
        columnNames.clear()
        // Example: if setTabList appended a type-3 model, four pages result (vip, audio, ebook and
        // bookList), with BookListFragment last and the rest tile fragments given their type
        // number.
        listTab.forEach {
            when (it.type) {
                0 -> {
                    listShelfTyp.add(ShelfType.vip)
                    listFragment.add(BookShelfTileFragment.newInstance(0))
                }
                1 -> {
                    listShelfTyp.add(ShelfType.audio)
                    listFragment.add(BookShelfTileFragment.newInstance(1))
                }
                2 -> {
                    listShelfTyp.add(ShelfType.ebook)
                    listFragment.add(BookShelfTileFragment.newInstance(2))
                }
                3 -> {
                    listShelfTyp.add(ShelfType.bookList)
                    listFragment.add(BookListFragment())
                }
                else -> {

                }
            }
            columnNames.add(it.title)
        }
    }

    /**
     * Flips the toggle, recolours the button and shows or hides the panel on the current page;
     * book-list pages are skipped by the type check.
     */
    private fun doClassifyClick() {
        SensorsEventTracker.trackBookcaseClickSimple("分类按钮")
        isClassifyOpen = !isClassifyOpen
        updateClassifyColor()

        val fragment = listFragment[currentPosition]
        if (fragment is BookShelfTileFragment){
            fragment.visibleOrGone(isClassifyOpen)
        }
    }

    /**
     * Only the first type-3 entry of the delivered list is used and the rest are ignored; a null
     * or empty list leaves just the three fixed tabs. Each delivery rebuilds the pages and adapter
     * from scratch.
     */
    private fun setTabList(list: List<ShelfTabModel>?) {
        resetListTab()
        val bookListModel =
            list?.firstOrNull { it.type == 3 }
        if (bookListModel != null) {
            listTab.add(bookListModel)
        }

        initFragment()
        initTabLayout()
    }

    fun refreshOperate(){
        resetOperate()
    }

    /**
     * Recolours only when the toggle was open, but always tells the current tile page to hide its
     * panel.
     */
    private fun cancelClassifyClick() {
        if (isClassifyOpen) {
            isClassifyOpen = false
            updateClassifyColor()
        }

        val fragment = listFragment[currentPosition]
        if (fragment is BookShelfTileFragment){
            fragment.visibleOrGone(isClassifyOpen)
        }
    }

    override fun onOperateTypeChange(operateType: ShelfOperateType) {
        // The title stays visible while editing or on the book-list tab and is removed from layout
        // otherwise.
        visibleOrGone(titleText,operateType == ShelfOperateType.edit || shelfType == ShelfType.bookList)
    }

    override fun getSelectBook(): List<Long> {
        // Each page must implement BookShelfAction; otherwise this cast and the execute methods
        // below throw ClassCastException.
        return (listFragment[currentPosition] as BookShelfAction).getSelectBook()
    }

    override fun getCurrentProgressType(): Int {
        return (listFragment[currentPosition] as BookShelfAction).getCurrentProgressType()
    }

    override fun getShelfType(): ShelfType {
        return shelfType
    }

    override fun executeCancel() {
        (listFragment[currentPosition] as BookShelfAction).executeCancel()
    }

    override fun executeEdit() {
        (listFragment[currentPosition] as BookShelfAction).executeEdit()
    }

    override fun executeSelectAll() {
        (listFragment[currentPosition] as BookShelfAction).executeSelectAll()
    }

    override fun executeUnselectAll() {
        (listFragment[currentPosition] as BookShelfAction).executeUnselectAll()
    }


    override fun initView(view: View) {
        super.initView(view)
        rootView = view as ViewGroup
        tabLayout = rootView.findViewById(R.id.tab_layout)
        viewPager = rootView.findViewById(R.id.content_vp)
        classifyLayout = rootView.findViewById(R.id.classify_layout)
        classifyImage = rootView.findViewById(R.id.classify_image)
        classifyText = rootView.findViewById(R.id.classify_text)
        titleText = rootView.findViewById(R.id.title_text)
    }

    private fun initTabLayout() {
        mAdapter = ShelfPagerAdapter(childFragmentManager, listFragment)

        // With at most four pages, a limit of 4 keeps every page alive, so each page keeps its
        // state when the user switches tabs.
        viewPager.offscreenPageLimit = 4
        viewPager.setScroll(true)
        viewPager.adapter = mAdapter

        // setupWithViewPager recreates the tabs from the adapter, so the custom views must be set
        // after it.
        tabLayout.setupWithViewPager(viewPager)
        (0 until tabLayout.tabCount).forEach { index ->
            tabLayout.getTabAt(index)?.run {
                customView = getTabView(index)
            }
        }
        // After a rebuild, tab 0 is shown as selected.
        updateTabStyle(0)
        isBlack = true
    }

    private fun updateClassifyVisibility() {
        classifyLayout.visibility = if (isClassifyEnable) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Blue marks the open state and grey the closed one; the colour is applied to both the label
     * and the icon tint.
     */
    private fun updateClassifyColor() {
        val color = if (isClassifyOpen) {
            ActivityCompat.getColor(requireContext(), R.color.color_3c8ee7)
        }else{
            ActivityCompat.getColor(requireContext(), R.color.color_555555)
        }
        classifyText.setTextColor(color)
        classifyImage.setColorFilter(color)
    }

    private fun visibleOrGone(view: View, isShow: Boolean) {
        if (isShow) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    private fun getTabView(i: Int): View {
        // Inflated without a parent, so layout params are set explicitly: wrap-content width and a
        // 36dp height converted to pixels.
        var inflate: View =
            LayoutInflater.from(activity).inflate(R.layout.layout_item_shelf_label_tab, null, false)
        inflate.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            DensityUtil2.dp2px(36f)
        )
        var titleName = inflate.findViewById<View>(R.id.tv_column_name) as TextView
        titleName.text = columnNames[i]
        return inflate
    }

    private fun updateTabStyle(position: Int) {
        (0 until tabLayout.tabCount).forEach { index ->
            tabLayout.getTabAt(index)?.run {
                // Relies on initTabLayout having given every tab a custom view; a tab without one
                // would throw here.
                val columnView = this.customView!!.findViewById<LinearLayout>(R.id.cl_column)
                val tvTitle = columnView.findViewById<TextSemibold>(R.id.tv_column_name)
                var line = columnView.findViewById<View>(R.id.line)
                if (index == position) {
                    // The selected tab gets 17sp bold black text and a visible underline; the
                    // others get 15sp normal grey text with the line INVISIBLE, so every tab keeps
                    // the same height.
                    tvTitle.textSize = 17f
                    tvTitle.gravity = Gravity.CENTER

                    tvTitle.setTextBold()
                    tvTitle.setTextColor(tvTitle.resources.getColor(R.color.black))
                    line.visibility = View.VISIBLE
                } else {
                    tvTitle.textSize = 15f
                    tvTitle.gravity = Gravity.CENTER

                    tvTitle.setTextNormal()
                    tvTitle.setTextColor(resources.getColor(R.color.color_555555))
                    line.visibility = View.INVISIBLE
                }
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_book_shelf_list
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
