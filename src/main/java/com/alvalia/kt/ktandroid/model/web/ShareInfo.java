/*
 * Plain fields for share content: location, activity ID, image, URL, title, detail and visibility
 * flag.
 */
package com.alvalia.kt.ktandroid.model.web;

public class ShareInfo {

    public String shareLocation;
    public String activityId;
    public String shareImg;
    public String shareUrl;
    public String shareTitle;
    public String detail;
    public boolean isShowShare;


}
