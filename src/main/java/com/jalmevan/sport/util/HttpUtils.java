package com.jalmevan.sport.util;

import com.alibaba.fastjson.JSONObject;
import com.jalmevan.sport.Constants;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Blocking HTTP calls to the app's server; call them off the UI thread. Each returns the response
 * body text on an HTTP success, or null on any failure (exception or non-2xx status).
 * <p>
 * Contract with the server: once logged in, every request carries the header "token" holding
 * Constants.token. A multipart upload sends each file as a form part named "file" (filename = the
 * file's name) and the JSON parameters as a form part named "json".
 */
public class HttpUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final MediaType FILE = MediaType.parse("application/octet-stream");

    // 普通请求
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    // 快速请求，3秒超时。newBuilder shares the connection pool and threads of client.
    private static final OkHttpClient quickClient = client.newBuilder()
            .connectTimeout(3, TimeUnit.SECONDS)
            .readTimeout(3, TimeUnit.SECONDS)
            .writeTimeout(3, TimeUnit.SECONDS)
            .build();

    // 文件上传
    private static final OkHttpClient uploadClient = client.newBuilder()
            .readTimeout(Constants.UPLOAD_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(Constants.UPLOAD_TIMEOUT, TimeUnit.SECONDS)
            .build();

    public static String get(String url) {
        try {
            return execute(client, request(url).build());
        } catch (Exception e) {
            return null;
        }
    }

    public static String quickGet(String url) {
        try {
            return execute(quickClient, request(url).build());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * POSTs json as the body, with the type application/json; charset=utf-8.
     */
    public static String post(String url, String json) {
        try {
            return execute(client, request(url).post(RequestBody.create(json, JSON)).build());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A reply of the calls above as a JSON object, or null when there is none or it is not one
     * (an error page, say).
     */
    public static JSONObject parseReply(String reply) {
        try {
            return JSONObject.parseObject(reply);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Multipart upload of several files plus the JSON parameters.
     */
    public static String uploadMultiFiles(String url, List<String> filePaths, String json) {
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (filePaths != null) {
                for (String path : filePaths) {
                    File file = new File(path);
                    builder.addFormDataPart("file", file.getName(), RequestBody.create(file, FILE));
                }
            }
            if (json != null) {
                builder.addFormDataPart("json", json);
            }
            return execute(uploadClient, request(url).post(builder.build()).build());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Multipart upload of one file plus the JSON parameters. While the file is sent, listener gets
     * onProgress(file length, bytes of the file sent so far), on the calling thread.
     */
    public static String progressUploadFile(String url, String filePath, String json, UploadProgressListener listener) {
        try {
            File file = new File(filePath);
            RequestBody fileBody = RequestBody.create(file, FILE);
            if (listener != null) {
                fileBody = new ProgressRequestBody(fileBody, listener);
            }
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(), fileBody);
            if (json != null) {
                builder.addFormDataPart("json", json);
            }
            return execute(uploadClient, request(url).post(builder.build()).build());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A request for url that carries the login token, when there is one.
     */
    private static Request.Builder request(String url) {
        Request.Builder builder = new Request.Builder().url(url);
        String token = Constants.token;
        if (token != null && !token.isEmpty()) {
            builder.header("token", token);
        }
        return builder;
    }

    /**
     * The body text of a 2xx response, or null for any other status. Exceptions go to the caller,
     * which turns them into null.
     */
    private static String execute(OkHttpClient httpClient, Request request) throws IOException {
        try (Response response = httpClient.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            return response.body().string();
        }
    }

    /**
     * Wraps a body and reports the bytes written through it.
     */
    private static class ProgressRequestBody extends RequestBody {

        private final RequestBody delegate;

        private final UploadProgressListener listener;

        ProgressRequestBody(RequestBody delegate, UploadProgressListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long sent = 0;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    sent += byteCount;
                    listener.onProgress(total, sent);
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
