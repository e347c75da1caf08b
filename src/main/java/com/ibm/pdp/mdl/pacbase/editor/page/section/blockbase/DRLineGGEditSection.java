/*
 * Supplies the GG-line edit section for a PacDRLine by overriding the hooks of
 * AbstractDxLineGGEditSection. Each hook checks whether the inherited _eLocalObject is a
 * PacDRLine. Only then does it derive the owner's block type, the SQL record type, the GG-lines
 * feature or list, or delegate override and move handling upward. Otherwise the hooks return an
 * empty string or null, mark the section collapsed, or ignore the request. Because getGGLines is
 * also guarded, no hook here casts the edited object without first checking its type.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacBlockBaseGenerationElement;
import com.ibm.pdp.mdl.pacbase.PacDRLine;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationBlockBaseType;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationSqlRecordType;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.widgets.Composite;

public class DRLineGGEditSection extends AbstractDxLineGGEditSection {
	public static final String copyright = "Licensed Materials - Property of IBM\n" 
										+ "5724-T07\n" 
										+ "(C) Copyright IBM Corp. 2010, 2012.   All rights reserved.\n"
										+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA "
										+ "ADP Schedule Contract with IBM Corp.";

	public DRLineGGEditSection(PTEditorData editorData) {
		super(editorData);
	}
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.AbstractDxLineGGEditSection#createSpecificClient(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Composite createSpecificClient(Composite parent) {
		// Adds no DR-specific widgets and returns the given parent.
		return parent;
	}
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.AbstractDxLineGGEditSection#setHeaderLabel()
	 */
	@Override
	void setHeaderLabel() {
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_HEADER));
		// Places the selected-DR-line label into the shared description template, under the same
		// header the other line sections use.
		String[] substitutions = new String[] {PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_SELECTED_DR_LINE)};
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_DESCRIPTION, substitutions));
	}
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.AbstractDxLineGGEditSection#getBlockType()
	 */
	@Override
	protected String getBlockType() {
		String blockType = "";
		if (_eLocalObject instanceof PacDRLine) {
			// Assumes the DR line's owner is a PacBlockBase, because that cast is unchecked. Its
			// raw block type is mapped to the displayed form.
			blockType = PacTransformationBlockBaseType.transformBlockBaseType(((PacBlockBase)((PacDRLine) _eLocalObject).getOwner()).getBlockType());
		}
		return blockType;
	}
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.AbstractDxLineGGEditSection#getDescriptionType()
	 */
	@Override
	protected String getDescriptionType() {
		String descriptionType = "";
		if (_eLocalObject instanceof PacDRLine) {
			// Maps the line's SQL record type through the SQL record-type transformation, unlike
			// the CODASYL mapping the DC section uses.
			descriptionType = PacTransformationSqlRecordType.transformSqlRecordType(((PacDRLine) _eLocalObject).getSqlRecordType());
		}
		return descriptionType;
	}
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.AbstractDxLineGGEditSection#getCollapse()
	 */
	@Override
	protected boolean getCollapse() {
		// True, meaning collapsed, for anything that is not a PacDRLine, including null.
		return !(_eLocalObject instanceof PacDRLine);
	}

	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.AbstractDxLineGGEditSection#getFeature()
	 */
	@Override
	protected EStructuralFeature getFeature() {
		EStructuralFeature feature = null;
		if (_eLocalObject instanceof PacDRLine) {
			// The EMF feature for the DR line's GG-lines list; null when no DR line is being
			// edited.
			feature = PacbasePackage.eINSTANCE.getPacDRLine_GGLines();
		}
		return feature;
	}
	
	protected void overrideGGLine() {
		if (_eLocalObject instanceof PacDRLine) {
			super.handleOverrideGGLine();
		}
	}
	
	@Override
	public void handleMoveItems(int[] moved, int moveTo) {
		// For other objects the move indices are discarded without any effect.
		if (_eLocalObject instanceof PacDRLine) {
			super.handleMoveItems(moved, moveTo);
		}
	}

	@Override
	public void handleSelectedItem(int selected) {
		System.out.println("selectedItem");
	}

	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.AbstractDxLineGGEditSection#getGGLines()
	 */
	@Override
	protected EList<PacBlockBaseGenerationElement> getGGLines() {
		// A null edited object, or any object that is not a PacDRLine, yields a null list.
		return				
				  (!(_eLocalObject instanceof PacDRLine)? null :
                  ((PacDRLine)_eLocalObject).getGGLines());
	}
}
