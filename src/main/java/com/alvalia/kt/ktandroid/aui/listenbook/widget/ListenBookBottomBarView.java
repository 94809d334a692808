/*
 * Bottom action bar for the listen-book detail screen, rebuilt from a BottomToolbars record.
 * showToolbars stores the record, re-inflates the bar and shows the trial button according to
 * trialButton. It then uses the numeric type to choose whether buy shows, the button texts and
 * backgrounds, and whether a struck-through original price appears. onClick later maps the tapped
 * control and the same stored type to one Listener method, passing the visible texts. The views
 * and click listeners are set up only in showToolbars, after toolbars is stored, so a click always
 * finds both in place.
 */
package com.alvalia.kt.ktandroid.aui.listenbook.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.newaudiobook.AudioBookBarBase;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.audiobook.console.AudiobookDetailResult;
import com.alvalia.kt.util.util.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ListenBookBottomBarView extends AudioBookBarBase implements View.OnClickListener {
    private static String TAG = "ListenBookBottomBar";


    private LinearLayout tryLayout;
    private LinearLayout buyLayout;
    private TextView buyText;
    private LinearLayout playLayout;
    private TextView playText;
    private TextView originalPriceText;

    private AudiobookDetailResult.BottomToolbars toolbars;

    public ListenBookBottomBarView(@NonNull Context context) {
        super(context);
    }

    public ListenBookBottomBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenBookBottomBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showToolbars(AudiobookDetailResult.BottomToolbars bottomToolbars, boolean showDiscount) {
        // A null record leaves the current bar and the stored toolbars unchanged.
        if (bottomToolbars == null) {
            return;
        }
        toolbars = bottomToolbars;
        // Old children are removed before inflating, so repeated calls replace the bar instead of
        // stacking layouts; the view fields below are then re-bound to the new children.
        if (getChildCount() != 0) {
            removeAllViews();
        }
        inflate(getContext(), R.layout.listen_book_bottom_bar, this);

        tryLayout = findViewById(R.id.ll_try);
        tryLayout.setOnClickListener(this);
        buyLayout = findViewById(R.id.ll_buy);
        buyLayout.setOnClickListener(this);
        buyText = findViewById(R.id.tv_buy);
        playLayout = findViewById(R.id.ll_play);
        playLayout.setOnClickListener(this);
        playText = findViewById(R.id.tv_play);

        // Hidden by default; only types 6 and 8 can show it.
        originalPriceText = findViewById(R.id.tv_orice_price);
        originalPriceText.setVisibility(GONE);

        tryLayout.setVisibility(bottomToolbars.trialButton ? VISIBLE : GONE);

        // Types 2 and 8 use one play background and types 3 and 4 another; the rest keep the
        // inflated background. Buy shows for type 7, for type 2 when payText is non-empty and for
        // type 8 without showDiscount; types 1, 3 to 6 and 9 hide it, and other types leave it as
        // inflated.
        switch (bottomToolbars.type) {
            case 1:
                buyLayout.setVisibility(GONE);
                playText.setText(bottomToolbars.text);
                break;
            case 2:
                if (!StringUtils.isEmptyString(bottomToolbars.payText)) {
                    buyLayout.setVisibility(VISIBLE);
                    buyText.setText(bottomToolbars.payText);
                } else {
                    buyLayout.setVisibility(GONE);
                }
                playText.setText(bottomToolbars.text);
                playLayout.setBackgroundResource(R.drawable.shape_lbd_bottom_bar_play_btn_bg_ah);
                break;
            case 3:
                buyLayout.setVisibility(GONE);
                playText.setText(bottomToolbars.text);
                playLayout.setBackgroundResource(R.drawable.shape_lbd_bottom_bar_play_btn_bg_blue);
                break;
            case 4:
                buyLayout.setVisibility(GONE);
                playText.setText(bottomToolbars.text);
                playLayout.setBackgroundResource(R.drawable.shape_lbd_bottom_bar_play_btn_bg_blue);
                break;
            case 5:
                buyLayout.setVisibility(GONE);
                playText.setText(bottomToolbars.text);
                break;
            case 6:
                buyLayout.setVisibility(GONE);
                playText.setText(bottomToolbars.text);
                originalPriceText.setVisibility(VISIBLE);
                // setFlags replaces all paint flags with strike-through plus anti-alias, so the
                // price is drawn crossed out.
                originalPriceText.getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                originalPriceText.setText(bottomToolbars.payText);
                break;
            case 7:
                buyLayout.setVisibility(VISIBLE);
                buyText.setText(bottomToolbars.payText);
                playText.setText(bottomToolbars.text);
                break;
            case 8:
                // With showDiscount the price moves from the buy button to the struck-through
                // original-price text.
                if (showDiscount) {
                    buyLayout.setVisibility(GONE);
                    originalPriceText.setVisibility(VISIBLE);
                    originalPriceText.getPaint().setFlags(
                            Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    originalPriceText.setText(bottomToolbars.payText);
                } else {
                    buyLayout.setVisibility(VISIBLE);
                    buyText.setText(bottomToolbars.payText);
                }
                playText.setText(bottomToolbars.text);
                playLayout.setBackgroundResource(R.drawable.shape_lbd_bottom_bar_play_btn_bg_ah);
                break;
            case 9:
                buyLayout.setVisibility(GONE);
                playText.setText(bottomToolbars.text);
                break;
            default:
                break;
        }

        // With no trial button but a visible buy button, buy gets a 10dp left margin and no right
        // margin; with a trial button and no buy, play gets a 10dp right margin and no left
        // margin. Both keep 7dp top and bottom, and other combinations keep the layout's margins.
        if (tryLayout.getVisibility() == GONE
                && buyLayout.getVisibility() == VISIBLE) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) buyLayout.getLayoutParams();
            params.setMargins(DensityUtil.dp2px(10F), DensityUtil.dp2px(7F), 0, DensityUtil.dp2px(7F));
            buyLayout.setLayoutParams(params);
        } else if (tryLayout.getVisibility() == VISIBLE
                && buyLayout.getVisibility() == GONE) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playLayout.getLayoutParams();
            params.setMargins(0, DensityUtil.dp2px(7F), DensityUtil.dp2px(10F), DensityUtil.dp2px(7F));
            playLayout.setLayoutParams(params);
        }

        requestLayout();
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // With no listener the tap is only logged and tracked.
        if (listener == null) {
            AppLogger.logError(TAG, "callback is null");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        } else if (view.getId() == tryLayout.getId()) {
            listener.onTryClick();
        } else if (view.getId() == buyLayout.getId()) {
            // Buy taps are forwarded, with the button's text, only for types 2, 7 and 8, the ones
            // that can show buy.
            if (toolbars.type == 2 || toolbars.type == 7 || toolbars.type == 8) {
                listener.onBuyClick(buyText.getText().toString());
            }
        } else if (view.getId() == playLayout.getId()) {
             if (toolbars.type == 1 || toolbars.type == 3 || toolbars.type == 4) {
                listener.onPlayClick();
            } else if (toolbars.type == 2) {
                listener.onPlayTextClick(playText.getText().toString());
            } else if (toolbars.type == 5) {
                 listener.onPlayFreeClick();
             } else if (toolbars.type == 6) {
                 // Type 6 appends the original price after a space, so play text "A" with price
                 // "B" gives "A B"; type 8 does the same only when showDiscount made that price
                 // visible.
                 String priceText = "";
                 if (originalPriceText.getVisibility() == VISIBLE) {
                     priceText = " " + originalPriceText.getText().toString();
                 }
                listener.onPlayDiscountClick(playText.getText().toString() + priceText);
            } else if (toolbars.type == 7) {
                listener.onPlayPaidClick(playText.getText().toString());
            } else if (toolbars.type == 8) {
                 String priceText = "";
                 if (originalPriceText.getVisibility() == VISIBLE) {
                     priceText = " " + originalPriceText.getText().toString();
                 }
                listener.onPlayPriceClick(playText.getText().toString() + priceText);
            } else if (toolbars.type == 9) {
                 // Type 9 reports a buy tap, passing the play button's text.
                 listener.onBuyClick(playText.getText().toString());
             }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Callbacks for the bar; each string argument is built from the text shown on the tapped
     * control.
     */
    public interface Listener {

        void onTryClick();

        void onBuyClick(String money);

        void onPlayClick();

        void onPlayTextClick(String text);

        void onPlayFreeClick();

        void onPlayPriceClick(String text);

        void onPlayPaidClick(String text);

        void onPlayDiscountClick(String text);
    }
}
