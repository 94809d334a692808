/*
 * Shows a list of audio books for the audio type and rights type passed in the launch extras, with
 * sort tabs and content-type tabs above an embedded content fragment. onCreate reads the extras,
 * binds the views, attaches the tab and scroll listeners and the view-model observers, then asks
 * the channel view model for tab data. When the channel map arrives, it fills the sort and
 * content-type lists, takes the titles from the matching bookType entry, builds both tab rows, and
 * gives the fragment its first filter. Later tab changes pass the chosen entry's value to the
 * fragment and restyle the tab views by hand. Scrolling far enough swaps the full header for a
 * compact one.
 */
package com.alvalia.kt.ktandroid.aui.books

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.alvalia.kt.corelibrary.widget.suspendedlayout.MultiScrollableViewHelper
import com.alvalia.kt.corelibrary.widget.suspendedlayout.SuspendedLayout
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.books.vm.AudioBooksContentFactory
import com.alvalia.kt.ktandroid.aui.books.vm.AudioBooksContentVm
import com.alvalia.kt.ktandroid.aui.books.vm.VipChannelBookFactory
import com.alvalia.kt.ktandroid.aui.books.vm.VipChannelBookVm
import com.alvalia.kt.ktandroid.base.activity.BaseActivity
import com.alvalia.kt.ktandroid.model.channel.ChannelTypeModel
import com.alvalia.kt.ktandroid.widget.TextMedium
import com.alvalia.kt.util.util.DensityUtil2

class AudioBooksVipActivity : BaseActivity() {
    /**
     * Holds the audio type from the launch extras. It picks which bookType entry supplies the
     * titles and is passed to the fragment's first filter call.
     */
    private var mAudioType = 0
    /**
     * Holds the rights type from the launch extras, passed unchanged to the fragment's first
     * filter call.
     */
    private var mRightsType = 0

    companion object {

        /**
         * 全部
         */
        const val allCode = 0

        const val unscrambleCode = 1

        /**
         * 精读音频
         */
        const val intensiveCode = 2

        /**
         * 全音频
         */
        const val fullAudioCode = 3

        /**
         * The extra keys must match those read in readIntentExtras, which falls back to 0 for a
         * missing extra.
         */
        @JvmStatic
        fun launch(context: Context, audioType: Int, rightsType: Int) {
            val intent = Intent(context, AudioBooksVipActivity::class.java)
            intent.putExtra("AUDIO_TYPE", audioType)
            intent.putExtra("RIGHTS_TYPE", rightsType)
            context.startActivity(intent)
        }
    }

    override fun getContentView(): Int = R.layout.activity_audio_books_vip

    private lateinit var backImage: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var totalCountText: TextView
    private lateinit var tipTextView: TextView
    private lateinit var sortTab: TabLayout
    private lateinit var contentTypeTab: TabLayout
    private lateinit var headLayout: ConstraintLayout
    private lateinit var suspendLayout: SuspendedLayout

    private lateinit var headShrinkLayout: FrameLayout
    private lateinit var backShrinkImage: ImageView
    private lateinit var titleShrinkText: TextView
    private var isScroll = false


    /**
     * Looked up on first use from the content_fragment container. bindViews touches it, so the
     * fragment must already be findable then, and the cast fails if it is not an
     * AudioBooksContentFragment.
     */
    private val mContentFragment: AudioBooksContentFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.content_fragment) as AudioBooksContentFragment
    }
    /**
     * Starts at 0 to match the tab that TabLayout selects when the first tab is added. That first
     * selection therefore passes the position check and sends no request of its own.
     */
    private var mSortPos = 0
    private var mContentTypePos = 0
    /**
     * Both lists are refilled by handleChannelResult and indexed by tab position, so tab order
     * must follow list order.
     */
    private val mSortList = mutableListOf<ChannelTypeModel>()
    private val mContentTypeList = mutableListOf<ChannelTypeModel>()

    private val mAudioBooksContentVm: AudioBooksContentVm by lazy {
        ViewModelProvider(this, AudioBooksContentFactory(this)).get(AudioBooksContentVm::class.java)
    }

    private val vipChannelVm: VipChannelBookVm by lazy {
        ViewModelProvider(this, VipChannelBookFactory(this)).get(VipChannelBookVm::class.java)
    }

    /**
     * The extras must be read before reloadData, because the first fragment filter uses them. The
     * views must be bound before listeners are attached to them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBar()
        readIntentExtras()
        bindViews()
        setupClickListeners()
        observeViewModels()
        reloadData()
    }

    /**
     * Only starts the channel query; the result comes back through the channelLiveData observer
     * set up in observeViewModels.
     */
    override fun reloadData() {
        super.reloadData()
        requestChannels()
    }

    private fun readIntentExtras() {
        val intent = intent
        mAudioType = intent.getIntExtra("AUDIO_TYPE", 0)
        mRightsType = intent.getIntExtra("RIGHTS_TYPE", 0)
    }

    private fun bindViews() {
        backImage = findViewById(R.id.back_image)
        titleTextView = findViewById(R.id.title_text)
        tipTextView = findViewById(R.id.tip_text)
        contentTypeTab = findViewById(R.id.content_type_tab)
        sortTab = findViewById(R.id.sort_tab)
        totalCountText = findViewById(R.id.total_text)
        suspendLayout = findViewById(R.id.suspend_layout)
        headLayout = findViewById(R.id.head_layout)

        headShrinkLayout = findViewById(R.id.head_shrink_layout)
        backShrinkImage = findViewById(R.id.back_shrink_image)
        titleShrinkText = findViewById(R.id.title_shrink_text)

        // This 80dp spacing matches the value subtracted in the scroll threshold in
        // setupClickListeners.
        suspendLayout.setSpacing(DensityUtil2.dp2px(80f))
        // The fragment must also implement ScrollableContainer, or this cast throws.
        suspendLayout.helper.setCurrentScrollableContainer(mContentFragment as MultiScrollableViewHelper.ScrollableContainer)
    }

    private fun setupClickListeners() {
        backImage.setOnClickListener {
            finish()
        }

        backShrinkImage.setOnClickListener {
            onSafeBack()
        }

        // A null count is ignored, so the label keeps its last value.
        mAudioBooksContentVm.totalCountLiveData.observe(this) {
            it?.let {
                showTotalCount(it)
            }
        }

        //内容类型
        contentTypeTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    // Skips repeat selections of the current position. For example, selecting tab
                    // 2 while mContentTypePos is 2 sends no request and changes no style.
                    if (mContentTypePos != tab.position) {
                        mContentTypePos = tab.position
                        requestContentList()
                        changeContentTabSelect(tab)
                    }
                }
            }

            // Whatever its position, the tab losing selection is styled normal again. This pairs
            // with changeContentTabSelect on the new tab.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    changeContentTabNormal(tab)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })

        //排序
        sortTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Works the same way as the content-type listener, but sends the sort value through
            // requestSortList.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    if (mSortPos != tab.position) {
                        mSortPos = tab.position
                        requestSortList()
                        changeSortTabSelect(tab)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    changeSortTabNormal(tab)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })

        suspendLayout.setOnScrollListener(object : SuspendedLayout.OnScrollListener {
            override fun onScrolled(offset: Int) {
                // Example: with a 600px header and 80dp equal to 240px, the compact header appears
                // once offset reaches 360. The isScroll flag makes each side swap visibility only
                // once per crossing.
                if (offset >= headLayout.height - DensityUtil2.dp2px(80f)) {
                    if (isScroll) return
                    headShrinkLayout.visibility = View.VISIBLE
                    headLayout.visibility = View.INVISIBLE
                    isScroll = true
                } else {
                    if (!isScroll) return
                    headShrinkLayout.visibility = View.GONE
                    headLayout.visibility = View.VISIBLE
                    isScroll = false
                }
            }
        })
    }

    private fun observeViewModels() {
        // A null value is ignored. true and false lead to the two different vHelper calls.
        vipChannelVm.loadingLiveData.observe(this) {
            it?.let {
                if (it) {
                    vHelper.retry()
                } else {
                    vHelper.hideLoading()
                }
            }
        }

        // A null map is passed on as well, and handleChannelResult turns it into the
        // broken-network state.
        vipChannelVm.channelLiveData.observe(this) {
            handleChannelResult(it)
        }
    }


    override fun getTitleText(): CharSequence {
        return ""
    }

    private fun requestChannels() {
        vipChannelVm.queryChannelTab()
    }

    private fun requestSortList() {
        // Sends the value of the sort entry at the selected tab position, not the position itself.
        mContentFragment.changeRightsType(mSortList[mSortPos].value)
    }

    private fun requestContentList() {
        mContentFragment.changeMostType(mContentTypeList[mContentTypePos].value)
    }

    private fun showTotalCount(count: Int) {
        // For example, a count of 12 shows as 共12本.
        totalCountText.text = "共${count}本"
    }

    /**
     * Rebuilds the lists from the map keys "sort", "bookType" and "channel". A missing key, or a
     * key mapped to null, leaves the matching list empty. The first entry of each list then forms
     * the fragment's initial filter.
     */
    private fun handleChannelResult(map: Map<String, List<ChannelTypeModel>>?) {
        map?.let { m ->
            if (mSortList.isNotEmpty()) mSortList.clear()
            if (mContentTypeList.isNotEmpty()) mContentTypeList.clear()

            if (m.containsKey("sort")) {
                val sortTypeList = m["sort"]
                mSortList.addAll(sortTypeList ?: emptyList())
            }

            // bookType entries are not kept in a list; they only supply the title texts.
            if (m.containsKey("bookType")) {
                val channelList = m["bookType"]
                handleTitleData(channelList)
            }

            if (m.containsKey("channel")) {
                val channelList = m["channel"]
                mContentTypeList.addAll(channelList ?: emptyList())
            }

            // Tabs are built only after both lists are filled, because the builders read them by
            // index.
            initContentTabs()

            vHelper.hideAllStates()

            // Reads index 0 of both lists, so the map must hold at least one sort entry and one
            // channel entry. The final argument is passed as true.
            mContentFragment.changeFilterType(
                mSortList[0].value,
                mAudioType,
                mRightsType,
                mContentTypeList[0].value,
                true
            )
        } ?: let {
            vHelper.showNetworkBroken()
        }
    }

    /**
     * 处理标题数据
     * @param channelList
     */
    private fun handleTitleData(channelList: List<ChannelTypeModel>?) {
        // first throws NoSuchElementException if no entry's value equals mAudioType. A null list
        // leaves the titles as they are.
        channelList?.let {
            val currChannel = channelList.first {
                it.value == mAudioType
            }
            updateTitle(currChannel)
        }
    }

    /**
     * Lays the content out under a transparent status bar. The header layouts are drawn in the
     * space the status bar would have taken.
     */
    private fun setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window?.decorView?.let {
                it.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                window.statusBarColor = Color.TRANSPARENT
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            vHelper.setStatusBarLight()
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    override fun showStandardToolBar(): Boolean {
        return false
    }

    /**
     * The title and subtitle go to the full header, and landingTitle goes to the compact header
     * shown after scrolling.
     */
    private fun updateTitle(currChannel: ChannelTypeModel) {
        titleTextView.text = currChannel.title
        tipTextView.text = currChannel.subtitle
        titleShrinkText.text = currChannel.landingTitle
    }


    /**
     * Content-type tabs are added in list order, each with its own custom view. The sort tabs are
     * built afterwards from mSortList.
     */
    private fun initContentTabs() {
        val size = mContentTypeList.size
        for (index in 0 until size) {
            var view = getContentTabView(mContentTypeList[index].name, index)
            val tab = contentTypeTab.newTab().setCustomView(view)
            contentTypeTab.addTab(tab)
        }

        initSortTypeTab(sortTab, mSortList)
    }

    private fun initSortTypeTab(layout: TabLayout, strings: List<ChannelTypeModel>) {
        val size = strings.size
        for (index in 0 until size) {
            var view = getSortTabView(strings[index].name, index)
            val tab = layout.newTab().setCustomView(view)
            layout.addTab(tab)
        }
    }


    /**
     * Index 0 gets the selected look because TabLayout selects the first added tab. The other tabs
     * get the same colors that changeSortTabNormal applies.
     */
    private fun getSortTabView(name: String, index: Int): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.tab_audio_type, null)
        val textView = view.findViewById<TextView>(R.id.content_text)
        if (index != 0) {
            textView.setTextColor(ActivityCompat.getColor(textView.context, R.color.color_44))
            textView.setBackgroundColor(ActivityCompat.getColor(textView.context, R.color.white))
        } else {
            textView.setTextColor(ActivityCompat.getColor(textView.context, R.color.color_e0914b))
            textView.setBackground(
                ActivityCompat.getDrawable(
                    textView.context,
                    R.drawable.shape_f7f6f5_14
                )
            )
        }
        textView.text = name
        return view
    }

    /**
     * Must stay in step with the index-0 branch of getSortTabView, so selected tabs look the same
     * however they got that way.
     */
    private fun changeSortTabSelect(tab: TabLayout.Tab) {
        val view = tab.customView

        if (null != view) {
            val textView = view.findViewById<TextView>(R.id.content_text)
            textView.setTextColor(ActivityCompat.getColor(textView.context, R.color.color_e0914b))
            textView.setBackground(
                ActivityCompat.getDrawable(
                    textView.context,
                    R.drawable.shape_f7f6f5_14
                )
            )
        }

    }

    /**
     * Must stay in step with the non-zero branch of getSortTabView.
     */
    private fun changeSortTabNormal(tab: TabLayout.Tab) {
        val view = tab.customView

        if (null != view) {
            val textView = view.findViewById<TextView>(R.id.content_text)
            textView.setTextColor(ActivityCompat.getColor(textView.context, R.color.color_44))
            textView.setBackgroundColor(ActivityCompat.getColor(textView.context, R.color.white))
        }
    }


    /**
     * Selected content tabs get fake-bold text at 16sp with the underline visible. Normal tabs get
     * plain text at 14sp with the underline invisible, so the tab keeps its size.
     */
    private fun getContentTabView(content: String, index: Int): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.tab_audio_content_type, null)
        val contentView = view.findViewById<TextMedium>(R.id.content_text)
        val lineView = view.findViewById<View>(R.id.line_view)

        if (index != 0) {
            contentView.text = content
            contentView.textSize = 14f
            lineView.visibility = View.INVISIBLE
        } else {
            contentView.setFakeBoldTextStr(content)
            contentView.textSize = 16f
            lineView.visibility = View.VISIBLE
        }
        contentView.text = content
        return view
    }

    private fun changeContentTabSelect(tab: TabLayout.Tab) {
        val view = tab.customView
        if (null != view) {
            val textView = view.findViewById<TextMedium>(R.id.content_text)
            // Takes the tab's current text so it can be set again in the bold form.
            val content = textView.text
            val lineView = view.findViewById<View>(R.id.line_view)
            lineView.visibility = View.VISIBLE
            textView.setFakeBoldTextStr(content)
            textView.textSize = 16f
        }
    }

    private fun changeContentTabNormal(tab: TabLayout.Tab) {
        val view = tab.customView
        if (null != view) {
            val textView = view.findViewById<TextMedium>(R.id.content_text)
            val content = textView.text
            val lineView = view.findViewById<View>(R.id.line_view)
            lineView.visibility = View.INVISIBLE
            // Sets the same text back through text instead of setFakeBoldTextStr, as the normal
            // branch of getContentTabView does.
            textView.text = content
            textView.textSize = 14f
        }
    }
}
