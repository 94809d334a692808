/*
 * Plain data holder for the signed-in user's profile. Membership and distributor status live in
 * two nested objects, and each stays null when the response leaves it out.
 */
package com.alvalia.kt.ktandroid.task.userinfo;

/**
 * 用户信息，由 UserInfoUtil.saveUserInfo 保存到本地
 */
public class CommonUserInfo {

    /**
     * A long here, while AddressBean keeps userId as an int.
     */
    public long userId;//用户id
    public String wxUnionId;
    public String oppoUnionId;
    public String hwUnionId;
    public String avatar;//头像
    public String nickName;//昵称
    public int sex;//性别
    public String birthday;//生日
    public String signature;//个性签名
    public String mobile;//手机号
    public String nationCode;//手机号国家码
    /**
     * 1 为青少年模式
     */
    public int userSettingMode;

    /**
     * Null when the response has no membership block, so check it before reading its flags.
     */
    public VipInfo vipInfo;
    public UserDistributionModule userDistributionModule;

    /**
     * 会员情况
     */
    public static class VipInfo {
        public int status;
        public int audioVipStatus;
        public boolean isVip;
        public boolean isTrialVip;
        public int vipType;
        public boolean isAudioVip;
        public boolean isAutoRenew;
    }

    /**
     * 分销
     */
    public static class UserDistributionModule {
        public boolean distributor;
    }
}
