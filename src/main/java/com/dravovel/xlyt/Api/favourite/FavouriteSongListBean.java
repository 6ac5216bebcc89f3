package com.dravovel.xlyt.Api.favourite;

import com.solvitor.sdk.net.BaseBean;

/**
 * Reply of the favourite song list.
 */
public class FavouriteSongListBean extends BaseBean {
}
