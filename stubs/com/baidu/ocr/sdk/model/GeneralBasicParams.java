// Stand-in for the Baidu cloud OCR SDK: the request parameters; with no recognizer nothing reads them.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class GeneralBasicParams {
    public void setDetectDirection(boolean detectDirection) {
    }

    public void setImageFile(File imageFile) {
    }
}
