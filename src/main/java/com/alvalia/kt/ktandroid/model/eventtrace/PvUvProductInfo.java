/*
 * Data holder for the ID and type of a course or chapter used in page-view tracking.
 */
package com.alvalia.kt.ktandroid.model.eventtrace;

public class PvUvProductInfo {

    /**
     * 课程或者章节 ID
     */
    public String productId;

    /**
     * 课程类型（课、章节、专题、专题课）
     */
    public String productType;

}
