package com.pierfrancescosoffritti.androidyoutubeplayer.core.activity2;

import android.content.Context;

import com.google.firebase.crashlytics.internal.common.CommonUtils;

public class UnityVersionResolver implements UnityVersionProvider {
    private String unityVersion;
    private final Context context;
    private boolean resolved = false;

    public UnityVersionResolver(Context context) {
        this.context = context;
    }

    // Resolves the value once and reuses it afterwards.
    @Override
    public String getUnityVersion() {
        if (!this.resolved) {
            this.unityVersion = CommonUtils.resolveUnityEditorVersion(this.context);
            this.resolved = true;
        }
        return this.unityVersion;
    }
}
