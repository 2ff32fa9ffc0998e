// Stand-in for the iFlytek cloud speech SDK (MSC): a recognition result as JSON text.
package com.iflytek.cloud;

public class RecognizerResult {
    private String resultString;

    public String getResultString() {
        return resultString;
    }
}
