/*
 * Shows a list of strings in both the closed view and the drop-down, with every row's text set in
 * a font loaded from the asset default_font.ttf. Both overrides let ArrayAdapter build or recycle
 * the row, then cast it to TextView, so the item layout must be a TextView.
 */
package ecommerce388.android.app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class TypefaceArrayAdapter extends ArrayAdapter<String> {
    /**
     * Field initializers run after super(...), so getContext() is already set here. The font is
     * loaded once per adapter instance.
     */
    Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "default_font.ttf");
    public TypefaceArrayAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
        textView.setTypeface(typeface);
        return textView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getView(position,convertView,parent);
        textView.setTypeface(typeface);
        return textView;
    }
}
