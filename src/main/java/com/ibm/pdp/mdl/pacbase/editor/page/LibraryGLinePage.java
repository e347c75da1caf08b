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

import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This class is the GLine specific page for Library.
 */
public class LibraryGLinePage extends PacSpecificPage {

	/**
	 * Copyright notice.
	 */
	public final static String copyright = "Licensed Materials - Property of Northwind Software\n5725-H03\n(C) Copyright Northwind Software 2010, 2016.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software.";

	/**
	 * Identifier for this page.
	 */
	public final static String _PAGE_ID = LibraryGLinePage.class.getName() + "_ID"; //$NON-NLS-1$

	/**
	 * Describes GCLine edit section.
	 */
	public GCLineEditSection _gcLineEditSection;

	/**
	 * Describes GOLine edit section.
	 */
	public GOLineEditSection _goLineEditSection;

	/**
	 * Constructor.
	 * 
	 * @param editorData tool information
	 */
	public LibraryGLinePage(PTEditorData editorData) {
		super(editorData);
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_TABTEXT));
		refreshHeader();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.library_Glines"; //$NON-NLS-1$
	}

	/**
	 * Creates the specific sections.
	 * 
	 * @param editorData tool information
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		// create sections
		_gcLineEditSection = new GCLineEditSection(editorData);
		registerSection(_gcLineEditSection);
		_goLineEditSection = new GOLineEditSection(editorData);
		registerSection(_goLineEditSection);
	}

	/**
	 * Creates the specific section controls.
	 * 
	 * @param parent base composite control
	 */
	@Override
	protected void createSectionControls(Composite parent) {
		super.createSectionControls(parent);

		FillLayout fillLayout = new FillLayout();
		// A vertical FillLayout makes the tab folder occupy the whole parent.
		fillLayout.type = SWT.VERTICAL;
		parent.setLayout(fillLayout);

		// This Folder contains one tab for Library GC Lines and one for GO Lines.
		CTabFolder tabFolder = new CTabFolder(parent, SWT.BORDER);
		tabFolder.setTabPosition(SWT.TOP);

		// Tabs are indexed in creation order: GC is 0 and GO is 1. selectAndReveal relies on these
		// indices, so reordering the tabs requires changing them there too.
		CTabItem itemGC = new CTabItem(tabFolder, SWT.NONE);
		itemGC.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GCLINE_EDIT_SECTION_HEADER));
		// Each section is created with the tab folder as its parent, which CTabItem.setControl
		// requires.
		Control control = _gcLineEditSection.createControl(tabFolder);
		// Neither section can be collapsed; each is shown expanded inside its own tab.
		_gcLineEditSection.setCollapsable(false);
		_gcLineEditSection.setCollapsed(false);
		itemGC.setControl(control);

		// Tab for Library GO Lines.
		CTabItem itemGO = new CTabItem(tabFolder, SWT.NONE);
		itemGO.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GOLINE_EDIT_SECTION_HEADER));
		control = _goLineEditSection.createControl(tabFolder);
		_goLineEditSection.setCollapsable(false);
		_goLineEditSection.setCollapsed(false);
		itemGO.setControl(control);
	}

	/**
	 * Selects the GLine linked to the given document, at the given rank among the matching lines.
	 */
	public boolean selectAndReveal(Document metaDocument, String relationPath, int rankInPage) {
		AbstractGLineEditSection gLineEditSection = null;

		// Looking for associated section
		if (relationPath.contains(PacbasePackage.eINSTANCE.getPacAbstractDialog_GCLines().getName())) {
			// GC is tested first, so a path containing both feature names goes to the GC tab.
			gLineEditSection = _gcLineEditSection;
			// Opening specific tab
			if (_gcLineEditSection.getParent() instanceof CTabFolder) {
				((CTabFolder) _gcLineEditSection.getParent()).setSelection(0);
			}
		} else {
			if (relationPath.contains(PacbasePackage.eINSTANCE.getPacAbstractDialog_GOLines().getName())) {
				// GO lines live in the second tab, index 1.
				gLineEditSection = _goLineEditSection;
				// Opening specific tab
				if (_goLineEditSection.getParent() instanceof CTabFolder) {
					((CTabFolder) _goLineEditSection.getParent()).setSelection(1);
				}
			}
		}
		// No section is chosen when the path names neither GC nor GO lines, and the method returns
		// false.
		if (gLineEditSection != null) {
			// The viewer input must be a List. Another type fails on the cast, and null fails in
			// the loop.
			List<?> gLineList = (List<?>) gLineEditSection.getTreeViewer().getInput();

			// Looking for selected GLine
			int matchingRank = 0;
			// The rank is zero-based and counts only PacGLine items whose linked entity matches.
			// For example, with matches at positions 0, 2 and 5, a rank of 2 selects position 5.
			for (Object gLine : gLineList) {
				if (gLine instanceof PacGLine) {
					if (((PacGLine) gLine).getLinkedEntity() != null) {
						RadicalEntity contextEntity = ((PacGLine) gLine).getLinkedEntity();
						if (isDocumentMatch(metaDocument, contextEntity)) {
							if (matchingRank == rankInPage) {
								// The true flag scrolls the selected line into view.
								gLineEditSection.getTreeViewer().setSelection(new StructuredSelection(gLine), true);
								return true;
							}
							matchingRank++;
						}
					}
				}
			}
		} else {
			return false;
		}

		// Reached when no matching line has the requested rank.
		return false;
	}
}
