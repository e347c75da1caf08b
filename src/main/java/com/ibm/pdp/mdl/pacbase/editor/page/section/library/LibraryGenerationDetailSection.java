/*
 * Shows the library's generation projects as image-and-hyperlink entries in the link area that
 * AbstractDetailSection provides. getListOfLinks walks the library's project list, asks the label
 * provider for each entry's image and text, and attaches each project to its link; getPageId names
 * the page this section points to.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.library;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection;
import com.ibm.pdp.mdl.pacbase.GenerationProject;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.LibraryGenerationPage;
import com.ibm.pdp.mdl.pacbase.editor.provider.LibraryGenerationLabelProvider;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class LibraryGenerationDetailSection
    extends AbstractDetailSection
    implements IHyperlinkListener 
{
  public static final String  copyright = "Licensed Materials - Property of IBM" + "\n"
	  						                          + "5725-H03" + "\n"
	  						                          + "(C) Copyright IBM Corp. 2017.   All rights reserved." + "\n"
	  						                          + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp." ;
  /**
   * Field initializers run after the superclass constructor, so the provider is built with
   * whatever _editorData that constructor set.
   */
  private LibraryGenerationLabelProvider _labelProvider = new LibraryGenerationLabelProvider(_editorData);
  
  /**
   * Constructor.
   */
  public LibraryGenerationDetailSection(PTEditorData editorData)
  {
    super(editorData);
    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GENERATION_SECTION_HEADER));
    
    PTFacet facet = PTModelManager.getFacet("pacbase");
    String[] array = { editorData.getDisplayType(facet) };
    setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._LIBRARY_SECTION_GENERATION, array));
  }
  


  /**
   * Adds links to the UI.
   * 
   * @param composite The composite container.
   * 
   * @return The number of links.
   */
  @Override
  protected int getListOfLinks(Composite composite)
  {
	  int listSize = 0;

	  // The edited object must be a PacLibrary for this cast to succeed.
	  List genLines = ((PacLibrary)_eRadicalObject).getGenerationProjects();
	  // The returned count covers every list element, including any that are not a
	  // GenerationProject and so get no link.
	  listSize = genLines.size();
	  if (genLines != null && genLines.size() > 0)
	  {
		  for (int i=0 ; i<genLines.size() ; i++)
		  {
			  Object object = genLines.get(i);
			  if (object instanceof GenerationProject)
			  {
				  GenerationProject line = (GenerationProject)object;
				  
				  // Each project adds two widgets: an image label, then a link label whose project
				  // text serves as both caption and tooltip.
				  Label lblImage = fWf.createLabel(_linkComposite, "");
				  lblImage.setImage(_labelProvider.getImage(line));
				  
				  LinkLabel lblLink = fWf.createLinkLabel(_linkComposite, _labelProvider.getText(line));
				  // Registers this section as the link's hyperlink listener; setData then attaches
				  // the project so the clicked link carries its target.
				  fWf.turnIntoHyperlink(lblLink, this);
				  lblLink.setToolTipText(_labelProvider.getText(line));
				  lblLink.setData(line);
			  }
		  }
		  return listSize;
	  }
	  // With an empty project list, one empty label is added to the link area and 0 is returned.
	  fWf.createLabel(_linkComposite, "");
	  return listSize;	  
  }
  
  /**
   * Answer the ID of the defining page.
   * 
   * @return the page ID
   */
  @Override
  protected String getPageId() 
  {
    return LibraryGenerationPage._PAGE_ID;
  }
}
