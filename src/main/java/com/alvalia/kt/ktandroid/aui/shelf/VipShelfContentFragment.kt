/*
 * Builds the vip tab of the book shelf on top of BaseBookShelfFragment, using the shared shelf
 * content layout. newInstance writes the progress type into the arguments under "progress_type",
 * and initAdapter reads it back with the vip shelf type before the base adapter setup runs.
 * Choosing a vip book opens the listen-book detail screen, not an ebook one.
 */
package com.alvalia.kt.ktandroid.aui.shelf

import android.os.Bundle

import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity
import com.alvalia.kt.ktandroid.model.shelf.BookModel
import com.alvalia.kt.ktandroid.model.shelf.ShelfType

/**
 * vip书籍列表
 */
class VipShelfContentFragment : BaseBookShelfFragment() {

    companion object {
        @JvmStatic
        fun newInstance(progressType: Int) =
                VipShelfContentFragment().apply {
                    arguments = Bundle().apply {
                        // This key must match the one read in initAdapter, or the type falls back
                        // to 0.
                        putInt("progress_type", progressType)
                    }
                }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_book_shelf_content
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getShelfType(): ShelfType {
        return ShelfType.vip
    }

    override fun gotoBookDetailActivity(model: BookModel) {
        // The activity is passed without a null check, unlike the ebook shelf.
        ListenBookDetailActivity.launch(activity,model.productId.toString())
    }

    override fun initAdapter() {
        mShelfType = ShelfType.vip
        // Without arguments, progressType keeps its current value; a missing key yields 0.
        arguments?.run {
            progressType = getInt("progress_type", 0)
        }
        // mShelfType and progressType are assigned first, so the base setup sees the vip values.
        super.initAdapter()
    }

    override fun initData() {
        super.initData()
    }
}
