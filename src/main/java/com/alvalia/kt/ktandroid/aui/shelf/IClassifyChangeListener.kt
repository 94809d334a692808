/*
 * Declares one callback that receives a new list of ClassifyTabModel entries when the
 * classification changes.
 */
package com.alvalia.kt.ktandroid.aui.shelf

import com.alvalia.kt.ktandroid.model.shelf.ClassifyTabModel

/**
 * @Description:    分类改变监听
 */
interface IClassifyChangeListener {

    fun onClassifyChange(list:List<ClassifyTabModel>)
}
