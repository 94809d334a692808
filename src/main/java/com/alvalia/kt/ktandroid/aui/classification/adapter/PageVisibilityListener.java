/*
 * Callbacks a page gets when it is shown or hidden.
 */
package com.alvalia.kt.ktandroid.aui.classification.adapter;

public interface PageVisibilityListener {
      /**
       * 激活Page
       */
      void activate();

      /**
       * 停用Page
       */
      void deactivate();
}
