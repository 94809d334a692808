/*
 * Fragment that only inflates fragment_hw_balance and attaches no views or listeners of its own.
 */
package com.alvalia.kt.ktandroid.aui.wallet.revision

import com.hazz.kotlinmvp.base.BaseFragment
import com.alvalia.kt.ktandroid.R

class HwBalanceFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_hw_balance
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
