package com.ObvaTia.Hisabi.GoldSilver;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ObvaTia.Hisabi.GoldSilver.ui.CalcWizrdActivity;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The six calculators, run from the home tile through the wizard's steps to the result they show. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {
    private Activity init;
    private ActivityController<CalcWizrdActivity> wizard;

    /** Opens the calculator of the card from the home calc tile (once), then types each step and presses Next;
     *  a "#" step clicks that view of the shown slide instead. */
    private void open(int card, String... steps) throws Exception {
        if (init == null) {
            Activity home = Start.launchPastIntro();
            home.findViewById(R.id.imgView_home_calc).performClick();
            init = Start.follow(shadowOf(home).getNextStartedActivity());
        }
        init.findViewById(card).performClick();
        wizard = Robolectric.buildActivity(CalcWizrdActivity.class, shadowOf(init).getNextStartedActivity()).setup();
        for (String step : steps) {
            if (step != null && step.startsWith("#"))
                slide().findViewById(init.getResources().getIdentifier(step.substring(1), "id", init.getPackageName())).performClick();
            else
                next(step);
            ShadowLooper.idleMainLooper();
        }
    }

    private View slide() {
        return wizard.get().getItem(wizard.get().getCurrentSlidePosition()).getView();
    }

    private String text(int id) {
        return ((TextView) slide().findViewById(id)).getText().toString();
    }

    /** Types into the field that has the focus (when text is given) and presses Next. */
    private void next(String text) {
        if (text != null)
            ((TextView) slide().findFocus()).setText(text);
        wizard.get().findViewById(com.heinrichreimersoftware.materialintro.R.id.mi_button_next).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void raisePurity() throws Exception {
        // 8 g at 75 with fine (100, the default) to 80: 8 × (80 − 75) / (100 − 80) = 2 g.
        open(R.id.card_increase_purity, "8", "75", null, "80");
        String result = text(R.id.textLblInfo);
        assertTrue(result, result.contains("Add: 2.000 gm") && result.contains("10.000 gm: 80.00%"));
    }

    @Test
    public void lowerPurity() throws Exception {
        // 15 g at 90 down to 75: 90 × 15 / 75 − 15 = 3 g of alloy.
        open(R.id.card_decrease_purity, "15", "90", "75");
        String result = text(R.id.textLblInfo);
        assertTrue(result, result.contains("Adder: 3.000 gm") && result.contains("18.000 gm: 75.00%"));
    }

    @Test
    public void makePurity() throws Exception {
        // 20 g at 75 from fine metal: 75 × 20 / 100 = 15 g fine and 5 g alloy.
        open(R.id.card_make_purity, "20", "75", null);
        String result = text(R.id.textLblInfo);
        assertTrue(result, result.contains("15.000 gm: 100.00%") && result.contains("5.000 gm: Adder")
                && result.contains("20.000 gm: 75.00%"));
    }

    @Test
    public void solderedMetal() throws Exception {
        // 10 g at 92, solder 29.5 (the default), tanch drop 2: 10 × 2 / (92 − 29.5) = 0.32 g of solder.
        open(R.id.card_calculate_weight, "10", "92", null, "2");
        String result = text(R.id.textLblInfo);
        assertTrue(result, result.contains("Solder: 0.320 gm (29.50%)") && result.contains("9.680 gm: 92.00%")
                && result.contains("10.000 gm: 90.00%"));
    }

    @Test
    public void averagePurity() throws Exception {
        // Rows 10 g at 90, 20 g at 50 and 30 g at 70; the second is removed: (900 + 2100) / 40 = 75.
        open(R.id.card_average_purity, "10", "90", "#btnAddAvgLst", "20", "50", "#btnAddAvgLst", "30", "70");
        ListView rows = slide().findViewById(R.id.listCalcWeightTanch);
        assertEquals(3, rows.getChildCount());
        rows.getChildAt(1).findViewById(R.id.calcAvg_Remove).performClick();
        next(null);
        assertEquals("Weight: 40.000 gm (75.00%)", text(R.id.textcalcAvgResult));
    }

    @Test
    public void gstInvoiceIsSharedAfterTheNameDialog() throws Exception {
        // 51500 per 100 g with 3% GST, bill 10300: 10300 / 515 = 20 g, 10300 / 1.03 = 10000, GST 300 (150 + 150).
        open(R.id.card_gst, "#rbCalcGstGold", "51500", "10300", null);
        assertEquals("20.000 gm", text(R.id.text_GST_Weight));
        assertTrue(text(R.id.text_GST_Rate).endsWith(" 500.00"));
        assertTrue(text(R.id.text_GST_Amount).endsWith(" 10,000.00"));
        assertTrue(text(R.id.text_CGST_Amount).endsWith(" 150.00"));
        assertTrue(text(R.id.text_SGST_Amount).endsWith(" 150.00"));
        assertTrue(text(R.id.text_Total_Gst_Tax_Amount).endsWith(" 300.00"));
        assertTrue(text(R.id.text_Total_Total_Amount).endsWith(" 10,300.00"));

        slide().findViewById(R.id.imgBtnShare).performClick();
        MaterialDialog name = (MaterialDialog) ShadowDialog.getLatestDialog();
        name.getInputEditText().setText("Ravi Shah");
        name.getActionButton(DialogAction.POSITIVE).performClick(); // "PAN No."
        MaterialDialog pan = (MaterialDialog) ShadowDialog.getLatestDialog();
        pan.getInputEditText().setText("ABCDE1234F");
        pan.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        String head = text(R.id.textCalcGstBillHead);
        assertTrue(head, head.contains("Ravi Shah") && head.contains("ABCDE1234F"));
        Intent send = shadowOf(wizard.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    /** Next on an empty or invalid step stays on it and shows the step's message in a snackbar. */
    private void blocked(String text, String message) {
        int position = wizard.get().getCurrentSlidePosition();
        next(text);
        assertEquals(position, wizard.get().getCurrentSlidePosition());
        TextView snackbar = wizard.get().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(message, snackbar.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the snackbar times out
    }

    @Test
    public void emptyOrInvalidStepsAreBlocked() throws Exception {
        open(R.id.card_increase_purity);
        blocked(null, init.getString(R.string.calc_wzrd_err_msg_empty));
        blocked("0", init.getString(R.string.calc_wzrd_err_positive_number));
        next("10");
        blocked("101", init.getString(R.string.calc_wzrd_err_msg_percent_validate));
        next("80");
        next(null);
        blocked("75", init.getString(R.string.calc_wzrd_err_msg_IncreasedTanch_validate) + " 80.0");

        // Leaving a wizard that holds values must not close the next calculator opened, nor its
        // late destruction cut off the next one, opened before it.
        wizard.get().onBackPressed();
        ActivityController<CalcWizrdActivity> old = wizard.pause().stop();
        open(R.id.card_decrease_purity);
        old.destroy();
        next("10");
        next("92");
        assertFalse(wizard.get().isFinishing());
        blocked("95", init.getString(R.string.calc_wzrd_err_msg_DecreasedTanch_validate) + " 92.0");
    }
}
