// Stand-in for the HTTP helper's request call: a real form POST over HttpURLConnection off the main thread.
package c;

import android.os.Handler;
import android.os.Looper;

import com.zhy.a.a.Callback;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class e_2 {
    private final String url;
    private final Map<String, String> params;

    public e_2(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public void b(Callback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Object reply = null;
            Exception failure = null;
            try {
                reply = callback.parseNetworkResponse(post(), 0);
            } catch (Exception e) {
                failure = e;
            }
            Object response = reply;
            Exception error = failure;
            main.post(() -> {
                if (error == null) {
                    callback.onResponse(response, 0);
                } else {
                    callback.onError(this, error, 0);
                }
                callback.onAfter(0);
            });
        }).start();
    }

    private String post() throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            body.append(body.length() > 0 ? "&" : "").append(p.getKey()).append('=').append(URLEncoder.encode(p.getValue(), UTF_8));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        conn.getOutputStream().write(body.toString().getBytes(UTF_8));
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
        }
        return new String(conn.getInputStream().readAllBytes(), UTF_8);
    }
}
