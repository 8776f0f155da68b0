/*
 * Focus-lost logic shared by field watchers. Subclasses only supply getValue; this class compares
 * that value with the property source's current value and writes it only when they differ, marking
 * the editor dirty only then.
 */
package org.ixtalor.ide.tabbedproperties;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.ui.views.properties.IPropertySource;
import org.ixtalor.ide.editors.IxtalorEditor;

/**
 * On focus lost, writes a changed value into the property source and makes the editor dirty.
 */
public abstract class ValueWatcher extends FocusAdapter {
	private Object obj;

	private String prop;

	private IxtalorEditor editor;

	protected ValueWatcher(Object obj, String prop, IxtalorEditor editor) {
		this.obj = obj;
		this.prop = prop;
		this.editor = editor;
	}

	protected abstract String getValue();

	public void focusLost(FocusEvent e) {
		// obj must implement IPropertySource, as EventProperty does.
		IPropertySource source = (IPropertySource) obj;
		String value = getValue();
		// getValue must not return null. For a field showing "false" with source value "false",
		// nothing is written and the editor stays clean.
		if (!value.equals(source.getPropertyValue(prop))) {
			source.setPropertyValue(prop, value);
			editor.markDirty();
		}
	}
}
