package com.alvalia.kt.ktandroid.base.list.baselist;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;

/**
 * The list divider under the name the download pages use; see {@link ItemDivider}.
 */
public class DividerItemDecoration extends ItemDivider {

    public DividerItemDecoration(Context context, boolean includeHeader, @ColorRes int dividerColor,
                                 @DimenRes int leftContentMarginId, @DimenRes int rightContentMarginId) {
        super(context, includeHeader, dividerColor, leftContentMarginId, rightContentMarginId);
    }
}
