/*
 * The alias sits one level down, in object. Since getObject() returns null until that field is
 * set, check it before calling getIntegralAlias().
 */
package com.dravovel.xlyt.Api.init;

import com.solvitor.sdk.net.BaseBean;

/**
 * The name the app uses for points.
 */
public class ScoreNameBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {

        private String integralAlias;

        public String getIntegralAlias() {
            return integralAlias;
        }
    }
}
