package mdr.stock.commons;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Util {

    // Opens the store page of the given app.
    public static void goToApp(String appPackage, Context ctx)
    {
        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
    }
}
