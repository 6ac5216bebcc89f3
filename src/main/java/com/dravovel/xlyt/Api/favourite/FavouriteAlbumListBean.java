package com.dravovel.xlyt.Api.favourite;

import com.solvitor.sdk.net.BaseBean;

/**
 * total is the number of favourite albums.
 */
public class FavouriteAlbumListBean extends BaseBean {

    private int total;

    public int getTotal() {
        return total;
    }
}
