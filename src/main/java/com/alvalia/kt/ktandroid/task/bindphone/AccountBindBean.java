/*
 * Serializable account-binding details. They cover the bound phone, the merge state, and the VIP
 * info and durations of both the main account and the account being merged. They also carry copy
 * text for changing the phone, a nonce, and grouped repeat entries. The nested VipInfo,
 * ChangePhoneCopyBean and RepeatDataBean classes are also Serializable.
 */
package com.alvalia.kt.ktandroid.task.bindphone;

import java.io.Serializable;
import java.util.List;

public class AccountBindBean implements Serializable {

    public String phone;
    public String wxUnionId;
    public int type;
    public String mergeDesc;
    public int process;
    public VipInfo mainVipInfo;
    public boolean hasBuyYouZan;
    public String youZanUrl;
    public boolean mergeIsAutoRenew;
    public int mergeUserId;
    public String mergeNickName;
    public int mergedVipDuration;
    public int mergedAudioVipDuration;
    public VipInfo mergeVipInfo;
    public ChangePhoneCopyBean changePhoneCopy;

    /**
     * Must stay Serializable, because AccountBindBean holds two of these, and Java serialization
     * of the outer bean throws NotSerializableException on any field that is not.
     */
    public static class VipInfo implements Serializable {

        public String nickName;
        public int currentVipDuration;
        public int currentAudioVipDuration;
    }
    public static class ChangePhoneCopyBean implements Serializable {
        public String title;
        public String content;
    }
    public String nonce;

    /**
     * A list of lists: each inner list groups RepeatDataBean entries. Either level may be null or
     * empty, so check both before indexing.
     */
    public List<List<RepeatDataBean>> repeatData;

    public static class RepeatDataBean implements Serializable{
        public String title;
        public String imgUrl;
        public String paymentPrice;
        public String nickName;
        public int lessonType;

    }
}
