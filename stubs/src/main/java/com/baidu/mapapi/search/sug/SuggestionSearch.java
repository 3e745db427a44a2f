// Stand-in for com.baidu.mapapi.search.sug.SuggestionSearch of the Baidu Map SDK: suggests the
// places of the small list below whose name contains the keyword, those in the option's city
// first. The list is also what the GeoCoder stand-in answers reverse geocodes from.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {

	/** name, city, district, latitude, longitude (bd09ll) */
	public static final Object[][] PLACES = {
		{ "人民广场", "上海市", "黄浦区", 31.2363, 121.4800 },
		{ "外滩", "上海市", "黄浦区", 31.2457, 121.4966 },
		{ "陆家嘴", "上海市", "浦东新区", 31.2420, 121.5080 },
		{ "世纪公园", "上海市", "浦东新区", 31.2224, 121.5577 },
		{ "静安寺", "上海市", "静安区", 31.2291, 121.4536 },
		{ "上海火车站", "上海市", "静安区", 31.2552, 121.4628 },
		{ "徐家汇", "上海市", "徐汇区", 31.2003, 121.4434 },
		{ "上海南站", "上海市", "徐汇区", 31.1604, 121.4369 },
		{ "中山公园", "上海市", "长宁区", 31.2285, 121.4254 },
		{ "虹桥火车站", "上海市", "闵行区", 31.2005, 121.3265 },
		{ "五角场", "上海市", "杨浦区", 31.3050, 121.5210 },
	};

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetSuggestionResultListener listener;

	private SuggestionSearch() {
	}

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	/** The answer comes on the main thread; false when the keyword is empty. */
	public boolean requestSuggestion(SuggestionSearchOption option) {
		if (option == null || option.keyword == null || option.keyword.trim().length() == 0
				|| listener == null) {
			return false;
		}
		String key = option.keyword.trim();
		String city = option.city == null ? "" : option.city.trim();
		List<SuggestionResult.SuggestionInfo> inCity = new ArrayList<SuggestionResult.SuggestionInfo>();
		List<SuggestionResult.SuggestionInfo> others = new ArrayList<SuggestionResult.SuggestionInfo>();
		for (Object[] p : PLACES) {
			String name = (String) p[0], pcity = (String) p[1];
			if (name.contains(key)) {
				SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
				info.key = name;
				info.city = pcity;
				info.district = (String) p[2];
				info.pt = new LatLng((Double) p[3], (Double) p[4]);
				boolean same = city.length() > 0 && (pcity.contains(city) || city.contains(pcity));
				(same ? inCity : others).add(info);
			}
		}
		inCity.addAll(others);
		final SuggestionResult result = new SuggestionResult(inCity);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetSuggestionResult(result);
				}
			}
		});
		return true;
	}

	/** No answers are delivered after this. */
	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
