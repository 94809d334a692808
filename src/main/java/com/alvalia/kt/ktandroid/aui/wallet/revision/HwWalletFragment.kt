/*
 * Hosts a two-page wallet view: a pager holding HwDotFragment at position 0 and HwBalanceFragment
 * at position 1, with two clickable tab headers above it. The starting position arrives in the
 * ARG_POS argument and is read into defaultPos and hwWalletType, which set the first page and the
 * tab styling. After that the pager drives everything: tab clicks only move it, and its
 * page-selected callback updates hwWalletType and restyles the tabs. The detail link opens
 * AccountDetailActivity with a code taken from hwWalletType.
 */
package com.alvalia.kt.ktandroid.aui.wallet.revision

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IntRange
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.hazz.kotlinmvp.base.BaseFragment
import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.home.ColumnsPagerAdapter
import com.alvalia.kt.ktandroid.model.wallet.HwWalletType
import com.alvalia.kt.ktandroid.widget.NoScrollViewPager

class HwWalletFragment : BaseFragment() {

    companion object {
        val ARG_POS = "arg_pos"

        /**
         * The 0..1 range matches the two pages built in initViewPager; the value travels in the
         * arguments bundle, which the framework keeps when it re-creates the fragment.
         */
        fun getInstance(@IntRange(from = 0, to = 1) defaultPos: Int): HwWalletFragment {
            val fragment = HwWalletFragment()
            val bundle = Bundle()
            bundle.putInt(ARG_POS, defaultPos)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var backImage: ImageView
    private lateinit var detailText: TextView

    //气泡
    private lateinit var dotLayout: FrameLayout
    private lateinit var dotText: TextView
    private lateinit var dotLineView: View

    //余额
    private lateinit var balanceLayout: FrameLayout
    private lateinit var balanceText: TextView
    private lateinit var balanceLineView: View

    private lateinit var viewPager: NoScrollViewPager

    private lateinit var fragmentAdapter: ColumnsPagerAdapter

    private lateinit var listFragment: ArrayList<Fragment>

    /**
     * 选中的类型
     */
    private var hwWalletType: HwWalletType = HwWalletType.dot

    /**
     * 默认位置
     */
    private var defaultPos: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_hw_wallet
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initData fills defaultPos and hwWalletType before initView builds the
        // pager from them. setListener needs the lateinit views that initView assigns, or it
        // throws UninitializedPropertyAccessException.
        initData()
        initView(view)
        setListener()
    }

    private fun initData() {
        // A missing bundle or key both fall back to position 0, so a fragment created without
        // getInstance opens on the first page.
        defaultPos = arguments?.getInt(ARG_POS, 0) ?: 0
        hwWalletType = HwWalletType.fromValue(defaultPos)
    }

    private fun initView(view: View) {
        backImage = view.findViewById(R.id.back_image)
        detailText = view.findViewById(R.id.detail_text)

        //气泡
        dotLayout = view.findViewById(R.id.dot_Layout)
        dotText = view.findViewById(R.id.dot_text)
        dotLineView = view.findViewById(R.id.dot_line_view)

        //余额
        balanceLayout = view.findViewById(R.id.balance_Layout)
        balanceText = view.findViewById(R.id.balance_text)
        balanceLineView = view.findViewById(R.id.balance_line_view)

        viewPager = view.findViewById(R.id.view_pager)
        initViewPager()
    }

    private fun setListener() {
        backImage.setOnClickListener {
            activity!!.finish()
        }

        detailText.setOnClickListener {
            // Dot gives 2 and balance gives 1 as the code sent to AccountDetailActivity.
            var operType = when (hwWalletType) {
                HwWalletType.dot -> {
                    2
                }
                HwWalletType.balance -> {
                    1
                }
            }
            SensorsEventTracker.trackMyWallet("查看明细", "")
            AccountDetailActivity.launch(this@HwWalletFragment.context!!, operType)
        }

        dotLayout.setOnClickListener {
            // Only the pager moves here; the tab styling follows through onPageSelected.
            viewPager.currentItem = 0
        }

        balanceLayout.setOnClickListener {
            viewPager.currentItem = 1
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Uses the same HwWalletType.fromValue mapping that initData applies to
                // defaultPos.
                hwWalletType = HwWalletType.fromValue(position)
                showWalletTypeUI()
            }
        })
    }

    private fun initViewPager() {
        listFragment = arrayListOf(HwDotFragment(), HwBalanceFragment())
        fragmentAdapter = ColumnsPagerAdapter(childFragmentManager, listFragment)
        viewPager.setScroll(true)
        viewPager.adapter = fragmentAdapter
        // The page listener is not attached yet, so onPageSelected does not fire for this first
        // page; the explicit showWalletTypeUI call below styles the tabs instead.
        viewPager.currentItem = defaultPos
        showWalletTypeUI()
    }

    /**
     * 显示钱包类型
     */
    private fun showWalletTypeUI() {
        // Only one of the two checks can match hwWalletType, so one header is emphasized and the
        // other is plain.
        val dotSelected = hwWalletType == HwWalletType.dot
        configWalletTypeUI(dotSelected, dotText, dotLineView)

        val balanceSelected = hwWalletType == HwWalletType.balance
        configWalletTypeUI(balanceSelected, balanceText, balanceLineView)
    }

    private fun configWalletTypeUI(isSelected: Boolean, descText: TextView, lineView: View) {
        // A selected tab gets 18sp bold text with its underline shown; an unselected tab gets 16sp
        // normal text with its underline GONE, so the line takes no space.
        if (isSelected) {
            descText.textSize = 18F
            descText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            lineView.visibility = View.VISIBLE
        } else {
            descText.textSize = 16F
            descText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            lineView.visibility = View.GONE
        }
    }
}
