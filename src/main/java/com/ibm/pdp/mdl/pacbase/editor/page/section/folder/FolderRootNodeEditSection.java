/*
 * Edits the root node of a folder composition as one form section that shows itself only while a
 * single PacRootNode is selected in the page's table. Selecting one stores it in `_eLocalObject`
 * and `_eObject` and brings the section's composite to the top of the page's stack layout.
 * `refresh` then calls the inherited node code, segment and component updaters. Any other
 * selection clears `_eLocalObject`, and `refresh` collapses and disables the section.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.folder;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.pacbase.PacRootNode;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * Section editing the root node of a folder composition
 * 
 */
public class FolderRootNodeEditSection extends AbstractNodeEditSection {
  public static final String copyright = "Licensed Materials - Property of Example Corp\n" + //$NON-NLS-1$
    "5725-H03\n" + //$NON-NLS-1$
    "(C) Copyright Example Corp. 2016.   All rights reserved.\n" + //$NON-NLS-1$
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

  /**
   * Constructor
   * 
   * @param editorData
   */
  public FolderRootNodeEditSection(PTEditorData editorData) {
    super(editorData);
    // Starts with no root node, so the section stays collapsed and disabled until
    // `handleTableSelectionChanged` stores a selected `PacRootNode`.
    _eLocalObject = null;
  }

  /**
   * {@inheritDoc}
   */
  protected void setHeaderLabel() {
    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDER_COMPOSITION_SECTIONR_HEADER));
    setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDER_COMPOSITION_SECTIONR_DESCRIPTION));
  }

  /**
   * {@inheritDoc}
   */
  protected void createSpecificClient(Composite parent) {
  }

  /**
   * An empty or multi-element selection leaves `selectedObject` null, which fails the `instanceof`
   * test below, so the section collapses.
   */
  protected void handleTableSelectionChanged(SelectionChangedEvent e) {
    Object selectedObject = null;
    IStructuredSelection selection = (IStructuredSelection) e.getSelection();
    if (selection.size() == 1) {
      selectedObject = selection.getFirstElement();
    }

    // Cleared before the type test so that selecting anything other than a root node drops the
    // previously shown node.
    _eLocalObject = null;

    if (selectedObject instanceof PacRootNode) {
      _eLocalObject = (PacRootNode) selectedObject;
      // The inherited `_eObject` is pointed at the same node, while `_eLocalObject` alone decides
      // below whether the section is expanded.
      _eObject = (PacRootNode) selectedObject;
      // Putting this section's parent composite on top of the page's stack layout and laying it
      // out again is what makes the section visible for the new selection.
      this.getPage().getStackLayout().topControl = _mainComposite.getParent();
      _mainComposite.getParent().layout();
    }
    refresh();
  }

  /**
   * {@inheritDoc}
   */
  public void refresh() {
    // If an entity is selected
    if ((_eLocalObject != null) && (_eLocalObject instanceof PacRootNode)) {
      // The three updaters run only with a selected root node, because they work on that node.
      updateNodeCode();
      updateLinkSegment();
      updateLinkComponent();
    }

    // Enable/disable section
    boolean collapsed = (_eLocalObject == null);
    setCollapsed(collapsed);
    if (!collapsed) {
      getPage().refreshScrollThumb();
    }
    enable(_eLocalObject != null);
  }
}
