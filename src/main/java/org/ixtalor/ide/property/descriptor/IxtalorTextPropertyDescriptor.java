/*
 * Descriptor that lets the property sheet edit the value in a text cell editor, with the id and
 * display name passed on unchanged.
 */
package org.ixtalor.ide.property.descriptor;

import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * A property edited as text in the property sheet.
 */
public class IxtalorTextPropertyDescriptor extends TextPropertyDescriptor {
	public IxtalorTextPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
	}
}
