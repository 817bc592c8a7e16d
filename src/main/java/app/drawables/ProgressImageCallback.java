package app.drawables;

import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

public class ProgressImageCallback implements Callback {

    protected final ProgressBar progressBar;

    public ProgressImageCallback(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onSuccess() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
