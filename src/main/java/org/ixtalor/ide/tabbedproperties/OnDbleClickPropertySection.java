/*
 * Gives the inherited EventPropertySection logic the event name "ondbleclick".
 */
package org.ixtalor.ide.tabbedproperties;

public class OnDbleClickPropertySection extends EventPropertySection {
	public String getEventName(){
		return "ondbleclick";
	}

}
