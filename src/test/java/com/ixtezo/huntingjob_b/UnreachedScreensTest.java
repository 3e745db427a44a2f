/*
 * Opens screens that no navigation reaches, building each directly from an intent that holds the
 * extras its code reads. The tests check what each screen shows and what it writes to the shared
 * test server's store and to the jobInfo SharedPreferences. start() builds and idles each screen,
 * while clickRow() and checked() click and read the phone-book rows. The rest covers the
 * job-publishing steps, the contacts and phone-book lists, the notice dialogs and the salary
 * wheels dialog.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtezo.huntingjob_b.widget.WheelView;

import jobserver.Store;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 应用里没有入口的页面：各自按其代码读取的 extras 直接打开
 */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest
{
	/**
	 * Store of the shared test server; rows seeded here are what the screens load.
	 */
	private final Store store = TestServer.get().store();

	/**
	 * Extras come as key, value pairs, so "welfare", "包吃" puts one string extra; an odd count
	 * throws at extras[i + 1].
	 */
	private static <T extends Activity> T start(Class<T> cls, String... extras)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		for (int i = 0; i < extras.length; i += 2)
		{
			intent.putExtra(extras[i], extras[i + 1]);
		}
		T act = Robolectric.buildActivity(cls, intent).setup().get();
		// Screens.idle runs after setup, so the screen's start-up work can finish before the
		// checks.
		Screens.idle();
		return act;
	}

	private static String text(View v, int id)
	{
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** 点列表的第 i 行 */
	private static View clickRow(ListView lv, int i)
	{
		// The adapter builds a fresh row view and the click is passed that view, which is returned
		// so checked() reads the state the click left on it.
		View row = lv.getAdapter().getView(i, null, lv);
		lv.performItemClick(row, i, i);
		Screens.idle();
		return row;
	}

	private static boolean checked(View row)
	{
		ImageView check = (ImageView) row.findViewById(R.id.phonecheck);
		// A row counts as ticked only when its check image was created from b_login_check.
		return shadowOf(check.getDrawable()).getCreatedFromResId() == R.drawable.b_login_check;
	}

	@Test
	public void staticScreensOpen()
	{
		// Each screen opens with no extras and must still show some text.
		Class<?>[] screens = { PerfectinfoAct.class, RecruitmentMsgAct.class, ReleasePositionAct.class,
				ZPSixStepActivity.class, InterviewConfirmationAct.class, SendRecruitmentNoticeAct.class };
		for (Class<?> cls : screens)
		{
			Activity act = start(cls.asSubclass(Activity.class));
			assertFalse(cls.getSimpleName(), Screens.texts(act).isEmpty());
		}
	}

	@Test
	public void zhaopingSuggestsShopNamesChecksAndGoesToSecondStep() throws Exception
	{
		store.table("shops").add(new JSONObject().put("shopid", store.newId()).put("shopname", "一六小馆南京路店"));
		store.table("shops").add(new JSONObject().put("shopid", store.newId()).put("shopname", "一六小馆人民路店"));
		ZhaopingActivity act = start(ZhaopingActivity.class);
		final AutoCompleteTextView name = (AutoCompleteTextView) act.findViewById(R.id.store_name);
		// The shop name is typed inside Screens.whileServerBusy, and the test then polls for the
		// suggestions adapter for up to 20 idle rounds.
		Screens.whileServerBusy(new Runnable()
		{
			public void run()
			{
				name.setText("一六小馆");
			}
		});
		for (int i = 0; i < 20 && name.getAdapter() == null; i++)
		{
			Screens.idle();
		}
		ListAdapter names = name.getAdapter();
		// Both seeded shops match the typed prefix, and the first one seeded comes first.
		assertEquals(2, names.getCount());
		assertEquals("一六小馆南京路店", names.getItem(0));
		assertTrue(name.isPopupShowing());

		// 本店介绍还是“请输入”
		act.findViewById(R.id.img_next_step).performClick();
		assertEquals("本店介绍不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(act).getNextStartedActivity());

		// Fills in the introduction through its dialog, then the address, contact and phone, so
		// the next step is allowed.
		act.findViewById(R.id.re_introduction_open).performClick();
		Dialog intro = ShadowDialog.getLatestDialog();
		((EditText) intro.findViewById(R.id.editText1)).setText("老字号面馆");
		intro.findViewById(R.id.button1).performClick();
		Screens.type(act, R.id.store_address, "南京东路16号");
		Screens.type(act, R.id.content_name, "王经理");
		Screens.type(act, R.id.content_telephone, "13900160101");
		act.findViewById(R.id.img_next_step).performClick();
		Screens.open(act, ZPSecondStepActivity.class);
		// Step one's values are kept in the jobInfo preferences for later steps.
		SharedPreferences job = act.getSharedPreferences("jobInfo", 0);
		assertEquals("一六小馆", job.getString("storename", null));
		assertEquals("老字号面馆", job.getString("storeintroduce", null));
		assertEquals("南京东路16号", job.getString("address", null));
		assertEquals("13900160101", job.getString("linktel", null));
	}

	/** 招聘第一步：空着的必填项不能过，返回就是离开本页 */
	@Test
	public void zhaopingRefusesEmptyFieldsAndReturnLeaves()
	{
		ZhaopingActivity act = start(ZhaopingActivity.class);
		act.findViewById(R.id.img_next_step).performClick();
		assertEquals("店名不能为空", ShadowToast.getTextOfLatestToast());
		// Return finishes the screen without starting another.
		act.findViewById(R.id.btn_return).performClick();
		assertTrue(act.isFinishing());
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	/** 带着福利待遇打开第四步，不打开福利对话框直接下一步：福利不丢 */
	@Test
	public void fourthStepKeepsTheBenefitsPassedIn()
	{
		// The welfare extra is kept as passed, with its ';' separator, in both the preferences and
		// the benefit label.
		ZPFourthStepActivity fourth = start(ZPFourthStepActivity.class, "welfare", "包吃;包住");
		fourth.findViewById(R.id.btn_next_step).performClick();
		assertEquals("包吃;包住", fourth.getSharedPreferences("jobInfo", 0).getString("welfare", null));
		assertEquals("包吃;包住", text(fourth.getWindow().getDecorView(), R.id.tv_benefit));
	}

	@Test
	public void fourthStepPublishesTheJob() throws Exception
	{
		// Preloads the jobInfo preferences that the earlier steps would have written.
		RuntimeEnvironment.getApplication().getSharedPreferences("jobInfo", 0).edit().putString("jobname", "面点师")
				.putString("jproperty", "全职").putString("recruitmentnum", "2名").putString("linktel", "13900160102")
				.putString("address", "南京东路16号").putString("publisherid", "110").commit();
		// The salary extra 3000;5000 is shown as 3000-5000.
		ZPFourthStepActivity fourth = start(ZPFourthStepActivity.class, "salary", "3000;5000", "welfare", "包吃");
		assertEquals("3000-5000", text(fourth.getWindow().getDecorView(), R.id.tv_salary));
		fourth.findViewById(R.id.ll_benefit).performClick();
		Screens.idle();
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.main_gridview);
		// Ticking grid item 1 adds 包住 to the passed 包吃, and the label now joins them with a comma.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals("包吃,包住", text(fourth.getWindow().getDecorView(), R.id.tv_benefit));
		fourth.findViewById(R.id.btn_next_step).performClick();

		JobPublishActivity publish = Screens.open(fourth, JobPublishActivity.class);
		View page = publish.getWindow().getDecorView();
		assertEquals("面点师", text(page, R.id.tv_people_role));
		assertEquals("¥3000-5000元/月", text(page, R.id.tv_people_salary));
		assertEquals("包吃,包住", text(page, R.id.tv_job_welfare));
		publish.findViewById(R.id.btn_submitjob).performClick();
		assertEquals("职位发布成功", ShadowToast.getTextOfLatestToast());
		// The published job is found by its contact phone, and its shop row carries the address
		// from the preferences.
		JSONObject job = store.first("jobs", "joblinkphone", "13900160102");
		assertEquals("面点师", job.getString("jobname"));
		assertEquals("3000-5000", job.getString("salary"));
		assertEquals("包吃,包住", job.getString("welfare"));
		assertEquals("南京东路16号", store.first("shops", "shopid", job.getString("shopid")).getString("shopaddress"));
	}

	@Test
	public void mainActivityGreetingAndNoNetworkNotice() throws Exception
	{
		// Seeded so the greeting lookup has a name to return.
		store.table("employers").add(new JSONObject().put("buserid", "1").put("realname", "王一六"));
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the screen toasts the no-network message on start.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity act = start(MainActivity.class);
		assertEquals("当前网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
		final String[] name = new String[1];
		// Replaces the screen's msh with a subclass that records the name the greeting tap looks
		// up.
		act.msh = new MyWebServiceHelper()
		{
			@Override
			public String getUsernameById(String id)
			{
				return name[0] = super.getUsernameById(id);
			}
		};
		act.findViewById(R.id.hellotxtview).performClick();
		assertEquals("王一六", name[0]);
	}

	@Test
	public void contactsListShowsThePhonesContacts()
	{
		// Each array is a name, phone pair; spaces and the +86 prefix are stripped, so
		// +8613900160105 shows as 13900160105.
		Contacts.set(new String[] { "张三", "139 0016 0104" }, new String[] { "李四", "+8613900160105" });
		ContactsContractAct act = start(ContactsContractAct.class);
		ListView lv = (ListView) act.findViewById(R.id.lv_contact_list);
		assertEquals(2, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("李四", text(row, R.id.getContactName));
		assertEquals("13900160105", text(row, R.id.getPhoneNumTextId));
	}

	@Test
	public void phoneBooksTickContactsWithTheirChecks() throws Exception
	{
		// 李四's number is already recommended for job j160106, so that row can't be ticked again.
		store.table("recommends").add(new JSONObject().put("id", store.newId()).put("jcjobid", "j160106")
				.put("jcname", "李四").put("jcmobnum", "13900160107"));
		Contacts.set(new String[] { "张三", "13900160106" }, new String[] { "李四", "13900160107" });
		PhoneBooksMobile act = start(PhoneBooksMobile.class, "addtype", "recommend", "jobId", "j160106", "realname", "王经理");
		ListView lv = (ListView) act.findViewById(R.id.phonebookslistview);
		assertEquals("李四", text(lv.getAdapter().getView(0, null, lv), R.id.contactsName));
		// Row 1 ticks, while row 0 (李四) stays unticked and a toast says a number can be added only
		// once.
		assertTrue(checked(clickRow(lv, 1)));
		assertFalse(checked(clickRow(lv, 0)));
		assertEquals("同一手机号码只能添加一次", Screens.toast());
		act.findViewById(R.id.addsubmit).performClick();
		assertTrue(act.isFinishing());

		// 共享：不能选自己，没选人提交时提示
		act = start(PhoneBooksMobile.class, "addtype", "share", "jobId", "j160106", "loginphone", "13900160106");
		lv = (ListView) act.findViewById(R.id.phonebookslistview);
		// The clicked number equals the loginphone extra, so the row stays unticked.
		assertFalse(checked(clickRow(lv, 1)));
		assertEquals("共享人手机号不能是自己的", Screens.toast());
		// Submitting with nothing ticked shows a reminder toast, and the screen still finishes.
		act.findViewById(R.id.addsubmit).performClick();
		assertEquals("请勾选要添加的联系人", Screens.toast());
		assertTrue(act.isFinishing());

		// 多任职共享：不查服务器直接勾选
		act = start(PhoneBooksMobile.class, "addtype", "multiJobShare", "jobId", "j160106;j160108", "loginphone", "13900160106");
		// Several job ids are joined with ';'.
		assertTrue(checked(clickRow((ListView) act.findViewById(R.id.phonebookslistview), 0)));
	}

	@Test
	public void recruitmentNoticeConfirmDialogs()
	{
		RecruitmentNoticeAct act = start(RecruitmentNoticeAct.class);
		// Screens.click is given the button text 确认入职.
		Screens.click(act, "确认入职");
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("应聘者已入职？", text(ask.getWindow().getDecorView(), R.id.messContent));
		ask.findViewById(R.id.noBtn).performClick();
		// Answering no closes the first dialog, and a second one takes its place.
		Dialog done = ShadowDialog.getLatestDialog();
		assertFalse(ask.isShowing());
		assertEquals("恭喜招聘成功！", text(done.getWindow().getDecorView(), R.id.messContent));
		assertEquals("给个好评", text(done.getWindow().getDecorView(), R.id.noBtn));
		done.findViewById(R.id.noBtn).performClick();
		assertFalse(done.isShowing());
	}

	@Test
	public void otherWeightWheelsKeepTheUpperAboveTheLower()
	{
		// A bare Activity only hosts the dialog.
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		final String[] chosen = new String[1];
		OtherWeightAct.OtherWeightListener listener = new OtherWeightAct.OtherWeightListener()
		{
			public void refreshActivity(String e)
			{
				chosen[0] = e;
			}
		};
		OtherWeightAct dialog = new OtherWeightAct(act, listener, "3000-5000");
		dialog.show();
		View confirm = dialog.findViewById(R.id.btn_confirm);
		confirm.performClick();
		// Confirming without touching the wheels returns the initial range unchanged.
		assertEquals("3000-5000", chosen[0]);
		WheelView lower = (WheelView) dialog.findViewById(R.id.id_province);
		// Lower wheel index 5 gives 6000 and the upper moves to 7000; index 0 then gives 1000
		// while the upper keeps 7000.
		lower.setCurrentItem(5);
		confirm.performClick();
		assertEquals("6000-7000", chosen[0]);
		lower.setCurrentItem(0);
		confirm.performClick();
		assertEquals("1000-7000", chosen[0]);
		// 下限为第一项时，再打开仍是原来的上限
		dialog = new OtherWeightAct(act, listener, chosen[0]);
		dialog.show();
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertEquals("1000-7000", chosen[0]);
	}

	@Test
	public void perfectPersonalAndShopShowsTheCompanyName()
	{
		// The company name extra is shown as passed.
		PerfectPersonalAndShopAct act = start(PerfectPersonalAndShopAct.class, "comnamestr", "一六餐饮");
		assertEquals("一六餐饮", text(act.getWindow().getDecorView(), R.id.comname_tv));
	}
}
