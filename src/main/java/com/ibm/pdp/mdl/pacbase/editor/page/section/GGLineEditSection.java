/*
 * Section that edits GG lines for the element it is built on: a data component, a DC, DR or DH
 * line, a dialog, a dialog server, a block base or a data aggregate. The constructors set header
 * and description text. synchronize picks the GG line feature of the edited object; for dialogs,
 * dialog servers, block bases and data aggregates it also resets _eLocalObject from the radical
 * object. getGLineTreeViewer supplies the GGLineTreeViewer that shows the rows. A double-click on
 * a line owned by a dialog or dialog server whose description contains "PSB=" opens the linked
 * entity's editor.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.RadicalEntityExtension;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogServer;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacDCLine;
import com.ibm.pdp.mdl.pacbase.PacDHLine;
import com.ibm.pdp.mdl.pacbase.PacDRLine;
import com.ibm.pdp.mdl.pacbase.PacDataComponent;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;

/**
 * Edit Section handling the GG lines.
 * 
 */
public class GGLineEditSection extends AbstractGLineEditSection {

	public static final String copyright = "Licensed Materials - Property of Example Vendor\n"
			+ "5725-H03\n" + "(C) Copyright Example Vendor 2010, 2019.   All rights reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Vendor.";

	/**
	 * Constructor
	 * 
	 * @param editorData the parent edition selection
	 */
	public GGLineEditSection(PTEditorData editorData) {
		super(editorData);
		this.setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_HEADER));
		// The description names the kind of element being edited, using the editor data's display
		// type for the "pacbase" facet.
		PTFacet facet = PTModelManager.getFacet("pacbase");
		String comment = PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_DESCRIPTION, new String[]{editorData.getDisplayType(facet)});
		this.setDescription(comment);
	}

	/**
	 * Constructor
	 * 
	 * @param editorData the parent edition selection
	 */
	public GGLineEditSection(PTEditorData editorData, PacDCLine eRadicalObject) {
		super(editorData, eRadicalObject);
		this.setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_HEADER));
		// The DC, DR and DH line constructors all fill the description with the _GLINE_CELINE
		// label instead of a display type.
		String targetName = PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_CELINE);
		this.setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_DESCRIPTION, new String[]{targetName}));
	}
	
	/**
	 * Constructor
	 * 
	 * @param editorData the parent edition selection
	 */
	public GGLineEditSection(PTEditorData editorData, PacDRLine eRadicalObject) {
		super(editorData, eRadicalObject);
		this.setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_HEADER));
		String targetName = PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_CELINE);
		this.setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_DESCRIPTION, new String[]{targetName}));
	}
	/**
	 * Constructor
	 * 
	 * @param editorData the parent edition selection
	 */
	public GGLineEditSection(PTEditorData editorData, PacDHLine eRadicalObject) {
		super(editorData, eRadicalObject);
		this.setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_HEADER));
		String targetName = PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_CELINE);
		this.setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_DESCRIPTION, new String[]{targetName}));
	}
		
	/**
	  * Synchronize feature with edited element
	  */
	 public void synchronize() {
	   // After super.synchronize(), the chain tests the local object against the three line types
	   // and PacDataComponent before it tests the radical object, and it stops at the first match.
	   super.synchronize();
	   if (_eLocalObject instanceof PacDCLine) {
	     _feature = PacbasePackage.eINSTANCE.getPacDCLine_GGLines();
	   } else if (_eLocalObject instanceof PacDRLine) {
		     _feature = PacbasePackage.eINSTANCE.getPacDRLine_GGLines();
		} else if (_eLocalObject instanceof PacDHLine) {
		     _feature = PacbasePackage.eINSTANCE.getPacDHLine_GGLines();
	   } else if (_eLocalObject instanceof PacDataComponent) {
	     _feature = PacbasePackage.eINSTANCE.getPacDataComponent_GGLines();
	   } else if (_eRadicalObject instanceof PacAbstractDialog) {
		   _feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_GGLines();
		   _eLocalObject = (PacAbstractDialog)_eRadicalObject;
		} else if (_eRadicalObject instanceof PacAbstractDialogServer) {
			   _feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_GGLines();
			   _eLocalObject = (PacAbstractDialogServer)_eRadicalObject;
	   	} else if (_eRadicalObject instanceof PacBlockBase) {
		   _feature = PacbasePackage.eINSTANCE.getPacBlockBase_GGLines();
		   _eLocalObject = (PacBlockBase)_eRadicalObject;
	   	} else if (_eRadicalObject instanceof DataAggregate) {
 		   _feature = PacbasePackage.eINSTANCE.getPacDataAggregate_GGLines();
 		   // For a data aggregate, the local object is whatever getLocalObject returns for it,
 		   // which may be null.
 		   _eLocalObject = getLocalObject((DataAggregate) _eRadicalObject);
 		   // If that is null and the preferred facet is "pacbase", a new PacDataAggregate is
 		   // created and added to the aggregate's extensions, so this branch does not leave
 		   // _eLocalObject null in that facet; under another preferred facet it stays null.
 		   if (_eLocalObject == null && "pacbase".equals(PTModelManager.getPreferredFacet())) {
 			   _eLocalObject = PacbaseFactory.eINSTANCE.createPacDataAggregate();
 			   ((DataAggregate) _eRadicalObject).getExtensions().add((RadicalEntityExtension) _eLocalObject);
 		   }
	   }
	 } 
	 
	 /**
	  * Handling item select actions
	  * @param line - the line index
	  */
	 public void handleSelectedItem(int line){
	  
	 }
	 /**
	   * This method is called when the tree has a doubleClick on one element
	   * @param e the mouse event
	   */
	  	 protected void handleTreeDoubleClick(MouseEvent e) {
	  	  // After the superclass handler runs, only the first selected element is checked.
	  	  super.handleTreeDoubleClick(e);
	  	  IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
	  	  Object selected = selection.getFirstElement();
	  	  if (selected instanceof PacGLine){
	   	   // All three conditions below must hold: the owner is a dialog or dialog server, the
	   	   // description is non-null, and it contains "PSB=". The null test comes before contains,
	   	   // so a line without a description is skipped.
	   	   PacGLine l_selectedLine= (PacGLine)selected;
	   	   // just When the owning is a dialog
	   	   if (((l_selectedLine.getOwner() instanceof PacAbstractDialog) || (l_selectedLine.getOwner() instanceof PacAbstractDialogServer))
	   	    && l_selectedLine.getDescription()!=null && l_selectedLine.getDescription().contains("PSB=")){
	   	    RadicalEntity eRadical=((PacGLine)selected).getLinkedEntity();
	   	    // A null linked entity opens nothing.
	   	    if (eRadical!=null)
	   	     openEditor(eRadical);
	   	   }
	  	  	  	  
	  	  	 }
	  	 }

	@Override
	protected AbstractGLineTreeViewer getGLineTreeViewer() {
		// The viewer uses multi-row, full-row selection with both scroll bars, and 100 is passed
		// as sizeOfTable.
		return new GGLineTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 100);
	}
}
