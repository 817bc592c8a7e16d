// Stand-in for Croperino's InternalStorageContentProvider: only its content URI.
package com.mikelau.croperino;

import android.net.Uri;

public class InternalStorageContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.mikelau.croperino/");
}
