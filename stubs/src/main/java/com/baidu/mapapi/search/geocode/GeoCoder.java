// Stand-in for com.baidu.mapapi.search.geocode.GeoCoder of the Baidu Map SDK: answers a reverse
// geocode from the place list of the suggestion search stand-in. The address is the one of the
// place nearest to the point asked (within 50 km, else RESULT_NOT_FOUND); the result's location is
// the point asked. One answer per request, on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;

public class GeoCoder {
	private static final double MAX_KM = 50;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (option == null || option.location == null || listener == null) {
			return false;
		}
		final LatLng pt = option.location;
		Object[] best = null;
		double bestKm = MAX_KM;
		for (Object[] place : SuggestionSearch.PLACES) {
			double km = distanceKm(pt, (Double) place[3], (Double) place[4]);
			if (km <= bestKm) {
				bestKm = km;
				best = place;
			}
		}
		final ReverseGeoCodeResult result = best == null
				? new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, pt, null)
				: new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, pt,
						"" + best[1] + best[2] + best[0] + (bestKm > 0.2 ? "附近" : ""));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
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

	private static double distanceKm(LatLng a, double lat, double lng) {
		double p1 = Math.toRadians(a.latitude), p2 = Math.toRadians(lat);
		double dp = p2 - p1, dl = Math.toRadians(lng - a.longitude);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
