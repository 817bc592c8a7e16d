/*
 * Clickable view-more or view-less link that re-applies the fragment's link in the opposite state.
 * When expandedState is anything other than -1, the text is redrawn with limit -1 and the
 * view-less label. At -1 it collapses back to maxLines with the view-more label.
 */
package ecommerce388.android.app.checkout2;

import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import ecommerce388.android.app.R;

// Clickable span for toggling text expansion
class ToggleTextSpan extends ClickableSpan {
    final int maxLines;
    final LocalDeliveryFragment owner;
    final int expandedState;
    final String moreText;
    final TextView textView;

    ToggleTextSpan(LocalDeliveryFragment owner, TextView textView, int i, String str, int i2) {
        this.owner = owner;
        this.textView = textView;
        this.expandedState = i;
        this.moreText = str;
        this.maxLines = i2;
    }

    @Override
    public void onClick(View view) {
        // Setting the same layout params again requests a new layout pass before the text is
        // rewritten.
        this.textView.setLayoutParams(this.textView.getLayoutParams());
        this.textView.invalidate();
        if (this.expandedState != -1) {
            this.owner.applyViewMoreLink(this.textView, -1, this.owner.getString(R.string.view_less), this.moreText, this.maxLines);
        } else {
            this.owner.applyViewMoreLink(this.textView, this.maxLines, this.owner.getString(R.string.view_more), this.moreText, this.maxLines);
        }
    }
}
