/*
 * Shows a one-time, full-screen coach-mark popup over an Activity that dims everything except one
 * target view's rectangle and puts an intro card above it. `register` checks a stored one-shot
 * flag, then waits for the target to be laid out, measures its window rectangle and builds the
 * popup. The constructor draws the dimmed background with a transparent hole over that rectangle,
 * shows the window, and positions the card, line, icon and dashed marker from the rectangle and
 * the screen width. Tapping the dim area only dismisses; tapping the confirm button or the hole
 * dismisses and calls the listener.
 */
package com.alvalia.kt.ktandroid.widget.introview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.ScreenUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class KnowledgeTabIntroView extends PopupWindow {
    /**
     * Preference key for the one-shot flag; `isIntroNeedShow` reads it and sets it to false.
     */
    public static final String IS_INTRO_NEED_SHOW = "konwledgeTabIntroView";
    private Context mContext;
    private Rect targetRect;
    private IntroViewClickListener introViewClickListener;

    public interface IntroViewClickListener {
        void onNextClick();
    }

    /**
     * Does nothing once the flag has been consumed, so at most one popup is built per stored flag.
     * The popup shows itself from its constructor, so no reference is kept here.
     */
    public static void register(Context context, View targetView, IntroViewClickListener listener) {
        if (!isIntroNeedShow()) {
            return;
        }
        // Posting to the view's queue defers measuring until after layout, so
        // `getWidth`/`getHeight` and the window location are no longer zero.
        targetView.post(() -> {
            int[] location = new int[2];
            // Window coordinates are used because the popup fills the decor view's window from
            // (0,0), so the rectangle maps straight onto popup coordinates.
            targetView.getLocationInWindow(location);
            Rect rect = new Rect();
            rect.left = location[0];
            rect.top = location[1];
            rect.right = location[0] + targetView.getWidth();
            rect.bottom = location[1] + targetView.getHeight();
            // The listener is set after construction has already shown the popup; that is early
            // enough because it is only read inside click handlers.
            new KnowledgeTabIntroView(context, rect)
                    .setIntroViewClickListener(listener);
        });
    }

    /**
     * Reads the flag with true as the fallback and writes false on the first true read. The first
     * call returns true and every later call returns false, so calling it counts as showing the
     * intro.
     */
    private static boolean isIntroNeedShow() {
        boolean isNeedShow = PrefUtils.getBoolean(IS_INTRO_NEED_SHOW, true);
        if (isNeedShow) {
            PrefUtils.putValue(IS_INTRO_NEED_SHOW, false);
            return true;
        }
        return false;
    }


    /**
     * `mContext` must be an Activity; `initView` casts it to one to reach its window.
     */
    public KnowledgeTabIntroView(Context mContext, Rect targetRect) {
        super(mContext);
        this.mContext = mContext;
        this.targetRect = targetRect;
        initView();
    }

    private void initView() {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.popupwindow_intro_empty, null);
        setContentView(rootView);
        ButterKnife.bind(this, rootView);

        // A tap outside the card and the hole closes the intro without notifying the listener.
        rootView.setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The background is the full-screen bitmap with the target cut out, so the dim layer and
        // the hole come from the window background, not from child views.
        setBackgroundDrawable(new BitmapDrawable(getGuideStepSceneArea()));
        // Disabling clipping lets the window extend past the normal screen limits, so the dim
        // layer can also cover system-bar areas.
        setClippingEnabled(false);

        // Skipped while the Activity is finishing, so no window is attached to an Activity that is
        // going away. Views added below still attach to `rootView` either way.
        if (!((Activity) mContext).isFinishing()) {
            showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }

        // Inflated with a null parent, so it has no layout params until `addView` gives it default
        // RelativeLayout params. That is why the cast further down comes after `addView`.
        LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.layout_intro_knowledge, null);
        rootView.addView(contentView);

        View confirm = contentView.findViewById(R.id.iv_layout_intro_knowledge_button);
        confirm.setOnClickListener(view -> {
            dismiss();
            if (introViewClickListener != null) {
                introViewClickListener.onNextClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        contentLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        contentLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Places the card 225dp above the target's top edge. Example: top 1800 and dp2px(225) =
        // 675 give a margin of 1125. A target nearer the top than 225dp gives a negative margin.
        int topMargin = targetRect.top - DensityUtil.dp2px(225);
        contentLayoutParams.topMargin = topMargin;
        contentView.setLayoutParams(contentLayoutParams);


        ImageView iv_line = (ImageView) contentView.findViewById(R.id.iv_layout_intro_knowledge_iv_line);
        RelativeLayout.LayoutParams lineLayoutParams = (RelativeLayout.LayoutParams) iv_line.getLayoutParams();
        // Horizontal offset is five eighths of the screen width minus 125dp. Example: width 1080
        // gives 675; with dp2px(125) = 375 the margin is 300.
        int lineLeftMargin = ScreenUtil.getScreenWidth() * 5 / 8;
        lineLeftMargin = lineLeftMargin - DensityUtil.dp2px(125);
        lineLayoutParams.setMargins(lineLeftMargin, 0, 0, 0);
        iv_line.setLayoutParams(lineLayoutParams);


        ImageView iv_mine = (ImageView) contentView.findViewById(R.id.iv_layout_intro_knowledge_iv_mine);
        RelativeLayout.LayoutParams mineLayoutParams = (RelativeLayout.LayoutParams) iv_mine.getLayoutParams();
        // Seven eighths of the width minus 25dp. Example: 1080 * 7 / 8 = 945 in integer
        // arithmetic; minus 75 gives 870.
        int mineLeftMargin = ScreenUtil.getScreenWidth() * 7 / 8;
        mineLeftMargin = mineLeftMargin - DensityUtil.dp2px(25);
        mineLayoutParams.setMargins(mineLeftMargin, 0, 0, 0);
        iv_mine.setLayoutParams(mineLayoutParams);

        View dashView = contentView.findViewById(R.id.v_layout_intro_knowledge_dash);
        // The cast means the dash's parent in the layout is a LinearLayout.
        LinearLayout.LayoutParams dashViewLayoutParams = (LinearLayout.LayoutParams) dashView.getLayoutParams();
        int dashLeftMargin = ScreenUtil.getScreenWidth() * 7 / 8;
        dashLeftMargin = dashLeftMargin - DensityUtil.dp2px(27.5f);
        // The dash spans exactly the target's height, and its left margin uses the same
        // seven-eighths point minus 27.5dp.
        int height = targetRect.bottom - targetRect.top;
        dashViewLayoutParams.height = height;
        dashViewLayoutParams.leftMargin = dashLeftMargin;
        dashView.setLayoutParams(dashViewLayoutParams);

        // A transparent view laid over the target rectangle, so a tap on the visible hole is
        // caught by the popup and counts as "next".
        View checkView = new View(mContext);
        RelativeLayout.LayoutParams checkLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int checkWidth = targetRect.right - targetRect.left;
        int checkHeight = targetRect.bottom - targetRect.top;
        checkLayoutParams.width = checkWidth;
        checkLayoutParams.height = checkHeight;
        checkLayoutParams.leftMargin = targetRect.left;
        checkLayoutParams.topMargin = targetRect.top;
        checkView.setLayoutParams(checkLayoutParams);
        rootView.addView(checkView);
        checkView.setOnClickListener(view -> {
            dismiss();
            if (introViewClickListener != null) {
                introViewClickListener.onNextClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

    }

    /**
     * Builds a screen-sized ARGB_4444 bitmap filled with the semi-transparent black color, then
     * clears the target rectangle to fully transparent.
     */
    private Bitmap getGuideStepSceneArea() {
        Bitmap bitmap = Bitmap.createBitmap(ScreenUtil.getScreenWidth(),
                ScreenUtil.getScreenHeight(), Config.ARGB_4444);

        Canvas canvas = new Canvas(bitmap);

        canvas.drawColor(mContext.getResources().
                getColor(R.color.black_alpha_70));

        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        p.setAntiAlias(true);
        // CLEAR mode makes the drawn rectangle wipe the pixels under it instead of painting, which
        // punches the hole.
        p.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.CLEAR));
        canvas.drawRect(targetRect.left, targetRect.top, targetRect.right, targetRect.bottom, p);

        return bitmap;
    }

    /**
     * Private, so only `register` can attach a listener.
     */
    private void setIntroViewClickListener(IntroViewClickListener introViewClickListener) {
        this.introViewClickListener = introViewClickListener;
    }


}
