/*
 * Supplies the list label for Interval elements and the "unknown" image and label for anything
 * else. The image is the decorator's interval icon, given a marker-severity overlay only when the
 * editor is editable. The text writes the interval in bracket notation, with each bound's value
 * followed by its label in parentheses.
 */
package com.ibm.pdp.mdl.kernel.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.Interval;
import com.ibm.pdp.mdl.kernel.editor.util.Util;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The label provider used to represent intervals
 */
public class IntervalLabelProvider
  extends LabelProvider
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
   * Instantiates a new interval label provider.
   *
   * @param editorData the editor data
   */
  public IntervalLabelProvider(PTEditorData editorData) {
    _editorData = editorData;
  }

  /**
   * Gets the image.
   *
   * @param element the element
   * @return the image
   */
  public Image getImage(Object element) {
    // A non-Interval element keeps this "unknown" image, undecorated.
    Image image = PTExplorerPlugin.getDefault().getImage("unknown");
    int quadrant = IDecoration.BOTTOM_RIGHT;
    String keyOvr = "";
	if (element instanceof Interval) {
	  Interval value = (Interval) element;
      // The icon is first decorated with an empty overlay key; in editable editors it is redone
      // with the severity overlay, so read-only editors show no marker overlay.
      image = _decorator.decorateImage(value, keyOvr, quadrant);
      if (_editorData.isEditable()) {
        int severity = Util.checkIntervalsMarkers(true,
        		                                  false,
        		                                  value,
        		                                  _editorData.getResolvingPaths(),
        		                                  null);
        keyOvr = _decorator.getOverlayKey(severity);
        image = _decorator.decorateImage(value, keyOvr, quadrant);
      }
    }
    return image;
  }

  /**
   * Gets the text.
   *
   * @param element the element
   * @return the text
   */
  public String getText(Object element) {
    String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);
    if (element instanceof Interval) {
      Interval value = (Interval) element;
      StringBuilder buffer = new StringBuilder();
      // For example, name R1, included min 0 labelled zero and excluded max 9 labelled nine give
      // "R1 [ 0(zero), 9(nine) ["; a null name drops the prefix, and both bounds must be set.
      buffer.append(value.getName() == null ? "" : value.getName() + " ");
      buffer.append(value.isMinValueIncluded() ? "[ " : "] ");
      buffer.append(value.getMinValue().getValue());
      buffer.append("(" + value.getMinValue().getLabel() + ")");
      buffer.append(", ");
      buffer.append(value.getMaxValue().getValue());
      buffer.append("(" + value.getMaxValue().getLabel() + ")");
      buffer.append(value.isMaxValueIncluded() ? " ]" : " [");
      label = buffer.toString();
    }
    return label;
  }

}
