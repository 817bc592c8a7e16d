/*
 * Dialog button listener that only dismisses the dialog it is attached to; onClick never reads the
 * stored fragment reference.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
  final LocalDeliveryFragment target;

  DialogDismissListener(LocalDeliveryFragment localDeliveryFragment) {
    this.target = localDeliveryFragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    dialog.dismiss();
  }
}
