/*
 * Lets the user pick a work address on a Baidu map and hands it back to the caller. initmap starts
 * a location client whose first fix centres the map and reverse-geocodes that point; afterwards
 * every finished pan or zoom reverse-geocodes the new centre. Each successful geocode writes the
 * address into centerpointText under a coloured label and stores its coordinates in latitude and
 * longitude. The confirm button and getcurrPoint read these to return result 201. onDestroy tears
 * down the location client, map and geocoder, and the location listener returns early once
 * mMapView is null.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ixtezo.huntingjob_b.mapOverlay.WorkPointOverlayManage;

public class WorkMapActivity extends Activity {

	/**
	 * Null before initmap runs and after onDestroy; onPause, onResume and onDestroy all check it
	 * before forwarding to the view.
	 */
	MapView mMapView;
	BaiduMap mBaiduMap;


	private ImageView img_left ;

	RadioGroup.OnCheckedChangeListener radioButtonListener;

	/**
	 * 定位相关
	 */
	public static LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	BitmapDescriptor mCurrentMarker;
	/**
	 * The client reports every 5000 ms, and only the fix that finds this true recentres the map,
	 * so later fixes just move the location dot and do not undo the user's panning.
	 * requestLocClick sets it back to true.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	private TextView centerpointText;
	private ImageView goBacking;
	private ImageView btn_sure;
	/**
	 * Bare address, without the label, from the latest successful reverse geocode; it starts empty
	 * and is overwritten on each success.
	 */
	public static String myAddress="";
	/**
	 * Coordinates of the latest successful reverse geocode rather than the raw map centre; they
	 * stay 0.0 until the first geocode succeeds.
	 */
	private double  latitude ;
	private double longitude;
	
	private View view;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		// Any exception while building the screen is only printed, so the activity stays open with
		// whatever was set up before the failure.
		try {

			setContentView(R.layout.work_map_layout);
			centerpointText = (TextView) findViewById(R.id.centerpointText);
			goBacking = (ImageView) findViewById(R.id.gobackimg);
			goBacking.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
			
			btn_sure = (ImageView) findViewById(R.id.btn_sure);
			btn_sure.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					String address = centerpointText.getText().toString();
					// Only a found address carries the "中心位置:" label; the failure message of a
					// missing location fix has no colon and is not returned as an address.
					if(address != null && !"".equals(address) && address.indexOf(":") >= 0){
						// The text after the first colon is returned with result code 201, e.g.
						// "中心位置:XX路1号" gives "XX路1号", together with the coordinates from that same
						// geocode.
						address = address.substring(address.indexOf(":") + 1);
						Intent i = new Intent();
						i.putExtra("address", address);
						i.putExtra("latitude", latitude);
						i.putExtra("longitude", longitude);
						WorkMapActivity.this.setResult(201, i);
						finish();
					}
				}
			});


			initmap();


		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(" MD :" + e.getMessage());
		}

	}

	private void initmap() {
		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.showScaleControl(false);
		mMapView.showZoomControls(false); 
		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);


		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.animateMapStatus(u);

		// 定位初始化
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 5000 ms; each one reaches MyLocationListenner.onReceiveLocation
		// until onDestroy stops the client.
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		
		
		this.geoCoder=GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this.getGeoCoderResultListener);
		// From here on, every finished pan or zoom ends in onMapStatusChangeFinish, which
		// reverse-geocodes the new centre.
		mBaiduMap.setOnMapStatusChangeListener(this.mapStatusChangeListener);
	
		
	}

	private GeoCoder geoCoder = null;
	private OnGetGeoCoderResultListener getGeoCoderResultListener = new OnGetGeoCoderResultListener() {
		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (result != null
					&& result.error == SearchResult.ERRORNO.NO_ERROR) {
			}
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result != null
					&& result.error == SearchResult.ERRORNO.NO_ERROR) {
				latitude = result.getLocation().latitude;
				longitude = result.getLocation().longitude;
				
				centerpointText.setText("中心点位置:" + result.getAddress());
				String  zhongxinweizhi="中心位置:" + result.getAddress();
				SpannableStringBuilder styles = new SpannableStringBuilder(
						zhongxinweizhi);
				// The span 0..5 covers exactly the five characters of the label, colon included,
				// so only the label is coloured #FF8F68 and the address keeps the default colour.
				styles.setSpan(new ForegroundColorSpan(Color
						.parseColor("#FF8F68")), 0, 5,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				
				centerpointText.setText(styles);
				myAddress = result.getAddress();
			}
		}
	};

	/*
	 * 地图 监听 事件
	 */
	private BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
		public void onMapStatusChange(MapStatus status) {

		}

		@Override
		public void onMapStatusChangeFinish(MapStatus status) {
			// Reads the centre from the map rather than from the status argument; the answer
			// arrives asynchronously in onGetReverseGeoCodeResult.
			LatLng centerpoint = mBaiduMap.getMapStatus().target;
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
					.location(centerpoint));
			// 赋值地址
		}

		@Override
		public void onMapStatusChangeStart(MapStatus arg0) {
			
		}
	};

	/**
	 * 添加数据点
	 */
	private void addDataPoint() {
		// 显示覆盖物
		WorkPointOverlayManage workPointOverlayManage = new WorkPointOverlayManage(
				mBaiduMap, this);
		workPointOverlayManage.addToMap();// 把覆盖物添加到地图
		workPointOverlayManage.zoomToSpan(); // 覆盖点缩放到合适的比例

		// Geocodes the centre after zoomToSpan so the label matches the fitted view. Marker clicks
		// then go to the overlay manager, and a plain map click closes any open info window.
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
		.location(mBaiduMap.getMapStatus().target));
		mBaiduMap.setOnMarkerClickListener(workPointOverlayManage);
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng point) {
				mBaiduMap.hideInfoWindow();

			}
		});
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			try {
				// map view 销毁后不在处理新接收的位置
				if (location == null || mMapView == null) {
					return;
				}

				// The direction is a fixed 100 rather than a sensor heading, and the accuracy
				// comes from the fix radius.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();

				mBaiduMap.setMyLocationData(locData);

				if (isFirstLoc) {
					isFirstLoc = false;

					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());

					// A latitude of exactly 0 is treated as a failed fix: the map is not moved, no
					// geocode runs, and the 10-character message is coloured end to end.
					if(ll.latitude==0)
					{
						SpannableStringBuilder styles = new SpannableStringBuilder(
								"获取您当前的位置失败");
						styles.setSpan(new ForegroundColorSpan(Color
								.parseColor("#FF8F68")), 0, 10,
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						
						centerpointText.setText(styles);
					}else
					{

					// Centres the map on the fix and also geocodes that point directly.
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
					geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
							.location(ll));
					}

				}
			} catch (Exception e) {
				e.printStackTrace();

			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}

	}

	/**
	 * 手动进行定位
	 */
	private void requestLocClick() {
		// Resetting the flag makes the next delivered fix recentre and geocode again, as on first
		// launch.
		isFirstLoc = true;
		mLocClient.requestLocation();
		Toast.makeText(this, "正在定位", Toast.LENGTH_SHORT).show();

	}


	/**
	 * 播放左边-右边动画
	 */
	private Animation translateAnimation_left = null;

	public void bofangAnmi() {
		img_left = (ImageView) findViewById(R.id.ctlocationimg);

		// Loads the animation anew on each call and plays it on the ctlocationimg view.
		translateAnimation_left = AnimationUtils.loadAnimation(this,
				R.anim.content_top_toleft);
		img_left.startAnimation(translateAnimation_left);

	}

	@Override
	public void onPause() {
		// Pause and resume are forwarded so the MapView follows the activity lifecycle, as the map
		// SDK expects.
		if (mMapView != null) {
			mMapView.onPause();
		}

		super.onPause();
	}

	@Override
	public void onResume() {
		if (mMapView != null) {
			mMapView.onResume();
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {

		// Location updates stop first. Then the location layer is disabled and the map destroyed,
		// and nulling mMapView makes any late fix return early. The geocoder is destroyed only
		// inside this check, that is, only when initmap set mMapView.
		if (mLocClient != null) {
			mLocClient.stop();
		}

		if (mMapView != null) {
			mBaiduMap.setMyLocationEnabled(false);
			mMapView.onDestroy();
			mMapView = null;
			geoCoder.destroy();
		}

		super.onDestroy();
	}

	/**
	 * Same extraction and result as the confirm button. It is public and takes a single View,
	 * which is the form an android:onClick layout attribute needs.
	 */
	public  void getcurrPoint(View view)
	{

		String address = centerpointText.getText().toString();
		if(address != null && !"".equals(address) && address.indexOf(":") >= 0){
			address = address.substring(address.indexOf(":") + 1);
			Intent i = new Intent();
			i.putExtra("address", address);
			i.putExtra("latitude", latitude);
			i.putExtra("longitude", longitude);
			WorkMapActivity.this.setResult(201, i);
			finish();
		}
	}

}
