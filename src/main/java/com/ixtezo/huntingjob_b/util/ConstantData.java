/*
 * Builds single-key map lists for filter lists shown by a SimpleAdapter; each getter wraps one
 * string array through toList under its own key, reusing Changliang's education, work and welfare
 * arrays.
 */
package com.ixtezo.huntingjob_b.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选列表数据（SimpleAdapter用），选中的文字原样作为筛选条件
 */
public class ConstantData {

	private static final String[] AGE = { "不限", "16-20岁", "20-25岁", "25-30岁", "30-35岁", "35-40岁", "40岁以上" };

	private static final String[] SEX = { "不限", "男", "女" };

	public static List<Map<String, Object>> getAgeData() {
		return toList("age", AGE);
	}

	public static List<Map<String, Object>> getEducationData() {
		return toList("education", Changliang.EDUCATION_LIST);
	}

	public static List<Map<String, Object>> getWorkData() {
		return toList("work", Changliang.WORK_LIST);
	}

	public static List<Map<String, Object>> getSexData() {
		return toList("sex", SEX);
	}

	// 福利待遇
	public static List<Map<String, Object>> getSalaryData() {
		return toList("salary", Changliang.WELFARE_LIST);
	}

	/**
	 * One map per value in array order, e.g. toList("sex", SEX) gives three maps, the first being
	 * {sex=不限}.
	 */
	private static List<Map<String, Object>> toList(String key, String[] values) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < values.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(key, values[i]);
			list.add(map);
		}
		return list;
	}
}
