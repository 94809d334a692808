/*
 * Plain data holder for one label: its id, name, images and target type.
 */
package com.alvalia.kt.ktandroid.task.homelabel;

public class LabelBean {
    public String id;
    public String tagName;
    public String tagImage;
    public int targetType;//目标类型
    public String newTagImage;
}
