/* Stand-in for material-intro's SimpleSlide (library not served here): a slide with title, description and image
 * that cannot be left forward until the runtime permissions it names are granted. */
package com.heinrichreimersoftware.materialintro.slide;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.heinrichreimersoftware.materialintro.R;
import com.heinrichreimersoftware.materialintro.app.SlideFragment;

public class SimpleSlide extends FragmentSlide {

    SimpleSlide(SimpleSlideFragment fragment, int background, int backgroundDark) {
        super(fragment, background, backgroundDark);
    }

    /** Requests the slide's permissions from the activity; the view may be null. */
    public View.OnClickListener getButtonCtaClickListener() {
        return v -> ((SimpleSlideFragment) mFragment).requestSlidePermissions();
    }

    public static class SimpleSlideFragment extends SlideFragment {
        /**
         * The slide's content sits in plain fields that the Builder sets, not in the fragment's
         * arguments Bundle as in material-intro. A fragment the system recreates through its
         * no-argument constructor therefore comes back with zero resource IDs and no permissions,
         * and canGoForward then returns true.
         */
        int mTitle, mDescription, mImage;
        boolean mScrollable;
        String[] mPermissions = new String[0];
        private View mCta;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Plain inflation: the portrait layouts carry no data-binding tag.
            View view = inflater.inflate(mScrollable ? R.layout.mi_fragment_simple_slide_scrollable
                    : R.layout.mi_fragment_simple_slide, container, false);
            ((TextView) view.findViewById(R.id.mi_title)).setText(mTitle);
            ((TextView) view.findViewById(R.id.mi_description)).setText(mDescription);
            ((ImageView) view.findViewById(R.id.mi_image)).setImageResource(mImage);
            mCta = view.findViewById(R.id.mi_button_cta);
            mCta.setOnClickListener(v -> requestSlidePermissions());
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            mCta.setVisibility(canGoForward() ? View.GONE : View.VISIBLE);
        }

        @Override
        public boolean canGoForward() {
            Context context = getContext();
            for (String permission : mPermissions) {
                if (context == null || ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }

        void requestSlidePermissions() {
            if (getActivity() != null) {
                ActivityCompat.requestPermissions(getActivity(), mPermissions, 34);
            }
        }
    }

    public static class Builder {
        private final SimpleSlideFragment mFragment = new SimpleSlideFragment();
        private int mBackground, mBackgroundDark;

        public Builder title(int stringRes) {
            mFragment.mTitle = stringRes;
            return this;
        }

        public Builder description(int stringRes) {
            mFragment.mDescription = stringRes;
            return this;
        }

        public Builder image(int drawableRes) {
            mFragment.mImage = drawableRes;
            return this;
        }

        public Builder background(int colorRes) {
            mBackground = colorRes;
            return this;
        }

        public Builder backgroundDark(int colorRes) {
            mBackgroundDark = colorRes;
            return this;
        }

        public Builder scrollable(boolean scrollable) {
            mFragment.mScrollable = scrollable;
            return this;
        }

        public Builder permissions(String[] permissions) {
            mFragment.mPermissions = permissions;
            return this;
        }

        public SimpleSlide build() {
            return new SimpleSlide(mFragment, mBackground, mBackgroundDark);
        }
    }
}
