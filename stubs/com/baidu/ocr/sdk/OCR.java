// Stand-in for the Baidu cloud OCR SDK: there is no recognizer here, so every request ends in onError.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;

public class OCR {
    private static final OCR INSTANCE = new OCR();

    public static OCR getInstance(Context context) {
        return INSTANCE;
    }

    public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        listener.onError(new OCRError("No text recognizer is present: the cloud OCR service is not part of this build"));
    }

    /** Nothing is held, so there is nothing to release. */
    public void release() {
    }
}
