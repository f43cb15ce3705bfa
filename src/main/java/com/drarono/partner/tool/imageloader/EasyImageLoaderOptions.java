/*
 * Builds the named DisplayImageOptions presets once, in the static initializer, from a shared base
 * builder. The base caches in memory, honours EXIF orientation, scales to the exact target size
 * and fades images in over 100 ms. The presets differ mainly in their loading, empty-URI and
 * failure images and in whether they cache on disk; OPT_LOCAL_SMALL also decodes as RGB_565. Two
 * public factories instead build a fresh object on each call, from a base with memory caching off
 * and EXIF ignored.
 */
package com.drarono.partner.tool.imageloader;

import android.graphics.Bitmap;
import android.os.Build;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.drarono.partner.R;

public class EasyImageLoaderOptions {

	public static final String TAG = EasyImageLoaderOptions.class.getSimpleName();

	/**
	 * BG_LOADING, BG_FAIL and BG_FEFAULT all refer to the same color resource.
	 */
	public final static int BG_LOADING = R.color.image_loader_failed;

	public final static int BG_FAIL = R.color.image_loader_failed;

	public final static int BG_AVATAR = R.drawable.user_head_default;
	public final static int BG_BRAND = R.drawable.brand_default_icon;
	public final static int BG_IDENTITY = R.drawable.identity_icon;


	/**
	 * Not final, because the static block overwrites it before any preset is built.
	 */
	public static int BG_DRARONO = R.drawable.photo_default_bg;
	public static int BG_DRARONO_NEWS_TUJI = R.drawable.photo_news_tu_ji;
	public final static int BG_FEFAULT = R.color.image_loader_failed;


	/**
	 * Each of these is assigned exactly once, in the static block below, and is never rebuilt
	 * afterwards.
	 */
	public final static DisplayImageOptions OPT_DEFAUTL;
	public final static DisplayImageOptions OPT_AVATAR;
	public final static DisplayImageOptions OPT_BRAND;
	public final static DisplayImageOptions OPT_LOCAL_SMALL;
	public final static DisplayImageOptions OPT_LOCAL;
	public final static DisplayImageOptions OPT_UPLOAD_IDENTITY;
	public final static DisplayImageOptions OPT_LOCAL_BIG;
	public final static DisplayImageOptions OPT_NO_BG;
	public final static DisplayImageOptions OPT_DRARONO_BG;
	public final static DisplayImageOptions OPT_DRARONO_BG_NEWS_TUJI;

	
	static {
		
		// Static initializers run in source order. This choice is made after the field initializer
		// and before getDraronoBg reads BG_DRARONO. SDK 10 and up get the drawable, older releases a
		// plain color.
		if(Build.VERSION.SDK_INT >= 10) {
			BG_DRARONO = R.drawable.photo_default_bg;
		} else {
			BG_DRARONO = R.color.image_loader_failed;
		}
		
		OPT_DEFAUTL = getOptDefault();
		OPT_AVATAR = getOptAvatar();
		OPT_BRAND = getOptBrand();
		OPT_LOCAL_SMALL = getOptLocalSmall();
		OPT_LOCAL = getOptLocal();
		OPT_UPLOAD_IDENTITY = getOptLocalForUploadIdentityImage();
		OPT_LOCAL_BIG = getOptLocalBig();
		OPT_NO_BG = getNoBg();
		OPT_DRARONO_BG = getDraronoBg();
		OPT_DRARONO_BG_NEWS_TUJI = getDraronoBgNewsTuJi();
	}


	/**
	 * FadeInBitmapDisplayer(100, true, true, false) fades over 100 ms for images from the network
	 * and from disk. Memory-cache hits appear at once, without the animation.
	 */
	@SuppressWarnings("deprecation")
	private static Builder getBuilderDefault() {
		Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(100,true,true,false));
		return builder;
	}

	/**
	 * Pairs the shared color placeholders with disk caching. EasyImageLoader uses this preset
	 * whenever it receives null options.
	 */
	private static DisplayImageOptions getOptDefault() {
		Builder builder = getBuilderDefault();
		builder.showImageOnLoading(BG_LOADING)
			.showImageForEmptyUri(BG_LOADING)
			.showImageOnFail(BG_FAIL)
			.cacheOnDisk(true);
		return builder.build();
	}

	/**
	 * RGB_565 drops alpha and takes 2 bytes per pixel, so a 200x200 image needs 80,000 bytes
	 * instead of 160,000 with ARGB_8888. Disk caching is off.
	 */
	private static DisplayImageOptions getOptLocalSmall() {
		Builder builder = getBuilderDefault();
		builder.showImageOnLoading(BG_LOADING)
			.showImageForEmptyUri(BG_LOADING)
			.showImageOnFail(BG_FAIL)
			.cacheOnDisk(false)
			.bitmapConfig(Bitmap.Config.RGB_565);
		return builder.build();
	}

	private static DisplayImageOptions getOptLocal() {
		Builder builder = getBuilderDefault();
		builder.showImageOnLoading(BG_LOADING)
			.showImageForEmptyUri(BG_LOADING)
			.showImageOnFail(BG_FAIL)
			.cacheOnDisk(false);
		return builder.build();
	}

	private static DisplayImageOptions getOptLocalForUploadIdentityImage() {
		Builder builder = getBuilderDefault();
		builder.showImageOnLoading(BG_IDENTITY)
			.showImageForEmptyUri(BG_IDENTITY)
			.showImageOnFail(BG_IDENTITY)
			.cacheOnDisk(false);
		return builder.build();
	}

	/**
	 * android.R.color.transparent is a platform resource, so this preset does not depend on the
	 * app's own colors.
	 */
	private static DisplayImageOptions getOptLocalBig() {
		Builder builder = getBuilderDefault();
		builder.showImageOnLoading(android.R.color.transparent)
			.showImageForEmptyUri(android.R.color.transparent)
			.showImageOnFail(android.R.color.transparent)
			.cacheOnDisk(false);
		return builder.build();
	}

	private static DisplayImageOptions getNoBg() {

		Builder builder = getBuilderDefault();
		// Resource id 0 means no image, so the library shows no placeholder while loading, for an
		// empty URI or on failure.
		builder.showImageOnLoading(0)
			.showImageForEmptyUri(0)
			.showImageOnFail(0)
			.cacheOnDisk(true);
		return builder.build();
	}

	@SuppressWarnings("deprecation")
	private static Builder getBuilderDefaultforClip(boolean isNeedResize) {
		Builder builder;
		if(isNeedResize){
			builder = new DisplayImageOptions.Builder()
					.cacheInMemory(false)
					.considerExifParams(false)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.displayer(new FadeInBitmapDisplayer(100,true,true,false));
		}else {
			builder = new DisplayImageOptions.Builder()
					.cacheInMemory(false)
					.considerExifParams(false)
					.imageScaleType(ImageScaleType.NONE)
					.displayer(new FadeInBitmapDisplayer(100,true,true,false));
		}

		return builder;
	}


	/**
	 * Returns a new options object on every call, unlike the OPT_ constants. The
	 * cacheInMemory(false) call repeats what the base builder already set.
	 */
	public static DisplayImageOptions getNoBgNoCache(boolean isNeedResize) {
		Builder builder = getBuilderDefaultforClip(isNeedResize);
		builder.showImageOnLoading(0)
			.showImageForEmptyUri(0)
			.showImageOnFail(0).cacheOnDisk(false).cacheInMemory(false);
		return builder.build();
	}

	/**
	 * Always takes the NONE scale branch and keeps disk caching while leaving the memory cache
	 * off.
	 */
	public static DisplayImageOptions getCheyouHuoDongBgNoCache() {
		Builder builder = getBuilderDefaultforClip(false);
		builder.showImageOnLoading(R.color.image_loader_failed)
				.showImageForEmptyUri(R.color.image_loader_failed)
				.showImageOnFail(R.color.image_loader_failed).cacheOnDisk(true)
				.cacheInMemory(false);
		return builder.build();
	}

	
	private static DisplayImageOptions getOptAvatar() {
		Builder builder = getBuilderDefault();
		builder.showImageOnLoading(BG_AVATAR)
			.showImageForEmptyUri(BG_AVATAR)
			.showImageOnFail(BG_AVATAR)
			.cacheOnDisk(true);
		return builder.build();
	}
	
	private static DisplayImageOptions getOptBrand() {
		Builder builder = getBuilderDefault();
		builder.showImageOnLoading(BG_BRAND)
			.showImageForEmptyUri(BG_BRAND)
			.showImageOnFail(BG_BRAND)
			.cacheOnDisk(true);
		return builder.build();
	}
	
	/**
	 * Reads BG_DRARONO when called, so the static block's SDK-dependent value is built into
	 * OPT_DRARONO_BG. Changing BG_DRARONO later does not alter the constant.
	 */
	private static DisplayImageOptions getDraronoBg() {
		
		Builder builder = getBuilderDefault();
		builder.showImageOnLoading(BG_DRARONO)
			.showImageForEmptyUri(BG_DRARONO)
			.showImageOnFail(BG_DRARONO)
			.cacheOnDisk(true);
		return builder.build();
	}

	private static DisplayImageOptions getDraronoBgNewsTuJi() {

		Builder builder = getBuilderDefault();
		builder.showImageOnLoading(BG_DRARONO_NEWS_TUJI)
				.showImageForEmptyUri(BG_DRARONO_NEWS_TUJI)
				.showImageOnFail(BG_DRARONO_NEWS_TUJI)
				.cacheOnDisk(true);
		return builder.build();
	}
	
}
