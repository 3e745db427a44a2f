/*
 * Checks shared helpers the screens rely on: the mobile-number rule, the phone-book group order,
 * and SAX parsing of the region asset into districts with their streets.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ixtezo.huntingjob_b.model.RegionModel;
import com.ixtezo.huntingjob_b.service.XmlParserHandlerOfRegion;
import com.ixtezo.huntingjob_b.util.Changliang;
import com.ixtezo.huntingjob_b.util.PinyinComparatorPhonebooks;

/**
 * 各页面依赖的规则：手机号、区域文件、通讯录分组顺序
 */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest
{
	@Test
	public void mobileNumbers()
	{
		// Eleven digits starting with 13 or 19 pass, while a 12 start, ten or twelve digits, a +86
		// prefix and the empty string fail.
		assertTrue(Changliang.isMobileNO("13800000000"));
		assertTrue(Changliang.isMobileNO("19912345678"));
		assertFalse(Changliang.isMobileNO("12800000000"));
		assertFalse(Changliang.isMobileNO("1380000000"));
		assertFalse(Changliang.isMobileNO("138000000001"));
		assertFalse(Changliang.isMobileNO("+8613800000"));
		assertFalse(Changliang.isMobileNO(""));
	}

	/** 通讯录分组：“@”在最前、“#”在最后，同一分组里保持原来的先后 */
	@Test
	public void phonebookHeaders()
	{
		List<Map<String, String>> contacts = new ArrayList<Map<String, String>>();
		// Each name's first character becomes its group header.
		for (String name : new String[] { "#1", "B2", "@3", "#4", "@5", "A6", "#7" })
		{
			Map<String, String> c = new HashMap<String, String>();
			c.put("header", name.substring(0, 1));
			c.put("name", name);
			contacts.add(c);
		}
		// Collections.sort is stable, so names the comparator ranks equal keep their input order,
		// as #1 #4 #7 and @3 @5 show.
		Collections.sort(contacts, new PinyinComparatorPhonebooks());
		String names = "";
		for (Map<String, String> c : contacts)
		{
			names += c.get("name") + " ";
		}
		assertEquals("@3 @5 A6 B2 #1 #4 #7 ", names);
	}

	@Test
	public void regionFileGivesDistrictsWithStreets() throws Exception
	{
		// The handler fills its list while SAX walks the file, and getDataList is read after parse
		// returns.
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open("region_data.xml");
		XmlParserHandlerOfRegion handler = new XmlParserHandlerOfRegion();
		SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
		List<RegionModel> regions = handler.getDataList();
		// The file holds 16 districts starting with 黄浦区, and each must list at least one street.
		assertEquals(16, regions.size());
		assertEquals("黄浦区", regions.get(0).getRegionName());
		for (RegionModel r : regions)
		{
			assertFalse(r.getRegionName(), r.getStreetList().isEmpty());
		}
	}
}
