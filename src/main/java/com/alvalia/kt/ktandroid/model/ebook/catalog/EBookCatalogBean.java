/*
 * Two-level catalog model in which each top-level bean holds its child beans. The annotations tell
 * the tree adapter which item class renders each level.
 */
package com.alvalia.kt.ktandroid.model.ebook.catalog;

import com.alvalia.kt.corelibrary.widget.treerecycle.annotation.TreeDataType;

import java.util.List;

@TreeDataType(iClass = EBookCatalogGroupItem.class, bindField = "type")
public class EBookCatalogBean extends CatalogBean {


    //代表该目录的二级目录
    public List<EBookCatalogBean2> eBookCatalogBean2s;



    @TreeDataType(iClass = EBookCatalogItem2.class)
    public static class EBookCatalogBean2 extends CatalogBean {


    }
}
