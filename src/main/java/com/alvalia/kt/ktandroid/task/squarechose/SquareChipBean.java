package com.alvalia.kt.ktandroid.task.squarechose;

public class SquareChipBean {
    /**
     * skipType : 2
     * skipTarget : abcdef1234
     * title : 小熊的一天影片
     * chipImgUrl :
     * playCount : 1472
     * ownerName : 作者
     * avatar : avatar
     */
    public int skipType;
    public String skipTarget;
    public String title;
    public String chipImgUrl;
    public String playCount;
    public String ownerName;
    public String avatar;
    /**
     * imgUrl, chipImgWidth and chipImgLength are absent from the sample above; when omitted they
     * stay null or 0.
     */
    public String imgUrl;
    public int chipImgWidth;
    public int chipImgLength;
}
