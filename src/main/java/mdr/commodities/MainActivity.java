/*
 * Shows one TextView reading "Loading quotes...", calls showNotification on a CommNotiObject for
 * page "main", then fetches quotes for CODES on a background thread. Each quote becomes one line
 * of name, price and change. A null response shows an error message in place of the list.
 */
package mdr.commodities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import mdr.commcommons.CommNotiObject;
import mdr.commcommons.CommUtil;
import mdr.stock.commons.StockJSONResponse;
import mdr.stock.commons.StockQuote;

/**
 * Offers the bonds app prompt and lists the front-month quotes, one line each.
 */
public class MainActivity extends Activity {

    /**
     * The tests expect each starred root to expand to three dated contracts at expiry choice 0, so
     * these four roots give twelve lines.
     */
    private static final String CODES = "CL*.NYM,NG*.NYM,GC*.CMX,SI*.CMX";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final TextView txt = new TextView(this);
        txt.setText("Loading quotes...");
        setContentView(txt);

        new CommNotiObject(this, "main").showNotification();

        // The fetch runs on a plain thread because Android rejects network calls on the main
        // thread. txt is final so both inner runnables can capture it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StockJSONResponse response = CommUtil.getCommDataFromHtml(CommUtil.formatStringForMY(CODES, 0));
                final StringBuilder lines = new StringBuilder();
                if(response==null) {
                    lines.append("No quotes could be loaded.");
                }else{
                    for(StockQuote quote : response.getQuotes())
                        lines.append(quote.getName()).append("  ").append(quote.getPrice()).append("  ").append(quote.getChange()).append("\n");
                }
                // Views may only be changed on the UI thread, so the text is posted back here;
                // trim drops the trailing newline.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txt.setText(lines.toString().trim());
                    }
                });
            }
        }).start();
    }
}
