/*
 * Second-level section for editing the GE lines of a data call, logical view call or filler. It is
 * built either from editor data alone or for a data component inside a SegmentCEGLineDialog. The
 * constructors set header and description text, and synchronize points _feature at the data
 * component's GE line list. getGLineTreeViewer supplies the tree that shows the rows, and
 * initInternalValue turns each GE line of the local object into an indexed PDPInternalObject row.
 * A double-click on a line of type F, T or S opens the editor of the entity that line links to.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacDataCall;
import com.ibm.pdp.mdl.pacbase.PacDataComponent;
import com.ibm.pdp.mdl.pacbase.PacFiller;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacLogicalViewCall;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SegmentCEGLineDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.util.PDPInternalObject;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;

/**
 * second level edition of Entity Gaps in Section page
 *
 */
public class GELineSecondLevelEditSection extends AbstractGLineSecondLevelEditSection {

	public static final String copyright = 
					  "Licensed Materials - Property of Example Vendor\n"
					+ "5725-H03\n"
					+ "(C) Copyright Example Vendor 2019.   All rights reserved.\n"
					+ "US Government Users Restricted Rights - Use, duplication or disclosure "
					+ "restricted by GSA ADP Schedule Contract with Example Vendor."; 
	
   /**
	 * Constructor
	 * 
	 * @param editorData the parent edition selection
	 */
	public GELineSecondLevelEditSection(PTEditorData editorData) {
		super(editorData);
		this.setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GELINE_EDIT_SECTION_HEADER));
		// The description names the kind of element being edited, using the editor data's display
		// type for the "pacbase" facet.
		PTFacet facet = PTModelManager.getFacet("pacbase");
		String comment = PacbaseEditorLabel.getString(PacbaseEditorLabel._GELINE_EDIT_SECTION_DESCRIPTION, new String[]{editorData.getDisplayType(facet)});
		this.setDescription(comment);
	}
	/**
	 * Constructor
	 * 
	 * @param editorData the parent edition selection
	 */
	public GELineSecondLevelEditSection(PTEditorData editorData, PacDataComponent eRadicalObject, SegmentCEGLineDialog parent) {
		super(editorData, eRadicalObject, parent);
		this.setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GELINE_EDIT_SECTION_HEADER));
		// Inside the dialog, the description is filled with the fixed _GLINE_CELINE label instead
		// of a display type.
		String targetName = PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_CELINE);
		this.setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._GELINE_EDIT_SECTION_DESCRIPTION, new String[]{targetName}));
	}

	  /**
	   * This method is called when the tree has a doubleClick on one element
	   * @param e the mouse event
	   */
  	 protected void handleTreeDoubleClick(MouseEvent e) {
	  // The superclass handler runs first. Only then is the first element of the selection
	  // examined, so in a multi-selection the other rows are ignored.
	  super.handleTreeDoubleClick(e);
	  IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
	  Object selected = selection.getFirstElement();
	  if (selected instanceof PacGLine){
	   PacGLine l_selectedLine= (PacGLine)selected;
	   // Only lines whose type is F, T or S lead to an editor being opened; any other type leaves
	   // the double-click with no further effect.
	   if (l_selectedLine.getLineType().equals("F") || l_selectedLine.getLineType().equals("T") || l_selectedLine.getLineType().equals("S")){
	    RadicalEntity eRadical=((PacGLine)selected).getLinkedEntity();
	    // A line whose linked entity is null opens nothing.
	    if (eRadical!=null)
	     openEditor(eRadical);
	   }
	   
	  }
 }
  	 /**
  	   * Synchronize feature with edited element
  	   */
  	  public void synchronize() {
  	    super.synchronize();
  	    // When the local object is a PacDataComponent, the edited feature becomes its GE line
  	    // list, replacing what super.synchronize() set; for any other object the superclass value
  	    // stays.
  	    if (_eLocalObject instanceof PacDataComponent) {
  	      _feature =  PacbasePackage.eINSTANCE.getPacDataComponent_GELines();
  	    } 
  	  }
  	@Override
  	protected AbstractGLineSecondLevelTreeViewer getGLineTreeViewer() {
		// SWT.MULTI allows several rows to be selected, the scroll flags add both scroll bars,
		// FULL_SELECTION highlights the whole row, and 100 is passed as the viewer's sizeOfTable.
		return new GELineSecondLevelTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 100);	
	}
	
	@Override
	protected void initInternalValue() {
		// add one line for each GLine
		if (_eLocalObject instanceof PacDataCall) {
			// The three branches differ only in the cast used to reach getGELines(); each builds
			// one row per GE line, in list order.
			EList<?> glines = ((PacDataCall) _eLocalObject).getGELines();
			// The index counts from 0 within this list, so three GE lines give rows 0, 1 and 2,
			// each also holding the line and the owning object; an empty list adds no row.
			int indice = 0;
			PDPInternalObject pdpInternalOject = null;
			PacGLine gline = null;
			for (Iterator<?> iter = glines.iterator(); iter.hasNext();) {
				gline = (PacGLine) iter.next();
				pdpInternalOject = new PDPInternalObject(indice, gline, _eLocalObject);
				getInternalValues().add(pdpInternalOject);
				indice++;
			}
		}
		// These are separate if statements, and an object matching none of the three types adds no
		// rows.
		if (_eLocalObject instanceof PacLogicalViewCall) {
			EList<?> glines = ((PacLogicalViewCall) _eLocalObject).getGELines();
			int indice = 0;
			PDPInternalObject pdpInternalOject = null;
			PacGLine gline = null;
			for (Iterator<?> iter = glines.iterator(); iter.hasNext();) {
				gline = (PacGLine) iter.next();
				pdpInternalOject = new PDPInternalObject(indice, gline, _eLocalObject);
				getInternalValues().add(pdpInternalOject);
				indice++;
			}
		}
		if (_eLocalObject instanceof PacFiller) {
			EList<?> glines = ((PacFiller) _eLocalObject).getGELines();
			int indice = 0;
			PDPInternalObject pdpInternalOject = null;
			PacGLine gline = null;
			for (Iterator<?> iter = glines.iterator(); iter.hasNext();) {
				gline = (PacGLine) iter.next();
				pdpInternalOject = new PDPInternalObject(indice, gline, _eLocalObject);
				getInternalValues().add(pdpInternalOject);
				indice++;
			}
		}
	}
}
