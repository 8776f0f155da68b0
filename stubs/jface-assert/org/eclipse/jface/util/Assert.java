/*
 * Failed checks throw org.eclipse.core.runtime.AssertionFailedException.
 */
package org.eclipse.jface.util;

/**
 * Stand-in, not JFace's own code: GEF 3.2 calls org.eclipse.jface.util.Assert, which later JFace
 * no longer has. start-ide.sh builds it into a fragment of org.eclipse.jface; it hands each call
 * on to org.eclipse.core.runtime.Assert.
 */
public final class Assert {
	private Assert() {
	}

	public static boolean isTrue(boolean expression) {
		return org.eclipse.core.runtime.Assert.isTrue(expression);
	}

	public static boolean isTrue(boolean expression, String message) {
		return org.eclipse.core.runtime.Assert.isTrue(expression, message);
	}

	public static void isNotNull(Object object) {
		org.eclipse.core.runtime.Assert.isNotNull(object);
	}

	public static void isNotNull(Object object, String message) {
		org.eclipse.core.runtime.Assert.isNotNull(object, message);
	}
}
