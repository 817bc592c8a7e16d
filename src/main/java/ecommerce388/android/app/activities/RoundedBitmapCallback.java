/*
 * Picasso target that puts a loaded image into the host's logoView. On failure it draws the
 * launcher icon with rounded corners and shows that instead. Exceptions in either path go to
 * ErrorReportTask with this class name rather than being thrown.
 */
package ecommerce388.android.app.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import ecommerce388.android.app.R;

import app.core.ErrorReportTask;

class RoundedBitmapCallback implements Target {
    final BaseActivity host;

    RoundedBitmapCallback(BaseActivity host) {
        this.host = host;
    }

    // Falls back to the launcher icon drawn with rounded corners.
    @Override
    public void onBitmapFailed(Drawable drawable) {
        try {
            // The cast needs ic_launcher to resolve to a BitmapDrawable; any other drawable type
            // throws into the report below.
            Bitmap bitmap = ((BitmapDrawable) this.host.getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();
            // A blank bitmap with the icon's size and config receives the rounded copy.
            Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            Canvas canvas = new Canvas(rounded);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // Corner radius is 20 pixels on both axes, so a 96x96 icon keeps everything except a
            // 20-pixel arc cut at each corner.
            canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) bitmap.getWidth(), (float) bitmap.getHeight()), 20.0f, 20.0f, paint);
            this.host.logoView.setImageBitmap(rounded);
        } catch (Exception e) {
           new ErrorReportTask(host, e, "1080", "YOUR_API_KEY", RoundedBitmapCallback.class.getSimpleName()).execute(new String[0]);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        try {
            this.host.logoView.setImageBitmap(bitmap);
        } catch (Exception e) {
           new ErrorReportTask(host, e, "1080", "YOUR_API_KEY", RoundedBitmapCallback.class.getSimpleName()).execute(new String[0]);
        }
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
    }
}
