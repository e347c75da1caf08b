/*
 * Shows a macro's GC lines and GE lines as two tabs of a CTabFolder. createSections creates and
 * registers both edit sections. createSectionControls then builds each section's control as a tab,
 * GC at index 0 and GE at index 1. selectAndReveal relies on that tab order: it picks a section
 * from a relation path, switches to that section's tab, and selects the rank-th G line whose
 * linked entity matches a given document.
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

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * G lines pages
 */
public class MacroGLinePage extends PacSpecificPage {

	public final static String copyright = "Licensed Materials - Property of Acme Inc.\n" //$NON-NLS-1$
			+ "5724-T07\n" //$NON-NLS-1$
			+ "(C) Copyright Acme Inc. 2010, 2016.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Inc."; //$NON-NLS-1$

	/**
	 * Page ID
	 */
	public static final String _PAGE_ID = MacroGLinePage.class.getName() + "_ID";

	/**
	 * Assigned in createSections. It backs the first tab (index 0), which selectAndReveal switches
	 * to for GC relation paths.
	 */
	public GCLineEditSection _gcLineEditSection;

	/**
	 * Assigned in createSections. It backs the second tab (index 1), which selectAndReveal
	 * switches to for GE relation paths.
	 */
	public GELineEditSection _geLineEditSection;

	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public MacroGLinePage(PTEditorData editorData) {
		super(editorData);
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_TABTEXT));
		refreshHeader();
	}

	/**
	 * @return the context help ID
	 */
	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Macro_G";
	}

	/**
	 * Create all sections for the page.
	 * 
	 * @param editorData
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		_gcLineEditSection = new GCLineEditSection(editorData);
		registerSection(_gcLineEditSection);
		_geLineEditSection = new GELineEditSection(editorData);
		registerSection(_geLineEditSection);
	}

	/**
	 * Create controls for all sections in this page.
	 * 
	 * @param parent
	 *            composite
	 */
	@Override
	protected void createSectionControls(Composite parent) {
		// A vertical FillLayout on parent makes the tab folder fill the page.
		super.createSectionControls(parent);
		FillLayout fillLayout = new FillLayout();
		fillLayout.type = SWT.VERTICAL;
		parent.setLayout(fillLayout);

		CTabFolder cTabFolder = new CTabFolder(parent, SWT.BORDER);
		cTabFolder.setTabPosition(SWT.TOP);
		// The GC tab is created first, so it sits at index 0. selectAndReveal hard-codes that
		// index.
		CTabItem cTabItemGC = new CTabItem(cTabFolder, SWT.NONE);
		cTabItemGC.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GCLINE_EDIT_SECTION_HEADER));
		Control control = _gcLineEditSection.createControl(cTabFolder);
		// A section placed inside a tab is made non-collapsible and left expanded, so the tab
		// never shows a collapsed section.
		_gcLineEditSection.setCollapsable(false);
		_gcLineEditSection.setCollapsed(false);
		cTabItemGC.setControl(control);
		CTabItem cTabItemGE = new CTabItem(cTabFolder, SWT.NONE);
		cTabItemGE.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GELINE_EDIT_SECTION_HEADER));
		control = _geLineEditSection.createControl(cTabFolder);
		_geLineEditSection.setCollapsable(false);
		_geLineEditSection.setCollapsed(false);
		cTabItemGE.setControl(control);
	}

	/**
	 * Select the object mapped to the specified document in the specified section and rank.
	 * 
	 * @param metaDocument
	 *            document
	 * @param relationPath
	 *            relation path of the displayed element
	 * @param rank
	 *            rank
	 * @return true if the object was found and selected, false else
	 */
	public boolean selectAndReveal(Document metaDocument, String relationPath, int rank) {
		AbstractGLineEditSection gLineEditSection = null;
		// The path is matched by substring against the model package's GC lines feature name. GC
		// is tested before GE, so a path containing both names resolves to the GC section.
		if (relationPath.contains(PacbasePackage.eINSTANCE.getPacAbstractDialog_GCLines().getName())) {
			gLineEditSection = _gcLineEditSection;
			// The tab is switched only when the section's parent is a CTabFolder. Index 0 matches
			// the GC tab built first in createSectionControls.
			if (_gcLineEditSection.getParent() instanceof CTabFolder) {
				((CTabFolder) _gcLineEditSection.getParent()).setSelection(0);
			}
		} else if (relationPath.contains(PacbasePackage.eINSTANCE.getPacAbstractDialog_GELines().getName())) {
			gLineEditSection = _geLineEditSection;
			if (_geLineEditSection.getParent() instanceof CTabFolder) {
				((CTabFolder) _geLineEditSection.getParent()).setSelection(1);
			}
		}
		// The section is still null when the path names neither relation, and in that case the
		// method returns false.
		if (gLineEditSection != null) {
			// The viewer input is cast to a List. Elements that are not PacGLine, or that have no
			// linked entity, are skipped and do not count toward the rank.
			List<?> glines = (List<?>) gLineEditSection.getTreeViewer().getInput();
			Iterator<?> iterator = glines.iterator();
			int i = 0;
			while (iterator.hasNext()) {
				Object next = iterator.next();
				if (next instanceof PacGLine) {
					if (((PacGLine) next).getLinkedEntity() != null) {
						RadicalEntity linkedEntity = ((PacGLine) next).getLinkedEntity();
						if (isDocumentMatch(metaDocument, linkedEntity)) {
							// rank is zero-based and counts only matching lines. For example, with
							// rank 1 and matches at list positions 0, 3 and 5, the line at
							// position 3 is selected. The true argument asks the viewer to reveal
							// it.
							if (i == rank) {
								gLineEditSection.getTreeViewer().setSelection(new StructuredSelection(next), true);
								return true;
							}
							i++;
						}
					}
				}
			}
			// Reached when fewer than rank + 1 lines match, including when the list is empty.
			return false;
		}
		return false;
	}

}
