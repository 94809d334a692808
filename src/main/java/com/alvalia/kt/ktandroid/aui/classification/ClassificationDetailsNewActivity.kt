/*
 * Shows a classification screen with a vertical menu of channels beside a pager holding one
 * fragment per channel. The channel list is fetched once at creation, and its result fills
 * mMenuList. The titles and fragments for the pager are built in that same order, so a menu index
 * is also a page index. Tapping a menu entry switches the page, moves the isSelect flag,
 * recomputes corner shapes and resubmits the list to the menu adapter.
 */
package com.alvalia.kt.ktandroid.aui.classification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.kt.corelibrary.net.TaskListener
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.classification.adapter.ClassificationDetailsMenuAdapter
import com.alvalia.kt.ktandroid.aui.knowledge.KnowledgeFragmentAdapter
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment
import com.alvalia.kt.ktandroid.base.activity.BaseActivity
import com.alvalia.kt.ktandroid.model.audiobook.ChannelInfo
import com.alvalia.kt.ktandroid.model.classification.bean.MenuBean
import com.alvalia.kt.ktandroid.task.audiobook.audiobookchannellist.AudiobookChannelListResult
import com.alvalia.kt.ktandroid.task.audiobook.audiobookchannellist.AudiobookChannelListTask
import com.alvalia.kt.ktandroid.widget.NoScrollViewPager

/**
 * desc:分类详情
 */
class ClassificationDetailsNewActivity : BaseActivity() {


    //菜单
    private lateinit var mMenuRecycle: RecyclerView
    private lateinit var mMenuAdapter: ClassificationDetailsMenuAdapter

    //vp
    private lateinit var mVpHome: NoScrollViewPager
    private lateinit var mVpHomeAdapter: KnowledgeFragmentAdapter

    /**
     * Each MenuBean's isSelect and radius fields are changed in place, and the list is then passed
     * to mMenuAdapter again.
     */
    private val mMenuList = ArrayList<MenuBean>()

    private val mHomeTitleList = ArrayList<String>()
    /**
     * Filled in step with mHomeTitleList from mMenuList, one entry per menu item, before the pager
     * adapter is created.
     */
    private val mHomeFragmentList = ArrayList<LazyFragment>()

    companion object {

        @JvmStatic
        fun launch(content: Context) {
            content.startActivity(
                Intent(
                    content,
                    ClassificationDetailsNewActivity::class.java
                )
            )
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_classification_details_new
    }

    override fun needMusicBar(): Boolean {
        return true
    }

    override fun getTitleText(): String {
        return "分类"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run first, because the listener and the loaded data both use the lateinit
        // adapter and pager that it assigns.
        initView()
        initListener()
        getList()
    }

    private fun initListener() {
        mMenuAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val menuBean = mMenuAdapter.data[position] as MenuBean
                // Tapping the entry that is already selected does nothing: no page switch, no
                // re-render and no tracking event.
                if (menuBean.isSelect) return
                // Menu indices and page indices are the same; false switches the page without a
                // scroll animation.
                mVpHome.setCurrentItem(position, false)

                // The loop runs over the adapter data's size but writes to mMenuList, so it relies
                // on the two having the same length.
                for (i in 0 until mMenuAdapter.data.size) {
                    mMenuList[i].isSelect = i == position
                }
                convertData(mMenuList)
                mMenuAdapter.setList(mMenuList)

                SensorsEventTracker.trackClassifyDetailPageClick(
                    "",
                    "",
                    menuBean.name,
                    "点击tab"
                )
            }
        })
    }

    /**
     * Rounds the corners of the entries next to the selected one; all others are reset to NORMAL.
     * With fewer than two entries, every entry stays NORMAL.
     */
    private fun convertData(list: List<MenuBean>) {
        // If no entry is selected, this stays 0, and entry 1 is then rounded as if the first entry
        // were selected.
        var selectPosition = 0
        list.forEachIndexed { index, menuBean ->
            menuBean.radius = MenuBean.Radius.NORMAL
            if (menuBean.isSelect) {
                selectPosition = index
            }
        }

        if (list.size < 2) return
        // For four entries: selecting 0 makes entry 1 TOP, selecting 3 makes entry 2 BOTTOM, and
        // selecting 2 makes entry 1 BOTTOM and entry 3 TOP.
        if (selectPosition == 0) {
            list[1].radius = MenuBean.Radius.TOP
        } else if (selectPosition == list.size - 1) {
            list[list.size - 2].radius = MenuBean.Radius.BOTTOM
        } else {
            list[selectPosition - 1].radius = MenuBean.Radius.BOTTOM
            list[selectPosition + 1].radius = MenuBean.Radius.TOP
        }
    }

    private fun initVpHome() {
        // This runs only from initData, after the fragment and title lists are filled.
        mVpHomeAdapter =
            KnowledgeFragmentAdapter(mHomeFragmentList, mHomeTitleList, supportFragmentManager)
        mVpHome.adapter = mVpHomeAdapter
    }

    private fun initView() {
        mVpHome = findViewById(R.id.vp_home)


        mMenuRecycle = findViewById(R.id.rv_menu)
        mMenuRecycle.layoutManager =
            LinearLayoutManager(this)
        mMenuAdapter = ClassificationDetailsMenuAdapter()
        mMenuRecycle.adapter = mMenuAdapter
    }

    private fun getList() {
        val taskListener = object : TaskListener<AudiobookChannelListResult> {

            override fun onTaskComplete(
                listener: TaskListener<AudiobookChannelListResult>?,
                output: AudiobookChannelListResult?,
                exception: Exception?
            ) {
                vHelper.showLoading()
                // A null or unsuccessful result shows the network-broken state, and no menu or
                // pages are built.
                if (output != null && output.isSuccess)
                    vHelper.hideAllStates().also {
                        output.channelInfo.let {
                            initData(it)
                        }
                    }
                else vHelper.showNetworkBroken()

            }

            override fun onTaskStart(listener: TaskListener<AudiobookChannelListResult>?) {
                vHelper.showLoadingIfNeverLoaded().also {
                    vHelper.retry()
                }
            }

            // A cancelled request is shown the same way as a failed one.
            override fun onCancel() {
                vHelper.showNetworkBroken()
            }
        }


        AudiobookChannelListTask(
            this,
            taskListener,
            AudiobookChannelListResult::class.java
        ).execute()
    }

    private fun initData(channelInfos: List<ChannelInfo>) {
        // This entry goes first with id "0" and is already selected, so it is page 0 and the
        // initial page.
        mMenuList.add(MenuBean("全部", "0", true))
        channelInfos.forEach { mMenuList.add(MenuBean(it.title, it.channelId)) }
        // Adds one title and one fragment per menu entry, the fragment created from that entry's
        // channelId, in menu order.
        mMenuList.forEach { mHomeTitleList.add(it.name);mHomeFragmentList.add(ClassificationDetailsNewFragment.newInstance(it.channelId)) }
        // convertData runs before setList so the first render already has the corner shapes around
        // the selected first entry.
        convertData(mMenuList)
        mMenuAdapter.setList(mMenuList)
        initVpHome()
    }


}
