/*
 * Holds the events of one component and the id that Layout.findComponent matches by equals; an
 * unset id matches no lookup.
 */
package org.ixtalor.framework.eventdef;

/**
 * The events of one component, found by the component's name as its id.
 */
public class Component extends EventHolder {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
