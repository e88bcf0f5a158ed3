/*
 * Sends GET, form and multipart requests through one shared OkHttp client with 15 s connect and 30
 * s read timeouts. Each public call builds a body and passes it to send. Send adds the user's
 * access_token to base-URL addresses, enqueues the call and posts the body text or an error
 * message to the main thread through one Handler. An optional wrapper counts uploaded bytes and
 * reports them as percentages.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * HTTP requests of the app. Listeners may be null; they are called on the main thread with the
 * raw body, or with an error message ("" when there is none) for a failed call or a non-2xx status.
 */
public class DataRequestUtil {
    /**
     * Created lazily on the first call and then reused; the context argument is not read, so every
     * caller shares one client and its connection pool.
     */
    private static DataRequestUtil instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    /**
     * OkHttp calls back on its own worker threads, so every listener call is posted through this
     * main-looper handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized DataRequestUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DataRequestUtil();
        }
        return instance;
    }

    /** Extra query appended to content URLs for privacy settings; this app sends none. */
    public static String getPrivacyInfo() {
        return "";
    }

    public void request(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error) {
        request(url, 0, success, error);
    }

    /** A GET; timeoutMs > 0 limits the whole call. */
    public void request(String url, int timeoutMs, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error) {
        // newBuilder shares the connection pool and dispatcher of client, and callTimeout bounds
        // the whole call from start to finish; 0 or a negative value keeps the shared client.
        OkHttpClient c = timeoutMs > 0 ? client.newBuilder().callTimeout(timeoutMs, TimeUnit.MILLISECONDS).build() : client;
        send(c, url, null, success, error);
    }

    /** A form POST of params (values as text). */
    public void post(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error, Map<String, ?> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                // A null value is sent as an empty field rather than skipped.
                form.add(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
        send(client, url, form.build(), success, error);
    }

    /** A multipart POST: File values become file parts, others text parts; progress gets 0 to 100. */
    public void postWithProgress(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error,
                                 HGLNet.ProgressResponseListener progress, Map<String, ?> params) {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                Object value = e.getValue();
                if (value instanceof File) {
                    File file = (File) value;
                    // The part takes the file's own name as its filename, and its content type is
                    // always application/octet-stream.
                    multipart.addFormDataPart(e.getKey(), file.getName(),
                            RequestBody.create(MediaType.get("application/octet-stream"), file));
                } else {
                    multipart.addFormDataPart(e.getKey(), value == null ? "" : String.valueOf(value));
                }
            }
        }
        // OkHttp's multipart builder refuses to build with no parts, so a null or empty map posts
        // an empty form instead.
        RequestBody body = params == null || params.isEmpty() ? new FormBody.Builder().build() : multipart.build();
        send(client, url, progress == null ? body : withProgress(body, progress), success, error);
    }

    private void send(OkHttpClient c, String url, RequestBody body, final HGLNet.SuccessResponseListener success,
                      final HGLNet.ErrorResponseListener error) {
        Request request;
        // raw api addresses (not made by getUrl) carry the signed-in user too
        if (url != null && !Util.isEmpty(Variable.SETTING_USER_TOKEN) && url.startsWith(ConfigureUtils.getBaseUrl()) && !url.contains("access_token=")) {
            url += (url.contains("?") ? "&" : "?") + "access_token=" + Variable.SETTING_USER_TOKEN;
        }
        try {
            // A malformed or non-http address makes the builder throw, and send reports this to
            // the error listener instead of crashing.
            Request.Builder builder = new Request.Builder().url(url);
            // No body means a GET; any body makes it a POST.
            request = (body == null ? builder : builder.post(body)).build();
        } catch (IllegalArgumentException | NullPointerException e) {
            deliverError(error, "bad url: " + url);
            return;
        }
        // enqueue runs the call on OkHttp's dispatcher threads, so this method returns at once.
        c.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(error, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, releasing the connection.
                try (ResponseBody responseBody = response.body()) {
                    // The body is read even for a failing status, but only the status code reaches
                    // the error listener; a 404, for example, arrives as "HTTP 404".
                    final String text = responseBody == null ? "" : responseBody.string();
                    if (!response.isSuccessful()) {
                        deliverError(error, "HTTP " + response.code());
                    } else if (success != null) {
                        mainHandler.post(() -> success.successResponse(text));
                    }
                } catch (IOException e) {
                    deliverError(error, e.getMessage());
                }
            }
        });
    }

    /**
     * An exception without a message gives null here, which becomes empty text so listeners never
     * receive null.
     */
    private void deliverError(final HGLNet.ErrorResponseListener error, final String message) {
        if (error != null) {
            mainHandler.post(() -> error.errorResponse(message == null ? "" : message));
        }
    }

    private RequestBody withProgress(final RequestBody body, final HGLNet.ProgressResponseListener progress) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // A body of unknown length reports -1, which leaves every percentage at 0.
                final long total = contentLength();
                // The forwarding sink counts bytes as they pass to the real sink, and the Okio
                // buffer in front of it lets the wrapped body write as usual.
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written;
                    int last = -1;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        // For example, 5,000 of 20,000 bytes gives 25; the multiplication happens
                        // in long, so large files do not overflow int.
                        final int percent = total > 0 ? (int) (written * 100 / total) : 0;
                        // Posting only when the value changes keeps main-thread updates to about
                        // one per percent.
                        if (percent != last) {
                            last = percent;
                            mainHandler.post(() -> progress.progressResponse(percent));
                        }
                    }
                });
                body.writeTo(counting);
                // Flush pushes the bytes still held in the Okio buffer through the counting sink;
                // without it the tail of the body and the last percentages would not be written.
                counting.flush();
            }
        };
    }
}
