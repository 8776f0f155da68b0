/*
 * Keeps events in a list in the order they were added, and looks them up by name with a linear
 * scan. Layout and Component share this list handling. Callers can reach and change the live list
 * through getEvents, setEvents and the iterator.
 */
package org.ixtalor.framework.eventdef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the events of a layout or of a component.
 */
public abstract class EventHolder {
	private List events = new ArrayList();

	public List getEvents() {
		return events;
	}

	public void setEvents(List events) {
		this.events = events;
	}

	public boolean hasEvents() {
		return !events.isEmpty();
	}

	/**
	 * Its remove takes the event out of the model.
	 */
	public Iterator getAllEvents() {
		return events.iterator();
	}

	/**
	 * The event of that name, or null.
	 */
	public Event getEvent(String name) {
		// The scan returns the first event whose name equals the given one, so with duplicate
		// names the earliest added wins. The name passed in must not be null, because the code
		// calls equals on it.
		for (Iterator it = events.iterator(); it.hasNext();) {
			Event event = (Event) it.next();
			if (name.equals(event.getName())) {
				return event;
			}
		}
		return null;
	}

	public void addEvent(Event event) {
		events.add(event);
	}
}
