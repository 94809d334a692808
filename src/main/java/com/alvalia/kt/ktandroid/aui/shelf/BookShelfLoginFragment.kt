/*
 * Shows the logged-out bookshelf: a hot-book list that BaseBookHotFragment drives in
 * hot_recycler_view, plus a login button and a "more" link. Each click records a tracking event,
 * then either calls LoginHelper.startWxLogin or opens SecondLevelRankingActivity.
 */
package com.alvalia.kt.ktandroid.aui.shelf

import android.view.View
import android.widget.TextView
import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.ranking.secondlevelranking.SecondLevelRankingActivity
import com.alvalia.kt.ktandroid.helper.LoginHelper

/**
 *<pre>
 * des: 未登录
 *</pre>
 */
class BookShelfLoginFragment : BaseBookHotFragment() {
    private lateinit var loginButton: TextView
    private lateinit var moreText: TextView

    override fun getLayoutId() = R.layout.fragment_book_shelf_login

    override fun getRecyclerViewRes() = R.id.hot_recycler_view

    override fun initView(contentView: View) {
        // The base class binds its own views first, then this subclass binds its buttons;
        // setListener likewise calls super so the base listeners stay in place.
        super.initView(contentView)
        loginButton = contentView.findViewById(R.id.login_button)
        moreText = contentView.findViewById(R.id.more_text)
    }

    override fun setListener() {
        super.setListener()
        loginButton.setOnClickListener {
            gotoLogin()
        }
        moreText.setOnClickListener {
            gotoRankHot()
        }
    }

    private fun gotoLogin() {
        SensorsEventTracker.trackBookcaseClickSimple("登录按钮")
        LoginHelper.startWxLogin(context, false)
    }

    private fun gotoRankHot() {
        SensorsEventTracker.trackBookcaseClickSimple("查看更多")
        SecondLevelRankingActivity.launch(activity!!, 1, 1)
    }

    companion object {
        fun newInstance() = BookShelfLoginFragment()
    }

}
