/*
 * Places four fixed markers on a Baidu map and, when one is tapped, shows a custom info window
 * built from the id and name stored on that marker. getOverlayOptions builds the markers, each
 * carrying a Bundle with "selectid" and "selectname". onMarkerClick reads that Bundle back, writes
 * it into a single inflated view, renders the view to a bitmap and pops it up at the marker. Every
 * click shares that one cached view, so its text is whatever the latest tapped marker wrote.
 */
package com.ixtezo.huntingjob_b.mapOverlay;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.ixtezo.huntingjob_b.R;

import java.util.ArrayList;
import java.util.List;

public class WorkPointOverlayManage extends OverlayManager {
	
	BaiduMap mmap;
	Context context;
	private InfoWindow mInfoWindow;
	View viewCache;
	public WorkPointOverlayManage(BaiduMap mBaiduMap, Context cont) {
		super(mBaiduMap);
		mmap = mBaiduMap;
		context = cont;
		// Inflated once, with no parent, and reused for every click; onMarkerClick overwrites its
		// two TextViews before rendering it.
		viewCache = LayoutInflater.from(cont).inflate(R.layout.workpoint_layout, null);//自定义窗口的View
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Expects the Bundle set in getOverlayOptions, with an int under "selectid" and a string
		// under "selectname".
		final Bundle bundle = marker.getExtraInfo();
		TextView onetext = (TextView)viewCache.findViewById(R.id.onetext);
		TextView twoText = (TextView)viewCache.findViewById(R.id.twoText);
		onetext.setText(bundle.getInt("selectid")+":");
		twoText.setText(bundle.getString("selectname"));
		LatLng pt = marker.getPosition();
		// fromView captures the view as it is right now, so the texts must be set before this
		// line; the window then shows an image rather than a live view.
		BitmapDescriptor btv = BitmapDescriptorFactory.fromView(viewCache);
		
		//实例化一个InfoWindow弹出抽象类
		InfoWindow.OnInfoWindowClickListener listener = null;
		listener= new InfoWindow.OnInfoWindowClickListener() {
				@Override
				public void onInfoWindowClick() {
					Toast.makeText(context, "点击了:"+bundle.getString("selectname"), Toast.LENGTH_SHORT).show();
				}
		};
		// Anchored at the marker's position with a fixed vertical offset; tapping the window shows
		// a short toast with the marker's name.
		mInfoWindow =new InfoWindow(btv, pt, -47, listener);
		mmap.showInfoWindow(mInfoWindow);
		
		return false;
	}

	@Override
	public boolean onPolylineClick(Polyline arg0) {
		return false;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		// All four markers share one icon and differ only in position and Bundle; the second
		// marker, for example, carries id 2, so its window reads "2:" followed by its name.
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);
		
		LatLng pt = new LatLng(31.161950, 121.445595);
		Bundle bundle = new Bundle();
		bundle.putInt("selectid", 1);
		bundle.putString("selectname", "康师傅");
		OverlayOptions option = new MarkerOptions().position(pt).icon(bitmap).extraInfo(bundle);
		
		LatLng pt2 = new LatLng(31.166950, 121.444595);
		Bundle bundle2 = new Bundle();
		bundle2.putInt("selectid", 2);
		bundle2.putString("selectname", "娃哈哈");
		OverlayOptions option2 = new MarkerOptions().position(pt2).icon(bitmap).extraInfo(bundle2);
		
		LatLng pt3 = new LatLng(31.169950, 121.453595);
		Bundle bundle3 = new Bundle();
		bundle3.putInt("selectid", 3);
		bundle3.putString("selectname", "统一");
		OverlayOptions option3 = new MarkerOptions().position(pt3).icon(bitmap).extraInfo(bundle3);
		
		LatLng pt4 = new LatLng(31.163950, 121.457595);
		Bundle bundle4 = new Bundle();
		bundle4.putInt("selectid", 4);
		bundle4.putString("selectname", "农夫山泉");
		OverlayOptions option4 = new MarkerOptions().position(pt4).icon(bitmap).extraInfo(bundle4);
		
		List<OverlayOptions> allOptions = new ArrayList<OverlayOptions>();
		allOptions.add(option);
		allOptions.add(option2);
		allOptions.add(option3);
		allOptions.add(option4);
		return allOptions;
	}

}
