/*
 * Value watcher whose value is the text field's content at the moment focus leaves it.
 */
package org.ixtalor.ide.tabbedproperties;

import org.eclipse.swt.widgets.Text;
import org.ixtalor.ide.editors.IxtalorEditor;

public class TextValueWatcher extends ValueWatcher {
	private Text text;

	public TextValueWatcher(Text text, Object obj, String prop, IxtalorEditor editor) {
		super(obj, prop, editor);
		this.text = text;
	}

	protected String getValue() {
		return text.getText();
	}
}
