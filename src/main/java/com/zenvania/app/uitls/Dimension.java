/*
 * Converts between millimetres and pixels for two targets. The device side uses a fixed 8 pixels
 * per millimetre and DPI_DEV; the phone side uses the screen's real density. Because no Context is
 * passed in, the static initializer finds the running Application through reflection and reads
 * densityDpi into DPI_PHONE once, at class load.
 */
package com.zenvania.app.uitls;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

public class Dimension {
    public static int DPI_PHONE = 203;
    public static int DPI_DEV = 203;

    static {
        Context context = null;
        try {
            Class<?> activityThreadClass = Class
                    .forName("android.app.ActivityThread");
            Method method = activityThreadClass.getMethod("currentApplication");
            context = (Application) method.invoke(null, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fallback when the first reflective lookup fails or returns null. If both lookups fail,
        // DPI_PHONE keeps its initial 203.
        if (context == null) {
            try {
                Class<?> activityThreadClass = Class
                        .forName("android.app.AppGlobals");
                Method method = activityThreadClass
                        .getMethod("getInitialApplication");
                context = (Application) method.invoke(null, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (context != null) {
            DPI_PHONE = context.getResources().getDisplayMetrics().densityDpi;
            // A zero density would make px2mm_PHONE divide by zero and return infinity, so DPI_DEV
            // is used instead.
            if (DPI_PHONE == 0)
                DPI_PHONE = DPI_DEV;
        }
    }

    /**
     * 10 mm gives 80 px; the fraction is truncated, so 0.1 mm gives 0.
     */
    public static int mm2px_DEV(float mm) {
        return (int) (mm * 8.0f);
    }

    public static float px2mm_DEV(int px) {
        // 203 px gives 25.4 mm at the default DPI_DEV.
        return (float) (px / (double) DPI_DEV * 25.4);
    }

    public static int mm2px_PHONE(float mm) {
        // At 480 dpi, 10 mm is 10 / 25.4 * 480 ≈ 188.98, which truncates to 188.
        return (int) (mm / 25.4f * DPI_PHONE);
    }

    public static float px2mm_PHONE(int px) {
        return (float) (px / (double) DPI_PHONE * 25.4);
    }

    /**
     * Expresses mm in hundredths, rounding up: 1.234 mm gives 123.4, and ceil makes it 124.
     * Math.round only converts the already whole value to int.
     */
    public static int onePercentmm(float mm) {

        return Math.round((float) Math.ceil(mm * 100));
    }
}
