/*
 * Shows read-only statistics for a data aggregate: counts of data elements, elementary fields and
 * segment calls, and total input, internal and output lengths. The constructor calls synchronize
 * to bind _eLocalObject from the radical object before the header, which needs its name and label,
 * is built. createClient lays out label and value pairs in a two-column group. refresh runs a
 * LengthAndPositionVisitor over the aggregate and writes its results into the text fields, except
 * when the edited element is transient.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.lal.util.GenerationContext;
import com.ibm.pdp.mdl.pacbase.lal.util.LengthAndPositionVisitor;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationProgramVariantType;
import com.ibm.pdp.mdl.pacbase.util.PacbaseModelService;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * Detail Statistics Section
 */
public class CEStaDetailSection extends PTFlatPageSection {
    public static final String  copyright                = //$NON-NLS-1$
            "Licensed Materials - Property of IBM\n" + "5725-H03\n" + "(C) Copyright IBM Corp. 2010, 2017.   All rights reserved.\n" + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * These six text fields are written only by updateStatistics and never read back into the
     * model.
     */
    private Text               _txtNbElementary;

    private Text               _txtNbElement;

    private Text               _txtInput;

    private Text               _txtInternal;

    private Text               _txtOutput;

    private Text               _txtNbSegmentCall;

    // The managed object
    private DataAggregate      _eLocalObject;

    /**
     * Creates an instance of the section.
     * @param pEditorData the owner editor data
     */
    public CEStaDetailSection(PTEditorData pEditorData) {
        super(pEditorData);
        // Must run before the header is built: _eLocalObject is set only here. If the radical
        // object is not a DataAggregate, it stays null and the getName call below throws.
        synchronize();
        setCollapsable(false);
        PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
        // The header arguments are the display type for the pacbase facet, then the aggregate's
        // name and label.
        String[] array = { pEditorData.getDisplayType(facet), _eLocalObject.getName(), _eLocalObject.getLabel() };
        setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_STATISTICS_HEADER, array));
        setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_STATISTICS));
    }

    /**
     * {@inheritDoc}
     */
    protected Composite createClient(Composite pParent) {

        _mainComposite = fWf.createComposite(pParent);

        // Main layout
        GridLayout gridLayout = new GridLayout(1, false);
        // The layout is built with one column and then set to two columns.
        gridLayout.numColumns = 2;
        gridLayout.verticalSpacing = 7;
        gridLayout.horizontalSpacing = 6;
        _mainComposite.setLayout(gridLayout);

        // Statistics Group
        createStatisticsGroup(_mainComposite);

        fWf.paintBordersFor(_mainComposite);

        return _mainComposite;
    }

    /**
     * Create Statistics Group
     * @param pParent parent view
     */
    private void createStatisticsGroup(Composite pParent) {
        String header = PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_STATISTICS);
        // A two-column group in which each row pairs a caption label with a value widget.
        Group grpStats = PTWidgetTool.createGroup(pParent, 2, header);

        PTWidgetTool.createLabel(grpStats, PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_SEGMENT));
        // This row is a plain label built once from the name and label; refresh does not update
        // it.
        PTWidgetTool.createLabel(grpStats, _eLocalObject.getName() + " - " + _eLocalObject.getLabel()); //$NON-NLS-1$

        PTWidgetTool.createLabel(grpStats, PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_SEGMENT_NB_ELEMENTS));

        _txtNbElement = PTWidgetTool.createTextField(grpStats, false, true);

        PTWidgetTool.createLabel(grpStats,
                PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_SEGMENT_NB_ELEMENTARY_FIELDS));

        _txtNbElementary = PTWidgetTool.createTextField(grpStats, false, true);

        PTWidgetTool.createLabel(grpStats, PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_SEGMENT_TOTAL_INPUT));

        _txtInput = PTWidgetTool.createTextField(grpStats, false, true);

        PTWidgetTool
                .createLabel(grpStats, PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_SEGMENT_TOTAL_INTERNAL));

        _txtInternal = PTWidgetTool.createTextField(grpStats, false, true);

        PTWidgetTool.createLabel(grpStats, PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_SEGMENT_TOTAL_OUTPUT));

        _txtOutput = PTWidgetTool.createTextField(grpStats, false, true);

        PTWidgetTool.createLabel(grpStats,
                PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_SEGMENT_NB_SEGMENT_CALLS));

        _txtNbSegmentCall = PTWidgetTool.createTextField(grpStats, false, true);

    }

    /**
     * Sets Grid Data Parameters of all the input fields
     */
    @Override
    public void setGridData(Control pControl) {
        // Every field gets the same layout: it fills its cell in both directions, with a width
        // hint of 110 and an indent of 10.
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.widthHint = 110;
        gridData.verticalSpan = 1;
        gridData.horizontalIndent = 10;
        pControl.setLayoutData(gridData);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void synchronize() {
        super.synchronize();
        // Focusable object in the editor
        if (_eRadicalObject instanceof DataAggregate) {
            // When the radical object is not a DataAggregate, _eLocalObject keeps its earlier
            // value.
            _eLocalObject = (DataAggregate)_eRadicalObject;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refresh() {
        // Update statistics if the current element is not transient
        if (!getEditorData().getElement().isTransient()) {
            // No statistics are computed for transient elements, so the fields keep whatever they
            // showed before.
            updateStatistics();
        }
    }

    /**
     * Update statistics section
     */
    private void updateStatistics() {

        // refresh statistics
        if (_eLocalObject instanceof DataAggregate) {

            DataAggregate dag = _eLocalObject;

            // The generation context takes one character: the first character of the program
            // variant transformed from the COBOL type of the aggregate's generation parameter.
            char v = PacTransformationProgramVariantType.transformProgramVariant(
                    PacbaseModelService.SearchForGenerationParameter(dag).getCobolType()).charAt(0);

            LengthAndPositionVisitor lapv = new LengthAndPositionVisitor(_editorData.getPaths(), new GenerationContext(v));

            // Walks the aggregate using the editor's paths and builds the length and position tree
            // whose top node is read below.
            lapv.doSwitch(dag);

            // calculate statistics
            lapv.getTopParentLal().calculateNumbers();

            // These getters are valid only after calculateNumbers has run on the top node. Total
            // input and internal lengths come back as strings and are set directly, while the
            // other values are converted with String.valueOf.
            _txtNbElementary.setText(String.valueOf(lapv.getTopParentLal().getNbElementaryFields()));
            _txtNbElement.setText(String.valueOf(lapv.getTopParentLal().getNbDataElements()));
            _txtInput.setText(lapv.getTopParentLal().getTotalInputLength());
            _txtInternal.setText(lapv.getTopParentLal().getTotalInternalLength());
            _txtOutput.setText(String.valueOf(lapv.getTopParentLal().getTotalOutputLength()));
            _txtNbSegmentCall.setText(String.valueOf(lapv.getTopParentLal().getNbSegmentCalls()));

        }

    }

}
