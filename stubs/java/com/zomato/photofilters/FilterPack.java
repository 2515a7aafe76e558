// Stand-in for the zomato photo filters' FilterPack: a few filters (effects of stubs/native/filters.c).
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterPack {
    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();
        filters.add(new Filter(0)); // bright
        filters.add(new Filter(1)); // contrast
        filters.add(new Filter(2)); // vivid
        filters.add(new Filter(3)); // sepia
        filters.add(new Filter(4)); // mono
        return filters;
    }
}
