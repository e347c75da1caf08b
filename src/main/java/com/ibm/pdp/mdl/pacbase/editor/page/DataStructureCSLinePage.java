/*
 * Builds an editor page that lists CS lines in a table section on the left and shows an edit
 * section on the right. createSections builds and registers the two sections into the public
 * fields, and createSectionControls then places their controls into the left and right groups.
 * Selection changes in the table viewer are forwarded to the edit section through a listener that
 * the edit section supplies. The header combines the edited element's name and display type under
 * the "pacbase" facet.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.page.PTFlatPage;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.plugin.IPTFacet;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.datastructure.CSLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.datastructure.CSLineTableSection;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DataStructureCSLinePage extends PTFlatPage {
		
	/**
	 * Page identifier; CSLineDetailSection passes it to the editor's setPage to switch to this
	 * page.
	 */
	public static String _PAGE_ID = DataStructureCSLinePage.class.getName() + "_ID"; //$NON-NLS-1$
	
	public CSLineTableSection _csLineTableSection;
	public CSLineEditSection _csLineEditSection;
	
	public DataStructureCSLinePage(PTEditorData editorData) {
		super(editorData);
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CSLINE_TABTEXT));
		refreshHeader();
	}

	protected String getHeader() {
		IPTFacet facet = PTModelManager.getFacet("pacbase");
		// The order is name first, then display type, and the label string fills them in that
		// order.
		String[] args = new String[] {_editorData.getName(facet), _editorData.getDisplayType(facet)};
		return PacbaseEditorLabel.getString(PacbaseEditorLabel._CSLINE_HEADER, args);
	}

	protected String getContextId() {
		return PTExplorerPlugin._HELP_PLUGIN + "." + "segtab010"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	protected void createSections(PTEditorData editorData) {
		_csLineTableSection = new CSLineTableSection(editorData);
		registerSection(_csLineTableSection);
		_csLineEditSection = new CSLineEditSection(editorData);
		registerSection(_csLineEditSection);
	}

	protected void createSectionControls(Composite parent) {
		// This relies on createSections having already filled both section fields, because their
		// controls are created here.
		super.createSectionControls(parent);
		createLayout(parent);
		// The left and right groups must exist before the section controls are parented to them.
		createLeftGroup(parent);
		createRightGroup(parent);
		// left part
		Control tableControl = _csLineTableSection.createControl(_leftGroup);
		_csLineTableSection.setGridData(tableControl);
		// right part
		Control editControl = _csLineEditSection.createControl(_rightGroup);
		_csLineEditSection.setGridData(editControl);
		// table selection drives the edit section
		ISelectionChangedListener listener = _csLineEditSection.createTblSelChngLstnr();
		_csLineTableSection.getTableViewer().addSelectionChangedListener(listener);
	}

}
