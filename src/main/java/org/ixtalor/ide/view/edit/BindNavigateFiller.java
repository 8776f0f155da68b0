/*
 * Writes each accepted string into column 2 of the cursor row, ignoring targetColumn, then moves
 * the cursor to the next row.
 */
package org.ixtalor.ide.view.edit;

import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class BindNavigateFiller extends DefaultNavigateFiller {

  public BindNavigateFiller(Table table) {
    super(table);
  }

  /*
   * set value to column 2
   */
  public void fillStringToTable(TableItem item, String value) {
    item.setText(2, value);
    currentIdx = table.indexOf(item) + 1;
  }

}
