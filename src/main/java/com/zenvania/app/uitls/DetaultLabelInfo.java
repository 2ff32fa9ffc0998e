/*
 * Keeps one app-wide default attribute object per label element kind and persists them as Gson
 * JSON through SharePreUtil. Each ATTRS_* string is both the type selector and the preference key,
 * so save(context, ATTRS_TEXT) writes textAttributes under "attrs_text" and load with that key
 * reads it back. load builds a new object from the stored JSON and never assigns the static
 * fields. A caller that wants saved defaults in effect must store the result itself.
 */
package com.zenvania.app.uitls;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvania.app.attributes.Barcode1dAttributes;
import com.zenvania.app.attributes.Barcode2dAttriutes;
import com.zenvania.app.attributes.BaseAttributes;
import com.zenvania.app.attributes.ImageAttributes;
import com.zenvania.app.attributes.LabelAttributes;
import com.zenvania.app.attributes.RectAttributes;
import com.zenvania.app.attributes.TextAttributes;

public class DetaultLabelInfo {


    public static final String ATTRS_LABEL = "attrs_label";
    public static final String ATTRS_TEXT = "attrs_text";
    public static final String ATTRS_BARCODE1D = "attrs_barcode1d";
    public static final String ATTRS_BARCODE2D = "attrs_barcode2d";
    public static final String ATTRS_IMAGE = "attrs_image";
    public static final String ATTRS_RECT = "attrs_rect";
    /**
     * Mutable shared defaults; save serializes whatever these fields hold at the moment it is
     * called.
     */
    public static LabelAttributes labelAttributes = new LabelAttributes();
    public static TextAttributes textAttributes = new TextAttributes();
    public static Barcode1dAttributes barcode1dAttributes = new Barcode1dAttributes();
    public static Barcode2dAttriutes barcode2dAttriutes = new Barcode2dAttriutes();
    public static ImageAttributes imageAttributes = new ImageAttributes();
    public static RectAttributes rectAttributes = new RectAttributes();
    /**
     * Returns null when nothing is stored under the key or the key is not one of the ATTRS_*
     * constants. Otherwise it returns the concrete subclass matching the key, typed as
     * BaseAttributes, so callers must cast.
     */
    public static BaseAttributes load(Context context, String type) {
        SharePreUtil sharePreUtil = SharePreUtil.getInstance(context.getApplicationContext());
        String attrsValue = sharePreUtil.getString(type, "");
        BaseAttributes baseAttributes = null;
        // An empty stored string is treated the same as a missing one and yields null.
        if (!TextUtils.isEmpty(attrsValue)) {
            Gson gson = new Gson();
            switch (type) {
                case ATTRS_LABEL:
                    baseAttributes = gson.fromJson(attrsValue, LabelAttributes.class);
                    break;
                case ATTRS_TEXT:
                    baseAttributes = gson.fromJson(attrsValue, TextAttributes.class);
                    break;
                case ATTRS_BARCODE1D:
                    baseAttributes = gson.fromJson(attrsValue, Barcode1dAttributes.class);
                    break;
                case ATTRS_BARCODE2D:
                    baseAttributes = gson.fromJson(attrsValue, Barcode2dAttriutes.class);
                    break;
                case ATTRS_IMAGE:
                    baseAttributes = gson.fromJson(attrsValue, ImageAttributes.class);
                    break;
                case ATTRS_RECT:
                    baseAttributes = gson.fromJson(attrsValue, RectAttributes.class);
                    break;
                default:
                    break;
            }
        }
        return baseAttributes;
    }

    /**
     * Writes the JSON of the static field that matches type. For an unrecognised type, attrsValue
     * stays null and that null is passed to setString.
     */
    public static void save(Context context, String type) {
        String attrsValue = null;
        Gson gson = new Gson();
        switch (type) {
            case ATTRS_LABEL:
                attrsValue = gson.toJson(labelAttributes);
                break;
            case ATTRS_TEXT:
                attrsValue = gson.toJson(textAttributes);
                break;
            case ATTRS_BARCODE1D:
                attrsValue = gson.toJson(barcode1dAttributes);
                break;
            case ATTRS_BARCODE2D:
                attrsValue = gson.toJson(barcode2dAttriutes);
                break;
            case ATTRS_IMAGE:
                attrsValue = gson.toJson(imageAttributes);
                break;
            case ATTRS_RECT:
                attrsValue = gson.toJson(rectAttributes);
                break;
        }
        SharePreUtil sharePreUtil = SharePreUtil.getInstance(context.getApplicationContext());
        sharePreUtil.setString(type, attrsValue);
    }

}
