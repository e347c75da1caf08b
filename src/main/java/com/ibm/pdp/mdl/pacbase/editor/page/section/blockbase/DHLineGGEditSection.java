/*
 * Supplies the GG-line edit section for a PacDHLine by overriding the hooks of
 * AbstractDxLineGGEditSection. Every hook tests whether the inherited _eLocalObject is a PacDHLine
 * before it touches it. If so, it yields the owner's block type, a fixed description type, the
 * GG-lines feature or list, or passes override and move actions to the superclass. For any other
 * object it returns an empty string or null, reports the section as collapsed, or does nothing.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacBlockBaseGenerationElement;
import com.ibm.pdp.mdl.pacbase.PacDHLine;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationBlockBaseType;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.widgets.Composite;

public class DHLineGGEditSection extends AbstractDxLineGGEditSection {
	public static final String copyright = "Licensed Materials - Property of IBM\n" 
										+ "5724-T07\n" 
										+ "(C) Copyright IBM Corp. 2010, 2012.   All rights reserved.\n"
										+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA "
										+ "ADP Schedule Contract with IBM Corp.";

	public DHLineGGEditSection(PTEditorData editorData) {
		super(editorData);
	}

	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.AbstractDxLineGGEditSection#createSpecificClient(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Composite createSpecificClient(Composite parent) {
		// No DH-specific controls are created; the parent composite is handed back as is.
		return parent;
	}
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.AbstractDxLineGGEditSection#setHeaderLabel()
	 */
	@Override
	void setHeaderLabel() {
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_HEADER));
		// The selected-DH-line label fills the placeholder of the common description template.
		String[] substitutions = new String[] {PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_SELECTED_DH_LINE)};
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_DESCRIPTION, substitutions));
	}
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.AbstractDxLineGGEditSection#getBlockType()
	 */
	@Override
	protected String getBlockType() {
		String blockType = "";
		if (_eLocalObject instanceof PacDHLine) {
			// The owner of the DH line must be a PacBlockBase, because the cast is unchecked. Its
			// block type is converted for display.
			blockType = PacTransformationBlockBaseType.transformBlockBaseType(((PacBlockBase)((PacDHLine) _eLocalObject).getOwner()).getBlockType());
		}
		return blockType;
	}
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.AbstractDxLineGGEditSection#getDescriptionType()
	 */
	@Override
	protected String getDescriptionType() {
		String descriptionType = "";
		if (_eLocalObject instanceof PacDHLine) {
			// Unlike the DC and DR sections, which derive this value from a record type, a DH line
			// always uses this constant.
			descriptionType = "L";
		}
		return descriptionType;
	}
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.AbstractDxLineGGEditSection#getCollapse()
	 */
	@Override
	protected boolean getCollapse() {
		// The section collapses whenever the edited object is not a PacDHLine.
		return !(_eLocalObject instanceof PacDHLine);
	}
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.AbstractDxLineGGEditSection#getFeature()
	 */
	@Override
	protected EStructuralFeature getFeature() {
		EStructuralFeature feature = null;
		if (_eLocalObject instanceof PacDHLine) {
			// Identifies the DH line's GG-lines list as an EMF feature; other objects get null.
			feature = PacbasePackage.eINSTANCE.getPacDHLine_GGLines();
		}
		return feature;
	}
	
	/**
	 * Runs the inherited override handling only for a PacDHLine, and is not annotated as an
	 * override.
	 */
	protected void overrideGGLine() {
		if (_eLocalObject instanceof PacDHLine) {
			super.handleOverrideGGLine();
		}
	}
	
	@Override
	public void handleMoveItems(int[] moved, int moveTo) {
		// Moves are ignored unless a PacDHLine is being edited.
		if (_eLocalObject instanceof PacDHLine) {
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
		// The cast has no type check, so callers must ensure that a PacDHLine is being edited.
		return((PacDHLine)_eLocalObject).getGGLines();
	}
}
