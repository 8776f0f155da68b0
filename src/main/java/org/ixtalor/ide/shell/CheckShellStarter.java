/*
 * Object action on a selected file. It remembers the active part and the last selected IFile, and
 * on run opens an EventDefCheckShell under that part's shell, passing itself as the source. The
 * shell then reads the file through getContents and getName, which forward to the remembered file,
 * so they need an IFile to be selected first.
 */
package org.ixtalor.ide.shell;

import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * The action on an event file that opens the event definition check over it.
 */
public class CheckShellStarter implements IObjectActionDelegate {
	private IFile file;

	private IWorkbenchPart part;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		part = targetPart;
	}

	public void selectionChanged(IAction action, ISelection selection) {
		// The selection is cast to a structured selection; only its first element is used.
		Object selected = ((IStructuredSelection) selection).getFirstElement();
		// A selection of anything other than an IFile clears the remembered file.
		file = selected instanceof IFile ? (IFile) selected : null;
	}

	public void run(IAction action) {
		new EventDefCheckShell(this, part.getSite().getShell()).showShell();
	}

	public InputStream getContents() throws CoreException {
		return file.getContents();
	}

	public String getName() {
		return file.getName();
	}
}
