/*
 * Shows a non-cancelable dialog that lists reward entries side by side and offers a link to more
 * detail. The caller builds it with newInstance, which puts the reward list into the fragment
 * arguments. It then calls show to add the dialog to the activity. When the dialog starts, init
 * reads the list back, hands it to PunchAwardDialogAdapter and wires the detail link. onStart then
 * sizes the window to the screen width minus 60dp, centred.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch.dialog

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalia.kt.corelibrary.widget.dialog.BaseFragmentDialog
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.helper.ActivityUtils
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchDetailHeadBean
import com.alvalia.kt.ktandroid.widget.TextMedium
import com.alvalia.kt.util.util.DensityUtil2
import com.alvalia.kt.util.util.ScreenUtil

class PunchAwardDialog : BaseFragmentDialog() {
    companion object PunchAwardDialogFactory {

        private const val AWARD = "award"
        /**
         * The list may be null. It is stored under AWARD so that init reads it from the arguments
         * rather than from a constructor.
         */
        fun newInstance(list: ArrayList<MemberPunchDetailHeadBean.RewardInfoBean>?) =
                PunchAwardDialog().apply {
                    arguments = Bundle().apply {
                        putParcelableArrayList(AWARD, list)
                    }
                }
    }

    private lateinit var mTvTile: TextMedium
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: PunchAwardDialogAdapter
    private lateinit var mTextCheckDetail: TextMedium
    private var list: ArrayList<MemberPunchDetailHeadBean.RewardInfoBean>? = null
    /**
     * This is set by the caller. While it is null, tapping the detail link only dismisses the
     * dialog.
     */
    var checkDetailListener: OnCheckDetailListener? = null
    override fun getLayoutID(): Int = R.layout.dialog_member_punch_award
    override fun cancelable(): Boolean = false

    override fun init(savedInstanceState: Bundle?, content: View?) {
        // If there are no arguments, list stays null and the adapter receives null data.
        arguments?.let {
            list = it.getParcelableArrayList(AWARD)
        }
        initViews()
        initListener()
    }

    private fun initViews() {
        mTvTile = findViewById(R.id.tv_title)
        mRecyclerView = findViewById(R.id.rv_award)
        // Horizontal orientation places the entries in one row. The adapter sizes each item so
        // that up to three fit in the dialog width.
        mRecyclerView.layoutManager = LinearLayoutManager(activity).apply { orientation = LinearLayoutManager.HORIZONTAL }
        mAdapter = PunchAwardDialogAdapter()
        mRecyclerView.adapter = mAdapter
        mAdapter.setNewData(list)
        mTextCheckDetail = findViewById(R.id.tv_check_details)

        mTvTile.setFakeBoldTextStr("打卡奖励")
        mTextCheckDetail.setFakeBoldTextStr("查看详细介绍")
    }

    private fun initListener() {
        mTextCheckDetail.setOnClickListener {
            // The dialog is dismissed before the listener runs, so whatever the listener opens is
            // not covered by this dialog.
            dismiss()
            checkDetailListener?.checkDetail()
        }
    }

    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(dm)
        val dialogWindow = dialog?.window
        val lp = dialogWindow?.attributes
        // Screen width minus 60dp is the same dialog width that the adapter's single-item formula
        // subtracts from.
        lp?.width = ScreenUtil.getScreenWidth() - DensityUtil2.dp2px(60f)
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp?.gravity = Gravity.CENTER
        dialog?.window?.attributes = lp
    }

    fun show(activity: FragmentActivity) {
        // A destroyed activity makes show return without doing anything.
        if (ActivityUtils.isActivityDestroyed(activity)) return
        val transaction = activity.supportFragmentManager.beginTransaction()
        // The isAdded check keeps a second show call from adding the same instance twice.
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved.
        if (!isAdded) {
            transaction.add(this@PunchAwardDialog, "PunchAwardDialog")
            transaction.commitAllowingStateLoss()
        }
    }

    interface OnCheckDetailListener {
        fun checkDetail()
    }

}
