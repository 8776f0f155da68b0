/*
 * Holds a layout's own events, inherited from EventHolder, and its components. Events in a
 * component may name a layout event through ref. The expand and shrink methods move telegrams
 * between such a referring event and the layout event, so call expand after reading and shrink
 * before writing.
 */
package org.ixtalor.framework.eventdef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The event definition of a layout: its own events and its components.
 */
public class Layout extends EventHolder {
	private List components = new ArrayList();

	public List getComponents() {
		return components;
	}

	public void setComponents(List components) {
		this.components = components;
	}

	/**
	 * The component of that id, or null.
	 */
	public Component findComponent(String id) {
		// The first component whose id equals the given one wins. The id passed in must not be
		// null.
		for (Iterator it = components.iterator(); it.hasNext();) {
			Component comp = (Component) it.next();
			if (id.equals(comp.getId())) {
				return comp;
			}
		}
		return null;
	}

	public void addChild(Component component) {
		components.add(component);
	}

	/**
	 * Its remove takes the component out of the model.
	 */
	public Iterator getAllComponents() {
		return components.iterator();
	}

	/**
	 * Takes the telegrams out of every component event that refers to a layout event, so that
	 * only the reference is written.
	 */
	public void shrinkEvent() {
		for (Iterator it = refEvents(); it.hasNext();) {
			Event event = (Event) it.next();
			// Only the referring event's fields are cleared. The layout event keeps the Telegram
			// objects it shared with it.
			event.setSendTele(null);
			event.setRecvTele(null);
		}
	}

	/**
	 * Gives every component event that refers to a layout event that event's telegrams.
	 */
	public void expandEventRefToEvent() {
		for (Iterator it = refEvents(); it.hasNext();) {
			Event event = (Event) it.next();
			// A ref is looked up among the layout's own events only. A ref that matches none
			// leaves the component event's telegrams as they were.
			Event referred = getEvent(event.getRef());
			if (referred != null) {
				event.setSendTele(referred.getSendTele());
				event.setRecvTele(referred.getRecvTele());
			}
		}
	}

	/**
	 * Gathers the events into a new list first, so the callers change events while reading from a
	 * snapshot rather than from the live component lists.
	 */
	private Iterator refEvents() {
		List refs = new ArrayList();
		for (Iterator it = components.iterator(); it.hasNext();) {
			for (Iterator evts = ((Component) it.next()).getAllEvents(); evts.hasNext();) {
				Event event = (Event) evts.next();
				if (event.getRef() != null) {
					refs.add(event);
				}
			}
		}
		return refs.iterator();
	}
}
