/*
 * Shows a book list's detail screen. It passes the id and title extras written by launchForResult
 * to the fragment placed in the layout, and on back lets that fragment set a result first when it
 * reports a change.
 */
package com.alvalia.kt.ktandroid.aui.shelf

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.base.activity.BaseActivity

/**
 * description: 书单详情
 */
class BookListDetailActivity : BaseActivity() {

    private lateinit var detailFragment: BookListDetailFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    override fun onSafeBack() {
        // With no change no result is set, so the caller receives the default cancelled result.
        if (detailFragment.isChange) {
            detailFragment.setBackResult()
        }
        finish()
    }

    override fun getTitleText(): CharSequence {
        return ""
    }

    private fun initData() {
        val intent = intent
        // A missing id extra yields -1, and title is null when absent.
        val id = intent.getLongExtra("id", -1)
        val title = intent.getStringExtra("title")
        // The cast throws if no BookListDetailFragment sits under content_fragment, so the layout
        // must declare it.
        detailFragment = supportFragmentManager.findFragmentById(R.id.content_fragment) as BookListDetailFragment
        detailFragment.setBookListData(id, title)
    }

    override fun getContentView(): Int {
        return R.layout.activity_book_list_detail
    }

    override fun showStandardToolBar(): Boolean {
        return false
    }

    companion object {
        @JvmStatic
        fun launchForResult(context: Activity, requestCode: Int, title: String, id: Long) {
            val intent = Intent(context, BookListDetailActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("title", title)
            context.startActivityForResult(intent, requestCode)
        }
    }

}
