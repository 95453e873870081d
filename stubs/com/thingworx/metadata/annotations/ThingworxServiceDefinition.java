// Stand-in for the platform SDK's service definition annotation.
package com.thingworx.metadata.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ThingworxServiceDefinition {
	String name();
	String description();
	boolean isAllowOverride();
	String[] aspects();
}
