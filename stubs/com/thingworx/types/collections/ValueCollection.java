// Stand-in for the platform SDK's row type: one row, values by field name.
package com.thingworx.types.collections;

import com.thingworx.types.primitives.StringPrimitive;

import java.util.HashMap;

public class ValueCollection extends HashMap<String, StringPrimitive> {
}
