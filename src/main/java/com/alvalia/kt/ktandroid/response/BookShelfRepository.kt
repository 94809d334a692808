/*
 * Wraps IBookShelfApi calls for the bookshelf screens as RxJava Flowables. Each call first goes
 * through RxStreamHelper.processGlobalError with the given activity. The four query calls then
 * unwrap the response, so their subscribers receive the bare model and never see the response
 * status. No state is kept; a service proxy is fetched from RequestUtil on every call.
 */
package com.alvalia.kt.ktandroid.response

import androidx.fragment.app.FragmentActivity
import com.alvalia.kt.ktandroid.model.shelf.BookInBookListInfo
import com.alvalia.kt.ktandroid.model.shelf.ShelfTabModel
import com.alvalia.kt.ktandroid.network.RequestUtil
import com.alvalia.kt.ktandroid.network.RxStreamHelper
import com.alvalia.kt.ktandroid.network.SDResponse
import com.alvalia.kt.ktandroid.network.api.IBookShelfApi
import com.alvalia.kt.ktandroid.task.bookshelf.BookShelfBean
import io.reactivex.Flowable

/**
 * 书架数据。查询返回接口的 information（缺失时 map 会以 NullPointerException 结束），
 * 加入、移出只返回接口结果本身。
 */
class BookShelfRepository {

    private fun api() = RequestUtil.getInstance().create(IBookShelfApi::class.java)

    fun getShelfTab(context: FragmentActivity?): Flowable<List<ShelfTabModel>> {
        return api().getShelfTab()
                .compose(RxStreamHelper.processGlobalError(context))
                .map { result -> result.data?.information }
    }

    /**
     * Sends the same request and applies the same unwrapping as getShelfBooks in
     * BookShelfResponse.
     */
    fun fetchBooks(context: FragmentActivity?, tabType: Int, pageNum: Int, pageSize: Int, progressStatus: Int): Flowable<BookInBookListInfo> {
        return api().getShelfBooks(tabType, pageNum, pageSize, progressStatus)
                .compose(RxStreamHelper.processGlobalError(context))
                .map { result -> result.data?.information }
    }

    /**
     * Returns the books inside one book list, chosen by bookrackId and paged by pageNum and
     * pageSize.
     */
    fun getBooks(context: FragmentActivity?, bookrackId: Long, pageNum: Int, pageSize: Int): Flowable<BookInBookListInfo> {
        return api().getBooksInBookList(bookrackId, pageNum, pageSize)
                .compose(RxStreamHelper.processGlobalError(context))
                .map { result -> result.data?.information }
    }

    fun getBookList(context: FragmentActivity?, type: Int): Flowable<List<BookShelfBean>> {
        return api().getBookList(type)
                .compose(RxStreamHelper.processGlobalError(context))
                .map { result -> result.data?.information }
    }

    /**
     * Add and remove return the SDResponse itself, so the caller reads its status; the activity
     * still goes to the error pipeline.
     */
    fun addBookBatch(context: FragmentActivity?, ids: String): Flowable<SDResponse<Any>> {
        return api().addBookBatch(ids)
                .compose(RxStreamHelper.processGlobalError(context))
    }

    fun removeBooksFromShelf(context: FragmentActivity?, ids: String): Flowable<SDResponse<Any>> {
        return api().removeBooks(ids)
                .compose(RxStreamHelper.processGlobalError(context))
    }
}
