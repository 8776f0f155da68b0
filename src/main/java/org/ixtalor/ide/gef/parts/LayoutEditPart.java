/*
 * Part for a whole layout: a freeform layer with a 5-pixel margin on which the component parts are
 * placed at their constraints. Its getAdapter answers with the part itself for IOnLoadSettable and
 * IOnCloseSettable, so a selected layout offers the onload and onclose event sections.
 */
package org.ixtalor.ide.gef.parts;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.ixtalor.ide.tabbedproperties.sectionfilter.IOnCloseSettable;
import org.ixtalor.ide.tabbedproperties.sectionfilter.IOnLoadSettable;

/**
 * The layout: the canvas that its components are placed on. It has the onload and onclose events.
 */
public class LayoutEditPart extends ElementEditPart implements IOnLoadSettable, IOnCloseSettable {
	protected IFigure createFigure() {
		FreeformLayer layer = new FreeformLayer();
		layer.setLayoutManager(new FreeformLayout());
		layer.setBorder(new MarginBorder(5));
		return layer;
	}

	public Object getAdapter(Class key) {
		// Any type this part is an instance of, such as IOnLoadSettable, returns the part itself;
		// other keys go to the default lookup.
		return key.isInstance(this) ? this : super.getAdapter(key);
	}
}
