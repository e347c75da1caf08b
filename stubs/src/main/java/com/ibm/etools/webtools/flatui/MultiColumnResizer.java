// Stand-in for the maker's web-tools flat UI (not served by any registry): keeps table columns in ratio.
package com.ibm.etools.webtools.flatui;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Whenever the table is resized, gives its columns the table's client width shared out by the
 * ratios (the last column takes what rounding leaves), and makes each flat header label (made by
 * {@link WidgetFactory#createFlatHeaderComposite}) as wide as its column. A column resized by
 * other means takes its header label along.
 */
public class MultiColumnResizer {

  private final Table _table;
  private final Label[] _headers;
  private final int[] _ratios;
  private boolean _resizing;

  public MultiColumnResizer(Table table, Label[] headers, int[] ratios) {
    _table = table;
    _headers = headers == null ? new Label[0] : headers;
    _ratios = ratios.clone();
    _table.addControlListener(new ControlAdapter() {
      @Override
      public void controlResized(ControlEvent e) {
        resizeColumns();
      }
    });
    TableColumn[] columns = _table.getColumns();
    for (int i = 0; i < columns.length; i++) {
      columns[i].addControlListener(new ControlAdapter() {
        @Override
        public void controlResized(ControlEvent e) {
          if (!_resizing) {
            resizeHeaders();
          }
        }
      });
    }
    resizeColumns();
  }

  private void resizeColumns() {
    if (_table.isDisposed()) {
      return;
    }
    TableColumn[] columns = _table.getColumns();
    int count = Math.min(columns.length, _ratios.length);
    if (count == 0) {
      return;
    }
    int total = 0;
    for (int i = 0; i < count; i++) {
      total += Math.max(0, _ratios[i]);
    }
    int width = _table.getClientArea().width;
    if (width <= 0) {
      return;
    }
    _resizing = true;
    try {
      int used = 0;
      for (int i = 0; i < count; i++) {
        int columnWidth;
        if (i == count - 1) {
          columnWidth = width - used;
        } else if (total > 0) {
          columnWidth = width * Math.max(0, _ratios[i]) / total;
        } else {
          columnWidth = width / count;
        }
        columnWidth = Math.max(0, columnWidth);
        columns[i].setWidth(columnWidth);
        used += columnWidth;
      }
    } finally {
      _resizing = false;
    }
    resizeHeaders();
  }

  private void resizeHeaders() {
    TableColumn[] columns = _table.getColumns();
    Composite headerRow = null;
    for (int i = 0; i < _headers.length && i < columns.length; i++) {
      Label header = _headers[i];
      if (header == null || header.isDisposed()) {
        continue;
      }
      Object data = header.getLayoutData();
      GridData gridData = data instanceof GridData ? (GridData) data : new GridData();
      gridData.widthHint = columns[i].getWidth();
      header.setLayoutData(gridData);
      headerRow = header.getParent();
    }
    if (headerRow != null) {
      headerRow.layout(true);
    }
  }
}
