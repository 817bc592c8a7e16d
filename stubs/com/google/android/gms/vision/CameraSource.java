// Stand-in for Google Mobile Vision's CameraSource (play-services-vision, which no registry serves): the camera is a device; this one sees only the barcode a test's own call shows it (showNextBarcode) and hands it to its detector while started.
package com.google.android.gms.vision;

import android.content.Context;

import java.io.IOException;

public class CameraSource {
    private static CameraSource started;
    private static String nextBarcode;
    private final Detector<?> detector;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    /** For tests only: the barcode the camera sees next; the started camera reads it at once, else the next one that starts. */
    public static void showNextBarcode(String value) {
        nextBarcode = value;
        if (started != null) {
            started.look();
        }
    }

    public CameraSource start() throws IOException {
        started = this;
        look();
        return this;
    }

    public void stop() {
        if (started == this) {
            started = null;
        }
    }

    public void release() {
        stop();
    }

    private void look() {
        if (nextBarcode != null) {
            String seen = nextBarcode;
            nextBarcode = null;
            detector.receiveFrame(seen);
        }
    }

    public static class Builder {
        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        public CameraSource build() {
            return new CameraSource(detector);
        }
    }
}
