/*
 * Plain holder of a remaining count, a selection count and selectable days, each day a time with a
 * selected flag.
 */
package com.alvalia.kt.ktandroid.task.memberpunch;

import java.util.List;

/**
 * desc: 补打卡bean
 */

public class MemberPunchSupplementCountBean {
    public int laveCount;
    public int selectNum;
    public List<MemberPunchSupplementCountBean.SelectBean> list;

    public static class SelectBean{
        public long time;
        public boolean select;
    }
}
