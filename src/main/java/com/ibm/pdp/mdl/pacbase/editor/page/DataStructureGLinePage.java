/*
 * Editor page for data structure G lines that places the GC line and GE line sections on two tabs.
 * createSections creates and registers both sections, and createSectionControls builds the folder
 * with GC as tab 0 and GE as tab 1. selectAndReveal picks the section from the feature name in a
 * path and switches to the matching tab. It then selects the line of the requested rank among the
 * lines whose linked entity matches a document.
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
public class DataStructureGLinePage extends PacSpecificPage {
	
	/** Copyright. */
	public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2010, 2016.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";	
	
	/** Id. */
	public static final String _PAGE_ID = DataStructureGLinePage.class.getName() + "_ID";
	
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
	public DataStructureGLinePage(PTEditorData ptEditorData) {
		super(ptEditorData);
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_TABTEXT));
		refreshHeader();
	}
	
	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.datastruct_GLines";
	}
	
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected void createSections(PTEditorData ptEditorData) {
		// The section fields must be set here before createSectionControls and selectAndReveal use
		// them.
		_gcLineEditSection = new GCLineEditSection(ptEditorData);
		registerSection(_gcLineEditSection);
		_geLineEditSection = new GELineEditSection(ptEditorData);
		registerSection(_geLineEditSection);
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected void createSectionControls(Composite parent) {
		super.createSectionControls(parent);

		// The vertical FillLayout makes the single tab folder take the whole parent area, instead
		// of using the createLayout grid.
		FillLayout fillLayout = new FillLayout();
		fillLayout.type = SWT.VERTICAL;
		parent.setLayout(fillLayout );
		CTabFolder tabFolder = new CTabFolder(parent, SWT.BORDER);
		tabFolder.setTabPosition(SWT.TOP);
		
		CTabItem tabGCLine = new CTabItem(tabFolder, SWT.NULL);
		tabGCLine.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GCLINE_EDIT_SECTION_HEADER));
		// Creating the control with tabFolder as its parent is what lets the CTabFolder check in
		// selectAndReveal succeed.
		Control control = _gcLineEditSection.createControl(tabFolder);
		// A collapsible header inside a tab would hide its content, so collapsing is turned off
		// and the section is left expanded.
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
		AbstractGLineEditSection selectedSection = null;
		int iPageIndex = -1;
		// The path is matched by substring against the GC lines feature name, and that check comes
		// before the GE test. A path that contains both names therefore goes to the GC section.
		if (path.contains(PacbasePackage.eINSTANCE.getPacAbstractDialog_GCLines().getName())) {
			selectedSection = _gcLineEditSection;
			// The tab is switched only when the section sits directly in a CTabFolder. In either
			// case the search below still runs on the chosen section.
			if (_gcLineEditSection.getParent() instanceof CTabFolder) {
				iPageIndex = 0;
		    	((CTabFolder)_gcLineEditSection.getParent()).setSelection(iPageIndex);
			}
		}
		else if (path.contains(PacbasePackage.eINSTANCE.getPacAbstractDialog_GELines().getName())) {
			selectedSection = _geLineEditSection;
			if (_geLineEditSection.getParent() instanceof CTabFolder) {
				iPageIndex = 1;
		    	((CTabFolder)_geLineEditSection.getParent()).setSelection(iPageIndex);
			}
		}
		if (null != selectedSection) {
			// The viewer's input is read as a List, the lines the section is currently showing.
			List<?> input = (List<?>) selectedSection.getTreeViewer().getInput();
			int iMatchIndex = 0;
			for (Object line : input) {
				// Only PacGLine entries with a non-null linked entity are compared, so other
				// entries do not count toward the rank.
				if (line instanceof PacGLine) {
					if (null != ((PacGLine) line).getLinkedEntity()) {
						RadicalEntity innerReference = ((PacGLine) line).getLinkedEntity();
						if (isDocumentMatch(document, innerReference)){
							if (iMatchIndex == referenceNumber) {
								// The second argument true makes the tree viewer scroll the chosen
								// line into view.
								selectedSection.getTreeViewer().setSelection(new StructuredSelection(line), true);
		    					return true;
							}
							iMatchIndex ++;
						}
					}
				}
			}
			return false;	
		}		
		return false;
	}

}
