// Stand-in for FlutterBoost (not served by any registry): there is no Flutter engine, so Flutter pages cannot be shown.
package com.idlefish.flutterboost;

import java.util.Map;

public class Utils {
    // Appends the parameters to the URL as a query: "page" with {a=1} gives "page?a=1".
    public static String assembleUrl(String url, Map<String, Object> urlParams) {
        StringBuilder target = new StringBuilder(url);
        if (urlParams != null && !urlParams.isEmpty()) {
            char separator = url.contains("?") ? '&' : '?';
            for (Map.Entry<String, Object> entry : urlParams.entrySet()) {
                target.append(separator).append(entry.getKey()).append('=').append(entry.getValue());
                separator = '&';
            }
        }
        return target.toString();
    }
}
