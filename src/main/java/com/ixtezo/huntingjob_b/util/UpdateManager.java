/*
 * Checks for a newer app build. check reads the installed versionCode on the calling thread, then
 * fetches version.json from the server on a new thread and compares versionCode. The outcome
 * reaches mHandler on the main thread as NEW_VERSION with the JSON, NO_NEW_VERSION or
 * CHECK_FAILED, each carrying the manual flag in arg1; the last two are shown only for manual
 * checks. A new version opens a dialog whose confirm button sends apkurl to ACTION_VIEW.
 */
package com.ixtezo.huntingjob_b.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ixtezo.huntingjob_b.MyWebServiceHelper;

/**
 * 版本更新：后台取服务器上的 update/version.json，与本机 versionCode 比较
 */
public class UpdateManager {

	private static final int NEW_VERSION = 1;
	private static final int NO_NEW_VERSION = 2;
	private static final int CHECK_FAILED = 3;

	private Activity mContext;

	/**
	 * Bound to the main looper so dialogs and toasts appear on the UI thread even though results
	 * come from a worker thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// arg1 == 1：手动检查，没有新版本也要提示
			boolean showLatest = msg.arg1 == 1;
			switch (msg.what) {
			case NEW_VERSION:
				showUpdateDialog((JSONObject) msg.obj);
				break;
			case NO_NEW_VERSION:
				if (showLatest) {
					Toast.makeText(mContext, "已经是最新版本", Toast.LENGTH_SHORT).show();
				}
				break;
			case CHECK_FAILED:
				if (showLatest) {
					Toast.makeText(mContext, "检查更新失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	// 在 Activity 的字段初始化时创建，这里不能用 Context
	public UpdateManager(Activity context) {
		this.mContext = context;
	}

	/**
	 * 启动时自动检查，有新版本才提示
	 */
	public void autoCheckUpdate() {
		check(0);
	}

	/**
	 * 手动检查，无论结果都提示
	 */
	public void checkUpdate() {
		check(1);
	}

	private void check(final int manual) {
		final int currentCode;
		try {
			currentCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			// A failure to read the local version is reported like a network failure, and no
			// thread is started.
			mHandler.obtainMessage(CHECK_FAILED, manual, 0).sendToTarget();
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject info = new JSONObject(readUrl(MyWebServiceHelper.SERVER + "update/version.json"));
					// E.g. server 12 against installed 11 offers the update; equal or lower counts
					// as current.
					if (info.getInt("versionCode") > currentCode) {
						mHandler.obtainMessage(NEW_VERSION, manual, 0, info).sendToTarget();
					} else {
						mHandler.obtainMessage(NO_NEW_VERSION, manual, 0).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.obtainMessage(CHECK_FAILED, manual, 0).sendToTarget();
				}
			}
		}).start();
	}

	private void showUpdateDialog(JSONObject info) {
		final String apkurl = info.optString("apkurl");
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("发现新版本" + info.optString("versionName"));
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkurl)));
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Reads the whole body as UTF-8; an error status (400 and above) makes getInputStream throw,
	 * which check reports as CHECK_FAILED.
	 */
	private static String readUrl(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			// In finally so the connection is released even when reading throws.
			conn.disconnect();
		}
	}
}
