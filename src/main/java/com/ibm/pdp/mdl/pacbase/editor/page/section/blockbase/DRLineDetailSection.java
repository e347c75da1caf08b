package com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacDRLine;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.BlockBaseDRLinePage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * This class is used to render the DR line section of the block base editor
 * 
 */
@SuppressWarnings("unchecked")
public class DRLineDetailSection extends AbstractDxLineDetailSection {

  public static final String      copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2010, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

  /**
   * The constructor for the section of the block base editor.
   * 
   * @param editorData
   */
  public DRLineDetailSection(PTEditorData editorData) {
    super(editorData);
  }

  /**
   * Create the link for the section page.
   * 
   * @param container
   *          the container to insert the link.
   * @param element
   *          the DR line.
   */
  @Override
  protected void getLink(Composite container, Object element) {
    // Only DR lines get a link; any other element adds nothing to the container, so no image or
    // link label is created for it.
    if (element instanceof PacDRLine) {
      PacDRLine drLine = (PacDRLine) element;
      Label lblImage = fWf.createLabel(container, "");

      lblImage.setImage(_labelProvider.getImage(drLine));
      LinkLabel lblLink = fWf.createLinkLabel(container, _labelProvider.getText(drLine));
      fWf.turnIntoHyperlink(lblLink, this);
      lblLink.setToolTipText(_labelProvider.getText(drLine));
      // The DR line is attached to the link so the hyperlink handler can tell which line was
      // clicked.
      lblLink.setData(drLine);
      _labelProvider.getAccessibility(lblLink, getHeaderText());
    }
  }

  @Override
  protected List getDxLines() {
    // Starts as an empty list, so a radical object that is not a block base yields no lines rather
    // than null.
    List drLines = new ArrayList();
    if (_eRadicalObject instanceof PacBlockBase) {
      drLines = ((PacBlockBase) _eRadicalObject).getDRLines();
    }
    return drLines;
  }

  @Override
  protected String getPageId() {
    return BlockBaseDRLinePage._PAGE_ID;
  }

  @Override
  protected String getSectionDescription() {
    return PacbaseEditorLabel._DRLINE_SECTION_DESCRIPTION;
  }

  @Override
  protected String getSectionHeader() {
    return PacbaseEditorLabel._DRLINE_SECTION_HEADER;
  }
}
