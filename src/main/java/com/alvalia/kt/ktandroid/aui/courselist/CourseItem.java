/*
 * Holds one course's list data, filled through its setters and read by the list adapter and
 * fragment. Its one derived value is getPersonNumText, which builds a 12dp span from personNum:
 * the plain count below 10000, and from 10000 up the count divided by unitThreshold, formatted to
 * one decimal place and followed by "W". Some fields are public and are read directly. courseId
 * has only a setter, so the fragment reads the field itself.
 */
package com.alvalia.kt.ktandroid.aui.courselist;

import android.text.SpannableStringBuilder;

import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.util.util.SpanUtils;
import com.alvalia.kt.util.util.DensityUtil2;

public class CourseItem {

    private int sales;
    private int viewCount;
    /**
     * Divisor for the scaled count only. The branch test in getPersonNumText uses the literal
     * 10000, so changing this field alone changes the scaling but not the point where the "W" form
     * starts.
     */
    int unitThreshold = 10000;

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * An int amount that the adapter passes to StringUtils.formatCents for display. priceText only
     * decides whether the price is shown at all.
     */
    public int price;
    public void setPrice(int price){
        this.price = price;
    }

    public int getPrice(){
        return price;
    }

    public int level;
    public void setLevel(int level){
        this.level = level;
    }

    public String priceText;
    /**
     * The adapter shows the buy-count row only when this equals "1". Null or any other value hides
     * it.
     */
    public String buyFlag;
    public int personNum;
    private String title;
    /**
     * Read directly by CourseListFragment when it opens the course detail for a clicked row.
     */
    public String courseId;
    private String coverUrl;
    private String subtitle;
    private String description;

    /**
     * Both branches use a 12dp font. For example, 9999 stays "9999", while 25300 becomes 2.53f
     * before StringUtils.formatFloatScale rounds it to one decimal and "W" is appended. Zero and
     * negative counts take the plain branch.
     */
    public SpannableStringBuilder getPersonNumText() {
        if (personNum < 10000) {
            SpannableStringBuilder numBuilder = new SpanUtils()
                    .append(String.valueOf(personNum))
                    .setFontSize(DensityUtil2.dp2px(12.0F)).create();
            return numBuilder;
        } else {
            float num = (float) personNum / unitThreshold;
            SpannableStringBuilder numBuilder = new SpanUtils()
                    .append(StringUtils.formatFloatScale(num, 1)).setFontSize(DensityUtil2.dp2px(12.0F))
                    .append("W").setFontSize(DensityUtil2.dp2px(12.0F)).create();
            return numBuilder;
        }
    }


    public String thumbnail;
    public void setThumbnail(String thumbnail){
        this.thumbnail = thumbnail;
    }

    public String teacherDesc;
    public String getTeacherDesc(){
        return teacherDesc;
    }

    public void setTeacherDesc(String teacherDesc) {
        this.teacherDesc = teacherDesc;
    }

    public int articleNum;
    public int getArticleNum(){
        return articleNum;
    }

    public void setArticleNum(int articleNum) {
        this.articleNum = articleNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPersonNum(int personNum) {
        this.personNum = personNum;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public void setBuyFlag(String buyFlag) {
        this.buyFlag = buyFlag;
    }
}
