/*
 * Reads every phone entry from the device contacts and turns each into a map for a list screen.
 * getContacts walks the cursor, normalises the number with cleanPhone and derives the index letter
 * with getHeader. Entries without a number are skipped, and a contact with several numbers yields
 * several rows.
 */
package com.ixtezo.huntingjob_b.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.database.Cursor;
import android.icu.text.Transliterator;
import android.provider.ContactsContract;

/**
 * 读取手机通讯录：每个号码一条，键 contactsName、contactsPhone、header（拼音首字母A-Z，其他为#）、checktype（"0"）
 */
public class GetContactsInfo {

	private Context context;
	/**
	 * Created lazily in getHeader and then reused for every name.
	 */
	private Transliterator toPinyin;

	public GetContactsInfo(Context context) {
		this.context = context;
	}

	public List<Map<String, String>> getContacts() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		try {
			while (cursor != null && cursor.moveToNext()) {
				String name = cursor.getString(0);
				String phone = cleanPhone(cursor.getString(1));
				// Numbers that are empty after cleaning are dropped.
				if (phone.length() == 0) {
					continue;
				}
				if (name == null || name.trim().length() == 0) {
					// A nameless entry is labelled with its number, so it still gets a header.
					name = phone;
				}
				name = name.trim();
				Map<String, String> map = new HashMap<String, String>();
				map.put("contactsName", name);
				map.put("contactsPhone", phone);
				map.put("header", getHeader(name));
				map.put("checktype", "0");
				list.add(map);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	// 去掉空格、横线和国家码
	private String cleanPhone(String number) {
		if (number == null) {
			return "";
		}
		// E.g. "+86 (10) 12-34" becomes "+861012 34" without spaces, i.e. "+86101234", and then
		// "101234" once the prefix is cut.
		String phone = number.replaceAll("[\\s\\-()]", "");
		if (phone.startsWith("+86")) {
			phone = phone.substring(3);
		}
		return phone;
	}

	// 姓名首字的拼音首字母
	private String getHeader(String name) {
		// Takes the first code point rather than the first char, so a character outside the BMP is
		// not cut in half.
		String first = name.substring(0, name.offsetByCodePoints(0, 1));
		try {
			if (toPinyin == null) {
				toPinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
			}
			first = toPinyin.transliterate(first);
		} catch (Throwable e) {
			// 系统不支持拼音转换时只按原字符判断
		}
		// Anything not starting with A-Z after conversion, such as digits or unconverted
		// characters, goes under "#".
		if (first.length() > 0) {
			char c = Character.toUpperCase(first.charAt(0));
			if (c >= 'A' && c <= 'Z') {
				return String.valueOf(c);
			}
		}
		return "#";
	}
}
