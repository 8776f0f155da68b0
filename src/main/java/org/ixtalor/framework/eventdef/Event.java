/*
 * An event is found by its name in its holder. When ref is set, Layout.expandEventRefToEvent gives
 * it the referred layout event's Telegram objects themselves, not copies. Layout.shrinkEvent sets
 * both telegrams back to null.
 */
package org.ixtalor.framework.eventdef;

/**
 * An event with its send and receive telegrams. An event that refers to a layout event by name
 * (ref) gets that event's telegrams while it is loaded, and keeps only the reference in the file.
 */
public class Event {
	private String name;

	private String ref;

	private Telegram sendTele;

	private Telegram recvTele;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public Telegram getSendTele() {
		return sendTele;
	}

	public void setSendTele(Telegram sendTele) {
		this.sendTele = sendTele;
	}

	public Telegram getRecvTele() {
		return recvTele;
	}

	public void setRecvTele(Telegram recvTele) {
		this.recvTele = recvTele;
	}
}
