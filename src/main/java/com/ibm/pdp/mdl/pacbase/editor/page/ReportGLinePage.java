/*
 * Builds the report G-line page as one bordered tab folder filling the page vertically, with a
 * single tab holding the GC line edit section. selectAndReveal lets callers jump to a line: when
 * the relation path names the GC lines feature, it brings that tab forward and selects the line at
 * a given rank among the lines linked to entities that match a given document.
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
 *
 * This class manages the GLines management for report editor
 */
public class ReportGLinePage extends PacSpecificPage {

	/** Copyright */
	public static final String copyright = "Licensed Materials - Property of Acme Vendor\n5725-H03\n(C) Copyright Acme Vendor Inc. 2010, 2016.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Vendor Inc."; //$NON-NLS-1$

	  /** Page identifier */
    public static final String _PAGE_ID = ReportGLinePage.class.getName() + "_ID"; //$NON-NLS-1$

    /** Edit Sections */
    public GCLineEditSection _gcLineEditSection;


    /**
     * Constructor
     * 
     * @param editorData
     */
    public ReportGLinePage(PTEditorData editorData) {
        super(editorData);
        setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_TABTEXT));
        refreshHeader();
    }

    protected String getContextId() {
        return "com.ibm.pdp.doc.cshelp.report_GLines"; //$NON-NLS-1$
    }

    protected void createSections(PTEditorData editorData) {
        _gcLineEditSection = new GCLineEditSection(editorData);
        registerSection(_gcLineEditSection);
    }

    protected void createSectionControls(Composite parent) {
    	super.createSectionControls(parent);
    	FillLayout fillLayout = new FillLayout();
    	fillLayout.type = SWT.VERTICAL;
    	// A vertical FillLayout makes the tab folder, the only child added here, take the whole
    	// page area.
    	parent.setLayout(fillLayout);

    	CTabFolder _tabFolder = new CTabFolder(parent, SWT.BORDER);
    	_tabFolder.setTabPosition(SWT.TOP);

    	CTabItem itemGC = new CTabItem(_tabFolder, SWT.NONE);
    	itemGC.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GCLINE_EDIT_SECTION_HEADER));
    	// The section is created with the tab folder as parent, since CTabItem.setControl rejects
    	// a control whose parent is not the folder.
    	Control section = _gcLineEditSection.createControl(_tabFolder);
    	_gcLineEditSection.setCollapsable(false);
    	_gcLineEditSection.setCollapsed(false);
		itemGC.setControl(section);
    }

	/**
	 * Reveal and select the given relation path
	 * and index (in case of multi-occurrences)
	 * @param metaDocument
	 * @param relationPath
	 * @param rankInPage
	 * @return
	 */
	public boolean selectAndReveal(Document metaDocument, String relationPath, int rankInPage) {
		AbstractGLineEditSection gLineEditSection = null;
		// Only paths containing the name of the GC lines feature are handled; any other path
		// leaves the section null and the method returns false.
		if (relationPath.contains(PacbasePackage.eINSTANCE.getPacAbstractDialog_GCLines().getName())) {
			gLineEditSection = _gcLineEditSection;
			// Index 0 is the GC tab, the single tab that createSectionControls adds to the folder.
			if (_gcLineEditSection.getParent() instanceof CTabFolder) {
				((CTabFolder)_gcLineEditSection.getParent()).setSelection(0);
			}
		}
		if (gLineEditSection != null) {
			List<?> inputList = (List<?>)gLineEditSection.getTreeViewer().getInput();
			int i = 0;
			// Counts only PacGLine items whose linked entity is non-null and passes
			// isDocumentMatch, so rankInPage is a zero-based rank among the matches: for input [A
			// match, B unlinked, C match] and rank 1, C is selected.
			for (Object object : inputList) {
				if (object instanceof PacGLine) {
					if (((PacGLine)object).getLinkedEntity() != null) {
						RadicalEntity linkedEntity = ((PacGLine)object).getLinkedEntity();
						if (isDocumentMatch(metaDocument, linkedEntity)) {
							if (i == rankInPage) {
								// Passing true makes the viewer also scroll the selected line into
								// view.
								gLineEditSection.getTreeViewer().setSelection(new StructuredSelection(object), true);
								return true;
							}
							i++;
						}
					}
				}
			}
		}
		return false;
	}
}
