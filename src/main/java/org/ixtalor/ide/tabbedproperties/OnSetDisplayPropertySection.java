/*
 * Gives the inherited EventPropertySection logic the event name "onSetDisplay".
 */
package org.ixtalor.ide.tabbedproperties;

public class OnSetDisplayPropertySection extends EventPropertySection {

	@Override
	public String getEventName() {
		return "onSetDisplay";
	}

}
