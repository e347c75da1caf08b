/*
 * Lists the DC lines of a block base in a detail section. getDxLines takes the lines from the
 * edited object, and getLink draws each line as an icon label followed by a hyperlink. The link's
 * tooltip repeats the line's text, and the link's data holds the line itself. The page id, header
 * and description come from fixed constants.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacDCLine;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.BlockBaseDCLinePage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Pacbase Line detail section.
 */
public class DCLineDetailSection
    extends AbstractDxLineDetailSection
{

  /** Copyright. */
  public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2010, 2017.   All rights reserved.\n"
                                         + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Constructor.
   * 
   * @param editorData the editor data
   */
  public DCLineDetailSection(PTEditorData editorData)
  {
    super(editorData);
  }

  /**
   * Returns an empty list when the edited object is not a PacBlockBase, so callers get no lines
   * instead of a cast failure; otherwise it returns the block base's own DC line list.
   */
  protected List getDxLines()
  {
    List dcLines = new ArrayList();
    if (_eRadicalObject instanceof PacBlockBase)
    {
      dcLines = ((PacBlockBase) _eRadicalObject).getDCLines();
    }
    return dcLines;
  }

  protected void getLink(Composite composite, Object dxline)
  {
    // The cast is unchecked, so every item passed in must be a PacDCLine.
    PacDCLine dcLine = (PacDCLine) dxline;

    // Label
    Label lblImage = fWf.createLabel(composite, "");
    lblImage.setImage(_labelProvider.getImage(dcLine));

    // Link
    LinkLabel lblLink = fWf.createLinkLabel(composite, _labelProvider.getText(dcLine));
    // Registers this section as the link's handler, so clicks on the link come back to it.
    fWf.turnIntoHyperlink(lblLink, this);

    lblLink.setToolTipText(_labelProvider.getText(dcLine));
    // Storing the line as the link's data lets code that receives the link find out which line it
    // stands for.
    lblLink.setData(dcLine);

    // The accessible name is built from the section header text.
    _labelProvider.getAccessibility(lblLink, getHeaderText());
  }

  protected String getPageId()
  {
    return BlockBaseDCLinePage._PAGE_ID;
  }

  protected String getSectionDescription()
  {
    return PacbaseEditorLabel._DCLINE_SECTION_DESCRIPTION;
  }

  protected String getSectionHeader()
  {
    return PacbaseEditorLabel._DCLINE_SECTION_HEADER;
  }
}
