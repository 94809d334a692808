/*
 * Header data for a tag, built by PagerHeaderResult: a recommended book and a banner URL, each
 * shown by bindHeader only when present.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.audiobooktotallist;

public class AudiobookTagInfo {
    private RecommendBookInfo recommend;
    private String bannerUrl;

    public RecommendBookInfo getRecommend() {
        return recommend;
    }

    public void setRecommend(RecommendBookInfo recommend) {
        this.recommend = recommend;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }
}
