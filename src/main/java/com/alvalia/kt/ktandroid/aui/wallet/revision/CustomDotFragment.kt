/*
 * Shows the custom-dot wallet page. The back image finishes the host activity. The detail text
 * records a "查看明细" tracking event and opens AccountDetailActivity with 2. onViewCreated binds both
 * lateinit views before setListener uses them.
 */
package com.alvalia.kt.ktandroid.aui.wallet.revision

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hazz.kotlinmvp.base.BaseFragment
import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.kt.ktandroid.R

class CustomDotFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_custom_dot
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
        backImage.setOnClickListener {
            activity!!.finish()
        }

        detailText.setOnClickListener{
            SensorsEventTracker.trackMyWallet("查看明细","")
            // CustomWalletFragment makes the same call with 1, so this number is the only
            // difference between the two detail entry points.
            AccountDetailActivity.launch(context!!, 2)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
