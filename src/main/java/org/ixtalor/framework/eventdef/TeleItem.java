/*
 * Pairs a telegram item's name with the name it is bound to. The no-argument constructor lets both
 * be filled in through the setters.
 */
package org.ixtalor.framework.eventdef;

/**
 * An item of a telegram and the name it is bound to.
 */
public class TeleItem {
	private String name;

	private String bind;

	public TeleItem() {
	}

	public TeleItem(String name, String bind) {
		this.name = name;
		this.bind = bind;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBind() {
		return bind;
	}

	public void setBind(String bind) {
		this.bind = bind;
	}
}
