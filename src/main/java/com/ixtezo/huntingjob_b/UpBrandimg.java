/*
 * Shows a company's brand pictures in a grid and lets the user add or delete them. onCreate reads
 * the stored mobile number and the company code from the launching intent. initMsView then gets a
 * picture list string from MyWebServiceHelper, fills meumList with one map per picture plus a
 * trailing upload placeholder, and binds it through a SimpleAdapter. Tapping the placeholder opens
 * UploadPicDialog. The picked or shot image comes back to onActivityResult, goes through a crop,
 * and reaches getImageToView, which saves it under ALBUM_PATH, hands it to UploadImage and
 * rebuilds the grid.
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

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传公司品牌图
 * 
 */
public class UpBrandimg extends Activity {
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
	 * Read from preferences in onCreate, defaulting to "0"; it becomes the file name of the saved
	 * crop and is passed to UploadImage.
	 */
	private String btermobilenum;// 招聘会电话
	private SharedPreferences settings;


	/**
	 * Request codes that onActivityResult dispatches on; RESULT_REQUEST_CODE is the one
	 * startPhotoZoom uses for the crop.
	 */
	private static final int IMAGE_REQUEST_CODE = 3;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;

	private String[] items = new String[] { "选择本地图片", "拍照" };
	/**
	 * Folder that saveFile writes the crop into and whose path is handed to UploadImage.
	 */
	private static final String ALBUM_PATH = Environment
			.getExternalStorageDirectory() + "/down_yuantou/";
	/**
	 * The CAMERA_REQUEST_CODE branch reads the photo to crop from this file.
	 */
	private String imgPath = "/sdcard/zgsqmg/headimg.jpg";// 用来保存借助中转保存图片

	/**
	 * Reassigned on every getView call, so it refers only to the most recently bound cell; each
	 * listener relies on its own captured position instead.
	 */
	private ImageView ItemImage;

	private UploadImage uploadimg = new UploadImage();

	private String returnstr = "";
	private String companycode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upbrandimg_layout);
		imageLoader = new ImageLoader(getApplicationContext());
		uploadcomimgact = this;
		settings = getSharedPreferences("hunttingjobinfo", MODE_PRIVATE);
		btermobilenum = settings.getString("bmobilenum", "0");
		// Company code used both to query the pictures and as the dirname when deleting one.
		companycode = this.getIntent().getStringExtra("comcodestr");

		gridview = (GridView) findViewById(R.id.GridView);
		meumList = new ArrayList<HashMap<String, Object>>();

		goBackImage = (ImageView) findViewById(R.id.gobackimg);
		goBackImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadcomimgact.finish();
			}
		});
		// initMsView appends to meumList, so it runs here once, right after the list is created
		// empty.
		initMsView();
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * 获取公司品牌图
	 */
	public void initMsView() {
		// The result is handled as either "0", meaning no pictures, or a JSON array whose objects
		// carry shopimgpath.
		returnstr = this.myhelper.getBrandImg(companycode);// 获取公司品牌图
		System.out.println("yyyyyyyyyyyyyyyyyyy" + returnstr);
		// 对返回的JSON数组数据进行解析
		if (returnstr != null && returnstr != "") {
			// Only the placeholder goes in, so the grid shows a single upload cell.
			if (returnstr.equals("0")) {// 没有上传照片
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("corporateimg", R.drawable.upload_pic);
				meumList.add(map);
			} else {
				try {
					JSONArray jsonArray = new JSONArray(returnstr);
					// Runs one step past the array so that the last map holds the upload_pic
					// drawable; with 3 pictures, i goes 0 to 3 and meumList ends with 4 entries,
					// index 3 being the placeholder. A JSONException keeps only the maps added
					// before it.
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

		// Both keys read the same value: the ImageView gets it through setViewImage, and the
		// brandimgpath TextView shows it as text, which the delete handler later reads back.
		simpleadepter = new SimpleAdapter(this, meumList,
				R.layout.brandimgitem, new String[] { "corporateimg",
						"corporateimg" }, new int[] { R.id.ItemImage,
						R.id.brandimgpath }) {
			// SimpleAdapter calls this overload only for String values, that is, picture paths.
			// The Integer placeholder goes to the int overload and shows upload_pic directly.
			// Paths are loaded through ImageLoader with shop_bg_default as the fallback.
			public void setViewImage(ImageView v, String headimgpath) {
				if (v.getId() == R.id.ItemImage) {
					String urlString = headimgpath;
					UpBrandimg.this.imageLoader.DisplayImage(urlString, v,
							R.drawable.shop_bg_default);
				} else {
					// Any other ImageView in the item layout gets the launcher icon.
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
						// The placeholder is always last, so the last position opens the picker.
						// Any other position opens the full-size viewer with the whole list and
						// the tapped index.
						if (position == meumList.size() - 1) {
							showDialog();
						} else {
							Intent intent = new Intent(uploadcomimgact,
									ShowBrandBigPicAct.class);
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
													TextView brandimgpath = (TextView) oneview
															.findViewById(R.id.brandimgpath);
													// The TextView holds the full path bound from
													// corporateimg, and the file name is the part after
													// the last '/'; for example, "a/b/logo.png" gives
													// "logo.png".
													String[] quliimgnamearry = brandimgpath
															.getText()
															.toString()
															.split("/");
													String imgname = quliimgnamearry[quliimgnamearry.length - 1];
													JSONObject delobjstr = new JSONObject();
													try {
														delobjstr.put(
																"dirname",
																companycode);
														delobjstr.put(
																"imgname",
																imgname);
													} catch (JSONException e) {
														e.printStackTrace();
													}
													// The server delete is requested first; then the
													// entry is removed locally by its captured position
													// and the grid is redrawn.
													myhelper.delBrandImgFile(delobjstr
															.toString());
													meumList.remove(position);
													simpleadepter
															.notifyDataSetChanged();
													Toast.makeText(
															uploadcomimgact,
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
						// Returning true consumes the long press, so no click is delivered as
						// well.
						return true;
					}
				});

				return oneview;
			}
		};
		gridview.refreshDrawableState();
		gridview.setAdapter(simpleadepter);
	}

	/**
	 * 选择上传照片方式
	 */
	private UploadPicDialog uploadPicDialog;// 选择上传照片方式

	/**
	 * Builds the dialog once and reuses it, centred and 80% of the screen width wide; on a 720 px
	 * wide display that is 576 px.
	 */
	private void showDialog() {
		if (uploadPicDialog == null) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			uploadPicDialog = new UploadPicDialog(this, "选择品牌照片");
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
		// Results with request code 0 are ignored entirely, including the super call.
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
				// Crop result; the cropped bitmap travels back inside the intent extras.
				case RESULT_REQUEST_CODE:
					if (data != null) {
						getImageToView(data);
					}
					break;
				// Gallery result: the chosen image's URI goes straight to the crop.
				case IMAGE_REQUEST_CODE:
					startPhotoZoom(data.getData());
					break;
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Asks the crop activity for a square 160x160 crop, returned as a bitmap in the result extras
	 * because return-data is true; the answer arrives under RESULT_REQUEST_CODE.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 160);
		intent.putExtra("outputY", 160);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * Takes the "data" bitmap from the crop result, writes it with saveFile, passes ALBUM_PATH,
	 * the mobile number and the company code to UploadImage, then refetches the list. An
	 * IOException from saving is only printed, and the UploadImage call still runs.
	 */
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			try {
				saveFile(photo, btermobilenum);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// 上傳圖像
			uploadimg.uoloadBrandimg(ALBUM_PATH, btermobilenum, companycode);
			// Cleared first because initMsView appends to the list.
			meumList.clear();
			initMsView();
		}
	}

	// 先将图片保存到文件夹
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		// mkdir creates only the last folder level. The bitmap is then written as JPEG quality 80
		// to ALBUM_PATH plus the given name, which carries no extension.
		File dirFile = new File(ALBUM_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		File myCaptureFile = new File(ALBUM_PATH + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
	}
}
