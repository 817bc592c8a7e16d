/*
 * Orders filter values by label with String.compareTo, which is case-sensitive, so Zebra sorts
 * before apple. A null label throws.
 */
package ecommerce388.android.app.activities;

import java.util.Comparator;

import privaza.android.baselib.model.FilterValueModel;

class FilterValueLabelComparator implements Comparator<FilterValueModel> {
	final FilterActivity2.ValuesAdapter adapter;
	
	FilterValueLabelComparator(FilterActivity2.ValuesAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public int compare(FilterValueModel o1, FilterValueModel o2) {
		return o1.getLabel().compareTo(o2.getLabel());
	}
}
