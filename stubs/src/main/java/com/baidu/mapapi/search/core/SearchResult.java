// Stand-in for com.baidu.mapapi.search.core.SearchResult of the Baidu Map SDK: the outcome shared
// by the search results.
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error;

	public SearchResult(ERRORNO error) {
		this.error = error;
	}
}
