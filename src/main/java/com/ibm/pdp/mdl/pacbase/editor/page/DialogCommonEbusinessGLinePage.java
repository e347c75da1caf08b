/*
 * Shows a dialog's GC lines and GO lines in two tabs of one tab folder, and can select a line
 * linked to a given document. createSections builds and registers both sections.
 * createSectionControls then places the GC section in tab 0 and the GO section in tab 1, so it
 * relies on the fields that createSections has already set. selectAndReveal picks a section and
 * tab from a relation path, then walks that section's tree input and counts matching lines to
 * reach the requested rank.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogFolder;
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
 * Edition page for dialog common ebusiness gline
 * 
 */
public class DialogCommonEbusinessGLinePage extends PacSpecificPage {

	/**
	 * copyright
	 */
	public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2016.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Page ID
	 */
	public static final String _PAGE_ID = DialogCommonEbusinessGLinePage.class.getName() + "_ID";
	
	/**
	 * Each field stays null until createSections runs, and is read later by createSectionControls
	 * and selectAndReveal.
	 */
	public GCLineEditSection _gcLineEditSection;
	public GOLineEditSection _goLineEditSection;
	
	/**
	 * Constructor
	 * 
	 * @param editorData the editor data
	 */
	public DialogCommonEbusinessGLinePage(PTEditorData editorData) {
		// The tab text and header are set right after the superclass constructor, so the page has
		// its label before any sections exist.
		super(editorData);
		// Fill the tab text
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_TABTEXT));
		// Refresh the page header
		refreshHeader();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getContextId() {
		// A folder entity gets the Folder_G help context and a communication monitor gets
		// Com_Monit_G.
		if (_editorData != null) {
			RadicalEntity radicalEntity = _editorData.getRadicalObject();
			if (radicalEntity instanceof PacAbstractDialogFolder) {
				return "com.ibm.pdp.doc.cshelp.Folder_G";
			} else if (radicalEntity instanceof PacAbstractDialogCommunicationMonitor) {
				return "com.ibm.pdp.doc.cshelp.Com_Monit_G";
			}
		}
		// Null editor data and any other entity type fall back to the monitor's context, so only
		// folder entities see a different id.
		return "com.ibm.pdp.doc.cshelp.Com_Monit_G";
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage#createSections(com.ibm.pdp.explorer.editor.tool.PTEditorData)
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		// Create a section to edit GC lines
		_gcLineEditSection = new GCLineEditSection(editorData);
		// Registering each section right after creating it hands it to the page before any
		// controls are built.
		registerSection(_gcLineEditSection);

		// Create a section to edit GO lines
		_goLineEditSection = new GOLineEditSection(editorData);
		registerSection(_goLineEditSection);
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage#createSectionControls(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createSectionControls(Composite parent) {
		// The superclass runs first, and then the parent's layout is replaced with a vertical
		// FillLayout so the tab folder alone fills the page.
		super.createSectionControls(parent);
		
		FillLayout layout = new FillLayout();
		layout.type = SWT.VERTICAL;
		parent.setLayout(layout);

		// Tabs are added in creation order, so GC is index 0 and GO is index 1, the indices
		// selectAndReveal passes to setSelection.
		CTabFolder folder = new CTabFolder(parent, SWT.BORDER);
		folder.setTabPosition(SWT.TOP);
		
		//GC lines tab
        CTabItem pageCallsItem = new CTabItem(folder, SWT.NONE);
        pageCallsItem.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GCLINE_EDIT_SECTION_HEADER));
        // The section control is created with the tab folder as its parent and then attached to
        // its tab item.
        Control pageCallsControl = _gcLineEditSection.createControl(folder);
        // Collapsing is turned off and the section is kept expanded, since the tab already frames
        // it.
        _gcLineEditSection.setCollapsable(false);
        _gcLineEditSection.setCollapsed(false);
        pageCallsItem.setControl(pageCallsControl);

        //GO lines tab
        CTabItem findersItem = new CTabItem(folder, SWT.NONE);
        findersItem.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GOLINE_EDIT_SECTION_HEADER));
        Control findersControl = _goLineEditSection.createControl(folder);
        _goLineEditSection.setCollapsable(false);
        _goLineEditSection.setCollapsed(false);
        findersItem.setControl(findersControl);

	}
	
	/**
	 * Selects and reveals the G line whose linked entity matches the document.
	 *
	 * @param metaDocument the document to match
	 * @param relationPath the relation path telling GC or GO lines
	 * @param rankInPage the rank of the matching line to select
	 * @return true if a line was selected
	 */
	public boolean selectAndReveal(Document metaDocument, String relationPath, int rankInPage) {

		AbstractGLineEditSection section = null;

		// Matching uses a substring test on the EMF feature names, and GC is tested first, so a
		// path that holds both names goes to the GC section; relationPath must not be null.
		if (relationPath.contains(PacbasePackage.eINSTANCE.getPacAbstractDialog_GCLines().getName())) {
			section = _gcLineEditSection;
			if (_gcLineEditSection.getParent() instanceof CTabFolder) {
				CTabFolder folder = (CTabFolder) _gcLineEditSection.getParent();
				// The folder is switched to the GC tab only when the section's parent is a
				// CTabFolder.
				folder.setSelection(0);
			}
		} else if (relationPath.contains(PacbasePackage.eINSTANCE.getPacAbstractDialog_GOLines().getName())) {
			section = _goLineEditSection;
			if (_goLineEditSection.getParent() instanceof CTabFolder) {
				CTabFolder folder = (CTabFolder) _goLineEditSection.getParent();
				folder.setSelection(1);
			}
		}

		// If neither feature name occurs in the path, section stays null and the method returns
		// false without touching the tree.
		if (section != null) {
			// Retrieve lines
			List<?> list = (List<?>) section.getTreeViewer().getInput();

			// Selection on Tree
			int matchingCount = 0;
			// Only PacGLine items with a linked entity that matches the document are counted, so
			// rankInPage counts matches, not rows; for example, with lines A (match), B (no match)
			// and C (match) and rankInPage 1, A raises the count to 1, B is skipped and C is
			// selected.
			for (Object o : list) {
				if (o instanceof PacGLine) {
					PacGLine gLine = (PacGLine) o;
					if (gLine.getLinkedEntity() != null) {
						RadicalEntity entity = gLine.getLinkedEntity();
						if (isDocumentMatch(metaDocument, entity)) {
							if (matchingCount == rankInPage) {
								// Passing true to setSelection also reveals the chosen line, and
								// the search stops at the first line whose rank hits.
								section.getTreeViewer().setSelection(new StructuredSelection(o), true);
								return true;
							}
							matchingCount++;
						}
					}
				}
			}
		}
		// Reached when no section was chosen, the input holds fewer matches than rankInPage + 1,
		// or rankInPage is negative.
		return false;
	}

	
}
