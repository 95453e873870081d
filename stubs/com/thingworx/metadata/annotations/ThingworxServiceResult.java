// Stand-in for the platform SDK's service result annotation.
package com.thingworx.metadata.annotations;

public @interface ThingworxServiceResult {
	String name();
	String description();
	String baseType();
	String[] aspects();
}
