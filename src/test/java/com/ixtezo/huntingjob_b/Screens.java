package com.ixtezo.huntingjob_b;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * 测试用：像用户一样在页面之间走动
 */
public class Screens
{
	/** 让后台线程跑完，并处理主线程消息 */
	public static void idle()
	{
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

	/** from 打开的下一个页面，按其 Intent 建立并显示 */
	public static <T extends Activity> T open(Activity from, Class<T> cls)
	{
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
}
