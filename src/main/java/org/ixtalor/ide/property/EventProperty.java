/*
 * Adds an enable flag to Event and exposes three string properties for editing: enable, and the
 * names of the send and receive telegrams. Every value is a String. Enable reads "true" or
 * "false", and a missing telegram or name reads "". Setting a telegram name creates and attaches
 * the telegram when the event has none.
 */
package org.ixtalor.ide.property;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.ixtalor.framework.eventdef.Event;
import org.ixtalor.framework.eventdef.Telegram;

/**
 * An event as the IDE edits it, and its property source: enable ("true"/"false"), and the names
 * of the send and receive telegrams. A disabled event is not saved.
 */
public class EventProperty extends Event implements IPropertySource {
	public static final String ENABLE = "enable";

	public static final String SEND_TELE = "sendTele";

	public static final String RECV_TELE = "recvTele";

	/**
	 * Defaults to true; EventPropertySection sets it to false when it adds an event that was not
	 * defined yet.
	 */
	private boolean enable = true;

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public Object getEditableValue() {
		return this;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return new IPropertyDescriptor[] { new PropertyDescriptor(ENABLE, ENABLE),
				new PropertyDescriptor(SEND_TELE, SEND_TELE),
				new PropertyDescriptor(RECV_TELE, RECV_TELE) };
	}

	public Object getPropertyValue(Object id) {
		if (ENABLE.equals(id)) {
			return String.valueOf(enable);
		}
		// Any id other than ENABLE and SEND_TELE reads the receive telegram.
		Telegram tele = SEND_TELE.equals(id) ? getSendTele() : getRecvTele();
		return tele == null || tele.getName() == null ? "" : tele.getName();
	}

	public boolean isPropertySet(Object id) {
		// No property ever reports itself as set, so there is never a default value to reset to.
		return false;
	}

	public void resetPropertyValue(Object id) {
	}

	public void setPropertyValue(Object id, Object value) {
		if (ENABLE.equals(id)) {
			// Boolean.valueOf gives true only for "true" in any case; "false", "yes" or null all
			// give false.
			enable = Boolean.valueOf((String) value).booleanValue();
			return;
		}
		Telegram tele = SEND_TELE.equals(id) ? getSendTele() : getRecvTele();
		// Even a "" name creates a telegram, so clearing a field on an event without one still
		// attaches an empty-named telegram.
		if (tele == null) {
			tele = new Telegram();
			if (SEND_TELE.equals(id)) {
				setSendTele(tele);
			} else {
				setRecvTele(tele);
			}
		}
		tele.setName((String) value);
	}

	public String toString() {
		// An event reads as its enable text, e.g. "false" for an event the section has just added.
		return String.valueOf(getPropertyValue(ENABLE));
	}
}
