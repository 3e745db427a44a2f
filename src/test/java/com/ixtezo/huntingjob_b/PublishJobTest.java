/*
 * Robolectric tests of publishing a new job and editing an existing one on ZPThirdStepActivity.
 * publishScreen() binds the shared store and opens the form from the main screen. Helpers fill
 * page one (shop, region, address, phone, picks, part-time grid), page two (introduction, salary,
 * benefits) and the preview, clicking the real views, popups and dialogs and idling the main
 * looper. After submit, fields() flattens stored job and shop rows into one string per assertion.
 * Other tests cover the order of page-one checks, shop lookup while the server is busy or
 * unreachable, and the shop photo flow.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.ixtezo.huntingjob_b.autoListView.XListView;
import com.ixtezo.huntingjob_b.widget.WheelView;

/**
 * 发布新招聘、编辑职位（ZPThirdStepActivity）
 */
@RunWith(RobolectricTestRunner.class)
public class PublishJobTest
{
	/**
	 * Set by publishScreen() or directly in a test; lookups with store need it set first.
	 */
	private jobserver.Store store;

	@Test
	public void publishNewJob() throws Exception
	{
		ZPThirdStepActivity zp = publishScreen("13900100101");
		// A new shop, so region and address must then be entered, as the checks in
		// pageOneChecksInOrder require.
		newShop(zp, "外滩101店");
		region(zp);
		address(zp);
		((EditText) zp.findViewById(R.id.et_joblinkphone)).setText("13900100101");
		choose(zp, R.id.rl_zw, "服务员"); // 模板：全职、若干名、18~35岁、包吃包住……
		choose(zp, R.id.rl_publish_nature, "兼职");
		cell(zp, 9); // 周一上午
		choose(zp, R.id.rl_people_num, "3名");
		choose(zp, R.id.rl_sex, "女");
		choose(zp, R.id.rl_age_range, "20~30岁");
		choose(zp, R.id.rl_people_height, "160~170cm");
		zp.findViewById(R.id.btn_next_step).performClick();

		// On page two; the introduction text is saved by the dialog's confirm button.
		zp.findViewById(R.id.rl_introduction).performClick();
		Dialog intro = ShadowDialog.getLatestDialog();
		((EditText) intro.findViewById(R.id.et_introduction)).setText("周末点餐传菜");
		intro.findViewById(R.id.btn_intro_sure).performClick();
		// The checks below show that wheel index 0 is 1000 and index 2 is 3000, and that the upper
		// value stays 5000.
		salary(zp, 2, 1);
		// 对话框按已选范围打开：下限为第一项（1000）时上限也不变
		assertEquals("1000-5000", salary(zp, 0, -1));
		assertEquals("1000-5000", salary(zp, -1, -1));
		assertEquals("3000-5000", salary(zp, 2, -1));
		// Ticks the 五险一金 label in the benefit popup, then confirms with img_sure.
		zp.findViewById(R.id.ll_benefit).performClick();
		ViewGroup labels = (ViewGroup) popup().getContentView().findViewById(R.id.skillViw);
		for (int i = 0; i < labels.getChildCount(); i++)
		{
			if (((TextView) labels.getChildAt(i)).getText().equals("五险一金"))
			{
				labels.getChildAt(i).performClick();
			}
		}
		popup().getContentView().findViewById(R.id.img_sure).performClick();
		zp.findViewById(R.id.btn_next_step2).performClick();
		String preview = Screens.texts(zp);
		assertTrue(preview, preview.contains("外滩101店") && preview.contains("3000-5000元/月")
				&& preview.contains("兼职/3名") && preview.contains("五险一金") && preview.contains("周末点餐传菜"));

		zp.findViewById(R.id.btn_submitjob).performClick();
		assertTrue(zp.isFinishing());
		JSONObject job = store.first("jobs", "publisherid", store.first("employers", "bregistnum", "13900100101")
				.getString("buserid"));
		// Stored forms differ from the screen: 20~30岁 becomes 20;30, 160~170cm becomes 160;170 and
		// the salary becomes 3000;5000, while cell 9 is saved as timetable 10;. jeducation 初中 was
		// not picked in this test.
		assertEquals("服务员 兼职 10; 3名 女 20;30 160;170 初中 3000;5000 周末点餐传菜 13900100101 on", fields(job,
				"jobname jproperty timetable recruitmentnum jsex jage jheight jeducation salary jintroduce joblinkphone status"));
		assertTrue(job.getString("welfare"), job.getString("welfare").contains("五险一金"));
		JSONObject shop = store.first("shops", "shopid", job.getString("shopid"));
		// The new shop stores district and street joined by /, and the address picked from the
		// suggestions.
		assertEquals("外滩101店 黄浦区/外滩街道 外滩", fields(shop, "shopname regison shopaddress"));
		// A new shop gets a generated spcode that starts with sc.
		assertTrue(shop.getString("spcode").startsWith("sc"));
	}

	@Test
	public void editJob() throws Exception
	{
		store = TestServer.get().store();
		JSONObject user = Screens.employer("13900100102");
		JSONObject o = new JSONObject().put("jobname", "收银员").put("jproperty", "兼职").put("timetable", "10;18;")
				.put("recruitmentnum", "2名").put("jsex", "不限").put("jage", "18;35").put("salary", "3000;4000")
				.put("welfare", "包吃").put("shopid", "").put("shopname", "徐汇102店").put("spcode", "sc102")
				.put("shopaddress", "徐家汇").put("regison", "徐汇区/徐家汇街道").put("joblinkphone", "13900100102")
				.put("belongcomid", user.getString("companyid")).put("buserid", user.getString("buserid"));
		// The job is created through the web-service helper and not through the form; its reply
		// carries the new jobid.
		String jobid = new JSONObject(new MyWebServiceHelper().releaseInfo(o.toString())).getString("jobid");
		StoremainAct main = Screens.main();
		main.findViewById(R.id.rl_hiring).performClick();
		SearchConfirmationAct list = Screens.open(main, SearchConfirmationAct.class);
		// The job's row is at adapter position 1, and its check box is ticked.
		XListView lv = (XListView) list.findViewById(R.id.zhaopingzhongdetail);
		((View) lv.getAdapter().getView(1, null, lv).findViewById(R.id.cb_check)).performClick();
		list.findViewById(R.id.tv_edit).performClick();
		ZPThirdStepActivity zp = Screens.open(list, ZPThirdStepActivity.class);
		String page = Screens.texts(zp);
		assertTrue(page, page.contains("徐汇102店") && page.contains("徐汇区/徐家汇街道") && page.contains("收银员")
				&& page.contains("兼职") && page.contains("18~35岁"));

		choose(zp, R.id.rl_people_num, "5名");
		zp.findViewById(R.id.btn_next_step).performClick();
		zp.findViewById(R.id.btn_next_step2).performClick();
		zp.findViewById(R.id.btn_submitjob).performClick();
		assertTrue(zp.isFinishing());
		JSONObject job = store.first("jobs", "jobid", jobid);
		// Only the count changed here; the timetable sent as 10;18; is expected back as 18;10;,
		// and the job keeps shop 徐汇102店.
		assertEquals("5名 兼职 18;10; 3000;4000 徐汇102店", fields(job, "recruitmentnum jproperty timetable salary")
				+ " " + store.first("shops", "shopid", job.getString("shopid")).getString("shopname"));
		// Editing must not add a second shop for the company.
		assertEquals(1, store.all("shops", "belongcomid", user.getString("companyid")).size());
		// Once the result is handed back, the list must show the new count 5名.
		Screens.returnResult(list, zp);
		assertTrue(Screens.texts(list).contains("5名"));
	}

	/** 第一页"下一步"按顺序检查必填项 */
	@Test
	public void pageOneChecksInOrder() throws Exception
	{
		ZPThirdStepActivity zp = publishScreen("13900100103");
		// Each next() returns the toast for the first missing field, so fields are filled one at a
		// time in the order they are checked.
		assertEquals("请输入店名", next(zp));
		newShop(zp, "豫园103店");
		assertEquals("请选择门店所属地域", next(zp));
		region(zp);
		assertEquals("请输入门店地址", next(zp));
		address(zp);
		assertEquals("请输入联系电话", next(zp));
		((EditText) zp.findViewById(R.id.et_joblinkphone)).setText("13900100103");
		assertEquals("请选择职位", next(zp));
		choose(zp, R.id.rl_zw, "营业员"); // 没有模板：性质、人数清空，其余为"不限"
		assertEquals("不限", ((TextView) zp.findViewById(R.id.tv_age_range)).getText().toString());
		assertEquals("请选择职位性质", next(zp));
		choose(zp, R.id.rl_publish_nature, "兼职");
		assertEquals("请选择兼职时间", next(zp));
		cell(zp, 9);
		assertEquals("请选择招聘人数", next(zp));
		choose(zp, R.id.rl_people_num, "若干名");
		next(zp);
		// With every required field set, the flipper must show page two, at index 1.
		assertEquals(1, ((ViewFlipper) zp.findViewById(R.id.viewFlipper)).getDisplayedChild());
	}

	/** 门店名称：空、有匹配时不能直接确定；选中已有门店后带出门店信息和照片 */
	@Test
	public void shopNameDialogPicksAKnownShop() throws Exception
	{
		ZPThirdStepActivity zp = publishScreen("13900100104");
		JSONObject user = store.first("employers", "bregistnum", "13900100104");
		// A known shop with code sc104 and one exterior photo, owned by the user's company.
		store.table("shops").add(new JSONObject().put("shopid", store.newId()).put("spcode", "sc104")
				.put("shopname", "静安寺104店").put("shopintroduce", "地铁口").put("regison", "静安区/静安寺街道")
				.put("shopaddress", "南京西路1号").put("longitude", 121.45).put("latitude", 31.22)
				.put("belongcomid", user.getString("companyid")));
		store.table("shopImages").add(new JSONObject().put("comcode", user.getString("companycode"))
				.put("shopcode", "sc104").put("flag", "exterior").put("imgname", "exterior-sc104.jpg"));
		zp.findViewById(R.id.spnamerlayout).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		// OK with an empty name must be refused.
		dlg.findViewById(R.id.okButton).performClick();
		assertEquals("请输入门店名称", Screens.toast());
		((EditText) dlg.findViewById(R.id.comnameinput)).setText("静安");
		// Typing 静安 finds the one shop, yet OK is refused until a row is picked.
		awaitRows((ListView) dlg.findViewById(R.id.shopnamelistvw), 1);
		dlg.findViewById(R.id.okButton).performClick();
		assertEquals("请选择门店名称", Screens.toast());
		pick((ListView) dlg.findViewById(R.id.shopnamelistvw), "静安寺104店");
		String page = Screens.texts(zp);
		// Picking fills the page from the stored shop, including its photo count 共1张.
		assertTrue(page, page.contains("静安寺104店") && page.contains("静安区/静安寺街道") && page.contains("南京西路1号")
				&& page.contains("地铁口") && page.contains("共1张"));

		((EditText) zp.findViewById(R.id.et_joblinkphone)).setText("13900100104");
		choose(zp, R.id.rl_zw, "厨师"); // 模板：身高、体重不限
		choose(zp, R.id.rl_age_range, "不限");
		zp.findViewById(R.id.btn_next_step).performClick();
		zp.findViewById(R.id.btn_next_step2).performClick();
		Screens.idle();
		// The preview pager must show the shop's one stored photo.
		assertEquals(1, ((ViewPager) zp.findViewById(R.id.shopimgViewpage)).getAdapter().getCount());
		zp.findViewById(R.id.btn_submitjob).performClick();
		JSONObject job = store.first("jobs", "publisherid", user.getString("buserid"));
		// The job must link to the existing sc104 shop, not to a new one.
		assertEquals("sc104", store.first("shops", "shopid", job.getString("shopid")).getString("spcode"));
		// The 厨师 template and the 不限 age pick store 不限 for age, height and weight.
		assertEquals("不限 不限 不限", fields(job, "jage jheight jweight"));
	}

	/** 门店名称对话框：输入时在后台查找；服务器不通时列表清空 */
	@Test
	public void shopNameDialogLooksUpWhileTyping() throws Exception
	{
		ZPThirdStepActivity zp = publishScreen("13900100105");
		store.table("shops").add(new JSONObject().put("shopid", store.newId()).put("shopname", "静安寺105店")
				.put("belongcomid", store.first("employers", "bregistnum", "13900100105").getString("companyid")));
		zp.findViewById(R.id.spnamerlayout).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		final EditText input = (EditText) dlg.findViewById(R.id.comnameinput);
		final ListView lv = (ListView) dlg.findViewById(R.id.shopnamelistvw);
		// The lookup for 静安 starts while the server is held busy, and the row must arrive later.
		Screens.whileServerBusy(new Runnable()
		{
			public void run()
			{
				input.setText("静安");
			}
		});
		awaitRows(lv, 1);
		// With the server unreachable, a new search must empty the list.
		TestServer.restart(new Runnable()
		{
			public void run()
			{
				input.setText("静安寺");
				awaitRows(lv, 0);
			}
		});
	}

	/** 招聘中按门店筛选：门店列表在后台查找；服务器不通时进度框也收起 */
	@Test
	public void shopFilterLooksUpOffTheMainThread() throws Exception
	{
		store = TestServer.get().store();
		String comid = Screens.employer("13900100106").getString("companyid");
		for (String name : new String[] { "陆家嘴106店", "徐家汇106店" })
		{
			store.table("shops").add(new JSONObject().put("shopid", store.newId()).put("shopname", name)
					.put("belongcomid", comid));
		}
		StoremainAct main = Screens.main();
		main.findViewById(R.id.rl_hiring).performClick();
		final SearchConfirmationAct list = Screens.open(main, SearchConfirmationAct.class);
		// The shop filter is opened while the server is busy, and its list must arrive later.
		Screens.whileServerBusy(new Runnable()
		{
			public void run()
			{
				list.findViewById(R.id.shopnameSelect).performClick();
				shadowOf(Looper.getMainLooper()).idle();
			}
		});
		ListView lv = (ListView) popup().getContentView().findViewById(R.id.shopnamelistvw);
		awaitRows(lv, 3); // "不限"和两家门店
		final EditText input = (EditText) popup().getContentView().findViewById(R.id.comnameinput);
		Screens.whileServerBusy(new Runnable()
		{
			public void run()
			{
				input.setText("陆家嘴");
			}
		});
		// The search keeps 不限 plus the one matching shop.
		awaitRows(lv, 2);
		popup().dismiss();

		TestServer.restart(new Runnable()
		{
			public void run()
			{
				list.findViewById(R.id.shopnameSelect).performClick();
				Dialog progress = ShadowDialog.getLatestDialog();
				// With the server unreachable, the progress dialog must close within 20 idle
				// rounds.
				for (int i = 0; i < 20 && progress.isShowing(); i++)
				{
					Screens.idle();
				}
				assertFalse(progress.isShowing());
			}
		});
	}

	/** 门店形象：没有存储卡时提示，裁剪程序没写出图片时不上传 */
	@Test
	public void shopPhotoNeedsACardAndACroppedImage() throws Exception
	{
		ZPThirdStepActivity zp = publishScreen("13900100107");
		((View) zp.findViewById(R.id.ly_smallshopimg).getParent().getParent()).performClick();
		// The click on the grandparent of ly_smallshopimg is what opens this photo screen.
		ZPSecondStepActivity photos = Screens.open(zp, ZPSecondStepActivity.class);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// Without a card, choosing a local image starts no crop screen and shows the card toast.
		assertNull(pickLocalImage(photos));
		assertEquals("未找到存储卡，无法存储照片！", ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// An empty image cannot be decoded, so the crop result sets no drawable and stores no
		// image row for the shop code passed to this screen.
		ShadowBitmapFactory.setAllowInvalidImageData(false); // 和真机一样，空文件解不出图片
		shadowOf(photos).receiveResult(pickLocalImage(photos), Activity.RESULT_OK, new Intent());
		Screens.idle();
		assertNull(((ImageView) photos.findViewById(R.id.img_exterior)).getDrawable());
		assertEquals(0, store.all("shopImages", "shopcode", photos.getIntent().getStringExtra("shopcodestr")).size());
	}

	private ZPThirdStepActivity publishScreen(String phone) throws Exception
	{
		// Binds the store, registers the employer and opens the form from the main screen's
		// publish entry.
		store = TestServer.get().store();
		Screens.employer(phone);
		StoremainAct main = Screens.main();
		main.findViewById(R.id.linear_publish).performClick();
		return Screens.open(main, ZPThirdStepActivity.class);
	}

	/** 输入一个新门店名称并确认新建 */
	private static void newShop(ZPThirdStepActivity zp, String name)
	{
		// OK on an unknown name opens a second dialog, whose okbtn confirms creating the shop.
		zp.findViewById(R.id.spnamerlayout).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(R.id.comnameinput)).setText(name);
		dlg.findViewById(R.id.okButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okbtn).performClick();
	}

	/**
	 * Picks the district, then the street from the same popup's second list.
	 */
	private static void region(ZPThirdStepActivity zp)
	{
		((View) zp.findViewById(R.id.tv_region).getParent()).performClick();
		pick((ListView) popup().getContentView().findViewById(R.id.regionListview), "黄浦区");
		pick((ListView) popup().getContentView().findViewById(R.id.streetListview), "外滩街道");
	}

	/**
	 * Types the address, idles so that suggestions can load, then picks the matching one.
	 */
	private static void address(ZPThirdStepActivity zp)
	{
		((View) zp.findViewById(R.id.tv_shopaddress).getParent()).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(R.id.et_address_input)).setText("外滩");
		Screens.idle();
		pick((ListView) dlg.findViewById(R.id.lv_address_suggestion), "外滩");
	}

	/**
	 * Every picker row opens a popup that uses the same positionnamelist list.
	 */
	private static void choose(ZPThirdStepActivity zp, int row, String value)
	{
		zp.findViewById(row).performClick();
		pick((ListView) popup().getContentView().findViewById(R.id.positionnamelist), value);
	}

	/** 兼职时间表的一格 */
	private static void cell(ZPThirdStepActivity zp, int position)
	{
		GridView grid = (GridView) zp.findViewById(R.id.jianzhi_gridview);
		// Clicks the cell through the grid's item-click path, as a tap would.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** 打开薪资对话框，转动两个滚轮（-1 不动）后确定；返回页面上的薪资 */
	private static String salary(ZPThirdStepActivity zp, int lower, int upper)
	{
		// The salary dialog is opened with a touch-down event, not with performClick.
		zp.findViewById(R.id.ll_salary).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Dialog dlg = ShadowDialog.getLatestDialog();
		// A value of -1 leaves that wheel where the dialog opened it.
		if (lower >= 0)
		{
			((WheelView) dlg.findViewById(R.id.id_province)).setCurrentItem(lower);
		}
		if (upper >= 0)
		{
			((WheelView) dlg.findViewById(R.id.id_city)).setCurrentItem(upper);
		}
		dlg.findViewById(R.id.img_sure).performClick();
		return Screens.text(zp, R.id.tv_salary);
	}

	/** 点外景照片，选本地图片；返回随后要打开的裁剪程序（没有则为 null） */
	private static Intent pickLocalImage(Activity act)
	{
		act.findViewById(R.id.img_exterior).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_uploadpic_local).performClick();
		// getNextStartedActivity removes the intent it returns, so the first call takes the image
		// picker and the second one the crop screen that follows.
		ShadowActivity sa = shadowOf(act);
		sa.receiveResult(sa.getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/9")));
		return sa.getNextStartedActivity();
	}

	/** 等后台查找的结果显示出来（至多约 6 秒），列表应有 rows 行 */
	private static void awaitRows(ListView list, int rows)
	{
		// At most 20 idle rounds, stopping as soon as the count matches.
		for (int i = 0; i < 20 && list.getCount() != rows; i++)
		{
			Screens.idle();
		}
		assertEquals(rows, list.getCount());
	}

	private static String next(ZPThirdStepActivity zp)
	{
		// Clicks next and returns the latest toast, which is the first check that failed.
		zp.findViewById(R.id.btn_next_step).performClick();
		return Screens.toast();
	}

	private static PopupWindow popup()
	{
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Matches the row's own text, or the text of its first child when the row is a group; the
	 * first match is clicked and the looper idled. A missing text throws AssertionError, so a
	 * wrong value does not pass silently.
	 */
	private static void pick(AdapterView<?> list, String text)
	{
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) (row instanceof TextView ? row : ((ViewGroup) row).getChildAt(0))).getText().equals(text))
			{
				list.performItemClick(row, i, i);
				Screens.idle();
				return;
			}
		}
		throw new AssertionError(text + " not in the list");
	}

	private static String fields(JSONObject row, String keys)
	{
		// Joins the values in key order with single spaces; optString gives "" for a missing key,
		// which leaves a double space.
		String s = "";
		for (String k : keys.split(" "))
		{
			s += (s.isEmpty() ? "" : " ") + row.optString(k);
		}
		return s;
	}
}
