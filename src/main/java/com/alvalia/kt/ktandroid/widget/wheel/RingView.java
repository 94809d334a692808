package com.alvalia.kt.ktandroid.widget.wheel;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.alvalia.kt.ktandroid.task.radiostation.RadioChannelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The dial of the radio station wheel: up to twelve channel names, one every 30 degrees, around
 * the centre. The wheel turns the dial; the names turn back so that they stay upright, and the
 * name at the top after a turn is shown as selected.
 */
public class RingView extends FrameLayout {

    private static final int SLOTS = 12;
    private static final float SLOT_ANGLE = 360f / SLOTS;

    private final List<RingItemView> items = new ArrayList<>();
    private boolean nightMode;
    private int selected = -1;

    public RingView(Context context) {
        super(context);
    }

    /**
     * One name per channel, clockwise from the top.
     */
    public void setRefreshView(List<RadioChannelItem> radios) {
        removeAllViews();
        items.clear();
        if (radios == null) {
            return;
        }
        for (int i = 0; i < radios.size() && i < SLOTS; i++) {
            RingItemView item = new RingItemView(getContext());
            item.setPosition(i);
            item.setText(radios.get(i).channelName);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            item.setGravity(Gravity.CENTER);
            addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            items.add(item);
        }
        updateColors();
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.78f;
        for (RingItemView item : items) {
            double angle = Math.toRadians(item.getPosition() * SLOT_ANGLE - 90);
            float x = cx + (float) (radius * Math.cos(angle)) - item.getMeasuredWidth() / 2f;
            float y = cy + (float) (radius * Math.sin(angle)) - item.getMeasuredHeight() / 2f;
            item.layout(Math.round(x), Math.round(y), Math.round(x) + item.getMeasuredWidth(), Math.round(y) + item.getMeasuredHeight());
        }
    }

    /**
     * Keeps the names upright while the dial is turned by angle degrees.
     */
    public void changeAngle(float angle) {
        for (RingItemView item : items) {
            item.setRotation(-angle);
        }
    }

    /**
     * Marks the name that a turn of angle degrees brings to the top.
     */
    public void selectItem(float angle) {
        int index = Math.round(SLOTS - angle / SLOT_ANGLE) % SLOTS;
        if (index < 0) {
            index += SLOTS;
        }
        selected = index;
        updateColors();
    }

    public void setNightModle(boolean night) {
        nightMode = night;
        updateColors();
    }

    private void updateColors() {
        int normal = nightMode ? Color.parseColor("#99FFFFFF") : Color.parseColor("#999999");
        int highlight = nightMode ? Color.WHITE : Color.parseColor("#333333");
        for (RingItemView item : items) {
            item.setTextColor(item.getPosition() == selected ? highlight : normal);
        }
    }
}
