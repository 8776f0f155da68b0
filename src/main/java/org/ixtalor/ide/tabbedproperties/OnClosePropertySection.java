/*
 * Gives the inherited EventPropertySection logic the event name "onclose".
 */
package org.ixtalor.ide.tabbedproperties;

public class OnClosePropertySection extends EventPropertySection {
	public String getEventName(){
		return "onclose";
	}
}
