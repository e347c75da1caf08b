/*
 * Builds the editing section for the GC lines held by a DR line. The constructor sets the header
 * and a description filled with the display type of the "pacbase" facet. getGLineTreeViewer
 * supplies the tree widget, and initInternalValue wraps each GC line in an indexed internal
 * object. synchronize points the inherited feature at the DR line's GC line list.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.pacbase.PacDRLine;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.BlockBaseDxGLineDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractGLineSecondLevelEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractGLineSecondLevelTreeViewer;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GCLineSecondLevelTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPInternalObject;

import java.util.Iterator;

import org.eclipse.swt.SWT;

/**
 * The edit section of the GC lines of a DR line
 */
public class DRLineGCEditSection extends AbstractGLineSecondLevelEditSection {

	/**
	 * copyright
	 */
	public final static String copyright = "Licensed Materials - Property of IBM\n" +
	"5725-H03\n" +
	"(C) Copyright IBM Corp. 2010, 2019.   All rights reserved.\n" +
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Constructor
	 * @param editorData
	 */
	public DRLineGCEditSection(PTEditorData editorData, PacDRLine drline, BlockBaseDxGLineDialog dialog) {
		super(editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GCLINE_EDIT_SECTION_HEADER));
		PTFacet facet = PTModelManager.getFacet("pacbase");
		// A one-element array carries the facet's display type into the description text.
		String[] array = {editorData.getDisplayType(facet)};
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._GCLINE_EDIT_SECTION_DESCRIPTION, array));
	}
	
	/**
	 * @return the tree viewer for the main tree
	 */
	@Override
	protected AbstractGLineSecondLevelTreeViewer getGLineTreeViewer() {
		// Flags give horizontal and vertical scroll bars, multiple selection and full-row
		// selection.
		return new GCLineSecondLevelTreeViewer(_mainComposite, SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.FULL_SELECTION, this, 100);
	}

	/**
	 * Initialize the internal values
	 */
	@Override
	protected void initInternalValue() {
		// Only a DR line produces internal values; for any other object the list is left as it is.
		if (_eLocalObject instanceof PacDRLine) {
			Iterator<?> it = ((PacDRLine) _eLocalObject).getGCLines().iterator();
			// Counts from 0 along the GC line list, so the third GC line gets index 2.
			int i = 0;	
			while (it.hasNext()) {
				// The cast expects every element of the GC line list to be a PacGLine.
				PacGLine ind = (PacGLine) it.next();
				PDPInternalObject internalObject = new PDPInternalObject(i, ind, _eLocalObject);
				getInternalValues().add(internalObject);
				i++;
			}
		}
	}

	/**
	 * Synchronise the second level edit section with the selected element in the table viewer
	 */
	@Override
	public void synchronize() {
		super.synchronize();
		if (_eLocalObject instanceof PacDRLine) {
			// Assigned after the superclass synchronization, so for a DR line this feature is the
			// one left in place; for other objects _feature keeps its previous value.
			_feature = PacbasePackage.eINSTANCE.getPacDRLine_GCLines();
		}
	}

}
