/*
 * Full-screen pager of brand images that opens at the index given in the "currentitem" extra.
 * onCreate takes image URLs from the "corporateimg" values of the "list" extra. initViewPager then
 * builds one ImageView per URL, or a single default-image page, and attaches the adapter, while a
 * text counter tracks the selected page. For pages with URLs, the adapter inflates a zoomable view
 * and fills it with a bitmap that GetLocalOrNetBitmap fetches on a worker thread. The items list
 * therefore serves the page count and the placeholder page. initCompanyImg fills imgArray from the
 * service's "shopimgpath" values.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtezo.huntingjob_b.tools.ImageLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowBrandBigPicAct extends Activity {
	/**
	 * Starting page from the caller; setCurrentItem applies it after the adapter is set.
	 */
	private int imagePosition = 0;
	private TextView pageText;
	// 返回
	private ImageView retImage;
	private ViewPager viewPager;
	List<View> items;
	/**
	 * Last index seen by onPageSelected, starting at 0; a repeated index is ignored.
	 */
	private int lastPositon;
	ImageView image;
	/**
	 * Image URLs; stays null when the extra list is null or empty, which selects the placeholder
	 * page.
	 */
	private String[] imgArray;
	public ImageLoader imageLoader;
	public MyWebServiceHelper myWebServiceHelper =new MyWebServiceHelper();
	private String returnstr = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_brandbigpic_layout);
		imageLoader = new ImageLoader(getApplicationContext());
		
		//接收传递过来的值
		imagePosition = this.getIntent().getExtras().getInt("currentitem");
		List<HashMap<String, Object>> list= new ArrayList<HashMap<String, Object>>();
		// The extra must be a serialized list of maps, or this cast throws.
		list = (ArrayList<HashMap<String, Object>>)this.getIntent().getSerializableExtra("list");
		if (list != null && list.size() > 0) {
			
			imgArray = new String[list.size()-1];
			for (int i = 0; i < imgArray.length; i++) {
				Map<String, Object> map = list.get(i);
				// Each map needs a "corporateimg" value; a missing one throws on toString.
				imgArray[i] = map.get("corporateimg").toString() ;
			}
		}
		
		pageText = (TextView) findViewById(R.id.page_text);
		retImage = (ImageView) findViewById(R.id.gobackimg);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		// Must run before setCurrentItem and before items.size() is read below.
		initViewPager();
	    viewPager.setCurrentItem(imagePosition);
	    viewPager.setEnabled(false);
		// The counter is one-based, for example position 2 of 5 images shows "3/5". It counts the
		// pages, so without images it reads "1/1" for the placeholder.
		pageText.setText((imagePosition + 1) + "/" + items.size());
		retImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initViewPager() {
		items = new ArrayList<View>();
		if (imgArray != null && imgArray.length > 0) {
			for (int i = 0; i < imgArray.length; i++) {
				image = new ImageView(this);
				String url_string=imgArray[i];
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				// When URLs exist, these views only set the page count; instantiateItem builds its
				// own page views.
				imageLoader.DisplayImage(url_string, image, R.drawable.shop_bg_default);
				items.add(image);
			}
		} else {
			image = new ImageView(this);
			image.setImageResource(R.drawable.shop_bg_default);
			items.add(image);
		}

		// adapter is a field initializer, which runs before onCreate, so it is ready here.
		viewPager.setAdapter(adapter);// 设置适配器
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int index) {
				// Moving from page 0 to page 1 shows "2/n", where n is the number of URLs.
				if (index != lastPositon) {
					lastPositon = index;
					pageText.setText((lastPositon + 1) + "/" + imgArray.length);
				}
			}

			@Override
			public void onPageScrolled(int index, float s, int i) {
			}

			@Override
			public void onPageScrollStateChanged(int s) {
			}
		});
	}

	// 适配器
	PagerAdapter adapter = new PagerAdapter() {

		@Override
		public int getCount() {
			// The count comes from items, so it is 1 for the placeholder and the number of URLs
			// otherwise.
			return items.size();
		}
		@Override
		public void destroyItem(View view, int index, Object o) {
			((ViewPager) view).removeView((View) o);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public Object instantiateItem(View view, int position) {
			// Without images the page is the placeholder that initViewPager put in items.
			if (imgArray == null || imgArray.length == 0) {
				((ViewGroup) view).addView(items.get(position));
				return items.get(position);
			}
			// Downloads on a worker thread each time a page is built, and shows the image on the
			// main thread.
			final String url_string = imgArray[position];
			LayoutInflater inflater = LayoutInflater.from(ShowBrandBigPicAct.this); 
			// Each call inflates a new layout, which destroyItem later removes from the pager.
			View layout = inflater.inflate(R.layout.zoom_image_layout, null);
			final ZoomableImageView imageview=(ZoomableImageView) layout.findViewById(R.id.zoom_image_view);
			new Thread() {
				@Override
				public void run() {
					final Bitmap mbit=GetLocalOrNetBitmap(url_string);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A failed download passes a null bitmap, which leaves the view empty.
							imageview.setImageBitmap(mbit);
						}
					});
				}
			}.start();
			((ViewGroup) view).addView(layout);
			return layout;
		}
	};
	
	
	   public static Bitmap GetLocalOrNetBitmap(String url) 
	    {
	        Bitmap bitmap = null;
	        try 
	        {	
	            // Reads the whole stream into memory through 2048-byte buffers before decoding;
	            // decodeByteArray returns null for data it cannot decode.
	            InputStream in = new BufferedInputStream(new URL(url).openStream(),2048);
	            ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
	            BufferedOutputStream out = new BufferedOutputStream(dataStream, 2048);
	            copy(in, out);
	            // Pushes the buffered tail into dataStream; without it the last bytes would be
	            // missing from data.
	            out.flush();
	            byte[] data = dataStream.toByteArray();
	            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
	            return bitmap;
	        } 
	        catch (IOException e) 
	        {
	            e.printStackTrace();
	            // URL or network errors print a stack trace and return null.
	            return null;
	        }
	    }
	   
	   private static void copy(InputStream in, OutputStream out) throws IOException {
	       byte[] b = new byte[2048];
	       int read;
	       // read returns -1 at end of stream, and each chunk writes only the bytes actually read.
	       while ((read = in.read(b)) != -1) {
	           out.write(b, 0, read);
	       }
	   }
	   
	   public void initCompanyImg()
		{
			//公司图片
			returnstr=myWebServiceHelper.getBrandImg("13000000000");
			// A null reply or "0" means no images; any other reply is parsed as a JSON array.
			if(returnstr!=null&&!"0".equals(returnstr))
			{
				try {
					JSONArray jsonArray=new JSONArray(returnstr);
					for(int i=0;i<jsonArray.length();i++)
					{
						if(imgArray==null){
							// Allocated only when imgArray is still null, sized to the number of
							// entries in the reply.
							imgArray = new String[jsonArray.length()];
						}
						JSONObject jsObject=jsonArray.getJSONObject(i);
						// Each object must carry "shopimgpath"; a parse error stops the loop and
						// keeps the paths already stored.
						imgArray[i] = jsObject.getString("shopimgpath");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

}
