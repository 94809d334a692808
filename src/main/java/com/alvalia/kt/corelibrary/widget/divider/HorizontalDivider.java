/*
 * Creates a full-width horizontal line view with LinearLayout params, plus chained setters for
 * background resource, height in dp and side margins. The margin setters depend on the layout
 * params still being LinearLayout params.
 */
package com.alvalia.kt.corelibrary.widget.divider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvalia.kt.corelibrary.R;
import com.alvalia.kt.corelibrary.util.DensityUtils;

public class HorizontalDivider extends View {

    public HorizontalDivider(Context context) {
        super(context);
        // The starting height is the global divider dimension in pixels, and the starting
        // background is a default colour resource.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.global_divider_width)));
        setBackgroundResource(R.color.color_666666);
    }

    /**
     * Takes a resource id for setBackgroundResource, not a colour value.
     */
    public HorizontalDivider color(int id) {
        setBackgroundResource(id);
        return this;
    }

    public HorizontalDivider height(float heightDp) {
        // Creates new layout params, which discards margins set earlier, so call height before
        // margin.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), heightDp)));
        return this;
    }

    public HorizontalDivider margin(float marginDp) {
        return this.margin(marginDp, marginDp);
    }

    public HorizontalDivider margin(float marginStartDp, float marginEndDp) {
        // The cast holds while the params are the ones set in this class. Start and end go to left
        // and right, and top and bottom are set to zero.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        layoutParams.setMargins(DensityUtils.dp2px(getContext(), marginStartDp), 0, DensityUtils.dp2px(getContext(), marginEndDp), 0);
        setLayoutParams(layoutParams);
        return this;
    }

}
