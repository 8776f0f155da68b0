/*
 * Turns an ElementDef model into a graphical part whose child parts are its ComponentDef children,
 * and keeps that part in step with the model through property change events. activate registers
 * this part as a listener on the model and deactivate removes it. A CHILDREN event rebuilds the
 * child parts; any other event only redraws. Moving a child becomes a SetAttributeCommand on its
 * Metric attribute, and a drop from the palette becomes a CreateComponentCommand, each taking the
 * rectangle as the "x,y,width,height" text from toMetric.
 */
package org.ixtalor.ide.gef.parts;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;
import org.ixtalor.framework.screendef.ComponentDef;
import org.ixtalor.framework.screendef.ElementDef;
import org.ixtalor.ide.gef.commands.CreateComponentCommand;
import org.ixtalor.ide.gef.commands.SetAttributeCommand;

/**
 * A layout or component on the canvas: it shows its component children at their Metric
 * (x,y,width,height) and follows the changes of its model.
 */
public abstract class ElementEditPart extends AbstractGraphicalEditPart implements
		PropertyChangeListener {
	/**
	 * The model is always an ElementDef, so this cast is the single place where that is assumed.
	 */
	public ElementDef getDef() {
		return (ElementDef) getModel();
	}

	protected List getModelChildren() {
		List children = new ArrayList();
		// Only children of type ComponentDef get child parts; children of any other type of the
		// model stay off the canvas.
		for (Iterator it = getDef().getTypedChildren(ComponentDef.class); it.hasNext();) {
			children.add(it.next());
		}
		return children;
	}

	public void activate() {
		super.activate();
		// Registered after super.activate() and removed before super.deactivate(), so model events
		// reach this part only while it is active.
		getDef().addPropertyChangeListener(this);
	}

	public void deactivate() {
		getDef().removePropertyChangeListener(this);
		super.deactivate();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// A change to the children list rebuilds the child parts from getModelChildren; any other
		// property only refreshes this part's figure.
		if (ElementDef.CHILDREN.equals(evt.getPropertyName())) {
			refreshChildren();
		} else {
			refreshVisuals();
		}
	}

	/**
	 * Creating and moving components inside this element go through the command stack.
	 */
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new XYLayoutEditPolicy() {
			protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
				// The new bounds of a moved or resized child are stored as text in its Metric
				// attribute, e.g. Rectangle(10,20,80,24) gives "10,20,80,24".
				return new SetAttributeCommand((ElementDef) child.getModel(), "Metric",
						toMetric((Rectangle) constraint));
			}

			protected Command getCreateCommand(CreateRequest request) {
				// The new ComponentDef from the palette factory is added to this element at the
				// dropped rectangle.
				return new CreateComponentCommand(getDef(), (ComponentDef) request.getNewObject(),
						toMetric((Rectangle) getConstraintFor(request)));
			}

			protected Command getDeleteDependantCommand(Request request) {
				// No command is given for a dependant delete request, so this policy adds nothing
				// to one.
				return null;
			}
		});
	}

	/**
	 * A rectangle without a size (a click with a creation tool) gets 80 by 24.
	 */
	public static String toMetric(Rectangle r) {
		// Only negative sizes are replaced: Rectangle(5,7,-1,-1) gives "5,7,80,24", while a zero
		// width stays 0.
		return r.x + "," + r.y + "," + (r.width < 0 ? 80 : r.width) + ","
				+ (r.height < 0 ? 24 : r.height);
	}
}
