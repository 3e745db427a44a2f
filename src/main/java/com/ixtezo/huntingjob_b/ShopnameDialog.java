/*
 * Full-screen dialog that picks a shop name while the user types and reports the choice to
 * getShopnameListener as name, backtick, id. Each text change fetches the matching shops for comid
 * on a worker thread and refills comnameList, which backs the SimpleAdapter. Tapping a row reports
 * that row's name and id. The OK button goes on only while the suggestion list is empty.
 * showMessDialog then looks up an id for the typed name and, if none is found, asks for
 * confirmation before reporting the name with id 0. Every path that reports a value also dismisses
 * the dialog.
 */
package com.ixtezo.huntingjob_b;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopnameDialog extends Dialog{
	
	/**
	 * Created later in the constructor than the text watcher; the watcher's posted refresh calls
	 * notifyDataSetChanged on it.
	 */
	private SimpleAdapter simAdapter=null;
	private Context cont;
	private EditText comnameinput;
	/**
	 * Raw reply from the latest shop search, written on a worker thread and parsed in the posted
	 * runnable.
	 */
	private String comnmstr;
	/**
	 * Rows keyed "companyname" and "companyid", shown by simAdapter; changed only inside the
	 * posted refresh on the UI thread.
	 */
	List<Map<String, String>> comnameList = new ArrayList<Map<String,String>>();
	MyWebServiceHelper myhelper=new MyWebServiceHelper();
    private ListView companynamelistvw;
    private JSONArray jsonArray;
    private getShopnameListener getcomnamelistener;
    /**
     * Shop id passed in by the caller and sent with every search.
     */
    private String comid;
    
	public ShopnameDialog(Context context,getShopnameListener comnameListener,String shopname,String comidstr) {
		super(context,R.style.Dialog_Fullscreen);
		
		// 引入弹出层
		setContentView(R.layout.shopname_layout);
		cont=context;
		getcomnamelistener=comnameListener;
		comid=comidstr;
		ImageView gobackimg=(ImageView) findViewById(R.id.gobackimg);
		gobackimg.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ShopnameDialog.this.dismiss();		
			}
			
		});
		
		comnameinput=(EditText) findViewById(R.id.comnameinput);
		// Set before the watcher is added, so the initial name does not start a search.
		comnameinput.setText(shopname);
		// Moves the caret to the end; shopname must be non-null because its length is read here.
		comnameinput.setSelection(shopname.length()); 
		comnameinput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Captures this edit's text so the thread searches exactly what was typed at that
				// moment.
				final String str=s.toString();
				new Thread() {
					@Override
					public void run() {
						try{
							// Each edit queries the service on a worker thread with the whole current
							// text and the shop id passed in, then rebuilds the list on the UI thread.
							// A reply that is missing or fails to parse leaves the list empty.
							comnmstr=myhelper.getListShopByStr(str,comid);
							
							companynamelistvw.post(new Runnable() {
								@Override
								public void run() {
									comnameList.clear();
									try {
										jsonArray = new JSONArray(comnmstr);
										for(int j=0;j<jsonArray.length();j++){
											JSONObject comobj= jsonArray.getJSONObject(j);
											HashMap<String, String> comhash = new HashMap<String, String>();
											// Service fields shopname and shopid are mapped to the
											// adapter's keys; an object missing either throws,
											// ending the loop with earlier rows kept.
											comhash.put("companyname", comobj.getString("shopname"));
											comhash.put("companyid", comobj.getString("shopid"));
											comnameList.add(comhash);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									// Runs even after a parse failure, so the view drops the
									// cleared rows.
									simAdapter.notifyDataSetChanged();
								}
							});
						}catch(Exception ae){
							ae.printStackTrace();
						}
					}
				}.start();
			}
		});
		simAdapter = new SimpleAdapter(context,
				comnameList, R.layout.comname_select_list_item, new String[] {"companyname","companyid"}, new int[] {
				R.id.comnametv,R.id.comidtv});
		companynamelistvw =(ListView) findViewById(R.id.shopnamelistvw);
		
		companynamelistvw.setAdapter(simAdapter);
		
		companynamelistvw.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
                // Name and id are read back from the row's text views rather than from
                // comnameList.
                TextView comnametv=(TextView) view.findViewById(R.id.comnametv);
                TextView comidtv=(TextView) view.findViewById(R.id.comidtv);
				comnameinput.setText(comnametv.getText().toString());
				// For example, a row showing "Shop A" with id 12 reports "Shop A`12".
				String getadd=comnametv.getText().toString()+"`"+comidtv.getText().toString();
				getcomnamelistener.refreshActivity(getadd);
				ShopnameDialog.this.dismiss();
			}
			
		});
		
		TextView okButton=(TextView) findViewById(R.id.okButton);
		okButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String comnamestr=comnameinput.getText().toString();
				if(!TextUtils.isEmpty(comnamestr))
				{
					// While suggestions are shown the user must tap one; OK only goes on when the
					// last search returned no rows.
					if(comnameList.size()>0)
					{
						SimpleToast simpleToast =new SimpleToast(cont,"请选择门店名称");
						simpleToast.setGravity(Gravity.CENTER,0,0 );
					    simpleToast.show();
					}
					else
					{
						showMessDialog();
					}
										
				}
				else
				{
					SimpleToast simpleToast =new SimpleToast(cont,"请输入门店名称");
					simpleToast.setGravity(Gravity.CENTER, 0, 0);
				    simpleToast.show();
				}
			}
			
		});
		
		
	}
	
	private void showMessDialog()
	  { 
		// Looks up an id for the exact typed name; null, "0" or an empty reply count as no shop
		// found.
		String shopid=myhelper.getShopidByspname(comnameinput.getText().toString());
		
		if(shopid==null || shopid.equals("0")  || shopid.equals(""))
		{
			 // Confirmation prompt: its OK reports the typed name with id 0 and closes both
			 // dialogs, while cancel closes only the prompt.
			 final Dialog dialog = new Dialog(cont,R.style.comintroduce_dialog);
			 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//除去标题
			 dialog.setContentView(R.layout.shop_name_prompt_mess);
			 dialog.setCanceledOnTouchOutside(true);
			 try
			 {
				 TextView cancelbtn=(TextView) dialog.findViewById(R.id.cancelbtn);
				 cancelbtn.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						 dialog.dismiss();
						
					}
					
				 });
				 
				 TextView okbtn=(TextView) dialog.findViewById(R.id.okbtn);
				 okbtn.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						String getadd="";
						// Typing "New Shop" gives "New Shop`0".
						getadd=comnameinput.getText().toString()+"`"+0;
						getcomnamelistener.refreshActivity(getadd);
						dialog.dismiss();
						ShopnameDialog.this.dismiss();
						
					}
					 
				 });
				 dialog.show();
		      }
			 catch(Exception e)
			 {
				// Errors while wiring the prompt's buttons are only printed, and the prompt is
				// then not shown.
				System.out.println("error"+"  : "+e.getMessage());
			 }
		}
		else
		{
			// A known shop is reported as name`shopid and the dialog closes without a prompt.
			String getadd = comnameinput.getText().toString()+"`"+shopid;
			getcomnamelistener.refreshActivity(getadd);
			ShopnameDialog.this.dismiss();
			
		}
		
	  }
	
	

	   //定义一个接口，内容不需要写，为了传值就可以
	  public interface getShopnameListener{
		/**
		 * Receives the name`id string from the click handlers, before the dialog is dismissed.
		 */
		void refreshActivity(String s);
	  }
	
	

}
