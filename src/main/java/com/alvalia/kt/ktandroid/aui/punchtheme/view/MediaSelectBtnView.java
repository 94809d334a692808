/*
 * A compound button built from an icon and a text label inside a container layout. Taps on the
 * container are passed to ClickCallback with this view's own id, so one callback can tell several
 * such buttons apart. setIconAndColor sets the icon and label color, while setClickEnable switches
 * between a normal look and a dimmed, non-clickable one; each overwrites the text color the other
 * set.
 */
package com.alvalia.kt.ktandroid.aui.punchtheme.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MediaSelectBtnView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private ImageView icon;
    private TextView contentText;
    private RelativeLayout container;
    private ClickCallback callback;
    private boolean enabled = true;

    public MediaSelectBtnView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MediaSelectBtnView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MediaSelectBtnView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MediaSelectBtnView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_theme_media_sel_btn, this);
        icon = (ImageView) findViewById(R.id.iv_bnt);
        contentText = (TextView) findViewById(R.id.tv_content);
        container = (RelativeLayout) findViewById(R.id.rl_container);
        // The listener sits on the inner container, so the tappable area is that container and not
        // any padding of this view.
        container.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (callback != null) {
            // Reports this view's id rather than v.getId(), so callers match against the ids given
            // in the layout; a button without an id reports View.NO_ID.
            callback.onItemClick(getId());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Color.parseColor accepts strings such as "#RRGGBB"; an unparseable one throws, which is
     * caught and logged after the icon has already been set.
     */
    public void setIconAndColor(int iconSrc, String color) {
        try {
            icon.setImageResource(iconSrc);
            contentText.setTextColor(Color.parseColor(color));
        } catch (Exception e){
            AppLogger.logError("MediaSelectButton", "exp is:" + e.getMessage());
        }
    }

    public void setText(String text) {
        contentText.setText(text);
    }

    public interface ClickCallback {
        void onItemClick(int viewId);
    }

    public void setCb(ClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Disabled gives 0.4 alpha, grey "#aaaaaa" text and a non-clickable container, so onClick is
     * not reached; enabling restores full alpha and "#333333" text, replacing any color from
     * setIconAndColor.
     */
    public void setClickEnable(boolean enabled) {
        if (enabled) {
            icon.setAlpha(1.0f);
            contentText.setTextColor(Color.parseColor("#333333"));
            container.setClickable(true);
        } else {
            icon.setAlpha(0.4f);
            contentText.setTextColor(Color.parseColor("#aaaaaa"));
            container.setClickable(false);
        }
        this.enabled = enabled;
    }
}
