/*
 * Renders a home-page card for a ten-day listening book: it inflates a fixed layout and fills it
 * from the first entry of a NewHomeInfo's tenBookList. setTendayReadData stores the bean, the info
 * and three page identifiers in fields, and the click listeners read those fields later. The
 * listeners are attached once in the constructor, so they exist before any data arrives; every
 * listener except the "more" one checks that tendayListBean is set before it acts. Each tap opens
 * a screen, starts playback or starts login, and reports analytics through several trackers, with
 * trace() choosing a status tag from login and punch state.
 */
package com.alvalia.kt.ktandroid.widget.homepage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.ds.sdtrace.event.EventReporter
import com.alvalia.ds.sdtrace.eventbean.MoreClickModel
import com.alvalia.ds.trace.event.EventTraceManager
import com.alvalia.kt.corelibrary.util.GsonUtils
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.audioplayer.AudioPlayerController
import com.alvalia.kt.ktandroid.aui.signday.CoverAvatarView
import com.alvalia.kt.ktandroid.aui.signday.TenDaySignActivity
import com.alvalia.kt.ktandroid.aui.signday.model.CoverAvatarModel
import com.alvalia.kt.ktandroid.aui.tendaylist.TenDayListActivity
import com.alvalia.kt.ktandroid.helper.LoginHelper
import com.alvalia.kt.ktandroid.helper.PrefUtils
import com.alvalia.kt.ktandroid.helper.StringUtils
import com.alvalia.kt.ktandroid.helper.UserInfoUtil
import com.alvalia.kt.ktandroid.helper.CommonUtils
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo
import com.alvalia.kt.ktandroid.task.tendaylist.TendayListBean
import com.alvalia.kt.ktandroid.widget.TextMedium
import com.alvalia.kt.util.util.DensityUtil2
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class TendayBookView : LinearLayout {
    constructor(context: Context) : this(context, null) {

    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {

    }

    /**
     * Both shorter constructors delegate here. initView must run before initListener, because it
     * inflates the layout that initListener searches with findViewById and it assigns every
     * lateinit view field.
     */
    constructor(context: Context, attrs: AttributeSet?, deStyleAttr: Int) : super(context,
        attrs,
        deStyleAttr) {
        initView(context)
        initListener()
    }

    private lateinit var mTvListBefore: TextView
    private lateinit var mIvCover: ImageView
    private lateinit var mTvTitle: TextMedium
    private lateinit var mTvDesc: TextView
    private lateinit var mCoverAvatarView: CoverAvatarView
    private lateinit var mTvPunchCount: TextView
    private lateinit var mTvPunchStatus: TextView
    private lateinit var mTvArticlName: TextView
    private lateinit var mTvModuleTitle:TextView
    /**
     * Stays null until setTendayReadData runs, so taps on the card, status or chapter row before
     * then do nothing except the auto-track call.
     */
    private var tendayListBean: TendayListBean? = null
    private var mContext: Context? = null
    private lateinit var mtvMore: TextView
    /**
     * pageType, pageId and pageName start empty and are replaced on every setTendayReadData call;
     * the click handlers send them in their analytics payloads.
     */
    private var pageType: String = ""
    private var pageId = ""
    private var pageName: String = ""
    /**
     * Reused across data updates. It is cleared and refilled only when the new bean has avatars;
     * otherwise the old entries stay and the view is just hidden.
     */
    private val avatarList = arrayListOf<CoverAvatarModel>()

    /**
     * 初始化views
     */
    private fun initView(context: Context) {
        mContext = context
        val inflate: LayoutInflater = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // so the findViewById calls below search this view's own subtree.
        inflate.inflate(R.layout.layout_tenday_book, this)
        mTvListBefore = findViewById(R.id.tv_list_before)
        mIvCover = findViewById(R.id.iv_cover)
        mTvTitle = findViewById(R.id.tv_title)
        mTvDesc = findViewById(R.id.tv_desc)
        mCoverAvatarView = findViewById(R.id.cover_avatar_view)
        mTvPunchCount = findViewById(R.id.tv_punch_count)
        mTvPunchStatus = findViewById(R.id.tv_punch_status)
        mTvArticlName = findViewById(R.id.tv_articl_name)
        mTvModuleTitle = findViewById(R.id.tv_module_title)
        // Same view id as freeListTv in initListener, so the label set in setTendayReadData and
        // the "more" click handler act on one TextView.
        mtvMore = findViewById(R.id.tv_free_listen)

    }

    /**
     * 初始化listener
     */
    private fun initListener() {
        val freeListTv = findViewById<TextView>(R.id.tv_free_listen)
        // The "more" tap opens the list screen before any data check, so it works even when no
        // bean has been set; the per-book event is sent only when a bean exists.
        freeListTv.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                TenDayListActivity.launch(context)
                if (tendayListBean != null) {
                    SensorsEventTracker.trackHomePeiduClick(tendayListBean!!.title,
                        tendayListBean!!.tenBookId.toString(),
                        tendayListBean!!.period,
                        "查看往期")
                }

                // The payload is the MoreClickModel serialized to JSON with the shared Gson
                // instance and passed as the event's extra string.
                var clickModel = MoreClickModel("100002", pageType, pageId)
                EventReporter.getInstance(context).saveButtonClickEvent("home", "sy_stpnblock_gd_click", "1", GsonUtils.getGson().toJson(clickModel))
                SensorsEventTracker.trackHomeModuleClick(info!!.title,
                    "更多按钮",
                    "",
                    info?.title)
                // This extra trace record is sent only when the caller passed this exact page
                // name; every listener uses the same guard.
                if ("首页精选".equals(pageName)) {
                    // Each click target sends its own first id (suffix .99 here, .1, .2 and .3 in
                    // the others) with a shared second id, and block_id carries pageId.
                    EventTraceManager.getInstance(context)
                        .recordClick("h0001.5uo9i.w7jpf.99", "h0001.5uo9i.w7jpf.&index", mapOf(
                            "block_id" to pageId,
                            "item_type" to "",
                            "item_id" to ""
                        ))
                }
                // Runs at the end of every listener, whether or not a bean was set, so the
                // auto-track tool records each tap.
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

        })
        val bgView = findViewById<View>(R.id.view_bg)
        // A tap on the card background opens the sign-in screen for the current book id, records a
        // trace() status event, and writes that book id to preferences under a fixed key.
        bgView.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                if (tendayListBean != null) {
                    TenDaySignActivity.launch13(context, tendayListBean!!.tenBookId.toString())
                    trace()
                    if ("首页精选".equals(pageName)) {
                        EventTraceManager.getInstance(context)
                            .recordClick("h0001.5uo9i.w7jpf.1", "h0001.5uo9i.w7jpf.&index", mapOf(
                                "block_id" to pageId,
                                "item_type" to "",
                                "item_id" to ""
                            ))
                    }
                    PrefUtils.putValue("from_home_page_tenday_detail_tenday_book_id",
                        tendayListBean!!.tenBookId.toString())
                    if (tendayListBean != null) {
                        SensorsEventTracker.trackHomeModuleClickDetailed(tendayListBean!!.title,
                            "",
                            "" + tendayListBean!!.tenBookId,
                            "" + tendayListBean!!.title,
                            "",
                            pageName)
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

        })
        val mtvStatus = findViewById<View>(R.id.tv_punch_status)
        // Does the same work as the background tap, but labels the detailed event with the status
        // text and uses the .2 record id; here the preference write comes before the record call.
        mtvStatus.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                if (tendayListBean != null) {
                    TenDaySignActivity.launch13(context, tendayListBean!!.tenBookId.toString())
                    trace()
                    PrefUtils.putValue("from_home_page_tenday_detail_tenday_book_id",
                        tendayListBean!!.tenBookId.toString())
                    if ("首页精选".equals(pageName)) {
                        EventTraceManager.getInstance(context)
                            .recordClick("h0001.5uo9i.w7jpf.2", "h0001.5uo9i.w7jpf.&index", mapOf(
                                "block_id" to pageId,
                                "item_type" to "",
                                "item_id" to ""
                            ))
                    }
                    if (tendayListBean != null) {
                        SensorsEventTracker.trackHomeModuleClickDetailed(tendayListBean!!.title,
                            "",
                            "" + tendayListBean!!.tenBookId,
                            "" + tendayListBean!!.title,
                            "听书签到",
                            pageName)
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

        })
        val newAtilc = findViewById<View>(R.id.rl_new_aticl)
        // The chapter row does not open the sign-in screen. When the user is logged in it plays
        // the bean's article by whaleId; otherwise it starts LoginHelper.startWxLogin, so nothing
        // plays until a later tap.
        newAtilc.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                if (tendayListBean != null) {
                    trace()
                    PrefUtils.putValue("from_home_page_tenday_detail_tenday_book_id",
                        tendayListBean!!.tenBookId.toString())
                    if ("首页精选".equals(pageName)) {
                        EventTraceManager.getInstance(context)
                            .recordClick("h0001.5uo9i.w7jpf.3", "h0001.5uo9i.w7jpf.&index", mapOf(
                                "block_id" to pageId,
                                "item_type" to "",
                                "item_id" to ""
                            ))
                    }
                    if (UserInfoUtil.isLoggedIn()) {
                        AudioPlayerController.getInstance()
                            .playArticle(mContext, tendayListBean!!.article.whaleId, null, 0f, 0, false)
                    } else {
                        LoginHelper.startWxLogin(mContext, false)
                    }
                    if (tendayListBean != null) {
                        SensorsEventTracker.trackHomeModuleClickDetailed(tendayListBean!!.title,
                            "",
                            "" + tendayListBean!!.tenBookId,
                            "" + tendayListBean!!.title,
                            "更新章节",
                            pageName)
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

        })

    }

    /**
     * 按登录与打卡状态上报点击事件
     */
    private fun trace(){
        if (UserInfoUtil.isLoggedIn()){
            if (tendayListBean?.punchType==0){
                if (StringUtils.parseIntSafe(tendayListBean?.selfAllPunchCount)>0){
                    EventReporter.getInstance(context)
                        .saveClickCountEvent("${UserInfoUtil.getUid()}",
                            "${tendayListBean?.period}",
                            "${tendayListBean?.articleId}", "todaynopunch")
                }else{
                    EventReporter.getInstance(context)
                        .saveClickCountEvent("${UserInfoUtil.getUid()}",
                            "${tendayListBean?.period}",
                            "${tendayListBean?.articleId}", "nopunch")
                }
            }else{
                EventReporter.getInstance(context)
                    .saveClickCountEvent("${UserInfoUtil.getUid()}",
                        "${tendayListBean?.period}",
                        "${tendayListBean?.articleId}", "punch")
            }
        }else {
            EventReporter.getInstance(context)
                .saveClickCountEvent("",
                    "${tendayListBean?.period}",
                    "${tendayListBean?.articleId}", "nologin")
        }

    }


    /**
     * Holds the whole home block so the "more" handler can report its title; it is set in
     * setTendayReadData.
     */
    private var info:NewHomeInfo? =null

    /**
     * 设置数据
     */
    fun setTendayReadData(info: NewHomeInfo, page_type: String, page_id: String,pageNames:String) {
        // Only the first book in tenBookList is shown, so the caller must pass a non-empty list;
        // get(0) on an empty list throws.
        var bean = info.tenBookList.get(0)
        // These fields are assigned before the null check, so the listeners see the new page
        // identifiers even when the bean is null.
        this.info = info
        tendayListBean = bean
        pageId = page_id
        pageType = page_type
        pageName = pageNames
        // When the bean is null, every view keeps whatever the previous call put into it.
        if (bean != null) {
            if (!bean.userAvatars.isEmpty()) {
                avatarList.clear()
                for (imgUrl in bean.userAvatars) {
                    // Each avatar URL is wrapped in its own CoverAvatarModel, keeping the order of
                    // userAvatars.
                    avatarList.add(CoverAvatarModel().apply {
                        avatarUrl = imgUrl
                    })
                }
                mCoverAvatarView.visibility = View.VISIBLE
                mCoverAvatarView.setData(avatarList)
            } else {
                // INVISIBLE rather than GONE keeps the avatar strip's space in the layout, so the
                // views around it do not move.
                mCoverAvatarView.visibility = View.INVISIBLE
            }
            mTvTitle.setFakeBoldTextStr(bean.title)
            // The cover is loaded through CommonUtils with a placeholder drawable; the two size
            // arguments are converted from dp to pixels with DensityUtil2 before the call.
            CommonUtils.loadRoundImage(context,
                bean.imgUrl,
                R.drawable.default_pic_180_240,
                DensityUtil2.dp2px(5.0f),
                DensityUtil2.dp2px(1.0f),
                context.resources.getColor(R.color.color_dbdbdb),
                mIvCover)
            mTvDesc.text = bean.desc
            mTvPunchCount.text = bean.punchCount
            mTvListBefore.text = bean.getPriodName()
            mTvPunchStatus.text = "听书签到"
            // The block title gets a middle-dot separator appended, so it shows as "Title · ".
            mTvModuleTitle.text = info.title+" · "
            mTvArticlName.text = "更新章节："+bean.article.articleName
            // The "more" label comes from the block's blockDesc and replaces any text set in the
            // layout.
            mtvMore.text = info.blockDesc
        }
    }

}
