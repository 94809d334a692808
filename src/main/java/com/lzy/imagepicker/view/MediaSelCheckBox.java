/*
 * A composite view that inflates a layout holding a text label, a checkbox and a clickable
 * container, and shows the label only while the checkbox is checked. A tap on the container does
 * not toggle the checkbox; it reports this view's id to the registered listener, and the owner
 * then sets the state through setChecked. Both click paths also pass the clicked view to the
 * analytics tracking helper.
 */
package com.lzy.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lzy.imagepicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MediaSelCheckBox extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private TextView contentText;
    private CheckBox checkBox;
    private OnSelectListener listener;
    private RelativeLayout container;

    public MediaSelCheckBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public MediaSelCheckBox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * Both constructors call this. The inflate must come first, because the lookups below find
     * their views only after the layout is attached to this view.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_media_sel_checkbox, this);
        contentText = findViewById(R.id.tv_content);
        // This stops the label from consuming click events itself.
        contentText.setClickable(false);
        checkBox = findViewById(R.id.ck_box);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This keeps the label in step with the checkbox when the checkbox is toggled
                // directly.
                contentText.setVisibility(isChecked ? VISIBLE : GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        container = findViewById(R.id.rl_container);
        container.setOnClickListener(this);

        // Every instance starts unchecked, with the label hidden.
        setChecked(false);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // With no listener set, a tap is only tracked and changes nothing.
        if (listener != null) {
            // Passing getId() lets one listener shared by several of these views tell which one
            // was tapped.
            listener.onSelect(getId());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public void setText(String text) {
        contentText.setText(text);
    }

    public void setChecked(boolean isChecked) {
        checkBox.setChecked(isChecked);
        // Set here as well because the checkbox listener fires only when the state actually
        // changes, as at start-up when it is already false.
        contentText.setVisibility(isChecked ? VISIBLE : GONE);
    }

    public void setCb(OnSelectListener selectListener) {
        // This replaces any earlier listener; passing null turns off selection callbacks.
        this.listener = selectListener;
    }

    public interface OnSelectListener {
        void onSelect(int id);
    }
}
