// Stand-in for com.baidu.mapapi.search.sug.SuggestionResult of the Baidu Map SDK: the suggested
// places, RESULT_NOT_FOUND when there are none.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

	public static class SuggestionInfo {
		public String key;
		public String city;
		public String district;
		public LatLng pt;
	}

	private final List<SuggestionInfo> suggestions;

	SuggestionResult(List<SuggestionInfo> suggestions) {
		super(suggestions.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR);
		this.suggestions = suggestions;
	}

	/** Never null; empty when nothing matched. */
	public List<SuggestionInfo> getAllSuggestions() {
		// The SDK can give null here instead.
		return suggestions;
	}
}
