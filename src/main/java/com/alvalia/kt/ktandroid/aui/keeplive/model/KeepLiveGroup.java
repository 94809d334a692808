/*
 * Plain data holder grouping KeepLiveItem entries under a title and description, with expanded and
 * enabled flags.
 */
package com.alvalia.kt.ktandroid.aui.keeplive.model;

import java.util.ArrayList;

public class KeepLiveGroup {
    public boolean expanded;
    public boolean enabled;
    public String phoneName;
    public String title;
    public String desc;
    public ArrayList<KeepLiveItem> items;
}
