package com.drarono.partner.thread;

import android.os.AsyncTask;

/**
 * 后台任务：doInBackground 在后台线程，onPreExecute / onPostExecute 在主线程
 */
public abstract class BackgroundJobAsynTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
