/*
 * Binds contact maps to rows of the given layout, showing the name, the phone number and a check
 * icon chosen by checktype. A letter header appears only on the first row of each run of equal
 * header values, so the list must be sorted by header for each letter to appear once.
 */
package com.ixtezo.huntingjob_b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtezo.huntingjob_b.R;

import java.util.List;
import java.util.Map;

/**
 * 通讯录列表适配器：每组字母的第一行显示字母，勾选图标跟随"checktype"
 */
public class PhonebooksAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int resource;
	private List<Map<String, String>> list;

	public PhonebooksAdapter(Context context, int resource, List<Map<String, String>> list) {
		this.inflater = LayoutInflater.from(context);
		this.resource = resource;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(resource, parent, false);
		}
		Map<String, String> map = list.get(position);
		String header = map.get("header");
		TextView headertv = (TextView) convertView.findViewById(R.id.header);
		headertv.setText(header);
		// Headers A, A, B give visible, hidden, visible. Every row after the first needs a
		// non-null header, because it is compared with equals.
		boolean first = position == 0 || !header.equals(list.get(position - 1).get("header"));
		// Visibility is set both ways on each call, so a recycled view never keeps a stale header.
		headertv.setVisibility(first ? View.VISIBLE : View.GONE);
		((TextView) convertView.findViewById(R.id.contactsName)).setText(map.get("contactsName"));
		((TextView) convertView.findViewById(R.id.contactsPhone)).setText(map.get("contactsPhone"));
		((ImageView) convertView.findViewById(R.id.phonecheck)).setImageResource(
				"1".equals(map.get("checktype")) ? R.drawable.b_login_check : R.drawable.b_login_no_check);
		return convertView;
	}
}
