package com.alvalia.kt.corelibrary.widget.treerecycle.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标在数据类上：该数据显示为哪个 TreeItem。bindField 为数据中区分类型的字段名（供查看数据用），
 * the row class is always iClass.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TreeDataType {
    Class<?> iClass();

    String bindField() default "";
}
