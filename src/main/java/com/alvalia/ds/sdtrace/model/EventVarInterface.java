package com.alvalia.ds.sdtrace.model;

/**
 * 所有事件的变量都要实现这个接口，再由转成json字符串保存进数据库
 */
public interface EventVarInterface {
}
