package com.alvalia.kt.corelibrary.net;

import java.lang.reflect.Field;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Sends every request of the app's shared OkHttp client (the tasks' fixed ApiPaths addresses
 * included) to a {@link LocalHttpServer} or another local server; {@link #restore()} puts the app's client back.
 */
public class LocalServerRoute {

    private final Field clientField;
    private final Object savedClient;

    public LocalServerRoute(LocalHttpServer server) throws ReflectiveOperationException {
        this(server.url("/"));
    }

    /** Sends every request to the server at that address instead. */
    public LocalServerRoute(String url) throws ReflectiveOperationException {
        HttpUrl local = HttpUrl.parse(url);
        clientField = OKHttpUtils.class.getDeclaredField("sClient");
        clientField.setAccessible(true);
        savedClient = clientField.get(null);
        clientField.set(null, new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                chain.request().newBuilder().url(chain.request().url().newBuilder()
                        .scheme("http").host(local.host()).port(local.port()).build()).build())).build());
    }

    public void restore() throws IllegalAccessException {
        clientField.set(null, savedClient);
    }
}
