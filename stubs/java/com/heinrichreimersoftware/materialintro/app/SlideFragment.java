/* Stand-in for material-intro's SlideFragment (library not served here): a Fragment that an IntroActivity asks
 * before leaving its slide. It assumes nothing about its activity, so any activity can host it. */
package com.heinrichreimersoftware.materialintro.app;

import androidx.fragment.app.Fragment;

public class SlideFragment extends Fragment {

    public boolean canGoForward() {
        return true;
    }

    public boolean canGoBackward() {
        return true;
    }
}
