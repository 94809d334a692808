/*
 * Shows a master's introduction as a vertical list of sections built from the info result of the
 * activity-scoped detail view model. Each info result clears the section list and adds the image,
 * e-book, physical-book and audio-book sections only when their data is present, then hands the
 * list to the adapter. A null result hides the list and shows a network-broken mask instead. If
 * the result has a detail URL, its HTML is fetched with OkHttp and put at the top on the UI
 * thread, with htmlCall making sure only the newest request applies. Adapter click callbacks log a
 * tracking event with the master id and then open the matching detail screen.
 */
package com.alvalia.kt.ktandroid.aui.master

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hazz.kotlinmvp.base.BaseFragment
import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.kt.corelibrary.net.OKHttpUtils
import com.alvalia.kt.corelibrary.widget.suspendedlayout.MultiScrollableViewHelper
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity
import com.alvalia.kt.ktandroid.aui.haowu.YouzanActivity
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity
import com.alvalia.kt.ktandroid.aui.master.action.IMasterIntroduceListener
import com.alvalia.kt.ktandroid.aui.master.adapter.MasterIntroduceAdapter
import com.alvalia.kt.ktandroid.aui.master.vm.MasterDetailFactory
import com.alvalia.kt.ktandroid.aui.master.vm.MasterDetailVm
import com.alvalia.kt.ktandroid.model.master.MasterInfoModel
import com.alvalia.kt.ktandroid.model.master.MasterIntroHtmlModel
import com.alvalia.kt.ktandroid.model.master.MasterIntroImageModel
import com.alvalia.kt.ktandroid.model.master.MasterIntroduceEntry
import com.alvalia.kt.ktandroid.model.master.MasterIntroduceType
import com.alvalia.kt.ktandroid.model.master.MasterRelationAudioBook
import com.alvalia.kt.ktandroid.model.master.MasterRelationEBook
import com.alvalia.kt.ktandroid.model.master.MasterRelationProduct
import com.alvalia.kt.ktandroid.widget.MaskView
import com.sobot.chat.core.http.OkHttpUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Acts as a scrollable container: getScrollableView hands the recycler to the suspended-layout
 * helper, which works only after initView has bound it.
 */
class MasterIntroduceFragment : BaseFragment(), MultiScrollableViewHelper.ScrollableContainer, IMasterIntroduceListener {

    private lateinit var recyclerView: RecyclerView

    private lateinit var maskView: MaskView

    /**
     * Stays -1 until masterIdLiveData sends a non-null id, so any tracking event sent earlier
     * carries "-1".
     */
    private var masterId: Long = -1L

    private var lessonId: String = ""

    /**
     * The one list behind the adapter; it is rebuilt for each info result and changed again when
     * the HTML arrives, and only ever on the main thread.
     */
    private val entries: MutableList<MasterIntroduceEntry> = mutableListOf()

    /**
     * Marks the newest HTML request; response handlers compare their call to it and drop the
     * result if they differ.
     */
    private var htmlCall: Call? = null

    /**
     * Scoped to the host activity, so values set elsewhere in that activity arrive here; lazy so
     * that requireActivity runs only on first use in initObserver.
     */
    private val masterDetailVm by lazy {
        ViewModelProvider(
            requireActivity(),
            MasterDetailFactory(requireActivity())
        ).get(MasterDetailVm::class.java)
    }

    /**
     * Passes this fragment as the click listener, so item taps come back to largeImage and the
     * goto methods below.
     */
    private val adapter: MasterIntroduceAdapter by lazy {
        MasterIntroduceAdapter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_master_introduce
    }

    override fun getScrollableView(): View {
        return recyclerView
    }

    /**
     * initView must run before initObserver, because observer callbacks use the lateinit
     * recyclerView and maskView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView(view)

        initData()

        initObserver()
    }

    private fun initView(view: View) {
        recyclerView = view.findViewById(R.id.recycler_view)
        maskView = view.findViewById(R.id.mask_view)
        recyclerView.layoutManager =
            LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
    }

    private fun initData() {

    }

    private fun initObserver() {
        // Tied to viewLifecycleOwner, so these observers stop when the view is destroyed and are
        // registered again for a new view.
        masterDetailVm.masterIdLiveData.observe(viewLifecycleOwner, Observer {
            // A null id is ignored and the last known id is kept.
            if (it != null) {
                masterId = it

            }
        })

        masterDetailVm.infoLiveData.observe(viewLifecycleOwner, Observer {
            handleMasterIntroduceResult(it)
        })
    }

    /**
     * Example: with a guide image, two e-books, no products and one audio book, entries become
     * [image, e-book, recommend]; a later HTML response makes them [html, image, e-book,
     * recommend].
     */
    private fun handleMasterIntroduceResult(result: MasterInfoModel?) {
        if (result != null) {
            lessonId = result.lessonId.toString()
            // Brings the list back if an earlier null result had swapped in the mask.
            if (recyclerView.visibility != View.VISIBLE) {
                recyclerView.visibility = View.VISIBLE
                maskView.visibility = View.GONE
            }
            if (entries.isNotEmpty()) {
                entries.clear()
            }
            // Clearing the marker first makes a still-running response from an earlier result fail
            // the check in its callback and get dropped.
            htmlCall = null
            // TextUtils.isEmpty also treats null as empty, so the !! only runs on a non-empty
            // string.
            if (!TextUtils.isEmpty(result.lessonDetail)) {
                loadHtmlContent(result.lessonDetail!!)
            }

            if (!TextUtils.isEmpty(result.guideImgUrl)) {
                entries.add(
                    MasterIntroduceEntry(
                        MasterIntroduceType.masterImg,
                        "内容详情", null, MasterIntroImageModel(result.guideImgUrl!!),
                        null, null, null
                    )
                )
            }

            val relationEbooks = result.relationEbooks
            if (relationEbooks != null && relationEbooks.isNotEmpty()) {
                entries.add(
                    MasterIntroduceEntry(
                        MasterIntroduceType.masterEBook,
                        "相关电子书", null, null, relationEbooks, null, null
                    )
                )
            }

            val relationProducts = result.relationProducts
            if (relationProducts != null && relationProducts.isNotEmpty()) {
                entries.add(
                    MasterIntroduceEntry(
                        MasterIntroduceType.masterPhysical,
                        "同本实体书", null, null, null, null, relationProducts
                    )
                )
            }

            val relationAudioBooks = result.relationAudioBooks
            if (relationAudioBooks != null && relationAudioBooks.isNotEmpty()) {
                entries.add(
                    MasterIntroduceEntry(
                        MasterIntroduceType.masterRecommend,
                        "大咖推荐", null, null, null, relationAudioBooks, null
                    )
                )
            }

            // The list is shown at once without the HTML section, which is added when its download
            // finishes.
            adapter.setList(entries)
        } else {
            // The check stops repeated null results from calling showNetworkBroken again while the
            // mask is already up.
            if (maskView.visibility != View.VISIBLE) {
                maskView.visibility = View.VISIBLE
                maskView.showNetworkBroken()
                recyclerView.visibility = View.GONE
            }
        }
    }

    // Downloads the HTML detail page and inserts it as the first entry
    private fun loadHtmlContent(targetUrl: String) {
        val request = Request.Builder().url(targetUrl).build()
        // htmlCall is set before enqueue, so the check in the callback always sees this call as
        // current until a newer result replaces it.
        OKHttpUtils.getOKHttpClient().newCall(request).also { htmlCall = it }
            .enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    // A failed status closes the response and adds no section.
                    if (!response.isSuccessful) {
                        response.close()
                        return
                    }
                    // The body is read on OkHttp's background thread; a null body gives empty
                    // content.
                    val content = response.body()?.string() ?: ""
                    // Moves to the main thread, because entries and the adapter are only changed
                    // there.
                    OkHttpUtils.runOnUiThread {
                        if (call != htmlCall) return@runOnUiThread
                        // Index 0 keeps the HTML above the other sections, whenever it arrives.
                        entries.add(
                            0,
                            MasterIntroduceEntry(
                                MasterIntroduceType.masterHtml,
                                "",
                                MasterIntroHtmlModel(content),
                                null, null, null, null
                            )
                        )
                        adapter.setList(entries)
                    }
                }

                override fun onFailure(call: Call, e: IOException) {
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun largeImage(imageUrl: String) {
        //大图落地页
        SensorsEventTracker.trackStarMyPageSimple("详情展开更多", masterId.toString())
        ContentIntroductionActivity.launch(requireActivity(), imageUrl, masterId)
    }

    /**
     * Logs the e-book's id, title and type label with the master id, then opens e-book detail by
     * its lessonId.
     */
    override fun gotoEBookDetail(model: MasterRelationEBook) {
        SensorsEventTracker.trackStarMyPage(
            "相关电子书item内容点击", masterId.toString(),
            model.lessonWhaleId, model.title, "电子书"
        )
        EBookDetailActivity.launch(requireActivity(), model.lessonId.toString())
    }

    /**
     * Logs the product click with its numeric id, then opens the product page at its productUrl.
     */
    override fun gotoPhysicalDetail(model: MasterRelationProduct) {
        SensorsEventTracker.trackStarMyPage(
            "同本实体书item内容点击", masterId.toString(),
            model.id.toString(), model.title, "实体商品"
        )
        YouzanActivity.launch(requireActivity(), model.productUrl)
    }

    override fun gotoRecommendDetail(model: MasterRelationAudioBook) {
        SensorsEventTracker.trackStarMyPage(
            "大咖推荐item内容点击", masterId.toString(),
            model.lessonWhaleId, model.title, "有声书"
        )
        ListenBookDetailActivity.launch(activity, model.lessonId.toString())
    }
}
