/*
 * Creates a component as an undoable GEF command. On first execute an unnamed component gets a
 * unique name: its kind plus the lowest number not already used in its layout. The Metric
 * attribute is set every time the command executes. Undo only detaches the child.
 */
package org.ixtalor.ide.gef.commands;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.gef.commands.Command;
import org.ixtalor.framework.screendef.ComponentDef;
import org.ixtalor.framework.screendef.ElementDef;
import org.ixtalor.framework.screendef.LayoutDef;

/**
 * Adds a new component to a layout or container at the given Metric. A component without a name
 * gets its kind and the first number that no component of the layout uses yet.
 */
public class CreateComponentCommand extends Command {
	private ElementDef parent;

	private ComponentDef child;

	private String metric;

	public CreateComponentCommand(ElementDef parent, ComponentDef child, String metric) {
		this.parent = parent;
		this.child = child;
		this.metric = metric;
	}

	public void execute() {
		if (child.getName() == null) {
			// Finds the layout either as the parent itself or through the containers. A container
			// that is not yet placed in a layout has no LayoutDef.
			LayoutDef layout = parent instanceof LayoutDef ? (LayoutDef) parent
					: ((ComponentDef) parent).getLayoutDef();
			Set names = new HashSet();
			layout.getAllChildComponentNames(names);
			int n = 1;
			// For example, when the layout already has label1 and label2, n ends at 3 and the new
			// name is label3. Only names in the same layout count.
			while (names.contains(child.getNodeName() + n)) {
				n++;
			}
			// The name stays after undo, so a redo finds it set and keeps the same name.
			child.setAttribute("name", child.getNodeName() + n);
		}
		child.setAttribute("Metric", metric);
		parent.addChild(child);
	}

	public void undo() {
		// Attributes set by execute stay on the child. Redo adds the same object again.
		parent.removeChild(child);
	}
}
