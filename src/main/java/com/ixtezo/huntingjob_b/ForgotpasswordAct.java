/*
 * Resets a password in two steps. The get-code button checks the phone format with
 * Changliang.isMobileNO, asks bterCheckRegist whether the number is registered, and requests a
 * code of type "b". Only when chlancode is "0" does it start a 60-second TimeCount and record the
 * phone and code in telnotemp and identcd. The confirm button relies on registComit, which fails
 * until such a request has succeeded, to match the current inputs against that recorded pair. It
 * then sends the phone, new password and code to bterResetPwd and closes.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtezo.huntingjob_b.util.Changliang;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotpasswordAct extends Activity {

	public Activity context = null;
	private TextView inputpass;
	private TextView readsectv;
	private EditText phonenumet;
	private EditText indendcodet;
	private String phnumtxt;
	private String indentifycode;
	/**
	 * Holds the parsed registration check: 1 means registered, -1 means the reply was not numeric.
	 */
	private int hdmsg;
	/**
	 * Holds the chlancode from the code response, or "" when the request or parse failed.
	 */
	private String res;
	private TextView getindentcdtv;
	private TextView sureupdatepdtv;
	/**
	 * telnotemp and identcd are set only after a successful code send; editing the phone field
	 * afterwards makes registComit fail.
	 */
	private String telnotemp;
	private String identcd;
	private TimeCount time;
	public MyWebServiceHelper myHelper = new MyWebServiceHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpassword_layout);
		context = this;
		inputpass = (TextView) findViewById(R.id.inputpass);
		readsectv = (TextView) findViewById(R.id.readsectv);
		readsectv.setVisibility(View.GONE);
		phonenumet = (EditText) findViewById(R.id.phonenumet);
		indendcodet = (EditText) findViewById(R.id.indendcodet);

		getindentcdtv = (TextView) findViewById(R.id.getindentcdtv); // 验证码

		getindentcdtv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String referflag;
				String getstrcode;
				phnumtxt = phonenumet.getText().toString().trim();
				// Any input that fails Changliang.isMobileNO stops here with a toast and sends no
				// request.
				if (phnumtxt == null
						|| phnumtxt == ""
						|| Changliang.isMobileNO(phnumtxt) == false) // 验证手机号有效性
				{
					Toast.makeText(context, "请输入11位正确的手机号码",
							Toast.LENGTH_SHORT).show();
				} else {

					referflag = myHelper.bterCheckRegist(phnumtxt);
					// 连不上服务器时返回的是异常信息，不是数字
					hdmsg = referflag != null && referflag.matches("\\d+") ? Integer.valueOf(referflag) : -1;
					if (hdmsg == 1) {
						// 获取验证码
						try {
							getstrcode = myHelper.getIdentifyCode(phnumtxt,
									"b");
							// A missing key makes getString throw, which lands in the catch and
							// leaves res as "".
							JSONObject identjson = new JSONObject(getstrcode);
							res = identjson.getString("chlancode");
							indentifycode = identjson
									.getString("identifycode");
						} catch (Exception e) {
							e.printStackTrace();
							res = "";
						}
						// "0" means sent, "101" means a bad number, and anything else, including
						// "", gets the generic error.
						if (res.equalsIgnoreCase("0")) {
							// 60000 ms in total with a tick every 1000 ms; while it runs, the
							// get-code button stays hidden.
							time = new TimeCount(60000, 1000);
							// 倒计时开始
							time.start();
							// The pair is recorded only here, which ties the reset to the number
							// the code was actually sent to.
							telnotemp = phnumtxt;
							identcd = indentifycode;
							Toast.makeText(context, "验证码发送成功",
									Toast.LENGTH_SHORT).show();
						} else if (res.equalsIgnoreCase("101")) {
							Toast.makeText(context, "手机号码错误",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, "接口异常，请重新登录",
									Toast.LENGTH_SHORT).show();
						}
					} else if (hdmsg == -1) {
						Toast.makeText(context, "接口异常，请重新登录",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, "此手机号尚未注册！",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		ImageView gobackimg = (ImageView) findViewById(R.id.gobackimg);
		gobackimg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 确认修改密码
		sureupdatepdtv = (TextView) findViewById(R.id.sureupdatepdtv);
		sureupdatepdtv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (registComit()) {// 手机号和验证码一致
					String newpassword = inputpass.getText().toString();
					// Only an exactly empty string is rejected, so a password made of spaces
					// passes.
					if (!newpassword.equals("")) {
						JSONObject jsobj;
						try {
							jsobj = new JSONObject();
							jsobj.put("phonenum", telnotemp);
							jsobj.put("newpassword", newpassword);
							jsobj.put("identifycode", identcd);// 服务器再核对一次验证码
							// The reply is not read; the screen closes as soon as the call
							// returns.
							myHelper.bterResetPwd(jsobj.toString());
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else {
						Toast.makeText(context, "请输入新密码", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(context, "手机号与验证码不匹配", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	/**
	 * Switches inputpass between plain and masked text to match the checkbox; the view passed in
	 * must be a CheckBox, or the cast throws.
	 */
	public void showpassClick(View view) {
		CheckBox checkBox = (CheckBox) view;
		if (checkBox.isChecked()) {
			inputpass.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		} else {
			inputpass.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
	}

	/**
	 * Each tick hides the get-code button and shows the whole seconds left, for example 42500 ms
	 * as "42秒". onFinish shows the button again so a new code can be requested.
	 */
	public class TimeCount extends CountDownTimer { // 倒计时的类
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			getindentcdtv.setVisibility(View.VISIBLE);
			readsectv.setVisibility(View.GONE);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			getindentcdtv.setVisibility(View.GONE);
			readsectv.setVisibility(View.VISIBLE);
			readsectv.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * Compares both inputs case-insensitively with the recorded phone and code, and returns false
	 * while either recorded value is still null.
	 */
	public Boolean registComit() {
		boolean retflag = false;
		String inputphnum = phonenumet.getText().toString();
		String inputindfycd = indendcodet.getText().toString();
		if (telnotemp != null && identcd != null
				&& telnotemp.equalsIgnoreCase(inputphnum)
				&& identcd.equalsIgnoreCase(inputindfycd)) {
			retflag = true;
		}
		return retflag;
	}
}
