/*
 * Shows a copy book's GC lines in a one-tab folder and can select a G line by matching its linked
 * entity against a document. createSections registers the GC line edit section, and
 * createSectionControls puts its control into the folder's only tab. selectAndReveal reads that
 * section's tree viewer input to find and select a line.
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

import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Copy book gline page
 */
public class CopyBookGLinePage extends PacSpecificPage {
  
	public static final String copyright = 
		"Licensed Materials - Property of IBM\n5725-H03\n" +
		"(C) Copyright IBM Corp. 2015, 2016.   All rights reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	public static final String _PAGE_ID = CopyBookGLinePage.class.getName() + "_ID"; //$NON-NLS-1$

	// Edit Sections
	public GCLineEditSection _gcLineEditSection;
		
	public CopyBookGLinePage(PTEditorData editorData){
		super(editorData);
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_TABTEXT));
		refreshHeader();
	}
	
	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Copybook_G";
	}
	
	@Override
	protected void createSections(PTEditorData editorData){
		_gcLineEditSection = new GCLineEditSection(editorData);
		registerSection(_gcLineEditSection);
	}

	@Override
	protected void createSectionControls(Composite parent) {
		super.createSectionControls(parent);
		// A vertical fill layout lets the tab folder take the whole page area.
		FillLayout fillLayout = new FillLayout();
		fillLayout.type = SWT.VERTICAL;
		parent.setLayout(fillLayout);
		
		// Add folder
		CTabFolder tabFolder = new CTabFolder(parent, SWT.BORDER);
		tabFolder.setTabPosition(SWT.TOP);
		
		CTabItem itemGC = new CTabItem(tabFolder, SWT.NONE);
		itemGC.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GCLINE_EDIT_SECTION_HEADER));
		Control section = _gcLineEditSection.createControl(tabFolder);
		// The section is made non-collapsible and kept expanded because it is the sole content of
		// the tab.
		_gcLineEditSection.setCollapsable(false);
		_gcLineEditSection.setCollapsed(false);
		itemGC.setControl(section);
	}
	
	/**
	 * Selects the rankInPage-th G line whose linked entity matches the document.
	 */
	public boolean selectAndReveal(Document metaDocument, String relationPath, int rankInPage) {
		AbstractGLineEditSection gLineEditSection = null;
		// Only relation paths containing the name of PacAbstractDialog's GC lines feature are
		// handled; any other path leaves the section null, and the method returns false.
		if (relationPath.contains(PacbasePackage.eINSTANCE.getPacAbstractDialog_GCLines().getName())) {
			gLineEditSection = _gcLineEditSection;
			// Index 0 is the only tab, the GC line tab created in createSectionControls.
			if (_gcLineEditSection.getParent() instanceof CTabFolder) {
				((CTabFolder)_gcLineEditSection.getParent()).setSelection(0);
			}
		}
		if (gLineEditSection != null) {
			// matchingCount is zero-based: with rankInPage 1, the first matching line is skipped
			// and the second is selected and revealed; if fewer than rankInPage + 1 lines match,
			// the loop ends and false is returned.
			int matchingCount = 0;
			@SuppressWarnings("unchecked")
			List<Object> inputList = (List<Object>)gLineEditSection.getTreeViewer().getInput();
			for (Object object : inputList) {
				if (object instanceof PacGLine) {
					// Elements that are not PacGLine, and lines without a linked entity, are not
					// counted.
					if (((PacGLine)object).getLinkedEntity() != null) {
						RadicalEntity linkedEntity = ((PacGLine)object).getLinkedEntity(); 
						if (isDocumentMatch(metaDocument, linkedEntity)) {
							if (matchingCount == rankInPage) {
								gLineEditSection.getTreeViewer().setSelection(new StructuredSelection(object), true);
								return true;
							}
							else {
								matchingCount++;
							}
						}
					}
				}
			}
			return false;
		}
		return false;
	}

}
