/*
 * Provides a non-cancelable dialog fragment with two buttons. The "having a look" button only
 * dismisses the dialog, while confirm calls the registered listener and then dismisses. The
 * nickname arrives through the arguments bundle, whereas the listener is held in a plain field set
 * through setConfirmListener. onStart widens the window to 80% of the screen width. show adds the
 * fragment to the activity unless that activity is destroyed or this instance is already added.
 */
package com.alvalia.kt.ktandroid.aui.logout

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.alvalia.kt.corelibrary.widget.GifView
import com.alvalia.kt.corelibrary.widget.dialog.BaseFragmentDialog
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.helper.ActivityUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import io.reactivex.disposables.Disposable

/**
 * 输入图形校验码对话框
 */
class EnterGraphValidateCodeDialog : BaseFragmentDialog() {

    private lateinit var mTvHavingLook: TextView
    private lateinit var mTvConfirm: TextView
    private lateinit var mIvLoading: GifView
    private var mDisposable: Disposable? = null

    /**
     * This stays null until setConfirmListener is called; confirm then only dismisses the dialog.
     */
    private var mConfirmListener: EnterGraphValidateCodeDialogConfirmListener? = null
    private var mNickname: String = ""
    private var mRandomNum: String = ""

    companion object {
        private const val NICKNAME = "NICKNAME"
        /**
         * The nickname goes into the arguments bundle so the fragment framework keeps it across
         * recreation. init reads it back, falling back to "".
         */
        fun newInstance(nickname: String): EnterGraphValidateCodeDialog {
            val enterGraphValidateCodeDialog = EnterGraphValidateCodeDialog()
            val bundle = Bundle()
            bundle.putString(NICKNAME, nickname)
            enterGraphValidateCodeDialog.arguments = bundle
            return enterGraphValidateCodeDialog
        }
    }

    override fun cancelable(): Boolean {
        return false
    }

    override fun getLayoutID(): Int {
        return R.layout.dialog_enter_graph_validate_code
    }

    override fun init(savedInstanceState: Bundle?, content: View?) {
        mNickname = arguments?.getString(NICKNAME) ?: ""
        initViews()
        bindListeners()
    }

    private fun bindListeners() {
        mTvHavingLook.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        mTvConfirm.setOnClickListener {
            // The listener runs before dismiss, so the callback fires while the dialog is still
            // attached.
            mConfirmListener?.confirm()
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun initViews() {
        mTvHavingLook = findViewById(R.id.tv_having_a_look)
        mTvConfirm = findViewById(R.id.tv_confirm)
        mIvLoading = findViewById(R.id.iv_loading)
    }

    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        // The !! calls throw if the fragment is detached or has no dialog at this point.
        activity!!.windowManager.defaultDisplay.getMetrics(dm)
        val dialogWindow = dialog!!.window
        val p = dialogWindow!!.attributes
        // For a screen 1080 pixels wide, the dialog is 864 pixels wide; the height wraps the
        // content.
        p.width = (dm.widthPixels * 0.8).toInt()
        p.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = p
    }

    fun show(activity: FragmentActivity) {
        // A destroyed activity makes show return silently without adding anything.
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return
        }
        val fragmentManager = activity.supportFragmentManager
        val ft = fragmentManager.beginTransaction()
        // The isAdded guard stops the same instance from being added twice.
        // commitAllowingStateLoss commits even after state is saved, but that addition may not
        // survive state restoration.
        if (!isAdded) {
            ft.add(this, "EnterGraphValidateCodeDialog")
            ft.commitAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // dispose runs only if a disposable was stored; with null, nothing happens.
        mDisposable?.dispose()
    }

    fun setConfirmListener(confirmListener: EnterGraphValidateCodeDialogConfirmListener) {
        mConfirmListener = confirmListener
    }

    /**
     * The caller implements this interface to act when confirm is tapped.
     */
    interface EnterGraphValidateCodeDialogConfirmListener{
        fun confirm()
    }
}
