package ecommerce388.android.app.checkout2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a link that the in-app web view does not handle itself.
 */
class NavigationHandler {
    final Context context;
    final String title;
    final String type;
    final String url;
    final int position;
    final boolean inApp;

    NavigationHandler(Context context, String title, String type, String url, int position, boolean inApp) {
        this.context = context;
        this.title = title;
        this.type = type;
        this.url = url;
        this.position = position;
        this.inApp = inApp;
    }

    void start() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
