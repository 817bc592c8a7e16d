/*
 * Click handler that flips the checked state of the checkbox it was built with each time the bound
 * view is clicked.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxToggleListener implements View.OnClickListener {
    final CartFragment owner;
    final CheckBox checkBox;

    CheckBoxToggleListener(CartFragment owner, CheckBox checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        boolean b = !checkBox.isChecked();
        checkBox.setChecked(b);
    }
}
