package com.ibm.pdp.mdl.pacbase.util;

/**
 * A line shown in a second-level table (a generation line, an indicator, a timestamp, ...)
 * wrapped with its rank in the list and the object that holds it. Tables edit copies of the
 * lines through these wrappers and write the list back to the model; two wrappers are the same
 * line only when they are the same wrapper.
 */
public class PDPInternalObject {

  private int _index;

  private final Object _object;

  private final Object _container;

  /**
   * @param index the rank of the line in its list, from 0
   * @param object the line
   * @param container the object that holds the line (the tree parent of the row)
   */
  public PDPInternalObject(int index, Object object, Object container) {
    _index = index;
    _object = object;
    _container = container;
  }

  public int getIndex() {
    return _index;
  }

  public void setIndex(int index) {
    _index = index;
  }

  public Object getObject() {
    return _object;
  }

  public Object getContainer() {
    return _container;
  }

  @Override
  public String toString() {
    return _index + ":" + _object; //$NON-NLS-1$
  }
}
