// Stand-in for the platform's session resource: the current user's language setting.
package com.thingworx.resources.sessioninfo;

public class SessionInfo {

	private final String currentUserLanguage;

	// A comma-separated list, such as "de,en".
	public SessionInfo(String currentUserLanguage) {
		this.currentUserLanguage = currentUserLanguage;
	}

	public String GetCurrentUserLanguage() {
		return currentUserLanguage;
	}
}
