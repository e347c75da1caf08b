/*
 * Editor page that puts four G line edit sections (GC, GE, GG, GO) into tabs of one tab folder and
 * can select a given line in one of them. createSections builds and registers the four sections.
 * createSectionControls then places each control in its own tab in the order GC, GE, GG, GO.
 * selectAndReveal depends on that order when it selects tab indices 0 to 3. Given a relation path,
 * selectAndReveal picks the section whose relation name occurs in the path, switches to its tab,
 * and walks that section's tree input to find the matching line.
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
import com.ibm.pdp.mdl.pacbase.editor.page.section.GELineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GGLineEditSection;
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
 * Dialog G Line page
 *
 */
public class DialogGLinePage extends PacSpecificPage {
	
	/** Copyright */
	public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2010, 2016.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/** the page id */
	public static final String _PAGE_ID = DialogGLinePage.class.getName() + "_ID"; //$NON-NLS-1$

	/** The GC Line edit section */
	public GCLineEditSection _gcLineEditSection;
	 
	/** The GO Line edit section */
	public GOLineEditSection _goLineEditSection;

	/** The GG Line edit section */
	public GGLineEditSection _ggLineEditSection;

	/** The GE Line edit section */
	public GELineEditSection _geLineEditSection;
	
	/**
	 * Constructor
	 * 
	 * @param editorData
	 *            the editor data
	 */
	public DialogGLinePage(PTEditorData editorData) {
		super(editorData);
		// The tab label comes from the editor label bundle.
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_TABTEXT));

		refreshHeader();
	}
	
	/**
	 * @see com.ibm.pdp.explorer.editor.tool.PTEditorSpecificPage#getContextId()
	 */
	@Override
	protected String getContextId() {
		// This help context id is fixed for the page whatever entity is edited.
		return "com.ibm.pdp.doc.cshelp.Dialog_G"; //$NON-NLS-1$
	}

	/**
	 * @see com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage#createSections(com.ibm.pdp.explorer.editor.tool.PTEditorData)
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		// G lines detail
		_gcLineEditSection = new GCLineEditSection(editorData); 
		registerSection(_gcLineEditSection);
		
		// The sections are created in the order GC, GO, GG, GE. The tab order is set separately
		// below, so changing this order does not move the tabs.
		_goLineEditSection = new GOLineEditSection(editorData);
		registerSection(_goLineEditSection);

		_ggLineEditSection = new GGLineEditSection(editorData);
		registerSection(_ggLineEditSection);
		
		_geLineEditSection = new GELineEditSection(editorData);
		registerSection(_geLineEditSection);
	}
	

	/**
	 * @see com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage#createSectionControls(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createSectionControls(Composite left) {
		super.createSectionControls(left);
		
		// A vertical fill layout lets the single tab folder take the whole page area.
		FillLayout fillLayout = new FillLayout();
		fillLayout.type = SWT.VERTICAL;
		left.setLayout(fillLayout);
		CTabFolder gTabFolder = new CTabFolder(left, SWT.BORDER);
		gTabFolder.setTabPosition(SWT.TOP);
		
		// Index 0 is given explicitly so GC is the first tab. The following items are appended in
		// the order GE, GG, GO, which gives the indices 0 to 3 that selectAndReveal uses.
		CTabItem cItem = new CTabItem(gTabFolder, SWT.NONE,0);
		cItem.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GCLINE_EDIT_SECTION_HEADER)); 
		Control gcLineControl = _gcLineEditSection.createControl(gTabFolder);
		// Each of the four sections is made non-collapsible and kept expanded while it sits in a
		// tab.
		_gcLineEditSection.setCollapsable(false);
		_gcLineEditSection.setCollapsed(false);
		// Binding the control to the tab item shows it when that tab is selected.
		cItem.setControl(gcLineControl);
		
		CTabItem item = new CTabItem(gTabFolder, SWT.NONE);
		item.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GELINE_EDIT_SECTION_HEADER)); 
		Control geLineControl = _geLineEditSection.createControl(gTabFolder);
		_geLineEditSection.setCollapsable(false);
		_geLineEditSection.setCollapsed(false);
		item.setControl(geLineControl);
		
		item = new CTabItem(gTabFolder, SWT.NONE);
		item.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_HEADER));
		Control ggLineControl = _ggLineEditSection.createControl(gTabFolder);
		_ggLineEditSection.setCollapsable(false);
		_ggLineEditSection.setCollapsed(false);
		item.setControl(ggLineControl);
		
		item = new CTabItem(gTabFolder, SWT.NONE);
		item.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GOLINE_EDIT_SECTION_HEADER));
		Control goLineControl = _goLineEditSection.createControl(gTabFolder);
		_goLineEditSection.setCollapsable(false);
		_goLineEditSection.setCollapsed(false);
		item.setControl(goLineControl);
	}
	
	/**
	 * @see com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage#selectAndReveal(com.ibm.pdp.mdl.meta.Document, java.lang.String, int)
	 */
	public boolean selectAndReveal(Document metaDocument, String relationPath, int rankInPage) {
		// This stays null when no relation name occurs in the path; in that case the method
		// returns false without touching any tab.
		AbstractGLineEditSection gLineEditSection = null;
		
		// pick the section and tab whose relation name appears in the path
		if (relationPath.contains(PacbasePackage.eINSTANCE.getPacAbstractDialog_GCLines().getName())) { 
			gLineEditSection = _gcLineEditSection;
			// The checks run in the order GC, GE, GG, GO, and the first name found wins. The tab
			// is switched only when the section's parent is the tab folder, as
			// createSectionControls sets up; index 0 is the GC tab.
			if(_gcLineEditSection.getParent() instanceof CTabFolder){
				CTabFolder folder = ((CTabFolder)_gcLineEditSection.getParent());
				folder.setSelection(0);
			}
		} else if (relationPath.contains(PacbasePackage.eINSTANCE.getPacAbstractDialog_GELines().getName())) { 
			gLineEditSection = _geLineEditSection;
			if(_geLineEditSection.getParent() instanceof CTabFolder){
				CTabFolder folder = ((CTabFolder)_geLineEditSection.getParent());
				folder.setSelection(1);
			}
		} else if (relationPath.contains(PacbasePackage.eINSTANCE.getPacAbstractDialog_GGLines().getName())) { 
			gLineEditSection = _ggLineEditSection;
			if(_ggLineEditSection.getParent() instanceof CTabFolder){
				CTabFolder folder = ((CTabFolder)_ggLineEditSection.getParent());
				folder.setSelection(2);
			}
		} else if (relationPath.contains(PacbasePackage.eINSTANCE.getPacAbstractDialog_GOLines().getName())) { 
			gLineEditSection = _goLineEditSection;
			if(_goLineEditSection.getParent() instanceof CTabFolder){
				CTabFolder folder = ((CTabFolder)_goLineEditSection.getParent());
				folder.setSelection(3);
			}
		}
		
		if (gLineEditSection != null) {
			// The tree input is cast to a List. Entries that are not PacGLine, or that have no
			// linked entity, are skipped and do not count toward the rank.
			List<?> gLineEditSectionInputList = (List<?>) gLineEditSection.getTreeViewer().getInput();
			int index = 0;
			for (Object object : gLineEditSectionInputList) {
				if (object instanceof PacGLine && ((PacGLine) object).getLinkedEntity() != null) {
					RadicalEntity linkedEntity = ((PacGLine) object).getLinkedEntity();
					// index counts only the lines linked to the given document, so rankInPage is a
					// zero-based rank among those matches. For example, with rankInPage 1, the
					// first match is skipped (index becomes 1) and the second match is selected.
					if (isDocumentMatch(metaDocument, linkedEntity)) {
						if (index == rankInPage) {
							// Passing true asks the viewer to reveal the selected line as well as
							// select it.
							gLineEditSection.getTreeViewer().setSelection(new StructuredSelection(object), true);
							return true;
						}
						index++;
					}
				}
			}
		}

		// false is returned when no section matches the path, or when fewer than rankInPage + 1
		// linked lines match the document.
		return false;
	}
	
}
