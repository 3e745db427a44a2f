/*
 * Previews a job whose fields are stored in the "jobInfo" preferences, beside shop details and
 * pictures fetched from the web service, and sends the job when the submit button is pressed.
 * onCreate fills the text views from the preferences and then runs setShopinfo, initViewPager and
 * initDot in that order. The order is needed because initViewPager reads the imgArray that
 * setShopinfo fills, and initDot sizes the dots from the items that initViewPager builds. Page
 * changes and dot taps keep the pager and the dot highlight in step.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtezo.huntingjob_b.tools.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobPublishActivity extends Activity implements ViewPager.OnPageChangeListener {
	
	private TextView tv_store_name;
	private TextView tv_people_role;
	private TextView tv_people_salary;
	private TextView tv_address;
	private TextView tv_job_introduce;
	private TextView tv_job_welfare;
	private TextView tv_job_requirement;
	private TextView tv_people_count;
	private TextView tv_store_introduce;
	private Button btn_submitjob;// 提交本地的职位信息
	private Button btn_return3;
	public MyWebServiceHelper myWebServiceHelper = new MyWebServiceHelper();
	private SharedPreferences settings;
	private String spcode = "";
    int currentIndex = 0;// 当前索引
    ImageView image;
    ImageView dot;// 点
    public ImageLoader imageLoader;
    /**
     * One view per pager page; pageAdapter reads it on demand, so it must be set before
     * setAdapter.
     */
    List<View> items;
    LinearLayout dotviewGroup;
    ImageView dots[];
    /**
     * Stays null when the shop or image fetch fails or returns nothing, and initViewPager then
     * shows one default picture.
     */
    private String[] imgArray;// 商店图片地址
	private ViewPager shopimgViewpage;

    @Override
	public  void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_publish);
		shopimgViewpage = (ViewPager) findViewById(R.id.shopimgViewpage);
		imageLoader = new ImageLoader(getApplicationContext());
		settings = getSharedPreferences("jobInfo", MODE_PRIVATE);
		tv_store_name = (TextView)findViewById(R.id.tv_store_name);
		tv_people_role = (TextView)findViewById(R.id.tv_people_role);
		tv_people_salary = (TextView)findViewById(R.id.tv_people_salary);
		tv_address = (TextView)findViewById(R.id.tv_address);
		tv_job_introduce = (TextView)findViewById(R.id.tv_job_introduce);
		tv_job_welfare = (TextView)findViewById(R.id.tv_job_welfare);
		tv_job_requirement = (TextView)findViewById(R.id.tv_job_requirement);
		tv_people_count  = (TextView)findViewById(R.id.tv_people_count);
		tv_store_introduce = (TextView)findViewById(R.id.tv_store_introduce);
		btn_submitjob =  (Button)findViewById(R.id.btn_submitjob);
		btn_return3 =  (Button)findViewById(R.id.btn_return3);
		tv_people_role.setText(settings.getString("jobname", ""));
		// A stored salary "3000" shows as "¥3000元/月"; a missing key shows "¥元/月".
		tv_people_salary.setText("¥"+settings.getString("salary", "")+"元/月");
		tv_people_count.setText(settings.getString("jproperty","")+"/"+settings.getString("recruitmentnum", ""));
		String job_introduce = settings.getString("jintroduce","");
		if(job_introduce!=null&&!"".equals(job_introduce)){
			tv_job_introduce.setText(job_introduce);
		}else{
			tv_job_introduce.setText("还未填写,请完善信息");
			tv_job_introduce.setTextColor(Color.parseColor("#6fb4bc"));
		}
		tv_job_welfare.setText(settings.getString("welfare", ""));
		// Missing keys leave their label followed by an empty value, because getString falls back
		// to "".
		String requirement = "性别 :"+settings.getString("jsex", "")+
						",体重 :"+settings.getString("jweight","")+
						",身高 :"+settings.getString("jheight","")+
						",学历 :"+settings.getString("jeducation","")+
						",工作经验:"+settings.getString("jexperience","")+
						",婚姻状况:"+settings.getString("jmaritalstatus","")+"。";
		tv_job_requirement.setText(requirement);
		tv_job_introduce.setText(settings.getString("jintroduce", ""));
		btn_submitjob.setOnClickListener(onSubmitListener);
		btn_return3.setOnClickListener(goBackListener);
		// The shop image fetch must finish before the pager is built from imgArray, and the pager
		// before the dots.
		setShopinfo();
		initViewPager();
		initDot();
	}

	  /**
     * 商家信息获取
     */
    private void setShopinfo() {
  		try {
          	  // Called directly from onCreate, so the requests run on the main thread before the
          	  // screen is shown.
          	  String shopstr = myWebServiceHelper.getShopInfoById("1");
  				// A null, empty or "0" reply leaves the shop fields and imgArray unset.
  				if(shopstr!=null&&!shopstr.equals("0")&&!shopstr.equals("")){
  					JSONObject shopjson = new JSONObject(shopstr);
  					// getString throws on a missing key; the catch then leaves the remaining
  					// fields and images unset.
  					tv_address.setText(shopjson.getString("shopaddress"));
  					tv_store_introduce.setText(shopjson.getString("shopintroduce"));
  					spcode = shopjson.getString("spcode");
  				    tv_store_name.setText(shopjson.getString("shopname"));//商店的名称显示发布任务界面下
  				    //商店的图片显示
  				    JSONObject jsstr = new JSONObject();
  				    jsstr.put("comcode", "cc100012");
  				    jsstr.put("shopcode", "sc100016");
  				    String shopimgstr = myWebServiceHelper.downLoadImg(jsstr.toString());
  				    if(shopimgstr!=null&&!shopimgstr.equals("")&&!shopimgstr.equals("0")){
  				    	JSONArray shopimgjson = new JSONArray(shopimgstr);
  				    	for(int i=0;i<shopimgjson.length();i++){
  				    		// The array is sized from the JSON length on the first pass, so an
  				    		// empty JSON array leaves it null.
  				    		if(imgArray==null){
  				    			imgArray = new String[shopimgjson.length()];
  				    		}
  				    		
  				    		// If one entry lacks shopimgpath, the entries before it stay set and
  				    		// the rest stay null.
  				    		imgArray[i]=shopimgjson.getJSONObject(i).getString("shopimgpath");
  				    	}
  				    }
  				}
  				
             
  			} catch (Exception e) {
  				e.printStackTrace();
  			}
     
	}
    
	 // 提交职位信息到后台
	View.OnClickListener onSubmitListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				// Every value comes from the preferences, so a missing key is sent as an empty
				// string.
				HashMap<String, String> map = new HashMap<>();
                map.put("address", settings.getString("address", ""));
                map.put("longitude", settings.getString("longitude", ""));
                map.put("latitude", settings.getString("latitude", ""));
                map.put("linkman", settings.getString("linkman", ""));
                map.put("linktel", settings.getString("linktel", ""));
                map.put("publisherid", settings.getString("publisherid", ""));
                map.put("jobname", settings.getString("jobname", ""));
                map.put("jproperty", settings.getString("jproperty", ""));
                map.put("jintroduce", settings.getString("jintroduce", ""));
                map.put("recruitmentnum", settings.getString("recruitmentnum", ""));
                map.put("jsex", settings.getString("jsex", ""));
                map.put("jage", settings.getString("jage", ""));
                map.put("jheight", settings.getString("jheight", ""));
                map.put("jweight", settings.getString("jweight", ""));
                map.put("jeducation",settings.getString("jeducation", ""));
                map.put("jexperience", settings.getString("jexperience", ""));
                map.put("jmaritalstatus",settings.getString("jmaritalstatus", ""));
                map.put("salary", settings.getString("salary", ""));
                map.put("welfare",settings.getString("welfare", ""));
				JSONObject obj = new JSONObject(map);
				// The success toast appears whenever releaseInfo returns without throwing,
				// whatever it returns.
				myWebServiceHelper.releaseInfo(obj.toString());
				 Toast.makeText(JobPublishActivity.this, "职位发布成功", Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				System.out.println("error info :" + e.getMessage());
				Toast.makeText(JobPublishActivity.this, "error info :" + e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}

	};
	
    View.OnClickListener goBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        	finish();
        }
    };
    
    // /////////////////////////商店的图片/////////////////////////////////////////////
    PagerAdapter pageAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public void destroyItem(View v, int position, Object arg2) {
            ((ViewPager) v).removeView(items.get(position));

        }

        @Override
        public Object instantiateItem(View v, int arg1) {
            ((ViewPager) v).addView(items.get(arg1), 0);
            return items.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View v, Object arg1) {
            return v == arg1;
        }
    };

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int postion, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Marks the selected dot and dims the rest; with three dots and position 1, dot 1 gets
        // b_point_1 and dots 0 and 2 get b_point_2.
        for (int i = 0; i < dots.length; i++) {
            dots[position].setBackgroundResource(R.drawable.b_point_1);
            if (position != i) {
                dots[i].setBackgroundResource(R.drawable.b_point_2);
            }
        }
    }

    private void initViewPager() {
        items = new ArrayList<>();
        // Each path goes through imageLoader with the default shop picture passed in; without
        // paths a single default page is used.
        if (imgArray != null && imgArray.length > 0) {
            for (int i = 0; i < imgArray.length; i++) {
                image = new ImageView(this);
                String url = imgArray[i];
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageLoader.DisplayImage(url, image, R.drawable.shop_bg_default);
                items.add(image);
            }
        } else {
            image = new ImageView(this);
            image.setImageResource(R.drawable.shop_bg_default);
            items.add(image);
        }
        shopimgViewpage.setAdapter(pageAdapter);
        // Registers this activity, so onPageSelected moves the dot highlight on each page change.
        shopimgViewpage.setOnPageChangeListener(this);
    }

    // 初始化小点
    private void initDot() {
        dotviewGroup = (LinearLayout) findViewById(R.id.viewGroup);
        // One dot per pager page, so a page index can index dots directly.
        dots = new ImageView[items.size()];
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        params.leftMargin = 5;
        params.rightMargin = 5;
        for (int i = 0; i < items.size(); i++) {
            dot = new ImageView(this);
            dot.setLayoutParams(params);
            dots[i] = dot;
            // The tag holds the index that docOnClick reads back.
            dots[i].setTag(i);
            dots[i].setOnClickListener(docOnClick);

            // Dots join the layout only when there is more than one page; a single page leaves one
            // dot that is never added.
            if (items.size() > 1) {
                if (i == 0) {
                    dots[i].setBackgroundResource(R.drawable.b_point_1);
                } else {
                    dots[i].setBackgroundResource(R.drawable.b_point_2);
                }
                dotviewGroup.addView(dots[i]);
            }
        }
    }

    private void setCurView(int position) {
        // Indexes outside the pages are ignored.
        if (position < 0 || position >= items.size()) {
            return;
        }
        shopimgViewpage.setCurrentItem(position);
        currentIndex = position;
    }

    /**
     * 这只当前的小点的位置
     */
    private void setCurDot(int positon) {
        // The guard returns for every positive index, so only index 0 changes a dot here; for
        // other taps the highlight comes from onPageSelected after setCurrentItem.
        if (positon > 0 || positon > items.size() - 1) {
            return;
        }
        dots[positon].setBackgroundResource(R.drawable.b_point_2);
        currentIndex = positon;
    }

    View.OnClickListener docOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the Integer that initDot stored.
            int position = (Integer) view.getTag();
            setCurView(position);
            setCurDot(position);
        }
    };
	
	
}
