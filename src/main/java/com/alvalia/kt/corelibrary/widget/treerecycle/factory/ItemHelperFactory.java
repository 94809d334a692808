/*
 * Turns a list of data objects into rows. It reads each object's TreeDataType annotation, creates
 * the named row class through its no-argument constructor, and gives the new row its parent and
 * its data.
 */
package com.alvalia.kt.corelibrary.widget.treerecycle.factory;

import com.alvalia.kt.corelibrary.widget.treerecycle.annotation.TreeDataType;
import com.alvalia.kt.corelibrary.widget.treerecycle.item.TreeItem;
import com.alvalia.kt.corelibrary.widget.treerecycle.item.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 按数据类上的 {@link TreeDataType} 把数据变成行
 */
public final class ItemHelperFactory {

    private ItemHelperFactory() {
    }

    public static List<TreeItem> createItems(List<?> list) {
        return createItems(list, null);
    }

    /**
     * 每份数据建一行；null 数据、没有注解的数据类被跳过
     */
    @SuppressWarnings("unchecked")
    public static List<TreeItem> createItems(List<?> list, TreeItemGroup<?> parent) {
        List<TreeItem> items = new ArrayList<>();
        // A null list gives an empty list, never null.
        if (list == null) {
            return items;
        }
        for (Object data : list) {
            if (data == null) {
                continue;
            }
            // Only the data's own class counts: TreeDataType is not @Inherited, so a subclass of
            // an annotated class is skipped.
            TreeDataType type = data.getClass().getAnnotation(TreeDataType.class);
            if (type == null) {
                continue;
            }
            try {
                TreeItem<Object> item = (TreeItem<Object>) type.iClass().getDeclaredConstructor().newInstance();
                item.setParentItem(parent);
                // setData runs after the parent is set; on a group row it also builds the children
                // from this data.
                item.setData(data);
                items.add(item);
            } catch (ReflectiveOperationException e) {
                // A reflection failure, such as an abstract row class or one with no no-argument
                // constructor, stops the whole conversion.
                throw new IllegalStateException("cannot create " + type.iClass().getName(), e);
            }
        }
        return items;
    }
}
