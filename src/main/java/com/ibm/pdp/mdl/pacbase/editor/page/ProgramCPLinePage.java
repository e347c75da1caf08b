/*
 * Builds the CP line tab as a horizontal sash, with the CP line tree in a scrolled left group and
 * the line edit section in a scrolled right group. The edit section adds a listener to the tree's
 * selection, so selecting a line notifies it. selectAndReveal finds the requested occurrence of a
 * referenced macro or macro parameter entity and selects its line. For parameter references it
 * also selects the parameter row.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacCPLine;
import com.ibm.pdp.mdl.pacbase.PacMacroParameter;
import com.ibm.pdp.mdl.pacbase.PacStructuredLanguageEntity;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.CPLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.CPLineTableSection;

import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Description of the program CP line page
 */
public class ProgramCPLinePage extends PacSpecificPage {
	
	/** The copyright */
	public static final String copyright =
		"Licensed Materials - Property of Example Vendor\n"
		+ "5725-H03\n"
		+ "(C) Copyright Example Vendor 2010, 2016.   All rights reserved.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/** The page ID */
	public static final String _PAGE_ID = ProgramCPLinePage.class.getName() + "_ID";

	/** The _cpLineTableSection */
	public CPLineTableSection _cpLineTableSection;
	/** The _cpLineEditSection */
	public CPLineEditSection _cpLineEditSection;

	public ProgramCPLinePage(PTEditorData editor) {
		super(editor);
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CPLINE_TABTEXT));
		refreshHeader();
	}
	
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Pgm_CP";
	}
	
	protected void createSections(PTEditorData pdpEditorData) {
		_cpLineTableSection = new CPLineTableSection(pdpEditorData);
		registerSection(_cpLineTableSection);
		
		_cpLineEditSection = new CPLineEditSection(pdpEditorData);		
		registerSection(_cpLineEditSection);
	}
	
	protected void createSectionControls(Composite composite) {
		super.createSectionControls(composite);
		createLayout(composite);
		// The sash holds two scrolled groups side by side: the first for the table and the second
		// for the edit section.
		createLeftSashForm(composite, SWT.HORIZONTAL);
		
		ScrolledComposite scrolledComposite1 = createScrolledGroup(_leftSashForm);
		createLeftGroup(scrolledComposite1, 5);
		ScrolledComposite scrolledComposite2 = createScrolledGroup(_leftSashForm);
		createRightGroup(scrolledComposite2, 5);
		_createSectionControls();
		
	    // Each group's minimum size is computed with a 300 by 400 pixel hint, so the scrolled
	    // composites show scroll bars once a pane is smaller than that.
	    scrolledComposite1.setMinSize(_leftGroup.computeSize(300, 400));
		scrolledComposite1.setContent(_leftGroup);
    
	    scrolledComposite2.setMinSize(_rightGroup.computeSize(300, 400));
		scrolledComposite2.setContent(_rightGroup);
	}

	/**
	 * Create sub composite
	 */
	private void _createSectionControls() {
		// Both controls must exist before the listener is added, since it goes on the table
		// section's tree viewer.
		Control control = _cpLineTableSection.createControl(_leftGroup);
		_cpLineTableSection.setGridData(control);
		
		control = _cpLineEditSection.createControl(_rightGroup);
		_cpLineEditSection.setGridData(control);
		ISelectionChangedListener listener = _cpLineEditSection.createTblSelChngLstnr();
		_cpLineTableSection.getTreeViewer().addSelectionChangedListener(listener);
	}

	/**
	 * Handles only the macro feature and the three macro parameter features (data element, data
	 * aggregate and data unit); any other relationPath returns false. Matches are counted from 0
	 * across the tree input in order, and the one whose count equals rankInPage is selected.
	 */
	public boolean selectAndReveal(Document metaDocument, String relationPath, int rankInPage) {
		
		if (relationPath.endsWith(PacbasePackage.eINSTANCE.getPacCPLine_Macro().getName()) ||
				relationPath.endsWith(PacbasePackage.eINSTANCE.getPacMacroParameter_DataElement().getName()) ||
				relationPath.endsWith(PacbasePackage.eINSTANCE.getPacMacroParameter_DataAggregate().getName()) ||
				relationPath.endsWith(PacbasePackage.eINSTANCE.getPacMacroParameter_DataUnit().getName())) {
			
			List list = (List) _cpLineTableSection.getTreeViewer().getInput();
			int rank = 0;
			for (Object object : list) {
				// Lines without a macro are skipped in both branches, so their parameters are
				// never counted either.
				if (object instanceof PacCPLine && ((PacCPLine) object).getMacro() != null) {
					PacCPLine cpLine = (PacCPLine) object;
					// For the macro path each line counts at most once, while for parameter paths
					// every matching parameter of a line counts. For example, with rankInPage 2
					// and a first line holding two matching parameters, the first matching
					// parameter of the next line is chosen.
					if (relationPath.endsWith(PacbasePackage.eINSTANCE.getPacCPLine_Macro().getName())) {
						PacStructuredLanguageEntity structuredLanguage = ((PacCPLine) object).getMacro();
						if (isDocumentMatch(metaDocument, structuredLanguage)) {
							if (rank == rankInPage) {
								_cpLineTableSection.getTreeViewer().setSelection(new StructuredSelection(object), true);
								return true;
							}
							rank++;
						}
					} else
						if (relationPath.endsWith(PacbasePackage.eINSTANCE.getPacMacroParameter_DataElement().getName()) ||
								relationPath.endsWith(PacbasePackage.eINSTANCE.getPacMacroParameter_DataAggregate().getName()) ||
								relationPath.endsWith(PacbasePackage.eINSTANCE.getPacMacroParameter_DataUnit().getName())) {

						for (Object object2 : cpLine.getParameters()) {
							// A parameter's entity is the first non-null of its data element, data
							// aggregate and data unit, checked in that order.
							RadicalEntity element = ((PacMacroParameter) object2).getDataElement();
							if (element == null) { element = ((PacMacroParameter) object2).getDataAggregate(); }
							if (element == null) { element = ((PacMacroParameter) object2).getDataUnit(); }
							if (isDocumentMatch(metaDocument, element)) {
								if (rank == rankInPage) {
									// The line is selected first so that the edit section's
									// listener has been notified of it before the parameter row is
									// selected in the edit section's table.
									_cpLineTableSection.getTreeViewer().setSelection(new StructuredSelection(object), true);
									_cpLineEditSection.getTableViewer().setSelection(new StructuredSelection(object2), true);
									return true;
								}
								rank++;
							}
						}
					}
				}
			}
		
		}
		
		return false;
	}
}
