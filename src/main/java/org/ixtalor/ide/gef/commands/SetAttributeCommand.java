/*
 * Sets one attribute as an undoable command. The previous value is saved on each execute so undo
 * can put it back.
 */
package org.ixtalor.ide.gef.commands;

import org.eclipse.gef.commands.Command;
import org.ixtalor.framework.screendef.ElementDef;

/**
 * Sets one attribute of a layout element, such as a component's Metric when it is moved.
 */
public class SetAttributeCommand extends Command {
	private ElementDef def;

	private String name;

	private String value;

	private String oldValue;

	public SetAttributeCommand(ElementDef def, String name, String value) {
		this.def = def;
		this.name = name;
		this.value = value;
	}

	public void execute() {
		// Saved at execute time, so a redo after other changes saves the value current at that
		// moment.
		oldValue = def.getAttribute(name);
		def.setAttribute(name, value);
	}

	public void undo() {
		// When the attribute was absent, oldValue is null and undo removes the attribute again.
		def.setAttribute(name, oldValue);
	}
}
