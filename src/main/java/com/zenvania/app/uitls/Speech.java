/*
 * Shows the iFlytek speech dialog and writes the recognized text into the given EditText. Each
 * result arrives as a JSON string; parseVoice maps it with Gson onto the nested Voice classes and
 * joins the first candidate word of every segment.
 */
package com.zenvania.app.uitls;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.ArrayList;

public class Speech {
    public void initSpeech(final Context context, final EditText et_height){
        RecognizerDialog dialog=new RecognizerDialog(context,null);
        //设置accent、language等参数
        dialog.setParameter(SpeechConstant.LANGUAGE, "en_us");
        dialog.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        dialog.setParameter(SpeechConstant.ACCENT,"mandarin");

        //设置回调接口
        dialog.setListener(new RecognizerDialogListener() {
            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                // Only non-final results are written, and each one replaces the field's text
                // rather than appending to it.
                if (!isLast) {
                    String result = results.getResultString();
                    String resultText = parseVoice(result);
                    et_height.setText(resultText);
                }
            }

            @Override
            public void onError(SpeechError speechError) {

            }
        });
        //显示dialog，接收语音输入
        dialog.show();

        //修改显示内容
        TextView txt=(TextView) dialog.getWindow().getDecorView().findViewWithTag("textlink");
        txt.setText("");


    }
    /**
     * For {"ws":[{"cw":[{"w":"hel"},{"w":"x"}]},{"cw":[{"w":"lo"}]}]} this returns "hello"; only
     * cw[0] of each segment is used, so "x" is dropped.
     */
    public String parseVoice(String resultString){
        Gson gson=new Gson();
        Voice voiceBean=gson.fromJson(resultString,Voice.class);

        StringBuffer sb=new StringBuffer();
        ArrayList<Voice.WSBean> ws=voiceBean.ws;
        for(Voice.WSBean wsBean:ws){
            String word=wsBean.cw.get(0).w;//此处便是每次解析到的数据
            sb.append(word);

        }

        return sb.toString();

    }
    /**
     * Gson targets: ws holds the speech segments, each cw holds candidate words, and w is the word
     * text.
     */
    public class Voice {

        public ArrayList<WSBean> ws;

        public class CWBean {

            public String w;

        }

        public class WSBean {

            public ArrayList<CWBean> cw;

        }
    }

}
