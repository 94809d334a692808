package com.alvalia.kt.ktandroid.network;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * RequestUtil keeps the Retrofit it built first for the whole process. This gives it one built
 * now, on the OkHttp client LocalServerRoute has just put in place; restore() puts the old one back.
 */
public class RequestUtilRoute {

    private final Field retrofitField;
    private final Object savedRetrofit;

    public RequestUtilRoute() throws ReflectiveOperationException {
        retrofitField = RequestUtil.class.getDeclaredField("retrofit");
        retrofitField.setAccessible(true);
        savedRetrofit = retrofitField.get(RequestUtil.getInstance());
        Constructor<RequestUtil> constructor = RequestUtil.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        retrofitField.set(RequestUtil.getInstance(), retrofitField.get(constructor.newInstance()));
    }

    public void restore() throws IllegalAccessException {
        retrofitField.set(RequestUtil.getInstance(), savedRetrofit);
    }
}
