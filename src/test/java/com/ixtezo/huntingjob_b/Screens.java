/*
 * Helpers that drive the app's screens inside Robolectric the way a user would, backed by the test
 * server's store. A test first seeds data: employer writes the server records and the logged-in
 * local preferences, and apply adds a job and an application. It then starts at main and follows
 * screens with open, which builds whichever activity the previous screen started. idle and later
 * drain background threads and delayed main-looper messages between steps, so assertions see
 * finished loads, while whileServerBusy locks the store from another thread to check that screen
 * actions never block the main thread on it.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import com.ixtezo.huntingjob_b.autoListView.XListView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 测试用：像用户一样在页面之间走动
 */
public class Screens
{
	/**
	 * 已注册并已登录的招聘者（资料已完善）：经服务器替身注册，补全资料，写入登录后的本地信息。返回其记录
	 */
	public static JSONObject employer(String phone) throws Exception
	{
		// Registers through the app's own web-service helper so the server creates the employer;
		// the lookups below find it by phone and its company by the companyid that registration
		// wrote.
		jobserver.Store store = TestServer.get().store();
		JSONObject reg = new JSONObject();
		reg.put("bregistnum", phone);
		reg.put("password", "abc123");
		new MyWebServiceHelper().bterphoneRegist(reg.toString());
		JSONObject user = store.first("employers", "bregistnum", phone);
		user.put("realname", "王经理").put("positionnm", "店长").put("mobilenum", phone);
		JSONObject com = store.first("companies", "companyid", user.getString("companyid"));
		com.put("companyname", "测试餐饮" + phone).put("comintroduce", "连锁餐饮").put("comaddress", "上海市黄浦区南京东路1号")
				.put("comdeclaration", "好好工作");
		for (String kind : new String[] { "corporate", "brand", "certificate" })
		{
			store.table("companyImages").add(new JSONObject().put("comcode", user.getString("companycode"))
					.put("kind", kind).put("imgname", kind + phone + ".jpg"));
		}
		Context ctx = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the next activity built reads these values; bmobilenum
		// and companyid copy the server record so the app runs as this employer.
		ctx.getSharedPreferences("phoneshardinfo", Context.MODE_PRIVATE).edit().putInt("fircount", 1).commit();
		ctx.getSharedPreferences("hunttingjobinfo", Context.MODE_PRIVATE).edit().putString("bmobexorno", "exist")
				.putString("bmobilenum", phone).putString("companyid", user.getString("companyid")).commit();
		return user;
	}

	/** 打开主页并等数据加载完 */
	public static StoremainAct main()
	{
		StoremainAct main = Robolectric.buildActivity(StoremainAct.class).setup().get();
		idle();
		return main;
	}

	/** 主页 → 设置 */
	public static SetupAct setup()
	{
		StoremainAct main = main();
		main.findViewById(R.id.setupiv).performClick();
		return open(main, SetupAct.class);
	}

	/** 主页 → 主动搜人 → 人才库 → 第一位人才的简历 */
	public static TalentResumeInfoAct talentResume()
	{
		StoremainAct main = main();
		main.findViewById(R.id.linear_searchpeople).performClick();
		SearchingPeoplenAct search = open(main, SearchingPeoplenAct.class);
		search.findViewById(R.id.tv_open_talent).performClick();
		TalentAct talents = open(search, TalentAct.class);
		talents.findViewById(R.id.rl_open_detail).performClick();
		return open(talents, TalentResumeInfoAct.class);
	}

	/** 让后台线程跑完，并处理主线程消息 */
	public static void idle()
	{
		// Fifteen rounds of draining the main looper with a 20 ms real sleep between them give
		// background threads about 300 ms to finish and post back; an interrupt ends the wait
		// early and skips the final drain.
		for (int i = 0; i < 15; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * 服务器忙时（另一线程占住其数据 2.5 秒）在主线程上做 action，要它不到 2 秒做完；之后等服务器的回复处理完。
	 * 在主线程上等服务器的页面要等满 2.5 秒
	 */
	public static void whileServerBusy(Runnable action) throws InterruptedException
	{
		final jobserver.Store store = TestServer.get().store();
		final CountDownLatch held = new CountDownLatch(1);
		// The holder counts down the latch only once it holds the store's monitor, so await below
		// returns only when the store is really locked for the 2.5 s.
		Thread holder = new Thread()
		{
			@Override
			public void run()
			{
				synchronized (store)
				{
					held.countDown();
					try
					{
						Thread.sleep(2500);
					}
					catch (InterruptedException e)
					{
						return;
					}
				}
			}
		};
		holder.start();
		held.await();
		// action runs on the test thread while the lock is held; finishing in under 2000 ms shows
		// it did not wait on anything synchronized on the store, which would take about 2.5 s.
		long start = System.currentTimeMillis();
		action.run();
		long ms = System.currentTimeMillis() - start;
		assertTrue("main thread waited for the server: " + ms + " ms", ms < 2000);
		holder.join();
		idle();
	}

	/** 同 whileServerBusy，action 是延后 1 秒执行的刷新、加载更多：action 之后过 1.1 秒；回复处理完后再过 1 秒 */
	public static void whileServerBusyDelayed(final Runnable action) throws InterruptedException
	{
		// Idling 1100 ms inside the timed action fires the page's 1 s delayed refresh or load-more
		// while the store is still locked, so that request must not block either; later then
		// covers the second after the reply.
		whileServerBusy(new Runnable()
		{
			public void run()
			{
				action.run();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
			}
		});
		later();
	}

	/** 后台线程跑完，再过 1 秒（刷新、加载更多的延时） */
	public static void later()
	{
		idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		idle();
	}

	/** from 打开的下一个页面，按其 Intent 建立并显示 */
	public static <T extends Activity> T open(Activity from, Class<T> cls)
	{
		// getNextStartedActivity removes the intent from the started list, so each started screen
		// can be opened once; a missing intent or another target class fails with the intent in
		// the message.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !cls.getName().equals(intent.getComponent().getClassName()))
		{
			throw new AssertionError("expected " + cls.getSimpleName() + " to be started, got " + intent);
		}
		T act = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return act;
	}

	/** 把 child 的结果交回 from（from 以 startActivityForResult 打开了它） */
	public static void returnResult(Activity from, Activity child)
	{
		ShadowActivity sc = shadowOf(child);
		// Passes the child's own starting intent so Robolectric can match it to the request code
		// used by startActivityForResult; the parent then gets the child's result code and data.
		shadowOf(from).receiveResult(child.getIntent(), sc.getResultCode(), sc.getResultIntent());
		idle();
	}

	/** 页面上显示的全部文字 */
	public static String texts(Activity act)
	{
		StringBuilder sb = new StringBuilder();
		collect(act.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb)
	{
		// A view that is not VISIBLE hides its whole subtree; each non-empty TextView adds its
		// text and a newline, in depth-first order.
		if (v.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
		{
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** act 上 id 控件的文字 */
	public static String text(Activity act, int id)
	{
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/** v 里可见文字连在一起 */
	public static String text(View v)
	{
		if (v instanceof TextView)
		{
			return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
		}
		String s = "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
		{
			s += text(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	public static void type(Activity act, int id, String text)
	{
		((TextView) act.findViewById(id)).setText(text);
	}

	/** 点页面上文字为 text 的控件 */
	public static void click(Activity act, String text)
	{
		find(act.getWindow().getDecorView(), text).performClick();
	}

	private static View find(View v, String text)
	{
		// Depth-first search for the first TextView whose whole text equals text, visible or not;
		// it returns null when nothing matches, and click then throws NullPointerException.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
		{
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
		{
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null)
			{
				return f;
			}
		}
		return null;
	}

	/** 点列表中文字含 name 的一行 */
	public static void pick(ListView list, String name)
	{
		// Matches on each item's toString, and every matching row gets a click, not only the
		// first.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			if (list.getAdapter().getItem(i).toString().contains(name))
			{
				shadowOf(list).performItemClick(i);
			}
		}
		idle();
	}

	/** 邀请面试、录用通知：从职位对话框选职位 */
	public static void pickJob(Activity act, String name)
	{
		act.findViewById(R.id.tv_position).performClick();
		idle();
		pick((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_joblist), name);
		assertEquals(name, text(act, R.id.tv_position));
	}

	/** 邀请面试、录用通知：填地点、联系人、电话 */
	public static void fill(Activity act, String address, String contact, String phone)
	{
		type(act, R.id.et_address, address);
		type(act, R.id.content_name, contact);
		type(act, R.id.content_telephone, phone);
	}

	/** 职位列表（招聘中、已下架）第 i 行，跳过表头 */
	public static View row(XListView lv, int i)
	{
		// Builds a fresh row view with no recycled view, offset past the header rows, so i counts
		// jobs from 0.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	public static void tick(XListView lv, int i)
	{
		row(lv, i).findViewById(R.id.cb_check).performClick();
	}

	/** 职位列表各行的职位名称 */
	public static String names(XListView lv)
	{
		String s = "";
		// Stops two short of the adapter count, treating two adapter rows as non-job rows; each
		// name is followed by a space, e.g. "服务员 服务员 " for two jobs.
		for (int i = 0; i < lv.getAdapter().getCount() - 2; i++)
		{
			s += ((TextView) row(lv, i).findViewById(R.id.tv_jobname)).getText() + " ";
		}
		return s;
	}

	/** 招聘者的在招职位（带门店）、一位求职者和他在该职位上状态为 state 的申请；返回申请 */
	public static JSONObject apply(JSONObject employer, String phone, String state) throws Exception
	{
		jobserver.Store store = TestServer.get().store();
		String buserid = employer.getString("buserid"), shopid = store.newId(), jobid = store.newId(), cuserid = store.newId();
		store.table("shops").add(new JSONObject().put("shopid", shopid).put("shopname", "南京东路店").put("shopaddress", "南京东路2号")
				.put("belongcomid", employer.getString("companyid")).put("shoplinkman", "李店长").put("shoplinkphone", phone));
		store.table("jobs").add(new JSONObject().put("jobid", jobid).put("jobname", "服务员").put("publisherid", buserid)
				.put("status", "on").put("shopid", shopid).put("belongcomid", employer.getString("companyid")));
		store.table("seekers").add(new JSONObject().put("cuserid", cuserid).put("cname", "赵明").put("ctermobnum", phone)
				.put("csex", "男").put("cage", "25").put("cheight", "175").put("cweight", "65").put("token_id", "tok" + phone));
		JSONObject app = new JSONObject().put("bcid", store.newId()).put("cuserid", cuserid).put("jobid", jobid)
				.put("buserid", buserid).put("resumestate", state);
		store.table("applications").add(app);
		return app;
	}

	/** 最近一次 SimpleToast 的文字 */
	public static String toast()
	{
		// Reads the custom toast layout's tishi view; with no toast shown, getLatestToast is null
		// and this throws.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tishi)).getText().toString();
	}
}
