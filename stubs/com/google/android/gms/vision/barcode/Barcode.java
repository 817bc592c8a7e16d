// Stand-in for Google Mobile Vision's Barcode (play-services-vision, which no registry serves): the value read from a barcode.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public String rawValue;
}
