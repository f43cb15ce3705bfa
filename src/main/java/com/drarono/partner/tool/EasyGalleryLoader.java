/*
 * Scans the device's photo albums, moves the camera album to the front, and keeps the list in one
 * shared instance. Creating the instance starts an AsyncTask scan, posted to the main thread when
 * the constructor runs on another thread. When that task finishes, its result replaces mList and
 * goes to the listener set through setListener or getList(listener). getList() instead scans
 * synchronously on the calling thread. getList(listener) starts a new scan and returns whatever
 * list is held at that moment.
 */
package com.drarono.partner.tool;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drarono.partner.DraroNoPartnerApplication;
import com.drarono.partner.model.AlbumInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册图片加载扫描类
 * 
 */
public class EasyGalleryLoader {
	public static final String TAG = EasyGalleryLoader.class.getSimpleName();
	
	public static final String PICTURE = "picture";
	
	public static final String CAMERA = "Camera";
	//image classificaiton album list
	private ArrayList<AlbumInfo> mList = new ArrayList<AlbumInfo>();
	private OnLoadCompleteListener mListener;

	/**
	 * Set once, when the instance is created. The log after each scan measures from here, so later
	 * scans report the time since creation, not since their own start.
	 */
	private long start = System.currentTimeMillis();

	/**
	 * An AsyncTask is started from the main thread, so on any other thread the start is posted to
	 * the main looper. Looper.prepare first gives the calling thread a looper if it has none.
	 */
	private EasyGalleryLoader() {
		// 加载任务需在主线程启动
		if (Looper.myLooper() == Looper.getMainLooper()) {
			init();
		} else {
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					init();
				}
			});
		}
	}

	/**
	 * gain all image list
	 */
    public ArrayList<AlbumInfo> getList() {
		// Blocks the calling thread for the whole scan and does not notify the listener.
		ArrayList<AlbumInfo> albumInfoList = BitmapUtil.getSystemAlbumInfos(DraroNoPartnerApplication.getInstance());
		albumInfoList = getCameraFirst(albumInfoList);
    	mList = albumInfoList;
        return mList;
     }
 	/**
	 * 获取当前文件夹下所有图片数据<br>
	 * 异步加载
	 */
    public ArrayList<AlbumInfo> getList(OnLoadCompleteListener listener){
        // Example: on a call made before the first scan ends, the caller gets a new empty list.
        // The listener later receives the full list, which then replaces mList.
        mListener = listener;
        init();
        if (CollectionsWrapper.isEmpty(mList)) {
			mList = new ArrayList<AlbumInfo>();
		}
        return mList;
    }

	/**
	 * It is volatile so that the double-checked getInstance sees a fully built instance.
	 */
	public static volatile EasyGalleryLoader mInstance;

	public static EasyGalleryLoader getInstance() {
		if (mInstance == null) {
			synchronized (EasyGalleryLoader.class) {
				if (mInstance == null) {
					mInstance = new EasyGalleryLoader();
				}
			}
		}
		return mInstance;
	}

	public void addPhoto(String path) {
	}
	
	/**
	 * 设置Image加载完成的监听，通知更新UI
	 * @param listener
	 */
	public void setListener(OnLoadCompleteListener listener) {
		mListener = listener;
	}

	private void init() {
		new GalleryTask().execute();
	}
	private class GalleryTask extends AsyncTask<Void, Void, ArrayList<AlbumInfo>> {

		@Override
		protected ArrayList<AlbumInfo> doInBackground(Void... params) {
			ArrayList<AlbumInfo> albumInfoList = BitmapUtil.getSystemAlbumInfos(DraroNoPartnerApplication.getInstance());
			albumInfoList = getCameraFirst(albumInfoList);
			return albumInfoList;
		}

		@Override
		protected void onPostExecute(ArrayList<AlbumInfo> result) {
			super.onPostExecute(result);
			// Runs on the main thread. The result is never null, because getCameraFirst always
			// returns a list.
			mList = result;
			if (mListener != null) {
				mListener.onComplete(mList);
			}
			Logger.i(TAG, "loading image list current Time Millis:" + String.valueOf(System.currentTimeMillis()-start));
		}
	}

	private ArrayList<AlbumInfo> getCameraFirst(ArrayList<AlbumInfo> albumInfoList){
		// Moves the first album whose path contains the camera folder followed by /Camera, and
		// whose display name is exactly Camera, to the front; the other albums keep their order.
		// Example: a match at position 3 goes to 0, and items 0 to 2 shift down by one. If nothing
		// matches, index stays 0 and the list is unchanged. Input that CollectionsWrapper.isEmpty
		// reports as empty becomes a new empty list.
		if (!CollectionsWrapper.isEmpty(albumInfoList)) {
			String cameraPath = BitmapUtil.getSystemCameraPath()+File.separator+CAMERA;
			int index = 0;
			for (int i = 0, size = albumInfoList.size(); i < size; i++){
				AlbumInfo entity = albumInfoList.get(i);
				if (entity.getPath().contains(cameraPath) && TextUtils.equals(entity.displayName, CAMERA)){
					index = i;
					break;
				}
			}
			AlbumInfo cameraInfo = albumInfoList.get(index);
			albumInfoList.remove(index);
			albumInfoList.add(0, cameraInfo);
		}else {
			albumInfoList = new ArrayList<AlbumInfo>();
		}
		return albumInfoList;
	}

	/**
	 * 通知更新UI<br>
	 * 主要用于Fragment通知加载完成，刷新UI
	 */
	public interface OnLoadCompleteListener {
		public void onComplete(ArrayList<AlbumInfo> list);
	}

	
}
