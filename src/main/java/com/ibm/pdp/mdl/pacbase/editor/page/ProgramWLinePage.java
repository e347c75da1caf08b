/*
 * Builds the program W line page: a table of W lines on the left and, on the right, edit sections
 * for the text, data element call, data structure call and segment call of the selected line.
 * createSections creates and registers the five sections. createSectionControls lays out two
 * scrolled groups in a horizontal sash, then has the helper build each control. Each right-hand
 * section supplies a selection listener that is added to the table's tree viewer, so a change of
 * selection in the table reaches all four edit sections. The helper needs both groups to exist,
 * and the scroll sizes are set only after it has filled them.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.page.PTFlatPage;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.LineSegmentCallEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.WLineDataElementCallEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.WLineDataStructureCallEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.WLineTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.WLineTextEditSection;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Program "W" lines page
 */
public class ProgramWLinePage
        extends
        PTFlatPage {

    /** The line table section */
    public WLineTableSection         _wLineTableSection;

    /** The W line text edit section */
    public WLineTextEditSection      _wLineTextEditSection;

    /** The W line data element call section */
    public WLineDataElementCallEditSection _wLineDataElementCallEditSection;

    /** The W line data structure call section */
    public WLineDataStructureCallEditSection _wLineDataStructureCallEditSection;

    /** The W line segment call section */
    public LineSegmentCallEditSection _wLineSegmentCallEditSection;

    /**
     * Constructor
     * @param editorData editor data
     */
    public ProgramWLinePage(PTEditorData editorData) {
        super(editorData);

        setTabText(PacbaseEditorLabel
                .getString(PacbaseEditorLabel._WLINE_TABTEXT));
        refreshHeader();
    }

    /** Page Id */
    public static final String _PAGE_ID = ProgramWLinePage.class.getName()
            + "_ID";

    @Override
    protected String getHeader() {
        // The header is formatted from the entity's name and display type as seen through the
        // pacbase facet, passed as the two arguments of the W line header label.
        PTFacet facet = PTModelManager.getFacet("pacbase");
        String[] array = new String[] {
                _editorData.getName(facet), _editorData.getDisplayType(facet)
        };
        return PacbaseEditorLabel
                .getString(PacbaseEditorLabel._WLINE_HEADER, array);
    }

    @Override
    protected String getContextId() {
        return "com.ibm.pdp.doc.cshelp.Pgm_W";
    }

    @Override
    protected void createSections(PTEditorData editorData) {

        _wLineTableSection = new WLineTableSection(editorData);
        registerSection(_wLineTableSection);
        _wLineTextEditSection = new WLineTextEditSection(editorData);
        registerSection(_wLineTextEditSection);
        _wLineDataElementCallEditSection = new WLineDataElementCallEditSection(editorData);
        registerSection(_wLineDataElementCallEditSection);
        _wLineDataStructureCallEditSection = new WLineDataStructureCallEditSection(editorData);
        registerSection(_wLineDataStructureCallEditSection);
        _wLineSegmentCallEditSection = new LineSegmentCallEditSection(editorData);
        registerSection(_wLineSegmentCallEditSection);
    }

    @Override
    protected void createSectionControls(Composite parent) {
        super.createSectionControls(parent);
        createLayout(parent);
        // The horizontal sash places the left scrolled group beside the right one, in creation
        // order.
        createLeftSashForm(parent, SWT.HORIZONTAL);
        ScrolledComposite scrollGroupLeft = createScrolledGroup(_leftSashForm);
        createLeftGroup(scrollGroupLeft, 5);
        ScrolledComposite scrollGroupRight = createScrolledGroup(_leftSashForm);
        createRightGroup(scrollGroupRight, 5);
        // Must run after both groups exist, because it creates controls inside _leftGroup and
        // _rightGroup.
        _createSectionControls();
        
        // Minimum sizes are computed from the filled groups, with width hints 300 and 400 and a
        // height hint of 500. The scrolled composites show scroll bars once their visible area is
        // smaller than that.
        scrollGroupLeft.setMinSize(_leftGroup.computeSize(300, 500));
        scrollGroupLeft.setContent(_leftGroup);

        scrollGroupRight.setMinSize(_rightGroup.computeSize(400, 500));
        scrollGroupRight.setContent(_rightGroup);
    }

    private void _createSectionControls() {
        Control section = _wLineTableSection.createControl(_leftGroup);
        _wLineTableSection.setGridData(section);
        section = _wLineTextEditSection.createControl(_rightGroup);
        _wLineTextEditSection.setGridData(section);
        // Each listener comes from its edit section and is attached to the table's tree viewer, so
        // the section follows whichever W line is selected. A section whose listener is not added
        // would not update.
        ISelectionChangedListener listener = _wLineTextEditSection
                .createTblSelChngLstnr();
        _wLineTableSection.getTreeViewer().addSelectionChangedListener(
                listener);
        section = _wLineDataElementCallEditSection.createControl(_rightGroup);
        _wLineDataElementCallEditSection.setGridData(section);
        listener = _wLineDataElementCallEditSection.createTblSelChngLstnr();
        _wLineTableSection.getTreeViewer().addSelectionChangedListener(
                listener);
        section = _wLineDataStructureCallEditSection.createControl(_rightGroup);
        _wLineDataStructureCallEditSection.setGridData(section);
        listener = _wLineDataStructureCallEditSection.createTblSelChngLstnr();
        _wLineTableSection.getTreeViewer().addSelectionChangedListener(
                listener);
        section = _wLineSegmentCallEditSection.createControl(_rightGroup);
        _wLineSegmentCallEditSection.setGridData(section);
        listener = _wLineSegmentCallEditSection.createTblSelChngLstnr();
        _wLineTableSection.getTreeViewer().addSelectionChangedListener(
                listener);
    }
}
