/*
 * A GEF editor for one layout file. It loads the layout and its events through EditorData in init,
 * before any control exists, builds its controls inside PaletteSupport's composite, and shows one
 * layout at a time. The viewer's context menu switches between layouts. In modes 2 and 4, clicks
 * send component names to the edit view. Layout edits go through the command stack, while event
 * edits call markDirty. Saving writes the layout file first, then the event files, and then clears
 * both dirty sources.
 */
package org.ixtalor.ide.editors;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.EventObject;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.ui.parts.GraphicalEditor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.ixtalor.framework.screendef.ComponentDef;
import org.ixtalor.framework.screendef.LayoutDef;
import org.ixtalor.ide.IxtalorIDEUtil;
import org.ixtalor.ide.gef.parts.PartFactory;
import org.ixtalor.ide.tabbedproperties.IxtalorTabbedPropertySheetPage;

/**
 * The graphical editor of a layout file, with its palette and its event definitions.
 */
public class IxtalorEditor extends GraphicalEditor implements ITabbedPropertySheetPageContributor {
	/**
	 * Also returned as the contributor id for the tabbed property sheet.
	 */
	public static final String ID = "org.ixtalor.ide.gef.editor";

	/**
	 * 0 while editing; 2 or 4 while the edit view fills its bind or result table, when a click on
	 * a component sends its name there.
	 */
	public int editMode = 0;

	/**
	 * Built in the constructor from the edit domain, so it exists before init and
	 * createPartControl.
	 */
	private PaletteSupport paletteSupport;

	private EditorData editorData;

	/**
	 * Tracks event changes that the command stack does not see. isDirty ORs it with the stack's
	 * own state.
	 */
	private boolean eventDirty;

	public IxtalorEditor() {
		// The edit domain must exist before PaletteSupport is built from it.
		setEditDomain(new DefaultEditDomain(this));
		paletteSupport = new PaletteSupport(getEditDomain());
	}

	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		// The input must be a file input, or this cast fails.
		IFile file = ((IFileEditorInput) input).getFile();
		setPartName(file.getName());
		editorData = new EditorData(file);
		try {
			editorData.loadLayout();
			editorData.loadEvent();
			editorData.connectLayoutEvent();
		} catch (Exception e) {
			// Any failure in the three loads stops the editor from opening, with a message that
			// names the file.
			throw new PartInitException(file.getName() + ": " + e, e);
		}
	}

	public void createPartControl(Composite parent) {
		// PaletteSupport builds a composite inside parent, and the graphical viewer is created
		// inside that composite.
		super.createPartControl(paletteSupport.getEditorComposite(parent, getSite().getPage()));
		// Called after super so the viewer and its control exist.
		paletteSupport.setGraphicalControl(getGraphicalViewer().getControl());
		IActionBars bars = getEditorSite().getActionBars();
		// Links the workbench Undo and Redo to GEF's actions, which run on this editor's command
		// stack.
		bars.setGlobalActionHandler(ActionFactory.UNDO.getId(), getActionRegistry().getAction(
				ActionFactory.UNDO.getId()));
		bars.setGlobalActionHandler(ActionFactory.REDO.getId(), getActionRegistry().getAction(
				ActionFactory.REDO.getId()));
	}

	/**
	 * The palette's composite, which holds the graphical viewer.
	 */
	protected Composite getControl() {
		return paletteSupport.getEditorComposite(null, null);
	}

	/**
	 * The viewer's context menu lists the layouts of the file; picking one shows it.
	 */
	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();
		final GraphicalViewer viewer = getGraphicalViewer();
		// The root part and factory must be set before initializeGraphicalViewer sets the
		// contents.
		viewer.setRootEditPart(new ScalableFreeformRootEditPart());
		viewer.setEditPartFactory(new PartFactory());
		MenuManager menu = new MenuManager();
		int idx = 0;
		// The menu is built once, from the layouts editorData has when the viewer is configured.
		// idx counts along with the iterator.
		for (Iterator it = editorData.getLayouts(); it.hasNext(); idx++) {
			// A final copy for each action, because the loop variable changes. Menu labels count
			// from 1: idx 0 shows as "layout 1: name", and a layout without a name shows "null".
			final int layoutIdx = idx;
			menu.add(new Action("layout " + (idx + 1) + ": " + ((LayoutDef) it.next()).getAttribute("name")) {
				public void run() {
					editorData.switchLayout(layoutIdx);
					// Switches the current layout in editorData, then replaces the viewer's
					// contents with it.
					initializeGraphicalViewer();
				}
			});
		}
		viewer.setContextMenu(menu);
		viewer.getControl().addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				// Clicks on the background or the layout are ignored, because their model is not a
				// ComponentDef. An unnamed component sends null.
				if (editMode == 2 || editMode == 4) {
					EditPart part = viewer.findObjectAt(new Point(e.x, e.y));
					if (part != null && part.getModel() instanceof ComponentDef) {
						IxtalorIDEUtil.getIxtalorEditView().acceptData(
								((ComponentDef) part.getModel()).getName());
					}
				}
			}
		});
	}

	protected void initializeGraphicalViewer() {
		getGraphicalViewer().setContents(getCurrentLayoutDef());
	}

	public LayoutDef getCurrentLayoutDef() {
		return editorData.getCurrentLayoutDef();
	}

	public Object getAdapter(Class type) {
		if (type == IPropertySheetPage.class) {
			// Makes a new property sheet page on every request.
			return new IxtalorTabbedPropertySheetPage(this);
		}
		// PaletteSupport answers first. Types it returns null for fall through to GraphicalEditor.
		Object adapter = paletteSupport.getAdapter(type);
		return adapter != null ? adapter : super.getAdapter(type);
	}

	public String getContributorId() {
		return ID;
	}

	/**
	 * Writes the layout file and the event files.
	 */
	public void doSave(IProgressMonitor monitor) {
		try {
			StringWriter writer = new StringWriter();
			// The layout XML is built in memory first, so a serializing error leaves the file
			// untouched.
			editorData.writeLayout(writer);
			((IFileEditorInput) getEditorInput()).getFile().setContents(
					new ByteArrayInputStream(writer.toString().getBytes("UTF-8")), true, true,
					monitor);
			// The events are written only after the layout file is stored. On any failure the
			// dialog shows, and the return skips clearing the dirty state.
			editorData.writeEvent();
		} catch (Exception e) {
			MessageDialog.openError(getSite().getShell(), "Ixtalor IDE", e.toString());
			return;
		}
		// Marks the current command as the save point so the stack is no longer dirty. Event
		// dirtiness is cleared separately.
		getCommandStack().markSaveLocation();
		eventDirty = false;
		firePropertyChange(PROP_DIRTY);
		// Saving drops disabled events; the sections look theirs up again.
		getGraphicalViewer().setSelection(getGraphicalViewer().getSelection());
	}

	public void commandStackChanged(EventObject event) {
		super.commandStackChanged(event);
		// Each command execute, undo or redo may change isDirty, so the editor tells the workbench
		// every time.
		firePropertyChange(PROP_DIRTY);
	}

	public boolean isDirty() {
		return eventDirty || getCommandStack().isDirty();
	}

	/**
	 * An event definition changed outside the command stack.
	 */
	public void markDirty() {
		eventDirty = true;
		firePropertyChange(PROP_DIRTY);
	}
}
