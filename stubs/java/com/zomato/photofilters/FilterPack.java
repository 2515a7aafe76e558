// Stand-in for the zomato photo filters' FilterPack: a few named filters.
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterPack {
    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();
        filters.add(new Filter("Bright", 0));
        filters.add(new Filter("Contrast", 1));
        filters.add(new Filter("Vivid", 2));
        filters.add(new Filter("Sepia", 3));
        filters.add(new Filter("Mono", 4));
        return filters;
    }
}
