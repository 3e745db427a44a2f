/*
 * Shows a company's corporate pictures in a grid and lets the user add or delete them. onCreate
 * reads the stored mobile number and the company code. initMsView gets the picture list from
 * MyWebServiceHelper, builds meumList with a trailing upload placeholder and binds it through a
 * SimpleAdapter. A picked or shot picture returns to onActivityResult, which starts a 3:2 crop
 * that writes into the file chosen by getTempUri. getImageToView then re-encodes that file with
 * saveFile, hands it to UploadImage and rebuilds the grid. The tempPath field links each crop
 * request to its result.
 */
package com.ixtezo.huntingjob_b;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtezo.huntingjob_b.dialog.UploadPicDialog;
import com.ixtezo.huntingjob_b.tools.ImageLoader;
import com.ixtezo.huntingjob_b.util.Changliang;
import com.ixtezo.huntingjob_b.util.UploadImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传企业形象图片
 * 
 */
public class UpLdcomimgAct extends Activity {
	private MyWebServiceHelper myhelper = new MyWebServiceHelper();
	private Integer buserid = 0;
	private ImageView goBackImage;// 返回
	private GridView gridview;
	private ArrayList<HashMap<String, Object>> meumList;
	private SimpleAdapter simpleadepter;
	public ImageLoader imageLoader;// 图片懒加载
	private Activity uploadcomimgact;// 主acyivity.this
	private String telphonenum;// 招聘会电话
	/**
	 * Read from preferences in onCreate, defaulting to "0"; getTempUri uses it as the crop file
	 * name, and it is passed to UploadImage.
	 */
	private String btermobilenum;// 招聘会电话
	private SharedPreferences settings;

	/**
	 * Request codes that onActivityResult dispatches on; startPhotoZoom starts the crop under
	 * RESULT_REQUEST_CODE.
	 */
	private static final int IMAGE_REQUEST_CODE = 3;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;

	private String[] items = new String[] { "选择本地图片", "拍照" };
	/**
	 * Folder that holds the crop file; its path is also passed to UploadImage.
	 */
	private static final String ALBUM_PATH = Environment
			.getExternalStorageDirectory() + "/down_yuantou/";
	/**
	 * The CAMERA_REQUEST_CODE branch crops the photo from this file.
	 */
	private String imgPath = "/sdcard/zgsqmg/headimg.jpg";// 用来保存借助中转保存图片
	/**
	 * Set by getTempUri when a crop is requested. While it is null, getImageToView skips saving
	 * and the UploadImage call.
	 */
	private String tempPath = null;

	/**
	 * Overwritten by every getView call; each listener relies on its captured position, not on
	 * this field.
	 */
	private ImageView ItemImage;
	private UploadImage uploadimg = new UploadImage();
	private String returnstr = "";
	private String comcode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upldcomimgact_layout);
		settings = getSharedPreferences("hunttingjobinfo", MODE_PRIVATE);
		btermobilenum = settings.getString("bmobilenum", "0");
		imageLoader = new ImageLoader(getApplicationContext());
		uploadcomimgact = this;
		// Company code used to query the pictures and as the dirname of a delete request.
		comcode = this.getIntent().getStringExtra("comcodestr");
		System.out.println("cccccccccccccccccccc" + comcode);
		gridview = (GridView) findViewById(R.id.GridView);
		meumList = new ArrayList<HashMap<String, Object>>();

		goBackImage = (ImageView) findViewById(R.id.gobackimg);
		goBackImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				uploadcomimgact.finish();
			}
		});
		initMsView();
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * 获取形象照片
	 */
	public void initMsView() {
		System.out.println("ccccccccccccccccccccnnnn" + comcode);
		// The result is handled as "0" for no pictures, or otherwise as a JSON array of objects
		// with shopimgpath.
		returnstr = this.myhelper.getCorporateImg(comcode);// 获取形象照片
		System.out.println("yyyyyyyyyyyyyyyyyyy" + returnstr);
		// 对返回的JSON数组数据进行解析
		if (returnstr != null && returnstr != "") {
			if (returnstr.equals("0")) {// 没有上传照片
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("corporateimg", R.drawable.upload_pic);
				meumList.add(map);
			} else {
				try {
					JSONArray jsonArray = new JSONArray(returnstr);
					// Runs one past the array length so that the last map is the upload_pic
					// placeholder; two pictures give i = 0, 1, 2 and three entries. A
					// JSONException keeps only the maps added before it.
					for (int i = 0; i < jsonArray.length() + 1; i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						if (i < jsonArray.length()) {// 已经有
							map.put("corporateimg", jsonArray.getJSONObject(i)
									.getString("shopimgpath"));
						} else {// 最后一个为空的imgview
							map.put("corporateimg", R.drawable.upload_pic);
						}
						meumList.add(map);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// The same value feeds the ImageView and the comimgpath TextView; the text copy is what
		// the delete handler splits to get the file name.
		simpleadepter = new SimpleAdapter(this, meumList,
				R.layout.btergridviewitem, new String[] { "corporateimg",
						"corporateimg" }, new int[] { R.id.ItemImage,
						R.id.comimgpath }) {
			// Only String values, the picture paths, reach this overload and load through
			// ImageLoader with shop_bg_default as the fallback. The Integer placeholder is set
			// through the int overload.
			public void setViewImage(ImageView v, String headimgpath) {
				if (v.getId() == R.id.ItemImage) {
					String urlString = headimgpath;
					UpLdcomimgAct.this.imageLoader
							.DisplayImage(urlString, v,
									R.drawable.shop_bg_default);
				} else {
					super.setViewImage(v, R.drawable.ic_launcher);
				}
			}

			public View getView(final int position, final View convertView,
					final ViewGroup parent) {
				final View oneview = super.getView(position, convertView,
						parent);

				ItemImage = (ImageView) oneview.findViewById(R.id.ItemImage);
				ItemImage.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						// The last position is the placeholder and opens the picker. Other
						// positions open the full-size viewer at the tapped index with the whole
						// list.
						if (position == meumList.size() - 1) {
							showDialog();
						} else {
							Intent intent = new Intent(uploadcomimgact,
									ShowCorporateBigPicAct.class);
							intent.putExtra("currentitem", position);
							intent.putExtra("list", meumList);
							startActivity(intent);
						}
					}
				});
				ItemImage.setOnLongClickListener(new View.OnLongClickListener() {
					@SuppressLint("NewApi")
					public boolean onLongClick(View v) {
						if (position == meumList.size() - 1) {
							showDialog();
						} else {
							Dialog dialog = new AlertDialog.Builder(
									uploadcomimgact, AlertDialog.THEME_HOLO_LIGHT)
									.setMessage("确认删除该条记录吗？")
									.setPositiveButton("确认",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													// "dirname": "",
													// "imgname": "mylogo.png"
													TextView comimgpath = (TextView) oneview
															.findViewById(R.id.comimgpath);
													// Takes the segment after the last '/' as the image
													// name; "x/y/front.jpg" yields "front.jpg".
													String[] quliimgnamearry = comimgpath
															.getText()
															.toString()
															.split("/");
													String imgname = quliimgnamearry[quliimgnamearry.length - 1];
													JSONObject delobjstr = new JSONObject();
													try {
														delobjstr.put(
																"dirname",
																comcode);
														delobjstr.put(
																"imgname",
																imgname);
													} catch (JSONException e) {
														e.printStackTrace();
													}
													// The server delete is requested before the local
													// entry at the captured position is removed and the
													// grid redrawn.
													myhelper.delCorporateImgFile(delobjstr
															.toString());
													meumList.remove(position);
													simpleadepter
															.notifyDataSetChanged();
													Toast.makeText(
															UpLdcomimgAct.this,
															"删除成功",
															Toast.LENGTH_LONG)
															.show();
												}
											})
									.setNegativeButton("取消",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													Toast.makeText(
															uploadcomimgact,
															"取消删除",
															Toast.LENGTH_LONG)
															.show();
												}
											}).create();
							dialog.show();
						}
						// Consumes the long press so the click listener does not also fire.
						return true;
					}
				});
				return oneview;
			}
		};
		gridview.refreshDrawableState();
		gridview.setAdapter(simpleadepter);
	}

	private UploadPicDialog uploadPicDialog;// 选择上传照片方式

	/**
	 * Builds the dialog only on first use, centred and 80% of the screen width wide; on a 1080 px
	 * display that is 864 px.
	 */
	private void showDialog() {
		if (uploadPicDialog == null) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			uploadPicDialog = new UploadPicDialog(this, "选择形象照片");
			Window mWindow = uploadPicDialog.getWindow();
			WindowManager.LayoutParams p = mWindow.getAttributes();
			mWindow.setAttributes(p);
			mWindow.setGravity(Gravity.CENTER);
			mWindow.setLayout((int) (width * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		uploadPicDialog.show();
	}

	// 选择照片方式
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is skipped entirely, including the super call.
		if (requestCode != 0) {
			if (resultCode != Activity.RESULT_CANCELED) {
				switch (requestCode) {
				// Camera result: the photo at imgPath is cropped only when Changliang reports an
				// SD card.
				case CAMERA_REQUEST_CODE:
					if (Changliang.hasSdcard()) {
						File tempFile = new File(imgPath);
						startPhotoZoom(Uri.fromFile(tempFile));
					} else {
						Toast.makeText(uploadcomimgact, "未找到存储卡，无法存储照片！",
								Toast.LENGTH_LONG).show();
					}
					break;
				// Crop finished; the picture itself is in the file at tempPath, not in the intent.
				case RESULT_REQUEST_CODE:
					if (data != null) {
						getImageToView(data);
					}
					break;
				// Gallery result: the selected image's URI goes directly to the crop.
				case IMAGE_REQUEST_CODE:
					startPhotoZoom(data.getData());
					break;
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Requests a 3:2 crop scaled to 720x480 and written to the file from getTempUri through the
	 * output extra. With return-data false, the result intent carries no bitmap.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 2);
		intent.putExtra("outputX", 720);
		intent.putExtra("outputY", 480);
		intent.putExtra("return-data", false);
		intent.putExtra("output", this.getTempUri());
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * Builds the path ALBUM_PATH + mobile number + ".jpg", so "0" gives down_yuantou/0.jpg under
	 * external storage. It deletes any earlier file there and, when storage is mounted, creates
	 * the folders and an empty file for the crop to write into.
	 */
	private Uri getTempUri() {
		tempPath = ALBUM_PATH + btermobilenum + ".jpg";
		File f = null;
		if (isSDCARDMounted()) {
			f = new File(tempPath);
			try {
				if (f.exists()) {
					f.delete();
				}
				f.getParentFile().mkdirs();// 目录不存在时裁剪程序无法写入
				f.createNewFile();
			} catch (IOException e) {
			}
		}
		return Uri.fromFile(f);
	}

	// 保证sdcard存在
	private boolean isSDCARDMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * The intent argument is not read; the crop is taken from tempPath.
	 */
	private void getImageToView(Intent data) {
		try {
			if (tempPath != null) {
				saveFile(tempPath);
				// Called only after saveFile returns normally, so a crop that cannot be decoded is
				// never passed to UploadImage.
				uploadimg.upComimg(ALBUM_PATH, btermobilenum, comcode);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// initMsView appends the fresh list, so the old one is cleared first, also when nothing
		// was uploaded.
		meumList.clear();
		initMsView();
	}

	/**
	 * Re-encodes the crop in place as JPEG quality 80. The file is decoded before it is deleted so
	 * the bitmap survives. Nothing happens if the file is absent; a crop that cannot be decoded is
	 * kept and throws IOException, so nothing is uploaded.
	 */
	public void saveFile(String filePath) throws IOException {
		File file = new File(filePath);
		if (file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(filePath);
			if (bitmap == null) {
				throw new IOException("无法解码：" + filePath);
			}
			file.delete();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
			out.close();
		}
	}
}
