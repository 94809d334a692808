/*
 * Speed picker panel that lists five fixed playback speeds as SpeedItems, each pairing a label
 * with its rate. A tap, or a call to applySpeed by speed value, highlights the match, dims the
 * rest, reports the speed and a button caption to the listener set by setCurrentSpeed, and hides
 * the panel. formatSpeed gives the same captions for a numeric speed.
 */
package com.evviro.player.toolbarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.evviro.com.video.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class ViewSetSpeed extends FrameLayout implements View.OnClickListener {

  private OnSpeedSelectedListener callback;

  private ArrayList<SpeedItem> speedItems = new ArrayList<>();

  public interface OnSpeedSelectedListener {

    void onSpeedSelected(float speed, String description);
  }

  public ViewSetSpeed(Context context) {
    super(context);
    initView(context);
  }

  public ViewSetSpeed(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public ViewSetSpeed(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.layout_set_speed, this);

    speedItems.add(new SpeedItem(findViewById(R.id.tv_075), 0.75f));
    speedItems.add(new SpeedItem(findViewById(R.id.tv_1), 1f));
    speedItems.add(new SpeedItem(findViewById(R.id.tv_125), 1.25f));
    speedItems.add(new SpeedItem(findViewById(R.id.tv_15), 1.5f));
    speedItems.add(new SpeedItem(findViewById(R.id.tv_2), 2f));
    for (int i = 0; i < speedItems.size(); i++) {
      speedItems.get(i).speedText.setOnClickListener(this);
    }

    // 该控件不允许被穿透
    findViewById(R.id.fl_set_playmode).setClickable(true);
  }

  /**
   * Must run before a tap if the caller wants onSpeedSelected, since it is the only place the
   * listener is stored.
   */
  public void setCurrentSpeed(float speed, OnSpeedSelectedListener listener) {
    callback = listener;
    for (int i = 0; i < speedItems.size(); i++) {
      SpeedItem item = speedItems.get(i);
      // Speeds are compared with a 0.001 tolerance rather than ==, so a rate that went through
      // arithmetic still matches.
      if (Math.abs(item.speed - speed) < 0.001f) {
        item.speedText.setTextColor(Color.parseColor("#3395F7"));
        break;
      }
    }
  }

  @SensorsDataInstrumented
  @Override
  public void onClick(View v) {
    // Taps select by view id; the speed argument is unused when bySpeed is false.
    applySpeed(0, v.getId(), false, true);

    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * bySpeed true matches items by value, otherwise by view id; every item that does not match gets
   * the unselected color.
   */
  public void applySpeed(float speed, int id, boolean bySpeed, boolean showToast) {
    for (int i = 0; speedItems != null && i < speedItems.size(); i++) {
      SpeedItem item = speedItems.get(i);

      boolean select = false;
      if (bySpeed) {
        select = Math.abs(item.speed - speed) < 0.001;
      } else {
        select = (item.speedText.getId() == id);
      }

      if (select) {
        if (callback != null) {
          // 1x gives the generic speed caption; other speeds give the label text, for example the
          // 1.25 label.
          String description = Math.abs(item.speed - 1d) < 0.001f ? "倍速"
              : item.speedText.getText().toString();
          callback.onSpeedSelected(item.speed, description);
        }

        item.speedText.setTextColor(Color.parseColor("#3395F7"));

        if (showToast) {
          String message = "已设为" + item.speed + "倍速播放";
          Toast.makeText(getContext().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }

        // The whole panel is hidden once a match is applied; with no match, only the colors change
        // and the panel stays visible.
        this.setVisibility(GONE);
      } else {
        item.speedText.setTextColor(Color.parseColor("#CECECE"));
      }
    }
  }

  /**
   * Any value without a case, including 1.0 and speeds outside the list, returns the generic
   * caption; for example 1.5f returns "1.5X".
   */
  public static String formatSpeed(float speed) {
    if (Math.abs(speed - 0.75d) < 0.001) {
      return "0.75X";
    } else if (Math.abs(speed - 1.25d) < 0.001) {
      return "1.25X";
    } else if (Math.abs(speed - 1.5d) < 0.001) {
      return "1.5X";
    } else if (Math.abs(speed - 2f) < 0.001) {
      return "2X";
    }
    return "倍速";
  }

  public static class SpeedItem {

    TextView speedText;
    float speed;

    public SpeedItem(View speedText, float speed) {
      this.speedText = (TextView) speedText;
      this.speed = speed;
    }
  }
}
