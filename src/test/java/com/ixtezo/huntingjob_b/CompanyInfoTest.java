/*
 * Covers the company profile form: filling name, introduction, scale, address and declaration
 * through its dialogs and popups, the order of the checks on next step and save, the 20-character
 * declaration limit, filling the form from a picked existing company, a save the server refuses,
 * and the shop region and introduction rows. Helpers open a row, type into its dialog and confirm;
 * results are read back from toasts, screen text and rows in TestServer's store.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 完善公司及本人资料：公司名称选择、介绍、规模、地址、宣言，下一步和保存时的检查
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyInfoTest
{
	private jobserver.Store store = TestServer.get().store();

	@Test
	public void completeProfileFromMainRaisesCompletion() throws Exception
	{
		// incomplete blanks name, introduction and declaration, which shows as 53% on the main
		// screen.
		JSONObject com = incomplete("13900090001");
		ActivityController<StoremainAct> main = Robolectric.buildActivity(StoremainAct.class).setup();
		Screens.idle();
		assertTrue(Screens.texts(main.get()).contains("资料完成度 53%"));
		PerfectCompanyInfoAct form = Screens.open(main.get(), PerfectCompanyInfoAct.class);
		Dialog names = name(form, "九号新店");
		names.findViewById(R.id.okButton).performClick();
		// Taking a typed name needs two confirmations, the name dialog's okButton and then okbtn
		// in the next dialog, after which the name dialog is closed.
		ShadowDialog.getLatestDialog().findViewById(R.id.okbtn).performClick();
		assertFalse(names.isShowing());
		write(form, R.id.comintrolayout, R.id.et_introduction, "中式快餐");
		form.findViewById(R.id.comscalrlayout).performClick();
		Screens.idle();
		// The scale choices appear in a popup window, reached through the application shadow's
		// latest popup.
		ListView scales = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_weight_list);
		textView(scales, "50~100人").performClick();
		form.findViewById(R.id.comaddressrlayout).performClick();
		Dialog addr = ShadowDialog.getLatestDialog();
		((EditText) addr.findViewById(R.id.et_address_input)).setText("外滩");
		// idle lets the address suggestions load after typing; the first one is taken.
		Screens.idle();
		ListView places = (ListView) addr.findViewById(R.id.lv_address_suggestion);
		places.performItemClick(places.getChildAt(0), 0, 0);
		write(form, R.id.rl_claration, R.id.ed_declaration, "用心做好每一餐");
		((EditText) form.findViewById(R.id.linkmanEt)).setText("赵");
		((EditText) form.findViewById(R.id.linkphoneEt)).setText("13900090009");
		// Next step moves to the personal page, where the email field is; save then writes both
		// the company and the employer rows.
		form.findViewById(R.id.nextstepText).performClick();
		((EditText) form.findViewById(R.id.comemailet)).setText("zhao@example.com");
		form.findViewById(R.id.suresubmitbtn).performClick();

		assertEquals("保存成功", Screens.toast());
		assertTrue(form.isFinishing());
		// The company object incomplete got from the store is read back here, so it shows what the
		// save wrote.
		assertEquals("九号新店|中式快餐|50~100人|外滩|用心做好每一餐|赵", com.getString("companyname") + "|"
				+ com.getString("comintroduce") + "|" + com.getString("comscale") + "|" + com.getString("comaddress")
				+ "|" + com.getString("comdeclaration") + "|" + com.getString("comlinkman"));
		assertEquals("zhao@example.com", store.first("employers", "bregistnum", "13900090001").getString("comeamil"));
		Screens.returnResult(main.get(), form);
		// Pausing and resuming main makes it reload the profile, now at 100%.
		main.pause().resume();
		Screens.idle();
		assertTrue(Screens.texts(main.get()).contains("资料完成度 100%"));
	}

	@Test
	public void nextStepChecksInOrderAndBackTwiceLeaves() throws Exception
	{
		JSONObject com = incomplete("13900090002");
		// The address is blanked too, so its check comes up in turn.
		com.put("comaddress", "");
		String code = com.getString("companycode");
		// With all of this company's images gone, each photo check fails until its row is added in
		// the loop below.
		store.table("companyImages").removeAll(store.all("companyImages", "comcode", code));
		PerfectCompanyInfoAct form = Screens.open(Screens.main(), PerfectCompanyInfoAct.class);
		// The back image is hidden here; leaving is tested below with the back key.
		assertEquals(View.GONE, form.findViewById(R.id.percgobackimg).getVisibility());

		// Each press reports only the first failing check, in this order: name, introduction, the
		// three photo kinds, address, declaration.
		assertEquals("请填写公司名称", next(form));
		name(form, "九号二店").findViewById(R.id.okButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okbtn).performClick();
		assertEquals("请填写公司介绍", next(form));
		write(form, R.id.comintrolayout, R.id.et_introduction, "快餐");
		assertEquals("请上传公司形象照片", next(form));
		String[] kinds = { "corporate", "brand", "certificate" };
		int[] rows = { R.id.comimgRlayout, R.id.brandlayout, R.id.certificatelaout };
		Class<?>[] screens = { UpLdcomimgAct.class, UpBrandimg.class, UpcertificateimgAct.class };
		String[] messages = { "请上传公司品牌照片", "请上传公司认证照片", "请填写公司地址" };
		// Each round adds one row of a kind, opens and leaves that grid so the form re-reads the
		// count, and the next press reports the following check.
		for (int i = 0; i < 3; i++)
		{
			store.table("companyImages").add(new JSONObject().put("comcode", code).put("kind", kinds[i]).put("imgname", "x.jpg"));
			form.findViewById(rows[i]).performClick();
			@SuppressWarnings("unchecked")
			Activity images = Screens.open(form, (Class<Activity>) screens[i]);
			images.findViewById(R.id.gobackimg).performClick();
			Screens.returnResult(form, images);
			assertEquals(messages[i], next(form));
		}
		form.findViewById(R.id.comaddressrlayout).performClick();
		Dialog addr = ShadowDialog.getLatestDialog();
		((EditText) addr.findViewById(R.id.et_address_input)).setText("人民广场");
		Screens.idle();
		((ListView) addr.findViewById(R.id.lv_address_suggestion)).performItemClick(((ListView) addr.findViewById(R.id.lv_address_suggestion)).getChildAt(0), 0, 0);
		assertEquals("请填写一句话宣言", next(form));
		write(form, R.id.rl_claration, R.id.ed_declaration, "好好干");
		next(form);
		ViewFlipper pages = (ViewFlipper) form.findViewById(R.id.viewFlipper);
		// Child 1 of the flipper is the second, personal page.
		assertEquals(1, pages.getDisplayedChild());

		// Back on the second page returns to the first; on the first page the first back only
		// toasts and the second finishes with result code 609.
		back(form);
		assertEquals(0, pages.getDisplayedChild());
		back(form);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		back(form);
		assertTrue(form.isFinishing());
		assertEquals(609, shadowOf(form).getResultCode());
	}

	@Test
	public void declarationLimitAndPersonalChecks() throws Exception
	{
		Screens.employer("13900090003");
		StoremainAct main = Screens.main();
		main.findViewById(R.id.modiftv).performClick();
		PerfectCompanyInfoAct form = Screens.open(main, PerfectCompanyInfoAct.class);
		touch(form.findViewById(R.id.rl_claration));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.ed_declaration)).setText("一二三四五六七八九十一二三四五六七八九十一");
		dialog.findViewById(R.id.btn_intro_sure).performClick();
		assertEquals("一句话宣言不能超过20个字", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertEquals("好好工作", ((TextView) form.findViewById(R.id.comdeclaration)).getText().toString());
		((EditText) dialog.findViewById(R.id.ed_declaration)).setText("一二三四五六七八九十一二三四五六七八九十");
		dialog.findViewById(R.id.btn_intro_sure).performClick();
		assertFalse(dialog.isShowing());

		form.findViewById(R.id.nextstepText).performClick();
		((EditText) form.findViewById(R.id.yournameinput)).setText("");
		form.findViewById(R.id.suresubmitbtn).performClick();
		assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.yournameinput)).setText("李四");
		((EditText) form.findViewById(R.id.yourpositioninput)).setText("");
		form.findViewById(R.id.suresubmitbtn).performClick();
		assertEquals("请填写本人职位", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		assertEquals("王经理", store.first("employers", "bregistnum", "13900090003").getString("realname"));
	}

	@Test
	public void pickedCompanyFillsTheFormAndIsLinkedOnSave() throws Exception
	{
		Screens.employer("13900090004");
		store.table("companies").add(new JSONObject().put("companyid", "90004").put("companycode", "cc90004")
				.put("companyname", "九号连锁餐饮").put("comintroduce", "九号介绍").put("comscale", "50~100人")
				.put("comaddress", "外滩").put("comlinkman", "赵").put("comlinktelno", "13900090009")
				.put("comdeclaration", "九号宣言"));
		store.table("companyImages").add(new JSONObject().put("comcode", "cc90004").put("kind", "brand").put("imgname", "b.jpg"));
		StoremainAct main = Screens.main();
		main.findViewById(R.id.modiftv).performClick();
		PerfectCompanyInfoAct form = Screens.open(main, PerfectCompanyInfoAct.class);
		// An empty name gives "请输入公司名称"; typed text not chosen from the list gives "请选择公司名称".
		Dialog names = name(form, "");
		names.findViewById(R.id.okButton).performClick();
		assertEquals("请输入公司名称", Screens.toast());
		((EditText) names.findViewById(R.id.comnameinput)).setText("九号连锁");
		Screens.idle();
		names.findViewById(R.id.okButton).performClick();
		assertEquals("请选择公司名称", Screens.toast());
		ListView list = (ListView) names.findViewById(R.id.companynamelistvw);
		// Exactly one suggestion matches "九号连锁".
		assertEquals(1, list.getChildCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Screens.idle();

		String texts = Screens.texts(form);
		// Picking fills the form from that company's row and counts its images, where only brand
		// has one.
		assertTrue(texts, texts.contains("九号连锁餐饮\n公司介绍\n九号介绍\n公司形象照片\n未上传\n公司品牌照片\n共1张\n"));
		assertTrue(texts, texts.contains("50~100人\n公司地址\n外滩\n一句话宣言\n九号宣言\n赵\n13900090009"));
		// Corporate and certificate images are added after picking so the save passes the photo
		// checks and links the employer to cc90004.
		store.table("companyImages").add(new JSONObject().put("comcode", "cc90004").put("kind", "corporate").put("imgname", "c.jpg"));
		store.table("companyImages").add(new JSONObject().put("comcode", "cc90004").put("kind", "certificate").put("imgname", "d.jpg"));
		form.findViewById(R.id.nextstepText).performClick();
		form.findViewById(R.id.suresubmitbtn).performClick();
		assertEquals("cc90004", store.first("employers", "bregistnum", "13900090004").getString("companycode"));
	}

	@Test
	public void saveRefusedByServerStaysOnTheForm() throws Exception
	{
		JSONObject user = Screens.employer("13900090005");
		StoremainAct main = Screens.main();
		main.findViewById(R.id.modiftv).performClick();
		PerfectCompanyInfoAct form = Screens.open(main, PerfectCompanyInfoAct.class);
		form.findViewById(R.id.nextstepText).performClick();
		store.table("employers").remove(user); // 服务器上已没有这个账户，保存不成
		form.findViewById(R.id.suresubmitbtn).performClick();
		// With the account gone the save fails, the form shows "保存失败" and stays open.
		assertEquals("保存失败", Screens.toast());
		assertFalse(form.isFinishing());
	}

	@Test
	public void shopRowsShowThePickedRegionAndIntroduction() throws Exception
	{
		Screens.employer("13900090006");
		StoremainAct main = Screens.main();
		main.findViewById(R.id.modiftv).performClick();
		PerfectCompanyInfoAct form = Screens.open(main, PerfectCompanyInfoAct.class);
		((View) form.findViewById(R.id.tv_region).getParent()).performClick();
		View regions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pick((ListView) regions.findViewById(R.id.regionListview), "黄浦区");
		pick((ListView) regions.findViewById(R.id.streetListview), "外滩街道");
		// Region and street are joined with "/".
		assertEquals("黄浦区/外滩街道", Screens.text(form, R.id.tv_region));
		((View) form.findViewById(R.id.shopintrotv).getParent()).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_introduction)).setText("临街小店");
		dialog.findViewById(R.id.btn_intro_sure).performClick();
		assertEquals("临街小店", Screens.text(form, R.id.shopintrotv));
	}

	/** 已注册的招聘者，公司名称、介绍、宣言为空（完成度不足69%） */
	private JSONObject incomplete(String phone) throws Exception
	{
		JSONObject user = Screens.employer(phone);
		// JSONObject.put returns the same object, so the chain blanks three fields of the stored
		// company row and returns that row.
		return store.first("companies", "companyid", user.getString("companyid")).put("companyname", "")
				.put("comintroduce", "").put("comdeclaration", "");
	}

	/** 打开公司名称窗口并输入 */
	private static Dialog name(PerfectCompanyInfoAct form, String text)
	{
		form.findViewById(R.id.comnmrlout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.comnameinput)).setText(text);
		Screens.idle();
		return dialog;
	}

	/** 点开一行（按下即弹出），在弹出窗口里输入并确定 */
	private static void write(Activity form, int row, int input, String text)
	{
		// These rows open their dialog on a touch sequence, so touch is used instead of
		// performClick.
		touch(form.findViewById(row));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(input)).setText(text);
		dialog.findViewById(R.id.btn_intro_sure).performClick();
	}

	private static void touch(View v)
	{
		// MotionEvent.obtain takes down time, event time, action, x, y and meta state; both events
		// are at (0, 0).
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Screens.idle();
	}

	private static String next(PerfectCompanyInfoAct form)
	{
		form.findViewById(R.id.nextstepText).performClick();
		// This is the latest toast, which can be an earlier one if this press shows none.
		return ShadowToast.getTextOfLatestToast();
	}

	private static void back(Activity act)
	{
		// Only ACTION_DOWN is dispatched for each press.
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static View textView(ViewGroup parent, String text)
	{
		for (int i = 0; i < parent.getChildCount(); i++)
		{
			// Each scale row holds its text in tv_people_weight_value; if no row matches, the
			// helper throws.
			TextView tv = (TextView) parent.getChildAt(i).findViewById(R.id.tv_people_weight_value);
			if (tv.getText().toString().equals(text))
			{
				return tv;
			}
		}
		throw new AssertionError(text + " not shown");
	}

	/** 点列表中文字含 name 的一行（弹出窗口挂在隐藏的行上，列表没有排版出行视图） */
	private static void pick(ListView list, String name)
	{
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			if (list.getAdapter().getItem(i).toString().contains(name))
			{
				// Every matching item is clicked, not only the first, and its position is also
				// passed as the id.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			}
		}
	}

	/** 自定义样式的提示（SimpleToast）上的文字 */
}
