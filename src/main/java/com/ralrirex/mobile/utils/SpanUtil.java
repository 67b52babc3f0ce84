/*
 * Single shared instance that turns keywords in a text into colored, clickable spans without
 * underline and reports each click with the keyword's index.
 */
package com.ralrirex.mobile.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 文本中的关键字着色并可点击
 */
public class SpanUtil {
    private static SpanUtil instance;

    public interface OnViewClick {
        void onItemOnclick(View v, int position);
    }

    public static SpanUtil getInstance() {
        if (instance == null) {
            instance = new SpanUtil();
        }
        return instance;
    }

    /**
     * position 为关键字在 keys 中的下标
     */
    public void setOnClickAndColor(String text, final int color, TextView textView, final OnViewClick listener, String... keys) {
        SpannableString spannable = new SpannableString(text);
        for (int i = 0; i < keys.length; i++) {
            final int position = i;
            // Only the first occurrence of each key gets a span. Keys that aren't found are
            // skipped but keep their index, so positions always match the keys array. For "Read
            // Terms and Privacy" with keys Terms and Privacy, the spans cover 5–10 and 15–22, with
            // positions 0 and 1.
            int start = text.indexOf(keys[i]);
            if (start < 0) continue;
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) listener.onItemOnclick(widget, position);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, start + keys[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        // Without LinkMovementMethod the spans are drawn but never receive clicks; the transparent
        // highlight hides the tap background.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }
}
