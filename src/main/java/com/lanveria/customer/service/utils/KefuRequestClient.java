/*
 * Builds the three requests of the comment feature, uploading a picture, fetching a page of
 * history and submitting a comment, and hands each to send. send queues the request on OkHttp's
 * background threads, turns a non-2xx answer into an error, reads the body there and posts the
 * result or the error to the activity's main thread. One OkHttpClient is shared by all instances.
 */
package com.lanveria.customer.service.utils;

import android.app.Activity;

import com.lanveria.customer.service.main.Constant;
import com.lanveria.customer.service.main.KefuManager;
import com.lanveria.customer.service.model.AdviseData;
import com.lanveria.customer.service.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Requests to the customer-service server at Constant.SERVER_URL. Each carries the user's
 * identity from the config, and each answer reaches its callback on the main thread.
 */
public class KefuRequestClient {

    /**
     * Static, so every instance shares one connection pool and one thread pool.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Used to reach the main thread for upload and history; submitAdvise takes its own activity
     * instead.
     */
    private Activity activity;

    public KefuRequestClient(Activity activity) {
        this.activity = activity;
    }

    private static String identity() {
        // Read on each request, so a changed identity applies to the next call.
        return KefuManager.getInstance().getConfig().getIdentity();
    }

    public void uploadPicture(File file, StringCallback callback) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("identity", identity())
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        send(new Request.Builder().url(Constant.SERVER_URL + "advise/upload").post(body).build(), callback, activity);
    }

    public void obtainAdviseHistory(int offset, int count, StringCallback callback) {
        // A GET with query parameters; offset 20 and count 10 ask for
        // advise/history?identity=...&offset=20&count=10. HttpUrl.get throws
        // IllegalArgumentException when SERVER_URL is not a valid http or https URL.
        HttpUrl url = HttpUrl.get(Constant.SERVER_URL + "advise/history").newBuilder()
                .addQueryParameter("identity", identity())
                .addQueryParameter("offset", String.valueOf(offset))
                .addQueryParameter("count", String.valueOf(count)).build();
        send(new Request.Builder().url(url).build(), callback, activity);
    }

    public void submitAdvise(AdviseData data, StringCallback callback, Activity activity) {
        // A form-encoded POST; advise_type goes as decimal text, and the local picture list is not
        // sent.
        RequestBody body = new FormBody.Builder().add("identity", identity())
                .add("content", data.getContent())
                .add("advise_type", String.valueOf(data.getAdviseType()))
                .add("mail", data.getMail())
                .add("phone", data.getPhone())
                .add("advise_pics", data.getAdvisePics()).build();
        send(new Request.Builder().url(Constant.SERVER_URL + "advise/submit").post(body).build(), callback, activity);
    }

    private void send(Request request, final StringCallback callback, final Activity activity) {
        // enqueue returns at once and both callbacks below run on an OkHttp worker thread, so
        // every callback call is posted with runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A 404 becomes IOException "HTTP 404" and goes through onFailure, so the
                    // caller sees it as onError, never onResponse.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Read here, off the main thread, because reading the body does network I/O
                    // and a body can be read only once.
                    final String body = response.body().string();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body);
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    // Closing releases the connection whether the answer succeeded or failed.
                    response.close();
                }
            }
        });
    }
}
