// Example that plays the platform's part: it calls one service of TimeZoneHelper and prints the result.
// Usage: SERVICE ARG... with -Dlanguage=de,en for the current user's language.
package com.lorlevik.base;

import com.thingworx.metadata.annotations.ThingworxServiceDefinition;
import com.thingworx.resources.sessioninfo.SessionInfo;
import com.thingworx.system.managers.ResourceManager;
import com.thingworx.types.InfoTable;
import com.thingworx.types.collections.ValueCollection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.stream.Collectors;

import org.joda.time.DateTime;

public class PlatformExample {

	public static void main(String[] args) throws Exception {
		String language = System.getProperty("language");
		if (language != null) {
			ResourceManager.getInstance().registerEntity("CurrentSessionInfo", new SessionInfo(language));
		}
		for (Method service : TimeZoneHelper.class.getMethods()) {
			ThingworxServiceDefinition definition = service.getAnnotation(ThingworxServiceDefinition.class);
			if (definition == null || !definition.name().equals(args[0])) {
				continue;
			}
			// Parameters in their declared order; a DATETIME is handed over as a Joda DateTime, a missing one as null.
			Class<?>[] types = service.getParameterTypes();
			Object[] parameters = new Object[types.length];
			for (int i = 0; i < types.length && i + 1 < args.length; i++) {
				parameters[i] = types[i] == DateTime.class ? DateTime.parse(args[i + 1]) : args[i + 1];
			}
			Object result;
			try {
				result = service.invoke(new TimeZoneHelper(), parameters);
			} catch (InvocationTargetException e) {
				System.err.println(e.getCause().getMessage());
				System.exit(1);
				return;
			}
			if (result instanceof InfoTable) {
				InfoTable table = (InfoTable) result;
				System.out.println(String.join("\t", table.getFieldNames()));
				for (ValueCollection row : table.getRows()) {
					System.out.println(table.getFieldNames().stream().map(field -> row.get(field).getValue()).collect(Collectors.joining("\t")));
				}
			} else {
				System.out.println(result);
			}
			return;
		}
		System.err.println("No service named " + args[0]);
		System.exit(1);
	}
}
