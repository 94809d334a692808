/*
 * Single-method callback whose onDone takes no arguments and returns nothing.
 */
package com.alvalia.kt.ktandroid.aui.knowledge;

public interface KnowledgeCallback {

    void onDone();
}
