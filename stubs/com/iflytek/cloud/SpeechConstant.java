// Stand-in for the iFlytek cloud speech SDK (MSC): names of the recognizer parameters.
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String LANGUAGE = "language";
    public static final String ACCENT = "accent";
}
