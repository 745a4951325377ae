/*
 * Shows a dialog inviting the user to get the mdr.bonds app and records the answer in the
 * notification state inherited from StockNotiObject. The body is an HTML string resource rendered
 * into an inflated layout. Each button calls storeState: "Get it" and "Never" first set notiType
 * to 2, and "Get it" then opens the app through Util.goToApp. "Later" keeps the values set just
 * before show().
 */
package mdr.commcommons;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import mdr.stock.commons.StockNotiObject;
import mdr.stock.commons.Util;

public class CommNotiObject extends StockNotiObject {

    public CommNotiObject(Activity ctx, String page)
    {
        super(ctx, page);
    }

    @Override
    public void showStockDialog()
    {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.upgrade_dialog, null);
        TextView txt = layout.findViewById(R.id.htmlTxt);
        txt.setText(Html.fromHtml(ctx.getString(R.string.dialogtext_upgrade_currency_tab)));
        AlertDialog dialog = new AlertDialog.Builder(ctx) .setView(layout).create();
        dialog.setTitle("Bond Market Rates");

        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Get it", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // "Get it" and "Never" store the same state, 2; they differ only in the app launch
                // that follows.
                notiType=2;
                storeState();
                Util.goToApp("mdr.bonds", ctx);
            }
        });

        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Never", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                notiType=2;
                storeState();
            }
        });


        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                storeState();
            }
        });

        // These run before show(), so "Later" stores notiType 1 with this timestamp, while the
        // other buttons replace notiType with 2 before storing.
        notiType=1;
        lastNotiTime=System.currentTimeMillis();
        dialog.show();



    }
}
