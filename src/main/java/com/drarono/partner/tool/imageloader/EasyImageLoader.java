/*
 * Wraps the Universal Image Loader singleton in a lazily created shared instance, which configures
 * it once with a 2 MiB frequency-limited memory cache, an unlimited disk cache in the app cache
 * directory, three low-priority worker threads and LIFO task order. The public display and load
 * methods each pick a preset from EasyImageLoaderOptions and pass it to one of two private
 * methods. Those methods swap null options for OPT_DEFAUTL and wrap the caller's optional
 * EasySimpleImageLoadingListener in a library listener that forwards all four callbacks. The
 * constructor runs init before getInstance returns, so the loader is configured before any request
 * is made.
 */
package com.drarono.partner.tool.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.drarono.partner.R;
import com.drarono.partner.DraroNoPartnerApplication;

import java.io.File;

public class EasyImageLoader {

	public static final String TAG = EasyImageLoader.class.getSimpleName();

	public static final String CACHE_FOLDER_NAME = "autoeasy";

	/**
	 * Shared preset with brand_default_bg for empty URIs and failures and no placeholder while
	 * loading. It caches in memory and on disc, decodes full ARGB_8888 bitmaps and ignores EXIF
	 * orientation.
	 */
	public static DisplayImageOptions COMMON_DRARONO_IMAGE = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.brand_default_bg)
			.showImageOnFail(R.drawable.brand_default_bg)
			.resetViewBeforeLoading(false).cacheInMemory(true)
			.cacheOnDisc(true).considerExifParams(false)
			.bitmapConfig(Bitmap.Config.ARGB_8888).build();

	/**
	 * Same settings as COMMON_DRARONO_IMAGE, except that user_image is shown for empty URIs and
	 * failures.
	 */
	public static DisplayImageOptions COMMON_UPIC_IMAGE = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.user_image)
			.showImageOnFail(R.drawable.user_image).resetViewBeforeLoading(false)
			.cacheInMemory(true).cacheOnDisc(true)
			.considerExifParams(false).bitmapConfig(Bitmap.Config.ARGB_8888)
			.build();

	private Context mContext;
	private ImageLoader mImageLoader;

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static EasyImageLoader mInstance;

	/**
	 * The outer test skips the lock once the instance exists. The second test, inside the class
	 * lock, stops two threads that both saw null from building two instances and configuring the
	 * loader twice.
	 */
	public static EasyImageLoader getInstance() {
		if (mInstance == null) {
			synchronized (EasyImageLoader.class) {
				if (mInstance == null) {
					mInstance = new EasyImageLoader();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Takes the application instance as context and the library's own singleton as loader, then
	 * configures it. Every other instance method relies on init having run here.
	 */
	private EasyImageLoader() {
		mContext = DraroNoPartnerApplication.getInstance();
		mImageLoader = ImageLoader.getInstance();
		init();
	}

	private void init() {
		// 2 * 1024 * 1024 = 2,097,152 bytes, used both as the frequency-limited cache's limit and
		// as the configured memory cache size.
		int memCacheSize = 2 * 1024 * 1024;

		// denyCacheImageMultipleSizesInMemory keeps only one decoded size of each URI in memory.
		// LIFO order starts the most recently queued request first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2) // 线程池内加载的数量
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(memCacheSize)) // 你可以通过自己的内存缓存实现
				.memoryCacheSize(memCacheSize).diskCacheFileNameGenerator(new Md5FileNameGenerator())
				// 将保存的时候的URI名称用MD5 加密
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCache(new UnlimitedDiscCache(StorageUtils.getCacheDirectory(mContext)))
				// 自定义缓存路径
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(mContext, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
				.build();
		// Must happen before any display or load call, because the library rejects requests on a
		// loader that has no configuration.
		mImageLoader.init(config);
	}
	
	public ImageLoader getLoader(){
		return mImageLoader;
	}

	/**
	 * Checks only the disk cache, not memory, and decodes the file at full size on the calling
	 * thread. Returns null when the URL was never written to disk; BitmapFactory also returns null
	 * if the file cannot be decoded.
	 */
	public Bitmap getBitmapFromCache(String imgUrl) {
		File imgFile = mImageLoader.getDiskCache().get(imgUrl);
		// not in the disk cache
		if (imgFile == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
		return bitmap;
	}

	/**
	 * No view is involved, so the bitmap reaches the caller only through the listener. With a null
	 * listener the result is simply dropped.
	 */
	private void loadImage(String uri, DisplayImageOptions options,
						   final EasySimpleImageLoadingListener listener) {
		if (options == null) {
			options = EasyImageLoaderOptions.OPT_DEFAUTL;
		}

		// Each override calls super first and then forwards the call only when a listener was
		// given, since callers may pass null.
		mImageLoader.loadImage(uri, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				super.onLoadingStarted(imageUri, view);
				if (listener != null) {
					listener.onLoadingStarted(imageUri, view);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				if (listener != null) {
					listener.onLoadingFailed(imageUri, view, failReason);
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				if (listener != null) {
					listener.onLoadingComplete(imageUri, view, loadedImage);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				super.onLoadingCancelled(imageUri, view);
				if (listener != null) {
					listener.onLoadingCancelled(imageUri, view);
				}
			}
		});
	}

	/**
	 * Always uses OPT_DEFAUTL, because it passes null options.
	 */
	public void loadImage(String uri, final EasySimpleImageLoadingListener listener) {
		loadImage(uri, null, listener);
	}

	/**
	 * The ImageView is bound to the request, so the library itself shows the preset's placeholders
	 * in it and sets the final bitmap. The listener only observes these steps.
	 */
	private void displayImage(String uri, ImageView imageAware,DisplayImageOptions options, final EasySimpleImageLoadingListener listener) {
		if (options == null) {
			options = EasyImageLoaderOptions.OPT_DEFAUTL;
		}

		// Same forwarding as in loadImage. The null checks matter here because several public
		// overloads pass no listener.
		mImageLoader.displayImage(uri, imageAware, options,new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				super.onLoadingStarted(imageUri, view);
				if (listener != null) {
					listener.onLoadingStarted(imageUri, view);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				if (listener != null) {
					listener.onLoadingFailed(imageUri, view, failReason);
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				if (listener != null) {
					listener.onLoadingComplete(imageUri, view, loadedImage);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				super.onLoadingCancelled(imageUri, view);
				if (listener != null) {
					listener.onLoadingCancelled(imageUri, view);
				}
			}
		});
	}
	
	public void displayImage(String uri, ImageView imageAware) {
		displayImage(uri, imageAware, null, null);
	}

	public void displayImage(String uri, ImageView imageAware,EasySimpleImageLoadingListener listener) {
		displayImage(uri, imageAware, null, listener);
	}

	/**
	 * OPT_LOCAL_SMALL skips the disk cache and decodes as RGB_565.
	 */
	public void displayImageLocalSmall(String uri, ImageView imageAware) {
		displayImage(uri, imageAware, EasyImageLoaderOptions.OPT_LOCAL_SMALL, null);
	}
	
	public void displayImageLocal(String uri, ImageView imageAware){
		displayImage(uri, imageAware, EasyImageLoaderOptions.OPT_LOCAL, null);
	}

	/**
	 * Static, and bypasses the wrapper: it calls the library singleton directly with no fallback
	 * for null options and no listener. It therefore needs getInstance to have run once so that
	 * the loader is configured.
	 */
	public static void displayImage(String url,ImageView iv,DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(url, iv, options);
	}

	/**
	 * isNeedResize picks EXACTLY_STRETCHED scaling when true and no scaling when false. The image
	 * is cached neither in memory nor on disk.
	 */
	public void displayImageLocalNoBgNoCache(String uri,ImageView imageAware,EasySimpleImageLoadingListener listener,boolean isNeedResize) {
		displayImage(uri, imageAware, EasyImageLoaderOptions.getNoBgNoCache(isNeedResize),listener);
	}

	/**
	 * Uses the disk cache but never the memory cache, and applies no scaling.
	 */
	public void displayImageHuoDongNoCache(String uri,ImageView imageAware) {
		displayImage(uri, imageAware, EasyImageLoaderOptions.getCheyouHuoDongBgNoCache(), null);
	}
	
	public void displayImageLocal(String uri, ImageView imageAware,EasySimpleImageLoadingListener listener) {
		displayImage(uri, imageAware, EasyImageLoaderOptions.OPT_LOCAL, listener);
	}

	/**
	 * identity_icon is shown while loading, for an empty URI and on failure.
	 */
	public void displayImageLocalForUploadIdentityImage(String uri, ImageView imageAware,EasySimpleImageLoadingListener listener) {
		displayImage(uri, imageAware, EasyImageLoaderOptions.OPT_UPLOAD_IDENTITY, listener);
	}

	/**
	 * Transparent placeholders, so the view shows nothing until the bitmap arrives.
	 */
	public void displayImageLocalBig(String uri, ImageView imageAware) {
		displayImage(uri, imageAware, EasyImageLoaderOptions.OPT_LOCAL_BIG,null);
	}
	
	public void displayImageLocalBig(String uri, ImageView imageAware,EasySimpleImageLoadingListener listener) {
		displayImage(uri, imageAware, EasyImageLoaderOptions.OPT_LOCAL_BIG,listener);
	}

	public void displayImageNoBg(String uri, ImageView imageAware) {
		displayImage(uri, imageAware, EasyImageLoaderOptions.OPT_NO_BG, null);
	}
	
	public void displayImageNoBg(String uri, ImageView imageAware,EasySimpleImageLoadingListener listener) {
		displayImage(uri, imageAware, EasyImageLoaderOptions.OPT_NO_BG, listener);
	}

	public void displayImageAvatar(String uri, ImageView imageAware) {
		displayImage(uri, imageAware, EasyImageLoaderOptions.OPT_AVATAR, null);
	}
	
	public void displayImageBrand(String uri, ImageView imageAware) {
		displayImage(uri, imageAware, EasyImageLoaderOptions.OPT_BRAND, null);
	}
	
	public void displayImageAvatar(String uri, ImageView imageAware, EasySimpleImageLoadingListener listener) {
		displayImage(uri, imageAware, EasyImageLoaderOptions.OPT_AVATAR, listener);
	}

	/**
	 * An OutOfMemoryError thrown while the request is being started on this thread is swallowed,
	 * and the view is left as it is. Errors on the loader's worker threads never reach this catch.
	 */
	public void displayImageDrarono(String uri, ImageView imageAware) {
		try{
			displayImage(uri, imageAware, EasyImageLoaderOptions.OPT_DRARONO_BG, null);
		}catch (OutOfMemoryError E){
		}

	}
	public void displayImageDraronoNewsTuJi(String uri, ImageView imageAware) {
		displayImage(uri, imageAware, EasyImageLoaderOptions.OPT_DRARONO_BG_NEWS_TUJI, null);
	}

	/**
	 * Unlike the two-argument overload, this one catches no OutOfMemoryError.
	 */
	public void displayImageDrarono(String uri, ImageView imageAware,EasySimpleImageLoadingListener listener) {
		displayImage(uri, imageAware, EasyImageLoaderOptions.OPT_DRARONO_BG, listener);
	}
	
	/**
	 * Private contract for the four loading stages that the wrappers above forward.
	 */
	private interface EasyImageLoadingListener {
		
		void onLoadingStarted(String imageUri, View view);
		
		void onLoadingFailed(String imageUri, View view, FailReason failReason);
		
		void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
		
		void onLoadingCancelled(String imageUri, View view);
		
	}
	

	/**
	 * Every method is empty, so callers can subclass it and override only the stages they need.
	 */
	public static class EasySimpleImageLoadingListener implements EasyImageLoadingListener {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}

	}
	

}
