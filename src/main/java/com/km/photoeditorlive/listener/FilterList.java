package com.km.photoeditorlive.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of one filter row: names and filters are parallel lists.
 */
public class FilterList {

	public List<String> names = new ArrayList<String>();
	public List<FilterType> filters = new ArrayList<FilterType>();

	public void addFilter(final String name, final FilterType filter) {
		names.add(name);
		filters.add(filter);
	}
}
