/*
 * Issues the book-list tab's requests through IBookShelfApi, each passed through
 * RxStreamHelper.processGlobalError with the given activity. getShelfBooks unwraps
 * data.information, so a response without it ends the Flowable with an error from map. addBookList
 * and deleteBookList return the whole SDResponse.
 */
package com.alvalia.kt.ktandroid.response

import androidx.fragment.app.FragmentActivity
import com.alvalia.kt.ktandroid.model.shelf.BookInBookListInfo
import com.alvalia.kt.ktandroid.network.RequestUtil
import com.alvalia.kt.ktandroid.network.RxStreamHelper
import com.alvalia.kt.ktandroid.network.SDResponse
import com.alvalia.kt.ktandroid.network.api.IBookShelfApi
import io.reactivex.Flowable

/**
 * 书单 tab 的数据：书单列表、新建或改名、删除
 */
class BookShelfResponse {

    /**
     * A fresh service proxy is fetched for each call, and the class holds no state.
     */
    private fun api() = RequestUtil.getInstance().create(IBookShelfApi::class.java)

    fun getShelfBooks(context: FragmentActivity?, tabType: Int, pageNum: Int, pageSize: Int, progressStatus: Int): Flowable<BookInBookListInfo> {
        return api().getShelfBooks(tabType, pageNum, pageSize, progressStatus)
                .compose(RxStreamHelper.processGlobalError(context))
                .map { result -> result.data?.information }
    }

    fun addBookList(context: FragmentActivity?, id: String, title: String): Flowable<SDResponse<Any>> {
        return api().addBookList(id, title)
                .compose(RxStreamHelper.processGlobalError(context))
    }

    fun deleteBookList(context: FragmentActivity?, listId: String): Flowable<SDResponse<Any>> {
        return api().deleteBookList(listId)
                .compose(RxStreamHelper.processGlobalError(context))
    }
}
