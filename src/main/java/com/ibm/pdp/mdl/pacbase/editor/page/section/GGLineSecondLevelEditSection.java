/*
 * Second-level section for editing the GG lines of a data call, logical view call or filler. It is
 * built either from editor data alone or for a data component inside a SegmentCEGLineDialog. The
 * constructors set header and description text, and synchronize points _feature at the data
 * component's GG line list. getGLineTreeViewer supplies a GGLineSecondLevelTreeViewer, and
 * initInternalValue turns each GG line into an indexed PDPInternalObject row.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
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
import org.eclipse.swt.SWT;

/**
 * second level edition of GG lines in Section page
 *
 */
public class GGLineSecondLevelEditSection extends AbstractGLineSecondLevelEditSection {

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
	public GGLineSecondLevelEditSection(PTEditorData editorData) {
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
	public GGLineSecondLevelEditSection(PTEditorData editorData, PacDataComponent eRadicalObject, SegmentCEGLineDialog parent) {
		super(editorData, eRadicalObject, parent);
		this.setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_HEADER));
		// Inside the dialog, the description is filled with the fixed _GLINE_CELINE label instead
		// of a display type.
		String targetName = PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_CELINE);
		this.setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_DESCRIPTION, new String[]{targetName}));
	}
  	 /**
  	   * Synchronize feature with edited element
  	   */
  	  public void synchronize() {
  	    super.synchronize();
  	    // Only a PacDataComponent local object replaces the feature set by super.synchronize();
  	    // otherwise the superclass value stays.
  	    if (_eLocalObject instanceof PacDataComponent) {
  	      _feature =  PacbasePackage.eINSTANCE.getPacDataComponent_GGLines();
  	    } 
  	  }
  	@Override
  	protected AbstractGLineSecondLevelTreeViewer getGLineTreeViewer() {
		// Several rows can be selected, each selection highlights the full row, both scroll bars
		// are shown, and 100 is passed as sizeOfTable.
		return new GGLineSecondLevelTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 100);	
	}
	
	@Override
	protected void initInternalValue() {
		// add one line for each GLine
		if (_eLocalObject instanceof PacDataCall) {
			// Each of the three branches reads getGGLines() through a different cast and builds
			// rows the same way; an object of none of these types yields no rows.
			EList<?> glines = ((PacDataCall) _eLocalObject).getGGLines();
			// Indices restart at 0 for the list, so two GG lines give rows 0 and 1, each carrying
			// the line and its owner; an empty list adds nothing.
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
		if (_eLocalObject instanceof PacLogicalViewCall) {
			EList<?> glines = ((PacLogicalViewCall) _eLocalObject).getGGLines();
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
			EList<?> glines = ((PacFiller) _eLocalObject).getGGLines();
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
