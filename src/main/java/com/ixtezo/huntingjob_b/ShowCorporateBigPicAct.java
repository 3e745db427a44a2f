/*
 * Presents the images from the Intent's "list" extra in a full-screen pager starting at
 * "currentitem". onCreate collects URLs into imgArray and looks up the views. initViewPager then
 * builds items and attaches the adapter, which must happen before setCurrentItem. The adapter's
 * page count comes from items. With URLs, each page is a freshly inflated zoomable view whose
 * bitmap a new thread downloads via GetLocalOrNetBitmap and the main thread sets. Without URLs,
 * one placeholder page shows, and the back image ends the activity.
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

/**
 * Same pager as the certificate screen.
 */
public class ShowCorporateBigPicAct extends Activity {

	
	private TextView pageText;
	private ViewPager viewPager;
	private ImageView retImage;
	public ImageLoader imageLoader ;
	
	ImageView image ;
	List<View> items; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_corporatebigpic_layout);
		imageLoader=new ImageLoader(getApplicationContext());
		// A missing "currentitem" reads as 0, but the Intent needs extras, since getExtras() is
		// used without a check.
		imagePosition = this.getIntent().getExtras().getInt("currentitem");
		
		List<HashMap<String, Object>> mylist = new ArrayList<HashMap<String, Object>>();
		mylist = (List<HashMap<String, Object>>)this.getIntent().getSerializableExtra("list");
		// Each map must carry "corporateimg"; its toString() is taken as the URL. With a null or
		// empty list, imgArray stays null and initViewPager shows one placeholder page.
		if(mylist!=null&&mylist.size()>0){
			// Sized one below the list, so the final map is skipped: 3 maps give 2 URLs, and 1 map
			// gives an empty array and so the placeholder page.
			imgArray = new String[mylist.size()-1];
			for(int i=0;i<imgArray.length;i++){
				Map map = mylist.get(i);
				imgArray[i] = map.get("corporateimg").toString();
			}
		}
		
		pageText = (TextView)findViewById(R.id.page_text);
		retImage = (ImageView) findViewById(R.id.gobackimg);
		viewPager = (ViewPager)findViewById(R.id.view_pager);
		
		// Needs imgArray and viewPager set first, which the lines above ensure.
		initViewPager();
		
		viewPager.setCurrentItem(imagePosition);
		viewPager.setEnabled(false);
		// One-based label: position 0 shows "1/n"; n counts the pages, the placeholder included.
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
			// One entry per URL, or exactly one when there are none.
			return items.size();
		}
		
		// Drops the page view; instantiateItem returns the view itself as the page key, matching
		// isViewFromObject's identity test.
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
			// Pages are inflated fresh here; the image is fetched on a worker thread and shown on
			// the main thread.
			final String url = imgArray[position];
			View view = LayoutInflater.from(ShowCorporateBigPicAct.this).inflate(R.layout.zoom_image_layout, null);
			final ZoomableImageView zoomImageView = (ZoomableImageView)view.findViewById(R.id.zoom_image_view);
			new Thread() {
				@Override
				public void run() {
					// GetLocalOrNetBitmap may return null, and setImageBitmap(null) then leaves
					// the page blank.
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
    /**
     * Index of the page to open first and of the first label.
     */
    int imagePosition = 0;
    /**
     * URLs for the pages; null if the Intent carried no list or an empty one.
     */
    private String []imgArray;
	private void initViewPager() {

		items = new ArrayList<View>();
		if(imgArray !=null && imgArray.length>0){
			for(int i=0;i<imgArray.length;i++){
				image = new ImageView(this);  
        String urlString = imgArray[i];
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // Placeholder shop_bg_default shows until the loader finishes; these views only size the
        // pager when URLs exist, since instantiateItem inflates its own.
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
				// Skips the update when the index equals lastPositon, initially 0; with 4 URLs,
				// reaching index 3 shows "4/4".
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
		 * 显示网络图片
		 */
		public static Bitmap GetLocalOrNetBitmap(String url){
		    // The whole body is buffered before decoding, so memory use grows with image size; any
		    // IOException gives null.
		    Bitmap bitmap = null; 
		    InputStream in = null; 
		    BufferedOutputStream out = null; 
		    try {  
		            in = new BufferedInputStream(new URL(url).openStream(), 2*1024); 
		            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream(); 
		            out = new BufferedOutputStream(dataStream, 2*1024); 
		            copy(in, out); 
		            // Flushes the 2 KB buffer into dataStream so toByteArray sees every byte read.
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
		 * Loops over 2 KB reads until end of stream (-1), writing exactly the bytes each read
		 * returned.
		 */
		private static void copy(InputStream in, OutputStream out)   throws IOException{     
			byte[] b = new byte[2*1024];     
			int read;     
			while ((read = in.read(b)) != -1) {    
				out.write(b, 0, read);    
			}   
			} 
		
	
	public MyWebServiceHelper myWebServiceHelper = new MyWebServiceHelper();
	private String returnstr = "";

}
