/*
 * Shows a paged list of billing records for one of two account kinds, balance or dots, chosen by
 * an intent extra. Refreshing and loading more come from RefreshAndMoreActivity. Each request goes
 * through AccountDetailVm, and results come back through its LiveData into handleResult. Paging
 * uses a cursor: each non-empty page stores its last item's lastSortValue, and that value is sent
 * with the next request. Tapping a record's copy view puts its transactionId on the clipboard.
 */
package com.alvalia.kt.ktandroid.aui.wallet.revision

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.wallet.revision.adapter.AccountBillingAdapter
import com.alvalia.kt.ktandroid.base.activity.RefreshAndMoreActivity
import com.alvalia.kt.ktandroid.helper.ChannelUtils
import com.alvalia.kt.ktandroid.model.wallet.AccountBillingType
import com.alvalia.kt.ktandroid.model.wallet.AccountDetailBean
import com.alvalia.kt.util.util.ToastUtils

class AccountDetailActivity : RefreshAndMoreActivity<AccountDetailBean, AccountBillingAdapter>() {
    companion object {
        // 账户类型：余额
        const val TYPE_BALANCE = 1
        // 账户类型：点币
        const val TYPE_DOT = 2

        /**
         * When this extra is missing, onCreate falls back to TYPE_BALANCE.
         */
        const val KEY_SOURCE = "sourceType"

        @JvmStatic
        fun launch(activity: Context, sourceType: Int) {
            val intent = Intent(activity, AccountDetailActivity::class.java)
            intent.putExtra(KEY_SOURCE, sourceType)
            activity.startActivity(intent)
        }
    }

    private var sourceType = TYPE_BALANCE

    /**
     * The paging cursor. It is empty for the first page and after refreshData, and it only moves
     * forward when a page comes back with items.
     */
    private var lastSortValue = ""

    private lateinit var accountDetailVm: AccountDetailVm

    private lateinit var accountBillingType: AccountBillingType

    override fun onCreate(savedInstanceState: Bundle?) {
        // 额外参数
        sourceType = intent.getIntExtra(KEY_SOURCE, TYPE_BALANCE)
        super.onCreate(savedInstanceState)
        // The first query shows the loading state. At this point lastSortValue is still empty, so
        // the first page is requested.
        reloadData()
    }

    override fun getTitleText(): CharSequence {
        if (sourceType == TYPE_BALANCE) {
            return "余额明细"
        }
        return "点币明细"
    }

    override fun getContentView(): Int {
        return R.layout.activity_account_detail
    }

    override fun reloadData() {
        super.reloadData()
        queryData(true)
    }

    override fun initAdapter(): AccountBillingAdapter {
        return AccountBillingAdapter(accountBillingType, R.layout.item_account_billing)
    }

    override fun initRefreshView(): SwipeRefreshLayout {
        return this.findViewById(R.id.refresh_layout)
    }

    override fun initRecyclerView(): RecyclerView {
        return this.findViewById(R.id.recycler_view)
    }

    override fun refreshOrMore() {
        // A refresh clears the cursor and asks for the first page again. Loading more keeps the
        // cursor and asks for the following page. Neither path shows the loading state.
        if (isRefreshLoad()) {
            refreshData()
        } else {
            queryData(false)
        }
    }

    override fun initData() {
        // Both lateinit fields are set before super.initData. Reading either one first would throw
        // UninitializedPropertyAccessException.
        accountBillingType = AccountBillingType.fromValue(sourceType)
        accountDetailVm = ViewModelProvider(this, AccountDetailFactory(this))[AccountDetailVm::class.java]
        super.initData()
    }

    override fun initView() {
        super.initView()
        initEmptyView()
    }

    private fun initEmptyView() {
        var view = layoutInflater.inflate(R.layout.layout_book_shelf_classify_empty, null, false)
        mAdapter.setEmptyView(view)
    }

    override fun setListener() {
        super.setListener()
        // Without this registration, the listener below would never fire for copy_text.
        mAdapter.addChildClickViewIds(R.id.copy_text)
        mAdapter.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            if (view.id == R.id.copy_text) {
                //获取剪贴板管理器：
                val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // position indexes listData directly, so it is the record whose copy view was
                // tapped.
                val mClipData = ClipData.newPlainText("复制订单号", listData[position].transactionId)
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData)
                ToastUtils.show("已复制到剪贴板")
            }
        })
    }

    override fun initObserver() {
        super.initObserver()
        accountDetailVm.loadingLiveData.observe(this, Observer {
            it?.run {
                // A true value calls vHelper.retry and false hides the loading state. A null value
                // does nothing.
                if (this) {
                    vHelper.retry()
                } else {
                    vHelper.hideLoading()
                }
            }
        })
        accountDetailVm.accountDetailLiveData.observe(this, Observer {
            it?.run {
                // Only the list half of the Pair is used. The String is ignored.
                handleDetailResult(this)
            }
        })
    }


    fun refreshData() {
        lastSortValue = ""
        queryData(false)
    }

    private fun queryData(isLoading: Boolean) {
        // 余额明细按渠道区分，点币明细固定为 hw
        val channel = if(sourceType == TYPE_BALANCE){
            if (ChannelUtils.isHuawei()) "hw" else "0"
        } else{
            "hw"
        }
        // 余额明细传 2，点币明细传 1
        val type = if(sourceType == TYPE_BALANCE){
            2
        }else{
            1
        }
        // pageSize comes from the base class, and the request is sent with the current cursor.
        accountDetailVm.queryBalanceDetail(
            channel,
            type,
            lastSortValue,
            pageSize,
            isLoading
        )
    }

    private fun handleDetailResult(result: Pair<String, List<AccountDetailBean>?>) {
        // On a null or empty page the cursor stays where it was, and handleResult still receives
        // that null or empty list.
        if(!result.second.isNullOrEmpty()){
            lastSortValue = result.second!!.last().lastSortValue
        }

        handleResult(result.second)
    }

    override fun isMoreByTotal(): Boolean {
        // Returns false, so the base class does not judge from a total count whether more pages
        // remain.
        return false
    }
}
