/*
 * Holds one parsed page of featured packages, and its convert method turns each raw entry into a
 * SafeFeaturedPackage for the list layer.
 */
package com.alvalia.kt.ktandroid.task.featuredpackagelist;

import com.alvalia.kt.ktandroid.base.list.baselist.ListHttpResult;

import java.util.ArrayList;
import java.util.List;

public class FeaturedPackagedListResult extends ListHttpResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Returns a non-null list in every case. A null data or information gives an empty list;
     * otherwise the list holds one SafeFeaturedPackage per entry, in the same order.
     */
    @Override
    public Object convert() {
        List<SafeFeaturedPackage> list=new ArrayList<>();
        if(data==null||data.getInformation()==null)return list;

        for (DataBean.InformationBean bean : data.getInformation()) {
            SafeFeaturedPackage p=new SafeFeaturedPackage();
            p.setId(bean.id);
            // A null string is skipped, so the package keeps whatever its own field already holds,
            // while the int fields have no null case and are copied directly.
            if(bean.title!=null){
                p.setTitle(bean.title);
            }
            if(bean.imgUrl!=null){
                p.setImgUrl(bean.imgUrl);
            }
            p.setSaleCount(bean.saleCount);
            p.setSavePrice(bean.savePrice);
            if(bean.leaveTime!=null){
                p.setLeaveTime(bean.leaveTime);
            }
            list.add(p);
        }
        return list;
    }

    public static class DataBean {

        private List<InformationBean> information;

        public List<InformationBean> getInformation() {
            return information;
        }

        public void setInformation(List<InformationBean> information) {
            this.information = information;
        }

        public static class InformationBean {

            /**
             * Only id is public. convert can still read the private fields because Java lets the
             * enclosing class reach a nested class's private members.
             */
            public long id;
            private String title;
            private String imgUrl;
            private int saleCount;
            private int savePrice;
            private String leaveTime;

        }
    }
}
