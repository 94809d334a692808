/*
 * Audio-book shelf page: newInstance stores a progress type in the fragment arguments, and
 * initObserver copies it into progressType and sets the audio shelf type before handing over to
 * the base class. Tapping a book opens its listening detail page, keyed by product id.
 */
package com.alvalia.kt.ktandroid.aui.shelf

import android.os.Bundle
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity
import com.alvalia.kt.ktandroid.model.shelf.BookModel
import com.alvalia.kt.ktandroid.model.shelf.ShelfType

/**
 * @Description: 有声书籍架
 */
class AudioShelfContentFragment : BaseBookShelfFragment() {

    companion object {
        fun newInstance(progressType: Int): AudioShelfContentFragment {
            val fragment = AudioShelfContentFragment()
            val bundle = Bundle()
            bundle.putInt("progress_type", progressType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initObserver() {
        mShelfType = ShelfType.audio
        arguments?.apply {
            // Same key as in newInstance; getInt yields 0 if the key is absent.
            progressType = getInt("progress_type")
        }
        // Runs after both fields are set so the base setup sees them.
        super.initObserver()
    }

    override fun initData() {
        super.initData()
    }

    override fun gotoBookDetailActivity(model: BookModel) {
        ListenBookDetailActivity.launch(activity, model.productId.toString())
    }

    override fun getShelfType(): ShelfType {
        return ShelfType.audio
    }
}
