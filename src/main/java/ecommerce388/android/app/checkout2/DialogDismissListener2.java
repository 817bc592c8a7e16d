package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnClickListener {
    final ImageGalleryFragment fragment;

    DialogDismissListener2(ImageGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (this.fragment.browseDialog.isShowing()) {
            this.fragment.browseDialog.dismiss();
        }
    }
}
