/*
 * Hosts a CommentFragment inside a CommentScrollView for one product. launch packs the product
 * type, id, optional punch id, ShenceDataInfo and comment permission into intent extras, and
 * onCreate reads them back, adds the fragment and wires the scroll view's bottom callback to the
 * fragment's loadMore. The extras and the scroll view reach the fragment through bindData, which
 * runs 200 ms later from the scroll view's message queue.
 */
package com.alvalia.kt.ktandroid.aui.comment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.comment.view.CommentFragment
import com.alvalia.kt.ktandroid.aui.comment.view.CommentScrollView
import com.alvalia.kt.ktandroid.base.activity.BaseActivity
import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo

/**
 * 评论
 */
class CommentActivity: BaseActivity() {
    /**
     * Both views are assigned in initViews, so they must not be read before it runs.
     */
    private lateinit var commentFragment: CommentFragment
    private lateinit var commentScrollView: CommentScrollView
    private var productType: Int = 0
    private var productId: String = ""
    private var punchId: String? = null
    private var shenceData: ShenceDataInfo? = null
    private var canComment = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadIntentData()
        // initViews must come before initScrollListener, which dereferences the lateinit scroll
        // view.
        initViews()
        initScrollListener()

        // Bind the fragment to the scroll view after a short delay
        commentScrollView.postDelayed({
            // commit() only schedules the fragment transaction, and the delayed post runs bindData
            // after onCreate has returned.
            commentFragment.bindData(productType, productId, punchId, shenceData, commentScrollView, canComment, true)

        }, 200)
    }

    private fun loadIntentData() {
        val intent = intent
        if (intent != null) {
            productType = intent.getIntExtra("productType", 0)
            productId = intent.getStringExtra("product_id")
            punchId = intent.getStringExtra("punchId")
            shenceData = intent.getParcelableExtra<ShenceDataInfo>("shenCe")
            // canComment stays true when the extra is absent, which matches the field default.
            canComment = intent.getBooleanExtra("canComment", true)
        }
    }

    private fun initScrollListener() {
        commentScrollView.setOnScrolldListener(object : CommentScrollView.OnScrollListener{
            override fun onScrolled(scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) {

            }

            // Reaching the bottom of the scroll view is the only trigger here for paging in more
            // comments.
            override fun onScrollBottom() {
                commentFragment.loadMore()
            }

            override fun onScrollTop() {

            }
        })
    }

    private fun initViews() {
        commentScrollView = findViewById(R.id.comment_scroll_view)

        commentFragment = CommentFragment()
        supportFragmentManager.beginTransaction().apply {
            add(R.id.fragment_container_comment, commentFragment)
            commit()
        }
    }

    override fun getContentView(): Int {
       return R.layout.activity_comment
    }

    override fun needMusicBar(): Boolean {
        return true
    }

    protected override fun getTitleText(): String {
        return "评论"
    }

    companion object {

        @JvmStatic
        fun launch(context: Context, productType: Int, productId: String, punchId: String?,
                   shenCe: ShenceDataInfo?, canComent: Boolean) {
            val intent = Intent(context, CommentActivity::class.java)
            intent.putExtra("productType", productType)
            intent.putExtra("product_id", productId)
            intent.putExtra("punchId", punchId)
            intent.putExtra("shenCe", shenCe)
            intent.putExtra("canComment", canComent)

            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as an Application or Service.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
