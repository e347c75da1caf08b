/*
 * Lists the component lines of a data unit as hyperlinks, one image label and one link per
 * DataCall, with image, text, tooltip and accessibility taken from a label provider.
 * getListOfLinks fills the link area and returns how many links it made. getPageId names the page
 * the section belongs to.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.datastructure;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.DataStructureLSLinePage;
import com.ibm.pdp.mdl.pacbase.editor.provider.DataStructureLSLineLabelProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Data structure logical structure line section
 * 
 */
public class LSLineDetailSection extends AbstractDetailSection implements IHyperlinkListener {

  /**
   * Copyright
   */
  public static final String copyright = "Licensed Materials - Property of IBM\n" 
	+ "5725-H03\n" 
	+ "(C) Copyright IBM Corp. 2010, 2017.   All rights reserved.\n"
	+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Label provider
   */
  private DataStructureLSLineLabelProvider _labelProvider = new DataStructureLSLineLabelProvider(_editorData);

  /**
   * Constructor
   * 
   * @param editorData editor data
   */
  public LSLineDetailSection(PTEditorData editorData) {
    super(editorData);

    // Section header definition
    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._LSLINE_SECTION_HEADER));

    // Section description definition
    PTFacet facet = PTModelManager.getFacet("pacbase");
    String[] array = { (editorData.getDisplayType(facet)) };
    setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._LSLINE_SECTION_DESCRIPTION, array));
  }

  /**
   * @see com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection#getListOfLinks(org.eclipse.swt.widgets.Composite)
   */
  protected int getListOfLinks(Composite linkComposite) {
    // Only DataCall components are counted and shown; other component objects are skipped. A data
    // unit with no components gets one blank label instead, and the count stays 0.
    int listSize = 0;

    if (_eRadicalObject instanceof DataUnit) {
    	List csLines = getCSLines();
    	if (csLines != null && csLines.size() > 0) {
    		for (int i = 0; i < csLines.size(); i++) {
    			Object eObjectCriteria = csLines.get(i);
    			if (eObjectCriteria instanceof DataCall) {
    				listSize++;
    				DataCall dCall = (DataCall) eObjectCriteria;
    				Label lblImage;
    				lblImage = fWf.createLabel(_linkComposite,""); 
    				lblImage.setImage(_labelProvider.getImage(dCall));
    				LinkLabel lblElement = fWf.createLinkLabel(_linkComposite, _labelProvider.getText(dCall));
    				// The section itself is the hyperlink listener, and setData attaches the
    				// DataCall so the clicked link carries the line it stands for.
    				fWf.turnIntoHyperlink(lblElement, this);
    				lblElement.setToolTipText(_labelProvider.getText(dCall));
    				lblElement.setData(dCall);
    				_labelProvider.getAccessibility(lblElement, getHeaderText());
    			}
    		}
    	} else {
    		fWf.createLabel(_linkComposite,"");
    	}
    }

    return listSize;
  }

  /**
   * Get CSlines
   * 
   * @return the component lines
   */
  private List getCSLines() {
    // A non-DataUnit radical object gives an empty list rather than null.
    List csLines = new ArrayList();
    if (_eRadicalObject instanceof DataUnit) {
    	csLines = ((DataUnit) _eRadicalObject).getComponents();
    }
    return csLines;
  }

  /**
   * Return the page id
   * 
   * @return the page id
   */
  protected String getPageId() {
    // Ties this section to the logical structure line page by that page's id.
    return DataStructureLSLinePage._PAGE_ID;
  }

}
