/*
 * Holds the parsed response of the tag-list request and turns it into an ordered map for the
 * page's tab filter. The nested beans mirror the response nesting data → information → primaryTags
 * → secondaryTags. transResult2Model walks that tree once, keying each primary tag by an Iteminfo
 * and giving it a list of its secondary tags headed by an extra "全部" entry.
 */
package com.alvalia.kt.ktandroid.task.newlist;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.widget.expandtabview.adapter.Iteminfo;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 新音课列表页面头部标签结果集
 */

public class LabelListResult extends HttpResult {

    /**
     * Null until set; transResult2Model treats null as an empty response.
     */
    private DataBean data;

    /**
     * Returns a new LinkedHashMap, never null, whose iteration order follows the order of
     * primaryTags. Example: primary tag 5 with secondary tags 7 and 9 becomes key ("5", name)
     * mapped to [("-1","全部"), ("7", …), ("9", …)].
     */
    public LinkedHashMap<Iteminfo, LinkedList<Iteminfo>> transResult2Model() {
        LinkedHashMap<Iteminfo, LinkedList<Iteminfo>> resultModel = new LinkedHashMap<Iteminfo, LinkedList<Iteminfo>>();
        // A missing level or an empty primary list yields the empty map rather than an error.
        if (data == null || data.getInformation() == null || data.getInformation().getPrimaryTags() == null || data.getInformation().getPrimaryTags().isEmpty()) {
            return resultModel;
        }

        Iteminfo iteminfo = new Iteminfo();
        LinkedList<Iteminfo> subItemInfos = new LinkedList<Iteminfo>();
        for (DataBean.InformationBean.PrimaryTagsBean bean : data.getInformation().getPrimaryTags()) {
            iteminfo = new Iteminfo(String.valueOf(bean.getId()), bean.getTagName());
            // A fresh list per primary tag keeps each map value separate; sharing one list would
            // pile every tag's children into all entries.
            subItemInfos = new LinkedList<Iteminfo>();

            if (bean.getSecondaryTags() != null) {
                for (DataBean.InformationBean.PrimaryTagsBean.SecondaryTagsBean secondTag : bean.getSecondaryTags()) {
                    subItemInfos.add(new Iteminfo(String.valueOf(secondTag.getId()), secondTag.getTagName()));
                }
            }
            // Inserted at index 0 after the loop so it is always first, and it is the only entry
            // when secondaryTags is null or empty.
            subItemInfos.add(0, new Iteminfo("-1", "全部"));
            // If two primary-tag Iteminfos compare equal, put keeps the first key's position but
            // replaces its list.
            resultModel.put(iteminfo, subItemInfos);
        }
        return resultModel;
    }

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

        public static class InformationBean {
            private List<PrimaryTagsBean> primaryTags;

            public List<PrimaryTagsBean> getPrimaryTags() {
                return primaryTags;
            }

            public void setPrimaryTags(List<PrimaryTagsBean> primaryTags) {
                this.primaryTags = primaryTags;
            }

            public static class PrimaryTagsBean {

                private int id;
                private String tagName;
                private List<SecondaryTagsBean> secondaryTags;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getTagName() {
                    return tagName;
                }

                public void setTagName(String tagName) {
                    this.tagName = tagName;
                }

                public List<SecondaryTagsBean> getSecondaryTags() {
                    return secondaryTags;
                }

                public void setSecondaryTags(List<SecondaryTagsBean> secondaryTags) {
                    this.secondaryTags = secondaryTags;
                }

                public static class SecondaryTagsBean {

                    private int id;
                    private String tagName;

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public String getTagName() {
                        return tagName;
                    }

                    public void setTagName(String tagName) {
                        this.tagName = tagName;
                    }
                }
            }
        }
    }
}
