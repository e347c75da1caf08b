/*
 * Editor page for data element G lines that shows the GC line and GE line sections as two tabs of
 * a folder. createSections builds both sections, createSectionControls puts each one in its own
 * tab, and selectAndReveal later switches to a tab and selects a line in it. Tab indexes 0 and 1
 * in selectAndReveal rely on the GC tab being created before the GE tab.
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

import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * GLine Edition Page.
 * 
 */
public class DataElementGLinePage extends PacSpecificPage {

	/** Copyright. */
	public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2010, 2016.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/** Id. */
	public static final String _PAGE_ID = DataElementGLinePage.class.getName() + "_ID";

	/** GCLine Edition Section. */
	public GCLineEditSection _gcLineEditSection;

	/** GELine Edition Section. */
	public GELineEditSection _geLineEditSection;

	/**
	 * Constructor.
	 * 
	 * @param ptEditorData
	 *            the editor data
	 */
	public DataElementGLinePage(PTEditorData ptEditorData) {
		super(ptEditorData);
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_TABTEXT));
		refreshHeader();
	}

	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Dataelem_G";
	}

	@Override
	protected void createSections(PTEditorData ptEditorData) {
		_gcLineEditSection = new GCLineEditSection(ptEditorData);
		registerSection(_gcLineEditSection);
		_geLineEditSection = new GELineEditSection(ptEditorData);
		registerSection(_geLineEditSection);
	}

	@Override
	protected void createSectionControls(Composite parent) {
		super.createSectionControls(parent);

		// A vertical FillLayout replaces the parent's layout, so the tab folder alone fills the
		// page; createLayout is not called here.
		FillLayout fillLayout = new FillLayout();
		fillLayout.type = SWT.VERTICAL;
		parent.setLayout(fillLayout);
		CTabFolder tabFolder = new CTabFolder(parent, SWT.BORDER);
		tabFolder.setTabPosition(SWT.TOP);

		CTabItem tabGCLine = new CTabItem(tabFolder, SWT.NULL);
		tabGCLine.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GCLINE_EDIT_SECTION_HEADER));
		// The section is created with the tab folder as its parent; selectAndReveal later checks
		// that the section's parent is a CTabFolder before it switches tabs.
		Control control = _gcLineEditSection.createControl(tabFolder);
		// The section is made non-collapsible and kept expanded, so its content is always visible
		// while its tab is shown.
		_gcLineEditSection.setCollapsable(false);
		_gcLineEditSection.setCollapsed(false);
		tabGCLine.setControl(control);

		CTabItem tabGELine = new CTabItem(tabFolder, SWT.NULL);
		tabGELine.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GELINE_EDIT_SECTION_HEADER));
		control = _geLineEditSection.createControl(tabFolder);
		_geLineEditSection.setCollapsable(false);
		_geLineEditSection.setCollapsed(false);
		tabGELine.setControl(control);

	}

	/** 
	 * Shows the GC or GE tab named by the path and selects the line of the given
	 * rank among those whose linked entity matches the document.
	 */
	public boolean selectAndReveal(Document document, String path, int referenceNumber) {
		// Returns false without selecting anything when the path names neither line kind, or when
		// no matching line has the requested rank.
		AbstractGLineEditSection selectedSection = null;
		int iPageIndex = -1;
		// The GC check comes first, so a path containing both feature names is treated as GC
		// lines.
		if (path.contains(PacbasePackage.eINSTANCE.getPacAbstractDialog_GCLines().getName())) {
			selectedSection = _gcLineEditSection;
			if (_gcLineEditSection.getParent() instanceof CTabFolder) {
				iPageIndex = 0;
				((CTabFolder) _gcLineEditSection.getParent()).setSelection(iPageIndex);
			}
		} else if (path.contains(PacbasePackage.eINSTANCE.getPacAbstractDialog_GELines().getName())) {
			selectedSection = _geLineEditSection;
			if (_geLineEditSection.getParent() instanceof CTabFolder) {
				iPageIndex = 1;
				((CTabFolder) _geLineEditSection.getParent()).setSelection(iPageIndex);
			}
		}
		if (null != selectedSection) {
			List<?> input = (List<?>) selectedSection.getTreeViewer().getInput();
			// referenceNumber is a zero-based rank that counts only matching lines. For example,
			// with lines [A match, B no match, C match], rank 1 selects C, and rank 2 returns
			// false.
			int iMatchIndex = 0;
			for (Object line : input) {
				// Lines that are not PacGLine, or that have no linked entity, are skipped and do
				// not advance the rank.
				if (line instanceof PacGLine) {
					if (null != ((PacGLine) line).getLinkedEntity()) {
						RadicalEntity innerReference = ((PacGLine) line).getLinkedEntity();
						if (isDocumentMatch(document, innerReference)) {
							if (iMatchIndex == referenceNumber) {
								// Passing true asks the viewer to reveal the selected line,
								// scrolling it into view.
								selectedSection.getTreeViewer().setSelection(new StructuredSelection(line), true);
								return true;
							}
							iMatchIndex++;
						}
					}
				}
			}
			return false;
		}
		return false;
	}
}
