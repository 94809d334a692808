/*
 * Empty-shelf fragment that shows recommended books from its base class, with a title that can be
 * hidden through newInstance arguments. The add button records the click, then either starts login
 * through LoginHelper or adds every listed book to the shelf in one batch through the inherited
 * bookShelfVm. The more link records its click and opens SecondLevelRankingActivity.
 */
package com.alvalia.kt.ktandroid.aui.shelf

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.ranking.secondlevelranking.SecondLevelRankingActivity
import com.alvalia.kt.ktandroid.helper.LoginHelper
import com.alvalia.kt.ktandroid.helper.UserInfoUtil

/**
 * 书架空白页面fragment
 */
class BookShelfEmptyFragment : BaseBookHotFragment() {

    private lateinit var moreText: TextView
    private lateinit var addBookButton: TextView
    private lateinit var titleText: TextView
    private var hasTitle: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing arguments or a missing key leave the title shown.
            hasTitle = it.getBoolean(HAS_TITLE, true)
        }
    }

    override fun initView(contentView: View) {
        super.initView(contentView)
        addBookButton = contentView.findViewById(R.id.add_book_button)
        moreText = contentView.findViewById(R.id.more_text)
        titleText = contentView.findViewById(R.id.title_text)
        // GONE also frees the title's layout space.
        titleText.visibility = if (hasTitle) View.VISIBLE else View.GONE
    }

    override fun setListener() {
        super.setListener()
        addBookButton.setOnClickListener {
            addBookExecute()
        }
        moreText.setOnClickListener { gotoRankHot() }
    }

    private fun addBookExecute() {
        // 一键加入书架
        SensorsEventTracker.trackBookcaseClickSimple("一键加入书架")
        if (!UserInfoUtil.isLoggedIn()) {
            LoginHelper.startWxLogin(activity, false)
            // A logged-out tap adds nothing, so the user must tap again after signing in.
            return
        }
        // Sends the contentId of each item now in listData, so an empty list yields an empty
        // batch.
        val bookIds = listData.map { item -> item.contentId }
        bookShelfVm.addBookBatch(bookIds)
    }

    /**
     * 显示排行榜列表页面
     */
    private fun gotoRankHot() {
        SensorsEventTracker.trackBookcaseClickSimple("查看更多")
        SecondLevelRankingActivity.launch(activity, 1, 1)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_book_shelf_empty
    }

    override fun getRecyclerViewRes(): Int {
        return R.id.hot_recycler_view
    }

    companion object {
        private const val HAS_TITLE = "hasTitle"
        /**
         * Keeping the flag in arguments lets it survive the system re-creating the fragment,
         * because onCreate reads it back.
         */
        fun newInstance(hasTitle: Boolean): BookShelfEmptyFragment {
            val fragment = BookShelfEmptyFragment()
            val args = Bundle()
            args.putBoolean(HAS_TITLE, hasTitle)
            fragment.arguments = args
            return fragment
        }
    }
}
