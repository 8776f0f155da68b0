/*
 * Picks the part class from the model. Anything that is not a ComponentDef gets a LayoutEditPart,
 * a "tabfolder" component gets a TabFolderEditPart, and any other component gets a
 * ComponentEditPart.
 */
package org.ixtalor.ide.gef.parts;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.ixtalor.framework.screendef.ComponentDef;

/**
 * Makes the edit part of a layout or component.
 */
public class PartFactory implements EditPartFactory {
	public EditPart createEditPart(EditPart context, Object model) {
		EditPart part;
		if (!(model instanceof ComponentDef)) {
			part = new LayoutEditPart();
		} else if ("tabfolder".equals(((ComponentDef) model).getNodeName())) {
			part = new TabFolderEditPart();
		} else {
			part = new ComponentEditPart();
		}
		// The model is set before the part is returned, because ElementEditPart reads it through
		// getDef.
		part.setModel(model);
		return part;
	}
}
