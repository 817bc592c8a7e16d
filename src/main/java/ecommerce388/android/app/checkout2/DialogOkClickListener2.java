package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import app.core.ErrorReportTask;
import ecommerce388.android.app.R;

class DialogOkClickListener2 implements DialogInterface.OnClickListener
{
    final CartFragment2 fragment;

    DialogOkClickListener2(CartFragment2 cartFragment)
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
            fragment.overlayView.setVisibility(View.VISIBLE);
            fragment.overlayView.setBackgroundColor(0x00000000);
        }
        catch (Exception ex)
        {
            new ErrorReportTask(fragment.getActivity(), ex, "1080",
                    "YOUR_API_KEY",
                    DialogOkClickListener2.class.getSimpleName()).execute();
        }
    }
}
