/*
 * Shows a non-cancelable tip dialog whose message and button label come from fragment arguments.
 * newInstance packs both strings into a Bundle, show adds the fragment to the activity's fragment
 * manager, and init reads the strings back and wires the button. The button calls the optional
 * listener and then dismisses, and onStart widens the window to the screen width less a fixed
 * margin.
 */
package com.alvalia.kt.ktandroid.aui.checkout

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alvalia.kt.corelibrary.widget.dialog.BaseFragmentDialog
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.helper.ActivityUtils
import com.alvalia.kt.util.util.DensityUtil2
import com.alvalia.kt.util.util.ScreenUtil

class LimitActivitiesDialog : BaseFragmentDialog() {
    var listener: OnConfirmListener? = null
    private lateinit var mTvConfirm: TextView
    private lateinit var mTvContent: TextView

    interface OnConfirmListener {
        fun onConfirm()
    }

    override fun init(bundle: Bundle?, view: View?) {
        // These keys must match the ones written in newInstance. A dialog built without
        // newInstance shows null text.
        val tips = arguments?.getString("TIPS")
        val buttonName = arguments?.getString("BUTTON_NAME")
        mTvConfirm = findViewById(R.id.tv_confirm) as TextView
        mTvContent = findViewById(R.id.tv_content) as TextView

        mTvContent.text = tips
        mTvConfirm.text = buttonName
        // The listener runs before dismiss, and a null listener just closes the dialog.
        mTvConfirm.setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }
    }

    fun show(activity: FragmentActivity) {
        // Nothing is shown for a destroyed activity.
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return
        }
        val mgr = activity.supportFragmentManager
        val trans = mgr.beginTransaction()
        // The isAdded check stops repeated show calls from adding the same instance twice. The
        // state-loss commit lets it run even after the activity has saved its state.
        if (!(this@LimitActivitiesDialog).isAdded) {
            trans.add(this@LimitActivitiesDialog, "LimitActivitiesDialog")
            trans.commitAllowingStateLoss()
        }
    }

    override fun cancelable(): Boolean {
        return false
    }

    override fun getLayoutID(): Int {
        return R.layout.dialog_limit_activities
    }

    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        val windowsManager = activity!!.windowManager
        windowsManager.defaultDisplay.getMetrics(dm)
        val params = dialog?.window?.attributes
        // The width is screen width minus dp2px(68). If that returns 204 on a 1080px screen, the
        // dialog is 876px wide, centred, and as tall as its content.
        params?.width = ScreenUtil.getScreenWidth() - DensityUtil2.dp2px(68f)
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.CENTER
        dialog?.window?.attributes = params
    }

    companion object {
        /**
         * The button label defaults to this literal when the caller gives only the tip text.
         */
        fun newInstance(tips: String, buttonName: String = "好的"): LimitActivitiesDialog {
            val dialog = LimitActivitiesDialog()
            val bundle = Bundle()
            bundle.putString("TIPS", tips)
            bundle.putString("BUTTON_NAME", buttonName)
            dialog.arguments = bundle
            return dialog
        }
    }
}
