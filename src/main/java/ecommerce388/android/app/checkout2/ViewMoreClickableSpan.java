package ecommerce388.android.app.checkout2;

import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import ecommerce388.android.app.R;

class ViewMoreClickableSpan extends ClickableSpan {
    final CartFragment fragment;
    final TextView textView;
    final int maxLine;
    final String htmlText;
    final int maxChars;

    ViewMoreClickableSpan(CartFragment fragment, TextView textView, int maxLine, String htmlText, int maxChars) {
        this.fragment = fragment;
        this.textView = textView;
        this.maxLine = maxLine;
        this.htmlText = htmlText;
        this.maxChars = maxChars;
    }

    @Override
    public void onClick(View view) {
        this.textView.setLayoutParams(this.textView.getLayoutParams());
        this.textView.invalidate();
        if (this.maxLine != -1) {
            this.fragment.attachViewMore(this.textView, -1, this.fragment.getString(R.string.view_less), this.htmlText, this.maxChars);
        } else {
            this.fragment.attachViewMore(this.textView, this.maxChars, this.fragment.getString(R.string.view_more), this.htmlText, this.maxChars);
        }
    }
}
