/*
 * Loads and saves the event definitions of one layout and hands out their Layout objects.
 * Component lookups through it always return a component.
 */
package org.ixtalor.framework.eventdef;

/**
 * Where the event definitions of a layout come from and go to.
 */
public interface IEventDefSource {
	void load() throws Exception;

	/**
	 * Writes the definitions and returns the texts written.
	 */
	String[] save() throws Exception;

	/**
	 * The component of that id; an unknown id is added.
	 */
	Component findComponent(String componentName);

	Layout[] getDefs();
}
