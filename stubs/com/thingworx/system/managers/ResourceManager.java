// Stand-in for the platform's resource registry: resources by name, registered by the platform's part.
package com.thingworx.system.managers;

import java.util.HashMap;
import java.util.Map;

public class ResourceManager {

	private static final ResourceManager instance = new ResourceManager();

	private final Map<String, Object> entities = new HashMap<>();

	public static ResourceManager getInstance() {
		return instance;
	}

	// Null for a name with no resource.
	public Object getEntity(String name) {
		return entities.get(name);
	}

	// Registering null removes the resource.
	public void registerEntity(String name, Object entity) {
		entities.put(name, entity);
	}
}
