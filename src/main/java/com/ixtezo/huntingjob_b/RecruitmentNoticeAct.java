/*
 * Shows two tabbed pages in a ViewPager, with an underline cursor that slides between the two tab
 * labels. It also confirms a hire through two chained dialogs. onCreate runs InitImageView before
 * InitViewPager, because the page-change listener moves the cursor by the offSet and bmWidth
 * measured there and recolours the labels found by InitTextView. Tapping a label selects its page,
 * selecting a page animates the cursor and swaps the label colours, and currentItem tracks the
 * page the cursor rests on.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtezo.huntingjob_b.adapter.MyPageviewAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecruitmentNoticeAct extends Activity {

	private ViewPager viewPager;
	
	private TextView yijiesou,weijiesou;

	private ImageView imageView;
	private Bitmap cursor;
	/**
	 * Left margin that centres the cursor bitmap within the first half of the screen.
	 */
	private int offSet;
	private int bmWidth;
	private Animation animation;
	private Matrix matrix = new Matrix(); 
	private int currentItem;
	
	private View view1,view2;
	private List<View> views;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recruitment_noticemain_layout);
		InitImageView();
		InitTextView();
		InitViewPager();
		
		ImageView gobackimg = (ImageView) findViewById(R.id.gobackimg);
		gobackimg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager(){
		viewPager = (ViewPager) findViewById(R.id.contactviewPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		view1 = inflater.inflate(
				R.layout.recruitment_accept_layout, null);
		view2 = inflater.inflate(
				R.layout.recruitment_notaccept_layout, null);
       
		
		views.add(view1);
		views.add(view2);
		viewPager.setAdapter(new MyPageviewAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int position) {
				
				// Moving to page 1 slides the cursor right by offSet*2+bmWidth, and moving back
				// slides it the same distance to 0. The label colours swap so the selected tab's
				// label gets #6fb4bc.
				switch (position) {
				case 0:
					if (currentItem == 1) {
						animation = new TranslateAnimation(offSet * 2
								+ bmWidth, 0, 0, 0);
						yijiesou.setTextColor(Color.parseColor("#6fb4bc"));
						weijiesou.setTextColor(Color.parseColor("#9e9e9e"));
					}

					break; 
				case 1:
					if (currentItem == 0) {
						animation = new TranslateAnimation(0, offSet * 2
								+ bmWidth, 0, 0);
						yijiesou.setTextColor(Color.parseColor("#9e9e9e"));
						weijiesou.setTextColor(Color.parseColor("#6fb4bc"));
					}
                    break;
				default:
					break;
				}
				currentItem = position;
				animation.setDuration(300);
				// Fill-after keeps the cursor at its end position once the 300 ms animation
				// finishes.
				animation.setFillAfter(true);
				imageView.startAnimation(animation);
				
			}
			
		});
	}
	
	
	/**
	 * 初始化TextView
	 */
	private void InitTextView(){
		yijiesou = (TextView) findViewById(R.id.yijiesou);
		weijiesou = (TextView) findViewById(R.id.weijiesou);
		
		yijiesou.setOnClickListener(new MyOnClickListener(0));
		weijiesou.setOnClickListener(new MyOnClickListener(1));
	}
	
	/**
	 * 初始化ImageView
	 */
	private void InitImageView(){
		imageView = (ImageView) findViewById(R.id.donghuaimg);
		cursor = BitmapFactory.decodeResource(getResources(),
				R.drawable.b_switch_line_a);
		bmWidth = cursor.getWidth();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// This is half the screen width minus the bitmap width, halved. For a 1080 px screen and a
		// 200 px bitmap, (540-200)/2 = 170, and the page-1 shift is 170*2+200 = 540, exactly half
		// the screen.
		offSet = (dm.widthPixels/2 - bmWidth)/2;

		// Places the cursor under the first tab before any page change; currentItem starts at 0 to
		// match.
		matrix.postTranslate(offSet, 0);
		imageView.setImageMatrix(matrix);
		currentItem = 0;
	}
	/**
	 * Maps a tab label to its page index; setting the current item to a different page fires
	 * onPageSelected, which moves the cursor.
	 */
	private class MyOnClickListener implements OnClickListener{

		private int index =0;
		public MyOnClickListener(int i){
			index = i;
		}
		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
		
	}


	/**
	 * 确认入职点击事件
	 * @param view
	 */
	public void quedingClick(View view){
		// Opens the first confirmation dialog, whose confirm button leads on to the success
		// dialog.
		showQuedingDialog();
	}

	/**
	 * 确定入职提示框
	 */
	private void showQuedingDialog() {
		
		// The shared dialog layout's yesBtn is relabelled to go back and its noBtn to confirm, so
		// noBtn carries the confirming action.
		final Dialog quedingDialog = new Dialog(this, R.style.ask_mess_dialog_style);

		quedingDialog.setContentView(R.layout.ask_mess_dialog);
		TextView messContent  = (TextView) quedingDialog.findViewById(R.id.messContent);
		messContent.setText("应聘者已入职？");
		quedingDialog.show();
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		LinearLayout linertishi = (LinearLayout) quedingDialog.findViewById(R.id.linertishi);
		// The message panel is sized to 80% of the display width after the dialog is shown; 1080
		// px gives 864 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (width*0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
		linertishi.setLayoutParams(params);
		
		TextView yesBtn = (TextView) quedingDialog.findViewById(R.id.yesBtn);
		yesBtn.setText("返回");
		yesBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				quedingDialog.dismiss();
			}
		});
		TextView noBtn = (TextView) quedingDialog.findViewById(R.id.noBtn);
		noBtn.setText("确认");
		noBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				quedingDialog.dismiss();
				showZpcgDialog();
			}
		});
		
	}


	/**
	 * 招聘成功提示框
	 */
	private void showZpcgDialog(){
	    // Both buttons of this success dialog only dismiss it.
	    final Dialog zpcgdialog = new Dialog(this, R.style.ask_mess_dialog_style);
		
		zpcgdialog.setContentView(R.layout.ask_mess_dialog);
		TextView messContent  = (TextView) zpcgdialog.findViewById(R.id.messContent);
		messContent.setText("恭喜招聘成功！");
		zpcgdialog.show();
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		LinearLayout linertishi = (LinearLayout) zpcgdialog.findViewById(R.id.linertishi);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (width*0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
		linertishi.setLayoutParams(params);
		
		TextView yesBtn = (TextView) zpcgdialog.findViewById(R.id.yesBtn);
		yesBtn.setText("返回");
		yesBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				zpcgdialog.dismiss();
			}
		});
		TextView noBtn = (TextView) zpcgdialog.findViewById(R.id.noBtn);
		noBtn.setText("给个好评");
		noBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				zpcgdialog.dismiss();
			}
		});
		
		
	}
	
	
	
	

}
