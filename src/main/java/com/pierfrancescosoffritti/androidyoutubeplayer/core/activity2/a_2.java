package com.pierfrancescosoffritti.androidyoutubeplayer.core.activity2;

import android.content.Context;

import com.google.firebase.crashlytics.internal.common.CommonUtils;

public class a_2 implements b_2 {
    private String c;
    private final Context a;
    private boolean b = false;

    public a_2(Context context) {
        this.a = context;
    }

    // Resolves the value once and reuses it afterwards.
    @Override
    public String a() {
        if (!this.b) {
            this.c = CommonUtils.resolveUnityEditorVersion(this.a);
            this.b = true;
        }
        String str = this.c;
        if (str != null) {
            return str;
        }
        return null;
    }
}
