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

import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This class is the GLine specific page for InputAid.
 */
public class InputAidGLinePage extends PacSpecificPage {

	/**
	 * Copyright notice.
	 */
	public final static String copyright = "Licensed Materials - Property of Northwind Software\n5725-H03\n(C) Copyright Northwind Software 2013, 2016.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software.";

	/**
	 * Identifier for this page.
	 */
	public final static String _PAGE_ID = InputAidGLinePage.class.getName() + "_ID"; //$NON-NLS-1$

	/**
	 * Describes GCLine edit section.
	 */
	public GCLineEditSection _gcLineEditSection;

	/**
	 * Constructor.
	 * 
	 * @param editorData tool information
	 */
	public InputAidGLinePage(PTEditorData editorData) {
		super(editorData);
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_TABTEXT));
		refreshHeader();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Input_G"; //$NON-NLS-1$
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
	}

	/**
	 * Creates the specific section controls.
	 * 
	 * @param parent base composite control
	 */
	@Override
	protected void createSectionControls(Composite parent) {
		super.createSectionControls(parent);

		// A vertical FillLayout makes the single tab folder occupy the whole parent.
		FillLayout fillLayout = new FillLayout();
		fillLayout.type = SWT.VERTICAL;
		parent.setLayout(fillLayout);

		// This Folder contains only InputAid GC Lines.
		CTabFolder tabFolder = new CTabFolder(parent, SWT.BORDER);
		tabFolder.setTabPosition(SWT.TOP);

		CTabItem itemGC = new CTabItem(tabFolder, SWT.NONE);
		itemGC.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GCLINE_EDIT_SECTION_HEADER));
		// The control is created with the tab folder as its parent, which CTabItem.setControl
		// requires.
		Control control = _gcLineEditSection.createControl(tabFolder);
		// The section can't be collapsed and is shown expanded inside its tab.
		_gcLineEditSection.setCollapsable(false);
		_gcLineEditSection.setCollapsed(false);
		itemGC.setControl(control);

	}

	/**
	 * Selects the GLine linked to the given document, at the given rank among the matching lines.
	 */
	public boolean selectAndReveal(Document metaDocument, String relationPath, int rankInPage) {
		AbstractGLineEditSection gLineEditSection = null;

		// Looking for associated section
		if (relationPath.contains(PacbasePackage.eINSTANCE.getPacAbstractDialog_GCLines().getName())) {
			// Only GC lines are handled here, and they sit in the only tab, index 0. Any other
			// relation path leaves the section null, and the method returns false.
			gLineEditSection = _gcLineEditSection;
			// Opening specific tab
			if (_gcLineEditSection.getParent() instanceof CTabFolder) {
				((CTabFolder) _gcLineEditSection.getParent()).setSelection(0);
			}
		}
		if (gLineEditSection != null) {
			// The viewer input is cast to a List. An input of another type fails on the cast, and
			// a null input fails in the loop.
			List<?> gLineList = (List<?>) gLineEditSection.getTreeViewer().getInput();

			// Looking for selected GLine
			int matchingRank = 0;
			// rankInPage is zero-based and counts only PacGLine items whose linked entity matches
			// the document. Other items and lines without a linked entity are skipped and not
			// counted. For example, with matches at list positions 1, 4 and 6, a rank of 1 selects
			// position 4.
			for (Object gLine : gLineList) {
				if (gLine instanceof PacGLine) {
					if (((PacGLine) gLine).getLinkedEntity() != null) {
						RadicalEntity contextEntity = ((PacGLine) gLine).getLinkedEntity();
						if (isDocumentMatch(metaDocument, contextEntity)) {
							if (matchingRank == rankInPage) {
								// The true flag reveals the selected line, scrolling it into view.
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

		// Reached when fewer lines match than rankInPage + 1, or when rankInPage is negative.
		return false;
	}
}
