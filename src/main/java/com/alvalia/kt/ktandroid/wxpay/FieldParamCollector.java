/*
 * Reflects over the fields declared on an object's runtime class and appends each non-empty String
 * field to a parameter list as a name/value pair keyed by the field name.
 */
package com.alvalia.kt.ktandroid.wxpay;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;

import java.lang.reflect.Field;
import java.util.List;

public class FieldParamCollector {
    public static <T> void collectStringFields(List<AbNameValuePair> params, T object) {
        Field[] fields = object.getClass().getDeclaredFields();
        for (int j = 0; j < fields.length; j++) {
            Field f = fields[j];
            f.setAccessible(true);
            try {
                // Reaching whaleId or vip_sort ends the whole loop, so fields after it in the
                // array are never collected.
                if (f.getName().equals("whaleId") || f.getName().equals("vip_sort")) {
                    break;
                }
                Object objects = f.get(object);
                if (objects instanceof String) {
                    if (objects.equals("null") || objects.equals("")) {
                        continue;
                    }
                    params.add(new AbNameValuePair(f.getName(), (String) objects));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
