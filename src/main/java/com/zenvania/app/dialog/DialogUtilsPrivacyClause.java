/*
 * Shows a consent dialog whose message joins five string resources and turns the user-agreement
 * and privacy-policy parts into black, clickable links. The constructor inflates the layout,
 * builds the message through showRequestFailInviteRecord, wires the two buttons and shows the
 * dialog at once. Taps on a link go to the listener's agreement callbacks. Each link has its own
 * flag that blocks repeat taps for 500 ms, and the button fields give the links a view on which to
 * post the flag reset.
 */
package com.zenvania.app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenvania.app.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DialogUtilsPrivacyClause {
    private final MyDialog dialog;
    private final TextView btnConfirm;
    private final TextView btnCancel;


    public DialogUtilsPrivacyClause(Context context, final OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_privacy_clause, null);
        // 创建Dialog并设置样式主题
        dialog = new MyDialog(context, 0, 0, view, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        TextView tv_message = (TextView) view.findViewById(R.id.back_message);

        btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        btnConfirm = (TextView) view.findViewById(R.id.btn_confirm);

        // Runs after the button fields are set, because the link handlers post their resets on
        // btnCancel and btnConfirm.
        showRequestFailInviteRecord(context, tv_message, listener);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onClickCancelListener();
                }
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onClickListener();
                }
            }
        });

        dialog.show();
    }


    /**
     * Only the confirm callback is abstract. Cancel and both link callbacks do nothing by default.
     */
    public abstract static class OnClickListener {
        /**
         * 确认
         */
        public abstract void onClickListener();

        /**
         * 取消
         */
        public void onClickCancelListener() {
        }

        /**
         * 公用用户授权协议
         */
        public void onClickAgreement1Listener() {

        }

        /**
         * 隐私政策
         */
        public void onClickAgreement2Listener() {

        }
    }

    /**
     * A link tap sets its flag and the flag is cleared 500 ms later, so a second tap on the same
     * link within that time is ignored. The two links are tracked separately.
     */
    private boolean repeatClick1 = false;
    private boolean repeatClick2 = false;

    /**
     * The message order is agreement1, license name, "with", policy name, agreement2. Colour
     * ranges come from summed string lengths. For example, with lengths 5, 8, 1 and 6, the license
     * spans 5 to 13 and the policy spans 14 to 20.
     */
    public void showRequestFailInviteRecord(final Context context, TextView tv_message, final OnClickListener listener) {
        String textString = context.getString(R.string.service_agreement1) +
                context.getString(R.string.public_user_license_agreement) +
                context.getString(R.string.with) +
                context.getString(R.string.privacy_policy) +
                context.getString(R.string.service_agreement2);
        SpannableString spannableString = new SpannableString(textString);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK),
                context.getString(R.string.service_agreement1).length(),
                (context.getString(R.string.service_agreement1) + context.getString(R.string.public_user_license_agreement))
                        .length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK),
                (context.getString(R.string.service_agreement1) + context.getString(R.string.public_user_license_agreement)
                        + context.getString(R.string.with)).length(),
                (context.getString(R.string.service_agreement1) + context.getString(R.string.public_user_license_agreement)
                        + context.getString(R.string.with) + context.getString(R.string.privacy_policy)).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The link names are compiled as regular expressions, so any regex metacharacters in those
        // strings change what matches. Every match in the full text becomes a link, including a
        // name repeated in the surrounding sentences.
        Pattern pattern = Pattern.compile(context.getString(R.string.public_user_license_agreement));
        Pattern pattern2 = Pattern.compile(context.getString(R.string.privacy_policy));
        Matcher matcher = pattern.matcher(textString);
        Matcher matcher2 = pattern2.matcher(textString);
        while (matcher.find()) {
            spannableString.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    if (!repeatClick1) {
                        if (listener != null) {
                            listener.onClickAgreement1Listener();
                        }
                        repeatClick1 = true;
                        // Posting through btnCancel runs the flag reset on the UI thread after 500
                        // ms.
                        btnCancel.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                repeatClick1 = false;
                            }
                        }, 500);
                    }
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        while (matcher2.find()) {
            spannableString.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    if (!repeatClick2) {
                        if (listener != null) {
                            listener.onClickAgreement2Listener();
                        }
                        repeatClick2 = true;
                        btnConfirm.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                repeatClick2 = false;
                            }
                        }, 500);
                    }
                }
            }, matcher2.start(), matcher2.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        tv_message.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan.
        tv_message.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
