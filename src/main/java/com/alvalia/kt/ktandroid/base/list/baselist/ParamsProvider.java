/*
 * Supplies a parameter map; the presenter hands it to the paged loader.
 */
package com.alvalia.kt.ktandroid.base.list.baselist;

import java.util.Map;

public interface ParamsProvider {
    Map<String, Object> getParams();
}
