// Stand-in for the AdView ad SDK: its start-up settings.
package com.kyview;

import android.content.Context;

public class InitConfiguration {

    public static class Builder {

        public Builder(Context context) {
        }

        public InitConfiguration build() {
            return new InitConfiguration();
        }
    }
}
