// Stand-in for the maker's design-explorer framework (not served by any registry): orders design elements and entities for the viewers.
package com.ibm.pdp.explorer.model.tool;

import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;

import java.util.Comparator;

/**
 * Orders elements (and entities) by a sort mode: _BY_LABEL, _BY_PACKAGE, _BY_TYPE, or any other
 * value for by name; ties are broken by name, then project. Other objects are ordered by their text.
 */
public class PTComparator implements Comparator<Object> {

  public static final int _BY_LABEL = 2;
  public static final int _BY_PACKAGE = 3;
  public static final int _BY_TYPE = 4;

  private static final int _NAME = 0;
  private static final int _PACKAGE = 1;
  private static final int _TYPE = 2;
  private static final int _PROJECT = 3;
  private static final int _LABEL = 4;

  private int _sortMode;

  public PTComparator(int sortMode) {
    _sortMode = sortMode;
  }

  public int getSortMode() {
    return _sortMode;
  }

  public void setSortMode(int sortMode) {
    _sortMode = sortMode;
  }

  @Override
  public int compare(Object o1, Object o2) {
    Comparator<String> order = String.CASE_INSENSITIVE_ORDER;
    int result = 0;
    switch (_sortMode) {
      case _BY_LABEL:
        result = order.compare(part(o1, _LABEL), part(o2, _LABEL));
        break;
      case _BY_PACKAGE:
        result = order.compare(part(o1, _PACKAGE), part(o2, _PACKAGE));
        break;
      case _BY_TYPE:
        result = order.compare(part(o1, _TYPE), part(o2, _TYPE));
        break;
      default:
        break;
    }
    if (result == 0) {
      result = order.compare(part(o1, _NAME), part(o2, _NAME));
    }
    if (result == 0) {
      result = order.compare(part(o1, _PROJECT), part(o2, _PROJECT));
    }
    return result;
  }

  private static String part(Object object, int part) {
    String value = null;
    if (object instanceof IPTElement) {
      Document document = ((IPTElement) object).getDocument();
      value = part == _NAME ? document.getName() : part == _PACKAGE ? document.getPackage()
          : part == _TYPE ? document.getType() : part == _PROJECT ? document.getProject() : document.getLabel();
    } else if (object instanceof RadicalEntity) {
      RadicalEntity entity = (RadicalEntity) object;
      value = part == _NAME ? entity.getName() : part == _PACKAGE ? entity.getPackage()
          : part == _TYPE ? entity.eClass().getName().toLowerCase() : part == _PROJECT ? entity.getProject() : entity.getLabel();
    } else if (object != null && part == _NAME) {
      value = object.toString();
    }
    return value == null ? "" : value; //$NON-NLS-1$
  }
}
