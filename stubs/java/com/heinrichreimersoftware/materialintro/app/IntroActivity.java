/* Stand-in for material-intro's IntroActivity (library not served here): pages the added slides in order in a
 * ViewPager with Back and Next buttons, asks each slide before it is left (telling OnNavigationBlockedListeners
 * when it refuses), and finishes once the user moves past the last slide. */
package com.heinrichreimersoftware.materialintro.app;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.heinrichreimersoftware.materialintro.R;
import com.heinrichreimersoftware.materialintro.slide.FragmentSlide;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends AppCompatActivity {
    private final List<FragmentSlide> mSlides = new ArrayList<>();
    private final List<ViewPager.OnPageChangeListener> mPageListeners = new ArrayList<>();
    private final List<OnNavigationBlockedListener> mBlockedListeners = new ArrayList<>();
    private ViewPager mPager;
    private LinearLayout mRoot, mBar;
    private Button mBack, mNext;
    private View.OnClickListener mNextListener;
    private boolean mFullscreen, mBackVisible = true, mNextVisible = true, mChecked;
    /** Position of the shown slide; getCount() once the user has moved past the last slide. */
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments and pager state are not restored, so every slide keeps the fragment it was built with and a
        // recreated intro starts at its first slide.
        super.onCreate(null);
        if (mFullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mPager = new ViewPager(this);
        mPager.setId(R.id.mi_pager);
        mPager.setSaveEnabled(false);
        // One empty page after the slides stands for "past the last slide".
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return position < mSlides.size() ? mSlides.get(position).getFragment() : new Fragment();
            }

            @Override
            public int getCount() {
                return mSlides.size() + 1;
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                for (ViewPager.OnPageChangeListener l : mPageListeners) {
                    l.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (position == mPosition) {
                    return;
                }
                // goToSlide has checked already; a swipe is checked here and undone when refused.
                if (!mChecked && !mayLeave(position)) {
                    mPager.setCurrentItem(mPosition);
                    return;
                }
                mChecked = false;
                mPosition = position;
                update();
                for (ViewPager.OnPageChangeListener l : mPageListeners) {
                    l.onPageSelected(position);
                }
                if (mPosition == getCount() && !isFinishing()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (ViewPager.OnPageChangeListener l : mPageListeners) {
                    l.onPageScrollStateChanged(state);
                }
            }
        });
        mBack = button(R.id.mi_button_back, v -> goToSlide(mPosition - 1));
        mBack.setText(R.string.mi_button_back);
        mNext = button(R.id.mi_button_next, v -> {
            if (mNextListener != null) {
                mNextListener.onClick(v);
            } else {
                nextSlide();
            }
        });
        mBar = new LinearLayout(this);
        mBar.addView(mBack, new LinearLayout.LayoutParams(0, -2, 1));
        mBar.addView(mNext, new LinearLayout.LayoutParams(0, -2, 1));
        mRoot = new LinearLayout(this);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.addView(mPager, new LinearLayout.LayoutParams(-1, 0, 1));
        mRoot.addView(mBar, new LinearLayout.LayoutParams(-1, -2));
        setContentView(mRoot);
        update();
    }

    private Button button(int id, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setId(id);
        button.setOnClickListener(listener);
        return button;
    }

    /** Whether the shown slide may be left towards position; tells the blocked listeners when not. */
    private boolean mayLeave(int position) {
        FragmentSlide slide = getSlide(mPosition);
        boolean forward = position > mPosition;
        if (slide == null || position == mPosition || (forward ? slide.canGoForward() : slide.canGoBackward())) {
            return true;
        }
        for (OnNavigationBlockedListener l : mBlockedListeners) {
            l.onNavigationBlocked(mPosition, forward ? OnNavigationBlockedListener.DIRECTION_FORWARD
                    : OnNavigationBlockedListener.DIRECTION_BACKWARD);
        }
        return false;
    }

    private void update() {
        mBack.setVisibility(mBackVisible && mPosition > 0 ? View.VISIBLE : View.INVISIBLE);
        mNext.setVisibility(mNextVisible ? View.VISIBLE : View.INVISIBLE);
        mNext.setText(mPosition >= mSlides.size() - 1 ? R.string.mi_button_done : R.string.mi_button_next);
        FragmentSlide slide = getSlide(mPosition);
        if (slide != null) {
            mRoot.setBackgroundColor(ContextCompat.getColor(this, slide.getBackground()));
            mBar.setBackgroundColor(ContextCompat.getColor(this, slide.getBackgroundDark()));
        }
    }

    /** Call before onCreate; hides the status bar. */
    public void setFullscreen(boolean fullscreen) {
        mFullscreen = fullscreen;
    }

    /** Back always goes to the previous slide here, whatever function the app names. */
    public void setButtonBackFunction(int function) {
    }

    /** Next always goes to the next slide here and, on the last one, past it, which finishes the intro. */
    public void setButtonNextFunction(int function) {
    }

    public void setButtonBackVisible(boolean visible) {
        mBackVisible = visible;
        update();
    }

    public void setButtonNextVisible(boolean visible) {
        mNextVisible = visible;
        update();
    }

    /** This activity has no CTA button of its own: a SimpleSlide with missing permissions shows one itself. */
    public void setButtonCtaVisible(boolean visible) {
    }

    public void setButtonCtaTintMode(int tintMode) {
    }

    /** Replaces Next's default action, nextSlide(). */
    public void setButtonNextOnClickListener(View.OnClickListener listener) {
        mNextListener = listener;
    }

    public void addSlide(FragmentSlide slide) {
        mSlides.add(slide);
        mPager.getAdapter().notifyDataSetChanged();
        update();
    }

    public FragmentSlide getSlide(int position) {
        return position >= 0 && position < mSlides.size() ? mSlides.get(position) : null;
    }

    /** The fragment of the slide at position, or null past the slides. */
    public Fragment getItem(int position) {
        FragmentSlide slide = getSlide(position);
        return slide == null ? null : slide.getFragment();
    }

    public int getCount() {
        return mSlides.size();
    }

    public int getCurrentSlidePosition() {
        return mPosition;
    }

    /** Moves if the shown slide lets go; position getCount() lies past the last slide and finishes the intro. */
    public void goToSlide(int position) {
        if (position != mPosition && mayLeave(position)) {
            mChecked = true;
            mPager.setCurrentItem(position);
            mChecked = false;
        }
    }

    public void nextSlide() {
        goToSlide(mPosition + 1);
    }

    public void goToFirstSlide() {
        goToSlide(0);
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageListeners.add(listener);
    }

    public void addOnNavigationBlockedListener(OnNavigationBlockedListener listener) {
        mBlockedListeners.add(listener);
    }
}
