/*
 * Retrofit declarations for a member check-in activity: its header and rules, joining, the count
 * of make-up tickets, the reminder setting, deleting and viewing a post, and the three lists for
 * the current user. All are form-encoded POSTs returning an RxJava Observable of SDResponse.
 * punchId is always sent as a String, while userId is a Long. The three list calls send both
 * pageNo and lastSortValue, so a caller paging them has to keep both the page index and the sort
 * value of the last row it received.
 */
package com.alvalia.kt.ktandroid.network.api

import com.alvalia.kt.ktandroid.network.SDResponse
import com.alvalia.kt.ktandroid.task.memberpunch.CheckSupplemenCountResult
import com.alvalia.kt.ktandroid.task.memberpunch.MemberCheckInEventDetailBean
import com.alvalia.kt.ktandroid.task.memberpunch.MemberCheckInMineCheckInList
import com.alvalia.kt.ktandroid.task.memberpunch.MemberCheckInMineEventList
import com.alvalia.kt.ktandroid.task.memberpunch.MemberCheckInMineRewardList
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchDetailHeadBean
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchRulesBean
import com.alvalia.kt.ktandroid.task.punchjudge.JoinPunchResult
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * deleteEvent and setRemind return SDResponse<Any>, with no typed body, while joinPunch returns a
 * JoinPunchResult. setRemind sends remindState as 1 or 0 and remindTime as HH:mm text, for example
 * 07:30. Because remindTime is a non-null String, turning a reminder off still requires passing
 * some time string. Only getMineCheckIn also sends type, which picks among today's, in-progress
 * and finished activities.
 */
interface MemberPunchDetailApi {

    /**
     * 打卡活动详情头部
     */
    @FormUrlEncoded
    @POST("kt_server/member_punch/head_info")
    fun getHeadInfo(@Field("punchId") punchId: String): Observable<SDResponse<MemberPunchDetailHeadBean>>

    /**
     * 参加打卡活动
     */
    @FormUrlEncoded
    @POST("kt_server/member_punch/join")
    fun joinPunch(@Field("punchId") punchId: String): Observable<SDResponse<JoinPunchResult>>

    /**
     * 剩余补卡券数量
     */
    @FormUrlEncoded
    @POST("kt_server/member_punch/lave_count")
    fun checkSupplementCount(@Field("punchId") punchId: String): Observable<SDResponse<CheckSupplemenCountResult>>

    /**
     * 删除一条打卡动态
     */
    @FormUrlEncoded
    @POST("kt_server/member_punch/delete")
    fun deleteEvent(@Field("punchId") punchId: String, @Field("feedId") feedId: String): Observable<SDResponse<Any>>

    /**
     * 打卡动态详情
     */
    @FormUrlEncoded
    @POST("kt_server/member_punch/event_detail")
    fun getEventDetail(@Field("punchId") punchId: String,
                       @Field("feedId") feedId: String,
                       @Field("userId") userId: Long): Observable<SDResponse<MemberCheckInEventDetailBean>>

    /**
     * 我的打卡活动：type 1 今日打卡，2 参与中，3 已结束；lastSortValue 为上一页最后一条的排序值
     */
    @FormUrlEncoded
    @POST("kt_server/member_punch/mine_check_in")
    fun getMineCheckIn(@Field("pageNo") pageNo: Int,
                       @Field("pageSize") pageSize: Int,
                       @Field("type") type: Int,
                       @Field("lastSortValue") lastSortValue: String): Observable<SDResponse<MemberCheckInMineCheckInList>>

    /**
     * 我的打卡动态
     */
    @FormUrlEncoded
    @POST("kt_server/member_punch/mine_event")
    fun getMineEvent(@Field("pageNo") pageNo: Int,
                     @Field("pageSize") pageSize: Int,
                     @Field("lastSortValue") lastSortValue: String): Observable<SDResponse<MemberCheckInMineEventList>>

    /**
     * 我的打卡奖励
     */
    @FormUrlEncoded
    @POST("kt_server/member_punch/mine_reward")
    fun getMineReward(@Field("pageNo") pageNo: Int,
                      @Field("pageSize") pageSize: Int,
                      @Field("lastSortValue") lastSortValue: String): Observable<SDResponse<MemberCheckInMineRewardList>>

    /**
     * 打卡规则：规则介绍与参与需购买的内容
     */
    @FormUrlEncoded
    @POST("kt_server/member_punch/rules")
    fun getRules(@Field("punchId") punchId: String): Observable<SDResponse<MemberPunchRulesBean>>

    /**
     * 设置每日打卡提醒：remindState 1 开启，0 关闭；remindTime 为 HH:mm
     */
    @FormUrlEncoded
    @POST("kt_server/member_punch/set_remind")
    fun setRemind(@Field("punchId") punchId: String,
                  @Field("remindState") remindState: Int,
                  @Field("remindTime") remindTime: String): Observable<SDResponse<Any>>
}
