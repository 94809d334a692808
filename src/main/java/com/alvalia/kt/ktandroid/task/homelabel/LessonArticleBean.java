/*
 * Data holder for one lesson article, with its title and image and a user id, name and avatar.
 */
package com.alvalia.kt.ktandroid.task.homelabel;

public class LessonArticleBean {
    public int articleId;
    public int userId;
    public String articleTitle;
    public String currentUserAvatar;
    public String currentUserName;
    public String imgUrl;
}
