/*
 * Builds the ebook tab of the book shelf on top of BaseBookShelfFragment. newInstance stores a
 * progress type in the arguments, and initAdapter reads it back together with the ebook shelf type
 * before the base adapter setup runs. Choosing a book opens the ebook detail screen with its
 * product id as a string.
 */
package com.alvalia.kt.ktandroid.aui.shelf

import android.os.Bundle

import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity
import com.alvalia.kt.ktandroid.model.shelf.BookModel
import com.alvalia.kt.ktandroid.model.shelf.ShelfType

class EBookShelfContentFragment : BaseBookShelfFragment() {

    companion object {
        @JvmStatic
        fun newInstance(progressType: Int) =
                EBookShelfContentFragment().apply {
                    arguments = Bundle().apply {
                        putInt("progress_type", progressType)
                    }
                }
    }

    override fun getShelfType(): ShelfType {
        return ShelfType.ebook
    }

    override fun initAdapter() {
        mShelfType = ShelfType.ebook
        // With no arguments, progressType keeps its current value; a bundle without the key gives
        // 0.
        arguments?.run {
            progressType = getInt("progress_type", 0)
        }
        // Both fields are set before this call, so the base setup already sees them.
        super.initAdapter()
    }

    override fun gotoBookDetailActivity(model: BookModel) {
        // activity!! throws if the fragment is detached when a book is chosen.
        EBookDetailActivity.launch(activity!!, model.productId.toString())
    }

    override fun initData() {
        super.initData()
    }

}
