/*
 * One-shot layout listener that waits until the TextView has been measured, then trims or expands
 * its text and appends a clickable label built by the fragment's buildClickableSpan. The lineLimit
 * picks the case: 0 cuts after the first line, a positive limit cuts after that many lines when
 * the text runs longer, and a negative limit shows the full text plus the label. Text that fits a
 * positive limit is shown plainly, with no label.
 */
package ecommerce388.android.app.checkout2;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ViewTreeObserver;
import android.widget.TextView;

class ExpandTextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final int lineLimit;
    final LocalDeliveryFragment owner;
    final String moreLabel;
    final String fullText;
    final TextView textView;
    final int mode;

    ExpandTextLayoutListener(LocalDeliveryFragment owner, int i, TextView textView, String str, String str2, int i2) {
        this.owner = owner;
        this.lineLimit = i;
        this.textView = textView;
        this.moreLabel = str;
        this.fullText = str2;
        this.mode = i2;
    }

    @Override
    public void onGlobalLayout() {
        int i = this.lineLimit;
        // The listener is removed before any setText, because each setText starts a new layout
        // pass that would otherwise call this method again.
        this.textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        String str;
        if (this.lineLimit == 0) {
            int lineEnd = this.textView.getLayout().getLineEnd(0);
            // The first line is shortened so the label fits. For example, with lineEnd 40 and a
            // 9-character label, 32 characters are kept, then a space and the label. Math.max
            // stops the end index from going below zero on a short line.
            str = this.textView.getText().subSequence(0, Math.max(0, (lineEnd - this.moreLabel.length()) + 1)) + " " + this.moreLabel;
            this.textView.setText(str);
            this.textView.setMovementMethod(LinkMovementMethod.getInstance());
            this.textView.setText(this.owner.buildClickableSpan(Html.fromHtml(this.textView.getText().toString()), this.textView, this.lineLimit, this.moreLabel, this.fullText, this.mode), TextView.BufferType.SPANNABLE);
        } else if (this.lineLimit <= 0 || this.textView.getLineCount() <= this.lineLimit) {
            // The first branch already handled a limit of 0, so here the test is true only for a
            // negative limit, which shows the full text plus label; a positive limit that fits
            // shows plain text.
            if (this.lineLimit <= 0 || this.textView.getLineCount() > this.lineLimit) {
                str = this.fullText + " " + this.moreLabel;
                this.textView.setText(str);
                this.textView.setMovementMethod(LinkMovementMethod.getInstance());
                this.textView.setText(this.owner.buildClickableSpan(Html.fromHtml(this.textView.getText().toString()), this.textView, this.lineLimit, this.moreLabel, this.fullText, this.mode), TextView.BufferType.SPANNABLE);
            } else {
                this.textView.setText(this.fullText);
            }
        } else {
            // getLineEnd takes a zero-based line index, so a limit of 3 cuts at the end of the
            // third line.
            int lineEnd = this.textView.getLayout().getLineEnd(this.lineLimit - 1);
            str = this.textView.getText().subSequence(0, (lineEnd - this.moreLabel.length()) + 1) + " " + this.moreLabel;
            this.textView.setText(str);
            this.textView.setMovementMethod(LinkMovementMethod.getInstance());
            this.textView.setText(this.owner.buildClickableSpan(Html.fromHtml(this.textView.getText().toString()), this.textView, this.lineLimit, this.moreLabel, this.fullText, this.mode), TextView.BufferType.SPANNABLE);
        }
    }
}
