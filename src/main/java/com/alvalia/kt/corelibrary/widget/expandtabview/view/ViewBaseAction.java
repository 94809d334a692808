/*
 * Show and hide hooks implemented by ViewContent and ViewAudiobookOrderType.
 */
package com.alvalia.kt.corelibrary.widget.expandtabview.view;

public interface ViewBaseAction {
    void show() ;

    void hide() ;
}
