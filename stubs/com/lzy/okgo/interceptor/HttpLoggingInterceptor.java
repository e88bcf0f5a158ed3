/*
 * Stand-in for OkGo's HttpLoggingInterceptor (OkGo is not served by a registry here): logs each
 * request's method and URL and the answer's code and time under the given tag.
 */
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {
    private final Logger logger;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logger.info("--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        logger.info("<-- " + response.code() + " " + request.url() + " (" + (System.nanoTime() - start) / 1000000 + " ms)");
        return response;
    }
}
