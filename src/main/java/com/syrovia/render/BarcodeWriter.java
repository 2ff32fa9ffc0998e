/*
 * Provides a base for barcode writers, plus static Android helpers for resources, permissions,
 * receivers, enum parsing and bitmaps. A subclass supplies normalizeContent and encode.
 * createEncodeHints reads the shared params map and, when no charset is given, runs
 * normalizeContent only to choose between ISO-8859-1 and UTF-8. bitMatrixToBitmap turns a
 * BitMatrix into a black-and-white bitmap, which rotateBitmap and convertBitmapConfig can then
 * transform.
 */
package com.syrovia.render;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.syrovia.barcode.EncodeHint;
import com.syrovia.barcode.OptionsOwner;
import com.syrovia.barcode.common.BitMatrix;
import com.syrovia.common.AppInfo;
import com.syrovia.common.BooleanUtils;
import com.syrovia.common.CommonStrings;
import com.syrovia.common.IntEnum;
import com.syrovia.common.Notifier;
import com.syrovia.common.ReflectionUtils;
import com.syrovia.common.Rotation;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public abstract class BarcodeWriter {
    /**
     * Named encoding options shared with subclasses; the constructor guarantees it is never null.
     */
    protected final Map<String, Object> params;

    public static Resources getResources() {
        Context context = AppInfo.getContext();
        return context == null ? null : context.getResources();
    }

    /**
     * Returns true only if the permission is already granted. Otherwise it may start a system
     * request and still returns false, so the caller must check again once the result arrives. Any
     * exception also gives false.
     */
    public static boolean requestPermission(Activity activity, String permission, String noticeText) {
        try {
            // Before Android 6.0 permissions are granted at install time, so the check alone
            // decides and nothing is requested.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (activity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }

                // No notice text is passed on, so these messages are never shown.
                if (!TextUtils.isEmpty(null)) {
                    Notifier.show(getFormattedString(CommonStrings.permissionDenied, (Object) null));
                }
                return false;
            } else if (AppInfo.getTargetSdkVersion() < 23) { // 兼容 Android 6.0 以下 SDK
                if (PermissionChecker.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            } else if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }

            // Once the user has denied the permission before, no new request is made here.
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                if (!TextUtils.isEmpty(null)) {
                    Notifier.show(getFormattedString(CommonStrings.permissionDenied, (Object) null));
                }
                return false;
            }
            // No explanation needed, we can request the permission.
            activity.requestPermissions(new String[]{permission}, permission.hashCode() & Integer.MAX_VALUE);

            if (!TextUtils.isEmpty(null)) {
                Notifier.show(getFormattedString(CommonStrings.permissionRequested, (Object) null));
            }
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 从资源文件中获取字符串。
     *
     * @param id 字符串资源ID
     */
    public static String getString2(int id) {
        // A null Resources or an unknown id throws inside the try, so both cases return null.
        try {
            return getResources().getString(id);
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 返回字符串指定的布尔值。
     */
    public static boolean getBoolean(int id, boolean defaultValue) {
        String value = getString2(id);
        return BooleanUtils.parse(value, defaultValue);
    }

    /**
     * Calls registerReceiver(BroadcastReceiver, IntentFilter) on the context's runtime class via
     * reflection and returns the sticky Intent it reports. A null argument, a method that cannot
     * be found or a non-Intent result gives null.
     */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (context == null || receiver == null) {
            return null;
        }

        Method mRegisterReceiver = ReflectionUtils.getMethod(context.getClass(), "registerReceiver", BroadcastReceiver.class, IntentFilter.class);
        if (mRegisterReceiver == null) {
            return null;
        }

        Object result = ReflectionUtils.invoke(mRegisterReceiver, context, receiver, filter);
        return result instanceof Intent ? (Intent) result : null;
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }

        Method mUnregisterReceiver = ReflectionUtils.getMethod(context.getClass(), "unregisterReceiver", BroadcastReceiver.class);
        if (mUnregisterReceiver == null) {
            return;
        }

        ReflectionUtils.invoke(mUnregisterReceiver, context, receiver);
    }

    /**
     * 从资源文件中获取格式化字符串。
     *
     * @param id     字符串资源文件
     * @param params 格式化参数
     */
    public static String getFormattedString(int id, Object... params) {
        // params go to Resources.getString as format arguments; as in getString2, a missing
        // context or resource gives null.
        try {
            return getResources().getString(id, params);
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 从资源文件中获取字符串，支持指定默认值。
     *
     * @param id           字符串资源文件
     * @param defaultValue 默认的字符串
     */
    public static String getStringOrDefault(int id, String defaultValue) {
        String value = getString2(id);
        return value == null ? defaultValue : value;
    }

    /**
     * 从资源文件中获取文本格式化字符串，这个字符串支持 "\r\n\t" 标签替换。
     *
     * @param id          字符串资源文件
     * @param formatParam 文本格式化参数
     */
    public static String getFormattedText(int id, Object... formatParam) {
        // Literal backslash-r, backslash-n and backslash-t pairs in the resource text become the
        // real control characters; a null or empty result is returned unchanged.
        String txt = getFormattedString(id, formatParam);
        if (TextUtils.isEmpty(txt))
            return txt;
        return txt.replace("\\r", "\r").replace("\\n", "\n").replace("\\t", "\t");
    }

    /**
     * Carries the text to encode plus layout flags; owner, valid and dirty are private and reach
     * other instances only through the copying constructors.
     */
    public static class WriterOptions {
        private OptionsOwner owner;
        public final String text;
        private boolean valid;
        private boolean dirty;
        public final boolean wrap;
        public final boolean fill;

        /**
         * Copies a Message so that the copy and the original share one Bundle instance rather than
         * each holding its own copy.
         */
        public static Message copyMessage(Message t) {
            if (t == null) {
                return null;
            }

            Bundle data = t.peekData();
            // Detaching the data first stops Message.obtain from copying the bundle.
            t.setData(null);

            Message r = Message.obtain(t);
            // The original gets its bundle back before the null check, so it is left as it was
            // even when obtain returns null.
            t.setData(data);

            if (r == null) {
                return null;
            }

            r.setData(data);
            return r;
        }

        public WriterOptions(OptionsOwner owner, String text) {
            this(owner, text, false, false, false, false);
        }

        public WriterOptions(OptionsOwner owner, String text, boolean fullTime, boolean wrap, boolean fill) {
            this(owner, text, false, false, wrap, fill);
        }

        public WriterOptions(OptionsOwner owner, String text,
                             boolean valid, boolean dirty, boolean wrap, boolean fill) {
            this.owner = owner;
            this.text = text;
            this.valid = valid;
            this.dirty = dirty;
            this.wrap = wrap;
            this.fill = fill;
        }

        public WriterOptions(WriterOptions options, OptionsOwner owner) {
            this(owner, options.text, options.valid, options.dirty, options.wrap, options.fill);
        }

        /**
         * Copies every field except dirty, which is set to true.
         */
        public WriterOptions(WriterOptions options, boolean fullTime) {
            this(options.owner, options.text, options.valid, true, options.wrap, options.fill);
        }

        public WriterOptions(WriterOptions options, String text, boolean fullTime) {
            this(options.owner, text, options.valid, true, options.wrap, options.fill);
        }

        public WriterOptions(WriterOptions options, String text, boolean valid, boolean dirty) {
            this(options.owner, text, valid, false, options.wrap, options.fill);
        }

        /**
         * Resolution order: an Enum instance is returned as is; a non-numeric string matches a
         * constant name ignoring case; a digit string is matched as an IntEnum value or else used
         * as an ordinal. Null, empty or unmatched input gives defValue. With values A, B, C: " b "
         * gives B, "2" gives C, "7" gives the default.
         */
        public static <T extends Enum<T>> T parseEnum(T[] values, Object obj, T defValue) {
            if ((obj == null) || (values == null) || (values.length <= 0)) {
                return defValue;
            }

            T ret;
            if (obj instanceof Enum) {
                try {
                    ret = (T) obj;
                    return ret;
                } catch (Throwable t) {

                }
            }

            String str = obj.toString().trim();
            if (TextUtils.isEmpty(str)) {
                return defValue;
            }

            if (!TextUtils.isDigitsOnly(str)) {
                for (T v : values) {
                    if (v.name().compareToIgnoreCase(str) == 0) {
                        return v;
                    }
                }
                return defValue;
            }

            // A digit string too long for an int, such as "99999999999", makes parseInt throw and
            // ends at the default.
            try {
                int n = Integer.parseInt(str);
                // Only the first constant is tested for IntEnum, and that decides how the whole
                // array is searched.
                if (values[0] instanceof IntEnum) {
                    for (T v : values) {
                        if (n == ((IntEnum) v).getValue()) {
                            return v;
                        }
                    }
                } else {
                    return (n < 0) || (n >= values.length) ? defValue : values[n];
                }
            } catch (Exception ignored) {
            }

            return defValue;
        }
    }

    /**
     * Rotates about the bitmap's centre with filtering into a new bitmap sized to the rotated
     * bounds, so a quarter turn swaps width and height. rotation must not be null; running out of
     * memory gives null.
     */
    public static Bitmap rotateBitmap(Bitmap b, Rotation rotation) {
        if (b == null) {
            return null;
        }

        Matrix m = new Matrix();
        m.setRotate(rotation.degrees(), b.getWidth() / 2.0F, b.getHeight() / 2.0F);
        try {
            return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Called by createEncodeHints only when no CHARACTER_SET is set; its result decides the
     * charset but is not what gets encoded.
     */
    protected abstract String normalizeContent(String paramString);

    protected BarcodeWriter(Map<String, Object> params) {
        this.params = params == null ? new HashMap<String, Object>() : params;
    }

    protected Map<EncodeHint, Object> createEncodeHints(String content) {
        Map<EncodeHint, Object> hints = new HashMap<EncodeHint, Object>();

        Object margin = params.get("MARGIN");
        if (margin != null) {
            hints.put(EncodeHint.MARGIN, margin);
        } else {
            hints.put(EncodeHint.MARGIN, Integer.valueOf(0));
        }

        Object charset = params.get("CHARACTER_SET");
        if (charset != null) {
            hints.put(EncodeHint.CHARACTER_SET, charset);
        } else {
            content = normalizeContent(content);

            // ISO-8859-1 is chosen when the normalized content is empty or has no character at or
            // above U+0100. For example, "Café" (é is U+00E9) stays ISO-8859-1, while any CJK
            // character selects UTF-8.
            boolean useISO = (TextUtils.isEmpty(content)) || (!Pattern.compile("[\u0100-\uffff]").matcher(content).find());
            if (useISO) {
                hints.put(EncodeHint.CHARACTER_SET, "ISO-8859-1");
            } else
                hints.put(EncodeHint.CHARACTER_SET, "UTF-8");
        }

        return hints;
    }

    public abstract EncodeResult encode(String content, int w, int h);

    /**
     * Each module becomes one pixel, opaque black (0xFF000000) if set and opaque white (-1) if
     * not, written at index y * width + x; a 21 by 21 matrix fills 441 pixels.
     */
    public static Bitmap bitMatrixToBitmap(BitMatrix matrix) {
        int width = matrix.getWidth(), height = matrix.getHeight(), color = -1, t = -16777216;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; ++y) {
            int i = y * width;
            for (int x = 0; x < width; ++x) {
                pixels[(i + x)] = (matrix.get(x, y) ? t : color);
            }

        }

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmp;
    }

    // Redraws the bitmap into a new bitmap of the requested config.
    public static Bitmap convertBitmapConfig(Bitmap b, Bitmap.Config config) {
        if (b == null) {
            return null;
        }

        // Matching configs return the same instance, so the result may not be a new bitmap.
        if (b.getConfig() == config) {
            return b;
        }

        try {
            Bitmap bmp = Bitmap.createBitmap(b.getWidth(), b.getHeight(), config);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setDither(false);
            paint.setFilterBitmap(true);
            // The source is drawn unscaled at the origin of a same-sized bitmap, so only the pixel
            // format changes; running out of memory gives null.
            new Canvas(bmp).drawBitmap(b, 0, 0, paint);
            return bmp;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }
}
