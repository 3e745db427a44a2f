package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ixtezo.huntingjob_b.model.RegionModel;
import com.ixtezo.huntingjob_b.service.XmlParserHandlerOfRegion;
import com.ixtezo.huntingjob_b.util.Changliang;

/**
 * 各页面依赖的规则：手机号、区域文件
 */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest
{
	@Test
	public void mobileNumbers()
	{
		assertTrue(Changliang.isMobileNO("13800000000"));
		assertTrue(Changliang.isMobileNO("19912345678"));
		assertFalse(Changliang.isMobileNO("12800000000"));
		assertFalse(Changliang.isMobileNO("1380000000"));
		assertFalse(Changliang.isMobileNO("138000000001"));
		assertFalse(Changliang.isMobileNO("+8613800000"));
		assertFalse(Changliang.isMobileNO(""));
	}

	@Test
	public void regionFileGivesDistrictsWithStreets() throws Exception
	{
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open("region_data.xml");
		XmlParserHandlerOfRegion handler = new XmlParserHandlerOfRegion();
		SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
		List<RegionModel> regions = handler.getDataList();
		assertEquals(16, regions.size());
		assertEquals("黄浦区", regions.get(0).getRegionName());
		for (RegionModel r : regions)
		{
			assertFalse(r.getRegionName(), r.getStreetList().isEmpty());
		}
	}
}
