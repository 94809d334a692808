/*
 * Shows a wallet screen whose content fragment is chosen by an integer type passed in the intent.
 * launch stores the type and a default pager position as extras. onCreate reads them back in
 * initData, then initView places the chosen fragment into content_layout.
 */
package com.alvalia.kt.ktandroid.aui.wallet.revision

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.base.activity.BaseActivity

class WalletActivity : BaseActivity() {

    companion object {
        const val ARG_POS = "arg_pos"
        const val ARG_WALLET_TYPE = "walletType"
        /**
         * 用户钱包
         */
        const val typeWallet = 0

        /**
         * 气泡钱包
         */
        const val typeDot = 1

        /**
         * Only this type uses defaultPos, which it forwards to HwWalletFragment.getInstance.
         */
        const val typeHwDot = 2

        @JvmStatic
        fun launch(context: Context, walletType: Int, defaultPos: Int) {
            val intent = Intent(context, WalletActivity::class.java)
            intent.putExtra(ARG_POS, defaultPos)
            intent.putExtra(ARG_WALLET_TYPE, walletType)
            context.startActivity(intent)
        }
    }

    /**
     * 默认位置
     */
    private var defaultPos = 0

    /**
     * 钱包类型
     */
    private var walletType = typeWallet


    override fun getContentView(): Int {
        return R.layout.activity_wallet
    }

    override fun getTitleText(): CharSequence {
        return ""
    }

    override fun showStandardToolBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initView()
    }

    private fun initData() {
        val intent = intent
        defaultPos = intent.getIntExtra(ARG_POS, 0)
        // Missing extras default to position 0 and typeWallet.
        walletType = intent.getIntExtra(ARG_WALLET_TYPE, typeWallet)
    }

    private fun initView() {
        // An unrecognised type such as 5 falls back to CustomWalletFragment, just as typeWallet
        // does. launch(ctx, typeHwDot, 1) opens HwWalletFragment on page 1.
        val fragment: Fragment = when (walletType) {
            typeWallet -> {
                CustomWalletFragment()
            }
            typeDot -> {
                CustomDotFragment()
            }
            typeHwDot -> {
                HwWalletFragment.getInstance(defaultPos)
            }
            else -> {
                CustomWalletFragment()
            }
        }
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.content_layout, fragment)
        // Unlike commit, this does not throw if the activity state has already been saved, though
        // the change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss()
    }
}
