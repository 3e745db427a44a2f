/*
 * Full-screen dialog that suggests addresses as the user types and hands the chosen one back
 * through AddressSelectListener. Each text change calls search, which clears the list for blank
 * input or asks the Baidu SuggestionSearch for suggestions within the given city. The asynchronous
 * reply refills addressList, which backs the adapter, and the adapter is notified. Tapping a row
 * passes that row's "value" string to the listener and closes the dialog. The search object is
 * destroyed in onStop.
 */
package com.ixtezo.huntingjob_b.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.ixtezo.huntingjob_b.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地址联想搜索窗口：输入地址，按城市列出百度联想结果，选中后返回"地址`经度`纬度"
 */
public class AddressSuggesstionSearchDialog extends Dialog {

	/**
	 * 收到选中的地址："地址`经度`纬度"
	 */
	public interface AddressSelectListener {
		public void refreshActivity(String address);
	}

	private String city;
	private AddressSelectListener addressSelectListener;
	private SuggestionSearch suggestionSearch;
	private SimpleAdapter simAdapter;
	/** Backs simAdapter, so it is refilled in place. */
	private List<Map<String, String>> addressList = new ArrayList<Map<String, String>>();

	public AddressSuggesstionSearchDialog(Activity context, String city,
			AddressSelectListener listener, String address) {
		super(context, R.style.Dialog_Fullscreen);
		setContentView(R.layout.address_suggesstion_search_dialog);
		this.city = city;
		this.addressSelectListener = listener;

		findViewById(R.id.tv_address_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		suggestionSearch = SuggestionSearch.newInstance();
		suggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
			@Override
			public void onGetSuggestionResult(SuggestionResult result) {
				// Rows from the previous reply are dropped first, so only the latest reply is
				// listed.
				addressList.clear();
				for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("key", info.key);
					// Shown under the key as city followed by district, joined with no separator.
					map.put("district", info.city + info.district);
					// Backtick-joined so the receiver can split it into name, longitude and
					// latitude, e.g. key X at 116.4, 39.9 gives X`116.4`39.9.
					map.put("value", info.key + "`" + info.pt.longitude + "`" + info.pt.latitude);
					addressList.add(map);
				}
				simAdapter.notifyDataSetChanged();
			}
		});

		// Binds each row's "key" and "district" to the item's two text views; "value" is kept only
		// for the click handler.
		simAdapter = new SimpleAdapter(context, addressList, R.layout.address_suggesstion_search_dialog_item,
				new String[] { "key", "district" }, new int[] { R.id.tv_address_key, R.id.tv_address_district });
		ListView addresslistvw = (ListView) findViewById(R.id.lv_address_suggestion);
		addresslistvw.setAdapter(simAdapter);
		addresslistvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				addressSelectListener.refreshActivity(addressList.get(position).get("value"));
				dismiss();
			}
		});

		EditText addressinput = (EditText) findViewById(R.id.et_address_input);
		addressinput.setText(address);
		// Puts the cursor after the prefilled text so typing continues at the end.
		addressinput.setSelection(addressinput.getText().length());
		addressinput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				search(s.toString());
			}
		});
		// The watcher was added after setText, so the prefilled address does not trigger it; this
		// call runs that first search directly.
		search(address);
	}

	private void search(String keyword) {
		// Blank input clears the list locally and sends no request.
		if (keyword == null || keyword.trim().length() == 0) {
			addressList.clear();
			simAdapter.notifyDataSetChanged();
			return;
		}
		suggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(keyword).city(city));
	}

	@Override
	protected void onStop() {
		suggestionSearch.destroy();
		super.onStop();
	}
}
