/*
 * Shows the sign-in page of one ten-day reading book. On create it reads the book id from the
 * intent and wires the views, then starts the detail request and the first comment page at the
 * same time. The loaded detail is kept in a field and read later by the listen, rank and share
 * actions, which show a toast or do nothing until it arrives. Comments page through pageNo, which
 * starts at 0 and grows after each successful page, and the adapter's load-more callback asks for
 * the next one.
 */
package com.alvalia.kt.ktandroid.aui.signday

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.corelibrary.util.ToastUtil
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.audiobook.tenday_read_book.TenDaysBookActivity
import com.alvalia.kt.ktandroid.aui.signday.adapter.TenDayAccompanyAdapter
import com.alvalia.kt.ktandroid.aui.signday.model.CoverAvatarModel
import com.alvalia.kt.ktandroid.aui.tenday.TendayPunchRankListActivity
import com.alvalia.kt.ktandroid.base.activity.BaseActivity
import com.alvalia.kt.ktandroid.model.accompanyread.TenDayAccompanyReadBean
import com.alvalia.kt.ktandroid.network.RequestUtil
import com.alvalia.kt.ktandroid.network.RxStreamHelper
import com.alvalia.kt.ktandroid.network.api.TenDayAccompanyReadApi
import com.alvalia.kt.ktandroid.share.c.a.WebShareContent
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog
import com.alvalia.kt.util.util.DensityUtil2
import com.umeng.socialize.media.UMImage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 十天读一本书的陪伴打卡页：书的封面、简介、打卡人数与头像（点开打卡排行榜），去听今天的章节，打卡海报，以及大家的打卡评论（滑到底加载下一页）。
 */
class TenDaySignActivity : BaseActivity() {

    companion object {
        private const val EXTRA_TEN_BOOK_ID = "tenBookId"
        private const val PAGE_SIZE = 20

        @JvmStatic
        fun launch(context: Context, tenBookId: String?) {
            // A null or empty id returns here, so the page never opens without a book.
            if (TextUtils.isEmpty(tenBookId)) {
                return
            }
            val intent = Intent(context, TenDaySignActivity::class.java)
            intent.putExtra(EXTRA_TEN_BOOK_ID, tenBookId)
            // An Application context has no task to join, so the new activity needs its own task.
            // An activity context starts the page in the caller's task.
            if (context is Application) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        /**
         * 首页十天读书模块的入口
         */
        @JvmStatic
        fun launch13(context: Context, tenBookId: String?) {
            // Behaves exactly like launch, including ignoring an empty id.
            launch(context, tenBookId)
        }
    }

    /**
     * Stays empty when the intent carries no id, and the requests then go out with an empty id.
     */
    private var tenBookId: String = ""
    /**
     * Null until loadDetail succeeds. Every click handler reads it and backs off while it is null.
     */
    private var detail: TenDayAccompanyReadBean? = null
    /**
     * Index of the next comment page to request. At 0, the next result replaces the list instead
     * of appending to it.
     */
    private var pageNo = 0

    private lateinit var coverView: ImageView
    private lateinit var titleView: TextView
    private lateinit var descView: TextView
    private lateinit var punchCountView: TextView
    private lateinit var avatarView: CoverAvatarView
    private lateinit var commentList: RecyclerView
    private val commentAdapter = TenDayAccompanyAdapter()

    override fun getTitleText(): CharSequence {
        return "陪伴打卡"
    }

    override fun getContentView(): Int {
        return R.layout.activity_ten_day_sign
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tenBookId = intent?.getStringExtra(EXTRA_TEN_BOOK_ID) ?: ""
        coverView = findViewById(R.id.iv_cover)
        titleView = findViewById(R.id.tv_title)
        descView = findViewById(R.id.tv_desc)
        punchCountView = findViewById(R.id.tv_punch_count)
        avatarView = findViewById(R.id.cover_avatar_view)
        commentList = findViewById(R.id.recycler_view)
        commentList.layoutManager = LinearLayoutManager(this)
        commentList.adapter = commentAdapter
        // Each load-more trigger requests page pageNo. loadComments then reports complete, end or
        // fail back to the module.
        commentAdapter.loadMoreModule.setOnLoadMoreListener { loadComments() }

        findViewById<View>(R.id.tv_listen).setOnClickListener {
            // 去听今天的章节
            val articleId = detail?.articleId
            // A missing or empty article id, including before the detail has loaded, shows a toast
            // instead of opening the chapter.
            if (TextUtils.isEmpty(articleId)) {
                ToastUtil.show(this, "章节还未开放")
            } else {
                TenDaysBookActivity.launchProcess(this, tenBookId, articleId, 0)
            }
        }
        punchCountView.setOnClickListener {
            // 打卡排行榜
            val bookInfo = detail?.tenBookInfo ?: return@setOnClickListener
            TendayPunchRankListActivity.launch(this, tenBookId, bookInfo.period, bookInfo.allPunchCount)
        }
        findViewById<View>(R.id.tv_poster).setOnClickListener {
            TenDayAccompanyPosterActivity.launch(this)
        }
        // The share button in the toolbar calls shareBook, which needs the loaded detail.
        viewHelper.toolBar.addButton(R.drawable.icon_member_punch_share) { shareBook() }
        viewHelper.toolBar.showToolBarBtns()

        // Both requests start together and finish independently, so comments never wait for the
        // detail.
        loadDetail()
        loadComments()
    }

    private fun loadDetail() {
        // The response passes through global error handling and is mapped into the bean. Network
        // work runs on the io scheduler, and results arrive on the main thread where views are
        // touched. doFinally dismisses the loading indicator on success, error or disposal alike.
        addDisposable(RequestUtil.getInstance().create(TenDayAccompanyReadApi::class.java)
                .getDetail(tenBookId)
                .compose(RxStreamHelper.processGlobalError(this))
                .map(AccompanyReadMapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { viewHelper.showLoading() }
                .doFinally { viewHelper.dismissLoading() }
                .subscribe({ bean -> if (bean != null) showDetail(bean) }, { ToastUtil.show(this, it.message) }))
    }

    private fun showDetail(bean: TenDayAccompanyReadBean) {
        detail = bean
        // detail is stored before this check, so the listen action can still use articleId when
        // book info is missing.
        val bookInfo = bean.tenBookInfo ?: return
        ImageLoaderUtils.loadTransformedRounded(this, bookInfo.imageUrl, DensityUtil2.dp2px(5f), coverView)
        titleView.text = bookInfo.title
        descView.text = bookInfo.desc
        // For example, a count of 128 shows as 128 followed by the signed-in label.
        punchCountView.text = "${bookInfo.allPunchCount}人已打卡"
        val avatars = bookInfo.punchUserAvatars.map { url -> CoverAvatarModel().apply { avatarUrl = url } }
        // Hidden when nobody has signed in. setData still receives the current, possibly empty,
        // list.
        avatarView.visibility = if (avatars.isEmpty()) View.GONE else View.VISIBLE
        avatarView.setData(avatars)
    }

    private fun loadComments() {
        // Requests page pageNo with PAGE_SIZE comments. Unlike loadDetail, no loading dialog is
        // shown.
        addDisposable(RequestUtil.getInstance().create(TenDayAccompanyReadApi::class.java)
                .getCommentList(tenBookId, pageNo, PAGE_SIZE)
                .compose(RxStreamHelper.processGlobalError(this))
                .map(CommentListMapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    val comments = result ?: emptyList()
                    // Page 0 replaces the list, so a reload from page 0 never duplicates rows.
                    // Later pages append.
                    if (pageNo == 0) {
                        commentAdapter.setList(comments)
                    } else {
                        commentAdapter.addData(comments)
                    }
                    // pageNo advances only on success, so a failed page is asked for again with
                    // the same number. A short page ends paging: with PAGE_SIZE 20, receiving 7
                    // comments stops load-more. Exactly 20 leaves it open, and the next page,
                    // possibly empty, then ends it.
                    pageNo++
                    if (comments.size < PAGE_SIZE) {
                        commentAdapter.loadMoreModule.loadMoreEnd()
                    } else {
                        commentAdapter.loadMoreModule.loadMoreComplete()
                    }
                }, {
                    // Leaves pageNo unchanged, so a retry from the load-more footer requests the
                    // same page.
                    commentAdapter.loadMoreModule.loadMoreFail()
                }))
    }

    private fun shareBook() {
        val bookInfo = detail?.tenBookInfo
        val shareUrl = detail?.shareUrl
        // Sharing needs both book info and a non-empty share URL. Otherwise the toolbar button
        // does nothing.
        if (bookInfo == null || TextUtils.isEmpty(shareUrl)) {
            return
        }
        // The book's title, description and cover build the web share card. The cover is passed by
        // URL inside the share library's image wrapper.
        val shareContent = WebShareContent(bookInfo.title, bookInfo.desc, shareUrl, UMImage(this, bookInfo.imageUrl))
        ShareNewDialog.ShareDialogBuilder(shareContent)
                .setTitle(bookInfo.title)
                .setShareCallback(ShareItemClickListener(bookInfo))
                .build()
                .showDialog(this)
    }
}
