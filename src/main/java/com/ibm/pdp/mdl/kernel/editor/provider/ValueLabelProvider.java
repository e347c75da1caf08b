package com.ibm.pdp.mdl.kernel.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.Value;
import com.ibm.pdp.mdl.kernel.editor.util.Util;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The label provider used to represent values
 */
public class ValueLabelProvider
  extends LabelProvider
  implements ITableLabelProvider
{

  /** The Copyright. */
  public static final String copyright =
    "Licensed Materials - Property of Sample Vendor\n" +
    "5725-H03\n" +
    "(C) Copyright Sample Vendor 2010, 2015.   All rights reserved.\n" +
    "US Government Users Restricted Rights - " +
    "Use, duplication or disclosure restricted by " +
    "GSA ADP Schedule Contract with Sample Vendor";

  /** The _decorator. */
  private PTDecorator _decorator = PTDecorator.getInstance();
  
  /** The _editor data. */
  private PTEditorData _editorData;

  /**
   * Instantiates a new value label provider.
   *
   * @param editorData
   *          the editor data
   */
  public ValueLabelProvider(PTEditorData editorData) {
    _editorData = editorData;
  }

  /**
   * Gets the image.
   *
   * @param element
   *          the element
   * @return the image
   */
  public Image getImage(Object element) {
    // No markers are checked here, so the image always carries the empty overlay key. Marker
    // overlays appear only through getColumnImage.
    Image image = PTExplorerPlugin.getDefault().getImage("unknown");
    int quadrant = IDecoration.BOTTOM_RIGHT;
    String keyOvr = "";
    if (element instanceof Value) {
      Value value = (Value) element;
      image = _decorator.decorateImage(value, keyOvr, quadrant);
    }
    return image;
  }

  /**
   * Gets the text.
   *
   * @param element
   *          the element
   * @return the text
   */
  public String getText(Object element) {
    // The text has the form "name, value, label". StringBuilder writes a null part as "null".
    String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);
    if (element instanceof Value) {
      Value value = (Value) element;
      StringBuilder buffer = new StringBuilder();
      buffer.append(value.getName());
      buffer.append(", ");
      buffer.append(value.getValue());
      buffer.append(", ");
      buffer.append(value.getLabel());
      label = buffer.toString();
    }
    return label;
  }

  /**
   * Gets the column image.
   *
   * @param element
   *          the element
   * @param column
   *          the column
   * @return the column image
   */
  public Image getColumnImage(Object element, int column) {
    // Only column 0 has an image, and only when editor data was given. The element is cast without
    // a check, so table rows must be Values.
    if (_editorData != null) {
      if (column == 0) {
        Value value = (Value) element;
        String keyOvr = "";
        int quadrant = IDecoration.BOTTOM_RIGHT;
        if (_editorData.isEditable()) {
          int severity = Util.checkAllowedValuesMarkers(true,
                                                        false,
                                                        value,
                                                        _editorData.getResolvingPaths(),
                                                        null);
          keyOvr = _decorator.getOverlayKey(severity);
        }
        return _decorator.decorateImage(value, keyOvr, quadrant);
      }
    }
    return null;
  }

  /**
   * Gets the column text.
   *
   * @param element
   *          the element
   * @param column
   *          the column
   * @return the column text
   */
  public String getColumnText(Object element, int column) {
    // Columns 0 to 2 map to name, value and label. Other columns and non-Value elements show the
    // unknown label.
    String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);
    if (element instanceof Value) {
      Value value = (Value) element;
      if (column == 0) {
        label = value.getName();
      }
      else if (column == 1) {
        label = value.getValue();
      }
      else if (column == 2) {
        label = value.getLabel();
      }
    }
    return label;
  }

}
