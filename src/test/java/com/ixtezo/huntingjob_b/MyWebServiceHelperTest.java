package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 账户接口：注册、密码校验、重置密码，以及服务器不可达时的返回
 */
@RunWith(RobolectricTestRunner.class)
public class MyWebServiceHelperTest
{
	private MyWebServiceHelper helper;

	@Before
	public void setUp()
	{
		TestServer.get();
		helper = new MyWebServiceHelper();
	}

	private String regist(String phone, String pwd) throws Exception
	{
		JSONObject o = new JSONObject();
		o.put("bregistnum", phone);
		o.put("password", pwd);
		o.put("referphnum", "");
		o.put("token_id", "");
		return helper.bterphoneRegist(o.toString());
	}

	private int check(String phone, String pwd) throws Exception
	{
		JSONObject o = new JSONObject();
		o.put("busername", phone);
		o.put("bpassword", pwd);
		return helper.btCheUmPd(o.toString());
	}

	@Test
	public void registeredPhoneIsKnownAndUnknownIsNot() throws Exception
	{
		regist("13900000001", "abc123");
		assertEquals("1", helper.bterCheckRegist("13900000001"));
		assertEquals(1, Integer.parseInt(helper.bterCheckRegist("13900000001")));
		assertEquals(0, Integer.parseInt(helper.bterCheckRegist("13900000002")));
		assertEquals("0", regist("13900000001", "other"));
	}

	@Test
	public void passwordCheckAndReset() throws Exception
	{
		regist("13900000003", "abc123");
		assertEquals(1, check("13900000003", "abc123"));
		assertEquals(0, check("13900000003", "wrong"));

		JSONObject o = new JSONObject();
		o.put("phonenum", "13900000003");
		o.put("newpassword", "new456");
		helper.bterResetPwd(o.toString());
		assertEquals(0, check("13900000003", "abc123"));
		assertEquals(1, check("13900000003", "new456"));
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
					throw new RuntimeException(e);
				}
				assertEquals("0", helper.bterResetPwd("{}"));
			}
		});
	}
}
