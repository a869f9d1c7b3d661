/* Stand-in for material-intro's FragmentSlide (library not served here): a slide showing a given fragment on a
 * background colour; a SlideFragment decides whether the slide may be left. */
package com.heinrichreimersoftware.materialintro.slide;

import androidx.fragment.app.Fragment;

import com.heinrichreimersoftware.materialintro.app.SlideFragment;

public class FragmentSlide {
    final Fragment mFragment;
    private final int mBackground, mBackgroundDark;

    FragmentSlide(Fragment fragment, int background, int backgroundDark) {
        mFragment = fragment;
        mBackground = background;
        mBackgroundDark = backgroundDark;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    /** Colour resource painted behind the page. */
    public int getBackground() {
        return mBackground;
    }

    /** Colour resource of the button bar. */
    public int getBackgroundDark() {
        return mBackgroundDark;
    }

    public boolean canGoForward() {
        return !(mFragment instanceof SlideFragment) || ((SlideFragment) mFragment).canGoForward();
    }

    public boolean canGoBackward() {
        return !(mFragment instanceof SlideFragment) || ((SlideFragment) mFragment).canGoBackward();
    }

    public static class Builder {
        private Fragment mFragment;
        private int mBackground, mBackgroundDark;

        public Builder background(int colorRes) {
            mBackground = colorRes;
            return this;
        }

        public Builder backgroundDark(int colorRes) {
            mBackgroundDark = colorRes;
            return this;
        }

        public Builder fragment(Fragment fragment) {
            mFragment = fragment;
            return this;
        }

        public FragmentSlide build() {
            return new FragmentSlide(mFragment, mBackground, mBackgroundDark);
        }
    }
}
