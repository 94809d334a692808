/*
 * Data holder that pairs a tag id with its tag name.
 */
package com.alvalia.kt.ktandroid.task.homelabel;

public class SearchInfoBean {
    public String tagId;
    public String tagName;
}
