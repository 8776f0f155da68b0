/*
 * Finds the Ixtalor edit view in the active workbench window's active page, creating it if needed.
 * An open failure is turned into an unchecked exception.
 */
package org.ixtalor.ide;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.ixtalor.ide.view.edit.IxtalorEditView;

public class IxtalorIDEUtil {
	/**
	 * The edit view of the active page, opened when it is closed.
	 */
	public static IxtalorEditView getIxtalorEditView() {
		try {
			// A null secondary id asks for the view's primary instance. VIEW_VISIBLE shows it
			// without activating it, so focus stays where it was.
			return (IxtalorEditView) PlatformUI.getWorkbench().getActiveWorkbenchWindow()
					.getActivePage().showView(IxtalorEditView.ID, null, IWorkbenchPage.VIEW_VISIBLE);
		} catch (PartInitException e) {
			// Callers get an unchecked IllegalStateException instead of having to handle
			// PartInitException.
			throw new IllegalStateException(e);
		}
	}
}
