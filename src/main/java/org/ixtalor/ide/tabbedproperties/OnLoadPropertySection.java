/*
 * Gives the inherited EventPropertySection logic the event name "onload".
 */
package org.ixtalor.ide.tabbedproperties;

public class OnLoadPropertySection extends EventPropertySection {
	public String getEventName(){
		return "onload";
	}

}
