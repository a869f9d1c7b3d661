/*
 * Robolectric test that walks a first launch through the intro slides. It picks Gujarati and
 * chooses the customer user type. It is then held on the permission slide until storage access is
 * granted, and finally reaches the home screen. The @After method sets the locale back to English,
 * so the Gujarati choice does not carry into later tests. Clicks go through click, which idles the
 * main looper so each click's posted work has run before the next assertion.
 */
package com.ObvaTia.Hisabi.GoldSilver;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ObvaTia.Hisabi.GoldSilver.ui.HitIntroActivity;
import com.ObvaTia.Hisabi.GoldSilver.ui.HomeActivity;
import com.ObvaTia.Hisabi.GoldSilver.util.LocaleHelper;
import com.ObvaTia.Hisabi.GoldSilver.util.PrefManager;
import com.ObvaTia.Hisabi.GoldSilver.util.PrefUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {
    /**
     * The Next button's id comes from the material-intro library's resources, not the app's R.
     */
    private static final int NEXT = com.heinrichreimersoftware.materialintro.R.id.mi_button_next;

    @After
    public void english() {
        LocaleHelper.setLocale(RuntimeEnvironment.getApplication(), LocaleHelper.AppLangConstants.English);
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** First launch: language, user type, blocked permission slide, then home; a relaunch skips the intro. */
    @Test
    public void firstLaunchGoesThroughTheIntroToHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity intro = Start.launch();
        // The controller is read from the activity's shadow so the test can fetch the instance
        // that replaces it after the language change.
        ActivityController<?> controller = ReflectionHelpers.getField(Shadow.extract(intro), "controller");
        click(intro, R.id.rbGujarati);
        // Choosing Gujarati recreates the activity, so the old reference is replaced with the
        // controller's current one.
        intro = controller.get();
        assertEquals("તમારી ભાષા પસંદ કરો",
                ((TextView) ((ViewGroup) intro.findViewById(R.id.ll_language_selection)).getChildAt(0)).getText());

        HitIntroActivity hit = (HitIntroActivity) intro;
        click(intro, NEXT);
        // Slide 1's fragment holds the user-type choices; picking customer turns minimal display
        // on and jeweller off.
        click(hit.getItem(1).getView().findViewById(R.id.rbIntroCustomer));
        assertTrue(PrefUtil.isMinimalDisplay(app));
        assertFalse(PrefUtil.isJewellers(app));

        click(intro, NEXT);
        click(intro, NEXT);
        click(intro, NEXT);
        // From slide 1, three Next clicks reach only slide 3: the last one is held there and the
        // snackbar asks for the permission.
        assertEquals(3, hit.getCurrentSlidePosition());
        assertEquals(intro.getString(R.string.grant_permission),
                ((TextView) intro.findViewById(com.google.android.material.R.id.snackbar_text)).getText());

        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Denied with "don't ask again": the slide stays and asks no more, as each ask is denied at once.
        ShadowActivity.PermissionsRequest asked = shadowOf(intro).getLastRequestedPermission();
        // Both permissions are denied for the request code used here; no new request follows,
        // since the last request is still the same object, and the slide stays at 3.
        hit.onRequestPermissionsResult(34, perms, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(intro).getLastRequestedPermission());
        assertEquals(3, hit.getCurrentSlidePosition());
        // Granting on the application makes the next permission check pass.
        shadowOf(app).grantPermissions(perms);
        while (shadowOf(intro).getNextStartedActivity() != null) ; // the system's permission dialog
        // new int[2] is two zeros, that is PERMISSION_GRANTED for both, which moves the intro on
        // to slide 4.
        hit.onRequestPermissionsResult(34, perms, new int[2]);
        ShadowLooper.idleMainLooper();
        assertEquals(4, hit.getCurrentSlidePosition());
        click(intro, NEXT);
        click(intro, NEXT);

        // The intent the intro started is handed to Start.follow, and the activity it yields must
        // be the home screen.
        Activity home = Start.follow(shadowOf(intro).getNextStartedActivity());
        assertTrue(home instanceof HomeActivity);
        for (int id : new int[]{R.id.imgView_home_liveRate, R.id.imgView_home_calc, R.id.imgView_home_ai,
                R.id.imgView_home_donate})
            assertTrue(home.findViewById(id).isShown());
        // Finishing the intro clears the first-launch flag, so a second Start.launch lands
        // directly on home.
        assertFalse(new PrefManager(app).isFirstTimeLaunch());
        assertTrue(Start.launch() instanceof HomeActivity);
    }
}
