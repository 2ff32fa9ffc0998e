// Stand-in for the Baidu cloud OCR SDK: one line of recognized text.
package com.baidu.ocr.sdk.model;

public class WordSimple {
    private String words;

    public String getWords() {
        return words;
    }
}
