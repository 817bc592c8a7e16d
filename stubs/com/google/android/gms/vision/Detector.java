// Stand-in for Google Mobile Vision's Detector (play-services-vision, which no registry serves): hands the items it reads in what its camera sees to its processor.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {
    private Processor<T> processor;

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /** The item read in what the camera sees (here the camera sees the text of a code). */
    protected abstract T detect(String seen);

    void receiveFrame(String seen) {
        SparseArray<T> items = new SparseArray<>();
        items.put(0, detect(seen));
        processor.receiveDetections(new Detections<>(items));
    }

    public interface Processor<T> {
        void receiveDetections(Detections<T> detections);

        void release();
    }

    public static class Detections<T> {
        private final SparseArray<T> items;

        Detections(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }
}
