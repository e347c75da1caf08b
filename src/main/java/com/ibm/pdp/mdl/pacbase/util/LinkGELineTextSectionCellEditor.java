package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacText;
import com.ibm.pdp.mdl.pacbase.PacTextSection;
import com.ibm.pdp.mdl.pacbase.dialog.SelectTextAndSectionDialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Cell editor that always opens the text and section dialog, whatever the line type.
 */
public class LinkGELineTextSectionCellEditor extends LinkCellEditor {
	
	public static final String copyright = "Licensed Materials - Property of IBM\n5724-T07\n(C) Copyright IBM Corp. 2010.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Constructor
	 * 
	 * @param parent			the parent item of this cell editor.
	 * @param section           the single flat composite editor section containing this cell editor
	 */
	public LinkGELineTextSectionCellEditor(Composite parent, PTFlatPageSection section, PacbaseTableViewer tblViewer) {
		super(parent,section,tblViewer);
	}

	/**
	 * The entities that can be selected from
	 * @return List<String>
	 */
	@Override
	protected List<String> getClassesToSelect() {
		// The class list is unused here, because openDialogBox below does not call it.
		return null;
	}

	/**
	 * This method opens and returns a user-selected object
	 * 
	 * @param	parent	parent of the dialog
	   @return an User Selected object
	 * 
	 */
	protected Object openDialogBox(Control parent) {
		Entity returnValue = null;
		SelectTextAndSectionDialog dialog = new SelectTextAndSectionDialog(parent.getShell(), _section.getEditorData());
		if (dialog.open() == Window.OK) {
			
			// Section compound
			if (dialog.getSelection().size() >= 2){
				// Two or more selections yield a list of only the PacTextSection items; any other
				// selected objects are dropped.
				ArrayList<PacTextSection> sections = new ArrayList<PacTextSection>();
				for (Object obj : dialog.getSelection()){
					if (obj instanceof PacTextSection)
						sections.add((PacTextSection) obj);
				}
				return sections;
				}
				
			// One text returned
			if (dialog.getSelection().get(0) instanceof PacText)
				returnValue = (PacText) dialog.getSelection().get(0);
			else if (dialog.getSelection().get(0) instanceof PacTextSection)
				returnValue = (PacTextSection) dialog.getSelection().get(0);
				
		}
		// null is returned on cancel, or when the single selection is neither a PacText nor a
		// PacTextSection.
		return returnValue;
	}

}
