/*
 * Runs once, after layout, to shorten a TextView and append a "more" label. It relies on the
 * measured Layout, which exists only after a layout pass. The shortened or full text is passed
 * through Html.fromHtml and then through CartFragment.buildViewMoreText to produce the final
 * spannable.
 */
package ecommerce388.android.app.checkout2;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ViewTreeObserver;
import android.widget.TextView;

class ReadMoreLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CartFragment owner;
    final int maxLines;
    final TextView textView;
    final String moreText;
    final String originalText;
    final int moreColor;



    ReadMoreLayoutListener(CartFragment holder, int limit, TextView text, String str,
                           String orig, int color){
        this.owner = holder;
        this.maxLines = limit;
        this.textView = text;
        this.moreText = str;
        this.originalText = orig;
        this.moreColor = color;
    }

    @Override
    public void onGlobalLayout() {
        int mMaxCollapsedLines = maxLines;
        // Removed at once so this runs only once. Each setText below can start another layout
        // pass, which would otherwise call this again on already shortened text.
        textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if(mMaxCollapsedLines == 0) {
            // With a limit of 0, the text is cut to the first line minus room for the label.
            // Example: first line ends at 20 and "Read More" has 9 characters, so characters 0 to
            // 11 are kept, then a space and the label. Math.max keeps the end at 0 or more.
            int lineEndIndex = textView.getLayout().getLineEnd(0);
            String text = textView.getText().subSequence(0, Math.max(0, lineEndIndex - moreText.length() + 1)) + " " + moreText;
            textView.setText(text);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(owner.buildViewMoreText(Html.fromHtml(textView.getText().toString()), textView, maxLines, moreText, originalText, moreColor), TextView.BufferType.SPANNABLE);
        } else if(mMaxCollapsedLines > 0 && textView.getLineCount() > maxLines) {
            // getLineEnd is zero-based, so maxLines - 1 is the last line allowed. The cut again
            // makes room for the label on that line.
            int lineEndIndex = textView.getLayout().getLineEnd(maxLines - 1);
            String text = textView.getText().subSequence(0, lineEndIndex - moreText.length() + 1) + " " + moreText;
            textView.setText(text);
            // LinkMovementMethod lets clickable spans in the built text respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(owner.buildViewMoreText(Html.fromHtml(textView.getText().toString()), textView, maxLines, moreText, originalText, moreColor), TextView.BufferType.SPANNABLE);
        } else if(maxLines > 0 && textView.getLineCount() <= maxLines){
            textView.setText(originalText);
        } else {
            String text = originalText + " " + moreText;
            textView.setText(text);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(owner.buildViewMoreText(Html.fromHtml(textView.getText().toString()), textView, maxLines, moreText, originalText, moreColor), TextView.BufferType.SPANNABLE);
        }
    }
}
