package org.ixtalor.ide.view.edit;

import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class ResultNavigateFiller extends DefaultNavigateFiller {

  public ResultNavigateFiller(Table table) {
    super(table);
  }

  /*
   * set value to column 1, then to the target column
   */
  public void fillStringToTable(TableItem item, String value) {
    // Column 1 and targetColumn (0 by default) both get the same string.
    item.setText(1, value);
    super.fillStringToTable(item, value);
  }

}
