package cn.zalveTo.application.winclass.more.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

/**
 * 图片异步加载: a loaded image is kept in memory; one not yet loaded is fetched in the background
 * and handed to the callback on the main thread.
 */
public class AsyncImageLoader {
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	/**
	 * Returns the cached drawable at once, or null while a fetch starts. The callback fires only
	 * in the second case, and gets null if the fetch failed.
	 */
	public Drawable loadDrawable(Context context, final String imageUrl,
			final ImageCallback imageCallback) {
		if (imageCache.containsKey(imageUrl)) {
			Drawable drawable = imageCache.get(imageUrl).get();
			if (drawable != null) {
				return drawable;
			}
		}
		// This Handler binds to the calling thread's looper, so loadDrawable must be called on a
		// thread that has one. The callback then runs on that thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
			}
		};
		new Thread() {
			public void run() {
				Drawable drawable = loadImageFromUrl(imageUrl);
				if (drawable != null) {
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				}
				handler.sendMessage(handler.obtainMessage(0, drawable));
			}
		}.start();
		return null;
	}

	public static Drawable loadImageFromUrl(String url) {
		try {
			InputStream is = new URL(url).openStream();
			Drawable d = Drawable.createFromStream(is, "src");
			is.close();
			return d;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
