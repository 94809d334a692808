/*
 * Data holder for a punch topic: id, title, image, punch count as text and a list of user avatar
 * strings.
 */
package com.alvalia.kt.ktandroid.task.homelabel;

import java.util.ArrayList;

public class TopicPunchBean {

    public long id;
    public String title;
    public String imgUrl;
    public String punchCount;
    public ArrayList<String> userAvatars;

}
