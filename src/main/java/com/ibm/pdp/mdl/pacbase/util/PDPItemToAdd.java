package com.ibm.pdp.mdl.pacbase.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A line to create from pasted or imported text: the object to fill (a new line of the right
 * class, or its class name while parsing), the names of its attributes and their values, in the
 * same order, and the number of the line it was read from.
 */
public class PDPItemToAdd {

  private final Object _object;

  private final List<Object> _attributes = new ArrayList<Object>();

  private final List<Object> _values = new ArrayList<Object>();

  private int _lineNumber;

  /** An item with no attribute yet. */
  public PDPItemToAdd(Object object) {
    _object = object;
  }

  /** An item with one attribute and its value. */
  public PDPItemToAdd(Object object, String attribute, String value) {
    this(object);
    _attributes.add(attribute);
    _values.add(value);
  }

  public Object getObject() {
    return _object;
  }

  /** The attribute names, to which callers add. */
  public List<Object> getAttributes() {
    return _attributes;
  }

  /** The values, one for each attribute name. */
  public List<Object> getValues() {
    return _values;
  }

  public int getLineNumber() {
    return _lineNumber;
  }

  public void setLineNumber(int lineNumber) {
    _lineNumber = lineNumber;
  }
}
