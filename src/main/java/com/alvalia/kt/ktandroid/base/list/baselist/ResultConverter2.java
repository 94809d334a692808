package com.alvalia.kt.ktandroid.base.list.baselist;

/**
 * 具备结果类型转换能力的结果实体
 *
 * @param <T> 转换后的结果类型
 */
public interface ResultConverter2<T> {
    /**
     * 结果类型转换
     *
     * @return 转换后的结果
     */
    T convert();
}
