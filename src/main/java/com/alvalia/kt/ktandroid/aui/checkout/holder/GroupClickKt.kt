/*
 * Sets one click listener on every view this ConstraintLayout Group references, finding each by
 * id.
 */
package com.alvalia.kt.ktandroid.aui.checkout.holder

import android.view.View
import androidx.constraintlayout.widget.Group

fun Group.setAllOnClickListener(listener: View.OnClickListener?) {
    for (id in referencedIds) {
        rootView.findViewById<View>(id).setOnClickListener(listener)
    }
}
