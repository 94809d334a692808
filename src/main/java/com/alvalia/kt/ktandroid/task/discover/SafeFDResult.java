/*
 * Plain holder for a follow flag, an image url, a name and an id, set and read through its
 * accessors.
 */
package com.alvalia.kt.ktandroid.task.discover;

public class SafeFDResult {
     private boolean isFollow;
     private String  imgUrl;
     private String officialName;
     private String ownId;
    /**
     * Reads the isFollow field; setFollow below writes the same field.
     */
    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOfficialName() {
        return officialName;
    }

    public void setOfficialName(String officialName) {
        this.officialName = officialName;
    }

    public String getOwnId() {
        return ownId;
    }

    public void setOwnId(String ownId) {
        this.ownId = ownId;
    }

}
