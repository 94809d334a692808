/*
 * Loads the user's paid lessons, audio and ebooks one page at a time, plus a recommended ranking
 * list for each content type, and turns each response into AlreadyBuyModel rows. Each public get
 * method builds an RxJava request through BuyResponse, runs it on the io scheduler, delivers the
 * result on the main thread and registers the Disposable with addDisposable. The loading indicator
 * is optional: it is shown on subscribe and hidden in doFinally, so success, error and disposal
 * all clear it. On failure the affected LiveData gets null rather than an empty list. The ebook
 * request fills both streams, while course and audio recommendations need a separate
 * getPurchasedRankingList call.
 */
package com.alvalia.kt.ktandroid.aui.course.reversion

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alvalia.kt.corelibrary.util.ToastUtil
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.base.vm.BaseViewModel
import com.alvalia.kt.ktandroid.model.course.AlreadyBuyModel
import com.alvalia.kt.ktandroid.model.course.AlreadyBuyType
import com.alvalia.kt.ktandroid.model.course.ProgressType
import com.alvalia.kt.ktandroid.response.BuyResponse
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean
import com.alvalia.kt.ktandroid.task.newhome.AudioBookCommonBean
import com.alvalia.kt.ktandroid.task.ranking.SafeRanking
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

/**
 * 已购买vm
 */

class AlreadyBuyVm constructor(private val contextWeak: WeakReference<FragmentActivity>) :
    BaseViewModel() {
    /**
     * Each successful load replaces the whole list with the current page, so the observer must
     * merge pages if it wants them accumulated. Failed loads set it to null.
     */
    private val contentData: MutableLiveData<List<AlreadyBuyModel>> = MutableLiveData()
    val contentLiveData: LiveData<List<AlreadyBuyModel>>
        get() = contentData
    /**
     * Holds the rows built by handleRankingResult, or null after a failed ranking or ebook
     * request. Its rows never carry progressInfo.
     */
    private val recommendData: MutableLiveData<List<AlreadyBuyModel>> = MutableLiveData()
    val recommendLiveData: LiveData<List<AlreadyBuyModel>>
        get() = recommendData
    private val buyResponse = BuyResponse()//获取已购数据服务

    /**
     * pageNum and pageCount are passed through unchanged. isLoading only decides whether
     * showLoading is toggled around the request.
     */
    fun getLessonPurchased(pageNum: Int, pageCount: Int, isLoading: Boolean) {
        addDisposable(getLessonPurchasedExecute(pageNum, pageCount, isLoading))
    }

    private fun getLessonPurchasedExecute(
        pageNum: Int,
        pageCount: Int,
        isLoading: Boolean
    ): Disposable {
        // The activity is read from the weak reference at subscribe time and may already be null
        // if it was collected. It is handed to BuyResponse as is.
        return buyResponse.getLessonPurchased2(contextWeak.get(), pageNum, pageCount, "paid")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { if (isLoading) showLoading(true) }
            .doFinally { if (isLoading) showLoading(false) }.subscribe(
                { data ->
                    if (data != null) {
                        handleLessonPurchasedResult(data)
                    } else {
                        // A success callback with null data counts as a failure. It shows a fixed
                        // toast and clears the content list, and the recommendations are left as
                        // they were.
                        ToastUtil.showToast(contextWeak.get(), "请检查网络")
                        contentData.value = null
                    }
                }, {
                    // The error toast needs a live activity to resolve the string resource, so it
                    // is skipped once the reference is gone. The content list is cleared either
                    // way.
                    if (it != null) {
                        if (contextWeak.get() != null) {
                            ToastUtil.showToast(
                                contextWeak.get(),
                                contextWeak.get()!!.getString(R.string.network_error_tips)
                            )
                        }
                    }
                    contentData.value = null
                }
            )
    }

    fun getAudioPurchased(pageNum: Int, pageCount: Int, isLoading: Boolean) {
        addDisposable(getAudioPurchasedExecute(pageNum, pageCount, isLoading))
    }

    private fun getAudioPurchasedExecute(
        pageNum: Int,
        pageCount: Int,
        isLoading: Boolean
    ): Disposable {
        return buyResponse.getAudioPurchased2(contextWeak.get(), pageNum, pageCount, "paid")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { if (isLoading) showLoading(true) }
            .doFinally { if (isLoading) showLoading(false) }
            .subscribe(
                { data ->
                    if (data != null) {
                        // The audio list is mapped directly. The type argument is what the rows
                        // report as bookType.
                        handleAudioPurchasedResult(data, AlreadyBuyType.audio)
                    } else {
                        ToastUtil.showToast(contextWeak.get(), "请检查网络")
                        contentData.value = null
                    }
                }, {
                    if (it != null) {
                        if (contextWeak.get() != null) {
                            ToastUtil.showToast(
                                contextWeak.get(),
                                contextWeak.get()!!.getString(R.string.network_error_tips)
                            )
                        }
                    }
                    contentData.value = null
                }
            )
    }

    fun getEBookPurchased(pageNum: Int, pageCount: Int, isLoading: Boolean) {
        addDisposable(getEBookPurchasedExecute(pageNum, pageCount, isLoading))
    }

    private fun getEBookPurchasedExecute(
        pageNum: Int,
        pageCount: Int,
        isLoading: Boolean
    ): Disposable {
        return buyResponse.getEBookPurchased2(contextWeak.get(), pageNum, pageCount, "paid")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { if (isLoading) showLoading(true) }
            .doFinally { if (isLoading) showLoading(false) }
            .subscribe(
                { data ->
                    if (data != null) {
                        //处理已购买列表
                        val purchasedList = data.ebookList ?: listOf()
                        handleAudioPurchasedResult(purchasedList, AlreadyBuyType.ebook)
                        //处理推荐列表字段
                        val rankingList = data.dailyRankingList ?: listOf()
                        handleRankingResult(AlreadyBuyType.ebook, rankingList)
                    } else {
                        ToastUtil.showToast(contextWeak.get(), "请检查网络")
                        contentData.value = null
                        // The ebook path feeds both streams, so a failure here clears both of
                        // them.
                        recommendData.value = null
                    }
                }, {
                    if (it != null) {
                        if (contextWeak.get() != null) {
                            ToastUtil.showToast(
                                contextWeak.get(),
                                contextWeak.get()!!.getString(R.string.network_error_tips)
                            )
                        }
                    }
                    contentData.value = null
                    recommendData.value = null
                }
            )
    }

    /**
     * Maps the purchase type to the code the ranking request expects: course becomes "2", audio
     * "1" and ebook "4". The when has no else branch, so a new AlreadyBuyType value needs a branch
     * here and in getPlayData.
     */
    fun getPurchasedRankingList(type: AlreadyBuyType, isLoading: Boolean = false) {
        val contentType = when (type) {
            AlreadyBuyType.course -> {
                "2"
            }
            AlreadyBuyType.audio -> {
                "1"
            }
            AlreadyBuyType.ebook -> {
                "4"
            }
        }
        //根据当前购买类型获取对应类型推荐列表
        addDisposable(getPurchasedRankingListExecute(type, contentType, isLoading))
    }

    private fun getPurchasedRankingListExecute(
        type: AlreadyBuyType,
        contentType: String,
        isLoading: Boolean
    ): Disposable {
        // The original type is kept alongside the code so that handleRankingResult can choose the
        // subtitle format for each row.
        return buyResponse.getPurchasedRankingList2(contextWeak.get(), contentType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { if (isLoading) showLoading(true) }
            .doFinally { if (isLoading) showLoading(false) }
            .subscribe(
                { data ->
                    if (data != null) {
                        handleRankingResult(type, data)
                    } else {
                        ToastUtil.showToast(contextWeak.get(), "请检查网络")
                        // On null data or error this clears recommendData and leaves contentData
                        // holding its previous value.
                        recommendData.value = null
                    }
                }, {
                    if (it != null) {
                        if (contextWeak.get() != null) {
                            ToastUtil.showToast(
                                contextWeak.get(),
                                contextWeak.get()!!.getString(R.string.network_error_tips)
                            )
                        }
                    }
                    recommendData.value = null
                }
            )
    }

    /**
     * 处理课程已购买列表实体类
     */
    private fun handleLessonPurchasedResult(purchased: List<LessonInfoBean>) {
        // Converts lessons to display rows. A missing progressInfo gives progress "0", but
        // progressInfo with a null lessonTotalProgress gives "". Observers can therefore see
        // either value for "no progress".
        val data = purchased.map {
            AlreadyBuyModel(
                lessonId = it.lessonId,
                img = it.image,
                title = it.title,
                desc = it.desc,
                bookType = AlreadyBuyType.course,
                progressType = getCurrentProgressType(it.progressInfo?.lessonTotalProgressType),
                progress = if (it.progressInfo == null) "0" else it.progressInfo.lessonTotalProgress ?: "",
                price = it.price,
                progressInfo = it.progressInfo
            )
        }
        contentData.value = data
    }

    /**
     * 处理音频电子书已购买列表
     */
    private fun handleAudioPurchasedResult(
        purchased: List<AudioBookCommonBean>,
        alreadyBuyType: AlreadyBuyType
    ) {
        // lessonId and price go through string templates, so non-string values become their text
        // form. A missing author becomes "".
        val data = purchased.map {
            AlreadyBuyModel(
                progress = if (it.progressInfo == null) "0" else it.progressInfo.lessonTotalProgress ?: "",
                lessonId = "${it.lessonId}",
                img = it.imgUrl,
                title = it.title,
                desc = it.desc,
                bookType = alreadyBuyType,
                progressType = getCurrentProgressType(it.progressInfo?.lessonTotalProgressType),
                price = "${it.price}",
                author = it.authorName ?: "",
                progressInfo = it.progressInfo
            )
        }
        contentData.value = data
    }

    /**
     * Progress codes map as follows: null or 0 becomes none, 1 becomes complete, and any other
     * value, for example 2 or -1, becomes running.
     */
    private fun getCurrentProgressType(learnProgress: Int?): ProgressType {
        return when {
            learnProgress == null -> ProgressType.none
            learnProgress == 0 -> ProgressType.none
            learnProgress == 1 -> ProgressType.complete
            else -> ProgressType.running
        }
    }

    /**
     * 处理排行榜列表
     */
    private fun handleRankingResult(type: AlreadyBuyType, rankingData: List<SafeRanking>) {
        // Ranking rows take their price straight from priceFen as text, with no unit conversion.
        // Their subtitle comes from getPlayData, num from buyCount, and progressInfo is always
        // null.
        val data = rankingData.map {
            AlreadyBuyModel(
                lessonId = "${it.contentId}",
                img = it.contentImageUrl,
                title = it.contentName,
                desc = it.desc,
                bookType = type,
                price = "${it.priceFen}",
                author = it.authorName ?: "",
                subTitle = getPlayData(type, it),
                num = it.buyCount,
                progressInfo = null
            )
        }
        recommendData.value = data
    }

    /**
     * Builds the secondary line from ranking counters. With playCount 120, articleTotal 10 and
     * totalAudioDuration 35, an audio row reads "播放120  10章  35分钟". With wordCount 5000, an ebook
     * row reads "阅读120  5000字". Courses get an empty string.
     */
    private fun getPlayData(type: AlreadyBuyType, safeRanking: SafeRanking): String {
        return when (type) {
            AlreadyBuyType.course -> {
                ""
            }
            AlreadyBuyType.audio -> {
                "播放${safeRanking.playCount}  ${safeRanking.articleTotal}章  ${safeRanking.totalAudioDuration}分钟"
            }
            AlreadyBuyType.ebook -> {
                "阅读${safeRanking.playCount}  ${safeRanking.wordCount}字"
            }

        }
    }
}
