/*
 * Gives the inherited EventPropertySection logic the event name "onclick".
 */
package org.ixtalor.ide.tabbedproperties;

public class OnClickPropertySection extends EventPropertySection {
	public String getEventName(){
		return "onclick";
	}

}
