/*
 * Single-method interface whose getUnityVersion returns a version as a String.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.activity2;

public interface UnityVersionProvider {
    String getUnityVersion();
}
