package com.ObvaTia.Hisabi.GoldSilver;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ObvaTia.Hisabi.GoldSilver.ui.MainActivity;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Donate by UPI from each entry point, the Back dialog on home, sharing the app and the AI tile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DonateShareTest {
    /** ₹250 from "Ravi Kumar Shah", 9876543210: the note is the contact and the first 10 letters of the name. */
    private static final String PAYMENT =
            "upi://pay?pa=examplepayee%40upi&pn=Sample%20Payee&tn=9876543210RAVI%20KUMAR&am=250.00&cu=INR";

    /**
     * Reads the dialog shown last, so it must follow the action that opens the donate dialog; each
     * call overwrites all three fields.
     */
    private static MaterialDialog fill(String amount, String name, String contact) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.textUpiAmount)).setText(amount);
        ((EditText) dialog.findViewById(R.id.textUpiName)).setText(name);
        ((EditText) dialog.findViewById(R.id.textUpiContactNo)).setText(contact);
        return dialog;
    }

    /** The UPI payment started for a result: the upi:// intent inside the chooser. */
    private static Intent upiStarted(Activity activity) {
        // The chooser is started for a result with request code 1, and the payment intent sits in
        // its EXTRA_INTENT.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        Intent upi = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, upi.getAction());
        return upi;
    }

    private static MainActivity main() throws Exception {
        return (MainActivity) StandInRates.openLiveRates();
    }

    private static void drawer(Activity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Idling the main looper lets work the menu action posts run before the test checks its
        // effect.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Walks the tree depth first and clicks every TextView whose text equals the label exactly,
     * which is how dialog buttons are pressed here.
     */
    private static void click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            view.performClick();
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                click(((ViewGroup) view).getChildAt(i), text);
    }

    @Test
    public void donateTileStartsTheEnteredPayment() throws Exception {
        Activity home = Start.launchPastIntro();
        home.findViewById(R.id.imgView_home_donate).performClick();
        fill("250", "Ravi Kumar Shah", "9876543210").getActionButton(DialogAction.POSITIVE).performClick();
        // The whole URI string is compared, so parameter order and percent-encoding must match
        // exactly.
        assertEquals(PAYMENT, upiStarted(home).getDataString());
    }

    @Test
    public void qrCodeEncodesTheEnteredPayment() throws Exception {
        MainActivity main = main();
        drawer(main, R.id.nav_donate);
        // The neutral button shows a QR code instead of starting the payment.
        fill("250", "Ravi Kumar Shah", "9876543210").getActionButton(DialogAction.NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        Dialog qr = ShadowDialog.getLatestDialog();
        Bitmap bmp = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.imgQrCode)).getDrawable()).getBitmap();
        // The pixels are binarised and decoded with ZXing, and the text must equal the URI the pay
        // button starts, so both routes carry one payment string.
        int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), pixels)));
        assertEquals(PAYMENT, new QRCodeReader().decode(image).getText());
    }

    /** From the calculators' menu: pay stays off until the name is letters and the contact ten digits. */
    @Test
    public void payNeedsANameAndATenDigitContact() throws Exception {
        Activity home = Start.launchPastIntro();
        home.findViewById(R.id.imgView_home_calc).performClick();
        Activity calc = Start.follow(shadowOf(home).getNextStartedActivity());
        shadowOf(calc).clickMenuItem(R.id.action_donate);
        // The button is fetched once and rechecked after each fill, so the dialog must update it
        // as the fields change.
        View pay = ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE);
        assertFalse(pay.isEnabled());
        // In order: an empty name, nine digits, a space among ten characters, then ten digits;
        // only the last enables pay.
        fill("250", "", "9876543210");
        assertFalse(pay.isEnabled());
        fill("250", "Ravi", "987654321");
        assertFalse(pay.isEnabled());
        fill("250", "Ravi", "98765 4321");
        assertFalse(pay.isEnabled());
        fill("250", "Ravi", "9876543210");
        assertTrue(pay.isEnabled());
    }

    /** Paid from the live rates' toolbar; the UPI app's answer is shown as a toast. */
    @Test
    public void upiAnswerIsShown() throws Exception {
        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.action_donate);
        fill("250", "Ravi Kumar Shah", "9876543210").getActionButton(DialogAction.POSITIVE).performClick();
        Intent upi = upiStarted(main);
        // Both answers come back with RESULT_OK; only the response text decides which toast
        // appears.
        String[] answers = {"txnId=1&responseCode=00&Status=SUCCESS", "Status=FAILURE"};
        String[] toasts = {"Payment Successful", "Payment Failed"};
        for (int i = 0; i < 2; i++) {
            shadowOf(main).receiveResult(Intent.createChooser(upi, "Pay with..."), Activity.RESULT_OK,
                    new Intent().putExtra("response", answers[i]));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void backOnHomeOffersADonationOrLeaves() throws Exception {
        Activity home = Start.launchPastIntro();
        // Back opens a dialog instead of leaving; its donate choice starts a payment preset to
        // 100.00 and keeps home open.
        home.onBackPressed();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.donate));
        assertEquals("100.00", upiStarted(home).getData().getQueryParameter("am"));
        assertFalse(home.isFinishing());
        // A second Back followed by Cancel finishes home.
        home.onBackPressed();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.Cancel));
        assertTrue(home.isFinishing());
    }

    @Test
    public void shareTheAppSendsTheStoreLink() throws Exception {
        MainActivity main = main();
        drawer(main, R.id.nav_send);
        // The share chooser wraps an ACTION_SEND whose text begins with the share message and
        // holds the store link on its own line.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(main.getString(R.string.share_initial_text)) && text.contains(
                "\nhttps://play.google.com/store/apps/details?id=com.ObvaTia.Hisabi.GoldSilver\n"));
    }

    /** The AI tile opens the store page, or the app itself once it is installed. */
    @Test
    public void aiTileOpensTheAppOrItsStorePage() throws Exception {
        Activity home = Start.launchPastIntro();
        home.findViewById(R.id.imgView_home_ai).performClick();
        // With no app to launch, the tile falls back to a view intent for the store page.
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.obvatia.hisabi.ai", store.getDataString());

        // Registering a launcher activity for that package makes the app look installed, so the
        // second click must start that component.
        ComponentName ai = new ComponentName("com.obvatia.hisabi.ai", "com.obvatia.hisabi.ai.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(ai);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(ai, launcher);
        home.findViewById(R.id.imgView_home_ai).performClick();
        assertEquals(ai, shadowOf(home).getNextStartedActivity().getComponent());
    }
}
