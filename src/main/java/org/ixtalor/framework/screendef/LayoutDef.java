/*
 * A layout node. It can collect the names of all components nested under it, and it holds the
 * event source that property sheets use for its components' events.
 */
package org.ixtalor.framework.screendef;

import java.util.Iterator;
import java.util.Set;

import org.ixtalor.framework.eventdef.IEventDefSource;

/**
 * One screen layout; its children are the components placed on it.
 */
public class LayoutDef extends ElementDef {
	/**
	 * Set from outside. It is null until then, and event lookups in ComponentEditPart treat null
	 * as no events.
	 */
	private IEventDefSource layoutEvtDefSrc;

	public LayoutDef() {
		super("layout");
	}

	/**
	 * Adds the names of all components of this layout, nested ones too.
	 */
	public void getAllChildComponentNames(Set names) {
		addNames(this, names);
	}

	private static void addNames(ElementDef parent, Set names) {
		// Recurses through component children only. Children of other types, and what lies below
		// them, are not searched.
		for (Iterator it = parent.getTypedChildren(ComponentDef.class); it.hasNext();) {
			ComponentDef child = (ComponentDef) it.next();
			// An unnamed component adds nothing, but its own children are still searched.
			if (child.getName() != null) {
				names.add(child.getName());
			}
			addNames(child, names);
		}
	}

	/**
	 * The comma-separated variable names of this layout.
	 */
	public String getObjs() {
		return getAttribute("objs");
	}

	public IEventDefSource getLayoutEvtDefSrc() {
		return layoutEvtDefSrc;
	}

	public void setLayoutEvtDefSrc(IEventDefSource layoutEvtDefSrc) {
		this.layoutEvtDefSrc = layoutEvtDefSrc;
	}
}
