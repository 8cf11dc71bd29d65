/*
 * Each call starts its own thread and keeps no cache, so loading the same url twice downloads it
 * twice. The bitmap is set on the view whenever it arrives, regardless of what the view shows by
 * then.
 */
package com.velrivio.chat.d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.velrivio.chat.j.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Image loading: fetched off the main thread, scaled to width x height, set on the main thread. */
public class ImageLoader {
    public static void load(Context context, final String url, final ImageView view, final int width, final int height) {
        // The handler is bound to the main looper, so posts reach the UI thread whichever thread
        // calls load.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream gives null for data it cannot decode. In that case the view keeps
                // its current image and nothing is logged.
                if (bitmap != null) {
                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    main.post(() -> view.setImageBitmap(scaled));
                }
            } catch (IOException e) {
                // Only IOException is caught here, which includes a malformed url or a failed
                // read. The message says that the image failed to load.
                LogUtil.d("图片加载失败: " + url);
            }
        }).start();
    }
}
