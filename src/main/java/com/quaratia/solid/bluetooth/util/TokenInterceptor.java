/*
 * Adds a header named by tokenKey to every outgoing OkHttp request, taking its value from the
 * stored accessToken app profile entry, or from a fixed Basic value when none is stored.
 */
package com.quaratia.solid.bluetooth.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {

    private final String tokenKey;

    public TokenInterceptor(String tokenKey) {
        this.tokenKey = tokenKey;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request originRequest = chain.request();
        // header() replaces any existing header with the same name rather than adding a second
        // one; method and body are copied over unchanged.
        final Request newRequest = originRequest.newBuilder()
                .header(tokenKey, getToken())
                .method(originRequest.method(), originRequest.body())
                .build();
        return chain.proceed(newRequest);
    }

    private String getToken() {
        // The token is read again on every request, so a token stored later applies from the next
        // call on.
        return PreferenceUtil.getCustomAppProfile(Latte.getApplicationContext(), "accessToken", "Basic c2VydmVyOnNlY3JldA==");
    }
}
