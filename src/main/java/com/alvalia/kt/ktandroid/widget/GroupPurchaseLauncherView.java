/*
 * A RelativeLayout that inflates a fixed layout holding an avatar image and a name label, and lets
 * callers set the avatar and choose whether the label shows. Both constructors store the context
 * and call initViews, which finds the two child views that setDataAndshowViews later writes to.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;

public class GroupPurchaseLauncherView extends RelativeLayout {

    private Context context;

    ImageView icon;
    TextView memberNameTv;

    public GroupPurchaseLauncherView(Context context) {
        super(context);
        this.context = context;
        initViews();



    }

    public GroupPurchaseLauncherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();

    }

    private void initViews() {
        LayoutInflater mInflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_group_purchase_launcher, this);

        icon = (ImageView) findViewById(R.id.iv_img);
        memberNameTv = (TextView) findViewById(R.id.member_name_tv);

    }

    /**
     * A leader gets the label made visible with a fixed text; anyone else gets it GONE, so it
     * takes no space. The image loads through the application context with a default head picture
     * as its placeholder.
     */
    public void setDataAndshowViews(String image, boolean isleader) {
        if (isleader) {
            memberNameTv.setVisibility(VISIBLE);
            memberNameTv.setText("团长");
        }else {
            memberNameTv.setVisibility(GONE);
        }


        ImageLoaderUtils.loadWithPlaceholder(BaseApplication.mAppContext, image, icon, R.drawable.default_head_pic_52_52);

    }

}
