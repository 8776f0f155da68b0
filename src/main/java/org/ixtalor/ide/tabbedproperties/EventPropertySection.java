/*
 * Tabbed-properties section for one event, with one subclass per event name. createControls makes
 * an empty two-column body once. Each setInput disposes the old fields and builds three label and
 * control pairs plus a button, all bound to the event that findEvent returns for the selected
 * part's model. Each control starts with the event's current text and carries a watcher that
 * writes edits back and marks the editor dirty. The button passes the same event and editor to the
 * edit view, where the telegram items are edited.
 */
package org.ixtalor.ide.tabbedproperties;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.ixtalor.framework.eventdef.EventHolder;
import org.ixtalor.framework.eventdef.IEventDefSource;
import org.ixtalor.framework.eventdef.Layout;
import org.ixtalor.framework.screendef.ComponentDef;
import org.ixtalor.ide.IxtalorIDEUtil;
import org.ixtalor.ide.editors.IxtalorEditor;
import org.ixtalor.ide.property.EventProperty;

/**
 * Shows the event named getEventName() of the selected component (or of the layout): enable
 * true/false and the names of its send and receive telegrams. An event that is not defined yet
 * is added disabled, so saving leaves it out until it is enabled.
 */
public abstract class EventPropertySection extends AbstractPropertySection {
	private Composite body;

	public abstract String getEventName();

	public void createControls(Composite parent, TabbedPropertySheetPage page) {
		super.createControls(parent, page);
		body = getWidgetFactory().createComposite(parent);
		body.setLayout(new GridLayout(2, false));
	}

	/**
	 * Builds the fields anew for each input, so that their watchers write into its event.
	 */
	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		// The part must be an IxtalorEditor, and the first selected element must be an EditPart.
		final IxtalorEditor editor = (IxtalorEditor) part;
		Object model = ((EditPart) ((IStructuredSelection) selection).getFirstElement()).getModel();
		// The event is looked up in the event source of the editor's current layout, whatever
		// layout the part belongs to.
		final EventProperty event = findEvent(editor.getCurrentLayoutDef().getLayoutEvtDefSrc(), model);
		// The old fields are disposed first; without this, each new selection would add another
		// set of rows below the last.
		Control[] old = body.getChildren();
		for (int i = 0; i < old.length; i++) {
			old[i].dispose();
		}
		// Enable is a read-only combo, so it can only hold the items "true" or "false".
		field(editor, event, EventProperty.ENABLE, new CComboControlWrapper(), SWT.READ_ONLY | SWT.BORDER);
		field(editor, event, EventProperty.SEND_TELE, new TextControlWrapper(), SWT.BORDER);
		field(editor, event, EventProperty.RECV_TELE, new TextControlWrapper(), SWT.BORDER);
		Button items = getWidgetFactory().createButton(body, "電文項目を編集", SWT.PUSH);
		items.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The button opens the edit view on the same event and editor, so the items edited
				// there go into the event these fields show.
				IxtalorIDEUtil.getIxtalorEditView().showEvent(event, editor);
			}
		});
		// The body is laid out again because its controls were added after its last layout.
		body.layout(true);
	}

	private void field(IxtalorEditor editor, EventProperty event, String prop, ControlWrapper wrapper, int style) {
		// The label joins the event name and the property id, e.g. for event name N: "N
		// sendTele:".
		getWidgetFactory().createLabel(body, getEventName() + " " + prop + ":");
		Control control = wrapper.createControl(body, style);
		control.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Only the enable combo gets items; the text fields start empty apart from the value set
		// below.
		if (control instanceof CCombo) {
			((CCombo) control).setItems(new String[] { "true", "false" });
		}
		// The value is set before the watcher is attached, so the first focus loss without an edit
		// finds no difference and does not mark the editor dirty.
		wrapper.setValue((String) event.getPropertyValue(prop));
		wrapper.setValueWatcher(event, prop, editor);
	}

	/**
	 * The event of that name of the component, or of the layout for a layout; found in any event
	 * file of the layout, added to the first when absent.
	 */
	EventProperty findEvent(IEventDefSource src, Object model) {
		EventHolder holder;
		if (model instanceof ComponentDef) {
			// A component's events are found by its name attribute in the layout's event source.
			holder = src.findComponent(((ComponentDef) model).getName());
		} else {
			Layout[] defs = src.getDefs();
			// A layout uses the first definition that already has the event, or else the first
			// one. For defs [A, B] where only B has it, B is used; if neither has it, A is used
			// and the event is added to A. There must be at least one definition.
			holder = defs[0];
			for (int i = 0; i < defs.length; i++) {
				if (defs[i].getEvent(getEventName()) != null) {
					holder = defs[i];
					break;
				}
			}
		}
		// The stored event must be an EventProperty for this cast to hold.
		EventProperty event = (EventProperty) holder.getEvent(getEventName());
		if (event == null) {
			// A missing event is created disabled and added at once, so the fields always have an
			// object to write into.
			event = new EventProperty();
			event.setName(getEventName());
			event.setEnable(false);
			holder.addEvent(event);
		}
		return event;
	}
}
