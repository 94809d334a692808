/*
 * Data holder that groups a presenter's id, name and avatar with one audio book, an audio book
 * list, and that list's id and title.
 */
package com.alvalia.kt.ktandroid.task.homelabel;

import java.util.List;

public class PresenterBookBean {

    public String presenterAvatar;
    public AudioBookBean audioBook;
    public String audioBookListId;
    public String audioBookListTitle;
    public int presenterId;
    public String presenterName;
    public List<AudioBookListBean> audioBookList;
    public String identification;
}
