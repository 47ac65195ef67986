/*
 * Base class for the app's fragments; it adds nothing to the support library Fragment's onCreate.
 */
package com.evverex.partner.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
