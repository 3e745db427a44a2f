/*
 * Shows a list of contacts: GetContactsInfo supplies one map per contact, and a SimpleAdapter
 * binds each map to a row of the get_phone_num layout.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ixtezo.huntingjob_b.service.GetContactsInfo;

import java.util.List;
import java.util.Map;

public class ContactsContractAct extends Activity {
	private EditText name;
	private EditText phoneNum;
	private String sexText;
	private EditText birthday;
	private Context mContext;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_list_layout);

		ListView listView = (ListView) findViewById(R.id.lv_contact_list);
		// The activity is passed in as the Context the loader works with, and getContacts runs
		// right here in onCreate, before the list gets its adapter.
		GetContactsInfo contact = new GetContactsInfo(this);
		List<Map<String, String>> mapValue = contact.getContacts();
		// The key and view-id arrays pair by position: the contactsName value fills getContactName
		// and the contactsPhone value fills getPhoneNumTextId in each row.
		SimpleAdapter adapter = new SimpleAdapter(this, mapValue, R.layout.get_phone_num, new String[] { "contactsName", "contactsPhone" }, new int[] { R.id.getContactName, R.id.getPhoneNumTextId });
		listView.setAdapter(adapter);

	}
}
