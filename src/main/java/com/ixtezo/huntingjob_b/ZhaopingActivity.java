/*
 * First recruiting step: it collects store name, introduction, address, contact name and phone,
 * validates them, saves them to the "jobInfo" preferences and opens the second step. The
 * introduction is edited in a popup whose text is copied back to the page and kept in introMsg, so
 * reopening the popup shows it again. The store name field requests suggestions from a web service
 * on a background thread after each text change and applies them to the dropdown on the UI thread.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 招聘第一步
 */
public class ZhaopingActivity extends Activity {
	private AutoCompleteTextView store_name;    //店名输入框
	private TextView store_introduction;        //本店介绍输入框
	private EditText store_address;             //本店地址输入框
	private RelativeLayout re_introduction_open;//打开输入本店介绍的对话框
	private Button img_introduction_open_ico;   //对话框图片
	private TextView text_introduction;         //本店介绍
	private Button img_next_step;               //下一步     
	private ImageView btn_return;
	private EditText content_name; //联系人
	private EditText content_telephone; //联系电话
	private String introMsg; //定义本店介绍字符串
	private EditText editText;   //本店介绍对话框
	
	//模糊查询功能相关变量
	private ArrayAdapter<String> adapter;
	
	public MyWebServiceHelper myWebServiceHelper=new MyWebServiceHelper();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhaoping_first);
		
		store_name = (AutoCompleteTextView) findViewById(R.id.store_name);
		store_introduction = (TextView) findViewById(R.id.store_introduction);
		store_address = (EditText) findViewById(R.id.store_address);
		content_name = (EditText) findViewById(R.id.content_name);
		content_telephone = (EditText) findViewById(R.id.content_telephone);
		
		// Only text other than the placeholder "请输入" becomes the initial popup text, so the popup
		// starts empty while the layout shows the placeholder.
		if (!(store_introduction.getText().toString().equals("请输入"))) { //存在数据则赋值
			introMsg = store_introduction.getText().toString();
		}
		
		img_introduction_open_ico = (Button) findViewById(R.id.img_introduction_open_ico); //获取本店介绍输入弹窗图片
		// Same view as store_introduction: the popup writes to it through this field and
		// validation reads it through the other.
		text_introduction = (TextView) findViewById(R.id.store_introduction);              //获取本店介绍
		re_introduction_open = (RelativeLayout) findViewById(R.id.re_introduction_open);   //获取本店介绍相对布局

		/**
		 * 打开本店介绍对话框
		 */
		re_introduction_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showCustomDialog(text_introduction);
			}
		});

		img_next_step = (Button) findViewById(R.id.img_next_step);
		img_next_step.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					/**
					 * 获取招聘第一步数据
					 */
					if (isCheckInput()) {
						SharedPreferences settings = getSharedPreferences(
								"jobInfo", MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("address", store_address.getText()
								.toString()); //地址
						// Longitude, latitude and publisher id are written as fixed constants, not
						// read from the form.
						editor.putString("longitude", "0"); //经度
						editor.putString("latitude", "0"); //纬度
						editor.putString("linkman", content_name.getText().toString()); //联系人
						editor.putString("linktel", content_telephone.getText().toString()); //联系电话
						editor.putString("publisherid", "110"); //发布人ID
						// Only the store name is trimmed; the other fields are stored exactly as
						// typed.
						editor.putString("storename", store_name.getText()
								.toString().trim()); //发布人的店名（用于显示）
						editor.putString("storeintroduce", store_introduction
								.getText().toString()); //发布人的介绍
						// commit writes synchronously, so the values are stored before the next
						// screen is started.
						editor.commit();
						
						Intent intent = new Intent(
								ZhaopingActivity.this,
								ZPSecondStepActivity.class);
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		btn_return = (ImageView) findViewById(R.id.btn_return);
		btn_return.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ZhaopingActivity.this.finish();
			}
			
		});				
		
		// The view is looked up again and given the watcher; from here on each edit can trigger a
		// suggestion request.
		store_name = (AutoCompleteTextView) findViewById(R.id.store_name);
		store_name.addTextChangedListener(tw);
	}
	
	/*
	 * 当对话框弹出需要吧文本框设置为可编辑：文本设置、光标移置
	 */
	protected void showCustomDialog(final TextView _textDialog) {
		// A new dialog is built on every open; the confirm image copies the edited text to the
		// given view and to introMsg, while closing it any other way leaves both unchanged.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.introduce);

		editText = (EditText) dialog.findViewById(R.id.editText1);
		ImageView button = (ImageView) dialog.findViewById(R.id.button1);
		// Preloading from introMsg makes a reopened popup show the last confirmed text.
		if (introMsg != null && !"".equals(introMsg)) {
			editText.setText(introMsg);
		}
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				_textDialog.setText(editText.getText().toString());
				introMsg = editText.getText().toString();
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * 提交前判断选项是否填写完整
	 * 
	 * @return boolean
	 */
	public boolean isCheckInput() {
		// A field that is empty or still shows the placeholder text fails.
		if ("请输入".equals(store_name.getText().toString()) || store_name.getText().length() == 0) {
			// Checks run in form order and stop at the first failure, so only one toast shows;
			// with both the name and the address empty, only the name message appears.
			Toast.makeText(ZhaopingActivity.this, "店名不能为空", Toast.LENGTH_LONG).show();
			return false;
		} else if ("请输入".equals(store_introduction.getText().toString()) || store_introduction.getText().length() == 0) {
			Toast.makeText(ZhaopingActivity.this, "本店介绍不能为空", Toast.LENGTH_LONG).show();
			return false;
		} else if ("请输入".equals(store_address.getText().toString()) || store_address.getText().length() == 0) {
			Toast.makeText(ZhaopingActivity.this, "本店地址不能为空", Toast.LENGTH_LONG).show();
			return false;
		}else if ("请输入".equals(content_name.getText().toString()) || content_name.getText().length() == 0) {
			Toast.makeText(ZhaopingActivity.this, "联系人不能为空", Toast.LENGTH_LONG).show();
			return false;
		}else if ("请输入".equals(content_telephone.getText().toString()) || content_telephone.getText().length() == 0) {
			Toast.makeText(ZhaopingActivity.this, "联系电话不能为空", Toast.LENGTH_LONG).show();
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * 设置自动填充源
	 * @param name
	 */
	public void setItems(final String name){
		// For an empty name no request is made, result stays empty and the adapter is left as it
		// was; otherwise the response is parsed as a JSON array of strings.
		new Thread() {
			@Override
			public void run() {
				List<String> list = new ArrayList<String>();
				String result = "";
				if(!"".equals(name)){
					// Network call made on a worker thread, once per text change; the dropdown is
					// updated on the UI thread.
					result = myWebServiceHelper.getShopNameByStr(name);
				}
				
				if(result!=null&&!"".equals(result)){
					try {
						JSONArray myJsonArray = new JSONArray(result); 
						for (int i = 0; i < myJsonArray.length(); i++)
						{
							// A non-string element throws ClassCastException, which the
							// JSONException handler below does not catch.
							String shopName = (String) myJsonArray.get(i);   
							list.add(shopName);
						}
					} catch (JSONException e) {
						// After a parse error, the names read before the failure are still shown.
						System.out.println("error msg :"+e.getMessage());
					}
					
					//转成数组
					final String[] items = list.toArray(new String[0]);
					// The adapter is replaced on the UI thread because views may only be changed
					// there; threshold 1 lets a single typed character show the suggestions.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							adapter=new ArrayAdapter<String>(ZhaopingActivity.this,R.layout.item,items); 
							store_name.setAdapter(adapter);
							store_name.setThreshold(1);
							store_name.showDropDown();
						}
					});
				}
			}
		}.start();
	}


	TextWatcher tw = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Every change reaches setItems: non-blank text takes the first branch, and blank text
			// takes the second because its trimmed length, 0, is below 3. Typing "a" sends a
			// request for "a", while clearing the field calls setItems with "" here and again in
			// afterTextChanged, and neither call sends a request.
			if(!store_name.getText().toString().trim().equals("")){
				setItems(store_name.getText().toString().trim());
			}else if (store_name.getText().toString().trim().length() < 3) {
				setItems(store_name.getText().toString().trim());
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if(store_name.getText().toString().equals("")){
				setItems(store_name.getText().toString().trim());
			}
		}
	};
}
