/*
 * Handles a tap on a share option for a TenBookInfo. It may record a share-count event. For two
 * share codes it also stores a WXshareParamsEvent in PrefUtils under wx_share_param.
 */
package com.alvalia.kt.ktandroid.aui.signday

import com.alvalia.ds.sdtrace.event.EventReporter
import com.alvalia.kt.ktandroid.BaseApplication
import com.alvalia.kt.ktandroid.eventbean.WXshareParamsEvent
import com.alvalia.kt.ktandroid.helper.PrefUtils
import com.alvalia.kt.ktandroid.helper.UserInfoUtil
import com.alvalia.kt.ktandroid.model.accompanyread.TenBookInfo
import com.alvalia.kt.ktandroid.share.ShareIndexedClickListener
import com.alvalia.kt.ktandroid.share.a.ShareItem

class ShareItemClickListener(private val bookInfo: TenBookInfo) : ShareIndexedClickListener {
    override fun onItemClick(poi: Int, shareDataBean: ShareItem) {
        // The event is saved only while isDue() is false. The uid and book id are sent as strings
        // along with the tapped item's share code.
        if (!bookInfo.isDue()) {
            EventReporter.getInstance(BaseApplication.getAppContext())
                .saveShareCountEvent(
                    UserInfoUtil.getUid().toString(),
                    bookInfo.tenBookId.toString(),
                    "0",
                    shareDataBean.shareExtra.code
                )
        }
        // Only codes "1" and "2" store parameters, with productType fixed at 7. Each such tap
        // overwrites the earlier value under the same key.
        if (shareDataBean.shareExtra.code == "1" || shareDataBean.shareExtra.code == "2") {
            val wxShareParamsEvent = WXshareParamsEvent()
            wxShareParamsEvent.productId = bookInfo.tenBookId.toString()
            wxShareParamsEvent.productType = 7
            PrefUtils.putValue("wx_share_param", wxShareParamsEvent)
        }
    }

}
