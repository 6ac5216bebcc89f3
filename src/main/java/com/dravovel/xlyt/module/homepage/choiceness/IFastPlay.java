package com.dravovel.xlyt.module.homepage.choiceness;

import com.dravovel.xlyt.Api.recommend.RecommendBean;

/**
 * Plays an item of a recommendation section at once, without opening its page.
 */
public interface IFastPlay {
    void play(RecommendBean.ConBean.DetailListBean bean, int clickPos);
}
