/*
 * Lets a merchant view and replace three shop photos (exterior, interior and staff) for a
 * recruiting flow. On start it shows a progress dialog and fetches the existing image list on a
 * background thread, which posts 0 or 1 to the handler; the handler then fills the three image
 * views or shows a busy toast and closes the dialog. Tapping a photo sets the shared flag field
 * and opens the upload dialog. Results come back through onActivityResult, go to the system crop
 * activity, and the flag-named crop file is re-encoded, uploaded and shown. flag must stay
 * unchanged from the tap until the crop result returns, because the temp path, upload tag and
 * refreshed view all read it.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixtezo.huntingjob_b.dialog.UploadPicDialog;
import com.ixtezo.huntingjob_b.tools.ImageLoader;
import com.ixtezo.huntingjob_b.util.UploadImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招聘第二步
 */
public class ZPSecondStepActivity extends Activity {

	private String[] items = {"选择本地图片","拍照"};  

	/**
	 * The request codes must stay distinct and nonzero, since onActivityResult ignores request
	 * code 0 and switches on these values.
	 */
	private static final int CAMERA_REQUEST_CODE = 1; //为相机中取图片返回值标识 
	private static final int IMAGE_REQUEST_CODE  = 3; //为选择图片返回值标识
	private static final int RESULT_REQUEST_CODE = 2; //结果图片，截剪后返回值的标示
	
	/**
	 * Evaluated once when the class loads; each temp crop file is this directory plus flag plus
	 * .jpg, so exterior gives .../down_store/exterior.jpg, while the upload call receives the
	 * directory itself.
	 */
	private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/down_store/"; //图片存储路径
	
	private ImageView btn_return;
	private Button btn_third;
	private ImageView img_exterior;                   
	private ImageView img_interior;           //分别定义外景、内景和员工背景图
	private ImageView img_employee;
	//拍照上传
	private UploadPicDialog uploadPicDialog;
	/**
	 * The camera branch of onActivityResult opens this fixed file for cropping instead of reading
	 * anything from the result intent.
	 */
	String imgPath = "/sdcard/zgsqmg/headimg.jpg"; 
	
	/**
	 * It also names the temp file and the upload tag, and matches the filename prefix parsed in
	 * setimg.
	 */
	private String flag = "exterior"; //标志当前操作的是哪一张图片(exterior / interior / employee)
	
	private SharedPreferences settings;
	
	private String jobId = null;
	
	/**
	 * Set by getTempUri when a crop is launched; while it is still null, getImageToView skips both
	 * the save and the upload.
	 */
	private String tempPath = null;
	
	private String comcode;    //公司标号
	private String shopcode;   //商店标号
	private String btermobilenum; //商户号码
	
	public MyWebServiceHelper myWebServiceHelper=new MyWebServiceHelper();
	
	private UploadImage uploadimg = new UploadImage();
	
	/**
	 * Written by the loader thread before it posts message 1, and read by setimg on the UI thread
	 * through the handler.
	 */
	private  String retImagestr = "";
	public ImageLoader imageLoader;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhaoping_second);
		
		// A missing merchant number reads as "0".
		settings = getSharedPreferences("hunttingjobinfo", MODE_PRIVATE);
		btermobilenum = settings.getString("bmobilenum", "0");
		// Company and shop codes come from the launching intent's extras and are null if those
		// extras are absent; both go into the image query and the upload.
		comcode = getIntent().getStringExtra("comcodestr");
		shopcode = getIntent().getStringExtra("shopcodestr");
		
		// The dialog is created before show is called on it; every branch of the handler dismisses
		// it.
		showProgress();
		progressdialog.show();
		
		imageLoader=new ImageLoader(getApplicationContext()); 
 
		/**
		 * 外景
		 */
		img_exterior = (ImageView) findViewById(R.id.img_exterior);
		// Each photo's listener records which slot is being edited before opening the shared
		// dialog, so the later crop result lands in that slot.
		img_exterior.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flag = "exterior";
				showDialog();
			}
		});
		/**
		 * 内景
		 */
		img_interior = (ImageView) findViewById(R.id.img_interior);
		img_interior.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				flag = "interior";
				showDialog();
			}
		});
		/**
		 * 员工照
		 */
		img_employee = (ImageView) findViewById(R.id.img_employee);
		img_employee.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				flag = "employee";
				showDialog();
			}
		});
		
		btn_return = (ImageView) findViewById(R.id.btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ZPSecondStepActivity.this.finish();
			}
		});

		//加载图片
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The request body is a JSON object of comcode and shopcode; any exception,
				// network or otherwise, posts 0 instead of 1.
				try {
					Map<String, String> map=new HashMap<String, String>();
					map.put("comcode", comcode);
					map.put("shopcode", shopcode);
					JSONObject objStr=new JSONObject(map);
					retImagestr = myWebServiceHelper.downLoadImg(objStr.toString());
					// retImagestr is assigned before the message is posted, so setimg sees this
					// response.
					handler.sendEmptyMessage(1);	
				} catch (Exception e) {
					handler.sendEmptyMessage(0);
				}  	
			}
		}).start();	  
	}
	
	//加载进度对话框
	Dialog progressdialog;
	/**
	 * Created on the thread that builds the activity, so its messages are handled on the main
	 * thread where the views may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:                                  //请求失败
				Toast.makeText(ZPSecondStepActivity.this, "服务繁忙，请稍候再试",Toast.LENGTH_SHORT).show();
				progressdialog.dismiss();
				break;
			case 1:	
				setimg();
				progressdialog.dismiss();
				break;
			default:
				progressdialog.dismiss();
			}
		}
	};
	
	//显示图片
	private void setimg() {
		// Proceeds only for a non-null response other than "0"; the response is parsed as a JSON
		// array of objects, each carrying a shopimgpath URL.
		if(retImagestr!=null&&retImagestr!=""&&!(retImagestr.equals("0")))
		{
			try {     
				JSONArray jsonArray = new JSONArray(retImagestr);
				for (int i = 0; i < jsonArray.length(); i++)
				{ 
					JSONObject json = jsonArray.getJSONObject(i);
					String imgurl = json.getString("shopimgpath");
					// The slot is the part of the URL's last path segment before its first hyphen:
					// .../exterior-12.jpg gives exterior, while a segment with no hyphen such as
					// exterior.jpg is used whole and matches no slot.
					String[] paths = imgurl.split("/");
					String pathd = paths[paths.length-1];
					String[] imgpath = pathd.split("-");
					String  imgtag = imgpath[0];
					System.out.println("ppppppppppppppppppppppppp-"+imgtag);
					// Unknown tags are skipped; if two entries share a tag, the later URL is the
					// last one handed to the loader for that view.
					if(imgtag.equals("exterior")){
						imageLoader.DisplayImage(imgurl, img_exterior, R.drawable.shop_bg_default);
					}else if(imgtag.equals("interior")){
						imageLoader.DisplayImage(imgurl, img_interior, R.drawable.shop_bg_default);
					}else if(imgtag.equals("employee")){
						imageLoader.DisplayImage(imgurl, img_employee, R.drawable.shop_bg_default);
					}
				}
			} catch (JSONException e) {
				// A malformed entry or a missing shopimgpath ends the loop here; images already
				// passed to the loader still show.
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * 显示拍照对话框
	 */
	private void showDialog() {
		// Built and sized once at 80% of the screen width, then reused on later taps; a
		// 1080-pixel-wide display gives an 864-pixel-wide dialog.
		if (uploadPicDialog == null) {
			DisplayMetrics dm = new DisplayMetrics();			
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			uploadPicDialog = new UploadPicDialog(this, "选择照片");
			Window mWindow = uploadPicDialog.getWindow();			
			WindowManager.LayoutParams params = mWindow.getAttributes();			 
			mWindow.setAttributes(params); 			
			mWindow.setGravity(Gravity.CENTER);
			mWindow.setLayout((int)(width*0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		uploadPicDialog.show();		
	}
	
	/**
	 * 回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is ignored entirely, including the super call; a cancelled result skips
		// the switch but still reaches super.
		if (requestCode != 0) {
			if (resultCode != RESULT_CANCELED) {
				switch (requestCode) {
				case CAMERA_REQUEST_CODE:   //拍照模式
					if (isSDCARDMounted()) {
						File file = new File(imgPath);
						Uri photoUri = Uri.fromFile(file);
						startPhotoZoom(photoUri);
					} else {
						Toast.makeText(this, "未找到存储卡，无法存储照片！",Toast.LENGTH_LONG).show();
					}
					break;
				case RESULT_REQUEST_CODE:   //图片截剪
					// The crop wrote its output to the temp file given as output, so data is only
					// checked for null; the file is re-encoded and uploaded before the matching
					// view is refreshed.
					if (data != null) {
						getImageToView(data);
						refreshDialogImg();
					}
					break;
				case IMAGE_REQUEST_CODE://从媒体库取图片
					if (isSDCARDMounted()) {
						// For a gallery pick, the intent's data URI is cropped directly.
						startPhotoZoom(data.getData());
					} else {
						Toast.makeText(this, "未找到存储卡，无法存储照片！",Toast.LENGTH_LONG).show();
					}
					break;
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	//图片截剪代码
	public void startPhotoZoom(Uri uri) {
		// Asks the system crop activity for a 3:2 crop scaled to 720×480 and written to the
		// flag-named temp file; the result arrives as RESULT_REQUEST_CODE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 2);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 720);
		intent.putExtra("outputY", 480);
		intent.putExtra("return-data", false);//不通过intent返回图片数据，写入output文件
		intent.putExtra("output", getTempUri());
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}
	
	//获得临时路径，放置拍照后的相片
	private Uri getTempUri() {
		// Recomputed from the current flag, so the file and the later upload follow the slot
		// tapped last.
		tempPath = ALBUM_PATH + flag+ ".jpg";
		File f = null;
		if (isSDCARDMounted()) {
			f = new File(tempPath);
			try {
				// Any earlier crop for this slot is deleted and an empty file recreated; an
				// IOException here is swallowed and the Uri is still returned.
				if(f.exists()) f.delete();
				f.getParentFile().mkdirs();//目录不存在时裁剪程序无法写入
				f.createNewFile();
			} catch (IOException e) {

			}

		} 
		// If no card is mounted, f is still null here; callers check the card first.
		return Uri.fromFile(f);
	}
	
	//判断SD卡存在与否
	private boolean isSDCARDMounted(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	//重新保存截剪后的图片并上传
	private void getImageToView(Intent data) {
		try {
			if (tempPath != null) {
				// saveFile runs first so the upload sends the recompressed JPEG; if it throws, the
				// upload is skipped, and the upload is given the directory and flag rather than
				// the full path.
				saveFile(tempPath);
				//上传图片
				uploadimg.upShopPhoto(ALBUM_PATH, comcode, shopcode, flag);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	//保存文件
	public void saveFile(String filePath) throws IOException {
		File file = new File(filePath);
		// When the file does not exist nothing is written and no exception is thrown, so the
		// caller still goes on to the upload.
		if (file.exists()) {
			// The file is decoded before it is deleted because decoding needs the original bytes;
			// a file the crop left empty or unreadable is only deleted, and nothing is uploaded.
			Bitmap bitmap = BitmapFactory.decodeFile(filePath);
			file.delete();
			if (bitmap == null) {
				throw new IOException("无法解码：" + filePath);
			}
			// The decoded bitmap is written back to the same path as JPEG at quality 80, replacing
			// the crop output.
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);// 80--JPG图片的质量[0-100],100最高
			out.flush();
			out.close();
		}
	}
	
	//刷新页面图片
	public void refreshDialogImg() {
		// The three checks are independent but flag holds one value, so at most one view is
		// updated, and only when its file exists.
		if (flag.equals("exterior") && new File(ALBUM_PATH + "exterior.jpg").exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(ALBUM_PATH +"exterior.jpg");
			Drawable drawable = new BitmapDrawable(bitmap);
			img_exterior.setImageDrawable(drawable);
		}

		if (flag.equals("interior") && new File(ALBUM_PATH + "interior.jpg").exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(ALBUM_PATH + "interior.jpg");
			Drawable drawable = new BitmapDrawable(bitmap);
			img_interior.setImageDrawable(drawable);
		}
		if (flag.equals("employee") && new File(ALBUM_PATH + "employee.jpg").exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(ALBUM_PATH +"employee.jpg");
			Drawable drawable = new BitmapDrawable(bitmap);
			img_employee.setImageDrawable(drawable);
		}
	}
	
	/**
	 * 显示Dialog
	 */
	private void showProgress(){
		// Created once; touching outside does not close it, so it stays until the handler
		// dismisses it.
		if(this.progressdialog==null){
			this.progressdialog = new Dialog(this,R.style.comintroduce_dialog);
			this.progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.progressdialog.setContentView(R.layout.readdata_progress);
			this.progressdialog.setCanceledOnTouchOutside(false);
		}
	}
	
}
