package mdr.stock.commons;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * A prompt kept per page in the app's SharedPreferences: notiType 0 when never shown, 1 when
 * shown, 2 when the prompt is not to be offered again; lastNotiTime is when it was last shown.
 */
public abstract class StockNotiObject {

    private static final String PREFS = "mdr.stock.commons.noti";

    protected Activity ctx;
    protected String page;
    protected int notiType;
    protected long lastNotiTime;

    public StockNotiObject(Activity ctx, String page)
    {
        this.ctx = ctx;
        this.page = page;
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        notiType = prefs.getInt(page + ".notiType", 0);
        lastNotiTime = prefs.getLong(page + ".lastNotiTime", 0);
    }

    // Shows the prompt unless it was taken or declined for good (notiType 2).
    public void showNotification()
    {
        if(notiType!=2)
            showStockDialog();
    }

    public abstract void showStockDialog();

    protected void storeState()
    {
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(page + ".notiType", notiType)
                .putLong(page + ".lastNotiTime", lastNotiTime)
                .apply();
    }
}
