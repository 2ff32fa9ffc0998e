// Stand-in for the iFlytek cloud speech SDK (MSC): the error handed to RecognizerDialogListener.onError.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    public SpeechError(String message) {
        super(message);
    }
}
