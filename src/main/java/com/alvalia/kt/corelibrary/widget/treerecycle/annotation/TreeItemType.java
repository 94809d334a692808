/*
 * A class-level annotation, kept at runtime and so readable by reflection, that gives a row class
 * an int type value.
 */
package com.alvalia.kt.corelibrary.widget.treerecycle.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标在 TreeItem 类上：该行对应的数据类型值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TreeItemType {
    int type();
}
