/*
 * Lets a user pick job positions and a location, then opens a search screen with them. onCreate
 * builds a grid of toggleable position labels from Changliang.POSITION_NAME_LIST. It also creates
 * a location client whose first fix is reverse-geocoded into the address box, and it wires the
 * back, talent and spot-selection clicks. The coordinates can also be replaced by the address
 * suggestion dialog or by the result of WorkMapActivity. Longitude, latitude and the map of
 * selected positions are the shared state that searchPeopleClick packs into the intent for
 * SearchResultAct. The location client is created in onCreate, then started in onStart and stopped
 * in onStop.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ixtezo.huntingjob_b.dialog.AddressSuggesstionSearchDialog;
import com.ixtezo.huntingjob_b.util.Changliang;
import com.ixtezo.huntingjob_b.widget.WordWrapView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SearchingPeoplenAct extends Activity {
    private WordWrapView grid;
    private Button btn_select_spot;
    /**
     * Holds the selected positions, keyed and valued by their label text; setTextClick adds and
     * removes entries and getResultItem reads them.
     */
    private Map map = new HashMap();
    private SimpleAdapter setItem;
    private AddressSuggesstionSearchDialog addressDialog = null;
    /**
     * City passed to the address suggestion dialog in addressSelect; nothing in this class changes
     * it.
     */
    private String city = "上海";
    private EditText et_address;
    /**
     * Static, so it keeps the last reverse-geocoded address across instances of this screen; it is
     * set only in onGetReverseGeoCodeResult.
     */
    public static String myAddress = "";
    /**
     * Longitude and latitude stay 0.0 until a location fix, an address suggestion or a map result
     * sets them, and searchPeopleClick sends whatever is here at click time.
     */
    private double longitude;
    private double latitude;
    private int currentItem;
    private int bmWidth;
    private int offSet;
    private TextView tv_open_talent;
    private AddressSuggesstionSearchDialog.AddressSelectListener addressSelectListener;

    /**
     * Static client shared by all instances; each onCreate replaces it through getMylocation, and
     * onStart and onStop start and stop whichever client is current.
     */
    public static LocationClient mianLocClient;
    public MyLocationListener mainmyListener = new MyLocationListener();
    /**
     * Cleared on the first non-null location, so only that fix can update the coordinates and
     * address; later periodic fixes are ignored.
     */
    boolean isFirstLoc = true;
    private GeoCoder geoCoder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searching_people);
        grid = (WordWrapView) findViewById(R.id.main_gridview);
        btn_select_spot = (Button) findViewById(R.id.btn_select_spot);
        btn_select_spot.setOnClickListener(selectspotListener);
        // Runs before onStart, so the client already exists when onStart starts it.
        getMylocation();

        tv_open_talent = (TextView) findViewById(R.id.tv_open_talent);

        et_address = (EditText) findViewById(R.id.et_address);

        setAdapter();
        ImageView gobackimg = (ImageView) findViewById(R.id.gobackimg);
        gobackimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Callback handed to AddressSuggesstionSearchDialog in addressSelect to receive the chosen
        // address.
        addressSelectListener = new AddressSuggesstionSearchDialog.AddressSelectListener() {
            @Override
            public void refreshActivity(String str) {
                // 选中结果格式：地址`经度`纬度
                if (str != null && str.indexOf("`") > -1) {
                    // The string must hold three backtick-separated parts: for "X`121.47`31.23"
                    // the box shows X, longitude becomes 121.47 and latitude becomes 31.23.
                    String[] adds = str.split("`");
                    et_address.setText(adds[0]);
                    longitude = Double.parseDouble(adds[1]);
                    latitude = Double.parseDouble(adds[2]);

                }
            }
        };

        tv_open_talent.setOnClickListener(talentClick);
    }

    /**
     * Adds one label to the word-wrap grid for each entry of Changliang.POSITION_NAME_LIST; tag
     * "0" marks a label as unselected and "1" as selected, and setTextClick toggles between them.
     */
    public void setAdapter() {
        String[] possionarr = Changliang.POSITION_NAME_LIST;

        for (int i = 0; i < possionarr.length; i++) {

            final TextView textview = new TextView(this);
            textview.setText(possionarr[i]);
            textview.setTextColor(Color.parseColor("#686868"));
            textview.setTextSize(14);
            textview.setGravity(Gravity.CENTER);
            textview.setBackgroundResource(R.drawable.b_publish_welfare_a);
            textview.setPadding(30, 30, 30, 30);
            textview.setTag("0");
            textview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    TextView tv = (TextView) arg0;
                    setTextClick(tv);
                }
            });

            grid.addView(textview);// 添加到容器中

        }
    }

    /**
     * Toggles a label. Tag "0" adds its text to map and switches to the selected background with
     * white text; tag "1" removes the text and restores the grey style. Labels with equal text
     * share one map entry.
     */
    private void setTextClick(TextView textView) {
        String textstr = textView.getText().toString();
        String tag = textView.getTag().toString();
        if (tag.equals("0")) {
            map.put(textView.getText().toString(), textstr);
            textView.setTag("1");
            textView.setBackgroundResource(R.drawable.b_publish_welfare_b);
            textView.setTextColor(Color.WHITE);

        } else if (tag.equals("1")) {
            map.remove(textView.getText().toString());
            textView.setTag("0");
            textView.setBackgroundResource(R.drawable.b_publish_welfare_a);
            textView.setTextColor(Color.parseColor("#686868"));
        }
    }

    /**
     * Opens the suggestion dialog full screen, passing the city, the listener that fills the
     * address and coordinates, and the box's current text. Any exception is printed to standard
     * output.
     */
    public void addressSelect(View view) {
        try {
            addressDialog = new AddressSuggesstionSearchDialog(this, city,
                    addressSelectListener, et_address.getText().toString());
            Window mWindow = addressDialog.getWindow();
            WindowManager.LayoutParams p = mWindow.getAttributes();
            mWindow.setAttributes(p);
            mWindow.setGravity(Gravity.CENTER);
            mWindow.setLayout(WindowManager.LayoutParams.FILL_PARENT,
                    WindowManager.LayoutParams.FILL_PARENT);
            addressDialog.setCanceledOnTouchOutside(true);
            addressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {

                }
            });
            addressDialog.show();
        } catch (Exception e) {
            System.out.println("error  : " + e.getMessage());
        }
    }

    // 遍历map，返回result
    public String getResultItem(Map map) {
        // Joins every map value, each followed by ";". Selecting A and B gives "A;B;", in HashMap
        // iteration order rather than click order, and an empty map gives "".
        String result = "";
        if (map.size() != 0) {
            Set set = map.entrySet();
            Iterator i = set.iterator();
            while (i.hasNext()) {
                Map.Entry<Integer, Integer> entry1 = (Map.Entry) i.next();
                result += entry1.getValue() + ";";
            }
            return result;
        } else {
            return result;
        }
    }

    /**
     * Sends the current coordinates and the joined position string to SearchResultAct; the
     * coordinates are 0.0 if nothing has set them.
     */
    public void searchPeopleClick(View view) {

        Intent intent = new Intent(SearchingPeoplenAct.this,
                SearchResultAct.class);
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        intent.putExtra("position", getResultItem(map));

        startActivity(intent);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 201 is the one selectspotListener uses. WorkMapActivity must also return
        // result code 201 with longitude, latitude and address extras, and missing coordinates
        // default to 0.
        if (requestCode == 201 && resultCode == 201 && data != null) {
            longitude = data.getDoubleExtra("longitude", 0);
            latitude = data.getDoubleExtra("latitude", 0);

            et_address.setText(data.getStringExtra("address"));
        }
    }

    /**
     * Opens WorkMapActivity for a result that onActivityResult handles.
     */
    View.OnClickListener selectspotListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent();
            intent.setClass(SearchingPeoplenAct.this, WorkMapActivity.class);
            startActivityForResult(intent, 201);// 返回
        }
    };

    View.OnClickListener talentClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SearchingPeoplenAct.this,
                    TalentAct.class);
            // Passes on the buserid extra this screen was launched with, or null if that extra is
            // absent.
            intent.putExtra("buserid", getIntent().getStringExtra("buserid"));
            startActivity(intent);
        }
    };

    /**
     * 实现当前位置定位
     */
    private void getMylocation() {
        mianLocClient = new LocationClient(getApplicationContext());
        mianLocClient.registerLocationListener(mainmyListener); // 注册监听函数

        // Turns GPS on, requests coordinates in the bd09ll type and sets a 500000 ms scan span
        // between periodic requests, although MyLocationListener uses only the first fix.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);

        option.setCoorType("bd09ll");
        option.setScanSpan(500000);

        mianLocClient.setLocOption(option);

        // 创建地理编码检索实例
        geoCoder = GeoCoder.newInstance();
        // Reverse-geocoding requests made in MyLocationListener deliver their results to
        // getGeoCoderResultListener, which writes the address box.
        geoCoder.setOnGetGeoCodeResultListener(getGeoCoderResultListener);

    }

    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                if (location != null) {
                    // Receive Location
                    if (isFirstLoc) {
                        isFirstLoc = false;
                        // 获取经纬度
                        LatLng ll = new LatLng(location.getLatitude(),
                                location.getLongitude());

                        // A fix with latitude 0 shows a failure toast only when coordinates were
                        // already set, for example by an address chosen earlier, and those
                        // coordinates are kept. A zero fix with no coordinates does nothing, and a
                        // non-zero fix overwrites the coordinates and starts a reverse-geocode.
                        if (ll.latitude == 0 && latitude != 0) {
                            SimpleToast simto = new SimpleToast(
                                    SearchingPeoplenAct.this, "获取当前位置失败");
                            simto.setGravity(Gravity.CENTER, 0, 0);
                            simto.show();
                        } else {
                            if (ll.latitude != 0) {
                                longitude = ll.longitude;
                                latitude = ll.latitude;
                                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 地理编码监听器
    private OnGetGeoCoderResultListener getGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        // 返回地理编码结果
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // 检查结果
            if (result != null) {
                if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                }
            }
            System.out.println("1111111111111获取地理编码结果 ");
        }

        // 返回逆地理编码结果
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result != null) {
                // Only a successful reverse-geocode updates myAddress and the address box; errors
                // leave both as they were.
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    System.out
                            .println("11111111111111111111" + result.getAddress());
                    myAddress = result.getAddress();
                    et_address.setText(myAddress);

                }
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Starting the client here and stopping it in onStop limits location requests to the time
        // the screen is visible.
        if (mianLocClient != null)
            mianLocClient.start();// 开启定位
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mianLocClient != null)
            mianLocClient.stop();// 停止定位
    }

}
