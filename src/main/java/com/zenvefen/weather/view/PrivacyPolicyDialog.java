/*
 * Shows a privacy consent dialog that cannot be cancelled. Its policy line carries two tappable
 * phrases that open the user agreement and privacy policy pages in ArticleBrowserActivity, and its
 * agree and refuse buttons report to a PrivacyListener. The constructor builds the whole layout
 * once through initView. The click handlers read the listener field only when tapped, so
 * setListener may be called after construction.
 */
package com.zenvefen.weather.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenvefen.weather.R;
import com.zenvefen.weather.activities.ArticleBrowserActivity;

/**
 * Both URL bases come from the server.base system property, or from a built-in default when it is
 * unset; the fields are static and non-final, so the value at click time is the one used.
 */
public class PrivacyPolicyDialog extends Dialog {
    //用户协议地址
    public static String USER_AGREEMENT_URL =
            System.getProperty("server.base", "https://weather.example") + "/v1/weather/userhtml";
     //隐私协议地址
    public static String PRIVACY_POLICY_URL =
            System.getProperty("server.base", "https://weather.example") + "/v1/weather/privacyhtml";

    private Context context;
    private AlignTextView contentText;
    private TextView policyText;
    private TextView refuseButton;
    private TextView agreeButton;
    private PrivacyListener listener;


    public PrivacyPolicyDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        Window window = this.getWindow();
        // A transparent window background leaves only the layout's own drawing visible, with no
        // default dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);//Window 背景设为透明
        window.setContentView(R.layout.dialog_privacy);
        // With both flags false, the dialog closes only when the caller dismisses it; the buttons
        // themselves never dismiss it.
        setCanceledOnTouchOutside(false);//点击空白处对话框不消失
        setCancelable(false);//按返回键不消失对话框

        contentText = window.findViewById(R.id.privacy_framgment_content);
        policyText = window.findViewById(R.id.privacy_framgment_policy);

        final SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("你可阅读《用户协议》和《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。");
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ArticleBrowserActivity.startWithTitle(context, USER_AGREEMENT_URL, "用户协议");
            }
        };
        // Offsets 4 to 10 span 《用户协议》 and 11 to 17 span 《隐私政策》, brackets included, so they must be
        // recounted whenever the literal text changes.
        spannableString.setSpan(userAgreementSpan, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ArticleBrowserActivity.startWithTitle(context, PRIVACY_POLICY_URL, "隐私政策");
            }
        };
        spannableString.setSpan(privacyPolicySpan, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyText.setText(spannableString);

        // Colors the same two ranges as the clickable spans, so the link text stands out.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff1e80ff")), 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff1e80ff")), 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight stops a tapped link from flashing a background color.
        policyText.setHighlightColor(Color.parseColor("#00000000"));
        // Without LinkMovementMethod, touches never reach ClickableSpan.onClick.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        policyText.setText(spannableString);

        contentText.setText("请你务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于：为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在“设置”中查看、变更、删除个人信息并管理你的授权。\n");
        refuseButton = window.findViewById(R.id.privacy_framgment_refuse);
        agreeButton = window.findViewById(R.id.privacy_framgment_agree);

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //同意
                // Taps made before setListener is called are ignored.
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });

        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//拒绝
                if (listener != null) {
                    listener.onRefuse();
                }
            }
        });
    }

    public void setListener(PrivacyListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks only report the choice; dismissing the dialog is up to the implementer.
     */
    public interface PrivacyListener {
        void onRefuse();         //拒绝

        void onAgree();           //同意
    }
}
