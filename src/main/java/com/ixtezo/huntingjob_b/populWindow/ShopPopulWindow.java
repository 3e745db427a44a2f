/*
 * Shows a popup for searching and picking a shop of one company, loaded from MyWebServiceHelper.
 * The constructor shows a blocking progress dialog and dims the whole activity window to 0.4
 * alpha. It then loads the full list and reloads on each edit of the search box, with each result
 * passed to initdata. initdata parses the JSON into spnameList, puts a fixed first row ahead of
 * the results and rebinds the ListView. Tapping a row sends its name to the PositionPopulWindow
 * listener, and the overridden dismiss restores the window alpha to 1. The caller's Handler must
 * post to the UI thread, because initdata changes views.
 */
package com.ixtezo.huntingjob_b.populWindow;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixtezo.huntingjob_b.MyWebServiceHelper;
import com.ixtezo.huntingjob_b.R;
import com.ixtezo.huntingjob_b.widget.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopPopulWindow extends PopupWindow {

	private View conentView;
	private PositionPopulWindow.PopulListItemLisenter itemListener;
	private Activity con;
	
	/**
	 * Created once by showProgress and closed in initdata.
	 */
	Dialog progressdialog;
	
	private ClearEditText shopEditText;
	private MyWebServiceHelper myhelper = new MyWebServiceHelper();
	/**
	 * Sent with every shop query, including the initial empty one.
	 */
	private String companyid="";
	
	/**
	 * Rows with keys "shopname" and "shopid"; the adapter shows only "shopname".
	 */
	private List<Map<String, String>> spnameList = new ArrayList<Map<String, String>>();
	private SimpleAdapter simAdapter = null;
	private Handler handler = null;
	private ListView shopnamelistvw;
	
	@SuppressWarnings("static-access")
	public ShopPopulWindow(Activity context,
			PositionPopulWindow.PopulListItemLisenter selectListener,String comid,Handler onHandler ) {

		itemListener = selectListener;
		con = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.shoppopselect, null);
		shopnamelistvw = (ListView) conentView.findViewById(R.id.shopnamelistvw);
		shopEditText=(ClearEditText)  conentView.findViewById(R.id.comnameinput);
		companyid=comid;
		
		// The progress dialog is shown here and is hidden inside initdata, whatever the first
		// lookup returns.
		showProgress();
		// showProgress has to run first because it is what creates the dialog.
		progressdialog.show();//显示进度条
		handler = onHandler;
		// The popup height is 60% of the display height, for example 1920 gives 1152.
		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight((int) (h*0.6));
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		ColorDrawable dw = new ColorDrawable();
		// 透明背景
		this.setBackgroundDrawable(dw);	
		
		 // Dims the activity behind the popup; only the overridden dismiss sets it back.
		 WindowManager.LayoutParams lp = con.getWindow().getAttributes();
	        lp.alpha = 0.4f;
	        con.getWindow().setAttributes(lp);	
		
		
	
		simAdapter = new SimpleAdapter(context, spnameList,
				R.layout.position_name_list_item, new String[] { "shopname" },
				new int[] { R.id.positionname });
		// The first load runs on a worker thread with an empty search string; initdata goes back to
		// the UI thread through the caller's Handler, also when the lookup fails.
		new Thread() {

			@Override
			public void run() {
				String rtstr = null;
				try {					
					rtstr=myhelper.getListShopByStr("", companyid);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String shopstr = rtstr;
				handler.post(new Runnable() {
					@Override
					public void run() {
						initdata(shopstr);
					}
				});
			}
		}.start();
		
		
		shopEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
				// Calls the web service on a worker thread for every keystroke, with no debounce;
				// the list is rebuilt on the UI thread.
				final String str = s.toString();
				new Thread() {
					@Override
					public void run() {
						// Each keystroke starts its own request, so the list ends up showing
						// whichever result is posted last.
						final String rtstr=myhelper.getListShopByStr(str, companyid);
						handler.post(new Runnable() {
							@Override
							public void run() {
								initdata(rtstr);
							}
						});
					}
				}.start();
			}		
		});	
		
		shopnamelistvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View vivew,
					int position, long id) {

				// Only the shop name is passed on; the row's shopid is not.
				TextView posText = (TextView) vivew
						.findViewById(R.id.positionname);
				itemListener.refreshText(posText.getText().toString());
				ShopPopulWindow.this.dismiss();

			}
		});
	}

	/**
	 * Toggles the popup below the anchor, shifted right by half the anchor's LayoutParams width
	 * and 1 px down.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 1);		
        } else {
			this.dismiss();
		}
	}

	/**
	 * Expects a JSON array of objects that each have "shopname" and "shopid". For example,
	 * [{"shopname":"A","shopid":"7"}] gives two rows: the fixed row with shopid "0", then A. A
	 * null or empty string gives only the fixed row. On a parse error the rows added so far stay,
	 * no fixed row is added, and the dialog is still closed.
	 */
	private void initdata(String shopstr)
	{			
		try{
			spnameList.clear();		
			if(shopstr!=null&&!shopstr.equals(""))
			{
				JSONArray  jsonArray = new JSONArray(shopstr);		
				for (int j = 0; j < jsonArray.length(); j++)
				{
					JSONObject comobj=jsonArray.getJSONObject(j);	
					HashMap<String,String> comhash= new HashMap<String,String>();
					comhash.put("shopname", comobj.getString("shopname"));
					comhash.put("shopid", comobj.getString("shopid"));
					spnameList.add(comhash);					
				}		
			}	
			Map<String, String> fir = new HashMap<String, String>();			
			fir.put("shopname", "不限");
			fir.put("shopid", "0");
			spnameList.add(0,fir);	
			shopnamelistvw.setAdapter(simAdapter);
			simAdapter.notifyDataSetChanged();	
			// Later searches also arrive here after the dialog is already closed, hence the
			// isShowing check.
			if(progressdialog.isShowing()){
				progressdialog.dismiss();
			}
			
		}
		catch (Exception e) {
			System.out.println("aaaaaaaaaaaaaab"+e);
			e.printStackTrace();
			simAdapter.notifyDataSetChanged();
			progressdialog.dismiss();
		}	
	}

  	/**
  	 * Item taps and the toggle in showPopupWindow go through this override, so the dimmed window
  	 * is brightened again.
  	 */
  	@Override
  	public void dismiss() {
  		super.dismiss();
  		 WindowManager.LayoutParams lp = con.getWindow().getAttributes();
  	        lp.alpha = 1f;
  	        con.getWindow().setAttributes(lp);
  	}
  	
  	/**
  	 * The dialog can be neither cancelled nor closed by an outside touch, so it stays up until
  	 * initdata dismisses it.
  	 */
  	private void showProgress(){
		if(progressdialog==null){
			progressdialog = new Dialog(con, R.style.comintroduce_dialog);	
			progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressdialog.setContentView(R.layout.readdata_progress);
			progressdialog.setCanceledOnTouchOutside(false);
			progressdialog.setCancelable(false);
		}
	}
  	
}
