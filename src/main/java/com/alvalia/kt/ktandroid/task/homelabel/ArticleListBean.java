/*
 * Holds one article entry: its string id, title and type code.
 */
package com.alvalia.kt.ktandroid.task.homelabel;

public class ArticleListBean {
    public String articleId;
    public String articleTitle;
    public int articleType; // 1专家入课 2公益网课
}
