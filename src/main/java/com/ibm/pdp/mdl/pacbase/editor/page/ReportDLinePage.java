/*
 * Builds the report editor page for D lines: a line table in the top pane of a vertical sash form
 * and, below it, a scrolled stack holding a category edit section and an edition-line edit
 * section. createSections fills the three section fields that createSectionControls and
 * getStackMaximunSize later read. Both edit sections listen to the table's tree viewer, so one
 * selection in the table drives both.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.report.DLineCategoryEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.report.DLineEditionLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.report.DLineTableSection;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ReportDLinePage extends PacSpecificPage {
	 
	  /** Copyright */
    public static final String copyright = "Licensed Materials - Property of Acme Vendor\n5725-H03\n(C) Copyright Acme Vendor Inc. 2010, 2015.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Vendor Inc."; //$NON-NLS-1$

	  /** Page identifier */
    public static final String _PAGE_ID = ReportDLinePage.class.getName() + "_ID"; //$NON-NLS-1$

   
    /** Sections */
    public DLineTableSection _dLineTableSection;
    public DLineCategoryEditSection _dLineCategoryEditSection;
    public DLineEditionLineEditSection _dLineEditionLineEditSection;

	

    /**
     * Constructor
     * 
     * @param editorData
     */
    public ReportDLinePage(PTEditorData editorData) {
        super(editorData);
        setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DLINE_TABTEXT));
        refreshHeader();
    }

    protected String getContextId() {
        return "com.ibm.pdp.doc.cshelp.report_DLines"; //$NON-NLS-1$
    }

    protected void createSections(PTEditorData editorData) {
        _dLineTableSection = new DLineTableSection(editorData);
        registerSection(_dLineTableSection);

        _dLineCategoryEditSection = new DLineCategoryEditSection(editorData);
        registerSection(_dLineCategoryEditSection);

        _dLineEditionLineEditSection = new DLineEditionLineEditSection(editorData);
        registerSection(_dLineEditionLineEditSection);
    }

    protected void createSectionControls(Composite parent) {
    	super.createSectionControls(parent);
    	
        createLayout(parent, 1);
        
        createTopSashForm(parent, SWT.VERTICAL | SWT.SMOOTH);
        
        Control section = _dLineTableSection.createControl(_topSashForm);
        _dLineTableSection.setGridData(section);
        // Stores the marker string as the table control's SWT data, replacing any earlier value
        // set through setData(Object).
        section.setData("_MAX_CONTROL");
        
        ScrolledComposite compositeLeft = createScrolledGroup(_topSashForm);
        createStackGroup(compositeLeft, 10, new GridData( SWT.DEFAULT, SWT.DEFAULT, true, true));
        
        // Must run after the table section's control exists, because it hooks listeners onto that
        // section's tree viewer.
        _createSectionControls();
        
        compositeLeft.setContent(_stackGroup);
        
        Point p = getMaximunSize();
        // The 50 extra pixels pad only the height: a maximum size of 400 by 300 gives a minimum of
        // 400 by 350, below which the scrolled composite shows scroll bars.
        compositeLeft.setMinSize(p.x, p.y+50);
        
        // SashForm.setWeights needs one weight per child; the two children here are the table and
        // the scrolled group, which get 40 and 60 percent of the height.
        _topSashForm.setWeights(new int[] {40, 60});
        
        refreshScrollThumb();
    }

    /**
     * Create section controls
     */
    private void _createSectionControls() {
        
        Control section = _dLineCategoryEditSection.createControl(_stackGroup);
        _dLineCategoryEditSection.setGridData(section);
        ISelectionChangedListener dLineListener = _dLineCategoryEditSection.createTblSelChngLstnr();
        // Each edit section adds its own listener to the same tree viewer, so a selection change
        // in the table is passed to both sections.
        _dLineTableSection.getTreeViewer().addSelectionChangedListener(dLineListener);

        section = _dLineEditionLineEditSection.createControl(_stackGroup);
        _dLineEditionLineEditSection.setGridData(section);
        dLineListener = _dLineEditionLineEditSection.createTblSelChngLstnr();
        _dLineTableSection.getTreeViewer().addSelectionChangedListener(dLineListener);
    }
    
    /**
     * Returns the widest preferred width and the tallest preferred height of the two edit
     * sections, taken separately; for a 300 by 200 category section and a 250 by 400 edition-line
     * section it gives 300 by 400. Both section controls must already exist, so this belongs after
     * _createSectionControls.
     */
    protected org.eclipse.swt.graphics.Point getStackMaximunSize() {
    	int max_x = 0;
		int max_y = 0;	
	
    	max_x = Math.max(max_x, _dLineCategoryEditSection.getControl().computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
    	max_y = Math.max(max_y, _dLineCategoryEditSection.getControl().computeSize(SWT.DEFAULT, SWT.DEFAULT).y);	
    	
    	max_x = Math.max(max_x, _dLineEditionLineEditSection.getControl().computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
    	max_y = Math.max(max_y, _dLineEditionLineEditSection.getControl().computeSize(SWT.DEFAULT, SWT.DEFAULT).y);	
	
		return new Point(max_x, max_y);
    }
}
