/*
 * Wraps an SWT Text behind the ControlWrapper methods; createControl must run first, because every
 * other method uses the widget it stores.
 */
package org.ixtalor.ide.tabbedproperties;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.ixtalor.ide.editors.IxtalorEditor;

public class TextControlWrapper extends ControlWrapper {

	private Text text;
	
	public Control createControl(Composite parent, int style) {
		text=new Text(parent,style);
		return text;
	}

	public String getValue() {
		return text.getText();
	}

	public void setValue(String text) {
        // The parameter shadows the field, so this.text is needed to reach the widget.
        this.text.setText(text); 
	}

	public Control getControl() {
		return text;
	}

	/**
	 * Registered as a focus listener, so TextValueWatcher hears focus changes.
	 */
	public void setValueWatcher(Object obj,String prop,IxtalorEditor editor){
		text.addFocusListener(new TextValueWatcher(text, obj,prop, editor));
	}
}
