/* Stand-in for material-intro's OnNavigationBlockedListener (library not served here): told when a slide refuses
 * to be left. */
package com.heinrichreimersoftware.materialintro.app;

public interface OnNavigationBlockedListener {
    int DIRECTION_FORWARD = 1;
    int DIRECTION_BACKWARD = -1;

    void onNavigationBlocked(int position, int direction);
}
