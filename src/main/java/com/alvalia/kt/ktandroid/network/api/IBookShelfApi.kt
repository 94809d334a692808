/*
 * Retrofit endpoints for the bookshelf: its tabs, paged book lists per tab or per book list, the
 * young-mode shelf, batch add and remove, and creating, renaming or deleting book lists. Every
 * call returns a Flowable of SDResponse, and the write calls type their data as Any. Paged calls
 * send pageNo and pageSize as form fields.
 */
package com.alvalia.kt.ktandroid.network.api

import com.alvalia.kt.ktandroid.model.shelf.BookInBookListInfo
import com.alvalia.kt.ktandroid.model.shelf.ShelfTabModel
import com.alvalia.kt.ktandroid.network.SDResponse
import com.alvalia.kt.ktandroid.task.bookshelf.BookShelfBean
import io.reactivex.Flowable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The tab list and the book-list detail share the BookInBookListInfo result type. Batch add and
 * remove take one comma-joined string, such as 12,15,20, rather than a list, so callers join the
 * ids first.
 */
interface IBookShelfApi {

    /**
     * 书架的 tab
     */
    @POST("kt_server/book_shelf/tabs")
    fun getShelfTab(): Flowable<SDResponse<List<ShelfTabModel>>>

    /**
     * 书架某个 tab 下的书：tabType 见 ShelfType，progressStatus 为进度分类（0 为全部）
     */
    @FormUrlEncoded
    @POST("kt_server/book_shelf/list")
    fun getShelfBooks(@Field("tabType") tabType: Int,
                      @Field("pageNo") pageNo: Int,
                      @Field("pageSize") pageSize: Int,
                      @Field("progressStatus") progressStatus: Int): Flowable<SDResponse<BookInBookListInfo>>

    /**
     * 书单里的书
     */
    @FormUrlEncoded
    @POST("kt_server/book_shelf/book_list_detail")
    fun getBooksInBookList(@Field("bookrackId") bookrackId: Long,
                           @Field("pageNo") pageNo: Int,
                           @Field("pageSize") pageSize: Int): Flowable<SDResponse<BookInBookListInfo>>

    /**
     * 青少年模式的书架
     */
    @FormUrlEncoded
    @POST("kt_server/book_shelf/young_list")
    fun getBookList(@Field("type") type: Int): Flowable<SDResponse<List<BookShelfBean>>>

    /**
     * 批量加入书架，ids 以逗号分隔
     */
    @FormUrlEncoded
    @POST("kt_server/book_shelf/add")
    fun addBookBatch(@Field("ids") ids: String): Flowable<SDResponse<Any>>

    /**
     * 批量移出书架，ids 以逗号分隔
     */
    @FormUrlEncoded
    @POST("kt_server/book_shelf/remove")
    fun removeBooks(@Field("ids") ids: String): Flowable<SDResponse<Any>>

    /**
     * 新建书单；id 不为空时为修改该书单的名称
     */
    @FormUrlEncoded
    @POST("kt_server/book_shelf/add_book_list")
    fun addBookList(@Field("id") id: String, @Field("title") title: String): Flowable<SDResponse<Any>>

    /**
     * 删除书单
     */
    @FormUrlEncoded
    @POST("kt_server/book_shelf/delete_book_list")
    fun deleteBookList(@Field("id") id: String): Flowable<SDResponse<Any>>
}
