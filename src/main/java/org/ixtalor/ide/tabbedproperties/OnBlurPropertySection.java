/*
 * Gives the inherited EventPropertySection logic the event name "onblur".
 */
package org.ixtalor.ide.tabbedproperties;

public class OnBlurPropertySection extends EventPropertySection {
	public String getEventName(){
		return "onblur";
	}
}
