/*
 * A page of check-in entries; list starts as an empty ArrayList, not null, unless it is replaced.
 */
package com.alvalia.kt.ktandroid.task.memberpunch;

import java.util.ArrayList;
import java.util.List;

public class MemberCheckInMineEventList {
    public String lastValue;
    public List<MemberCheckInEventBean> list = new ArrayList<>();
}
