/*
 * Adds a share icon, and a text label shown only to distributors, as a child layout of this view.
 * The icon comes from an XML attribute. Whether the label shows is checked once, from the session,
 * when the view is built from XML.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.UserSession;

public class ShareDistributorView extends LinearLayout {

    private ImageView iv_share;
    private TextView tv_share;


    public ShareDistributorView(Context context) {
        super(context);
    }

    public ShareDistributorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the ShareDistributor styleable holds the icon. getDrawable returns null when
        // the attribute is unset, which leaves the image empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShareDistributor);
        Drawable icon = a.getDrawable(0);
        a.getResourceId(0, R.drawable.ic_lbd_title_share);
        // The TypedArray must be read before it is recycled, which is why the icon is taken first.
        a.recycle();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.layout_share_distributor, this);
            iv_share = findViewById(R.id.iv_share_distributor);
            tv_share = findViewById(R.id.tv_share);
            iv_share.setImageDrawable(icon);
            // This is checked only at construction, so logging in or out later does not update the
            // label.
            if (UserSession.isLoggedIn() && UserSession.isDistributor()) {
                tv_share.setVisibility(VISIBLE);
            } else {
                tv_share.setVisibility(GONE);
            }

        }


    }

    /**
     * Returns null when the view was built with the one-argument constructor, because that path
     * never inflates the layout.
     */
    public ImageView getIv_share() {
        return iv_share;
    }


    /**
     * The null check covers views built in code, where no layout was inflated and iv_share stays
     * null.
     */
    public void setImageResource(int resId) {
        if (iv_share != null) {
            iv_share.setImageResource(resId);
        }
    }
}
