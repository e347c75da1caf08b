/*
 * Lists the CD lines of the edited program as hyperlinks in a detail section of the program
 * editor. getListOfLinks walks the program's CD lines and creates an image label and a link label
 * for each PacAbstractCDLine; the label provider supplies the image, text, tooltip and
 * accessibility, and the line is stored as the link's data. The description includes the program's
 * display type under the pacbase facet, and getPageId ties the section to the CD line page.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.program;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection;
import com.ibm.pdp.mdl.pacbase.PacAbstractCDLine;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.ProgramCDLinePage;
import com.ibm.pdp.mdl.pacbase.editor.provider.ProgramCDLineLabelProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class CDLineDetailSection extends AbstractDetailSection implements IHyperlinkListener {

  public static final String copyright = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
                                         + "5725-H03\n" //$NON-NLS-1$
                                         + "(C) Copyright IBM Corp. 2010, 2017.   All rights reserved.\n" //$NON-NLS-1$
                                         + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

  /**
   * Initialised after the superclass constructor has run, so it receives the inherited _editorData
   * as it stands at that point.
   */
  private ProgramCDLineLabelProvider _labelProvider = new ProgramCDLineLabelProvider(_editorData);

  /**
   * CDLine Detail Section constructor
   * @param editorData
   */
  public CDLineDetailSection(PTEditorData editorData) {
    super(editorData);
    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CDLINE_SECTION_HEADER));
    PTFacet facet = PTModelManager.getFacet("pacbase");
    // The display type for the pacbase facet is passed as the argument of the description text.
    String[] args = { editorData.getDisplayType(facet) }; 
    setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._CDLINE_SECTION_DESCRIPTION, args));
  }

  /**
   * Create the links to the CD lines
   * @param parent
   * @return the number of links created
   */
  @Override
  protected int getListOfLinks(Composite parent) {
    // Counts only elements that are PacAbstractCDLine; for example, a list of three entries with
    // one of another kind gives two links and returns 2.
    int listSize = 0;
    if (_eRadicalObject instanceof PacProgram) {
      List cdLines = getCDLines();
      if (cdLines != null && cdLines.size() > 0) {
        for (int i = 0; i < cdLines.size(); i++) {
          Object object = cdLines.get(i);
          if (object instanceof PacAbstractCDLine) {
            listSize++;
            PacAbstractCDLine cdLine = (PacAbstractCDLine) object;
            Label lblImage = fWf.createLabel(_linkComposite, "");//$NON-NLS-1$
            lblImage.setImage(_labelProvider.getImage(cdLine));
            LinkLabel lblLink = fWf.createLinkLabel(_linkComposite, _labelProvider.getText(cdLine));
            // This section is registered as the hyperlink listener, and setData keeps the CD line
            // on the link for the code that handles the click.
            fWf.turnIntoHyperlink(lblLink, this);
            lblLink.setToolTipText(_labelProvider.getText(cdLine));
            lblLink.setData(cdLine);
            _labelProvider.getAccessibility(lblLink, getHeaderText());
          }
        }
        return listSize;
      }
      // A null or empty list gets one blank label and the method returns 0; a radical object that
      // is not a program creates nothing.
      fWf.createLabel(_linkComposite, "");//$NON-NLS-1$
    }
    return listSize;
  }

  /**
   * Get the CD lines of the program
   * @return CD lines (List of PacAbstractCDLine)
   */
  private List getCDLines() {
    // Starts as an empty list, so a radical object that is not a program yields no CD lines.
    List cdLines = new ArrayList();
    if (_eRadicalObject instanceof PacProgram) {
      cdLines = ((PacProgram) _eRadicalObject).getCDLines();
    }
    return cdLines;
  }

  @Override
  protected String getPageId() {
    return ProgramCDLinePage._PAGE_ID;
  }

}
