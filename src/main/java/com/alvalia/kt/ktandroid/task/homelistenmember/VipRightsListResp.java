/*
 * One VIP right. Its fields are private behind plain getters and setters, each of which only reads
 * or writes its field. h5Url is also public, so callers can reach it directly or through its
 * accessor pair.
 */
package com.alvalia.kt.ktandroid.task.homelistenmember;

public class VipRightsListResp {

    private int id;
    private String rightsName;
    private String rightsSubhead;
    private String rightsCover;
    private String mediaHtmlUrl;
    /**
     * The accessors use the boolean bean form, isEnabled() and setEnabled(). Bean tools therefore
     * see a property named enabled, not isEnabled.
     */
    private boolean isEnabled;
    private int skipType;
    private String skipTarget;
    /**
     * This is the only public field, so it can be set without setH5Url.
     */
    public String h5Url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRightsName() {
        return rightsName;
    }

    public void setRightsName(String rightsName) {
        this.rightsName = rightsName;
    }

    public String getRightsSubhead() {
        return rightsSubhead;
    }

    public void setRightsSubhead(String rightsSubhead) {
        this.rightsSubhead = rightsSubhead;
    }

    public String getRightsCover() {
        return rightsCover;
    }

    public void setRightsCover(String rightsCover) {
        this.rightsCover = rightsCover;
    }

    public String getMediaHtmlUrl() {
        return mediaHtmlUrl;
    }

    public void setMediaHtmlUrl(String mediaHtmlUrl) {
        this.mediaHtmlUrl = mediaHtmlUrl;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * The parameter is named enabled, which differs from the field name, so the assignment needs
     * no this prefix.
     */
    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public String getSkipTarget() {
        return skipTarget;
    }

    public void setSkipTarget(String skipTarget) {
        this.skipTarget = skipTarget;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
