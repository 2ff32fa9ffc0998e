/*
 * Static helpers shared across the app. They convert between dp and pixels using the current
 * display density, read the screen size, render a laid-out view into a bitmap, and check a remote
 * server for a newer build. CheckVersion reads the installed version from PackageManager into the
 * static versionCode, then starts an asynchronous GET. The callback compares the reply against
 * that value and either shows a toast or opens a DwoningDialog. Any dialog passed in is hidden on
 * every exit path before anything else happens.
 */
package com.zenvania.app.uitls;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.zenvania.app.R;
import com.zenvania.app.dialog.DwoningDialog;
import com.zenvania.app.view.stv.tool.Utility;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class AppUtil {

    static int versionCode;

    public static Typeface globalFont;
    public static String fontName = "";

    /**
     * Multiplies dp by the display density through applyDimension and truncates the result; at
     * density 2.0, 10 dp gives 20 px.
     */
    public static int dp2px(Context context, int dp) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, dm);
    }
    /**
     * Inverse of dp2px: divides by density and truncates toward zero, so 25 px at density 2.0
     * gives 12, not 12.5.
     */
    public static int px2dp(Context context, int px) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return (int) (px / dm.density);
    }

    /**
     * Fills a fresh DisplayMetrics from the window manager's default display on each call; nothing
     * is cached, so getScreenWidth and getScreenHeight each query the display again.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        return metric;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * Returns null when the view has no width or height yet. Otherwise it paints the background,
     * or plain white when there is none, and then the view itself into an ARGB_4444 bitmap of the
     * view's current size.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = null;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.ARGB_4444);
        } else {
            return returnedBitmap;
        }
        Canvas canvas = new Canvas(returnedBitmap);
        // Re-applies the view's current bounds so the draw below uses them.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * failshow only controls the network-error toast and the already-current toasts. The
     * malformed-reply toast and the update dialog appear regardless of it.
     */
    public static void CheckVersion(final Context context, final boolean failshow, final Dialog dialog) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            // Stored statically because the asynchronous callback below compares against it after
            // this method has already returned.
            versionCode = pi.versionCode;
            Utility.appVersion = pi.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Without the installed version there is nothing to compare against, so no request is
            // sent.
            if (dialog != null) dialog.hide();
            return;
        }
        OkHttpUtils
                .get()
                .url("http://203.0.113.1/zenvania/api.ashx?action=checkversion&c=zenvania")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (dialog != null) dialog.hide();
                        if (failshow)
                            Toast.makeText(context, context.getResources().getString(R.string.jcbbsb), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (dialog != null) dialog.hide();
                        // The reply must be exactly three fields separated by '|'. arr[0] is a
                        // version, arr[1] is text shown in the dialog message, and arr[2] is
                        // handed to DwoningDialog.Show. Any other field count shows an error toast
                        // and stops.
                        String[] arr = response.split("\\|");
                        if (arr.length != 3) {
                            Toast.makeText(context, context.getResources().getString(R.string.fwqbbgscw), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Fast path: an exact text match with the integer versionCode means there
                        // is no update.
                        if (arr[0].equals(String.valueOf(versionCode))) {
                            if (failshow)
                                Toast.makeText(context, context.getResources().getString(R.string.It_is_the_latest_version), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Dots are stripped before parsing, so a reply of "1.3" becomes 13. With
                        // an installed versionCode of 12, 12 >= 13 is false and the update dialog
                        // is shown; a versionCode of 13 or higher ends here.
                        if (versionCode >= Integer.parseInt(arr[0].replace(".", ""))) {
                            if (failshow)
                                Toast.makeText(context, context.getResources().getString(R.string.It_is_the_latest_version), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        DwoningDialog dwoningDialog = new DwoningDialog();
                        dwoningDialog.Show(arr[2], context, true);
                        // Msg is set after Show, so this line relies on Show having already built
                        // the dialog's views.
                        dwoningDialog.Msg.setText(context.getResources().getString(R.string.Find_a_new_version) + "（" + arr[1] + "）");
                    }

                });

    }

}
