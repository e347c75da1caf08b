// Stand-in for the maker's web-tools flat UI (not served by any registry): a table viewer with quick cell editing.
package com.ibm.etools.webtools.flatui;

import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Table;

/**
 * A table viewer whose cell editors open on a single click (first button) on a cell (or programmatically), and
 * that moves from cell to cell with Tab and Shift+Tab, wrapping to the neighbouring row, so that
 * rows can be typed in one after another.
 */
public class SnappyTableViewer extends TableViewer {

  public SnappyTableViewer(Table table) {
    super(table);
    ColumnViewerEditorActivationStrategy activation = new ColumnViewerEditorActivationStrategy(this) {
      @Override
      protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
        if (event.eventType == ColumnViewerEditorActivationEvent.MOUSE_CLICK_SELECTION) {
          // Only the first button edits: the others open the context menu or do nothing.
          return !(event.sourceEvent instanceof MouseEvent) || ((MouseEvent) event.sourceEvent).button == 1;
        }
        return event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL
            || event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC;
      }
    };
    TableViewerEditor.create(this, activation, ColumnViewerEditor.TABBING_HORIZONTAL
        | ColumnViewerEditor.TABBING_MOVE_TO_ROW_NEIGHBOR | ColumnViewerEditor.TABBING_VERTICAL);
  }
}
