/*
 * Flat public fields describing a lesson offer: identifiers, title, image, description, price both
 * as text and as the int priceFen, durations, utm tags, version and a web-jump flag.
 */
package com.alvalia.kt.ktandroid.model.web;

public class LessonInfo {

    public String activityId;
    public String title;
    public String imageInList;
    public String desc;
    public String price;
    public int priceFen;
    public int duration;
    public int durationType;
    public int type;
    public String productType;
    public String lessonId;
    public String inviteUserId;
    public String utmSource;
    public String utmCampaign;
    public String utmTerm;
    public String utmMedium;
    public String utmContent;

    public int version;

    public boolean isJumpToWeb;

}
