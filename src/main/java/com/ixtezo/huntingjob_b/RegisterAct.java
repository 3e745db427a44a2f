/*
 * Runs a phone-number registration screen. The user first asks for a verification code for a
 * number not yet registered. When the server reports success, the number and code are kept in
 * telnotemp and identcd, and a 60-second TimeCount swaps the request button for a countdown while
 * an SmsContent observer watches incoming SMS for the code field. Submitting checks through
 * registComit that the typed number and code match that stored pair. It then checks the passwords,
 * the optional referrer number and the agreement checkbox, and sends a JSON request through
 * myHelper.bterphoneRegist. The referrer field can also be filled from a contact chosen in the
 * phone book, handled in onActivityResult.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtezo.huntingjob_b.adapter.SmsContent;
import com.ixtezo.huntingjob_b.util.Changliang;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterAct extends Activity {

	private ImageView gobackimg = null;
	private TextView getindentcodetv = null, readsecondtv = null,
			getlinkrecordtv = null, submittv = null;
	public MyWebServiceHelper myHelper = new MyWebServiceHelper();
	private EditText phonumtext, indenticodeet, tuijianrenet, firinputpwdet,
			secinputpwdet;
	private TextView agreementtext;
	private CheckBox agreechebox;
	/**
	 * Mirrors the agreement checkbox: it takes the box's state when the screen is built and is
	 * updated by its change listener.
	 */
	private Boolean isselected = false;
	public Activity context = null;
	private TimeCount time;
	private int hdmsg;
	/**
	 * identcd is set only when a code request succeeds, so it and telnotemp stay null until a code
	 * has actually been sent.
	 */
	private String identcd, res;
	private String indentifycode;
	Dialog progressdialog;
	private String buserid, telnotemp;
	private String phnumtxt;
	private SmsContent smscontent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		readsecondtv = (TextView) findViewById(R.id.readsecondtv);
		readsecondtv.setVisibility(View.GONE);

		// The click handlers use context for toasts and finish. The following showProgress only
		// builds progressdialog and does not show it, but the submit path relies on it existing.
		context = this;
		// 显示等待框
		 showProgress();
		phonumtext = (EditText) findViewById(R.id.phonenumet);
		indenticodeet = (EditText) findViewById(R.id.indenticodeet);
		tuijianrenet = (EditText) findViewById(R.id.tuijianrenet);
		firinputpwdet = (EditText) findViewById(R.id.firinputpwdet);
		secinputpwdet = (EditText) findViewById(R.id.secinputpwdet);

		getlinkrecordtv = (TextView) findViewById(R.id.getlinkrecordtv);

		agreementtext = (TextView) findViewById(R.id.agreementtext);

		getlinkrecordtv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 从通讯录选择联系人
				Intent i = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				// onActivityResult does not check this request code, so any OK result it receives
				// is treated as a picked contact.
				startActivityForResult(i, 0);
			}
		});

		agreementtext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent IntAgreement = new Intent(RegisterAct.this,
						AgreementAct.class);
				startActivity(IntAgreement);
			}
		});
		getindentcodetv = (TextView) findViewById(R.id.getindentcodetv);
		getindentcodetv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				phnumtxt = phonumtext.getText().toString().trim();

				if (phnumtxt != null && phnumtxt != ""
						&& Changliang.isMobileNO(phnumtxt)) {

					String referflag = myHelper.bterCheckRegist(phnumtxt);
					// 连不上服务器时返回的是异常信息，不是数字；照常取验证码，取码失败时提示
					hdmsg = referflag != null && referflag.matches("\\d+") ? Integer.valueOf(referflag) : -1;
					// A reply of 1 means the number is already registered. Any other value,
					// including -1 for a non-numeric reply, goes on to request a code.
					if (hdmsg != 1) {
						
						try {

							String getstrcode = myHelper.getIdentifyCode(
									phnumtxt, "b");
							JSONObject identjson = new JSONObject(getstrcode);
							res = identjson.getString("chlancode");
							indentifycode = identjson
									.getString("identifycode");

						} catch (Exception e) {
							e.printStackTrace();
							// Resetting res stops a "0" left over from an earlier successful
							// request from restarting the timer with a stale code.
							res = "";
						}
						if (res.equalsIgnoreCase("0")) {
							// 60000 ms total with a 1000 ms tick gives a one-minute countdown that
							// updates every second.
							time = new TimeCount(60000, 1000);
							time.start();
							// The number and code are saved only here, so editing the phone field
							// after the code is sent makes registComit fail.
							telnotemp = phnumtxt;
							identcd = indentifycode;
							Toast.makeText(context, "验证码发送成功", Toast.LENGTH_SHORT)
									.show();
						} else if (res.equalsIgnoreCase("101")) {

							Toast.makeText(context, "手机号码错误",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, "接口异常，请重新登录",
									Toast.LENGTH_SHORT).show();
						}
					} else {

						Toast.makeText(context, "此手机号已注册！",
								Toast.LENGTH_SHORT).show();

					}

				} else {
					Toast.makeText(context, "请输入11位正确的手机号码",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		submittv = (TextView) findViewById(R.id.submittv);
		submittv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (registComit()) {
					String firpwdtext = firinputpwdet.getText().toString()
							.trim();
					String secpwdtext = secinputpwdet.getText().toString()
							.trim();

					if ((firpwdtext != null && !"".equals(firpwdtext.trim()))
							|| (secpwdtext != null && !""
									.equals(secpwdtext.trim()))) {
						if (firpwdtext.equals(secpwdtext)
								|| (firpwdtext == secpwdtext)) {
							String tuijianphone = tuijianrenet.getText()
									.toString().trim();

							// The referrer is optional: an empty field passes, but any non-empty
							// value must pass Changliang.isMobileNO.
							if (tuijianphone != null && !tuijianphone.equals("")
									&& !Changliang.isMobileNO(tuijianphone)) {

								Toast.makeText(context, "请输入正确的推荐人手机号",
										Toast.LENGTH_SHORT).show();
								tuijianrenet.findFocus();
							} else {

								if (isselected) {
									// 显示等待框
									 progressdialog.show();
									// Starting from "" means a JSONException while building the
									// request drops through to the generic error branch below.
									String rtjsonString = "";
									try {
										SharedPreferences sp = getSharedPreferences(
												"hunttingjobinfo", Context.MODE_PRIVATE);
										// The token is read from the "hunttingjobinfo" preferences
										// and defaults to "" when none is stored.
										String token=sp.getString("token", "");
										
										JSONObject shopinfoobj = new JSONObject();
										shopinfoobj.put("bregistnum", phnumtxt);
										shopinfoobj.put("password", firpwdtext);
										shopinfoobj.put("referphnum",
												tuijianphone);
										shopinfoobj.put("token_id", token);

										rtjsonString = myHelper.bterphoneRegist(shopinfoobj
												.toString());

									} catch (JSONException e1) {
										e1.printStackTrace();

									}

									// 注册成功时返回新账号的JSON；连不上服务器时返回的是异常信息
									if (rtjsonString != null
											&& rtjsonString.startsWith("{")) {

										// The account id is "b" followed by the number, and
										// progressdialog is handed on to huanxinZhuce instead of
										// being dismissed here.
										Changliang.huanxinZhuce("b" + phnumtxt,
												firpwdtext, rtjsonString,
												progressdialog, context);

									}else if(rtjsonString!=null && rtjsonString.equals("0")){
								    	// A reply of exactly "0" means the number is already
								    	// registered, so the dialog is closed and no account is
								    	// created.
								    	Toast.makeText(
												context, "请不要重复注册！",
												Toast.LENGTH_SHORT)
												.show();
										if (progressdialog.isShowing()) {
											progressdialog.dismiss();
										}
								    } else {
										Toast.makeText(context, "接口异常，请重新登录",
												Toast.LENGTH_SHORT).show();
										progressdialog.dismiss();
									}

								}

								else {
									Toast.makeText(context, "请勾选阅读并同意软件许可及服务协议",
											Toast.LENGTH_SHORT).show();
								}

							}

						} else {

							Toast.makeText(context, "两次输入的密码不一致！", Toast.LENGTH_SHORT)
									.show();
						}

					} else {
						Toast.makeText(context, "请设置密码!", Toast.LENGTH_SHORT)
								.show();

					}
				} else {

					Toast.makeText(context, "手机号与验证码不匹配", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

		gobackimg = (ImageView) findViewById(R.id.gobackimg);
		gobackimg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				context.finish();

			}
		});

		agreechebox = (CheckBox) findViewById(R.id.agreechebox);
		// The listener fires only on changes, so the initial checked state is read once here.
		isselected = agreechebox.isChecked();
		agreechebox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isselected = isChecked;
			}
		});

	}

	// 接收所选联系人，将其电话号码填入推荐人输入框
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns a result other than OK and leaves the referrer field unchanged.
		if (resultCode == RESULT_OK) {
			ContentResolver reContentResolverol = getContentResolver();
			Uri contactData = data.getData();
			// The activity manages this cursor. moveToFirst expects the picked contact URI to
			// return a row.
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			cursor.moveToFirst();
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			// Looks up every phone-number row that belongs to the chosen contact's id.
			Cursor phone = reContentResolverol.query(Phone.CONTENT_URI, null,
					Phone.CONTACT_ID + " = " + contactId, null, null);

			// Each row overwrites the field, so a contact with several numbers leaves the last one
			// returned.
			while (phone.moveToNext()) {
				String telnum = phone
						.getString(phone.getColumnIndex(Phone.NUMBER));

				tuijianrenet.setText(telnum.trim());
			}

		}

	}

	/**
	 * Returns true only when a code has been sent and the current phone and code fields equal the
	 * stored number and code, ignoring case. For example, if a code was sent to one number and the
	 * user then types a different number, the result is false.
	 */
	public Boolean registComit() {

		boolean retflag = false;
		String inputphnum = phonumtext.getText().toString();
		String inputindfycd = indenticodeet.getText().toString();
		if (telnotemp != null && identcd != null) {

			if (telnotemp.equalsIgnoreCase(inputphnum)
					&& identcd.equalsIgnoreCase(inputindfycd)) {

				retflag = true;

			}

		}

		return retflag;
	}

	/**
	 * 计时器
	 */

	public class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔

		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Puts the request button back and removes the SMS observer. Setting smscontent to
			// null lets the next countdown register a new one.
			getindentcodetv.setVisibility(View.VISIBLE);
			readsecondtv.setVisibility(View.GONE);
			getContentResolver().unregisterContentObserver(smscontent);
			smscontent = null;

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			getindentcodetv.setVisibility(View.GONE);
			readsecondtv.setVisibility(View.VISIBLE);
			// Integer division turns the remaining milliseconds into whole seconds for the label.
			readsecondtv.setText(millisUntilFinished / 1000 + "秒");
			// 监听短信，自动填入验证码（每次倒计时只注册一个，倒计时完了注销）
			if (smscontent == null) {
				// The null check means the observer is created on the first tick only, and it
				// writes into the code field.
				smscontent = new SmsContent(RegisterAct.this, new Handler(),
						indenticodeet);
				// Passing true also reports changes under descendant SMS URIs, not only the root.
				getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true,
						smscontent);
			}
		}
	}
	
	/**
	 * 显示等待框
	 */
	private void showProgress() {
		
		// The dialog is built only once. It cannot be cancelled by touching outside it or by the
		// back key, so it stays up until code dismisses it.
		if (progressdialog == null) {
			progressdialog = new Dialog(this, R.style.ask_mess_dialog_style);
			progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressdialog.setContentView(R.layout.readdata_progress);
			progressdialog.setCanceledOnTouchOutside(false);
			progressdialog.setCancelable(false);
			
		}
	}

}
