/*
 * Builds the report definition page: one report edit section placed in the left of two scrolled
 * groups created on the page. createSections must run before createSectionControls, which reads
 * the section field it sets.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.report.ReportEditSection;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 *
 * This class manages the definition for report editor
 */
public class ReportDefinitionPage extends PacSpecificPage {

	  /** Copyright */
    public static final String copyright = "Licensed Materials - Property of Acme Vendor\n5725-H03\n(C) Copyright Acme Vendor Inc. 2010, 2015.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Vendor Inc."; //$NON-NLS-1$

	  /** Page identifier */
    public static final String _PAGE_ID = ReportDefinitionPage.class.getName() + "_ID"; //$NON-NLS-1$

    /** Edit Sections */
    public ReportEditSection _reportEditSection;

    /**
     * Constructor
     * 
     * @param editorData
     */
    public ReportDefinitionPage(PTEditorData editorData) {
        super(editorData);
        setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._REPORT_TABTEXT));
        refreshHeader();
    }

    protected String getContextId() {
        return "com.ibm.pdp.doc.cshelp.report_definition"; //$NON-NLS-1$
    }

    protected void createSections(PTEditorData editorData) {
        _reportEditSection = new ReportEditSection(editorData);
        registerSection(_reportEditSection);
    }

    protected void createSectionControls(Composite parent) {
    	super.createSectionControls(parent);
        createLayout(parent);

        ScrolledComposite compositeLeft = createScrolledGroup(parent);
        createLeftGroup(compositeLeft);
        ScrolledComposite compositeRight = createScrolledGroup(parent);
        createRightGroup(compositeRight);

        // Runs before the size calls below so that the left group's computed size already includes
        // the report edit section.
        _createSectionControls();

        // computeSize(300, 400) asks the group for its preferred size with a width hint of 300 and
        // a height hint of 400; the scrolled composite shows scroll bars when its area is smaller
        // than that result.
        compositeLeft.setMinSize(_leftGroup.computeSize(300, 400));
        compositeLeft.setContent(_leftGroup);
        
        // The right group is sized the same way; with no section added to it, its size comes from
        // the group alone.
        compositeRight.setMinSize(_rightGroup.computeSize(300, 400));
        compositeRight.setContent(_rightGroup);
    }

    /**
     * Create section controls
     */
    private void _createSectionControls() {
        Control section = _reportEditSection.createControl(_leftGroup);
        _reportEditSection.setGridData(section);
    }
}
