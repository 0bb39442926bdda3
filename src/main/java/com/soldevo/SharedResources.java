/*
 * Looks up a named string resource in another installed application's resources. It tries a fixed
 * list of package names in order and returns the first text found.
 */
package com.soldevo;

import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;

/**
 * Texts the Locale host app shares with its plug-ins: a string looked up by name in the installed
 * host's own resources (the same two packages MarketActivity looks for).
 */
final class SharedResources {

	/**
	 * Order matters here, because the first package that has the name wins.
	 */
	private static final String[] HOST_PACKAGES = { "com.soldevo.locale", "edu.mit.locale" };

	private SharedResources() {
	}

	/**
	 * @return the host's text for the string resource name, or null if no installed host has it.
	 */
	static CharSequence getTextResource(final PackageManager pm, final String name) {
		for (final String hostPackage : HOST_PACKAGES) {
			try {
				final Resources res = pm.getResourcesForApplication(hostPackage);
				// getIdentifier returns 0 when the package has no string of that name, so the loop
				// moves on to the next package.
				final int id = res.getIdentifier(name, "string", hostPackage);
				if (id != 0) {
					return res.getText(id);
				}
			} catch (final NameNotFoundException e) {
				// this host is not installed; try the next one
			}
		}
		return null;
	}
}
