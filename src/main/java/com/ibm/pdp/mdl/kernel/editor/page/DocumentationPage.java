/*
 * Builds the documentation tab of an element's editor, which holds a single documentation edit
 * section. The constructor sets the tab text and refreshes the header, and createSections
 * registers the section. createSectionControls then builds a nested composite with a left sash and
 * a scrolled group, and places the section's control in that group.
 */
package com.ibm.pdp.mdl.kernel.editor.page;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.mdl.kernel.editor.page.section.DocumentationEditSection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Custom specific "Documentation" page
 */
public class DocumentationPage extends PacSpecificPage {

	public static final String copyright = "Licensed Materials - Property of Acme\n" +//$NON-NLS-1$
			"5725-H03\n" +//$NON-NLS-1$
			"(C) Copyright Acme Corp. 2010, 2015.   All rights reserved.\n" +//$NON-NLS-1$
			"US Government Users Restricted Rights - " +//$NON-NLS-1$
			"Use, duplication or disclosure restricted by GSA ADP Schedule " +//$NON-NLS-1$
			"Contract with Acme Corp.";//$NON-NLS-1$

	public final static String _PAGE_ID = DocumentationPage.class.getName() + "_ID"; //$NON-NLS-1$

	/**
	 * Documentation edit section
	 */
	public DocumentationEditSection _documentationEditSection;

	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public DocumentationPage(PTEditorData editorData) {
		super(editorData);
		setTabText(PTEditorLabel.getString(PTEditorLabel._DOCUMENTATION_TABTEXT));
		refreshHeader();
	}

	@Override
	protected String getHeader() {
		// A header that is empty or only whitespace is replaced by a label formatted from the
		// element's name and display type for its facet. Any other header is kept as the
		// superclass returns it.
		if (super.getHeader().trim().length() == 0) {
			PTFacet facet = _editorData.getElement().getFacet();
			return PTEditorLabel.getString(PTEditorLabel._DOCUMENTATION_HEADER, new String[] {
					_editorData.getName(facet), _editorData.getDisplayType(facet) });
		}
		return super.getHeader();
	}

	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Meta_doc"; //$NON-NLS-1$
	}

	@Override
	protected void createSections(PTEditorData editorData) {
		_documentationEditSection = new DocumentationEditSection(editorData);
		registerSection(_documentationEditSection);
	}

	@Override
	protected void createSectionControls(Composite parent) {
		// Wraps the page content in a composite that fills and grows with the parent and shares
		// its style and background, so the layout steps below apply to it and not to parent.
		Composite composite = new Composite(parent, parent.getStyle());
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		FillLayout fillLayout = new FillLayout();
		fillLayout.type = 4;
		composite.setLayout(fillLayout);
		composite.setBackground(parent.getBackground());

		super.createSectionControls(composite);
		createLayout(composite);
		createLeftSashForm(composite, SWT.HORIZONTAL);
		ScrolledComposite scrollGroupLeft = createScrolledGroup(_leftSashForm);
		createLeftGroup(scrollGroupLeft, 5);
		// The section's control is built inside _leftGroup, and that group is then set as the
		// scrolled group's content.
		_createSectionControls();
		scrollGroupLeft.setContent(_leftGroup);
	}

	/**
	 * Creates the documentation edit section control in the left group
	 */
	private void _createSectionControls() {
		// _documentationEditSection is dereferenced without a check, so createSections must have
		// run before this.
		Control section = _documentationEditSection.createControl(_leftGroup);
		_documentationEditSection.setGridData(section);
	}
}
