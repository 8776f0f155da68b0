/*
 * Shows a component on the canvas and serves as its property source. The figure is a bordered
 * Label whose bounds come from the Metric attribute. Properties are listed by descriptorsFor the
 * node name, with the same lookup on every call. Plain properties read attributes named by a
 * descriptor's display name. Event properties read the layout's event source instead. Edits go
 * through SetAttributeCommand on the command stack, so they can be undone and mark the editor
 * dirty. Event section adapters are given only when the component's descriptor array has the
 * matching event id.
 */
package org.ixtalor.ide.gef.parts;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.ixtalor.framework.eventdef.IEventDefSource;
import org.ixtalor.framework.screendef.ComponentDef;
import org.ixtalor.ide.gef.commands.SetAttributeCommand;
import org.ixtalor.ide.property.descriptor.IPropertyIDConstants;
import org.ixtalor.ide.property.descriptor.PropDescriptors;
import org.ixtalor.ide.tabbedproperties.sectionfilter.IOnBlurSettable;
import org.ixtalor.ide.tabbedproperties.sectionfilter.IOnCellEditSettable;
import org.ixtalor.ide.tabbedproperties.sectionfilter.IOnCellWriteSettable;
import org.ixtalor.ide.tabbedproperties.sectionfilter.IOnClickSettable;
import org.ixtalor.ide.tabbedproperties.sectionfilter.IOnDbleClickSettable;
import org.ixtalor.ide.tabbedproperties.sectionfilter.IOnFocusSettable;
import org.ixtalor.ide.tabbedproperties.sectionfilter.IOnSetDisplaySettable;

/**
 * A component on the canvas, drawn at its Metric with its kind and name, and its property
 * source: the PropDescriptors array of its kind, its attributes under the descriptors' display
 * names, and its events from the layout's event source. It answers the adapter of an event
 * section only where its array names that event.
 */
public class ComponentEditPart extends ElementEditPart implements IPropertySource,
		IOnClickSettable, IOnDbleClickSettable, IOnBlurSettable, IOnFocusSettable,
		IOnCellEditSettable, IOnCellWriteSettable, IOnSetDisplaySettable, IPropertyIDConstants {
	/**
	 * Maps each event section's adapter interface to its event property id. getAdapter uses it to
	 * decide whether a section applies to this component.
	 */
	private static final Map EVENT_ADAPTERS = new HashMap();
	static {
		EVENT_ADAPTERS.put(IOnClickSettable.class, _prop_onclick_);
		EVENT_ADAPTERS.put(IOnDbleClickSettable.class, _prop_ondblclick_);
		EVENT_ADAPTERS.put(IOnBlurSettable.class, _prop_onblur_);
		EVENT_ADAPTERS.put(IOnFocusSettable.class, _prop_onfocus_);
		EVENT_ADAPTERS.put(IOnCellEditSettable.class, _prop_oncelledit_);
		EVENT_ADAPTERS.put(IOnCellWriteSettable.class, _prop_oncellwrite_);
		EVENT_ADAPTERS.put(IOnSetDisplaySettable.class, _prop_onsetdisplay_);
	}

	public ComponentDef getComponentDef() {
		return (ComponentDef) getModel();
	}

	protected IFigure createFigure() {
		Label figure = new Label();
		figure.setLabelAlignment(PositionConstants.TOP);
		// XYLayout lets nested components' figures be placed by their own bounds inside this
		// label.
		figure.setLayoutManager(new XYLayout());
		figure.setBorder(new LineBorder(ColorConstants.gray));
		figure.setOpaque(true);
		figure.setBackgroundColor(ColorConstants.white);
		return figure;
	}

	/**
	 * A Metric that is missing or not four numbers places it at 0,0 in 80 by 24.
	 */
	protected void refreshVisuals() {
		ComponentDef def = getComponentDef();
		((Label) getFigure()).setText(def.getNodeName() + ": " + def.getName());
		Rectangle bounds = new Rectangle(0, 0, 80, 24);
		String metric = def.getAttribute("Metric");
		// For example, "10,20,100,30" gives x 10, y 20, width 100 and height 30. "10,20" keeps the
		// default, and so does "1,2,3," because split drops trailing empty strings.
		String[] xywh = metric == null ? new String[0] : metric.split(",");
		if (xywh.length == 4) {
			// Spaces around each number are trimmed first. Any part that is not an int keeps the
			// default bounds.
			try {
				bounds = new Rectangle(Integer.parseInt(xywh[0].trim()), Integer.parseInt(xywh[1]
						.trim()), Integer.parseInt(xywh[2].trim()), Integer.parseInt(xywh[3].trim()));
			} catch (NumberFormatException e) {
				// keeps the default place
			}
		}
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), bounds);
	}

	public Object getAdapter(Class key) {
		// An event interface gives this part only when the component's array has that event's id,
		// and null otherwise. Any other key goes to ElementEditPart.
		Object eventPropID = EVENT_ADAPTERS.get(key);
		if (eventPropID != null) {
			return findDescriptor(eventPropID) != null ? this : null;
		}
		return super.getAdapter(key);
	}

	/**
	 * The PropDescriptors array whose name matches the kind; the common one for the others.
	 */
	public static IPropertyDescriptor[] descriptorsFor(String kind) {
		PropDescriptors d = PropDescriptors.getInst();
		// A switch on a String needs a non-null kind. Customized kinds and any unlisted kind share
		// the common array, and the kind tree uses the TREEVIEW array.
		switch (kind) {
		case "label": return d.LABEL_PROPDESC;
		case "button": return d.BUTTON_PROPDESC;
		case "frame": return d.FRAME_PROPDESC;
		case "image": return d.IMAGE_PROPDESC;
		case "text": return d.TEXT_PROPDESC;
		case "radio": return d.RADIO_PROPDESC;
		case "checkbox": return d.CHECKBOX_PROPDESC;
		case "combo": return d.COMBO_PROPDESC;
		case "comboitem": return d.COMBOITEM_PROPDESC;
		case "grid": return d.GRID_PROPDESC;
		case "gridheader": return d.GRIDHEADER_PROPDESC;
		case "splitter": return d.SPLITTER_PROPDESC;
		case "tabfolder": return d.TABFOLDER_PROPDESC;
		case "tabitem": return d.TABITEM_PROPDESC;
		case "codelib": return d.CODELIB_PROPDESC;
		case "tree": return d.TREEVIEW_PROPDESC;
		default: return d.COMMON_PROPERTYDESC_ARRAY;
		}
	}

	private IPropertyDescriptor findDescriptor(Object id) {
		IPropertyDescriptor[] descs = getPropertyDescriptors();
		for (int i = 0; i < descs.length; i++) {
			// ids are compared with equals, and the descriptor array is fetched again on every
			// search.
			if (descs[i].getId().equals(id)) {
				return descs[i];
			}
		}
		return null;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return descriptorsFor(getComponentDef().getNodeName());
	}

	public Object getEditableValue() {
		// The part is its own editable value, so the property sheet calls back into this object.
		return this;
	}

	/**
	 * An event property shows the component's event of that name (or nothing); any other property
	 * the attribute under its display name.
	 */
	public Object getPropertyValue(Object id) {
		PropDescriptors d = PropDescriptors.getInst();
		if (d.isEventPropID(id)) {
			// The event source is looked up through the component's layout. findComponent adds
			// unknown ids, and getEvent takes the event id derived from the property id.
			IEventDefSource src = getComponentDef().getLayoutDef().getLayoutEvtDefSrc();
			Object event = src == null ? null : src.findComponent(getComponentDef().getName())
					.getEvent(d.getEventID(id));
			// A missing event, or a layout without a source, shows as an empty string rather than
			// null.
			return event == null ? "" : event;
		}
		// The attribute name is the descriptor's display name, so display names must match the
		// attribute names in the file, such as Metric. The id must be in this kind's array.
		String value = getComponentDef().getAttribute(findDescriptor(id).getDisplayName());
		return value == null ? "" : value;
	}

	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {
	}

	public void setPropertyValue(Object id, Object value) {
		// Goes through the command stack so the change can be undone and the editor's dirty state
		// follows it. The value must be a String.
		getViewer().getEditDomain().getCommandStack().execute(new SetAttributeCommand(
				getComponentDef(), findDescriptor(id).getDisplayName(), (String) value));
	}
}
