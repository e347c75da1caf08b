package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacText;
import com.ibm.pdp.mdl.pacbase.PacTextSection;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseSeveralTypesCallDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectTextAndSectionDialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This is a link cell editor customization for a predefined list of classes The
 * values are data elements, data aggregates, texts and text sections. Pacbase data model version.
 * 
 * 
 */
public class LinkGELineCellEditor extends LinkCellEditor{

	public static final String copyright = "Licensed Materials - Property of IBM\n5724-T07\n(C) Copyright IBM Corp. 2010.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            the parent item of this cell editor.
	 * @param section
	 * 			 the single flat composite editor section containing this cell editor  
	 * @param tblViewer
	 * 			the table viewer containing this cell editor
	 */
	public LinkGELineCellEditor(Composite parent, PTFlatPageSection section, PacbaseTableViewer tblViewer) {
		super(parent,section,tblViewer);
	}
	/**
	 * The entities that can be selected from
	 * @return List<String>
	 */
	public List<String> getClassesToSelect() {
		// The list is empty when no PacGLine is selected or the line type is neither "F" nor "S".
		ArrayList<String> classesList = new ArrayList<String>();
		
		// See the type of the line : If "F", select dataelement. If "S", select dataaggregate
		Object object = _tblViewer.getSelectedElement();
		if (object != null && object instanceof PacGLine){
			PacGLine gline = (PacGLine) object;

			// Classes are named by simple class name: "F" selects data elements and "S" selects
			// data aggregates.
			if (gline.getLineType().contentEquals("F"))
				classesList.add(DataElement.class.getSimpleName());
			if (gline.getLineType().contentEquals("S"))
				classesList.add(DataAggregate.class.getSimpleName());
		
		}
		return classesList;
	}

	/**
	 * This method opens and returns a user-selected object
	 * 
	 * @param	parent	parent of the dialog
	   @return an User Selected object
	 * 
	 */
	protected Object openDialogBox(Control parent) {			
		// Without a selected PacGLine no dialog opens and null is returned.
		Object returnValue = null;		
		// See the type of the line : If "T" or "D", select text. Otherwise select among the classes to select
		Object object = _tblViewer.getSelectedElement();
		if (object != null && object instanceof PacGLine){
			
			PacGLine gline = (PacGLine) object;

			// Line types "T" and "D" open the text and section dialog; every other type opens the
			// typed selection dialog.
			if (gline.getLineType().contentEquals("T") || gline.getLineType().contentEquals("D")){
				// Text Request
				SelectTextAndSectionDialog dialogText = new SelectTextAndSectionDialog(parent.getShell(), _section.getEditorData());
				if (dialogText.open() == Window.OK) {
					// Section compound
					if (dialogText.getSelection().size() >= 2){
						ArrayList<PacTextSection> sections = new ArrayList<PacTextSection>();
						for (Object obj : dialogText.getSelection()){
							if (obj instanceof PacTextSection)
								sections.add((PacTextSection) obj);
						}
						return sections;
					}
						
					// One text returned
					if (dialogText.getSelection().get(0) instanceof PacText)
						returnValue = (PacText) dialogText.getSelection().get(0);
					else if (dialogText.getSelection().get(0) instanceof PacTextSection)
						returnValue = (PacTextSection) dialogText.getSelection().get(0);
					
				}				
			} else {
				// Other Request
				SelectPacbaseSeveralTypesCallDialog dialogOther = new SelectPacbaseSeveralTypesCallDialog(parent.getShell(),_section.getEditorData(), SWT.SINGLE, getClassesToSelect());
				if (dialogOther.open() == Window.OK) {
					// Unlike the base class, the loaded resource is returned without a
					// RadicalEntity cast.
					PTElement element = (PTElement) dialogOther.getSelection().get(0);
					Document metaDocument = element.getDocument();
					List<String> paths = _section.getEditorData().getPaths();
					returnValue = PTResourceManager.loadResource(metaDocument, paths, null);
				}
			}
		}
		return returnValue;
	}
		
	


}
