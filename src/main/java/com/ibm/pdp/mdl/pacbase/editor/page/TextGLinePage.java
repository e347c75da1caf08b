/*
 * Editor page that puts one G-line edit section inside a single-tab CTabFolder and can select a
 * G-line linked to a given document. The constructor sets the tab label and header. createSections
 * builds and registers the section, and createSectionControls then uses that field to build its
 * widgets, so sections must exist before controls are created. selectAndReveal reads the section's
 * tree viewer input and counts, in list order, the G-lines whose linked entity matches the
 * document. It selects the match whose zero-based count equals the requested rank.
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
 * An PacBase GLine page
 * 
 */
public class TextGLinePage extends PacSpecificPage {

	/** Copyright */
	public static final String copyright = "Licensed Materials - Property of Example Corp.\n5725-H03\n(C) Copyright Example Corp. 2010, 2016.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	/** The page ID */
	public static final String _PAGE_ID = TextGLinePage.class.getName() + "_ID"; //$NON-NLS-1$

	// section
	public GCLineEditSection _gcLineEditSection;

	/**
	 * Constructor
	 * 
	 * @param editorData the editor data manager
	 */
	public TextGLinePage(PTEditorData editorData) {
		super(editorData);
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_TABTEXT));
		refreshHeader();
	}

	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Text_G"; //$NON-NLS-1$
	}

	/**
	 * Create the sections
	 * 
	 * @param editorData the editor data manager
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		// The field set here is dereferenced in createSectionControls and selectAndReveal.
		// registerSection hands the section to the inherited page logic.
		_gcLineEditSection = new GCLineEditSection(editorData);
		registerSection(_gcLineEditSection);
	}

	/**
	 * Create the page controls
	 * 
	 * @param parent the parent composite
	 */
	@Override
	protected void createSectionControls(Composite parent) {
		super.createSectionControls(parent);

		// A vertical FillLayout lets the tab folder take up the whole page area.
		FillLayout layout = new FillLayout();
		layout.type = SWT.VERTICAL;
		parent.setLayout(layout);

		CTabFolder tabFolder = new CTabFolder(parent, SWT.BORDER);
		tabFolder.setTabPosition(SWT.TOP);
		// The only tab is placed at index 0, which is the index selectAndReveal selects to bring
		// this section forward.
		CTabItem item = new CTabItem(tabFolder, SWT.NULL, 0);
		item.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GCLINE_EDIT_SECTION_HEADER));

		// The tab folder is the parent here, which is what the CTabFolder instanceof check in
		// selectAndReveal expects.
		Control control = _gcLineEditSection.createControl(tabFolder);
		_gcLineEditSection.setGridData(control);
		// The section is the whole content of its tab, so it is fixed open rather than
		// collapsible.
		_gcLineEditSection.setCollapsable(false);
		_gcLineEditSection.setCollapsed(false);
		item.setControl(control);
	}

	/**
	 * Returns true only when a matching line was selected. It returns false when the relation path
	 * does not name the G-C lines feature, or when there are rankInPage or fewer matches. For
	 * example, rankInPage 1 with matches at list positions 0 and 3 selects the item at position 3.
	 */
	public boolean selectAndReveal(Document metaDocument, String relationPath, int rankInPage) {
		AbstractGLineEditSection gLineEditSection = null;

		// The test is contains, so any path holding the feature name anywhere qualifies.
		if (relationPath.contains(PacbasePackage.eINSTANCE.getPacAbstractDialog_GCLines().getName())) {
			gLineEditSection = _gcLineEditSection;
			if (_gcLineEditSection.getParent() instanceof CTabFolder) {
				((CTabFolder) _gcLineEditSection.getParent()).setSelection(0);
			}
		}
		if (gLineEditSection != null) {
			// The viewer input is assumed to be a List; any other input type fails the cast.
			List<?> inputList = (List<?>) gLineEditSection.getTreeViewer().getInput();
			// search for the in page position
			int entityRankPosition = 0;
			Iterator<?> iter = inputList.iterator();
			while (iter.hasNext()) {
				Object entity = iter.next();
				// Lines with no linked entity are skipped and do not advance the rank count.
				if (entity instanceof PacGLine && ((PacGLine) entity).getLinkedEntity() != null) {
					RadicalEntity radicalEntity = ((PacGLine) entity).getLinkedEntity();
					if (isDocumentMatch(metaDocument, radicalEntity)) {
						if (entityRankPosition == rankInPage) {
							gLineEditSection.getTreeViewer().setSelection(new StructuredSelection(entity), true);
							return true;
						}
						// The count rises only for matching lines, so the rank is among matches,
						// not among all rows.
						entityRankPosition = entityRankPosition + 1;
					}
				}
			}
		}
		return false;
	}
}
