/*
 * Keeps a telegram's root element name and its items in a mutable list. Loaded items are expected
 * to be TeleItem objects.
 */
package org.ixtalor.framework.eventdef;

import java.util.ArrayList;
import java.util.List;

/**
 * A send or receive telegram: the name of its root element and its items.
 */
public class Telegram {
	private String name;

	private List items = new ArrayList();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}
}
