/*
 * The two toggles pick which table receives names. setMode keeps at most one toggle down, points
 * filling at the bind or result filler, and copies the mode into the current editor's editMode.
 * showEvent binds an event and an editor, reloads both tables from the event's telegrams and
 * renames the view after the event. Every change from acceptData or from a cell edit ends in sync.
 * sync rebuilds both telegrams from the table rows, numbers the bind rows and marks the editor
 * dirty.
 */
package org.ixtalor.ide.view.edit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;
import org.ixtalor.framework.eventdef.TeleItem;
import org.ixtalor.framework.eventdef.Telegram;
import org.ixtalor.ide.editors.IxtalorEditor;
import org.ixtalor.ide.property.EventProperty;

/**
 * Shows the telegram items of an event: the bind table (send telegram: No., item, bound name)
 * and the result table (receive telegram: item, bound name). A toggle starts filling one table,
 * which puts the editor into edit mode 2 or 4; names then come in through acceptData. A
 * double-click edits a cell. Every change goes into the event.
 */
public class IxtalorEditView extends ViewPart {
	public static final String ID = "org.ixtalor.ide.view.edit";

	private Table bindTable;

	private Table resultTable;

	private DefaultNavigateFiller bindFiller;

	private DefaultNavigateFiller resultFiller;

	private Button bindBtn;

	private Button resultBtn;

	/**
	 * The filler that acceptData feeds: bindFiller for mode 2, resultFiller for mode 4, null
	 * otherwise.
	 */
	private DefaultNavigateFiller filling;

	/**
	 * Null until the first showEvent; while it is null, acceptData and sync change nothing.
	 */
	private EventProperty event;

	/**
	 * Receives the mode and markDirty; null until showEvent, so setMode before then only changes
	 * the view.
	 */
	private IxtalorEditor editor;

	public void createPartControl(Composite parent) {
		parent.setLayout(new GridLayout(2, true));
		// The bind button stands for mode 2 and the result button for mode 4.
		bindBtn = toggle(parent, "バインド入力", 2);
		resultBtn = toggle(parent, "結果入力", 4);
		bindTable = table(parent, new String[] { "No.", "項目名", "バインド名" });
		resultTable = table(parent, new String[] { "項目名", "バインド名" });
		// Each filler writes into its own table; acceptData picks one through filling.
		bindFiller = new BindNavigateFiller(bindTable);
		resultFiller = new ResultNavigateFiller(resultTable);
	}

	private Button toggle(Composite parent, String text, final int mode) {
		final Button button = new Button(parent, SWT.TOGGLE);
		button.setText(text);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Releasing a toggle sets mode 0; pressing one sets its mode, and setMode releases
				// the other.
				setMode(button.getSelection() ? mode : 0);
			}
		});
		return button;
	}

	private Table table(Composite parent, String[] titles) {
		final Table table = new Table(parent, SWT.BORDER | SWT.FULL_SELECTION);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		for (int i = 0; i < titles.length; i++) {
			TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(titles[i]);
			// Only the first column of a three-column table, the No. column, is 40 pixels wide;
			// every other column is 100.
			column.setWidth(i == 0 && titles.length == 3 ? 40 : 100);
		}
		final TableEditor cellEditor = new TableEditor(table);
		cellEditor.grabHorizontal = true;
		table.addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent e) {
				// Finds the row under the double-click, then the column whose cell bounds contain
				// the point; a click below the last row finds no row and edits nothing.
				TableItem item = table.getItem(new Point(e.x, e.y));
				for (int col = 0; item != null && col < table.getColumnCount(); col++) {
					if (item.getBounds(col).contains(e.x, e.y)) {
						editCell(cellEditor, item, col);
					}
				}
			}
		});
		return table;
	}

	private void editCell(TableEditor cellEditor, final TableItem item, final int col) {
		// The Text is a child of the table and starts with the cell's current text.
		final Text text = new Text(item.getParent(), SWT.NONE);
		text.setText(item.getText(col));
		text.addFocusListener(new FocusAdapter() {
			// Losing focus commits the edit: the text goes into the cell, the Text is disposed,
			// and sync writes both tables into the event.
			public void focusLost(FocusEvent e) {
				item.setText(col, text.getText());
				text.dispose();
				sync();
			}
		});
		text.addSelectionListener(new SelectionAdapter() {
			public void widgetDefaultSelected(SelectionEvent e) {
				// Enter moves focus to the table, which fires focusLost and commits the edit
				// through the same path.
				text.getParent().forceFocus();
			}
		});
		cellEditor.setEditor(text, item, col);
		// Focus is set at once so typing goes into the cell; the focus loss that follows commits
		// it.
		text.setFocus();
	}

	/**
	 * 2 fills the bind table, 4 the result table, 0 neither; the editor gets the same mode.
	 */
	public void setMode(int mode) {
		// Both buttons follow the mode, so at most one toggle stays down.
		bindBtn.setSelection(mode == 2);
		resultBtn.setSelection(mode == 4);
		// Any mode other than 2 or 4 stops filling.
		filling = mode == 2 ? bindFiller : mode == 4 ? resultFiller : null;
		if (editor != null) {
			editor.editMode = mode;
		}
	}

	/**
	 * A name from a variable button or a component click goes into the table being filled.
	 */
	public void acceptData(String name) {
		// Names are dropped while no table is being filled or no event is shown.
		if (filling != null && event != null) {
			filling.acceptString(name);
			sync();
		}
	}

	public void showEvent(EventProperty event, IxtalorEditor editor) {
		this.event = event;
		this.editor = editor;
		// A newly shown editor takes the mode already chosen in the view, e.g. 2 while the bind
		// toggle is down.
		editor.editMode = filling == bindFiller ? 2 : filling == resultFiller ? 4 : 0;
		// In the bind table the item name goes in column 1 and the bind name in column 2, after
		// the No. column; the result table uses columns 0 and 1.
		show(bindTable, event.getSendTele(), 1);
		show(resultTable, event.getRecvTele(), 0);
		// show leaves the No. column blank, so the rows are numbered afterwards.
		numberBindRows();
		setPartName(event.getName());
	}

	private static void show(Table table, Telegram tele, int nameCol) {
		table.removeAll();
		// A missing telegram shows as an empty table.
		for (Iterator it = tele == null ? new ArrayList().iterator() : tele.getItems().iterator(); it.hasNext();) {
			TeleItem teleItem = (TeleItem) it.next();
			TableItem item = new TableItem(table, SWT.NONE);
			// Null names and binds show as "", so reading the table back turns them into "".
			item.setText(nameCol, nvl(teleItem.getName()));
			item.setText(nameCol + 1, nvl(teleItem.getBind()));
		}
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}

	/**
	 * Writes both tables into the event's telegrams and numbers the bind rows.
	 */
	private void sync() {
		// With no event, edits stay in the tables only.
		if (event == null) {
			return;
		}
		// Each telegram's items are replaced by the full table contents in row order, so the table
		// is the source of truth after showEvent.
		event.setSendTele(tele(event.getSendTele(), items(bindTable, 1)));
		event.setRecvTele(tele(event.getRecvTele(), items(resultTable, 0)));
		numberBindRows();
		if (editor != null) {
			editor.markDirty();
		}
	}

	private void numberBindRows() {
		for (int i = 0; i < bindTable.getItemCount(); i++) {
			// Row i gets the number i+1, so after every sync the No. column runs 1, 2, 3 in table
			// order.
			bindTable.getItem(i).setText(0, String.valueOf(i + 1));
		}
	}

	/**
	 * A telegram is made only once it has items.
	 */
	private static Telegram tele(Telegram tele, List items) {
		// An event without a telegram and an empty table keeps no telegram. An existing telegram
		// gets the list even when it is empty, and is not removed.
		if (tele == null && !items.isEmpty()) {
			tele = new Telegram();
		}
		if (tele != null) {
			tele.setItems(items);
		}
		return tele;
	}

	private static List items(Table table, int nameCol) {
		List items = new ArrayList();
		for (int i = 0; i < table.getItemCount(); i++) {
			TableItem row = table.getItem(i);
			// Each row becomes TeleItem(name, bind), the same order that show reads with getName
			// and getBind.
			items.add(new TeleItem(row.getText(nameCol), row.getText(nameCol + 1)));
		}
		return items;
	}

	public void setFocus() {
		// Focus goes to the bind table when the view is activated.
		bindTable.setFocus();
	}
}
