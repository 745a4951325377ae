/*
 * Starts MainActivity against the local quote server and waits for the background fetch to replace
 * the loading text. It then checks the twelve listed lines and that the prompt dialog is showing.
 * Expected names are built with CommUtil.getCommName and CommUtilTest.code, so they match the
 * current month.
 */
package mdr.commodities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import mdr.commcommons.CommUtil;
import mdr.commcommons.CommUtilTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start: run alone, it prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startListsTheServedQuotesAndOffersThePrompt() throws Exception {
        HttpServer server = CommUtilTest.startQuoteServer();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The activity sets a bare TextView as its content view, so it is the first child of
            // the android.R.id.content frame.
            TextView txt = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            // Polls up to 100 times at 100 ms, about ten seconds. Idling the main looper runs the
            // runOnUiThread post that sets the final text.
            for (int i = 0; i < 100 && txt.getText().toString().startsWith("Loading"); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            System.out.println(txt.getText() + "\nPrompt: " + shadowOf(prompt).getTitle());

            String[] lines = txt.getText().toString().split("\n");
            // Four starred roots at three expiries each give twelve lines: the first is the CL
            // root at code(0), the last the SI root at code(2).
            assertEquals(12, lines.length);
            assertEquals(CommUtil.getCommName("CL" + CommUtilTest.code(0) + ".NYM") + "  71.32  +0.45 - +0.63%", lines[0]);
            assertTrue(lines[11].startsWith(CommUtil.getCommName("SI" + CommUtilTest.code(2) + ".CMX")));
            assertTrue(prompt.isShowing());
        } finally {
            server.stop(0);
        }
    }
}
