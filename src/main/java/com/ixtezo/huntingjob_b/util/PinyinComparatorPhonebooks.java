package com.ixtezo.huntingjob_b.util;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders contact maps by their "header" value: "@" always sorts first, "#" always last, and other
 * headers follow plain string order.
 */
public class PinyinComparatorPhonebooks implements Comparator<Map<String,String>> {

	@Override
	public int compare(Map<String, String> o1, Map<String, String> o2) {
		

			// The "@" and "#" checks come before the string comparison so those headers keep their
			// fixed places whatever their character codes; two equal headers are equal.
			if (o1.get("header").equals(o2.get("header"))) {
				return 0;
			} else if (o1.get("header").equals("@")
					|| o2.get("header").equals("#")) {
				return -1;
			} else if (o1.get("header").equals("#")
					|| o2.get("header").equals("@")) {
				return 1;
			} else {
				return o1.get("header").compareTo(o2.get("header"));
			}
		
	}

}
