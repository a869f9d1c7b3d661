/*
 * Runs the first-start intro built on the material-intro library, or skips straight to
 * HomeActivity when it is not needed. The intro is shown while storage permissions are missing or
 * on the first launch; otherwise onCreate hands off to the home screen and finishes. The pager
 * holds two HIntroFragment choice slides, an information slide, a permission slide that requests
 * read and write storage, and two more information slides. Next-button and page-change listeners
 * initialise fragment slides as they are reached and jump over the permission slide once it is
 * granted, and reaching the end of the pager launches HomeActivity.
 */
package com.ObvaTia.Hisabi.GoldSilver.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ObvaTia.Hisabi.GoldSilver.Interface.IBaseCalcWzrd;
import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.util.LocaleHelper;
import com.ObvaTia.Hisabi.GoldSilver.util.PrefManager;
import com.ObvaTia.Hisabi.GoldSilver.util.ThemeUtil;
import com.google.android.material.snackbar.Snackbar;
import com.heinrichreimersoftware.materialintro.app.IntroActivity;
import com.heinrichreimersoftware.materialintro.app.OnNavigationBlockedListener;
import com.heinrichreimersoftware.materialintro.slide.FragmentSlide;
import com.heinrichreimersoftware.materialintro.slide.SimpleSlide;

import java.util.ArrayList;
import java.util.List;

public class HitIntroActivity extends IntroActivity {

    private PrefManager prefManager;
    /**
     * Holds the last result of IsIntroStarted(); onCreate reads it again after super.onCreate.
     */
    private boolean IsIntroStarted = false;

    private boolean IsIntroStarted() {
        // Example: permissions granted and not the first launch gives false and no intro; a first
        // launch or any missing permission gives true.
        IsIntroStarted = !IsPermissionGranted();

        IsIntroStarted = (prefManager.isFirstTimeLaunch() || IsIntroStarted);

        return  IsIntroStarted;
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /** AppCompat's night-mode override carries no locale; keep the one set in attachBaseContext. */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        overrideConfiguration.setLocale(getBaseContext().getResources().getConfiguration().locale);
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Created first because IsIntroStarted() reads the first-launch flag from it.
        prefManager = new PrefManager(this);

        // The decision is made before super.onCreate; when no intro is needed the permissions are
        // known to be granted, so launchHomeScreen starts HomeActivity and finishes rather than
        // moving the pager.
        if (!IsIntroStarted()) {
            launchHomeScreen();
        } else {
            setFullscreen(true);
        }

        super.onCreate(savedInstanceState);


        if (!IsIntroStarted) {
            finish();
        } else {
            // When the intro runs, the theme is taken from BaseActivity and night mode is forced
            // on for this activity only.
            setTheme(ThemeUtil.getThemeId(BaseActivity.mTheme));

            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);

            setButtonBackFunction(1);
            setButtonNextFunction(2);
            setButtonBackVisible(true);
            setButtonNextVisible(true);
            setButtonCtaVisible(false);
            setButtonCtaTintMode(2);


            // The indices 0 and 1 given to newInstance must match these slides' pager positions,
            // because HIntroFragment.init looks its mode up by position.
            addSlide(new FragmentSlide.Builder()
                    .background(R.color.activity_background_dark)
                    .backgroundDark(R.color.colorPrimaryDark)
                    .fragment(HIntroFragment.newInstance(0, HIntroFragment.eHIntroSelectionMode.languageSelection))
                    .build());

            addSlide(new FragmentSlide.Builder()
                    .background(R.color.material_deep_purple_500)
                    .backgroundDark(R.color.material_purple_900)
                    .fragment(HIntroFragment.newInstance(1, HIntroFragment.eHIntroSelectionMode.userTypeSelection))
                    .build());

            addSlide(new SimpleSlide.Builder()
                    .title(R.string.intro_chart_title)
                    .description(R.string.intro_chart_description)
                    .image(R.drawable.intro_progress_chart)
                    .background(R.color.material_blue_600)
                    .backgroundDark(R.color.material_blue_900)
                    .scrollable(false)
                    .build());

            // Kept in a final local so the listeners below can recognise this slide by identity.
            final SimpleSlide permissionsSlide = new SimpleSlide.Builder()
                    .title(R.string.intro_permission_title)
                    .description(R.string.intro_permission_description)
                    .background(R.color.color_permissions)
                    .backgroundDark(R.color.color_dark_permissions)
                    .image(R.drawable.intro_permission)
                    .scrollable(false)
                    .permissions(permissionarray)
                    .build();

            addSlide(permissionsSlide);

            addSlide(new SimpleSlide.Builder()
                    .title(R.string.intro_calculator_title)
                    .description(R.string.intro_calculator_description)
                    .image(R.drawable.intro_quote_calculator)
                    .background(R.color.color_material_bold)
                    .backgroundDark(R.color.color_dark_material_bold)
                    .scrollable(false)
                    .build());

            addSlide(new SimpleSlide.Builder()
                    .title(R.string.intro_local_rate_title)
                    .description(R.string.intro_local_rate_description)
                    .image(R.drawable.intro_local_rate)
                    .background(R.color.material_green_500)
                    .backgroundDark(R.color.material_green_900)
                    .scrollable(false)
                    .build());

            addOnNavigationBlockedListener(new OnNavigationBlockedListener() {
                @Override
                public void onNavigationBlocked(int position, int direction) {
                    View view = findViewById(android.R.id.content);

                    // Only blocked moves on the permission slide show the snackbar asking for
                    // permission; other blocked moves show nothing.
                    if (view != null && getSlide(position) == permissionsSlide)
                        Snackbar.make(view, R.string.grant_permission, Snackbar.LENGTH_LONG).show();
                }
            });

            // Update slide permission on button next clicked
            setButtonNextOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Example: on slide 2 with permissions granted, the permission slide at 3 is
                    // skipped to 4 and nextSlide is not called; if not granted, the slide's
                    // request is triggered and nextSlide moves onto it.
                    if (!skipPermissionSlide(permissionsSlide, false)) {
                        getCurrentSlidePosition();

                        nextSlide();
                    }
                }
            });

            // Initialise fragment slides on selection and skip the permission slide once granted
            addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    // ViewPager does not report the initially shown page through onPageSelected,
                    // so the first slide is initialised on the first scroll callback, once.
                    if (position == 0 && mIsFirstTime) {
                        mIsFirstTime = false;

                        Fragment frag = getItem(position);

                        if (frag != null && frag instanceof IBaseCalcWzrd) {
                            ((IBaseCalcWzrd) frag).init(position);
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    Fragment frag = getItem(position);

                    // Each selection re-initialises a choice fragment, reapplying its stored
                    // selection.
                    if (frag != null && frag instanceof IBaseCalcWzrd) {
                        ((IBaseCalcWzrd) frag).init(position);
                    }

                    // Checks the page just selected: if it is the permission slide and permissions
                    // are already granted, the pager jumps past it.
                    skipPermissionSlide(permissionsSlide, true);

                    // Reaching a position equal to the slide count ends the intro through
                    // launchHomeScreen.
                    if (getCurrentSlidePosition() == getCount()) {
                        launchHomeScreen();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) { }
            });
        }
    }

    private boolean skipPermissionSlide(SimpleSlide permissionsSlide, boolean fromCurrent) {
        // The target is the next slide for button clicks and the current slide for page changes.
        int newPosition = getCurrentSlidePosition();
        newPosition += 1;

        if (fromCurrent) {
            newPosition = getCurrentSlidePosition();
        }

        if (newPosition < getCount()) {
            if (getSlide(newPosition) != null && getSlide(newPosition) == permissionsSlide) {
                // canGoForward is true once the slide's permissions are granted; then the slide is
                // jumped over, otherwise its call-to-action listener is fired with a null view to
                // start the request.
                if (permissionsSlide.canGoForward()) {
                    goToSlide(newPosition + 1);

                    return true;
                } else {
                    permissionsSlide.getButtonCtaClickListener().onClick(null);
                }
            }
        }

        return false;
    }

    /**
     * The same two storage permissions are checked by IsPermissionGranted, requested by the
     * permission slide and matched in onRequestPermissionsResult.
     */
    String[] permissionarray = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Per instance, so the first-page initialisation in onPageScrolled runs once per activity.
     */
    boolean mIsFirstTime = true;

    public boolean IsPermissionGranted() {
        boolean ret = true;

        List<String> Needed = new ArrayList<>();

        // Collects each permission not yet granted; any entry makes the result false, e.g. read
        // granted but write denied gives one entry and false.
        for (String item : permissionarray) {
            if (ContextCompat.checkSelfPermission(this, item) != PackageManager.PERMISSION_GRANTED) {
                Needed.add(item);
            }
        }

        if (Needed.size() > 0) {
            ret = false;
        }

        return ret;
    }

    /**
     * A denied storage permission re-requests the same set immediately, unless the system no
     * longer shows its dialog ("don't ask again"); then the slide stays. Empty result arrays
     * leave ret granted, so the pager advances one slide.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        int ret = PackageManager.PERMISSION_GRANTED;

        // permissions and grantResults are parallel arrays, read at the same index; other
        // permission names are ignored.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int grantresult = grantResults[i];

            if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                if (grantresult != PackageManager.PERMISSION_GRANTED) {
                    ret = PackageManager.PERMISSION_DENIED;
                    // Asking again would be denied at once, over and over.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                        return;
                    // The first denied storage permission decides the outcome, so the loop stops
                    // there.
                    break;
                }
            }
        }

        if (ret == PackageManager.PERMISSION_DENIED) {
            // Re-requests the same set with the same request code, which brings the result back
            // here.
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
        else {
            // All storage permissions granted: moves the pager one slide on from the current one.
            goToSlide(getCurrentSlidePosition() + 1);
        }
    }

    private void launchHomeScreen() {

        // Without permissions the intro restarts at the first slide instead of leaving.
        if (!IsPermissionGranted()) {
            goToFirstSlide();
        } else {

            if (prefManager.isFirstTimeLaunch()) {
                // Clearing the flag means the next start skips the intro as long as permissions
                // stay granted.
                prefManager.setFirstTimeLaunch(false);
            }

            // Either branch starts HomeActivity and finishes; the else branch also records in the
            // static flag that this process has already launched home.
            if (!isFirstTime) {
                Intent intent = new Intent(HitIntroActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            } else {
                isFirstTime = false;

                Intent intent = new Intent(HitIntroActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Static, so it keeps its value across activity instances for the life of the process.
     */
    private static boolean isFirstTime = true;
}
