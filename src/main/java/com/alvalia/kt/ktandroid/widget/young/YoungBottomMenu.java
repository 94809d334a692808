/*
 * Holds the per-tab views of the bottom tab bar and switches each tab between a selected and an
 * unselected look. The static id tables are read by index, so entry i of images_id, texts_id and
 * linears_id all belong to tab i. YoungBottomView fills the view arrays before any state method
 * runs. Selecting a tab colors its label and plays its Lottie animation at double speed, while
 * unselecting restores the label color and rewinds the animation to its first frame.
 */
package com.alvalia.kt.ktandroid.widget.young;

import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.young.YoungHomeActivity;

public class YoungBottomMenu {

    public static final int texts_selected_color = R.color.main_bottom_select_color;
    public static final int texts_unselected_color = R.color.main_bottom_text_color;

    /**
     * The tab count comes from the Tab enum in YoungHomeActivity; the id tables are indexed from 0
     * up to this count minus one, so each needs at least this many entries.
     */
    public static final int ITEM_COUNT = YoungHomeActivity.Tab.values().length;

    public static final int[] images_id = new int[]{
            R.id.main_home_img,
            R.id.main_my_image,
    };

    public static final int[] texts_id = new int[]{
            R.id.main_home_text,
            R.id.main_my_text,
    };

    public static final int[] linears_id = new int[]{
            R.id.main_home_linear,
            R.id.main_my_linear,
    };

    /**
     * These slots are filled by YoungBottomView.init and stay null until then.
     */
    public final LottieAnimationView[] images = new LottieAnimationView[ITEM_COUNT];
    public final TextView[] texts = new TextView[ITEM_COUNT];
    public final ViewGroup[] containers = new ViewGroup[ITEM_COUNT];

    public void setSelectionMenu(int selectionIndex) {
        // A negative index, such as the initial -1 focus in YoungBottomView, means no tab, and
        // nothing is changed.
        if (selectionIndex < 0) return;
        texts[selectionIndex].setTextColor(BaseApplication.mAppContext.getResources().getColor(texts_selected_color));
        try {
            // Speed 2 plays the animation at twice its normal rate; any exception from the
            // animation calls is caught and ignored, so the color change above still stands.
            images[selectionIndex].setSpeed(2f);
            images[selectionIndex].playAnimation();
        } catch (Exception e) {
        }
    }

    public void setNormalMenu(int index) {
        if (index < 0) return;
        texts[index].setTextColor(BaseApplication.mAppContext.getResources().getColor(texts_unselected_color));
        if (index < 0) return;
        try {
            images[index].cancelAnimation();
            // Progress 0 puts the animation back at its first frame, which is the unselected look.
            images[index].setProgress(0);
        } catch (Exception e) {
        }
    }

    public void resetMenu() {
        // Puts every tab in the unselected look; callers may then select one tab on top of this.
        for (int i = 0; i < ITEM_COUNT; i++) {
            texts[i].setTextColor(BaseApplication.mAppContext.getResources().getColor(texts_unselected_color));
            try {
                images[i].cancelAnimation();
                images[i].setProgress(0);
            } catch (Exception e) {
            }
        }
    }
}
