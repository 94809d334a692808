/*
 * Event carrying a list of SkinInfoBean; the constructor demands an ArrayList although the field
 * is typed as List.
 */
package com.alvalia.kt.ktandroid.eventbean;

import com.alvalia.kt.ktandroid.task.home.SkinInfoBean;

import java.util.ArrayList;
import java.util.List;

public class IconChangeListEvent {

    public List<SkinInfoBean> iconList;

    public IconChangeListEvent(ArrayList<SkinInfoBean> iconList) {
        this.iconList = iconList;
    }
}
