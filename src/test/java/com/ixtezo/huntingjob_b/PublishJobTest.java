package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.ixtezo.huntingjob_b.autoListView.XListView;
import com.ixtezo.huntingjob_b.widget.WheelView;

/**
 * 发布新招聘、编辑职位（ZPThirdStepActivity）
 */
@RunWith(RobolectricTestRunner.class)
public class PublishJobTest
{
	private jobserver.Store store;

	@Test
	public void publishNewJob() throws Exception
	{
		ZPThirdStepActivity zp = publishScreen("13900100101");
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

		zp.findViewById(R.id.rl_introduction).performClick();
		Dialog intro = ShadowDialog.getLatestDialog();
		((EditText) intro.findViewById(R.id.et_introduction)).setText("周末点餐传菜");
		intro.findViewById(R.id.btn_intro_sure).performClick();
		zp.findViewById(R.id.ll_salary).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Dialog salary = ShadowDialog.getLatestDialog();
		((WheelView) salary.findViewById(R.id.id_province)).setCurrentItem(2);
		((WheelView) salary.findViewById(R.id.id_city)).setCurrentItem(1);
		salary.findViewById(R.id.img_sure).performClick();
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
		assertEquals("服务员 兼职 10; 3名 女 20;30 160;170 初中 3000;5000 周末点餐传菜 13900100101 on", fields(job,
				"jobname jproperty timetable recruitmentnum jsex jage jheight jeducation salary jintroduce joblinkphone status"));
		assertTrue(job.getString("welfare"), job.getString("welfare").contains("五险一金"));
		JSONObject shop = store.first("shops", "shopid", job.getString("shopid"));
		assertEquals("外滩101店 黄浦区/外滩街道 外滩", fields(shop, "shopname regison shopaddress"));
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
		String jobid = new JSONObject(new MyWebServiceHelper().releaseInfo(o.toString())).getString("jobid");
		StoremainAct main = Screens.main();
		main.findViewById(R.id.rl_hiring).performClick();
		SearchConfirmationAct list = Screens.open(main, SearchConfirmationAct.class);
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
		assertEquals("5名 兼职 18;10; 3000;4000 徐汇102店", fields(job, "recruitmentnum jproperty timetable salary")
				+ " " + store.first("shops", "shopid", job.getString("shopid")).getString("shopname"));
		assertEquals(1, store.all("shops", "belongcomid", user.getString("companyid")).size());
		Screens.returnResult(list, zp);
		assertTrue(Screens.texts(list).contains("5名"));
	}

	/** 第一页"下一步"按顺序检查必填项 */
	@Test
	public void pageOneChecksInOrder() throws Exception
	{
		ZPThirdStepActivity zp = publishScreen("13900100103");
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
		assertEquals(1, ((ViewFlipper) zp.findViewById(R.id.viewFlipper)).getDisplayedChild());
	}

	/** 门店名称：空、有匹配时不能直接确定；选中已有门店后带出门店信息和照片 */
	@Test
	public void shopNameDialogPicksAKnownShop() throws Exception
	{
		ZPThirdStepActivity zp = publishScreen("13900100104");
		JSONObject user = store.first("employers", "bregistnum", "13900100104");
		store.table("shops").add(new JSONObject().put("shopid", store.newId()).put("spcode", "sc104")
				.put("shopname", "静安寺104店").put("shopintroduce", "地铁口").put("regison", "静安区/静安寺街道")
				.put("shopaddress", "南京西路1号").put("longitude", 121.45).put("latitude", 31.22)
				.put("belongcomid", user.getString("companyid")));
		store.table("shopImages").add(new JSONObject().put("comcode", user.getString("companycode"))
				.put("shopcode", "sc104").put("flag", "exterior").put("imgname", "exterior-sc104.jpg"));
		zp.findViewById(R.id.spnamerlayout).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		dlg.findViewById(R.id.okButton).performClick();
		assertEquals("请输入门店名称", Screens.toast());
		((EditText) dlg.findViewById(R.id.comnameinput)).setText("静安");
		dlg.findViewById(R.id.okButton).performClick();
		assertEquals("请选择门店名称", Screens.toast());
		pick((ListView) dlg.findViewById(R.id.shopnamelistvw), "静安寺104店");
		String page = Screens.texts(zp);
		assertTrue(page, page.contains("静安寺104店") && page.contains("静安区/静安寺街道") && page.contains("南京西路1号")
				&& page.contains("地铁口") && page.contains("共1张"));

		((EditText) zp.findViewById(R.id.et_joblinkphone)).setText("13900100104");
		choose(zp, R.id.rl_zw, "厨师"); // 模板：身高、体重不限
		choose(zp, R.id.rl_age_range, "不限");
		zp.findViewById(R.id.btn_next_step).performClick();
		zp.findViewById(R.id.btn_next_step2).performClick();
		Screens.idle();
		assertEquals(1, ((ViewPager) zp.findViewById(R.id.shopimgViewpage)).getAdapter().getCount());
		zp.findViewById(R.id.btn_submitjob).performClick();
		JSONObject job = store.first("jobs", "publisherid", user.getString("buserid"));
		assertEquals("sc104", store.first("shops", "shopid", job.getString("shopid")).getString("spcode"));
		assertEquals("不限 不限 不限", fields(job, "jage jheight jweight"));
	}

	private ZPThirdStepActivity publishScreen(String phone) throws Exception
	{
		store = TestServer.get().store();
		Screens.employer(phone);
		StoremainAct main = Screens.main();
		main.findViewById(R.id.linear_publish).performClick();
		return Screens.open(main, ZPThirdStepActivity.class);
	}

	/** 输入一个新门店名称并确认新建 */
	private static void newShop(ZPThirdStepActivity zp, String name)
	{
		zp.findViewById(R.id.spnamerlayout).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(R.id.comnameinput)).setText(name);
		dlg.findViewById(R.id.okButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okbtn).performClick();
	}

	private static void region(ZPThirdStepActivity zp)
	{
		((View) zp.findViewById(R.id.tv_region).getParent()).performClick();
		pick((ListView) popup().getContentView().findViewById(R.id.regionListview), "黄浦区");
		pick((ListView) popup().getContentView().findViewById(R.id.streetListview), "外滩街道");
	}

	private static void address(ZPThirdStepActivity zp)
	{
		((View) zp.findViewById(R.id.tv_shopaddress).getParent()).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(R.id.et_address_input)).setText("外滩");
		Screens.idle();
		pick((ListView) dlg.findViewById(R.id.lv_address_suggestion), "外滩");
	}

	private static void choose(ZPThirdStepActivity zp, int row, String value)
	{
		zp.findViewById(row).performClick();
		pick((ListView) popup().getContentView().findViewById(R.id.positionnamelist), value);
	}

	/** 兼职时间表的一格 */
	private static void cell(ZPThirdStepActivity zp, int position)
	{
		GridView grid = (GridView) zp.findViewById(R.id.jianzhi_gridview);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private static String next(ZPThirdStepActivity zp)
	{
		zp.findViewById(R.id.btn_next_step).performClick();
		return Screens.toast();
	}

	private static PopupWindow popup()
	{
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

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
		String s = "";
		for (String k : keys.split(" "))
		{
			s += (s.isEmpty() ? "" : " ") + row.optString(k);
		}
		return s;
	}
}
