/*
 * Loads the knowledge channel list from the network and turns it into one tab per channel, each
 * backed by a KnowledgeChildFragment. requestTab fills three parallel lists and picks the starting
 * tab. It then calls initTab, which binds the adapter, ViewPager and tab strip. updateSelected
 * restyles the tabs and reports a click event on every page selection. The lists must be filled
 * before initTab runs, because updateSelected maps a tab index back to a channel through the same
 * lists.
 */
package com.alvalia.kt.ktandroid.aui.knowledge

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.hazz.kotlinmvp.base.BaseFragment
import com.alvalia.ds.sdtrace.event.EventReporter
import com.alvalia.ds.sdtrace.eventbean.AnyClickArgs
import com.alvalia.kt.corelibrary.util.GsonUtils
import com.alvalia.kt.corelibrary.widget.DataStateMaskView
import com.alvalia.kt.ktandroid.BaseApplication
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment
import com.alvalia.kt.ktandroid.network.GlobalAPI
import com.alvalia.kt.ktandroid.network.RequestUtil
import com.alvalia.kt.ktandroid.network.RxStreamHelper
import com.alvalia.kt.ktandroid.network.SDResponse
import com.alvalia.kt.ktandroid.task.lessonchannellist.LessonChannelInfoBean
import com.alvalia.kt.ktandroid.widget.smarttablayout.SDTabLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 知识服务
 */
class KnowledgeFragment : BaseFragment() {

    companion object {
        /**
         * Stores the label under "label_id", the key onViewCreated reads back; isPaddingTop is
         * always false for this fragment.
         */
        fun newInstance(label: String?) = KnowledgeFragment().apply {
            val args = Bundle()
            args.putString("label_id", label)
            args.putBoolean("isPaddingTop", false)
            arguments = args
        }
    }

    private lateinit var tabLayout: SDTabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var stateMaskView: DataStateMaskView
    /**
     * Index of the tab shown first; requestTab writes it and initTab reads it, starting at 0 when
     * no channel claims first place.
     */
    private var currentPosition = 0
    private var labelId: String? = null

    /**
     * This list, titleList and fragmentList stay index-aligned, so tab i, its title and channel i
     * all describe the same channel.
     */
    private var lessonChannelInfoBeanList = ArrayList<LessonChannelInfoBean>()
    private var titleList = ArrayList<String>()
    private var fragmentList = ArrayList<LazyFragment>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_knowledge
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be read before requestTab, since the success handler compares each channelId
        // against it.
        labelId = arguments?.getString("label_id")
        initView(view)
    }

    private fun initView(view: View) {
        tabLayout = view.findViewById(R.id.tab_layout)
        viewPager = view.findViewById(R.id.vp_knowledge)
        stateMaskView = view.findViewById(R.id.data_state_mask_view_discover)
        // Retrying from the mask view repeats the whole request, so a failed first load can
        // recover.
        stateMaskView.setStateShowListener(object : DataStateMaskView.StateShowListener {
            override fun reloadData() {
                requestTab()
            }
        })
        requestTab()
    }

    private fun initTab() {
        // The response arrives asynchronously, and building the adapter needs
        // childFragmentManager, which requires the fragment to still be attached.
        if (!isAdded) return
        val adapter = KnowledgeFragmentAdapter(fragmentList, titleList, childFragmentManager)
        viewPager.adapter = adapter
        // Jumps without animation before the tab strip is bound, so the strip opens on the chosen
        // tab.
        viewPager.setCurrentItem(currentPosition, false)
        tabLayout.setViewPager(viewPager)
        // The page listener set below only fires on later changes, so the first tab is styled and
        // reported explicitly here.
        updateSelected(currentPosition)
        tabLayout.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateSelected(position)
            }
        })
    }

    /**
     * 上报
     */
    private fun updateSelected(pos: Int) {
        try {
            // The tab count equals the fragment count, so iterating fragmentList covers every tab.
            for (i in 0 until fragmentList.size) {
                // Tabs whose view is not a TextView are skipped by the safe cast.
                val textView: TextView? = tabLayout.getTabAt(i) as? TextView
                textView?.let {
                    if (i == pos) {
                        // Both branches use the same size; only the colour and typeface mark the
                        // selection.
                        it.textSize = 14f
                        it.setTextColor(this@KnowledgeFragment.resources.getColor(R.color.color_539fff))
                        it.typeface = Typeface.DEFAULT_BOLD
                    } else {
                        it.textSize = 14f
                        it.setTextColor(this@KnowledgeFragment.resources.getColor(R.color.color_333333))
                        it.typeface = Typeface.DEFAULT
                    }
                }
            }
        } catch (e: IndexOutOfBoundsException) {

        }
        // Reports a channel click for every selection, including the initial one from initTab. pos
        // outside lessonChannelInfoBeanList reports nothing.
        lessonChannelInfoBeanList.getOrNull(pos)?.let {
            val clickArgs = AnyClickArgs()
            clickArgs.pt = "5"
            clickArgs.ate = "0"
            clickArgs.ftid = it.channelId

            EventReporter.getInstance(BaseApplication.getAppContext()).saveCommonClickEvent("bookshelf", "anyClick", "1", GsonUtils.getGson().toJson(clickArgs))
        }
    }

    private fun requestTab() {
        // Fetches on the io scheduler, applies the shared global error handling and keeps only
        // data.information, then handles the result on the main thread.
        addDisposable(RequestUtil.getInstance().create(GlobalAPI::class.java)
                .knowledgeChannel
                .compose(RxStreamHelper.processGlobalError<SDResponse<List<LessonChannelInfoBean>>>(activity))
                .map { it.data!!.information}
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ information: List<LessonChannelInfoBean>? ->
                    stateMaskView.hideAll()
                    lessonChannelInfoBeanList = information as ArrayList<LessonChannelInfoBean>
                    // Emptying both lists first means a reload rebuilds the tabs instead of
                    // appending duplicates.
                    fragmentList.clear()
                    titleList.clear()
                    for (i in 0 until lessonChannelInfoBeanList.size) {
                        lessonChannelInfoBeanList[i].let {
                            val channelId = it.channelId
                            fragmentList.add( KnowledgeChildFragment.newInstance(channelId) )
                            titleList.add(it.channelName)
                            // The last assignment in the loop wins. With channels [A, B, C] where
                            // B is isFirstShow and labelId is "C", the result is 2. If C is
                            // isFirstShow and labelId is "A", the result is still 2.
                            if (it.isFirstShow) {
                                currentPosition = i
                            }
                            // a label passed in the arguments picks the initial tab
                            if (labelId != null && labelId?.length!! > 0 && labelId == it.channelId) {
                                currentPosition = i
                            }
                        }
                    }
                    initTab()
                }) { throwable ->
                    stateMaskView.showNetworkBroken()
                })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

}
