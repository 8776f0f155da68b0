/*
 * Value watcher whose value is the combo's text at the moment focus leaves it, such as "true" or
 * "false" for the enable field.
 */
package org.ixtalor.ide.tabbedproperties;

import org.eclipse.swt.custom.CCombo;
import org.ixtalor.ide.editors.IxtalorEditor;

public class CComboValueWatcher extends ValueWatcher {
	private CCombo combo;

	public CComboValueWatcher(CCombo combo, Object obj, String prop, IxtalorEditor editor) {
		super(obj, prop, editor);
		this.combo = combo;
	}

	protected String getValue() {
		return combo.getText();
	}
}
