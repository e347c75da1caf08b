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
 * Pacbase error label G lines pages
 *
 */
public class PacErrorLabelGLinePage extends PacSpecificPage {

	public final static String copyright = "Licensed Materials - Property of Acme Inc.\n" //$NON-NLS-1$
			+ "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright Acme Inc. 2015, 2016.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Inc."; //$NON-NLS-1$
	/**
	 * Page ID
	 */
	public static final String _PAGE_ID = PacErrorLabelGLinePage.class.getName() + "_ID";

	public GCLineEditSection _gcLineEditSection;


	/**
	 * Constructor
	 * @param editorData
	 */
	public PacErrorLabelGLinePage(PTEditorData editorData)
	{
		super(editorData);
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_TABTEXT));
		refreshHeader();
	}

	/**
	 * @return the context help ID
	 */
	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Error_GLines";
	}

	/**
	 * Create all sections for the page.
	 * @param editorData the editor data
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		// Only GC lines are handled here. This page has no GE section.
		_gcLineEditSection = new GCLineEditSection(editorData);
		registerSection(_gcLineEditSection);

	}

	/**
	 * Create controls for all sections in this page.
	 * @param parent composite
	 */
	@Override
	protected void createSectionControls(Composite parent)
	{
		super.createSectionControls(parent);
		FillLayout fillLayout = new FillLayout();
		fillLayout.type = SWT.VERTICAL;
		parent.setLayout(fillLayout);

		// The GC tab is the only tab, at index 0, which selectAndReveal selects.
		CTabFolder cTabFolder = new CTabFolder(parent, SWT.BORDER);
		cTabFolder.setTabPosition(SWT.TOP);
		CTabItem cTabItemGC = new CTabItem(cTabFolder, SWT.NONE);
		cTabItemGC.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GCLINE_EDIT_SECTION_HEADER));
		Control control = _gcLineEditSection.createControl(cTabFolder);
		// The section fills the tab, so it is kept expanded and cannot be collapsed.
		_gcLineEditSection.setCollapsable(false);
		_gcLineEditSection.setCollapsed(false);
		cTabItemGC.setControl(control);
	}

	/**
	 * Select the object mapped to the specified document in the specified section and rank.
	 * @param metaDocument document
	 * @param relationPath relation path of the displayed element
	 * @param rank rank
	 * @return true if the object was found and selected, false else
	 */
	public boolean selectAndReveal(Document metaDocument, String relationPath, int rank) {
		// Only a path containing the GC name is handled. Any other path, including one for GE
		// lines, returns false.
		AbstractGLineEditSection gLineEditSection = null;
		if (relationPath.contains(PacbasePackage.eINSTANCE.getPacAbstractDialog_GCLines().getName())) {
			gLineEditSection = _gcLineEditSection;
			if (_gcLineEditSection.getParent() instanceof CTabFolder) {
				((CTabFolder) _gcLineEditSection.getParent()).setSelection(0);
			}
		}
		if (gLineEditSection != null) {
			// The viewer input is cast to a List, so the section must have been given a List as
			// input.
			List<?> glines = (List<?>)gLineEditSection.getTreeViewer().getInput();
			Iterator<?> iterator = glines.iterator();
			// Rank is zero-based and counts only G lines whose linked entity matches the document.
			// For the entries [match, other, match], rank 1 selects the third entry.
			int i = 0;
			while (iterator.hasNext()) {
				Object next = iterator.next();
				if (next instanceof PacGLine) {
					if (((PacGLine) next).getLinkedEntity() != null) {
						RadicalEntity linkedEntity = ((PacGLine) next).getLinkedEntity();
						if (isDocumentMatch(metaDocument, linkedEntity)) {
							if (i == rank) {
								gLineEditSection.getTreeViewer().setSelection(new StructuredSelection(next), true);
								return true;
							}
							i++;
						}
					}
				}
			}
			// If rank is negative or past the last match, the method returns false.
			return false;
		}
		return false;
	}

}
