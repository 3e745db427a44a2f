/*
 * Lets a business user sign in with a phone number and password, or open password recovery or
 * registration. On the login tap, the input is trimmed and checked locally. A background thread
 * then asks the web service whether the number is registered, verifies the credentials, logs into
 * the chat service as "b" plus the number, and stores login state and the company id in the
 * "hunttingjobinfo" preferences. The company record decides whether the company-info completion
 * screen opens before this activity finishes, and every UI action from that thread goes through
 * runOnUiThread. Registration comes back through onActivityResult with request and result code
 * 201.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.ixtezo.huntingjob_b.util.Changliang;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginAct extends Activity {
	private TextView registsoonvw = null;
	private EditText phonenumet = null;
	private EditText passwordet = null;
	
	//  忘记密码
	private TextView forgetpasswordtv = null;
	
	private TextView loadbtn = null;
	
	/**
	 * Web service client used by the login handler, where its calls run on a background thread.
	 */
	public MyWebServiceHelper myHelper = new MyWebServiceHelper();
	
	// 存储登陆信息
	private SharedPreferences settings;
	// 手机号、密码
	private String inputphone;
	private String inputpassword;
	// 标识企业信息完善度
	private boolean degreecomplet;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		// This only warns: the layout still loads and login can still be tried without a network.
		if (!myHelper.isConnectNetWork(this)) {
			// 弹出Toast消息
			Toast simto = Toast.makeText(this, R.string.the_current_network,
					Toast.LENGTH_LONG);
			simto.show();
		}
		
		// The same preferences file is opened again further down to read the "token" entry, so
		// both places must keep this name.
		settings = getSharedPreferences("hunttingjobinfo", MODE_PRIVATE);
		
		phonenumet = (EditText)findViewById(R.id.phonenumet);
		passwordet = (EditText)findViewById(R.id.passwordet);
		forgetpasswordtv = (TextView)findViewById(R.id.forgetpasswordtv);
		forgetpasswordtv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent nintent = new Intent(LoginAct.this, ForgotpasswordAct.class);
				LoginAct.this.startActivity(nintent);
			}
		});
		loadbtn = (TextView) findViewById(R.id.loadbtn);
		loadbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				inputphone = phonenumet.getText().toString().trim();
				inputpassword = passwordet.getText().toString().trim();
				
				// Network calls start only for numbers that pass the local check; any other input
				// just shows a toast asking for 11 digits.
				if(Changliang.isMobileNO(inputphone)){
					// 在后台线程里访问服务器，结果回到主线程处理
					new Thread() {
						@Override
						public void run() {
							String referflag = myHelper.bterCheckRegist(inputphone);
							// 连不上服务器时返回的是异常信息，不是数字
							int hdmsg = referflag != null && referflag.matches("\\d+") ? Integer.valueOf(referflag) : -1;
							if (hdmsg == 1) {
								try {
									JSONObject rejsonobj = new JSONObject();
									rejsonobj.put("busername", inputphone);
									rejsonobj.put("bpassword", inputpassword);

									// 返回1说明密码输入正确验证成功了
									int retfg = myHelper.btCheUmPd(rejsonobj
											.toString());
									// 用户名密码正确后
									if (retfg == 1) {
										// The chat login is asynchronous, so the code below goes
										// on without waiting; only a successful callback fetches
										// the user's groups, and errors are ignored.
										EMChatManager.getInstance().login("b"+inputphone, inputpassword,
												new EMCallBack() {// 回调

													@Override
													public void onSuccess() {
														System.out
																.println("bbbbb成功登录成功登录成功登录！！！");
														try {
															EMGroupManager.getInstance()
																	.getGroupsFromServer();
														} catch (EaseMobException e) {
															e.printStackTrace();
														}
													}

													@Override
													public void onProgress(int progress, String status) {

													}

													@Override
													public void onError(int code,
																		String message) {

													}
												});
										SharedPreferences.Editor logeditor = settings
												.edit();
										// Records in preferences that a business account has
										// logged in, together with its phone number.
										logeditor.putString("bmobexorno", "exist");
										logeditor.putString("bmobilenum",inputphone);
										logeditor.commit();

										// 登陆成功后需要判断企业信息完善度
										String getstr = myHelper
												.getIdsBymobile(inputphone);

										JSONArray jsarry;
										try {
											jsarry = new JSONArray(getstr);
											// Only the first array element is read; an empty array
											// or a missing key throws JSONException, which skips
											// the token sync and completion check, but the
											// activity still finishes below.
											JSONObject jsobj = jsarry.getJSONObject(0);
											String degreecomplate = jsobj
													.getString("degreecomplet");
											String buserid = jsobj.getString("buserid");
											String companyid = jsobj.getString("companyid");
											String companycode = jsobj.getString("companycode");
									
											SharedPreferences.Editor ed = settings.edit();
											ed.putString("companyid", companyid);
											ed.commit();
									
											logeditor.putString("bmobexorno", "exist");
									
											// 读取用户表中保存的token
											String token_id = jsobj.getString("token_id");
									
											if (token_id == null ){
												token_id = "";
											} else {
												token_id = jsobj.getString("token_id");
											}
									
											SharedPreferences tokenSet = getSharedPreferences("hunttingjobinfo", MODE_PRIVATE);
											String token = tokenSet.getString("token", "");

											// 保存token到用户表中，
											if( token != null && !"".equals(token) && !token.equals(token_id)){
												myHelper.modifyToken(inputphone, token);
											}
									
											System.out.println("nnnnnnnnnnnnnnnnnnnnnn----dddddddddddddsssssssss"+degreecomplate.replaceAll("%", "")+"********"+Float.parseFloat(degreecomplate.replaceAll("%", ""))+"*******" +
													Float.parseFloat("69")+"*******");
											// The "%" is stripped before parsing, so "68.5%" gives
											// 68.5 < 69, which is true, and "69%" gives false.
											degreecomplet = Float.parseFloat(
												    degreecomplate.replaceAll("%", "")) < Float.parseFloat(
												    "69");
									
											// 完善度低于69%时进入完善企业信息界面
											if (degreecomplet) {
												final Intent intent = new Intent(LoginAct.this,PerfectCompanyInfoAct.class);
												intent.putExtra("buserid", buserid);
												intent.putExtra("companyid", companyid);
												intent.putExtra("companycode", companycode);
												intent.putExtra("degreecomplet", degreecomplet);
												// Launched on the UI thread; the finish posted
												// afterwards still runs, so this screen closes
												// either way.
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														startActivity(intent);
													}
												});
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}

										// Runs after every accepted password, whether or not the
										// completion screen was opened.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												LoginAct.this.finish();
											}
										});
									//登陆不成功，名和密码有误
									} else {
										// Reached when btCheUmPd returns anything other than 1.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(LoginAct.this,"密码输入错误", Toast.LENGTH_SHORT).show();
											}
										});
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else if (hdmsg == -1) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(LoginAct.this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
									}
								});
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(LoginAct.this,"该手机号尚未注册，请立即注册！", Toast.LENGTH_SHORT).show();
									}
								});
						
							}
						}
					}.start();
				}else{
					Toast.makeText(LoginAct.this,"请输入11位正确的手机号码", Toast.LENGTH_SHORT).show();
				}
			}
		});
		registsoonvw = (TextView)findViewById(R.id.registsoonvw);
		registsoonvw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 跳转到注册页面
				Intent intent = new Intent(LoginAct.this,RegisterAct.class);
				// Code 201 is matched in onActivityResult, which also expects 201 as the result
				// code.
				startActivityForResult(intent, 201);
			}
		});
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets result 604 for the caller before finishing; the event is still passed on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK||keyCode == KeyEvent.KEYCODE_HOME ) {
			setResult(604);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	 @Override
	 public void onActivityResult(int requestCode, int resultCode,
			    Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// The "logstr" extra must be JSON holding degreecomplet as a boolean, plus buserid,
			// companyid and companycode.
			if (requestCode == 201&&resultCode == 201) {
				try {
					if(null != data){
						//登录成功后重新定义返回值
						String logstr = data.getStringExtra("logstr");
						
						JSONObject jsobj = new JSONObject(logstr);
							Boolean degreecomplate = jsobj.getBoolean("degreecomplet");
							String buserid = jsobj.getString("buserid");
							String companyid = jsobj.getString("companyid");
							String companycode = jsobj.getString("companycode");
							
							// 完善企业信息界面:
							Intent intent = new Intent(this,PerfectCompanyInfoAct.class);
							intent.putExtra("buserid", buserid);
							intent.putExtra("companyid", companyid);
							intent.putExtra("companycode", companycode);
							intent.putExtra("degreecomplet", degreecomplate);
							// Unlike the login path, this opens the completion screen whatever the
							// flag's value is; any parse failure is caught and leaves this
							// activity open.
							startActivity(intent);
							finish();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	
}
