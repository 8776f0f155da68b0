package org.ixtalor.ide.view.edit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class DefaultNavigateFiller extends AbstractNavigateFiller {
  public DefaultNavigateFiller(Table table) {
    super(table);
  }

  /**
   * Column written by the default fill, index 0 unless a caller changes it.
   */
  public int targetColumn = 0;

  public void acceptString(String value) {
    if (table == null)
      return;

    TableItem item;
    // getItem throws for an out-of-range index, such as the row count after resetIndex.
    try {
      // table has an item at the current index
      item = table.getItem(currentIdx);
    } catch (IllegalArgumentException e) {
      // there is no item at the current index
      // so add new item to last position
      item = addNewLine(value);
    }
    fillStringToTable(item, value);
  }

  public TableItem addNewLine(String value) {
    return new TableItem(table, SWT.NONE);
  }

  public void fillStringToTable(TableItem item, String value) {
    item.setText(targetColumn, value);
    // Moves to the row below the one just filled, e.g. filling row 2 sets 3.
    currentIdx = table.indexOf(item) + 1;
  }
}
