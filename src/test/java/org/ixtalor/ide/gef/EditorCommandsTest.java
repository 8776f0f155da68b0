/*
 * Exercises the graphical editor's model changes. Creation factories return a new ComponentDef of
 * their kind on each call, and the commands go through a GEF CommandStack so that undo and redo
 * restore the model. The last test covers the validator for variable names, where a null result
 * means the input is accepted.
 */
package org.ixtalor.ide.gef;

import static org.junit.Assert.*;

import java.util.Iterator;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.requests.CreationFactory;
import org.ixtalor.framework.screendef.ComponentDef;
import org.ixtalor.framework.screendef.LayoutDef;
import org.ixtalor.framework.screendef.customize.IComponentPluginConfig;
import org.ixtalor.framework.screendef.customize.PluginDefFactory;
import org.ixtalor.ide.editors.VarNameInputValidator;
import org.ixtalor.ide.gef.commands.CreateComponentCommand;
import org.ixtalor.ide.gef.commands.SetAttributeCommand;
import org.ixtalor.ide.gef.parts.ElementEditPart;
import org.ixtalor.ide.gef.requests.ComponentCreateFactory;
import org.ixtalor.ide.gef.requests.CustomizeComponentCreateFactory;
import org.junit.Test;

public class EditorCommandsTest {
	@Test
	public void factoriesMakeTheirKind() {
		assertEquals("button", ((ComponentDef) ComponentCreateFactory.btnFactory.getNewObject()).getNodeName());
		assertEquals("tabfolder", ((ComponentDef) ComponentCreateFactory.tabFolderFactory.getNewObject()).getNodeName());
		// Two calls give two objects, so the factories never hand out a shared instance.
		assertNotSame(ComponentCreateFactory.labelFactory.getNewObject(),
				ComponentCreateFactory.labelFactory.getNewObject());
		// In this setup the plugin registry holds exactly one component, calendar, and a custom
		// factory builds that kind.
		Iterator parts = PluginDefFactory.getPluginComps();
		IComponentPluginConfig config = (IComponentPluginConfig) parts.next();
		assertEquals("calendar", config.getNodeName());
		assertFalse(parts.hasNext());
		CreationFactory custom = new CustomizeComponentCreateFactory(config);
		assertEquals("calendar", ((ComponentDef) custom.getNewObject()).getNodeName());
	}

	@Test
	public void createNamesUniquelyInTheLayoutAndUndoes() {
		LayoutDef layout = new LayoutDef();
		ComponentDef frame = new ComponentDef("frame");
		frame.setAttribute("name", "frame1");
		layout.addChild(frame);
		ComponentDef label = new ComponentDef("label");
		label.setAttribute("name", "label1");
		frame.addChild(label);

		CommandStack stack = new CommandStack();
		ComponentDef created = (ComponentDef) ComponentCreateFactory.labelFactory.getNewObject();
		// The -1 width and height leave the size open. After execute, Metric reads 5,6,80,24: the
		// position is kept and the label gets 80 by 24.
		stack.execute(new CreateComponentCommand(frame, created, ElementEditPart.toMetric(new Rectangle(5, 6, -1, -1))));
		// frame already holds label1, so the new label takes the next free number, label2.
		assertEquals("label2", created.getName());
		assertEquals("5,6,80,24", created.getAttribute("Metric"));
		assertSame(frame, created.getParentDef());
		assertTrue(stack.isDirty());
		// Undo removes only the created child. Redo appends it again at index 1 under the same
		// name.
		stack.undo();
		assertEquals(1, frame.getChildren().size());
		stack.redo();
		assertEquals("label2", ((ComponentDef) frame.getChildren().get(1)).getName());
	}

	@Test
	public void moveSetsMetricThroughTheStack() {
		ComponentDef button = new ComponentDef("button");
		button.setAttribute("Metric", "1,1,80,24");
		CommandStack stack = new CommandStack();
		// Metric is written as x,y,width,height, so Rectangle(30,40,90,20) becomes "30,40,90,20".
		stack.execute(new SetAttributeCommand(button, "Metric", ElementEditPart.toMetric(new Rectangle(30, 40, 90, 20))));
		assertEquals("30,40,90,20", button.getAttribute("Metric"));
		stack.undo();
		assertEquals("1,1,80,24", button.getAttribute("Metric"));
		// Undoing back to the starting point leaves the stack clean again.
		assertFalse(stack.isDirty());
	}

	@Test
	public void variableNames() {
		// Empty and whitespace-only input count as valid. A leading digit, a leading space before
		// a name, or a hyphen is rejected.
		assertNull(VarNameInputValidator.validator.isValid(""));
		assertNull(VarNameInputValidator.validator.isValid("  "));
		assertNull(VarNameInputValidator.validator.isValid("user_Id2"));
		assertNotNull(VarNameInputValidator.validator.isValid("2user"));
		assertNotNull(VarNameInputValidator.validator.isValid(" user"));
		assertNotNull(VarNameInputValidator.validator.isValid("user-id"));
	}
}
