// Stand-in for the maker's design-explorer framework (not served by any registry): the sort of explorer elements in viewers.
package com.ibm.pdp.explorer.view.tool;

import java.util.Comparator;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.tool.PTComparator;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;

/**
 * Sorts explorer elements (and entities) by a sort mode: {@link #_BY_NAME}, {@link #_BY_LABEL},
 * {@link #_BY_PACKAGE} or {@link #_BY_TYPE}; ties are broken by name, then project.
 */
public class PTViewerComparator extends ViewerComparator {

  public static final int _BY_NAME = 1;
  public static final int _BY_LABEL = 2;
  public static final int _BY_PACKAGE = 3;
  public static final int _BY_TYPE = 4;

  public PTViewerComparator(int sortMode) {
    super(new PTComparator(sortMode));
  }

  public void setSortMode(int sortMode) {
    ((PTComparator) getComparator()).setSortMode(sortMode);
  }

  /** The {@link PTComparator} of the sort: callers may change its mode directly. */
  @Override
  public Comparator getComparator() {
    return super.getComparator();
  }

  @Override
  public int compare(Viewer viewer, Object e1, Object e2) {
    return compare(((PTComparator) getComparator()).getSortMode(), e1, e2);
  }

  /** Compares two elements in a sort mode. */
  static int compare(int sortMode, Object e1, Object e2) {
    Comparator<String> order = String.CASE_INSENSITIVE_ORDER;
    int result = 0;
    switch (sortMode) {
      case _BY_LABEL:
        result = order.compare(part(e1, 4), part(e2, 4));
        break;
      case _BY_PACKAGE:
        result = order.compare(part(e1, 1), part(e2, 1));
        break;
      case _BY_TYPE:
        result = order.compare(part(e1, 2), part(e2, 2));
        break;
      default:
        break;
    }
    if (result == 0) {
      result = order.compare(part(e1, 0), part(e2, 0));
    }
    if (result == 0) {
      result = order.compare(part(e1, 3), part(e2, 3));
    }
    return result;
  }

  /** Part 0 the name, 1 the package, 2 the type, 3 the project, 4 the label. */
  private static String part(Object object, int part) {
    String value = null;
    if (object instanceof PTElement) {
      Document document = ((PTElement) object).getDocument();
      if (document != null) {
        value = part == 0 ? document.getName() : part == 1 ? document.getPackage() : part == 2 ? document.getType() : part == 3 ? document.getProject() : document.getLabel();
      } else if (part == 0) {
        value = ((PTElement) object).getName();
      }
    } else if (object instanceof RadicalEntity) {
      RadicalEntity entity = (RadicalEntity) object;
      value = part == 0 ? entity.getName() : part == 1 ? entity.getPackage() : part == 2 ? entity.eClass().getName().toLowerCase() : part == 3 ? entity.getProject() : entity.getLabel();
    } else if (object != null && part == 0) {
      value = object.toString();
    }
    return value == null ? "" : value; //$NON-NLS-1$
  }
}
