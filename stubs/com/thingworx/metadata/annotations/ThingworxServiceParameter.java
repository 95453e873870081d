// Stand-in for the platform SDK's service parameter annotation.
package com.thingworx.metadata.annotations;

public @interface ThingworxServiceParameter {
	String name();
	String description();
	String baseType();
	String[] aspects();
}
