/*
 * Carries points obtained and their message behind plain getters and setters; nothing is
 * validated, so unset points read as zero and an unset message as null.
 */
package com.alvalia.kt.ktandroid.model.share;

public class SharePointResultModel {
    private int obtainPoints;
    private String obtainPointsMessage;

    public int getObtainPoints() {
        return obtainPoints;
    }

    public void setObtainPoints(int obtainPoints) {
        this.obtainPoints = obtainPoints;
    }

    public String getObtainPointsMessage() {
        return obtainPointsMessage;
    }

    public void setObtainPointsMessage(String obtainPointsMessage) {
        this.obtainPointsMessage = obtainPointsMessage;
    }
}
