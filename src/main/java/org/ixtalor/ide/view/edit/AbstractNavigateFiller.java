/*
 * Keeps a write cursor, currentIdx, over an SWT table. Clicking a row moves the cursor to that
 * row, and subclasses write incoming strings into the row at the cursor, adding a row when needed.
 */
package org.ixtalor.ide.view.edit;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public abstract class AbstractNavigateFiller implements SelectionListener {
  int currentIdx = 0;
  Table table;

  public AbstractNavigateFiller(Table table) {
    this.table = table;
    table.addSelectionListener(this);
  }

  public void widgetSelected(SelectionEvent e) {
    if (!(e.widget instanceof Table))
      return;
    currentIdx = table.indexOf((TableItem) e.item);
  }

  public void widgetDefaultSelected(SelectionEvent e) {
  }

  public abstract void acceptString(String value);

  public abstract TableItem addNewLine(String value);

  public abstract void fillStringToTable(TableItem item, String value);

  public void resetIndex() {
    // Sets the cursor one past the last row, so the next acceptString in DefaultNavigateFiller
    // appends a new row.
    currentIdx = table.getItemCount();
  }
}
