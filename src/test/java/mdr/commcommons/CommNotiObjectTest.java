/*
 * Robolectric tests for the prompt dialog that CommNotiObject shows. Each test builds a fresh
 * activity, offers the prompt, takes the latest AlertDialog, clicks a button and drains the main
 * looper. The checks cover the dialog's title, HTML body and three button labels. They also check
 * that the positive button opens the store page and stops new dialogs, and that the negative
 * button keeps the prompt offered.
 */
package mdr.commcommons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CommNotiObjectTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    // Offers the prompt through a new object and returns the latest dialog shown.
    private AlertDialog offer() {
        // A new object is built on each call, as a new visit to the page would do.
        new CommNotiObject(activity, "page").showNotification();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Click handlers may post work to the main looper; idling runs that work before the test
        // checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void getItOpensTheStoreAndIsNotOfferedAgain() {
        AlertDialog dialog = offer();
        assertTrue(dialog.isShowing());
        assertEquals("Bond Market Rates", shadowOf(dialog).getTitle().toString());
        // The body must equal the string resource rendered from HTML, so markup changes in that
        // resource are caught.
        TextView txt = dialog.findViewById(R.id.htmlTxt);
        String html = activity.getString(R.string.dialogtext_upgrade_currency_tab);
        assertEquals(Html.fromHtml(html).toString(), txt.getText().toString());
        assertTrue(txt.getText().toString().contains("Bond Market Rates"));
        assertEquals("Get it", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Never", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        click(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=mdr.bonds", intent.getDataString());
        // After the positive click no new dialog is created, so the latest dialog is still the
        // first one.
        assertSame(dialog, offer());
    }

    @Test
    public void laterKeepsItOffered() {
        AlertDialog dialog = offer();
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        AlertDialog again = offer();
        // After the negative click a second, distinct dialog is created and is showing.
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
    }
}
