/*
 * Wraps an SWT CCombo behind the ControlWrapper methods; createControl must run first, because
 * every other method uses the combo it stores.
 */
package org.ixtalor.ide.tabbedproperties;

import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.ixtalor.ide.editors.IxtalorEditor;

public class CComboControlWrapper extends ControlWrapper {

	private CCombo combo;
	
	public Control createControl(Composite parent, int style){
		combo=new CCombo(parent,style);
		return combo;
	}
	public String getValue(){
		return combo.getText();
	}
	public void setValue(String text){
		combo.setText(text); 
	}
	public Control getControl(){
		return combo;
	}
	/**
	 * Registered as a focus listener, so CComboValueWatcher is notified when the combo gains or
	 * loses focus.
	 */
	public void setValueWatcher(Object obj,String prop,IxtalorEditor editor){
		combo.addFocusListener(new CComboValueWatcher(combo, obj,prop, editor));
	}

}
