/*
 * Fixed lookup from a MenuBean.Radius constant's ordinal to a small case number, filled once when
 * the class loads.
 */
package com.alvalia.kt.ktandroid.aui.classification.adapter;

import com.alvalia.kt.ktandroid.model.classification.bean.MenuBean;

// MenuBean.Radius 到 switch 分支序号的映射
public final class RadiusSwitchMap {
    /**
     * The array has one slot per Radius constant. TOP maps to 1, BOTTOM to 2 and NORMAL to 3, and
     * any other constant keeps 0.
     */
    public static final int[] $SwitchMap$com$alvalia$kt$ktandroid$model$classification$bean$MenuBean$Radius = new int[MenuBean.Radius.values().length];

    static {
        $SwitchMap$com$alvalia$kt$ktandroid$model$classification$bean$MenuBean$Radius[MenuBean.Radius.TOP.ordinal()] = 1;
        $SwitchMap$com$alvalia$kt$ktandroid$model$classification$bean$MenuBean$Radius[MenuBean.Radius.BOTTOM.ordinal()] = 2;
        $SwitchMap$com$alvalia$kt$ktandroid$model$classification$bean$MenuBean$Radius[MenuBean.Radius.NORMAL.ordinal()] = 3;
    }
}
