/*
 * Builds the overview page of a block base entity. createSections creates and registers the
 * detail, library-call and G-line sections, plus one D-line detail section chosen from the block
 * type. createSpecificSectionControls then builds their controls into the left and right groups.
 * Both methods read the block type from the editor data's radical object, so they must take the
 * same branch, because the second method dereferences fields that only the first one assigns.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacBlockBaseTypeValues;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.LibraryCallEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.BlockBaseDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.DCLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.DHLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.DRLineDetailSection;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationBlockBaseType;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class BlockBaseOverviewPage extends AbstractKernelOverviewPage {
	
	public static final String copyright = 
		"Licensed Materials - Property of IBM\n5725-H03\n" +
		"(C) Copyright IBM Corp. 2010, 2014.   All rights reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * Identifier made of the fully qualified class name plus the suffix, e.g.
	 * com.ibm.pdp.mdl.pacbase.editor.page.BlockBaseOverviewPage_ID.
	 */
	public static final String _PAGE_ID = BlockBaseOverviewPage.class.getName() + "_ID"; //$NON-NLS-1$
	
	/**
	 * createSections assigns these section fields; of the three D-line fields, at most one is
	 * non-null, depending on the block type.
	 */
	public BlockBaseDetailSection _blockBaseDetailSection;
	public DHLineDetailSection _dHLineDetailSection;
	public DRLineDetailSection _dRLineDetailSection;
	public DCLineDetailSection _dCLineDetailSection;
	public GLineDetailSection _gLineDetailSection;
	public LibraryCallEditSection _libraryCallEditSection; 
	
	
	public BlockBaseOverviewPage(PTEditorData editorData) {
		super(editorData);
	}
	
	/**
	 * Fixed context identifier for this page, whatever the block type.
	 */
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Block_Overview";
	}
	
	@Override
	protected void createSections(PTEditorData editorData) {
		// The superclass sections are created first, and createKernelSections runs last, after
		// every block-specific section is registered.
		super.createSections(editorData);
		_blockBaseDetailSection = new BlockBaseDetailSection(editorData);
		registerSection(_blockBaseDetailSection);
		_libraryCallEditSection = new LibraryCallEditSection(editorData);
		registerSection(_libraryCallEditSection);
		
		// The radical object is cast to PacBlockBase without a check, so this page expects block
		// base data only.
		PacBlockBaseTypeValues blockType = ((PacBlockBase)editorData.getRadicalObject()).getBlockType();
		// Hierarchical and Socrate types share the DH section, relational types get DR and Codasyl
		// types get DC; a type matching none of these gets no D-line section at all.
		if (PacTransformationBlockBaseType.isHierarchicalBlockBaseType(blockType) ||
			PacTransformationBlockBaseType.isSocrateBlockBaseType(blockType)) {
			_dHLineDetailSection = new DHLineDetailSection(editorData);
			registerSection(_dHLineDetailSection);
		}
		else if (PacTransformationBlockBaseType.isRelationalBlockBaseType(blockType)) {
			_dRLineDetailSection = new DRLineDetailSection(editorData);
			registerSection(_dRLineDetailSection);
		}
		else if (PacTransformationBlockBaseType.isCodasylBlockBaseType(blockType)) {
			_dCLineDetailSection = new DCLineDetailSection(editorData);
			registerSection(_dCLineDetailSection);
		}
		_gLineDetailSection = new GLineDetailSection(editorData);
		registerSection(_gLineDetailSection);
		createKernelSections(editorData);
	}
	
	/*
	 * @see com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage#createSpecificSectionControls(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createSpecificSectionControls(Composite parent) {
		// Requires createSections to have run first, since the section fields used below are only
		// assigned there.
		_generalEditSection.setLabelTextLimit(36);
		// left
		Control section;
		section = _blockBaseDetailSection.createControl(_leftGroup);
		_blockBaseDetailSection.setGridData(section);
		section = _keywordDetailSection.createControl(_leftGroup);
		_keywordDetailSection.setGridData(section);
		// right
		if (_libraryCallEditSection != null) {
			section = _libraryCallEditSection.createControl(_rightGroup);
			_libraryCallEditSection.setGridData(section);
		}
		
		// Same tests in the same order as in createSections, so each branch dereferences the field
		// that was created; changing one chain without the other leaves a null field here.
		PacBlockBaseTypeValues blocktype = ((PacBlockBase)_editorData.getRadicalObject()).getBlockType();
		if (PacTransformationBlockBaseType.isHierarchicalBlockBaseType(blocktype) ||
			PacTransformationBlockBaseType.isSocrateBlockBaseType(blocktype)) {
			section = _dHLineDetailSection.createControl(_rightGroup);
			_dHLineDetailSection.setGridData(section);
		}
		else if (PacTransformationBlockBaseType.isRelationalBlockBaseType(blocktype)) {
			section = _dRLineDetailSection.createControl(_rightGroup);
			_dRLineDetailSection.setGridData(section);
		}
		else if (PacTransformationBlockBaseType.isCodasylBlockBaseType(blocktype)) {
			section = _dCLineDetailSection.createControl(_rightGroup);
			_dCLineDetailSection.setGridData(section);
		}
		
		// The G-line section always follows the D-line section in the right group, and the kernel
		// controls are added last.
		section = _gLineDetailSection.createControl(_rightGroup);
		_gLineDetailSection.setGridData(section);
		createKernelSectionControls(parent, true);
	}
	
}
