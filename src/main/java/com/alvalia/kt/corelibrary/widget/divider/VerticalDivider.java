/*
 * Creates a full-height vertical line view with LinearLayout params, plus chained setters for
 * background resource, width in dp and side margins. The margin setters depend on the layout
 * params still being LinearLayout params.
 */
package com.alvalia.kt.corelibrary.widget.divider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvalia.kt.corelibrary.R;
import com.alvalia.kt.corelibrary.util.DensityUtils;

public class VerticalDivider extends View {
    public VerticalDivider(Context context) {
        super(context);
        // The starting width is the global divider dimension in pixels, and the starting
        // background is a default colour resource.
        setLayoutParams(new LinearLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.global_divider_width), ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundResource(R.color.color_666666);
    }

    /**
     * Takes a resource id for setBackgroundResource, not a colour value.
     */
    public VerticalDivider color(int id) {
        setBackgroundResource(id);
        return this;
    }

    public VerticalDivider width(float widthDp) {
        // Creates new layout params, which discards margins set earlier, so call width before
        // margin.
        setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), widthDp), ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public VerticalDivider margin(float marginDp) {
        return this.margin(marginDp, marginDp);
    }

    public VerticalDivider margin(float marginStartDp, float marginEndDp) {
        // The cast holds while the params are the ones set in this class. Start and end go to left
        // and right, and top and bottom are set to zero.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        layoutParams.setMargins(DensityUtils.dp2px(getContext(), marginStartDp), 0, DensityUtils.dp2px(getContext(), marginEndDp), 0);
        setLayoutParams(layoutParams);
        return this;
    }
}
