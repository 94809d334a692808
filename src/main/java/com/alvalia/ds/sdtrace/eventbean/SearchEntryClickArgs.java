package com.alvalia.ds.sdtrace.eventbean;

/**
 * All three fields are unchecked strings, and each is null until assigned.
 */
public class SearchEntryClickArgs {
    public String tid;//入口唯一id
    public String tn;//搜索入口名称 资源库 入口名称 点读课程
    public String tp;//搜索入口类型 header顶部搜索框 column功能栏目 function二级功能栏目
}
