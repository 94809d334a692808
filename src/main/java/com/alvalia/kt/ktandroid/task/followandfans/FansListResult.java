/*
 * Carries a paged list response whose users sit under data.information.userFansList, and flattens
 * them through convert into a list of SafeFollowFansUser. The nested beans only mirror the
 * response shape. convert is the only place that reads them, and it copies four fields from each
 * user.
 */
package com.alvalia.kt.ktandroid.task.followandfans;

import com.alvalia.kt.ktandroid.base.list.baselist.ListHttpResult;

import java.util.ArrayList;
import java.util.List;

public class FansListResult extends ListHttpResult {

    public DataBean data;
    public String token;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public Object convert() {
        // Created before any check, so convert returns an empty list rather than null when data,
        // information or userFansList is absent.
        List<SafeFollowFansUser> list = new ArrayList<>();
        if (data != null && data.information != null && data.information.userFansList != null) {
            // Produces one output per entry, in response order, with no deduplication.
            for (UserBean bean : data.information.userFansList) {
                SafeFollowFansUser safeFollowFansUser = new SafeFollowFansUser();
                safeFollowFansUser.setUserId(bean.userId);
                safeFollowFansUser.setNickName(bean.nickName);
                safeFollowFansUser.setAvatar(bean.avatar);
                safeFollowFansUser.setAttention(bean.isAttention);
                list.add(safeFollowFansUser);
            }
        }
        return list;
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
        List<UserBean> userFansList;

    }

    public static class UserBean {

        String userId;
        String nickName;
        String avatar;
        boolean isAttention;
    }
}
