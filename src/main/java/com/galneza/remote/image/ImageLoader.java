package com.galneza.remote.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.galneza.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads images from a URL on its own threads, keeps them in a memory cache and sets them on image
 * views on the main thread.
 */
public class ImageLoader {
    private static ImageLoader instance;
    private final Executor pool;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Sized in bytes, an eighth of the heap.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private ImageLoader(int threadCount, QueueType type) {
        BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        if (type == QueueType.LIFO) {
            // Waiting tasks go to the head, so the newest is taken first.
            queue = new LinkedBlockingDeque<Runnable>() {
                @Override
                public boolean offer(Runnable r) {
                    return offerFirst(r);
                }
            };
        }
        pool = new ThreadPoolExecutor(threadCount, threadCount, 0, TimeUnit.SECONDS, queue);
    }

    public static ImageLoader create(int threadCount, QueueType type) {
        return new ImageLoader(threadCount, type);
    }

    /**
     * The shared loader, with 3 threads serving the newest request first.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader(3, QueueType.LIFO);
        }
        return instance;
    }

    /**
     * With cache set, a cached image is shown at once and a loaded one is kept.
     */
    public void displayImage(final String url, final ImageView view, final boolean cache) {
        Bitmap cached = cache ? this.cache.get(url) : null;
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        throw new IOException("cannot decode " + url);
                    }
                    if (cache) {
                        ImageLoader.this.cache.put(url, bitmap);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.error(e);
                }
            }
        });
    }
}
