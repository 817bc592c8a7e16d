package ecommerce388.android.app.view.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay drawn over the camera preview (the camera is a device: this one draws nothing).
 */
public class GraphicOverlay extends View {

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
