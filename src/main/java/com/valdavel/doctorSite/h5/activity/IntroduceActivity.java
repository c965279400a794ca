/*
 * Shows two notice texts, each with a green, non-underlined link that opens WebViewActivity with a
 * title extra and a page address. A single ClickableSpan serves both views and tells them apart by
 * the tag strings set on each view before the spans are attached. The personal-information text
 * links its last 12 characters, and the sharing text links characters 7 to 20. The span offsets
 * depend on the text the layout supplies.
 */
package com.valdavel.doctorSite.h5.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.activity.BaseActivity;

import app.core.module.web.callback.IntroduceBackListener;
import com.valdavel.doctorSite.rx.basehttp.HttpUrl;

public class IntroduceActivity extends BaseActivity {
    public TextView personMessageView;
    public TextView sdkMessageView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_introduce);

        //返回键
        findViewById(R.id.introduce_back).setOnClickListener(new IntroduceBackListener(this));


        personMessageView=findViewById(R.id.ing_message);
        // The shared span's onClick compares against this tag to choose the page, so the two
        // strings must stay identical.
        personMessageView.setTag("person_message");

        sdkMessageView=findViewById(R.id.message);
        sdkMessageView.setTag("sdk_message");


        // One span object is attached to both texts; onClick receives the tapped TextView as
        // widget, and its tag decides which intent is built.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // The color still comes from the ForegroundColorSpan; this only drops the
                // underline that ClickableSpan draws by default.
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                // A view whose tag matches neither string starts nothing.
                if ("person_message".equals(widget.getTag())) {
                    Intent intent = new Intent(IntroduceActivity.this, WebViewActivity.class);
                    // The extra key also acts as a marker: WebViewActivity takes its title from
                    // whichever of its known keys is present.
                    intent.putExtra("person_message", "已收集个人信息清单");
                    // HttpUrl.at's result is what WebViewActivity later reads as "url" and loads.
                    intent.putExtra("url",HttpUrl.at("https://app.clinic.example/portal"+
                            "/pages/healthEdContDetail.html?id="+
                            "071693eed0ae4abaafb805173a5a4a38"+"&type=2"));
                    startActivity(intent);
                }
                if ("sdk_message".equals(widget.getTag())) {
                    Intent intent = new Intent(IntroduceActivity.this, WebViewActivity.class);
                    intent.putExtra("sdk_message", "与第三方共享个人信息清单");
                    intent.putExtra("url",HttpUrl.at("https://app.clinic.example/portal"+
                            "/pages/healthEdContDetail.html?id="+
                            "2c3ab8b6d2364811b90fc92b349be215"+"&type=2"));
                    startActivity(intent);
                }
            }
        };
        // The offsets below are computed from this layout-provided text, so changing the string in
        // resources moves the link.
        String s = personMessageView.getText().toString();
        // 末尾12个字符为可点击部分
        SpannableString spannableString = new SpannableString(s);
        ForegroundColorSpan foregroundColorSpan =
                new ForegroundColorSpan(Color.parseColor("#548B54"));
        // The range is [length-12, length): for a 30-character text this is characters 18 to 29. A
        // text shorter than 12 characters gives a negative start, and setSpan throws.
        spannableString.setSpan(foregroundColorSpan,
                s.length() - 12, s.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan, s.length() - 12,
                s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        personMessageView.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan gets no taps, and the text would be colored
        // but inert.
        personMessageView.setMovementMethod(LinkMovementMethod.getInstance());



        String text = sdkMessageView.getText().toString();
        SpannableString sdkSpannableString = new SpannableString(text);
        // Fixed offsets 7 to 21, end exclusive, cover 14 characters, so the text must be at least
        // 21 characters long.
        sdkSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#548B54")), 7, 21,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sdkSpannableString.setSpan(clickableSpan, 7, 21,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sdkMessageView.setText(sdkSpannableString);
        sdkMessageView.setMovementMethod(LinkMovementMethod.getInstance());



    }

}
