/*
 * Checks what the account web-service helper returns when the server cannot be reached: 0 from the
 * login check and "0" from password reset.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 账户接口：服务器不可达时的返回
 */
@RunWith(RobolectricTestRunner.class)
public class MyWebServiceHelperTest
{
	private MyWebServiceHelper helper;

	@Before
	public void setUp()
	{
		// Calls TestServer.get() before the helper is built, so the server set-up happens first.
		TestServer.get();
		helper = new MyWebServiceHelper();
	}

	private int check(String phone, String pwd) throws Exception
	{
		// Sends phone and password as JSON under busername and bpassword and returns the helper's
		// integer code.
		JSONObject o = new JSONObject();
		o.put("busername", phone);
		o.put("bpassword", pwd);
		return helper.btCheUmPd(o.toString());
	}

	@Test
	public void noServerGivesTheHelpersErrorValues()
	{
		TestServer.restart(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					assertEquals(0, check("13900000004", "abc123"));
				}
				catch (Exception e)
				{
					// run() cannot throw checked exceptions, so they are wrapped.
					throw new RuntimeException(e);
				}
				assertEquals("0", helper.bterResetPwd("{}"));
			}
		});
	}
}
