/*
 * Shows two pages in a ViewPager under two tab labels, with a cursor image that slides between the
 * halves of the screen to mark the selected tab. InitImageView computes the cursor geometry
 * (offSet, bmWidth) that the page-change listener later uses for its animation distance. Tab
 * clicks only change the pager's page. The page-change listener then recolours the labels and
 * animates the cursor, using currentItem to know which side it is leaving.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtezo.huntingjob_b.adapter.MyPageviewAdapter;

import java.util.ArrayList;
import java.util.List;

public class InterviewConfirmationAct extends Activity {
	private TextView yiqueren;
	private TextView weiqueren;
	private ViewPager viewPager;
	private List<View> views;
	private View view1;
	private View view2;
	private ImageView imageView;
	private Bitmap cursor;
	/**
	 * Left margin that centres the cursor bitmap inside the left half of the screen; see the
	 * worked example in InitImageView.
	 */
	private int offSet;
	private int bmWidth;
	private Matrix matrix = new Matrix();
	private Animation animation;
	/**
	 * Index of the last selected page; onPageSelected compares the new index against it to choose
	 * the slide direction.
	 */
	private int currentItem;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interview_confirmationmian_layout);
		// InitImageView runs first and sets currentItem to 0, matching the setCurrentItem(0) call
		// later made in InitViewPager.
		InitImageView();
		InitTextView();
		InitViewPager();
		ImageView gobackimg = (ImageView)this.findViewById(R.id.gobackimg);
		
		gobackimg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.contactviewPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		view1 = inflater.inflate(R.layout.interview_confirmed_layout, null);
		view2 = inflater.inflate(R.layout.interview_notconfirmed_layout, null);
		views.add(view1);
		views.add(view2);
		viewPager.setAdapter(new MyPageviewAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				switch (arg0) {
				case 0:
					if (currentItem ==1) {
						// Slides from the right-tab position back to x=0, relative to where the
						// matrix placed the cursor; with offSet 220 and bmWidth 100 the start is
						// 540 px, half of a 1080 px screen.
						animation = new TranslateAnimation(
								offSet * 2 + bmWidth, 0, 0, 0);
						yiqueren.setTextColor(Color.parseColor("#6fb4bc"));
						weiqueren.setTextColor(Color.parseColor("#9e9e9e"));
					}
					break;
				case 1:
					if (currentItem == 0) {
						animation = new TranslateAnimation(0,
								offSet * 2 + bmWidth, 0, 0);
						yiqueren.setTextColor(Color.parseColor("#9e9e9e"));
						weiqueren.setTextColor(Color.parseColor("#6fb4bc"));
					}
					break;
				}
				// Recorded after the switch so that the next selection is compared against this
				// page.
				currentItem = arg0;
				animation.setDuration(300);
				// Keeps the cursor at the animation's end position; without it the image would
				// snap back to the left tab.
				animation.setFillAfter(true);
				imageView.startAnimation(animation);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	private void InitTextView() {
		yiqueren = (TextView) findViewById(R.id.yiqueren);
		weiqueren = (TextView) findViewById(R.id.weiqueren);
		yiqueren.setOnClickListener(new MyOnClickListener(0));
		weiqueren.setOnClickListener(new MyOnClickListener(1));
	}
	
	
    /**
     * Maps a tab label to a page index; setting the page fires onPageSelected, which does the
     * recolouring and the animation.
     */
    private class MyOnClickListener implements View.OnClickListener{ 
        private int index = 0; 
        public MyOnClickListener(int i){ 
            index = i; 
        } 
        public void onClick(View v) { 
            viewPager.setCurrentItem(index); 
        } 
    } 
	
	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.donghuaimg);
		cursor = BitmapFactory.decodeResource(getResources(),
				R.drawable.b_switch_line_a);
		bmWidth = cursor.getWidth();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Half the screen minus the bitmap width, split on both sides: width 1080 and bitmap 100
		// give (540-100)/2 = 220.
		offSet = (dm.widthPixels / 2 - bmWidth) / 2;
		matrix.postTranslate(offSet, 0);
		imageView.setImageMatrix(matrix);
		currentItem = 0;
	}
	
}
