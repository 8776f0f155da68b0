/*
 * Gives the inherited EventPropertySection logic the event name "onCellEdit".
 */
package org.ixtalor.ide.tabbedproperties;

public class OnCellEditPropertySection extends EventPropertySection {

	@Override
	public String getEventName() {
		return "onCellEdit";
	}

}
