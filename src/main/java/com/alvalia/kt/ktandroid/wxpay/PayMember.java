/*
 * Holds one member slot for the member adapter: a nickname, whether that member is the leader, and
 * whether the slot is an empty placeholder that the adapter draws with its empty layout.
 */
package com.alvalia.kt.ktandroid.wxpay;

public class PayMember {
    private boolean leader;
    private String nickname;
    private boolean empty;

    public boolean getLeader() {
        return leader;
    }

    public void setLeader(boolean leader) {
        this.leader = leader;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean getEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }
}
