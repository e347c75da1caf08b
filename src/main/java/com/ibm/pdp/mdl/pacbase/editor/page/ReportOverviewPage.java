/*
 * Builds the report overview page: it registers detail sections for the report, its library calls
 * and its CE, L, D and G lines, plus the kernel sections, then lays them out in the inherited left
 * and right groups. createSections must run before createSpecificSectionControls, which reads
 * every section field it fills along with the inherited general and keyword sections.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.LibraryCallEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.report.CELineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.report.DLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.report.LLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.report.ReportDetailSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ReportOverviewPage extends AbstractKernelOverviewPage {
	 
	  /** Copyright */
    public static final String copyright = "Licensed Materials - Property of Acme Vendor\n5725-H03\n(C) Copyright Acme Vendor Inc. 2010, 2014.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Vendor Inc."; //$NON-NLS-1$

	  /** Page identifier */
    public static final String _PAGE_ID = ReportOverviewPage.class.getName() + "_ID"; //$NON-NLS-1$

    /** Sections */
    public ReportDetailSection _reportDetailSection;
    public CELineDetailSection _ceLineDetailSection;
    public LLineDetailSection _lLineDetailSection;
    public DLineDetailSection _dLineDetailSection;
    public GLineDetailSection _gLineDetailSection;
    public LibraryCallEditSection _libraryCallEditSection;

    /**
     * Constructor
     * 
     * @param editorData
     */
    public ReportOverviewPage(PTEditorData editorData) {
        super(editorData);
    }

    protected String getContextId() {
        return "com.ibm.pdp.doc.cshelp.report_overview"; //$NON-NLS-1$
    }

    protected void createSections(PTEditorData editorData) {
    	super.createSections(editorData);
    	
        _reportDetailSection =  new ReportDetailSection(editorData);
        registerSection(_reportDetailSection);

        _libraryCallEditSection = new LibraryCallEditSection(editorData);
        registerSection(_libraryCallEditSection);

        _ceLineDetailSection = new CELineDetailSection(editorData);
        registerSection(_ceLineDetailSection);

        _lLineDetailSection = new LLineDetailSection(editorData);
        registerSection(_lLineDetailSection);
        
        _dLineDetailSection = new DLineDetailSection(editorData);
        registerSection(_dLineDetailSection);

        _gLineDetailSection = new GLineDetailSection(editorData);
        registerSection(_gLineDetailSection);
        
        createKernelSections(editorData);
    }

    @Override
    protected void createSpecificSectionControls(Composite parent) {
    	// _generalEditSection and _keywordDetailSection are not declared in this class; they are
    	// inherited and must be set before this method runs.
    	_generalEditSection.setLabelTextLimit(30);
        Control section = _reportDetailSection.createControl(_leftGroup);
        _reportDetailSection.setGridData(section);

    	// The keyword section goes in the left group under the report detail section, since SWT
    	// keeps children in creation order.
    	section = _keywordDetailSection.createControl(_leftGroup);
    	_keywordDetailSection.setGridData(section);
        
        // The null check lets layout proceed without the library call section; createSections in
        // this class assigns it.
        if (_libraryCallEditSection != null) {
        	section = _libraryCallEditSection.createControl(_rightGroup);
        	_libraryCallEditSection.setGridData(section);
		}

        // The line sections are added to the right group after the library call section, in CE, L,
        // D, G order, which is the order SWT keeps them as children.
        section = _ceLineDetailSection.createControl(_rightGroup);
        _ceLineDetailSection.setGridData(section);

        section = _lLineDetailSection.createControl(_rightGroup);
        _lLineDetailSection.setGridData(section);

        section = _dLineDetailSection.createControl(_rightGroup);
        _dLineDetailSection.setGridData(section);

        section = _gLineDetailSection.createControl(_rightGroup);
        _gLineDetailSection.setGridData(section);
        
        // Kernel section controls are built last, on the page parent rather than on either group.
        createKernelSectionControls(parent, true);
    }
}
