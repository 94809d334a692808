/*
 * Shows the custom wallet page. The back image finishes the host activity. The detail text records
 * a "查看明细" tracking event and opens AccountDetailActivity with 1. Views are bound in onViewCreated
 * before setListener runs, because both fields are lateinit.
 */
package com.alvalia.kt.ktandroid.aui.wallet.revision

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hazz.kotlinmvp.base.BaseFragment
import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.kt.ktandroid.R

class CustomWalletFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_custom_wallet
    }

    private lateinit var backImage: ImageView
    private lateinit var detailText: TextView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        setListener()
    }

    private fun initView(view: View) {
        backImage=view.findViewById(R.id.back_image)
        detailText=view.findViewById(R.id.detail_text)
    }

    private fun setListener() {
        backImage.setOnClickListener{activity!!.finish()}
        detailText.setOnClickListener{
            SensorsEventTracker.trackMyWallet("查看明细","")
            // CustomDotFragment makes the same call with 2.
            AccountDetailActivity.launch(context!!, 1)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
