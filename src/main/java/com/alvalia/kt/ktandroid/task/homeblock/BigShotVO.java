/*
 * Holds one featured audiobook entry with its reserve and play flags, play count, style, and its
 * term date split into strings.
 */
package com.alvalia.kt.ktandroid.task.homeblock;

public class BigShotVO {

    public AudioBookCommonBean audioBookCommon;
    public boolean canPlay;
    public int playCount;
    public String presenterName;
    public boolean reserve;
    public int second;
    public String style;
    public String termDate;
    public String termDay;
    public int termId;
    public String termMonth;
    public String termYear;
    public long whaleId;

}
