/*
 * Binds a list of job maps to checkbox rows and tracks ticked rows in two places. Each row map's
 * checktype holds "1" or "0", and checkmap maps the row position to that row's jobid. getView sets
 * the checkbox from checktype and updates both places on each tap. notifyDataSetChanged prunes
 * checkmap against the list before redrawing, so callers that change the list need to go through
 * it.
 */
package com.ixtezo.huntingjob_b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixtezo.huntingjob_b.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 职位列表（招聘中、已下架）适配器，每行一个勾选框；勾选的行记在checkmap里：行位置 → 职位ID
 */
public class CheckboxListViewAdapter extends BaseAdapter {
	private static final String[] FROM = { "jobid", "jobname", "address", "sharelist", "recommendlist" };
	private static final int[] TO = { R.id.tv_position_id, R.id.tv_jobname, R.id.tv_shopname,
			R.id.tv_sharelist, R.id.tv_recommendlist };
	private LayoutInflater inflater;
	private List<Map<String, Object>> list;
	private Map<Integer, String> checkmap = new HashMap<Integer, String>();

	public CheckboxListViewAdapter(Context context, List<Map<String, Object>> list) {
		this.inflater = LayoutInflater.from(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.checkbox_list_item, parent, false);
		}
		final Map<String, Object> map = list.get(position);
		// FROM and TO pair by index, so the five keys fill the five TextViews in the same order;
		// absent values show as empty text.
		for (int i = 0; i < FROM.length; i++) {
			Object value = map.get(FROM[i]);
			((TextView) convertView.findViewById(TO[i])).setText(value == null ? "" : value.toString());
		}
		((TextView) convertView.findViewById(R.id.tv_date)).setText(map.get("jproperty") + "  招聘"
				+ map.get("recruitmentnum") + "  浏览" + map.get("visitsnum") + "次");
		CheckBox cbCheck = (CheckBox) convertView.findViewById(R.id.cb_check);
		// The tick comes from the row's checktype, so a recycled row shows its own state.
		cbCheck.setOnCheckedChangeListener(null);
		// Because the previous listener has been detached, setting the state here cannot fire a
		// listener left over from the row this view showed before, and so cannot rewrite that
		// row's map or position.
		cbCheck.setChecked("1".equals(map.get("checktype")));
		cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					map.put("checktype", "1");
					// Ticking row 2 for job 77 stores 2 → "77"; the jobid is read as text through
					// String.valueOf.
					checkmap.put(position, String.valueOf(map.get("jobid")));
				} else {
					map.put("checktype", "0");
					checkmap.remove(position);
				}
			}
		});
		return convertView;
	}

	/**
	 * Drops the checks of rows that were reloaded or removed, so the map only names ticked rows.
	 */
	@Override
	public void notifyDataSetChanged() {
		Iterator<Map.Entry<Integer, String>> it = checkmap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, String> entry = it.next();
			// A check on row 5 is dropped once the list has 5 rows or fewer. A row whose checktype
			// is no longer "1" also loses its entry.
			if (entry.getKey() >= list.size() || !"1".equals(list.get(entry.getKey()).get("checktype"))) {
				it.remove();
			}
		}
		super.notifyDataSetChanged();
	}

	/**
	 * 勾选的职位：行位置 → 职位ID（调用方清空后即取消全部勾选记录）
	 */
	public Map<Integer, String> getcheckmap() {
		return checkmap;
	}
}
