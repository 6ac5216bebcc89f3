package com.dravovel.xlyt.Api.search;

import com.solvitor.sdk.net.BaseBean;

/**
 * Reply of the hot search words.
 */
public class SearchBean extends BaseBean {
}
