/*
 * Base fragment, extended by ClassificationFragment; it adds nothing to Fragment.
 */
package com.dravovel.xlyt.common;

import android.support.v4.app.Fragment;

public class CFragment extends Fragment {
}
