/*
 * Plain data: an int type and a target with a date and ID.
 */
package com.alvalia.kt.ktandroid.model.qrcode;

public class QrCodeInfoBean {
    public int type;
    public SkipTarget target;

    public static class SkipTarget{
        public long topicDate;
        public String punchInfoId;
    }
}
