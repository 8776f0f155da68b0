/*
 * Tests how strings are placed into the navigation tables and into an event. Each filler keeps a
 * current row in a three-column table, writes its columns there and moves on, adding rows when it
 * runs out. IxtalorEditView.acceptData sends strings to the shown event's telegrams according to
 * the mode set on the view, which also writes that mode into the editor.
 */
package org.ixtalor.ide.view.edit;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.ixtalor.framework.eventdef.TeleItem;
import org.ixtalor.framework.eventdef.Telegram;
import org.ixtalor.ide.editors.IxtalorEditor;
import org.ixtalor.ide.property.EventProperty;
import org.junit.Test;

public class NavigateFillerTest {
	private final Shell shell = new Shell(Display.getDefault());

	/**
	 * Three columns and the given number of empty rows, so fillers can be checked both writing and
	 * appending.
	 */
	private Table table(int rows) {
		Table table = new Table(shell, SWT.NONE);
		for (int i = 0; i < 3; i++) {
			new TableColumn(table, SWT.NONE);
		}
		for (int i = 0; i < rows; i++) {
			new TableItem(table, SWT.NONE);
		}
		return table;
	}

	/**
	 * Fires a table selection with the row item set, the way a user click would move a filler's
	 * current row.
	 */
	private static void click(Table table, int row) {
		Event e = new Event();
		e.item = table.getItem(row);
		table.notifyListeners(SWT.Selection, e);
	}

	@Test
	public void fillersWriteTheirColumnsRowAfterRow() {
		Table plain = table(1);
		new DefaultNavigateFiller(plain).acceptString("a");
		assertEquals("a", plain.getItem(0).getText(0));

		Table bind = table(2);
		DefaultNavigateFiller bindFiller = new BindNavigateFiller(bind);
		// The bind filler writes column 2 only, one row per string. The third string finds no row
		// left and appends one, giving 3 items.
		bindFiller.acceptString("text1");
		bindFiller.acceptString("text2");
		bindFiller.acceptString("text3");
		assertEquals("text1", bind.getItem(0).getText(2));
		assertEquals("", bind.getItem(0).getText(0));
		assertEquals("text2", bind.getItem(1).getText(2));
		assertEquals(3, bind.getItemCount());
		assertEquals("text3", bind.getItem(2).getText(2));

		// After a click on row 0 the next string overwrites that row. After resetIndex the next
		// string goes to a new fourth row.
		click(bind, 0);
		bindFiller.acceptString("userId");
		assertEquals("userId", bind.getItem(0).getText(2));
		bindFiller.resetIndex();
		bindFiller.acceptString("total");
		assertEquals(4, bind.getItemCount());

		Table result = table(0);
		// The result filler copies the string into columns 0 and 1, leaves 2 empty, and adds a row
		// to an empty table.
		new ResultNavigateFiller(result).acceptString("label1");
		assertEquals("label1", result.getItem(0).getText(0));
		assertEquals("label1", result.getItem(0).getText(1));
		assertEquals("", result.getItem(0).getText(2));
	}

	@Test
	public void acceptDataReachesTheEvent() {
		IxtalorEditView view = new IxtalorEditView();
		view.createPartControl(shell);
		EventProperty event = new EventProperty();
		event.setSendTele(new Telegram());
		event.getSendTele().getItems().add(new TeleItem("user", ""));
		IxtalorEditor editor = mock(IxtalorEditor.class);
		view.showEvent(event, editor);
		// In the default mode acceptData changes nothing.
		view.acceptData("ignored");
		assertEquals("", ((TeleItem) event.getSendTele().getItems().get(0)).getBind());

		// setMode writes the mode into the editor's editMode field, which holds the value even on
		// a mock.
		view.setMode(2);
		assertEquals(2, editor.editMode);
		view.acceptData("text1");
		// Mode 2 binds strings to send items in order; the second string adds an item, since only
		// one existed. No receive telegram is created.
		view.acceptData("userId");
		assertEquals("text1", ((TeleItem) event.getSendTele().getItems().get(0)).getBind());
		assertEquals("userId", ((TeleItem) event.getSendTele().getItems().get(1)).getBind());
		assertNull(event.getRecvTele());

		view.setMode(4);
		// Mode 4 creates the receive telegram and adds an item whose name and bind are both the
		// string.
		view.acceptData("label1");
		TeleItem result = (TeleItem) event.getRecvTele().getItems().get(0);
		assertEquals("label1", result.getName());
		assertEquals("label1", result.getBind());
		// One markDirty per string accepted in modes 2 and 4, three in all, and none in the
		// default mode.
		verify(editor, times(3)).markDirty();
		view.setMode(0);
		assertEquals(0, editor.editMode);
	}
}
