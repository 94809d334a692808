/*
 * Shows the user's wallet balance and a withdraw button, filled from WalletVm's balance LiveData.
 * On view creation the fragment builds the ViewModel, binds its views, wires the click listener,
 * subscribes to the LiveData and then starts the balance query. Each non-null result rewrites the
 * balance text and description and switches the button on or off against the minimum withdrawal
 * amount.
 */
package com.alvalia.kt.ktandroid.aui.wallet.revision

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.hazz.kotlinmvp.base.BaseFragment
import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.login.BindPhoneTipsDialog
import com.alvalia.kt.ktandroid.aui.wallet.AlipayWithdrawalsActivity
import com.alvalia.kt.ktandroid.helper.FontUtils
import com.alvalia.kt.ktandroid.helper.StringUtils
import com.alvalia.kt.ktandroid.helper.UserInfoUtil
import com.alvalia.kt.ktandroid.model.wallet.AccountBalanceInfo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class WalletBalanceFragment : BaseFragment() {
    private lateinit var walletVm: WalletVm
    private lateinit var balanceValueText: TextView
    private lateinit var descValueText: TextView
    private lateinit var withdrawButton: Button
    private var userStatus: String? = null

    /**
     * The order matters: walletVm and the view fields are lateinit, so initData and initView must
     * run before initObserver and queryBalance touch them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView(view)
        setListener()
        initObserver()
        queryBalance()
    }

    private fun initData(){
        // The ViewModel is scoped to this fragment, and WalletFactory receives the host activity.
        walletVm = ViewModelProvider(this, WalletFactory(requireActivity())).get(WalletVm::class.java)
    }

    private fun initView(view: View) {
        balanceValueText = view.findViewById(R.id.balance_value_text)
        descValueText = view.findViewById(R.id.desc_value_text)
        withdrawButton = view.findViewById(R.id.withdraw_button)
        FontUtils.applyDinCondensedBoldSelf(balanceValueText, requireContext())
    }

    private fun setListener() {
        withdrawButton.setOnClickListener{
            doWithDraw()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun initObserver() {
        // The ViewModel posts null after a failed or empty request; the let skips those values, so
        // the views keep whatever they last showed.
        walletVm.accountDetailLiveData.observe(this, Observer { accountBalanceInfo ->
            accountBalanceInfo?.let {
                handleBalanceResult(it)
            }
        })
    }

    private fun queryBalance() {
        // Passes an empty sort value and asks for the loading indicator to be shown while the
        // request runs.
        walletVm.queryBalance("", true)
    }

    private fun doWithDraw() {
        SensorsEventTracker.trackMyWallet("提现", "")
        // Users without a bound mobile number get the binding prompt instead of the withdrawal
        // screen.
        if (!UserInfoUtil.isMobileBound()) {
            BindPhoneTipsDialog().show(childFragmentManager)
        } else {
            AlipayWithdrawalsActivity.launch(requireActivity(), false)
        }
    }

    private fun handleBalanceResult(info: AccountBalanceInfo) {
        balanceValueText.text = StringUtils.formatCents(info.userBalance)
        FontUtils.applyDinCondensedBold(balanceValueText, context)
        descValueText.text = info.withdrawDesc
        userStatus = info.userStatusToast
        // Withdrawal is only possible once the balance reaches the minimum amount
        withdrawButton.isEnabled = (info.userBalance >= info.minWithdrawAmount)
        withdrawButton.isClickable = (info.userBalance >= info.minWithdrawAmount)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wallet_balance
    }
}
