/*
 * Gives the inherited EventPropertySection logic the event name "onEnableTab".
 */
package org.ixtalor.ide.tabbedproperties;

public class OnEnableTabPropertySection extends EventPropertySection {
	public String getEventName(){
		return "onEnableTab";
	}

}
