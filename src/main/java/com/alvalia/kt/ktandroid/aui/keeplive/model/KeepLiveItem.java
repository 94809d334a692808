/*
 * Plain data holder for one row; the adapter reads title, content, showGo and intent.
 */
package com.alvalia.kt.ktandroid.aui.keeplive.model;

import android.content.Intent;

public class KeepLiveItem {
    public String title;
    public String content;
    public boolean showGo;
    public boolean enabled;
    public Intent intent;
}
