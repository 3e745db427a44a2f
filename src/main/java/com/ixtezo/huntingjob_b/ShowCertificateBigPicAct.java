/*
 * Shows a set of images full screen in a swipeable pager, one image per page, opened at the index
 * passed as "currentitem". onCreate turns the Intent's "list" of maps into imgArray. initViewPager
 * then fills items and attaches the adapter. The adapter counts pages from items. When there are
 * URLs, it inflates a fresh zoomable page for each position and downloads that page's bitmap on a
 * new thread through GetLocalOrNetBitmap, then posts the bitmap back to the main thread. With no
 * URLs, a single placeholder page is shown.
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

public class ShowCertificateBigPicAct extends Activity {

	private int imagePosition = 0;
	private TextView pageText;
	private ViewPager viewPager;
	private ImageView retImage;
	public ImageLoader imageLoader ;
	public MyWebServiceHelper myWebServiceHelper = new MyWebServiceHelper();
	private String returnstr = "";
	private String []imgArray;
	ImageView image ;
	/**
	 * One view per page; its size is the adapter's page count, so it must be filled before
	 * setAdapter.
	 */
	List<View> items; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_certificatebigpic_layout);
		imageLoader=new ImageLoader(getApplicationContext());
		// getExtras() is dereferenced directly, so the launching Intent must carry extras; a
		// missing "currentitem" reads as 0.
		imagePosition = this.getIntent().getExtras().getInt("currentitem");
		pageText = (TextView)findViewById(R.id.page_text);
		viewPager = (ViewPager)findViewById(R.id.view_pager);
		retImage = (ImageView) findViewById(R.id.gobackimg);
		List<HashMap<String, Object>> mylist = new ArrayList<HashMap<String, Object>>();
		mylist = (List<HashMap<String, Object>>)this.getIntent().getSerializableExtra("list");
		if(mylist!=null&&mylist.size()>0){
			// The array gets one slot fewer than the list, so the last map is not read: a list of
			// 4 maps gives 3 URLs, and a list of 1 gives an empty array, which initViewPager
			// treats like no images.
			imgArray = new String[mylist.size()-1];
			for(int i=0;i<imgArray.length;i++){
				Map map = mylist.get(i);
				imgArray[i]=map.get("corporateimg").toString();
			}
		}
		
		
		initViewPager();
		
		viewPager.setCurrentItem(imagePosition);
		viewPager.setEnabled(false);
		// The label is one-based, so position 0 shows as "1/n"; n counts the pages, the placeholder
		// included.
		pageText.setText((imagePosition+1)+"/"+(items.size()));
		
		retImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	//ViewPager的adapter
	PagerAdapter adapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return items.size();
		}
		
		// Removes the view that instantiateItem returned; the page key is the view itself.
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView((View)object);
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			
			
			// Without images the page is the placeholder that initViewPager put in items.
			if (imgArray == null || imgArray.length == 0) {
				((ViewGroup)container).addView(items.get(position));
				return items.get(position);
			}
			final String url = imgArray[position];
			View view = LayoutInflater.from(ShowCertificateBigPicAct.this).inflate(R.layout.zoom_image_layout, null);
			final ZoomableImageView zoomImageView = (ZoomableImageView)view.findViewById(R.id.zoom_image_view);
			// Downloads and decodes the whole image on a worker thread and shows it on the main
			// thread; null on any IOException leaves the image view empty.
			new Thread() {
				@Override
				public void run() {
					// Blocking network read, which is why it runs off the main thread; only
					// setImageBitmap is posted back.
					final Bitmap bitmap = GetLocalOrNetBitmap(url);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							zoomImageView.setImageBitmap(bitmap);
						}
					});
				}
			}.start();
			((ViewGroup)container).addView(view);
			return view;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	};
	
    /**
     * 初始化viewPager
     */
    private int lastPositon;
	private void initViewPager() {

		items = new ArrayList<View>();
		if(imgArray !=null && imgArray.length>0){
			for(int i=0;i<imgArray.length;i++){
				image = new ImageView(this);  
        String urlString = imgArray[i];
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // The loader shows shop_bg_default until the image arrives; these views set the page
        // count, while pages with URLs are drawn from fresh views in instantiateItem.
        imageLoader.DisplayImage(urlString, image,R.drawable.shop_bg_default);
        items.add(image);
				
			}
		}else{
			image = new ImageView(this);  
      image.setImageResource(R.drawable.shop_bg_default);
      items.add(image);
		}
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				// Relabels only when the index differs from lastPositon, which starts at 0; moving
				// to index 2 with 5 URLs shows "3/5".
				if(index!=lastPositon){
					lastPositon = index;
					pageText.setText((lastPositon+1)+"/"+(imgArray.length));
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});


	}
	
	
	/**
	 * Reads the whole response into memory, then decodes it in one call; returns null on any
	 * IOException, and decodeByteArray also yields null for bytes it can't decode.
	 */
	public static Bitmap GetLocalOrNetBitmap(String url){
	    Bitmap bitmap = null; 
	    InputStream in = null; 
	    BufferedOutputStream out = null; 
	    try {  
	            in = new BufferedInputStream(new URL(url).openStream(), 2*1024); 
	            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream(); 
	            out = new BufferedOutputStream(dataStream, 2*1024); 
	            copy(in, out); 
	            // Pushes the last buffered bytes, up to 2 KB, into dataStream; without it
	            // toByteArray could miss the tail of the image.
	            out.flush(); 
	            byte[] data = dataStream.toByteArray(); 
	            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length); 
	            return bitmap; 
	    } catch (IOException e) { 
	            e.printStackTrace(); 
	            return null; 
	    }
	}
	/**
	 * Copies in 2 KB chunks until read returns -1, writing only the count actually read on each
	 * pass.
	 */
	private static void copy(InputStream in, OutputStream out)   throws IOException{     
		byte[] b = new byte[2*1024];     
		int read;     
		while ((read = in.read(b)) != -1) {    
			out.write(b, 0, read);    
		}   
		} 
	
	/**
	 * Fetches image paths from the web service and fills imgArray from each object's
	 * "shopimgpath"; a null or "0" reply leaves it untouched.
	 */
	public void initCompanyImg(){
		returnstr = myWebServiceHelper.getCertificateImg("13000000000");
		if(returnstr!=null&&!"0".equals(returnstr)){
			JSONArray array;
			try {
				array = new JSONArray(returnstr);
				for(int i=0;i<array.length();i++){
					if(imgArray==null){
						imgArray = new String[array.length()];
					}
					JSONObject jsObject = array.getJSONObject(i);
					imgArray[i] = jsObject.getString("shopimgpath");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	
	}

}
