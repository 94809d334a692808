/*
 * Binds VipGiveFriendListActivity's header and pager fields to their views by id, and unbind nulls
 * them again.
 */
package com.alvalia.kt.ktandroid.aui.vip;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.widget.vip.VipGiveFrirendListHead;

public class VipGiveFriendListActivity_ViewBinding implements Unbinder {
    private VipGiveFriendListActivity target;

    @UiThread
    public VipGiveFriendListActivity_ViewBinding(VipGiveFriendListActivity target, View source) {
        this.target = target;

        // Both lookups throw when the id is missing or the view has a different type.
        target.vgfHead = Utils.findRequiredViewAsType(source, R.id.vgf_head, "field 'vgfHead'", VipGiveFrirendListHead.class);
        target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipGiveFriendListActivity target = this.target;
        // Calling unbind a second time throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.vgfHead = null;
        target.vpContent = null;
    }
}
