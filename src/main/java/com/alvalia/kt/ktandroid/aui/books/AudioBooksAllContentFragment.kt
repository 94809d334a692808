/*
 * Shows an audiobook list whose header holds a title, a tip and four rows of filter tabs (sort,
 * book type, rights, channel) built from data fetched through ChannelBookVm. initData registers
 * the LiveData observers and then calls reloadData, which asks the view model for the tab map. The
 * observer passes the map to applyChannelData, which refills the four lists and rebuilds the tabs.
 * It then sets the title from the first book type and applies the first value of every row through
 * changeFilterType. Afterwards each tab row's listener stores the picked index in its position
 * field and forwards that list entry's value to a change method in the base class.
 */
package com.alvalia.kt.ktandroid.aui.books

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.books.vm.ChannelBookFactory
import com.alvalia.kt.ktandroid.aui.books.vm.ChannelBookVm
import com.alvalia.kt.ktandroid.model.channel.ChannelTypeModel
import com.alvalia.kt.ktandroid.widget.TextMedium

/**
 * Open so that other screens can subclass it and reuse the header, tab and loading logic.
 */
open class AudioBooksAllContentFragment : AudioBooksContentFragment() {

    private lateinit var backShrinkImage: ImageView
    private lateinit var titleShrinkText: TextMedium
    private lateinit var titleTextView: TextMedium
    private lateinit var tipTextView: TextView
    private lateinit var sortTypeTab: TabLayout
    private lateinit var audioTypeTab: TabLayout
    private lateinit var rightsTypeTab: TabLayout
    private lateinit var contentTypeTab: TabLayout

    /**
     * Each position field holds the index of the selected tab in its row, which is also the index
     * into the matching list. The listeners compare against it so that a selection of the same
     * index triggers nothing.
     */
    private var sortPos = 0
    private var audioTypePos = 0
    private var rightsTypePos = 0
    private var contentTypePos = 0

    /**
     * The view model is scoped to this fragment; inside run, this is the host activity, and it is
     * handed to ChannelBookFactory.
     */
    private val channelBookVm: ChannelBookVm by lazy {
        requireActivity().run {
            ViewModelProvider(this@AudioBooksAllContentFragment, ChannelBookFactory(this)).get(ChannelBookVm::class.java)
        }
    }

    /**
     * These lists are refilled on every successful load and read by index from the tab listeners,
     * so each list's order must match its tab row's order.
     */
    private val sortList: MutableList<ChannelTypeModel> = mutableListOf()
    private val bookTypeList: MutableList<ChannelTypeModel> = mutableListOf()
    private val rightsList: MutableList<ChannelTypeModel> = mutableListOf()
    private val channelList: MutableList<ChannelTypeModel> = mutableListOf()

    override fun getLayoutId(): Int = R.layout.fragment_audio_books_all_content

    /**
     * initObserver runs before reloadData so that the loading and channel observers exist when the
     * query starts.
     */
    override fun initData() {
        super.initData()
        initObserver()
        reloadData()
    }

    /**
     * Rebuilding the tabs is the whole reload: a new tab map leads through applyChannelData to a
     * fresh changeFilterType call.
     */
    override fun reloadData() {
        //请求tab数据
        queryChannelTab()
    }

    override fun lazyLoad() {
        super.lazyLoad()
    }

    override fun initView(view: View) {
        super.initView(view)

        backShrinkImage = view.findViewById(R.id.back_shrink_image)
        titleShrinkText = view.findViewById(R.id.title_shrink_text)

        // The header is inflated against recyclerView with attachToRoot false, so it gets the
        // list's layout params but is attached only through the adapter below.
        val headerView = LayoutInflater.from(context).inflate(R.layout.layout_audiobook_all_header, recyclerView, false)
        titleTextView = headerView.findViewById(R.id.title_text)
        tipTextView = headerView.findViewById(R.id.tip_text)

        sortTypeTab = headerView.findViewById(R.id.sort_tab)
        audioTypeTab = headerView.findViewById(R.id.audio_type_tab)
        rightsTypeTab = headerView.findViewById(R.id.rights_type_tab)
        contentTypeTab = headerView.findViewById(R.id.content_type_tab)
        mAdapter.addHeaderView(headerView)
    }

    override fun setListener() {
        super.setListener()
        setTaSelectedListener()
        // The back arrow closes the hosting activity rather than popping this fragment.
        backShrinkImage.setOnClickListener {
            activity?.finish()
        }
    }

    private fun initObserver() {
        // A null loading value is ignored; true shows the loading view and false hides it.
        channelBookVm.loadingLiveData.observe(this, Observer {
            if (it != null) {
                if (it) {
                    loadingViewManager.showLoading()
                } else {
                    loadingViewManager.dismissLoading()
                }
            }
        })

        // A null map is passed through too, because applyChannelData treats null as a failed
        // request.
        channelBookVm.channelLiveData.observe(this, Observer {
            applyChannelData(it)
        })
    }

    private fun queryChannelTab() {
        channelBookVm.queryChannelTab()
    }

    /**
     * Each change handler reads the value at the index its listener has just stored, so the
     * position field must be set first.
     */
    private fun onSortTypeChange() {
        changeRightsType(sortList[sortPos].value)
    }

    /**
     * A book type switch also swaps the header title, the tip and the collapsed title to that
     * entry's texts.
     */
    private fun onAudioTypeChange() {
        changeAudioType(bookTypeList[audioTypePos].value)
        changeTitleUI(audioTypePos)
    }

    private fun onRightsTypeChange() {
        changeContentType(rightsList[rightsTypePos].value)
    }

    private fun onContentTypeChange() {
        changeMostType(channelList[contentTypePos].value)
    }

    private fun changeTitleUI(position: Int) {
        titleTextView.setFakeBoldTextStr(bookTypeList[position].title)
        tipTextView.setText(bookTypeList[position].subtitle)
        titleShrinkText.setText(bookTypeList[position].landingTitle)
        titleShrinkText.setFakeBoldTextStr(bookTypeList[position].landingTitle)
    }

    /**
     * Every key is optional, but changeTitleUI(0) and changeFilterType below read index 0 of all
     * four lists. Each list must therefore end up with at least one entry, or an
     * IndexOutOfBoundsException is thrown.
     */
    private fun applyChannelData(data: Map<String, List<ChannelTypeModel>>?) {
        if (data != null) {
            // The lists are cleared before refilling, so a repeated load replaces the old entries
            // instead of appending duplicates.
            if (sortList.isNotEmpty()) sortList.clear()
            if (bookTypeList.isNotEmpty()) bookTypeList.clear()
            if (rightsList.isNotEmpty()) rightsList.clear()
            if (channelList.isNotEmpty()) channelList.clear()

            if (data.containsKey("sort")) {
                sortList.addAll(data["sort"].orEmpty())
            }
            if (data.containsKey("bookType")) {
                bookTypeList.addAll(data["bookType"].orEmpty())
            }
            if (data.containsKey("rights")) {
                rightsList.addAll(data["rights"].orEmpty())
            }
            if (data.containsKey("channel")) {
                channelList.addAll(data["channel"].orEmpty())
            }

            initTab()
            // Only the first successful load needs to hide the mask and reveal the list; later
            // loads find the list already visible.
            if (swipeRefreshLayout.visibility != View.VISIBLE) {
                maskView.visibility = View.GONE
                setVisibleOrGone(swipeRefreshLayout, true)
            }

            changeTitleUI(0)

            // The final true flag goes to the base class together with the first value of each
            // row, matching the first tab that getTabView styles as selected.
            changeFilterType(sortList[0].value, bookTypeList[0].value, rightsList[0].value, channelList[0].value, true)
        } else {
            setVisibleOrGone(swipeRefreshLayout, false)
            maskView.showNetworkBroken()
        }
    }


    private fun initTab() {
        initTypeTab(sortTypeTab, sortList)
        initTypeTab(audioTypeTab, bookTypeList)
        initTypeTab(rightsTypeTab, rightsList)
        initTypeTab(contentTypeTab, channelList)
    }

    private fun initTypeTab(tabLayout: TabLayout, list: MutableList<ChannelTypeModel>) {
        // Old tabs are removed first so a reload does not stack a second set of tabs after the
        // first.
        tabLayout.removeAllTabs()

        for (i in list.indices) {
            val tabView = getTabView(list[i].name, i)
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabView))
        }
    }

    // The first tab starts in the selected style, the others in the normal style
    private fun getTabView(item: String, position: Int): View {
        // Inflating with a null parent means the root's layout_ attributes of tab_audio_type are
        // ignored; the tab supplies its own container.
        val tabView = LayoutInflater.from(activity).inflate(R.layout.tab_audio_type, null)
        val contentText = tabView.findViewById<TextView>(R.id.content_text)

        if (position != 0) {
            contentText.setTextColor(ActivityCompat.getColor(contentText.context, R.color.color_44))
            contentText.setBackgroundColor(ActivityCompat.getColor(contentText.context, R.color.white))
        } else {
            contentText.setTextColor(ActivityCompat.getColor(contentText.context, R.color.color_477ae1))
            contentText.background = ActivityCompat.getDrawable(contentText.context, R.drawable.shape_f2f8ff_14)
        }

        contentText.text = item

        return tabView
    }

    /**
     * It uses the same colour and drawable as position 0 in getTabView, so the two styles must be
     * changed together.
     */
    private fun changeTabSelect(tab: TabLayout.Tab) {
        val customView = tab.customView
        if (customView != null) {
            val contentText: TextView = customView.findViewById(R.id.content_text)
            contentText.setTextColor(ActivityCompat.getColor(contentText.context, R.color.color_477ae1))
            contentText.background = ActivityCompat.getDrawable(contentText.context, R.drawable.shape_f2f8ff_14)
        }
    }

    /**
     * This is the counterpart of changeTabSelect and mirrors the non-zero branch of getTabView.
     */
    private fun changeTabNormal(tab: TabLayout.Tab) {
        val customView = tab.customView
        if (customView != null) {
            val contentText: TextView = customView.findViewById(R.id.content_text)
            contentText.setTextColor(ActivityCompat.getColor(contentText.context, R.color.color_44))
            contentText.setBackgroundColor(ActivityCompat.getColor(contentText.context, R.color.white))
        }
    }

    /**
     * All four rows use the same pattern: unselect restyles the old tab, and select updates the
     * position, calls the row's change handler, then restyles. For example, tapping the third sort
     * tab sets sortPos from 0 to 2 and passes sortList[2].value on.
     */
    private fun setTaSelectedListener() {
        sortTypeTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    changeTabNormal(tab)
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    // Unless the index actually changed, nothing happens, including the restyle. A
                    // tab selected at the stored index therefore keeps whatever style it already
                    // has.
                    if (sortPos != tab.position) {
                        sortPos = tab.position
                        onSortTypeChange()
                        changeTabSelect(tab)
                    }

                }
            }
        }
        )

        audioTypeTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    changeTabNormal(tab)
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    if (audioTypePos != tab.position) {
                        audioTypePos = tab.position
                        onAudioTypeChange()
                        changeTabSelect(tab)
                    }

                }
            }
        }
        )

        rightsTypeTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    changeTabNormal(tab)
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    if (rightsTypePos != tab.position) {
                        rightsTypePos = tab.position
                        onRightsTypeChange()
                        changeTabSelect(tab)
                    }

                }
            }
        }
        )

        contentTypeTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    changeTabNormal(tab)
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    if (contentTypePos != tab.position) {
                        contentTypePos = tab.position
                        onContentTypeChange()
                        changeTabSelect(tab)
                    }

                }
            }
        }
        )

    }

    /**
     * GONE rather than INVISIBLE, so the hidden view also gives up its layout space.
     */
    private fun setVisibleOrGone(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

}
