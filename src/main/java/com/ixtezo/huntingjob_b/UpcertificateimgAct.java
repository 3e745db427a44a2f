/*
 * Shows a company's certificate photos in a grid and lets the user add, view or delete them.
 * onCreate reads the stored mobile number and the company code passed in by the caller, then
 * initMsView fetches the image list through MyWebServiceHelper, fills meumList and binds it with a
 * SimpleAdapter whose last tile is the upload button. Tapping that tile opens UploadPicDialog;
 * photos come back through onActivityResult, go to the crop activity, and the cropped bitmap is
 * saved under ALBUM_PATH, uploaded, and the grid rebuilt. Any other tile opens a full-size viewer,
 * and a long press deletes it after confirmation.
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
 * 修改公司认证照片
 */
public class UpcertificateimgAct extends Activity {
	/**
	 * Holds this activity so the inner listeners can use it as a Context.
	 */
	private Activity uploadcomimgact;
	private UploadPicDialog uploadPicDialog;//上传图片对话框;
	private ImageView goBackImage;//后退键
	/**
	 * Read from preferences in onCreate with default "0"; it names the saved crop file and is
	 * passed to the upload.
	 */
	private String btermobilenum;
	private String telphonenum;
	private GridView gridview;
	private SimpleAdapter simpleadepter;
	private SharedPreferences settings;
	public ImageLoader imageLoader;
	private ImageView ItemImage;//GridView Item Image
	/**
	 * Backing list for the grid: each map holds one "corporateimg" value, either an image path
	 * string or the upload drawable id.
	 */
	private ArrayList<HashMap<String, Object>> meumList;
	private MyWebServiceHelper myhelper = new MyWebServiceHelper();
	private Integer buserid = 0;
	private String comcode;
	String imgname;
    /* 图片保存目录 */
    private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/down_yuantou/";
    private String[] items = new String[] { "选择本地图片" , "拍照" };
	/**
	 * The camera branch of onActivityResult reads the photo from this file rather than from the
	 * returned Intent.
	 */
	private String imgPath = "/sdcard/zgsqmg/headimg.jpg";
    /* 请求识别码 */
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    private static final int IMAGE_REQUEST_CODE = 3;
	private UploadImage uploadimg = new UploadImage();
	private String returnstr = "";
	private Uri imageUri = Uri.parse(imgPath); 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upcertificateimg_layout);
		imageLoader = new ImageLoader(this.getApplicationContext());
		uploadcomimgact = this;
		//读取个人信息
		settings = getSharedPreferences("hunttingjobinfo", MODE_PRIVATE);
		btermobilenum = settings.getString("bmobilenum", "0");
		//接收上个页面传过来的参数
		comcode = this.getIntent().getStringExtra("comcodestr");
		gridview = (GridView) findViewById(R.id.GridView);
		meumList = new ArrayList<HashMap<String, Object>>();
		goBackImage = (ImageView) findViewById(R.id.gobackimg);
		goBackImage.setOnClickListener((new View.OnClickListener() {
			public void onClick(View v) {
								uploadcomimgact.finish();
			}
		}));
		initMsView();	
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	public void initMsView() {
		// The reply is "0" when there are no images, otherwise a JSON array of objects with a
		// "shopimgpath" field.
		returnstr = myhelper.getCertificateImg(comcode);
		//菜单图片集
		System.out.println("yyyyyyyyyyyyyyyyyyy" + returnstr);
		// A null or empty reply leaves meumList empty, so the grid shows no tiles, not even the
		// upload one.
		if (returnstr != null && !returnstr.equals("")){
			if (returnstr.equals("0") ){
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("corporateimg", R.drawable.upload_pic);
					meumList.add(map);
			}else{
				try {
					JSONArray jsonArray = new JSONArray(returnstr);
					// 最后多加一项作为上传按钮
					for (int i = 0; i < jsonArray.length() + 1; i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						if (i < jsonArray.length()){
							map.put("corporateimg", jsonArray.getJSONObject(i).getString("shopimgpath"));
						}else{
							map.put("corporateimg", R.drawable.upload_pic);
						}
						meumList.add(map);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		//创建一个SimpleAdapter
		simpleadepter = new SimpleAdapter(this, meumList,
				R.layout.certificateimgitem, new String[] { "corporateimg", "corporateimg" },
				new int[] { R.id.ItemImage, R.id.certificateimgpath }) {

			// Only String values arrive here; the Integer upload drawable goes through
			// SimpleAdapter's int overload and is shown directly.
			public void setViewImage(ImageView v, String headimgpath) {
				if (v.getId() == R.id.ItemImage) {
					String urlString = headimgpath;
					imageLoader.DisplayImage(urlString, v , R.drawable.shop_bg_default);
				} else {
						super.setViewImage(v, R.drawable.ic_launcher);
				}
			}

			public View getView(final int position, View convertView, ViewGroup parent) {
				// 加载布局为一个视图
				View oneview = super.getView(position, convertView, parent);
				ItemImage = (ImageView) oneview.findViewById(R.id.ItemImage);
				ItemImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The last position is the upload tile; other tiles pass their index and
						// the whole list to the viewer.
						if (position == meumList.size() - 1) {
							showDialog();
						} else {
							Intent intent = new Intent(uploadcomimgact, ShowCertificateBigPicAct.class);
							intent.putExtra("currentitem",position);
							intent.putExtra("list",meumList);
							startActivity(intent);
						}
					}
				});
				ItemImage.setOnLongClickListener(new View.OnLongClickListener() {
					@SuppressLint("NewApi")
					@Override
					public boolean onLongClick(View v) {
						if (position == meumList.size() - 1) {
							showDialog();
						} else {
							Dialog dialog = new AlertDialog.Builder(uploadcomimgact, AlertDialog.THEME_HOLO_LIGHT)
							.setMessage("确认删除该条记录吗？")
							.setPositiveButton("确认", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											TextView certificateimgpath = (TextView) oneview.findViewById(R.id.certificateimgpath);
											// The file name is the last path segment, e.g.
											// "dir/a.jpg" gives "a.jpg".
											String[] quliimgnamearry = certificateimgpath.getText().toString().split("/");
											String imgname  = quliimgnamearry[quliimgnamearry.length - 1];
											//构造json串
										JSONObject delobjstr = new JSONObject();
												try {
													delobjstr.put("dirname", comcode);
													delobjstr.put("imgname", imgname);
												} catch (JSONException e) {
													e.printStackTrace();
												}
												myhelper.delCertificatemgFile(delobjstr.toString());
												// Removes by the position captured when this view
												// was built; notifyDataSetChanged then rebinds tiles
												// with new positions.
												meumList.remove(position);
												simpleadepter.notifyDataSetChanged();
												Toast.makeText(uploadcomimgact, "删除成功", Toast.LENGTH_LONG).show();
											}
									}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											Toast.makeText(uploadcomimgact, "取消删除", Toast.LENGTH_LONG).show();
										}
									}).create();
							dialog.show();
						}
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
	   * 显示照片上传
	   */
	private void showDialog(){
		// Built once and reused; its width is 80% of the screen, e.g. 1080 px gives 864 px.
		if (uploadPicDialog == null) {
			DisplayMetrics dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        int width = dm.widthPixels;
			uploadPicDialog = new UploadPicDialog(this, "选择公司认证照片");
			Window mWindow = uploadPicDialog.getWindow();
	        android.view.WindowManager.LayoutParams p = mWindow.getAttributes();
	        mWindow.setAttributes(p);
	        mWindow.setGravity(Gravity.CENTER);
	        mWindow.setLayout((int)(width*0.8), WindowManager.LayoutParams.WRAP_CONTENT);
		}
		uploadPicDialog.show();
	  }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 returns before everything else, including the super call.
		if (requestCode == 0) return;
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				startPhotoZoom(data.getData());
				break;
			case CAMERA_REQUEST_CODE:
				if (Changliang.hasSdcard()) {
					// The photo is read back from imgPath before cropping.
					startPhotoZoom(Uri.fromFile(new File(imgPath)));
				} else {
					Toast.makeText(uploadcomimgact, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG)
							.show();
				}
				break;
			case RESULT_REQUEST_CODE:
				// A crop result without data is ignored.
				if (data != null) {
					getImageToView(data);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪图片
	 */
	public void startPhotoZoom(Uri uri) {
        // Asks for a 3:2 crop scaled to 300x200, returned inline as the "data" extra because
        // return-data is true; the result arrives with RESULT_REQUEST_CODE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * 获取照片，将其提交到服务器上。
	 */
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		// Without extras nothing is saved, uploaded or reloaded.
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			try {
				// The file is named by the mobile number, so each save overwrites the last one;
				// the upload still runs if saving throws.
				saveFile(photo, btermobilenum);
			} catch (IOException e) {
				e.printStackTrace();
			}
			uploadimg.upCertificateimg(ALBUM_PATH,btermobilenum, comcode);
			//重新加载图片
			meumList.clear();
			initMsView();
		}
	}
	

	    public void saveFile(Bitmap bm, String fileName) throws IOException {
	        File dirFile = new File(ALBUM_PATH);
	        // mkdir creates only the last directory level, so this needs the parent to exist.
	        if(!dirFile.exists()){
	            dirFile.mkdir();
	        }
	        File myCaptureFile = new File(ALBUM_PATH +fileName);
	        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
	        // Writes the bitmap as JPEG at quality 80.
	        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
	        bos.flush();
	        bos.close();
	    }
}
