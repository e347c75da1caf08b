/*
 * Builds an editor page that shows three G-line edit sections, GC, GG and GO, as tabs of one tab
 * folder filling the page. selectAndReveal picks the tab by the relation path and then searches
 * the GC or GO section's tree viewer for a line whose linked entity matches a document. The tab
 * indices it selects, 0, 1 and 2, depend on the order in which createSectionControls adds the
 * tabs.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractGLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GCLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GOLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.BlockBaseGGEditSection;

import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class BlockBaseGLinePage extends PacSpecificPage {

	public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2010, 2016.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * page identifier
	 */
	public static final String _PAGE_ID = BlockBaseGLinePage.class.getName() + "_ID";

	/**
	 * the edit section
	 */
	public GCLineEditSection		_gcLineEditSection;
	/**
	 * Shown in the third tab, index 2; selectAndReveal searches its tree viewer for GO lines.
	 */
	public GOLineEditSection		_goLineEditSection;

	/**
	 * Shown in the second tab, index 1.
	 */
	public BlockBaseGGEditSection	_ggLineEditSection;

	/**
	 * 
	 * @param editorData
	 */
	public BlockBaseGLinePage(PTEditorData editorData) {
		super(editorData);
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_TABTEXT));
		refreshHeader();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Block_G";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		// The three fields set here are read by createSectionControls and selectAndReveal, so this
		// method has to run before either of them.
		_gcLineEditSection = new GCLineEditSection(editorData);
		registerSection(_gcLineEditSection);

		_goLineEditSection = new GOLineEditSection(editorData);
		registerSection(_goLineEditSection);

		_ggLineEditSection = new BlockBaseGGEditSection(editorData);
		registerSection(_ggLineEditSection);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void createSectionControls(Composite parent) {
		super.createSectionControls(parent);

		// A vertical FillLayout lets the single tab folder take all of the page's space.
		FillLayout fillLayout = new FillLayout();
		fillLayout.type = SWT.VERTICAL;
		parent.setLayout(fillLayout);
		final CTabFolder tabFolder = new CTabFolder(parent, SWT.BORDER);
		tabFolder.setTabPosition(SWT.TOP);

		// Tabs are added in the order GC, GG, GO, which makes them indices 0, 1 and 2. Reordering
		// these blocks would break the hard-coded indices in selectAndReveal.
		CTabItem itemGC = new CTabItem(tabFolder, SWT.NONE);
		itemGC.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GCLINE_EDIT_SECTION_HEADER));
		Control section = _gcLineEditSection.createControl(tabFolder);
		// Each section is made non-collapsible and left expanded, so the tab itself is the only
		// way to hide it.
		_gcLineEditSection.setCollapsable(false);
		_gcLineEditSection.setCollapsed(false);
		itemGC.setControl(section);

		CTabItem itemGG = new CTabItem(tabFolder, SWT.NONE);
		itemGG.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_HEADER));
		section = _ggLineEditSection.createControl(tabFolder);
		_ggLineEditSection.setCollapsable(false);
		_ggLineEditSection.setCollapsed(false);
		itemGG.setControl(section);

		CTabItem itemGO = new CTabItem(tabFolder, SWT.NONE);
		itemGO.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GOLINE_EDIT_SECTION_HEADER));
		section = _goLineEditSection.createControl(tabFolder);
		_goLineEditSection.setCollapsable(false);
		_goLineEditSection.setCollapsed(false);
		itemGO.setControl(section);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean selectAndReveal(Document metaDocument, String relationPath, int rankInPage) {
		// Stays null unless the path names GC or GO lines; a null value ends the method with
		// false.
		AbstractGLineEditSection gLineEditSection = null;
		// Uses contains rather than endsWith, and the tests run in the order GC, GG, GO. If a path
		// contains more than one name, the first match wins.
		if (relationPath.contains(PacbasePackage.eINSTANCE.getPacAbstractDialog_GCLines().getName())) {
			gLineEditSection = _gcLineEditSection;
			if (gLineEditSection.getParent() instanceof CTabFolder) {
				CTabFolder tabFolder = (CTabFolder)gLineEditSection.getParent();
				tabFolder.setSelection(0);
			}

		} else if (relationPath.contains(PacbasePackage.eINSTANCE.getPacAbstractDialog_GGLines().getName())) {
			// This branch only switches to the GG tab and sets no section, so the method then
			// returns false.
			if (_ggLineEditSection.getParent() instanceof CTabFolder) {
				CTabFolder tabFolder = (CTabFolder)_ggLineEditSection.getParent();
				tabFolder.setSelection(1);
			}

		} else if (relationPath.contains(PacbasePackage.eINSTANCE.getPacAbstractDialog_GOLines().getName())) {
			gLineEditSection = _goLineEditSection;
			if (_goLineEditSection.getParent() instanceof CTabFolder) {
				CTabFolder tabFolder = (CTabFolder)_goLineEditSection.getParent();
				tabFolder.setSelection(2);
			}
		}
		// Also covers paths that name none of the three line kinds; in that case no tab changes.
		if (gLineEditSection == null)
			return false;

		// The rank is zero-based and counts only matching lines. For example, with matches at
		// positions 0, 3 and 5, rank 2 selects position 5.
		int matchingCount = 0;
		@SuppressWarnings("unchecked")
		List<Object> inputList = (List<Object>)gLineEditSection.getTreeViewer().getInput();
		for (Object object : inputList) {
			if (object instanceof PacGLine) {
				// Lines without a linked entity, or that are not G lines, are skipped and not
				// counted.
				if (((PacGLine)object).getLinkedEntity() != null) {
					RadicalEntity linkedEntity = ((PacGLine)object).getLinkedEntity();
					if (isDocumentMatch(metaDocument, linkedEntity)) {
						// Compared before the increment, so rank 0 selects the first matching
						// line. Passing true to setSelection also scrolls it into view.
						if (matchingCount == rankInPage) {
							// select this line : part of it
							gLineEditSection.getTreeViewer().setSelection(new StructuredSelection(object), true);
							return true;
						}
						matchingCount++;
					}
				}
			}
		}
		// Reached when the input list holds no more than rankInPage matching lines.
		return false;
	}

}
