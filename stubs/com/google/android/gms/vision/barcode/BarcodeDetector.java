// Stand-in for Google Mobile Vision's BarcodeDetector (play-services-vision, which no registry serves): reads the barcode its camera sees as its raw value.
package com.google.android.gms.vision.barcode;

import android.content.Context;

import com.google.android.gms.vision.Detector;

public final class BarcodeDetector extends Detector<Barcode> {

    private BarcodeDetector() {
    }

    @Override
    protected Barcode detect(String seen) {
        Barcode barcode = new Barcode();
        barcode.rawValue = seen;
        return barcode;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}
