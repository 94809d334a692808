/*
 * Keeps the signed-in user's profile, login flags and VIP state as separate preference entries
 * through PrefUtils, with a typed getter and setter per entry. Login state is derived rather than
 * stored: isLoggedIn is true whenever the "token" entry is non-empty, and getVipStatus and
 * getAudioVipStatus return 0 while it is empty. saveUserInfo copies a server CommonUserInfo into
 * the entries and logout resets them. setToken also passes the token to the Flutter side and to
 * the player. Most later methods are aliases over the same entries.
 */
package com.alvalia.kt.ktandroid.helper;

import android.text.TextUtils;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.flutter.FlutterPrefs;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.task.userinfo.CommonUserInfo;
import com.youzan.androidsdk.YouzanSDK;

import java.util.HashMap;
import java.util.Map;

public class UserInfoUtil {

    /**
     * 检测是否登录
     */
    public static boolean isLoggedIn() {
        // Any non-empty token counts; whether it is still valid is not checked here.
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * 绑定微信
     */
    public static boolean isWxBound() {
        return !TextUtils.isEmpty(getWxUnionId());
    }

    /**
     * 检测是否绑定手机号
     */
    public static boolean isMobileBound() {
        return !TextUtils.isEmpty(getMobile());
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(CommonUserInfo userInfo){
        // A null info leaves every stored entry unchanged.
        if (userInfo == null) {
            return;
        }
        setUid(userInfo.userId);
        setWxUnionId(userInfo.wxUnionId);
        setAvatar(userInfo.avatar);
        setNickName(userInfo.nickName);
        setAuditNickName(userInfo.nickName);
        setSex(userInfo.sex);
        setBirthday(userInfo.birthday);
        setSignature(userInfo.signature);
        setMobile(userInfo.mobile);
        setOppoUnionId(userInfo.oppoUnionId);
        setHwUnionId(userInfo.hwUnionId);
        setWxUnionId(userInfo.wxUnionId);
        setUserMode(userInfo.userSettingMode);
        // An empty or missing nation code is stored as "86".
        if(!StringUtils.isEmptyString(userInfo.nationCode)){
            setNationCode(userInfo.nationCode);
        }else {
            setNationCode("86");
        }
        // Without vipInfo, every VIP entry keeps its previous value instead of being reset.
        if (userInfo.vipInfo != null) {
            setVipStatus(userInfo.vipInfo.status);
            setAudioVipStatus(userInfo.vipInfo.audioVipStatus);
            setVip(userInfo.vipInfo.isVip);
            setTrialVip(userInfo.vipInfo.isTrialVip);
            setVipType(userInfo.vipInfo.vipType);
            setAudioVip(userInfo.vipInfo.isAudioVip);
            setAutoRenew(userInfo.vipInfo.isAutoRenew);
        }
        // Likewise, isDistributor keeps its old value when the module is absent.
        if (userInfo.userDistributionModule != null){
            setDistributor(userInfo.userDistributionModule.distributor);
        }
    }

    /**
     * Resets profile, login-channel and VIP entries and signs the user out of the Youzan SDK.
     * user_mode, is_look_around, tempToken and the temp nickname and avatar are not touched. An
     * exception part way is only logged, and every entry after the failing call keeps its old
     * value.
     */
    public static void logout() {
        try {
            setUid(0L);
            // Clearing the token is what turns isLoggedIn false. setToken also notifies the
            // Flutter side and the player.
            setToken("");

            setWxUnionId("");
            setAvatar("");
            setBirthday("");
            setMobile("");
            setNickName("");
            setAuditNickName("");
            setSex(0);
            setSignature("");
            setNationCode("");
            setNewAppUser(0);
            setHuaweiLogin(false);
            setOppoLogin(false);
            YouzanSDK.userLogout(BaseApplication.mAppContext);
            PrefUtils.putValue("unread_count", 0);

            setHwUnionId("");
            setOppoUnionId("");

            setVipStatus(0);
            setAudioVipStatus(0);
            setVip(false);
            setAudioVip(false);
            setTrialVip(false);
            setVipType(0);
            setAutoRenew(false);
            setDistributor(false);
        } catch (Exception e) {
            AppLogger.logErrorAndSave(true, "UserInfoUtil", "logout crash");
        }

    }

    public static void setUid(long uid) {
        PrefUtils.putValue("uid", uid);
    }

    public static long getUid() {
        return PrefUtils.getLong("uid", 0L);
    }
    /**
     * 获取用户是否是推广员
     */
    public static boolean isDistributor() {
        return PrefUtils.getBoolean("isDistributor",false);
    }
    /**
     * 设置用户是否是推广员
     */
    public static void setDistributor(boolean isDistributor) {
        PrefUtils.putValue("isDistributor", isDistributor);
    }
    /**
     * 用户是否为新用户
     */
    public static void setNewAppUser(int isNewAppUser) {
        PrefUtils.putValue("isNewAppUser", isNewAppUser);
    }

    /**
     * Writes the token to app preferences, then to Flutter preferences, then sends a "tokenChange"
     * event over FlutterBoost, and finally syncs the player.
     */
    public static void setToken(String token) {
        PrefUtils.putValue("token", token);
        FlutterPrefs.saveFlutterParam("TOKEN", token);
        Map<String,String> map = new HashMap<>();
        map.put("TOKEN", token);
        // A failing event send is swallowed so the player sync below still runs.
        try {
            com.idlefish.flutterboost.FlutterBoostPlugin.singleton().sendEvent("tokenChange", map);
        } catch (Exception e) {
        }
        //播放器sync
        PlayerController.syncProcessParam(token);
    }

    /**
     * 获取临时Token
     */
    public static String getTempToken() {
        return PrefUtils.getString("tempToken");
    }

    /**
     * 设置临时token
     */
    public static void setTempToken(String tempToken) {
        PrefUtils.putValue("tempToken", tempToken);
    }

    public static String getToken() {
        return PrefUtils.getString("token");
    }

    public static void setWxUnionId(String wxUnionId) {
        PrefUtils.putValue("wxUnionId", wxUnionId);
    }

    /**
     * 是否Audio Vip
     */
    public static void setAudioVip(boolean audioVip) {
        PrefUtils.putValue("isAudioVip", audioVip);
    }
    /**
     * 获取用户是否是Audio Vip
     */
    public static boolean isAudioVip() {
        return PrefUtils.getBoolean("isAudioVip",false);
    }


    /**
     * 设置用户是否自动续费
     * @param isAuto
     */
    public static void setAutoRenew(boolean isAuto) {
        PrefUtils.putValue("isAutoRenew", isAuto);
    }

    /**
     * 获取用户是否自动续费
     */
    public static boolean isAutoRenew() {
        return PrefUtils.getBoolean("isAutoRenew",false);
    }

    public static String getWxUnionId() {
        return PrefUtils.getString("wxUnionId");
    }

    public static void setNickName(String nickName) {
        PrefUtils.putValue("nickName", nickName);
    }

    public static String getNickName() {
        return PrefUtils.getString("nickName");
    }

    public static void setAvatar(String avatar) {
        PrefUtils.putValue("avatar", avatar);
    }

    public static String getAvatar() {
        return PrefUtils.getString("avatar");
    }

    public static void setMobile(String mobile) {
        PrefUtils.putValue("mobile", mobile);
    }

    public static String getMobile() {
        return PrefUtils.getString("mobile");
    }

    public static void setSex(int sex) {
        PrefUtils.putValue("sex", sex);
    }

    public static int getSex() {
        return PrefUtils.getInt("sex", 0);
    }

    public static void setBirthday(String birthday) {
        PrefUtils.putValue("birthday", birthday);
    }

    public static String getBirthday() {
        return PrefUtils.getString("birthday");
    }

    public static void setFirstTime(boolean firstTime) {
        PrefUtils.putValue("is_first_time", firstTime);
    }

    /**
     * 是否删除下载目录中旧的zip包
     * @param flag
     */
    public static void setShouldClearDownloadDirectory(boolean flag){
        PrefUtils.putValue("should_clear_download_dictory",flag);
    }

    public static boolean shouldClearDownloadDirectory(){
        // Reads true until false has been stored.
        return PrefUtils.getBoolean("should_clear_download_dictory",true);
    }

    /**
     * 设置引导页版本
     */
    public static void setGuidancePageVersion(int version){
        PrefUtils.putValue("guidance_page_version",version);
    }

    public static void setSignature(String signature) {
        if(TextUtils.isEmpty(signature)){
            // An empty or null signature is replaced by the same default greeting that
            // getSignature returns when nothing is stored.
            PrefUtils.putValue("signature", "欢迎来到晨光阅读");
        }else {
            PrefUtils.putValue("signature", signature);
        }
    }

    public static String getSignature() {
        return PrefUtils.getStringOrDefault("signature", "欢迎来到晨光阅读");
    }

    public static void setHuaweiLogin(boolean huaweiLogin) {
        PrefUtils.putValue("is_huawei_login", huaweiLogin);
    }

    public static boolean isHuaweiLogin() {
        return PrefUtils.getBoolean("is_huawei_login",false);
    }

    public static void setOppoLogin(boolean oppoLogin) {
        PrefUtils.putValue("is_oppo_login", oppoLogin);
    }

    public static boolean isOppoLogin() {
        return PrefUtils.getBoolean("is_oppo_login",false);
    }

    public static void setHwUnionId(String hwUnionId) {
        PrefUtils.putValue("hwUnionId", hwUnionId);
    }

    public static void setOppoUnionId(String oppoUnionId) {
        PrefUtils.putValue("oppoUnionId", oppoUnionId);
    }

    /**
     * 设置VIP状态
     *
     * @param vipStatus
     */
    public static void setVipStatus(int vipStatus) {
        PrefUtils.putValue("vipStatus", vipStatus);
    }

    /**
     * @return 未登录时返回0
     */
    public static int getVipStatus() {
        if(isLoggedIn()){
            return PrefUtils.getInt("vipStatus", 0);
        }else{
            return 0;
        }
    }

    /**
     * 设置AUDIO VIP状态
     *
     * @param audioVipStatus
     */
    public static void setAudioVipStatus(int audioVipStatus) {
        PrefUtils.putValue("audioVipStatus", audioVipStatus);
    }

    /**
     * @return 未登录时返回0
     */
    public static int getAudioVipStatus() {
        if(isLoggedIn()){
            return PrefUtils.getInt("audioVipStatus", 0);
        }else{
            return 0;
        }
    }

    /**
     * 是否青少年模式
     */
    public static boolean isYoungMode() {
        // Only user_mode 1 counts. 0 or any other value means normal mode.
        return PrefUtils.getInt("user_mode", 0) == 1;
    }

    /**
     * 用户模式：1 青少年模式
     */
    public static void setUserMode(int setting) {
        PrefUtils.putValue("user_mode", setting);
    }
    /**
     * 用户模式：1 青少年模式
     */
    public static int getUserMode() {
        return PrefUtils.getInt("user_mode", 0);
    }

    public static void setAuditNickName(String auditNickName) {
        PrefUtils.putValue("auditNickName", auditNickName);
    }

    /**
     * 昵称审核
     */
    public static String getAuditNickName() {
        return PrefUtils.getString("auditNickName");
    }

    /**
     * Counts paid VIP only; isAnyVip also counts trial VIP.
     */
    public static boolean isVip() {
        return PrefUtils.getBoolean("is_vip", false);
    }

    public static boolean isAnyVip() {
        // Reads both stored flags directly. Unlike getVipStatus, it does not check the login
        // state.
        return PrefUtils.getBoolean("is_vip", false) ||
                PrefUtils.getBoolean("is_trial_vip", false);
    }

    public static void setVip(boolean isVip) {
        PrefUtils.putValue("is_vip", isVip);
    }

    //体验vip
    public static void setTrialVip(boolean TrialVip) {
        PrefUtils.putValue("is_trial_vip", TrialVip);
    }

    public static void setVipType(int vipType) {
        PrefUtils.putValue("vipType", vipType);
    }

    public static int getVipType() {
        return PrefUtils.getInt("vipType", 0);
    }

    /**
     * Private, so only saveUserInfo and logout change the nation code.
     */
    private static void setNationCode(String nationCode) {
        PrefUtils.putValue("nationCode", nationCode);
    }

    public static String getNationCode() {
        // Empty after logout until the next saveUserInfo stores a code.
        return PrefUtils.getString("nationCode");
    }


    /**
     * 获取临时的用户昵称
     */
    public static String getTempNickName() {
        return PrefUtils.getString("tempNikeName");
    }

    /**
     * 设置临时的用户昵称
     */
    public static void setTempNickName(String nikeName) {
        PrefUtils.putValue("tempNikeName", nikeName);
    }

    /**
     * 设置临时的用户头像
     */
    public static void setTempAvatar(String avater) {
        PrefUtils.putValue("tempAvatar", avater);
    }

    /**
     * 获取临时的用户头像
     */
    public static String getTempAvatar() {
        return PrefUtils.getString("tempAvatar");
    }

    /**
     * 是否处于浏览模式
     *
     * @param isLookAround true,浏览模式
     */
    public static void setLookAround(boolean isLookAround) {
        PrefUtils.putValue("is_look_around", isLookAround);
    }

    /**
     * 是否处于浏览模式
     *
     * @return true,浏览模式
     */
    public static boolean isLookAround() {
        return PrefUtils.getBoolean("is_look_around", false);
    }

    /**
     * From here on most methods delegate to the accessors above and share their preference keys,
     * so either name reads and writes the same entry.
     */
    public static boolean isLogin() {
        return isLoggedIn();
    }

    public static long getUserId() {
        return getUid();
    }

    /**
     * Audio VIP status as sent with tracking events.
     */
    public static String getVipStateForTrack() {
        // Returns "0" while logged out, because getAudioVipStatus does.
        return String.valueOf(getAudioVipStatus());
    }

    /**
     * VIP status as sent with tracking events.
     */
    public static String getUserStateForTrack() {
        return String.valueOf(getVipStatus());
    }

    /**
     * The big VIP badge shows for paid and trial VIPs.
     */
    public static boolean isShowBigVip() {
        return isAnyVip();
    }

    public static String getAvatarUrl() {
        return getAvatar();
    }

    public static void saveAvatar(String avatar) {
        setAvatar(avatar);
    }

    public static String getNickname() {
        return getNickName();
    }

    public static void setNickname(String nickName) {
        setNickName(nickName);
    }

    public static void saveNickName(String nickName) {
        setNickName(nickName);
    }

    public static String getPhone() {
        return getMobile();
    }

    public static void setPhone(String mobile) {
        setMobile(mobile);
    }

    public static void saveMobile(String mobile) {
        setMobile(mobile);
    }

    public static void saveToken(String token) {
        setToken(token);
    }

    public static void saveSex(int sex) {
        setSex(sex);
    }

    public static void saveBirthday(String birthday) {
        setBirthday(birthday);
    }

    public static String getSlogan() {
        return getSignature();
    }

    public static String getUnionId() {
        return getWxUnionId();
    }

    public static boolean isBindWx() {
        return isWxBound();
    }

    public static int getVipLevel() {
        return getVipType();
    }

    /**
     * Teen mode restricts giving and sharing.
     */
    public static boolean isRestrictedMode() {
        return isYoungMode();
    }

    public static boolean isVipModeEnabled() {
        return isAnyVip();
    }

    /** Logged in through a channel account (Huawei or OPPO). */
    public static boolean isOtherLogin() {
        return isHuaweiLogin() || isOppoLogin();
    }

    /** Logged in through WeChat in this session. */
    public static boolean isWxLogin() {
        // Reads a flag kept on the application object, not a preference entry.
        return BaseApplication.Companion.isLoginByWeChat();
    }

    public static boolean getIsMobileBound() {
        return isMobileBound();
    }
}
