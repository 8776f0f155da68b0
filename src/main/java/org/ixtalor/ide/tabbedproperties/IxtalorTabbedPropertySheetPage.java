package org.ixtalor.ide.tabbedproperties;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.ixtalor.ide.editors.IxtalorEditor;

public class IxtalorTabbedPropertySheetPage extends TabbedPropertySheetPage {

	public IxtalorTabbedPropertySheetPage(
			ITabbedPropertySheetPageContributor tabbedPropertySheetPageContributor) {
		super(tabbedPropertySheetPageContributor);
	}
    /**
     * remember the active editor
     */
	private IxtalorEditor editor=null;
	/**
     * Ignores selection changes while the remembered editor is in edit mode 2 or 4;
     * otherwise passes them on to TabbedPropertySheetPage.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
			// The first IxtalorEditor part seen is kept for the page's lifetime and is never
			// replaced by later parts.
			if (editor!=null){
				if (editor.editMode==2||editor.editMode==4)
					return;
			}else{
				if (part instanceof IxtalorEditor){
					editor=(IxtalorEditor)part;
				}
			}
	       // Reached with no editor remembered yet, including the call that first remembers one.
	       super.selectionChanged(part, selection);
	}
}
