/*
 * Data holder for a trial VIP offer: its lessons, expiry as a long, end date as text, and trial
 * and original price as ints.
 */
package com.alvalia.kt.ktandroid.task.homelabel;

import java.util.ArrayList;

public class TrialVipBean {

    public ArrayList<TrialVipLessonBean> trialLessons;
    public long expireDate;
    public String endDate;
    public int trialPrice;
    public int orgPrice;

}
