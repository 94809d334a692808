/*
 * Plain fields for a popup's type, ID, answer status and image URL.
 */
package com.alvalia.kt.ktandroid.model.sendbook;

public class SendBookInfo {

    public int popupType;
    public String popupId;
    /**
     * 领取结果
     */
    public int answerStatus;
    public String answerImageUrl;

}
