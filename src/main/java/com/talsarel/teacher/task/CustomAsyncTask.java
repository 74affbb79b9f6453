package com.talsarel.teacher.task;

import android.os.AsyncTask;

/**
 * 项目里后台任务（取图、下载大图）的基类.
 */
public abstract class CustomAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
