// Stand-in for the maker's design-explorer framework (not served by any registry): the "Show" menu of element viewers.
package com.ibm.pdp.explorer.view.actiongroup;

import com.ibm.pdp.explorer.view.IPTStructuredViewer;
import com.ibm.pdp.explorer.view.PTViewLabel;
import com.ibm.pdp.explorer.view.tool.PTDecorator;

/** A "Show" sub-menu with one radio action per display mode offered; choosing one shows the elements so. */
public class PTDisplayActionGroup extends PTModeActionGroup {

  public PTDisplayActionGroup(IPTStructuredViewer viewer, int[] displayModes) {
    super(viewer, displayModes, PTViewLabel.getString(PTViewLabel._DISPLAY));
  }

  @Override
  String text(int displayMode) {
    switch (displayMode) {
      case PTDecorator._PACKAGE:
        return PTViewLabel.getString(PTViewLabel._DISPLAY_PACKAGE);
      case PTDecorator._PROJECT:
        return PTViewLabel.getString(PTViewLabel._DISPLAY_PROJECT);
      case PTDecorator._LABEL:
        return PTViewLabel.getString(PTViewLabel._DISPLAY_LABEL);
      default:
        return PTViewLabel.getString(PTViewLabel._DISPLAY_NAME);
    }
  }

  @Override
  void apply(IPTStructuredViewer viewer, int displayMode) {
    viewer.setDisplayMode(displayMode);
  }
}
