/*
 * Parsed reply for a user search, nested as data.information, which holds a total count, a list of
 * UserBean and an optional activity keyword. Those nested fields are package-private or private,
 * so callers read them through three accessors. getSafetyDate copies each UserBean into a
 * SafeSearchUser, getSafeAcitivityInfo builds a SafeSearchActivityInfo from the keyword, and
 * getTotalCount reads the count. Each accessor checks every level for null first.
 */
package com.alvalia.kt.ktandroid.task.search.result;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.task.search.bean.SafeSearchActivityInfo;
import com.alvalia.kt.ktandroid.task.search.bean.SafeSearchUser;

import java.util.ArrayList;
import java.util.List;

public class SearchUserResult extends HttpResult {

    public DataBean data;
    public String token;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }
    }

    public static class InformationBean {

        int totalCount;
        List<UserBean> users;

        /**
         * Read only inside this file, by getSafeAcitivityInfo.
         */
        private ActivityInfo searchKeyword;
    }

    public static class UserBean {

        String uid;
        String groupId;
        String avatar;
        String nickName;
        int type;
        String signature;
        int fansNumber;
        boolean isFocus;
        boolean isVip;
        int vipStatus;
    }

    public static class ActivityInfo{
        private String id;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Returns a new list, empty when data, information or users is missing. Each field of a
     * UserBean is copied through the matching SafeSearchUser setter; isVip goes to setVip.
     */
    public List<SafeSearchUser> getSafetyDate(){
        List<SafeSearchUser> list = new ArrayList<>();
        if (getData()!=null) {
            if(getData().getInformation()!=null&&getData().getInformation().users!=null) {
                for (UserBean bean : getData().getInformation().users) {
                    SafeSearchUser safeSearchUser = new SafeSearchUser();
                    safeSearchUser.setUid(bean.uid);
                    safeSearchUser.setGroupId(bean.groupId);
                    safeSearchUser.setSignature(bean.signature);
                    safeSearchUser.setAvatar(bean.avatar);
                    safeSearchUser.setType(bean.type);
                    safeSearchUser.setFansNumber(bean.fansNumber);
                    safeSearchUser.setNickName(bean.nickName);
                    safeSearchUser.setIsFocus(bean.isFocus);
                    safeSearchUser.setVip(bean.isVip);
                    safeSearchUser.setVipStatus(bean.vipStatus);
                    list.add(safeSearchUser);
                }
            }
        }
        return list;
    }

    public SafeSearchActivityInfo getSafeAcitivityInfo(){
        SafeSearchActivityInfo safeSearchActivityInfo = null;
        if(getData()!=null&&getData().getInformation()!=null&&getData().getInformation().searchKeyword!=null){
            // An id of "0" is treated as no activity, and the method returns null, the same as
            // when any level is missing. A null id passes this check and is copied as-is.
            if(!"0".equals(getData().getInformation().searchKeyword.id)) {
                safeSearchActivityInfo = new SafeSearchActivityInfo();
                safeSearchActivityInfo.setId(getData().getInformation().searchKeyword.id);
                safeSearchActivityInfo.setUrl(getData().getInformation().searchKeyword.url);
            }
        }
        return safeSearchActivityInfo;
    }

    /**
     * Returns 0 when data or information is absent, which looks the same as a reply that reports
     * zero users.
     */
    public int getTotalCount(){
        if(getData()!=null&&getData().getInformation()!=null){
            return getData().getInformation().totalCount;
        }
        return 0;
    }
}
