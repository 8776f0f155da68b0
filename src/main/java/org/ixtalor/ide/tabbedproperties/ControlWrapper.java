/*
 * Sets the contract for a section field. EventPropertySection calls createControl first, then
 * setValue with the event's current text, then setValueWatcher; the watcher compares against the
 * source's value, so the value must be in place before the watcher is attached.
 */
package org.ixtalor.ide.tabbedproperties;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.ixtalor.ide.editors.IxtalorEditor;

/**
 * A field of an event section: its control, its value, and a watcher that writes the value into
 * a property source when the control loses focus.
 */
public abstract class ControlWrapper {
	public abstract Control createControl(Composite parent, int style);

	public abstract String getValue();

	public abstract void setValue(String text);

	public abstract Control getControl();

	/**
	 * obj is the IPropertySource that gets the value under prop.
	 */
	public abstract void setValueWatcher(Object obj, String prop, IxtalorEditor editor);
}
