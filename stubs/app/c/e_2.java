// Stand-in for the HTTP helper's request call: a real form POST through OkHttp off the main thread.
package c;

import android.os.Handler;
import android.os.Looper;

import com.zhy.a.a.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class e_2 {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Call call;

    public e_2(String url, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        params.forEach(form::add);
        call = CLIENT.newCall(new Request.Builder().url(url).post(form.build()).build());
    }

    /**
     * Unlike the real helper, this runs each request on a new thread instead of OkHttp's enqueue,
     * never calls onBefore, and passes parseNetworkResponse the body string, not the Response.
     */
    public void b(Callback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Object reply = null;
            Exception failure = null;
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " from " + call.request().url());
                }
                reply = callback.parseNetworkResponse(response.body().string(), 0);
            } catch (Exception e) {
                failure = e;
            }
            Object response = reply;
            Exception error = failure;
            main.post(() -> {
                if (error == null) {
                    callback.onResponse(response, 0);
                } else {
                    callback.onError(call, error, 0);
                }
                callback.onAfter(0);
            });
        }).start();
    }
}
