/*
 * A layout element that knows the element it was added to. ElementDef.addChild sets that parent,
 * so a placed component can walk up through nested containers to its LayoutDef. Its name is just
 * its name attribute, and it is null until one is set.
 */
package org.ixtalor.framework.screendef;

import org.ixtalor.framework.IBasicDef;
import org.ixtalor.framework.IParentAwareDef;

/**
 * A component of a layout; its node name is its kind (label, button, frame, ... or a customized
 * part's node name) and a container holds its children.
 */
public class ComponentDef extends ElementDef implements IParentAwareDef {
	private IBasicDef parentDef;

	public ComponentDef(String nodeName) {
		super(nodeName);
	}

	public String getName() {
		return getAttribute("name");
	}

	public IBasicDef getParentDef() {
		return parentDef;
	}

	public void setParentDef(IBasicDef parentDef) {
		this.parentDef = parentDef;
	}

	/**
	 * The layout holding this component, through its containers; null when it is not placed.
	 */
	public LayoutDef getLayoutDef() {
		IBasicDef parent = parentDef;
		// Climbs while the parent is another component. It stops at the first LayoutDef, or at
		// anything else, such as a null or an IxtalorDef, which gives null.
		while (parent instanceof ComponentDef) {
			parent = ((ComponentDef) parent).getParentDef();
		}
		return parent instanceof LayoutDef ? (LayoutDef) parent : null;
	}
}
