package app.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

/**
 * Span responsible for loading and setting custom font in Text
 */

public class AssetTypefaceSpan extends MetricAffectingSpan {

  /**
   * Cache of created typefaces
   */
  private static LruCache<String, Typeface> typefaceCache = new LruCache<>(5);

  /**
   * Typeface stored for upcoming use
   */
  private Typeface typeface;

  /**
   * AssetTypefaceSpan Constructor. Loads specified typeface if already exists or creates new and stores for upcoming use
   */
  public AssetTypefaceSpan(Context context, String typefaceName) {
    // Typefaces are cached by asset path in a static cache shared by all spans, holding at most 5;
    // the least recently used one is dropped first. A null name throws from LruCache.
    typeface = typefaceCache.get(typefaceName);
    if (typeface == null) {
      typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("%s", typefaceName));

      typefaceCache.put(typefaceName, typeface);
    }

  }

  @Override
  public void updateDrawState(TextPaint ds) {
    // The same typeface is set for drawing and for measuring so that text widths match what is
    // drawn.
    ds.setTypeface(typeface);
  }

  @Override
  public void updateMeasureState(TextPaint paint) {
    paint.setTypeface(typeface);
  }
}
