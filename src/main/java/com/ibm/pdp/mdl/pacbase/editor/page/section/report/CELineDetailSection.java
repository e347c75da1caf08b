/*
 * Shows the CE lines of a report as pairs of an icon and a hyperlink, with this section as the
 * listener of each link. The constructor sets the header and a description filled with the editor
 * data's display type under the "pacbase" facet, and builds one label provider. getListOfLinks
 * adds its widgets to the inherited _linkComposite and reports how many lines it drew, while
 * getPageId names the CE line page.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.report;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.PacStructure;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.ReportCELinePage;
import com.ibm.pdp.mdl.pacbase.editor.provider.ReportCELineLabelProvider;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Detail section for the CE lines of a report.
 */
public class CELineDetailSection extends AbstractDetailSection implements IHyperlinkListener {

  public static final String copyright = "Licensed Materials - Property of Example Corp.\n5725-H03\n(C) Copyright Example Corp. 2010, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /** PacbaseLabelProvider. */
  private ReportCELineLabelProvider _labelProvider;
  
  /**
   * Instantiates a new CE line detail section.
   * 
   * @param editorData the editor data
   */
  public CELineDetailSection(PTEditorData editorData) {
    super(editorData);

    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_SECTION_HEADER));
    PTFacet pacbaseFacet = PTModelManager.getFacet("pacbase");
    // The type is passed as the single argument of the description text.
    String type = editorData.getDisplayType(pacbaseFacet);
    setDescription(PacbaseEditorLabel.getString(
        PacbaseEditorLabel._CELINE_SECTION_DESCRIPTION_REPORT, new String[] {type}));
    
    // One provider serves every link for its image, text, tooltip and accessibility name.
    _labelProvider = new ReportCELineLabelProvider(_editorData);
  }

  /**
   * Gets the list of links in the detail for this radical entity.
   * 
   * @param parent the parent
   * @return size of the list of links
   */
  protected int getListOfLinks(Composite parent) {
    // Stays 0 when the radical object is not a PacReport, and then nothing is added to the
    // composite.
    int size = 0;
    if (_eRadicalObject instanceof PacReport) {
      List wstations = ((PacReport) _eRadicalObject).getCELines();
      size = wstations.size();
      if (wstations != null && wstations.size() > 0) {
        for (int loop = 0; loop < wstations.size(); loop++) {
          PacStructure wStation = (PacStructure) wstations.get(loop);
          // Each CE line adds two children in order, an image label and then a link label, so
          // three lines give six widgets.
          Label image = fWf.createLabel(_linkComposite, "");
          image.setImage(_labelProvider.getImage(wStation));
          LinkLabel linkLabel = fWf.createLinkLabel(_linkComposite, _labelProvider.getText(wStation));
          fWf.turnIntoHyperlink(linkLabel, this);
          linkLabel.setToolTipText(_labelProvider.getText(wStation));
          // The line itself is kept as the link's data, so the widget carries its PacStructure.
          linkLabel.setData(wStation);
          // Accessibility
          _labelProvider.getAccessibility(linkLabel, getHeaderText());
        }
      } else {
        // An empty list still puts one blank label into the composite.
        fWf.createLabel(_linkComposite, "");
      }
    }
    // The count of CE lines: 0 without a report or with no lines.
    return size;
  }

  /**
   * Gets the page id.
   * 
   * @return PageId
   */
  protected String getPageId() {
    return ReportCELinePage._PAGE_ID;
  }

}
