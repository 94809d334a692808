/*
 * Holds the reply of GetMineFragmentDataTask and GetSelfCenterTask: an HttpResult whose private
 * data field, reached by getter and setter, wraps a DataBean that in turn wraps one
 * InformationBean of user profile and account figures. Both nested types are static classes with
 * private fields and plain accessors, so nothing is computed or checked here. Each getter returns
 * the stored value as is: null for an unset object or String, 0 or false for an unset primitive.
 */
package com.alvalia.kt.ktandroid.task.my;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class MineFragmentResult extends HttpResult {

    /**
     * Stays null until set, so callers must check getData() before reading information.
     */
    private DataBean data;

    /**
     * Returns the stored DataBean reference itself, so changes made through it show up in this
     * result.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the payload wholesale; passing null clears it.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without a MineFragmentResult instance, unlike the
     * inner DataBean classes of the other result types here.
     */
    public static class DataBean {

        /**
         * The single payload object; null when absent, with no fallback.
         */
        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }

        /**
         * Mixes primitive and String fields: uid, sex and unReadNotificationCount are ints, while
         * the fan, followee, coupon, notification and purchase counts are Strings, so they need
         * parsing before any arithmetic.
         */
        public static class InformationBean {

            private int uid;
            private String avatar;
            /**
             * avatarAudit, nickNameAudit and signAudit are boolean flags stored next to avatar,
             * nickname and signature; this class never ties them together.
             */
            private boolean avatarAudit;
            private String nickname;
            private boolean nickNameAudit;
            private int sex;
            private String phone;
            private String signature;
            private boolean signAudit;
            /**
             * Unlike totalNotificationCount, which is a String, this count is an int and reads 0
             * when unset.
             */
            private int unReadNotificationCount;
            private String wxOpenId;
            private String wxUnionId;
            private String birthday;
            /**
             * The field itself carries the is prefix, so its accessors are isChangeSkin() and
             * setChangeSkin(), unlike the other booleans whose fields lack it.
             */
            private boolean isChangeSkin;
            private boolean allowUpdate;
            private boolean showWallet;
            /**
             * Counts kept as Strings: a missing value is null, not 0, so callers reading them as
             * numbers must handle null and non-numeric text.
             */
            private String newFansCount;
            private String totalFansCount;
            private String totalCouponCount;
            /**
             * balance is a String too; its format is whatever the setter received.
             */
            private String balance;
            private String totalNotificationCount;
            private String totalFolloweeCount;

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public boolean isAvatarAudit() {
                return avatarAudit;
            }

            public void setAvatarAudit(boolean avatarAudit) {
                this.avatarAudit = avatarAudit;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public boolean isNickNameAudit() {
                return nickNameAudit;
            }

            public void setNickNameAudit(boolean nickNameAudit) {
                this.nickNameAudit = nickNameAudit;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getSignature() {
                return signature;
            }

            public void setSignature(String signature) {
                this.signature = signature;
            }

            public boolean isSignAudit() {
                return signAudit;
            }

            public void setSignAudit(boolean signAudit) {
                this.signAudit = signAudit;
            }

            public int getUnReadNotificationCount() {
                return unReadNotificationCount;
            }

            public void setUnReadNotificationCount(int unReadNotificationCount) {
                this.unReadNotificationCount = unReadNotificationCount;
            }

            public String getWxOpenId() {
                return wxOpenId;
            }

            public void setWxOpenId(String wxOpenId) {
                this.wxOpenId = wxOpenId;
            }

            public String getWxUnionId() {
                return wxUnionId;
            }

            public void setWxUnionId(String wxUnionId) {
                this.wxUnionId = wxUnionId;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public boolean isChangeSkin() {
                return isChangeSkin;
            }

            /**
             * Assigns the field directly; the parameter name changeSkin differs from the field, so
             * no this. qualifier is needed.
             */
            public void setChangeSkin(boolean changeSkin) {
                isChangeSkin = changeSkin;
            }

            public boolean isAllowUpdate() {
                return allowUpdate;
            }

            public void setAllowUpdate(boolean allowUpdate) {
                this.allowUpdate = allowUpdate;
            }

            public boolean isShowWallet() {
                return showWallet;
            }

            public void setShowWallet(boolean showWallet) {
                this.showWallet = showWallet;
            }

            public String getNewFansCount() {
                return newFansCount;
            }

            public void setNewFansCount(String newFansCount) {
                this.newFansCount = newFansCount;
            }

            public String getTotalFansCount() {
                return totalFansCount;
            }

            public void setTotalFansCount(String totalFansCount) {
                this.totalFansCount = totalFansCount;
            }

            public String getTotalCouponCount() {
                return totalCouponCount;
            }

            public void setTotalCouponCount(String totalCouponCount) {
                this.totalCouponCount = totalCouponCount;
            }

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public String getTotalNotificationCount() {
                return totalNotificationCount;
            }

            public void setTotalNotificationCount(String totalNotificationCount) {
                this.totalNotificationCount = totalNotificationCount;
            }

            public String getTotalFolloweeCount() {
                return totalFolloweeCount;
            }

            public void setTotalFolloweeCount(String totalFolloweeCount) {
                this.totalFolloweeCount = totalFolloweeCount;
            }

            /**
             * Declared after the accessors above yet still fields of InformationBean; like the
             * other counts they are Strings and null until set.
             */
            private String lessonBuyCount;
            private String audioBookBuyCount;
            private String ebookBuyCount;

            public String getLessonBuyCount() {
                return lessonBuyCount;
            }

            public void setLessonBuyCount(String lessonBuyCount) {
                this.lessonBuyCount = lessonBuyCount;
            }

            public String getAudioBookBuyCount() {
                return audioBookBuyCount;
            }

            public void setAudioBookBuyCount(String audioBookBuyCount) {
                this.audioBookBuyCount = audioBookBuyCount;
            }

            public String getEbookBuyCount() {
                return ebookBuyCount;
            }

            public void setEbookBuyCount(String ebookBuyCount) {
                this.ebookBuyCount = ebookBuyCount;
            }
        }
    }
}
