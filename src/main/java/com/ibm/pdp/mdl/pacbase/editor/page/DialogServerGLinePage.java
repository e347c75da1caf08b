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
 * A PacBase Dialog Server editor G lines page.
 */
public class DialogServerGLinePage extends PacSpecificPage {
	
	/**
	 * Holds the copyright.
	 */
	public static final String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
			"5725-H03\n" + //$NON-NLS-1$
			"(C) Copyright IBM Corp. 2010, 2016.   All rights reserved.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$ 
	
	/**
	 * Holds the UI part ID.
	 */
	public static final String _PAGE_ID = DialogServerGLinePage.class.getName() + "_ID"; //$NON-NLS-1$
	
	/**
	 * GC line edit section. 
	 */
	public GCLineEditSection _gcLineEditSection;
	
	/**
	 * GO line edit section. 
	 */
	public GOLineEditSection _goLineEditSection;
	
	/**
	 * GG line edit section. 
	 */
	public GGLineEditSection _ggLineEditSection;
	
	/**
	 * GE line edit section. 
	 */
	public GELineEditSection _geLineEditSection;
	
	/**
	 * Constructor 
	 *
	 * @param editorData The editor data holder object
	 */
	public DialogServerGLinePage(PTEditorData editorData) {
		super(editorData);
		// The page is labeled with the G line tab text and the header refreshed as soon as it is
		// constructed.
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_TABTEXT));
		refreshHeader();
	}
	
	/**
	 * Gets help context identifier.
	 *
	 * @return The help context identifier
	 */
	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Server_G"; //$NON-NLS-1$
	}
	
	/**
	 * Creates all sections.
	 *
	 * @param editorData The editor data holder object
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		// Sections are registered in GC, GO, GG, GE order, while their tabs are added in GC, GE,
		// GG, GO order in createSectionControls.
		_gcLineEditSection = new GCLineEditSection(editorData);
		registerSection(_gcLineEditSection);
		_goLineEditSection = new GOLineEditSection(editorData);
		registerSection(_goLineEditSection);
		_ggLineEditSection = new GGLineEditSection(editorData);
		registerSection(_ggLineEditSection);
		_geLineEditSection = new GELineEditSection(editorData);
		registerSection(_geLineEditSection);
	}
	
	/**
	 * This methods creates the Controls for all the Sections.
	 *
	 * @param	parent
	 *      The parent control.
	 */
	@Override
	protected void createSectionControls(Composite parent) {
		super.createSectionControls(parent);
		
		// Replace default layout
		FillLayout fillLayout = new FillLayout();
		// A vertical FillLayout replaces the parent's layout so the single tab folder fills the
		// page.
		fillLayout.type = SWT.VERTICAL;
		parent.setLayout(fillLayout);

		// Create tab folder
		CTabFolder tabFolder = new CTabFolder(parent, SWT.BORDER);
		tabFolder.setTabPosition(SWT.TOP);

		Control section;

		// GC line edit section controls
		CTabItem itemGC = new CTabItem(tabFolder, SWT.NULL);
		// Tabs are added in GC, GE, GG, GO order, giving indices 0 to 3. selectAndReveal selects
		// tabs by these fixed indices, so reordering the tabs here means updating it too.
		itemGC.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GCLINE_EDIT_SECTION_HEADER));

		section = _gcLineEditSection.createControl(tabFolder);
		// Each section is fixed open inside its tab; every tab repeats the same pair of calls.
		_gcLineEditSection.setCollapsable(false);
		_gcLineEditSection.setCollapsed(false);
		itemGC.setControl(section);

		// GE line edit section controls
		CTabItem itemGE = new CTabItem(tabFolder, SWT.NULL);
		itemGE.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GELINE_EDIT_SECTION_HEADER));

		section = _geLineEditSection.createControl(tabFolder);
		_geLineEditSection.setCollapsable(false);
		_geLineEditSection.setCollapsed(false);
		itemGE.setControl(section);

		// GG line edit section controls
		CTabItem itemGG = new CTabItem(tabFolder, SWT.NULL);
		itemGG.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_HEADER));

		section = _ggLineEditSection.createControl(tabFolder);
		_ggLineEditSection.setCollapsable(false);
		_ggLineEditSection.setCollapsed(false);
		itemGG.setControl(section);

		// GO line edit section controls
		CTabItem itemGO = new CTabItem(tabFolder, SWT.NULL);
		itemGO.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GOLINE_EDIT_SECTION_HEADER));

		section = _goLineEditSection.createControl(tabFolder);
		_goLineEditSection.setCollapsable(false);
		_goLineEditSection.setCollapsed(false);
		itemGO.setControl(section);
    }
	
	/**
	 * Select and reveal the sought object in the editor
	 * 
	 * @param metaDocument 
	 *            the linked Document
	 * @param relationPath 
	 *            the path of the relation 
	 * @param rankInPage 
	 * 			  the rank of the occurrence in the Page
	 * @return true if the sought object was found
	 */
	public boolean selectAndReveal(Document metaDocument, String relationPath, int rankInPage) {
		AbstractGLineEditSection gLineEditSection = null;
		// relationPath must not be null. It is matched by substring against the feature names in
		// GC, GE, GG, GO order, so the first name found wins. If no name is found, the method
		// returns false.
		if (relationPath.contains(PacbasePackage.eINSTANCE.getPacAbstractDialog_GCLines().getName())) {
			gLineEditSection = _gcLineEditSection;
			// The tab is switched only when the section sits directly in the tab folder; the tree
			// selection below is attempted either way.
			if (_gcLineEditSection.getParent() instanceof CTabFolder) {
				((CTabFolder) _gcLineEditSection.getParent()).setSelection(0);
			}
		} else if (relationPath.contains(PacbasePackage.eINSTANCE.getPacAbstractDialog_GELines().getName())) {
			gLineEditSection = _geLineEditSection;
			if (_geLineEditSection.getParent() instanceof CTabFolder) {
				((CTabFolder) _geLineEditSection.getParent()).setSelection(1);
			}
		} else if (relationPath.contains(PacbasePackage.eINSTANCE.getPacAbstractDialog_GGLines().getName())) {
			gLineEditSection = _ggLineEditSection;
			if (_ggLineEditSection.getParent() instanceof CTabFolder) {
				((CTabFolder) _ggLineEditSection.getParent()).setSelection(2);
			}
		} else if (relationPath.contains(PacbasePackage.eINSTANCE.getPacAbstractDialog_GOLines().getName())) {
			gLineEditSection = _goLineEditSection;
			if (_goLineEditSection.getParent() instanceof CTabFolder) {
				((CTabFolder) _goLineEditSection.getParent()).setSelection(3);
			}
		}
		
		if (gLineEditSection != null) {
			// The viewer input is cast to a List. Entries that are not PacGLine, or that have no
			// linked entity, are skipped and not counted.
			@SuppressWarnings("unchecked")
			List<Object> inputList = (List<Object>) gLineEditSection.getTreeViewer().getInput();

			// rankInPage is a zero-based rank among the matching lines only. With matches at rows
			// 2, 5 and 9, rank 1 selects row 5.
			int matchingCount = 0;
			for (Object object : inputList) {
				if (object instanceof PacGLine) {
					if (((PacGLine) object).getLinkedEntity() != null) {
						RadicalEntity linkedEntity = ((PacGLine) object).getLinkedEntity();
						if (isDocumentMatch(metaDocument, linkedEntity)) {
							if (matchingCount == rankInPage) {
								// Passing true reveals the selected line in the tree.
								gLineEditSection.getTreeViewer().setSelection(new StructuredSelection(object), true);
								return true;
							} else {
								matchingCount++;
							}
						}
					}
				}
			}
			// Reached when fewer than rankInPage + 1 lines match, for example rank 2 with only two
			// matches.
			return false;
		} else {
			return false;
		}
	}
}
