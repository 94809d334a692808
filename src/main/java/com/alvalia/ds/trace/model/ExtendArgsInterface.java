package com.alvalia.ds.trace.model;

/**
 * 扩展事件的模型
 */
public interface ExtendArgsInterface {
}
