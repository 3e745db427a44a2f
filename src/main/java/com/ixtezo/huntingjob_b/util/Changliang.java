/*
 * Shared option lists for the job screens plus static helpers: mobile number check, SD card state,
 * a time-based string and chat sign-up. huanxinZhuce works on its own thread: it creates and logs
 * in the chat account, saves login data to the "hunttingjobinfo" preferences, then on the UI
 * thread closes the progress dialog and finishes the activity with result 201 and the reply.
 */
package com.ixtezo.huntingjob_b.util;

import java.util.regex.Pattern;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import org.json.JSONException;
import org.json.JSONObject;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;

/**
 * 常量及公用小方法
 */
public class Changliang {

	// 职位名称（不含"不限"，选择窗口自己加）
	public static final String[] POSITION_NAME_LIST = { "服务员", "收银员", "营业员", "导购员", "促销员", "理货员",
			"店长", "店员", "厨师", "厨师助理", "面点师", "配送员", "快递员", "保安", "保洁", "前台", "客服", "美容师",
			"美发师", "司机" };

	// 发布职位时的范围，提交时去掉单位："18~25岁" -> "18;25"
	public static final String[] AGE_LIST = { "不限", "16~20岁", "18~25岁", "20~30岁", "25~35岁", "30~40岁",
			"35~45岁", "40~50岁" };

	// "160~170cm" -> "160;170"
	public static final String[] HEIGHT_LIST = { "不限", "150~160cm", "155~165cm", "160~170cm", "165~175cm",
			"170~180cm", "175~185cm" };

	// "45~55公斤" -> "45;55"
	public static final String[] WEIGTH_LIST = { "不限", "40~50公斤", "45~55公斤", "50~60公斤", "55~65公斤",
			"60~70公斤", "65~80公斤" };

	public static final String[] EDUCATION_LIST = { "不限", "初中", "高中", "中专", "大专", "本科", "硕士及以上" };

	public static final String[] WORK_LIST = { "不限", "无经验", "1年以下", "1-3年", "3-5年", "5年以上" };

	public static final String[] WELFARE_LIST = { "包吃", "包住", "五险一金", "交通补贴", "话费补贴", "餐补", "加班补贴",
			"年终奖", "带薪年假", "节日福利", "员工旅游", "员工折扣" };

	// 大陆手机号：1开头，第二位3-9，共11位数字
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isMobileNO(String mobiles) {
		// E.g. 13800000000 matches; 12800000000 fails on the second digit and 1380000000 has only
		// 10 digits.
		return MOBILE.matcher(mobiles).matches();
	}

	/**
	 * 是否有SD卡
	 */
	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 唯一串（当前毫秒数），用于文件名和门店编号
	 */
	public static String getSingleStr() {
		// Two calls in the same millisecond return the same string.
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * 环信注册：注册聊天账号并登录，像登录一样记下登录状态，然后带着注册返回值(logstr)关闭注册界面（结果码201）
	 */
	public static void huanxinZhuce(final String username, final String pwd, final String registReply,
			final Dialog progressdialog, final Activity activity) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					EMChatManager.getInstance().createAccountOnServer(username, pwd);
				} catch (EaseMobException e) {
					// 服务器账号已建好，聊天账号失败也不挡住注册
					e.printStackTrace();
				}
				// All callbacks are empty, so nothing is done with the login outcome.
				EMChatManager.getInstance().login(username, pwd, new EMCallBack() {
					@Override
					public void onSuccess() {
					}

					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(int code, String message) {
					}
				});
				SharedPreferences.Editor logeditor = activity.getSharedPreferences("hunttingjobinfo",
						Context.MODE_PRIVATE).edit();
				logeditor.putString("bmobexorno", "exist");
				logeditor.putString("bmobilenum", username.substring(1));// 聊天账号为"b"+手机号
				try {
					// If the reply is not JSON or lacks companyid, that key is not saved and the
					// other values still are.
					logeditor.putString("companyid", new JSONObject(registReply).getString("companyid"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// commit writes before returning; this runs on the worker thread, not the UI
				// thread.
				logeditor.commit();
				// Dialog and activity calls must run on the UI thread, hence runOnUiThread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressdialog.dismiss();
						Intent intent = new Intent();
						intent.putExtra("logstr", registReply);
						activity.setResult(201, intent);
						activity.finish();
					}
				});
			}
		}).start();
	}
}
