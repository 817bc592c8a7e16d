/*
 * Sends code 16 to the host activity through sendToActivity, with an "ID" extra taken from
 * R.string.get_view_type. It then shows the progress overlay with a fully transparent background.
 * Any exception is reported through an ErrorReportTask tagged with this class's simple name.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import app.core.ErrorReportTask;
import ecommerce388.android.app.R;

class DialogOkClickListener2 implements DialogInterface.OnClickListener
{
    final CartFragment fragment;

    DialogOkClickListener2(CartFragment cartFragment)
    {
        fragment = cartFragment;
    }

    @Override public void onClick(DialogInterface dialog, int which)
    {
        try
        {
            Bundle extras = new Bundle();
            extras.putString("ID", fragment.getString(R.string.get_view_type));
            fragment.sendToActivity(16, extras);
            fragment.progressOverlay.setVisibility(View.VISIBLE);
            // In ARGB, 0x00000000 has alpha 0, so the overlay is VISIBLE but draws no tint over
            // the screen.
            fragment.progressOverlay.setBackgroundColor(0x00000000);
        }
        catch (Exception ex)
        {
            new ErrorReportTask(fragment.getActivity(), ex, "1080",
                    "YOUR_API_KEY",
                    DialogOkClickListener2.class.getSimpleName()).execute();
        }
    }
}
