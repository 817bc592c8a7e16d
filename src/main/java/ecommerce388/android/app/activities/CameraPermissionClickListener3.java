/*
 * Click handler that asks for camera and external storage read and write permissions in one
 * request with code 2; ActivityCompat returns the grant result to LoginRegisterActivity's
 * permission callback with that code.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import androidx.core.app.ActivityCompat;

class CameraPermissionClickListener3 implements View.OnClickListener
{
    final LoginRegisterActivity activity;

    CameraPermissionClickListener3(final  LoginRegisterActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(final View view)
    {
        final String[] array = { "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" };
        ActivityCompat.requestPermissions( this.activity, array, 2 );
    }
}
