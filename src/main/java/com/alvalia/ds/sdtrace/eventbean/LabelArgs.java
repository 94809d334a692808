package com.alvalia.ds.sdtrace.eventbean;

/**
 * All four fields are strings, so index and rank_type hold numbers as text.
 */
public class LabelArgs {
    public String label;//标签名称
    public String whaleId;//大数据返回的鲸id
    public String index;//标签index 用于记录当前标签位置 前提标签必须按照顺序填充变量值
    public String rank_type;//标签排序 1.按照离学前班距离 2.按照离一年纪距离 3.按照当前学期内容周期 4.latest

    public LabelArgs() {
    }


}
