/*
 * Loads network images into ImageViews with a memory cache and a file cache. DisplayImage records
 * the URL for the view and shows a memory-cached bitmap at once; otherwise it shows the default
 * resource and queues a PhotoLoader on the shared five-thread pool. PhotoLoader fetches through
 * getBitmap, which reads the file cache or downloads into it, stores the result in memory, and
 * posts to the main thread to set the image. Before downloading and again before setting, it
 * checks the view's latest URL so a recycled view shows only its newest image.
 */
package com.ixtezo.huntingjob_b.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 异步加载网络图片：内存缓存 + 文件缓存（cache目录），线程池下载，主线程显示
 */
public class ImageLoader {

	// 图片最长边不超过此值（像素）
	private static final int MAX_SIZE = 800;

	// 各界面共用
	private static final ExecutorService executorService = Executors.newFixedThreadPool(5);
	/**
	 * Budget is an eighth of the heap limit, counted in bytes by sizeOf; e.g. a 256 MB limit
	 * allows 32 MB of bitmaps.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	// 记录每个ImageView最后要显示的地址，列表行复用时旧图不会显示到新行上
	private static final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	private File cacheDir;
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "imgcache");
	}

	public void DisplayImage(String url, ImageView imageView, int defaultRes) {
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(defaultRes);
			executorService.submit(new PhotoLoader(url, imageView, defaultRes));
		}
	}

	/**
	 * 同步取图：先文件缓存，没有再下载；失败返回null
	 */
	public Bitmap getBitmap(String url) {
		// The file name is the URL's hashCode as text, so the same URL always maps to the same
		// file.
		File f = new File(cacheDir, String.valueOf(url.hashCode()));
		Bitmap b = decodeFile(f);
		if (b != null) {
			return b;
		}
		HttpURLConnection conn = null;
		try {
			cacheDir.mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream is = conn.getInputStream();
			// Downloads into a temp file in the same folder and then renames it, so an interrupted
			// download never sits under the cache name.
			File tmp = File.createTempFile("img", ".tmp", cacheDir);
			OutputStream os = new FileOutputStream(tmp);
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				os.write(buf, 0, len);
			}
			os.close();
			is.close();
			// If the rename fails the temp file is removed, and decoding f then returns null
			// because f does not exist.
			if (!tmp.renameTo(f)) {
				tmp.delete();
			}
			b = decodeFile(f);
			if (b == null) {
				// 不是图片，不留缓存
				f.delete();
			}
			return b;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	// 按比例缩小解码，防止大图占满内存
	private Bitmap decodeFile(File f) {
		if (!f.exists()) {
			return null;
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		// First pass reads only the dimensions; a non-positive size means the file is not a
		// decodable image.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getPath(), o);
		if (o.outWidth <= 0 || o.outHeight <= 0) {
			return null;
		}
		int scale = 1;
		// Doubles the sample size while a halved side would still reach MAX_SIZE: for 3000x2000,
		// 1500 >= 800 gives scale 2, then 750 and 500 are both below 800, so it decodes at
		// 1500x1000.
		while (o.outWidth / (scale * 2) >= MAX_SIZE || o.outHeight / (scale * 2) >= MAX_SIZE) {
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(f.getPath(), o2);
	}

	private boolean imageViewReused(ImageView imageView, String url) {
		String tag = imageViews.get(imageView);
		// A view with no record, or whose latest URL differs, counts as reused and the result is
		// dropped.
		return tag == null || !tag.equals(url);
	}

	class PhotoLoader implements Runnable {
		private String url;
		private ImageView imageView;
		private int defaultRes;

		PhotoLoader(String url, ImageView imageView, int defaultRes) {
			this.url = url;
			this.imageView = imageView;
			this.defaultRes = defaultRes;
		}

		@Override
		public void run() {
			// Skips the download when the view has already been given another URL.
			if (imageViewReused(imageView, url)) {
				return;
			}
			final Bitmap bmp = getBitmap(url);
			if (bmp != null) {
				memoryCache.put(url, bmp);
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Checked again on the main thread because the view may have been reassigned
					// during the download.
					if (imageViewReused(imageView, url)) {
						return;
					}
					if (bmp != null) {
						imageView.setImageBitmap(bmp);
					} else {
						imageView.setImageResource(defaultRes);
					}
				}
			});
		}
	}
}
