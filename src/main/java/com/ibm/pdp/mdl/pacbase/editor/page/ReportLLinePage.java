/*
 * Builds the report L-line page: a line table in the top pane of a vertical sash form and, below
 * it, a scrolled stack holding one L-line edit section that follows the table's selection.
 * createSections must run first, since createSectionControls reads both section fields it fills.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.report.LLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.report.LLineTableSection;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ReportLLinePage extends PacSpecificPage {
	 
	  /** Copyright */
    public static final String copyright = "Licensed Materials - Property of Acme Vendor\n5725-H03\n(C) Copyright Acme Vendor Inc. 2010, 2015.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Vendor Inc."; //$NON-NLS-1$

	  /** Page identifier */
    public static final String _PAGE_ID = ReportLLinePage.class.getName() + "_ID"; //$NON-NLS-1$

   
    /** Sections */
    public LLineTableSection _lLineTableSection;
    public LLineEditSection _lLineEditSection;
	

    /**
     * Constructor
     * 
     * @param editorData
     */
    public ReportLLinePage(PTEditorData editorData) {
        super(editorData);
        setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._LLINE_TABTEXT));
        refreshHeader();
        setVerticalFit(true);
    }

    protected String getContextId() {
        return "com.ibm.pdp.doc.cshelp.report_Llines"; //$NON-NLS-1$
    }

    protected void createSections(PTEditorData editorData) {
        _lLineTableSection = new LLineTableSection(editorData);
        registerSection(_lLineTableSection);

        _lLineEditSection = new LLineEditSection(editorData);
        registerSection(_lLineEditSection);
    }

    protected void createSectionControls(Composite parent) {
    	super.createSectionControls(parent);
    	
        createLayout(parent, 1);
        
        createTopSashForm(parent, SWT.VERTICAL | SWT.SMOOTH);
        
        Control section = _lLineTableSection.createControl(_topSashForm);
        _lLineTableSection.setGridData(section);
        // Stores the marker string as the table control's SWT data, replacing any earlier value
        // set through setData(Object).
        section.setData("_MAX_CONTROL");
        
        ScrolledComposite compositeLeft = createScrolledGroup(_topSashForm);
        createStackGroup(compositeLeft, 10, new GridData( SWT.DEFAULT, SWT.DEFAULT, true, true));
        
        // Must follow the table's creation, since it adds a listener to that section's tree
        // viewer.
        _createSectionControls();
        
        compositeLeft.setContent(_stackGroup);
        
        Point p = getMaximunSize();
        // Height gets 50 pixels of padding and width gets none: a maximum of 500 by 250 gives a
        // minimum of 500 by 300 before scroll bars appear.
        compositeLeft.setMinSize(p.x, p.y+50);
        
        // One weight per sash child is required; the table gets 40 percent of the height and the
        // scrolled group 60.
        _topSashForm.setWeights(new int[] {40, 60});
        
        refreshScrollThumb();
    }

    /**
     * Create section controls
     */
    private void _createSectionControls() {
        
        Control section = _lLineEditSection.createControl(_stackGroup);
        _lLineEditSection.setGridData(section);
        // The listener variable keeps the name dLineListener, but it holds the L-line edit
        // section's listener, added to the L-line table's tree viewer so each table selection
        // reaches the edit section.
        ISelectionChangedListener dLineListener = _lLineEditSection.createTblSelChngLstnr();
        _lLineTableSection.getTreeViewer().addSelectionChangedListener(dLineListener);
    }
}
