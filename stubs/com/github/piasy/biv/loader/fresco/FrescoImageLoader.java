// Stand-in for BigImageViewer's FrescoImageLoader: file URIs are used in place, http(s) images are downloaded to the cache.
package com.github.piasy.biv.loader.fresco;

import android.content.Context;
import android.net.Uri;

import com.github.piasy.biv.loader.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FrescoImageLoader implements ImageLoader {
    private final Context context;
    private final Map<Integer, Thread> requests = new ConcurrentHashMap<>();

    private FrescoImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FrescoImageLoader with(Context context) {
        return new FrescoImageLoader(context);
    }

    @Override
    public void loadImage(final int requestId, final Uri uri, final Callback callback) {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            File file = new File(uri.getPath());
            callback.onCacheHit(requestId, file);
            callback.onSuccess(file);
            return;
        }
        final File file = cacheFile(uri);
        if (file.exists()) {
            callback.onCacheHit(requestId, file);
            callback.onSuccess(file);
            return;
        }
        Thread t = new Thread(() -> {
            callback.onStart();
            try (InputStream in = new URL(uri.toString()).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                callback.onCacheMiss(requestId, file);
                callback.onFinish();
                callback.onSuccess(file);
            } catch (Exception e) {
                file.delete();
                callback.onFail(e);
            } finally {
                requests.remove(requestId);
            }
        });
        requests.put(requestId, t);
        t.start();
    }

    private File cacheFile(Uri uri) {
        return new File(context.getCacheDir(), "biv_" + Integer.toHexString(uri.toString().hashCode()));
    }

    /**
     * Does nothing here; the library's prefetch loads the image into Fresco's disk cache.
     */
    @Override
    public void prefetch(Uri uri) {
    }

    @Override
    public void cancel(int requestId) {
        Thread t = requests.remove(requestId);
        if (t != null) {
            t.interrupt();
        }
    }

    @Override
    public void cancelAll() {
        for (Integer id : requests.keySet()) {
            cancel(id);
        }
    }
}
