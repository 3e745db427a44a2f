/*
 * Dialog offering two photo sources. Both buttons close it and start an activity for result from
 * the calling Activity, so the outcome arrives in that Activity under request code 3 for the
 * gallery or 1 for the camera. For the camera the photo is written to the fixed IMG_PATH passed as
 * EXTRA_OUTPUT.
 */
package com.ixtezo.huntingjob_b.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixtezo.huntingjob_b.R;

import java.io.File;

/**
 * 选择照片来源：本地图片（请求码3）或拍照（请求码1，照片存到/sdcard/zgsqmg/headimg.jpg），结果回到调用的Activity
 */
public class UploadPicDialog extends Dialog {
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int IMAGE_REQUEST_CODE = 3;
	private static final String IMG_PATH = "/sdcard/zgsqmg/headimg.jpg";

	public UploadPicDialog(final Activity activity, String title) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.upload_pic_dialog);
		((TextView) findViewById(R.id.tv_uploadpic_title)).setText(title);
		findViewById(R.id.tv_uploadpic_local).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the dialog before handing off so it is not still open when the user
				// returns.
				dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				activity.startActivityForResult(intent, IMAGE_REQUEST_CODE);
			}
		});
		findViewById(R.id.tv_uploadpic_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				File file = new File(IMG_PATH);
				// Creates the folder first so the camera app has a place to write the file.
				file.getParentFile().mkdirs();
				Uri uri = Uri.fromFile(file);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				// Given as ClipData too, so the platform hands the camera this very file and does
				// not swap it for a media-store address.
				intent.setClipData(ClipData.newRawUri(null, uri));
				// Lets the camera app write to the given URI.
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				activity.startActivityForResult(intent, CAMERA_REQUEST_CODE);
			}
		});
	}
}
