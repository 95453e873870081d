// Stand-in for the platform SDK's table type: the data shape's field names and the rows in order.
package com.thingworx.types;

import com.thingworx.types.collections.ValueCollection;

import java.util.ArrayList;
import java.util.List;

public class InfoTable {

	private final List<String> fieldNames;
	private final List<ValueCollection> rows = new ArrayList<>();

	public InfoTable(List<String> fieldNames) {
		this.fieldNames = fieldNames;
	}

	public List<String> getFieldNames() {
		return fieldNames;
	}

	public List<ValueCollection> getRows() {
		return rows;
	}

	public void addRow(ValueCollection row) {
		rows.add(row);
	}
}
