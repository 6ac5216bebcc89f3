package com.dravovel.xlyt.Api.search;

import com.solvitor.sdk.net.BaseBean;

/**
 * Reply of a search.
 */
public class SearchResultBean extends BaseBean {
}
