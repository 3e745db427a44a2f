/*
 * Runs a two-page form, switched with a ViewFlipper, in which a business user completes a company
 * profile and then their own account details. The first page holds company name, introduction,
 * scale, address, a one-line declaration and three groups of uploaded image thumbnails; the second
 * holds personal name, position, email and mobile number. onCreate reads the user id, company id
 * and code, and a first-completion flag from the intent, loads the thumbnails and prefills the
 * fields from myhelper.getCsuInfo. Picking a company from ComnameDialog replaces companyid and
 * companycode and reloads that company's data and images. The next-step button checks the first
 * page, and the submit button checks the second and sends every field in one JSON string to
 * saveCsuInfo.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ixtezo.huntingjob_b.dialog.AddressSuggesstionSearchDialog;
import com.ixtezo.huntingjob_b.populWindow.RegionSelectPopulWindow;
import com.ixtezo.huntingjob_b.tools.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 完善公司信息页面
 */
public class PerfectCompanyInfoAct extends Activity {
	private final static String ALBUM_PATH = Environment.getExternalStorageDirectory()+ "/down_yuantou/";
	private ViewFlipper viewFlipper;
	/**
	 * Both listeners are built inside onCreate and handed to the dialogs when those are opened;
	 * they carry the user's pick back as a single backtick-separated string.
	 */
	private AddressSuggesstionSearchDialog.AddressSelectListener addressSelectListener;
	private ComnameDialog.getComnameListener getcomnamelistener;
	private EditText et_introduction,linkmanEt,linkphoneEt, yournameinput, yourpositioninput;
	private TextView comintroinputtv,comscaletv,shopintrotv,tv_region,comname_tv,posname_tv,yourname_tv,
	comemailet,mobilenumet;
	/**
	 * Raw server replies for the company, brand and certificate image lists; checkFirstRequired
	 * treats null or "0" as nothing uploaded, so each reload must store its reply here.
	 */
	private String corparatestr, brandstr, certificatestr;
	private ComnameDialog comnamedlg = null;
	private AddressSuggesstionSearchDialog addressDialog = null;
	/**
	 * City passed to the address suggestion dialog to scope its search; it is not reassigned
	 * anywhere in this class.
	 */
	private String city = "上海";
	private TextView comaddressinput;
	private TextView companyname;
	private String address;
	// 经纬度
	private double latitude;
	private double longitude;
	private PopupWindow weightWindow;// 弹出层
	private View popView;
	/**
	 * Index of the current scale entry; getWeightData sets it while building the list, and
	 * selectComScale scrolls the list to it.
	 */
	private int  comscaleSelect=0;
	/**
	 * Static handle on the running instance, used as the Context for dialogs, toasts and intents
	 * built inside anonymous listeners.
	 */
	private static Activity comactivity;
	private RelativeLayout comnmrlout, comintrolayout,comaddresslayout;
	MyWebServiceHelper myhelper = new MyWebServiceHelper();
	/**
	 * companycode and companyid start from the intent and are replaced when a company is picked;
	 * image loading and the upload screens use companycode, and the save map uses companyid.
	 */
	private String shopcode, comcode="0", spcode="0", companycode,buserid,companyid;
	private TextView suresubmitbtn,comnameinput;
	/**
	 * shopreadonly gates the region and shop-introduction editors; blcomplet comes from the
	 * degreecomplet extra and changes the back-arrow visibility and back-key handling.
	 */
	private boolean shopreadonly = false,blcomplet;//blcomplet是否是第一次完善
	ImageLoader imageLoader;
	private RegionSelectPopulWindow.RegionListener regionListener;
	private RegionSelectPopulWindow regionpupul;
	private TextView comdeclaration;//公司一句话宣言
	private RelativeLayout rl_claration;
	/**
	 * Time in milliseconds of the last back press that showed the exit hint; onKeyDown compares
	 * against it for the double-press exit.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else because every listener below uses comactivity as its Context.
		comactivity = this;
		buserid = getIntent().getStringExtra("buserid");
		companyid=getIntent().getStringExtra("companyid");
		companycode=getIntent().getStringExtra("companycode");
		blcomplet = getIntent().getBooleanExtra("degreecomplet", false);
		// Must exist before the thumbnail loaders run, since setSmallimg fetches bitmaps through
		// it.
		imageLoader = new ImageLoader(getApplicationContext());
		// The layout must be set before any findViewById call, including those inside the three
		// image loaders that follow.
		setContentView(R.layout.perfect_companyinfo);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		// Runs with the companycode from the intent and also fills corparatestr, brandstr and
		// certificatestr, which the first-page check needs even if the user never opens an upload
		// screen.
		getSmallComImg();
		getSmallBrandImg();
		getSmallCertificateImg();
		comintroinputtv = (TextView) findViewById(R.id.comintroinputtv);
		comscaletv = (TextView) findViewById(R.id.comscaletv);
		linkmanEt = (EditText) findViewById(R.id.linkmanEt);
		linkphoneEt = (EditText) findViewById(R.id.linkphoneEt);		
		yournameinput=(EditText)findViewById(R.id.yournameinput);
		yourpositioninput=(EditText)findViewById(R.id.yourpositioninput);
		comname_tv=(TextView)findViewById(R.id.comname_tv);
		posname_tv=(TextView)findViewById(R.id.posname_tv);
		yourname_tv=(TextView)findViewById(R.id.yourname_tv);		
		ImageView percgobackimg=(ImageView)findViewById(R.id.percgobackimg);
		// With the arrow hidden, leaving the screen on a first completion has to go through
		// onKeyDown, which asks for a second back press.
		if (blcomplet) {
			percgobackimg.setVisibility(View.GONE);
		}
		percgobackimg.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		comnameinput = (TextView) findViewById(R.id.comnameinput);
		TextView nextstepText=(TextView) findViewById(R.id.nextstepText);
		nextstepText.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Only moves to the second page when every first-page check passes; otherwise
				// checkFirstRequired has already shown a toast for the first missing item.
				if (checkFirstRequired()) {
					showNextView();
				}				
			}
		});
		comnmrlout = (RelativeLayout) findViewById(R.id.comnmrlout);
		comnmrlout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				System.out.println("iiiiiiiiiiiiiiiiiiiiiiiiooo");
				// The dialog is seeded with the current name; getcomnamelistener is assigned
				// further down in onCreate, which finishes before any click can run, so the dialog
				// always receives the built listener.
				comnamedlg = new ComnameDialog(comactivity, getcomnamelistener,comnameinput.getText().toString());
				Window mWindow = comnamedlg.getWindow();
				WindowManager.LayoutParams p = mWindow.getAttributes();
				mWindow.setAttributes(p);
				mWindow.setGravity(Gravity.CENTER);
				// MATCH_PARENT in both directions makes the dialog cover the whole screen.
				mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.MATCH_PARENT);
				comnamedlg.show();
			}
		});
		getcomnamelistener = new ComnameDialog.getComnameListener() {
			@Override
			public void refreshActivity(String selectString) {
				// The picked value must be name`id`code, and all three parts are read. For example
				// "Acme`12`C012" sets the name to Acme, companyid to 12 and companycode to C012,
				// and then loads company 12.
				if (selectString!=null&&selectString.indexOf("`") > -1) {
					String[] adds = selectString.split("`");
					comnameinput.setText(adds[0]);
					comname_tv.setText(adds[0]);
					String comid=adds[1];
					PerfectCompanyInfoAct.this.companyid=comid;
					// companycode is updated before setViewByComid because that method reloads the
					// thumbnails by companycode.
					PerfectCompanyInfoAct.this.companycode=adds[2];
					setViewByComid(comid);
				}
			}
		};
		comintrolayout = (RelativeLayout) findViewById(R.id.comintrolayout);
		comintrolayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// The dialog opens on the press itself; returning false leaves the touch
				// unconsumed, so the layout's own handling still runs.
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					showCustomDialog(comintroinputtv);
					break;
				default:
					break;
				}
				return false;
			}
		});
		RelativeLayout comimgRlayout = (RelativeLayout) findViewById(R.id.comimgRlayout);
		comimgRlayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(comactivity, UpLdcomimgAct.class);
				intent.putExtra("comcodestr", companycode);
				// Request codes 201, 202 and 203 tell onActivityResult which thumbnail strip to
				// reload once the upload screen closes.
				startActivityForResult(intent, 201);
			}
		});
		RelativeLayout brandlayout = (RelativeLayout) findViewById(R.id.brandlayout);
		brandlayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(comactivity, UpBrandimg.class);
				intent.putExtra("comcodestr", companycode);
				startActivityForResult(intent, 202);
			}
		});
		RelativeLayout certificatelaout = (RelativeLayout) findViewById(R.id.certificatelaout);
		certificatelaout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(comactivity, UpcertificateimgAct.class);
				intent.putExtra("comcodestr", companycode);
				startActivityForResult(intent, 203);
			}
		});
		
		RelativeLayout comscalrlayout=(RelativeLayout) findViewById(R.id.comscalrlayout);
		comscalrlayout.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				selectComScale(arg0);
			}
		});
		
		RelativeLayout comaddresslayout=(RelativeLayout) findViewById(R.id.comaddressrlayout);
		comaddresslayout.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				addressSelect(arg0);
			}
		});
		comaddressinput = (TextView) findViewById(R.id.comaddressinput);
		//地址选择监听器
		addressSelectListener = new AddressSuggesstionSearchDialog.AddressSelectListener() {
			@Override
			public void refreshActivity(String selectString) {
				// The picked value must be address`longitude`latitude, for example "X
				// Road`121.5`31.2", which gives longitude 121.5 and latitude 31.2; a non-numeric
				// coordinate makes parseDouble throw.
				if (selectString!=null&&selectString.indexOf("`") > -1) {
					String[] adds = selectString.split("`");
					System.out.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa"+adds);
					comaddressinput.setText(adds[0]);
					address = adds[0];
					longitude = Double.parseDouble(adds[1]);
					latitude = Double.parseDouble(adds[2]);
				}
			}
		};
		//公司名称输入监听
		comnameinput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// Keeps comname_tv showing the same text as the name input after every edit,
				// including edits made by setText.
				comname_tv.setText(comnameinput.getText());
			}
		});
		//姓名监听
		yournameinput.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}			
			@Override
			public void afterTextChanged(Editable arg0) {
				yourname_tv.setText(yournameinput.getText());
			}
		});
		//公司职位监听
		yourpositioninput.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}			
			@Override
			public void afterTextChanged(Editable arg0) {
				posname_tv.setText(yourpositioninput.getText());
			}
		});
		//邮箱
		comemailet=(TextView)findViewById(R.id.comemailet);
		//手机号码
		mobilenumet=(TextView)findViewById(R.id.mobilenumet);
		rl_claration=(RelativeLayout)findViewById(R.id.rl_claration);
		comdeclaration=(TextView)findViewById(R.id.comdeclaration);//公司一句话宣言
		tv_region=(TextView)findViewById(R.id.tv_region);//店铺所在区域
		shopintrotv=(TextView)findViewById(R.id.shopintrotv);//店铺介绍
		rl_claration.setOnTouchListener(new View.OnTouchListener() {//宣言监听
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					showComdeclaration(comdeclaration);
					break;
				default:
					break;
				}
				return false;
			}
		});
		//显示用户信息
		String allstrs=myhelper.getCsuInfo(buserid);
		System.out.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaddd"+allstrs);
		try {
			JSONArray array = new JSONArray(allstrs);
			JSONObject jobj=array.getJSONObject(0);
			// org.json returns the text "null" from getString for a JSON null, so that text is
			// mapped to an empty field; the same applies to each line below.
			comnameinput.setText(jobj.getString("companyname").equals("null")?"":jobj.getString("companyname"));
			comintroinputtv.setText(jobj.getString("comintroduce").equals("null")?"":jobj.getString("comintroduce"));
			comscaletv.setText(jobj.getString("comsize").equals("null")?"":jobj.getString("comsize"));
			comaddressinput.setText(jobj.getString("comaddress").equals("null")?"":jobj.getString("comaddress"));
			linkmanEt.setText(jobj.getString("comlinkman").equals("null")?"":jobj.getString("comlinkman"));
			linkphoneEt.setText(jobj.getString("comlinkphone").equals("null")?"":jobj.getString("comlinkphone"));
			yournameinput.setText(jobj.getString("brealname").equals("null")?"":jobj.getString("brealname"));
			comemailet.setText(jobj.getString("bemail").equals("null")?"":jobj.getString("bemail"));
			mobilenumet.setText(jobj.getString("btermobnum").equals("null")?"":jobj.getString("btermobnum"));
			yourpositioninput.setText(jobj.getString("buposition").equals("null")?"":jobj.getString("buposition"));
			comdeclaration.setText(jobj.getString("comdeclaration").equals("null")?"":jobj.getString("comdeclaration"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		suresubmitbtn = (TextView) findViewById(R.id.suresubmitbtn);
		suresubmitbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (checkRequired()) {
					// The server reads these keys exactly as written, so a key renamed here must
					// also be renamed on the server side. The scale text is trimmed because list
					// entries are trimmed when they are chosen.
					HashMap<String, String> csumap=new HashMap<String, String>();
					csumap.put("companyid", companyid);
					csumap.put("companyname", comnameinput.getText().toString());
					csumap.put("comintroduce", comintroinputtv.getText().toString());
					csumap.put("comscale", comscaletv.getText().toString().trim());
					csumap.put("comaddress", comaddressinput.getText().toString());
					csumap.put("comlinkman", linkmanEt.getText().toString());
					csumap.put("comlinktelno", linkphoneEt.getText().toString());
					csumap.put("buserid", buserid);
					csumap.put("realname",yournameinput.getText().toString());
					csumap.put("comeamil",comemailet.getText().toString());
					csumap.put("mobilenum", mobilenumet.getText().toString());
					csumap.put("positionnm",yourpositioninput.getText().toString());
					csumap.put("comdeclaration", comdeclaration.getText().toString());
					System.out.println("ssssssssssssssssssssss"+csumap);
					JSONObject cusobj=new JSONObject(csumap);
					// The server answers "1" when the save is done; any other reply keeps the form
					// open so nothing typed is lost.
					boolean saved="1".equals(myhelper.saveCsuInfo(cusobj.toString()));
					SimpleToast simpleToast =new SimpleToast(comactivity,saved?"保存成功":"保存失败");
					simpleToast.setGravity(Gravity.CENTER, 0, 0);
					simpleToast.show();
					if (saved) {
						finish();
					}
				}

			}
		});
	}

	/**
	 * Opens the full-screen address search seeded with city and the current address; the pick
	 * comes back through addressSelectListener. Cancelling does nothing, so the previous address,
	 * longitude and latitude stay. Any exception is printed and no dialog appears.
	 */
	public void addressSelect(View view) {
		try {
			addressDialog = new AddressSuggesstionSearchDialog(comactivity, city,
					addressSelectListener, comaddressinput.getText().toString());
			Window mWindow = addressDialog.getWindow();
			WindowManager.LayoutParams p = mWindow.getAttributes();
			mWindow.setAttributes(p);
			mWindow.setGravity(Gravity.CENTER);
			mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
			addressDialog.setCanceledOnTouchOutside(true);
			addressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
				}
			});
			addressDialog.show();
		} catch (Exception e) {
			System.out.println("error  : " + e.getMessage());
		}

	}

	/**
	 * Edits a long text in a dialog with the caret placed at the end. Only the confirm image
	 * writes the text back into the given view, so closing by an outside touch discards the edit.
	 * The starting text is always read from comintroinputtv, which is also the view its one caller
	 * passes.
	 */
	protected void showCustomDialog(final TextView _textDialog) {
		final Dialog dialog = new Dialog(comactivity, R.style.comintroduce_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.comintroduce_layout);
		dialog.setCanceledOnTouchOutside(true);
		try {
			ImageView sure_img = (ImageView) dialog.findViewById(R.id.btn_intro_sure);
			// et_introduction is a field shared with showShopintrorlClick, and each dialog
			// reassigns it when it opens.
			et_introduction =(EditText) dialog.findViewById(R.id.et_introduction);
			et_introduction.setText(comintroinputtv.getText().toString());
			et_introduction.setSelection(comintroinputtv.getText().toString().length());
			sure_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					_textDialog.setText(et_introduction.getText().toString());
					dialog.dismiss();
				}
			});

			dialog.show();
		} catch (Exception e) {
			System.out.println("error  : " + e.getMessage());
		}

	}
	

	/**
	 * Same pattern as showCustomDialog, but the confirm step enforces a length limit measured with
	 * strlen, and a rejected text keeps the dialog open so it can be shortened.
	 */
	protected void showComdeclaration(final TextView _textDialog) {
		final Dialog dialog = new Dialog(comactivity, R.style.comintroduce_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.comdeclaration_layout);
		dialog.setCanceledOnTouchOutside(true);
		try {
			ImageView sure_img = (ImageView) dialog.findViewById(R.id.btn_intro_sure);
			final EditText ed_declaration=(EditText)dialog.findViewById(R.id.ed_declaration);
			ed_declaration.setText(comdeclaration.getText().toString());
			ed_declaration.setSelection(comdeclaration.getText().toString().length());
			sure_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// strlen counts full-width characters as 2, so 40 units means 20 Chinese
					// characters: 20 such characters give 40 and are accepted, 21 give 42 and are
					// rejected, and 40 ASCII letters are accepted.
					if (strlen(ed_declaration.getText().toString())>40) {
						Toast.makeText(comactivity, "一句话宣言不能超过20个字", Toast.LENGTH_LONG).show();
					} else {
						_textDialog.setText(ed_declaration.getText().toString());
						dialog.dismiss();
					}					
				}
			});
			dialog.show();
		} catch (Exception e) {
			System.out.println("error  : " + e.getMessage());
		}
	}
	/**
	 * 选择公司规模
	 * @param parent
	 */
	public void selectComScale(View parent) {
		// A new popup is built on each call, and the view is inflated without a parent because the
		// PopupWindow takes it as its content.
		popView = getLayoutInflater().inflate(R.layout.com_scale_layout, null);
		weightWindow = new PopupWindow(popView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		weightWindow.setFocusable(true);
		weightWindow.setOutsideTouchable(true);
		// A background drawable is set so the popup can be closed by an outside touch, and focus
		// lets it receive the back key.
		ColorDrawable cd = new ColorDrawable(0x000000);
		weightWindow.setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity window to 40% opacity while the popup is open; the dismiss listener
		// below restores it to 1 for every way the popup can close.
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		weightWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		weightWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		ImageView img_sure = (ImageView) popView.findViewById(R.id.img_sure);
		img_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				weightWindow.dismiss();
				// Clearing the field makes onTouchEvent skip a popup that is already closed.
				weightWindow = null;
			}
		});
		ListView listView = (ListView) popView.findViewById(
				R.id.lv_weight_list);
		// getWeightData runs here, before setSelection, and sets comscaleSelect as a side effect,
		// so the scroll position matches the current scale.
		SimpleAdapter adapter = new SimpleAdapter(
				this, getWeightData(),
				R.layout.comscale_list_layout,
				new String[] { "weight" }, new int[] { R.id.tv_people_weight_value }) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				
				final TextView tv = (TextView) view.findViewById(R.id.tv_people_weight_value);
				
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Picking an entry writes its trimmed text into comscaletv and closes the
						// popup.
						comscaletv.setText(tv.getText().toString().trim());
						weightWindow.dismiss();
						weightWindow = null;
					}
				});
				// Colours the entry whose text equals the current scale, so the user can see the
				// choice already made.
				if (comscaletv.getText().toString()!=null&&comscaletv.getText().toString().equals(tv.getText().toString())) {
					tv.setTextColor(Color.parseColor("#6fb4bc"));
				}
				return view;
			}
		};
		listView.setAdapter(adapter);
		listView.setSelection(comscaleSelect);
	}
	
	/**
	 * Any touch that reaches the activity, and not a child view, closes an open scale popup.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (weightWindow != null && weightWindow.isShowing()) {
			weightWindow.dismiss();
			weightWindow = null;
		}
		return super.onTouchEvent(event);
	}
	/** 封装要使用的数据 */
	private List<Map<String, String>> getWeightData() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		String[] arr = { "50人以下","50~100人","100~200人"
				,"200~500人","500~1000人","1000~2000人","2000~5000人","5000人以上" };
		for (int i = 0; i < arr.length; i++) {
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("weight", arr[i]);
			if (comscaletv.getText().toString()!=null&&comscaletv.getText().toString().equals(arr[i])) {
				comscaleSelect=i;
			}
			list.add(maps);
		}
		return list;
	}
	

	//上传页面返回后刷新对应图片
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each strip is reloaded whatever the result code, so it also refreshes after a cancelled
		// upload; code 204 from the shop-image screen reloads nothing here.
		if (requestCode==201) {
			getSmallComImg();
		}
		if (requestCode==202) {
			getSmallBrandImg();
		}
		if (requestCode==203) {
			getSmallCertificateImg();
		}
	}

	/*
	 * 取得公司形象图片，并设置图标
	 */
	private void getSmallComImg() {
		try {
			corparatestr = myhelper.getCorporateImg(companycode);
			LinearLayout ly_smallcomimg = (LinearLayout) findViewById(R.id.ly_smallcomimg);
			// Clearing first stops repeated reloads from stacking duplicate thumbnails.
			ly_smallcomimg.removeAllViews();
			TextView humbnail = (TextView) findViewById(R.id.xinxiangico);
			if (corparatestr == null || corparatestr.equals("") || corparatestr.equals("0")) {
				ly_smallcomimg.setVisibility(View.GONE);
				humbnail.setVisibility(View.VISIBLE);
			} else {
				ly_smallcomimg.setVisibility(View.VISIBLE);
				humbnail.setVisibility(View.GONE);
				JSONArray array = new JSONArray(corparatestr);
				setSmallimg(ly_smallcomimg, array);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * 取得品牌图片，并设置图标
	 */
	private void getSmallBrandImg() {
		try {
			brandstr = myhelper.getBrandImg(companycode);
			LinearLayout ly_smallcomimg = (LinearLayout) findViewById(R.id.ly_smallbrand);
			ly_smallcomimg.removeAllViews();
			TextView humbnail = (TextView) findViewById(R.id.brandicl);
			if (brandstr == null || brandstr.equals("") || brandstr.equals("0")) {
				ly_smallcomimg.setVisibility(View.GONE);
				humbnail.setVisibility(View.VISIBLE);
			} else {
				ly_smallcomimg.setVisibility(View.VISIBLE);
				humbnail.setVisibility(View.GONE);
				JSONArray array = new JSONArray(brandstr);
				setSmallimg(ly_smallcomimg, array);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * 取得证书图片
	 */
	private void getSmallCertificateImg() {
		try {
			certificatestr = myhelper.getCertificateImg(companycode);
			LinearLayout ly_smallcomimg = (LinearLayout) findViewById(R.id.ly_smallcertificate);
			TextView humbnail = (TextView) findViewById(R.id.certificateico);
			ly_smallcomimg.removeAllViews();
			if (certificatestr == null || certificatestr.equals("") || certificatestr.equals("0")) {
				ly_smallcomimg.setVisibility(View.GONE);
				humbnail.setVisibility(View.VISIBLE);
			} else {
				ly_smallcomimg.setVisibility(View.VISIBLE);
				humbnail.setVisibility(View.GONE);
				JSONArray array = new JSONArray(certificatestr);
				setSmallimg(ly_smallcomimg, array);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/*
	 * 取得链接中图片
	 */
	private void setSmallimg(LinearLayout linear, JSONArray array) throws Exception {
		int count = array.length();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = (JSONObject) array.get(i);
			if (i < 4) {
				String url = object.getString("shopimgpath");
				Bitmap bitmap = ThumbnailUtils.extractThumbnail(imageLoader.getBitmap(url), 60,
						40);
				ImageView iv = new ImageView(this);
				iv.setImageBitmap(bitmap);
				android.widget.LinearLayout.LayoutParams ivlayout = new android.widget.LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				ivlayout.setMargins(5, 0, 5, 0);
				iv.setLayoutParams(ivlayout);
				linear.addView(iv);
			}
		}
		String strtext;
		if (count >= 4) {
			strtext = "等" + count + "张";
		} else {
			strtext = "共" + count + "张";
		}
		TextView tv = new TextView(this);
		tv.setText(strtext);
		LinearLayout.LayoutParams tvlayout = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvlayout.setMargins(5, 0, 8, 0);
		tv.setLayoutParams(tvlayout);
		tv.setTextSize(12);
		tv.setTextColor(Color.parseColor("#9e9e9e"));
		linear.addView(tv);
	}

	/**
	 * 通过公司名称关联
	 * 
	 * @parm comid 公司id
	 */
	private void setViewByComid(String comid) {
		// Only a non-empty id other than "0" triggers the lookup. The contact fields are set to
		// TYPE_NULL before the request and set back to text input only after a successful parse,
		// so an empty reply, a "null" reply or a parse error leaves them with TYPE_NULL.
		if(comid!=null&&!comid.equals("")&&!comid.equals("0")){
			// This scale is shown until the reply's comsize replaces it below; if the lookup
			// fails, it stays.
			comscaletv.setText("200~500人");
			linkmanEt.setInputType(InputType.TYPE_NULL);
			linkphoneEt.setInputType(InputType.TYPE_NULL);
			String comstr = myhelper.getCompanyInfoById(comid);
			if (comstr==null||comstr.equals("")||comstr.equals("null")) {
			} else {
				try {
					JSONObject comjson = new JSONObject(comstr);
					comintroinputtv.setText(comjson.getString("comintroduce"));
					comscaletv.setText(comjson.getString("comsize"));
					comaddressinput.setText(comjson.getString("comaddress"));
					linkmanEt.setText(comjson.getString("comlinkman"));
					linkphoneEt.setText(comjson.getString("comlinkphone"));
					comcode=comjson.getString("comcode");
					comdeclaration.setText(comjson.getString("comdeclaration"));
					linkmanEt.setInputType(InputType.TYPE_CLASS_TEXT);
					linkphoneEt.setInputType(InputType.TYPE_CLASS_TEXT);
					// The thumbnails are reloaded with the companycode that the company listener
					// set just before this call.
					getSmallComImg();
					getSmallBrandImg();
					getSmallCertificateImg();
				} catch (Exception e) {
					System.out.println("error:"+e);
				}
			}
		}
	}

	/**
	 * 页面向左切换
	 */
	private void showPreviousView() {
		// Uses the left-to-right animation pair so the first page appears to come back from the
		// left.
		viewFlipper.setInAnimation(comactivity, R.anim.in_leftright);
		viewFlipper.setOutAnimation(comactivity, R.anim.out_leftright);
		viewFlipper.showPrevious();
	}

	/**
	 * 页面向右切换
	 */
	private void showNextView() {
		// The animation pair must be set before showNext, because ViewFlipper reads it at the
		// moment of switching.
		viewFlipper.setInAnimation(comactivity, R.anim.in_rightleft);
		viewFlipper.setOutAnimation(comactivity, R.anim.out_righ0tleft);
		viewFlipper.showNext();
	}

	/**
	 * 信息跳转
	 */
	public void gotoCompageClick(View view) {
			showPreviousView();
	}

	/**
	 * 区域选择
	 */
	public void regionSelectClick(View view) {
		// The region listener is built once and reused, while a new popup is created on every
		// click and seeded with the current region text.
		if (shopreadonly) {
			SimpleToast simpleToast=new SimpleToast(this,"对不起，您不能修改店铺信息");
			simpleToast.setGravity(Gravity.CENTER, 0, 0);
			simpleToast.show();
		} else {
			if (regionListener == null) {
				regionListener = new RegionSelectPopulWindow.RegionListener() {
					@Override
					public void refreshRegion(String str) {
						tv_region.setText(str);
					}
				};
			}
			regionpupul = new RegionSelectPopulWindow(this, regionListener,
					tv_region.getText().toString());
			regionpupul.setAnimationStyle(R.style.popWindow_animation);
			regionpupul.showAsDropDown(view);
		}
	}
	/**
	 * 弹出店铺信息介绍窗体
	 */
	public void showShopintrorlClick(View view) {
		final Dialog dialog = new Dialog(this, R.style.comintroduce_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ppact_layout);
		dialog.setCanceledOnTouchOutside(true);
		try {
			ImageView sure_img = (ImageView) dialog.findViewById(R.id.btn_intro_sure);
			et_introduction =(EditText) dialog.findViewById(R.id.et_introduction);
			et_introduction.setText(shopintrotv.getText().toString());
			et_introduction.setSelection(shopintrotv.getText().length());
			sure_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When the shop is read-only, confirming changed text shows a toast, restores
					// the original and keeps the dialog open; unchanged text simply closes it.
					if (shopreadonly) {
						if (!shopintrotv.getText().toString().equals(et_introduction.getText().toString())) {
							SimpleToast simpleToast=new SimpleToast(PerfectCompanyInfoAct.this,"对不起，您不能修改店铺信息");
							simpleToast.setGravity(Gravity.CENTER, 0, 0);
							simpleToast.show();
							et_introduction.setText(shopintrotv.getText().toString());
						} else {
							shopintrotv.setText(et_introduction.getText().toString());
							dialog.dismiss();
						}
					}else {
						shopintrotv.setText(et_introduction.getText().toString());
						dialog.dismiss();
					}
				}
			});
			dialog.show();
		} catch (Exception e) {
			System.out.println("error  : " + e.getMessage());
		}
	} 
	/**
	 * 添加店铺形象
	 */
	public void shopstyleimgrtOnclik(View view) {
		// The read-only flag and both codes go to the next screen; its request code 204 has no
		// branch in onActivityResult.
		Intent neintent = new Intent(this, ZPSecondStepActivity.class);
		neintent.putExtra("readonly", shopreadonly);
		neintent.putExtra("comcodestr", companycode);
		neintent.putExtra("shopcodestr", shopcode);
		startActivityForResult(neintent, 204);
	}
	/**
	 * mToast, mHandler and hideToastTask are static, so one Toast is shared by every caller and
	 * its hide timer is reset by each showToast call.
	 */
	private static Toast mToast;
	private static Handler mHandler = new Handler();
	private static Runnable hideToastTask = new Runnable() {
		public void run() {
			// mToast is never null here, because the task is posted only after mToast has been
			// assigned.
			mToast.cancel();
		}
	};
	/**
	 * 在mhandler中显示toast.
	 * 
	 * @param mContext
	 * @param text
	 *            需显示的字符内容.
	 * @param duration
	 *            显示的时间.
	 */
	public static void showToast(Context mContext, String text, int duration) {
		// Removing the pending hide first means each call restarts the timer: two calls made 1000
		// ms apart, each with 2000, hide the toast 3000 ms after the first call.
		mHandler.removeCallbacks(hideToastTask);
		if (mToast != null) {
			mToast.setText(text);
		} else {
			// LENGTH_SHORT is only a ceiling for the system; the posted task cancels the toast
			// after the given number of milliseconds.
			mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
		}
		mHandler.postDelayed(hideToastTask, duration);
		mToast.show();
	}

	/**
	 * Consumes the back press in every case. On the second page it goes back one page. On the
	 * first page of a first completion it needs two presses within 2000 ms: a press at t shows a
	 * hint and records t, a press at t+1500 finishes with result 609, and one at t+2500 shows the
	 * hint again. Otherwise it just finishes.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean state;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Child 1 is the second, personal-details page.
			if (viewFlipper.getDisplayedChild()==1) {
				showPreviousView();
			}else {
				if (blcomplet) {
					if ((System.currentTimeMillis() - exitTime) > 2000) {
						showToast(getApplicationContext(), "再按一次退出程序", 2000);
						exitTime = System.currentTimeMillis();
					} else {
						setResult(609);
						finish();
					}
				} else {
					finish();
				}
			}
			state = true;
		} else {
			state = super.onKeyDown(keyCode, event);
		}
		return state;
	}
	/**
	 * 检查添加公司必填信息
	 * @return
	 */
	public boolean checkFirstRequired(){
		// The checks run in page order and stop at the first failure, so only one toast is shown
		// per press.
		boolean getstate=true;
		// comnameinput has a TextWatcher, so its text is an Editable and is compared as a String.
		if (comnameinput.getText().toString().equals("")) {
			Toast.makeText(comactivity, "请填写公司名称", Toast.LENGTH_LONG).show();
			getstate=false;
		} else 	if (comintroinputtv.getText().equals("")||comintroinputtv.getText().equals("\n")) {
			Toast.makeText(comactivity, "请填写公司介绍", Toast.LENGTH_LONG).show();
			getstate=false;
		} else if (corparatestr==null||corparatestr.equals("0")) {
			Toast.makeText(comactivity, "请上传公司形象照片", Toast.LENGTH_LONG).show();
			getstate=false;
		}  else if (brandstr==null||brandstr.equals("0")) {
			Toast.makeText(comactivity, "请上传公司品牌照片", Toast.LENGTH_LONG).show();
			getstate=false;
		} else if (certificatestr==null||certificatestr.equals("0")) {
			Toast.makeText(comactivity, "请上传公司认证照片", Toast.LENGTH_LONG).show();
			getstate=false;
		} else if (comaddressinput.getText().equals("")) {
			Toast.makeText(comactivity, "请填写公司地址", Toast.LENGTH_LONG).show();
			getstate=false;
		} else if (comdeclaration.getText().equals("")) {
			Toast.makeText(comactivity, "请填写一句话宣言", Toast.LENGTH_LONG).show();
			getstate=false;
		}
		return getstate;
	}
	/**
	 * 检查本人账户信息必填字段
	 * @return
	 */
	public boolean checkRequired(){
		// Only name and position are required; email and mobile are sent as they are.
		boolean getstate=true;
		if (yournameinput.getText().length()==0) {
			Toast.makeText(comactivity, "请填写姓名", Toast.LENGTH_LONG).show();
			getstate=false;
		}else if (yourpositioninput.getText().length()==0) {
			Toast.makeText(comactivity, "请填写本人职位", Toast.LENGTH_LONG).show();
			getstate=false;
		}
		return getstate;
	}
    // 半角字符计1，其余字符计2
    private int strlen(String str) {  
        int len = 0;  
        for (int i = 0; i < str.length(); i++) {  
            int c = (int) str.charAt(i);  
            if ((c >= 0x0001 && c <= 0x007e) || (0xff60 <= c && c <= 0xff9f)) {  
                len++;  
            } else {  
                len += 2;  
            }  
        }  
        return len;  
    }
}
