/*
 * Descriptor that adds no cell editor of its own, so the property sheet can show the event but
 * cannot edit it.
 */
package org.ixtalor.ide.property.descriptor;

import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * An event of the component. The sheet only shows it; the event sections edit it.
 */
public class EventPropertyDescriptor extends PropertyDescriptor {
	public EventPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
	}
}
