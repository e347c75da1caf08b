/*
 * Shows one screen CE line category from the page's table in a form and writes each user edit back
 * to it. Selecting a single category in the table stores it in _eLocalObject and calls refresh,
 * which copies every model value into the widgets, collapses the section when nothing is selected
 * and enables or disables it. Edits flow the other way: leaving a text field or choosing a combo
 * item maps the widget to its EMF feature, builds a value and hands it to setCommand, then asks
 * the page to refresh its sections. createClient must have built every widget before refresh,
 * enableFields or either handler runs, since all of them use the widget fields without null
 * checks.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.screen;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.pacbase.PacCELineCategory;
import com.ibm.pdp.mdl.pacbase.PacColorAttributeValues;
import com.ibm.pdp.mdl.pacbase.PacIntensityAttributeValues;
import com.ibm.pdp.mdl.pacbase.PacLabelPresentationValues;
import com.ibm.pdp.mdl.pacbase.PacPresentationAttributeValues;
import com.ibm.pdp.mdl.pacbase.PacScreenCECategoryNatureValues;
import com.ibm.pdp.mdl.pacbase.PacScreenPositionTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * Pacbase Screen CE Line Category edition section
 */
public class CELineCategoryEditSection extends PTFlatPageSection {

     public final static String copyright =
    "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
    		"5725-H03\n" + //$NON-NLS-1$
    		"(C) Copyright IBM Corp. 2010, 2018." + //$NON-NLS-1$
    		"   All rights reserved.\n" + //$NON-NLS-1$
    		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
 
    /**
     * Wrapper composites, one per group, each spanning both columns of the main grid so that its
     * group takes a full row.
     */
    private Composite _attributesLabelComposite;
    private Composite _attributesFieldComposite;
    private Composite _positionComposite;
    /**
     * Each combo is filled from an enumeration's VALUES list, so a combo index is read as a
     * position in that list when the user selects, and the literal's int value is used as the
     * index when the model is shown.
     */
    private Combo _cbbCategoryNature;
    /**
     * Text fields are checked and converted only when they lose focus, never on each keystroke.
     */
    private Text _txtCategoryName;
    private Combo _cbbPositionType;
    private Text _txtLabelLineNumber;
    private Text _txtLabelColumNumber;
    private Text _txtHorizontalRepet;
    private Text _txtVerticalRepet;
    private Combo _cbbLabelPresentation;
    private Combo _cbbFieldIntensityAtt;
    private Combo _cbbFieldPresentationAtt;
    private Combo _cbbFieldColorAtt;
    private Combo _cbbLabelIntensityAtt;
    private Combo _cbbLabelPresentationAtt;
    private Combo _cbbLabelColorAtt;

    /**
     * Category currently shown and edited; null when the table selection is empty, multiple, or
     * not a category, and every read and write of the model goes through it.
     */
    private PacCELineCategory _eLocalObject;

    /**
    * Constructor 
    */
    public CELineCategoryEditSection(PTEditorData editorData) {

        // The header comes from a fixed label, while the description is formatted with one
        // binding, the editor's display type for the "pacbase" facet.
        super(editorData);
        setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_CAT_EDIT_SECTION_HEADER));
        PTFacet facet = PTModelManager.getFacet("pacbase");
        String[] bindings = new String[1];
        bindings[0] = editorData.getDisplayType(facet);
        setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_CAT_EDIT_SECTION_DESCRIPTION, bindings));
    }

    /**
    * Creates the body of the section
    */
    protected Composite createClient(Composite parent) {

        // Main grid has two columns, so each label is followed by its control on the same row; the
        // 300 pixel height hint fixes the section's preferred height.
        _mainComposite = fWf.createComposite(parent);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 6;
        _mainComposite.setLayout(gridLayout);
        GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gridData.grabExcessHorizontalSpace = true;
        gridData.heightHint = 300;
        _mainComposite.setLayoutData(gridData);

        // Category nature
        fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_TYPE));
        _cbbCategoryNature = PTWidgetTool.createCombo(_mainComposite);
        // Load before adding the listener so that filling the combo cannot reach
        // handleComboSelected.
        ComboLoader.loadCombo(_cbbCategoryNature, PacScreenCECategoryNatureValues.VALUES, PacScreenCECategoryNatureValues.class);
        addSelectionListener(_cbbCategoryNature);

        // Category name
        fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_CODE));
        _txtCategoryName = createText(_mainComposite, 1);
        // The limit counts characters only; the value is trimmed and upper-cased on focus loss
        // before it is stored.
        _txtCategoryName.setTextLimit(6);
        addFocusListener(_txtCategoryName);

        // Position

        createGroupPosition(_mainComposite);

        // Horizontal repetition
        fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_LINES_PER_REPET));
        _txtHorizontalRepet = createText(_mainComposite, 1);
        // Two characters allow anything from "-9" to "99"; letters can still be typed and are
        // rejected only when the field loses focus.
        _txtHorizontalRepet.setTextLimit(2);
        addFocusListener(_txtHorizontalRepet);

        // Vertical repetition
        fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_REPET));
        _txtVerticalRepet = createText(_mainComposite, 1);
        _txtVerticalRepet.setTextLimit(2);
        addFocusListener(_txtVerticalRepet);

        // Presentation
        fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_PRESENTATION));
        _cbbLabelPresentation = PTWidgetTool.createCombo(_mainComposite);
        ComboLoader.loadCombo(_cbbLabelPresentation, PacLabelPresentationValues.VALUES, PacLabelPresentationValues.class);
        addSelectionListener(_cbbLabelPresentation);

        // Attributes fields
        createGroupAttributesField(_mainComposite);

        // Attributes label
        createGroupAttributesLabel(_mainComposite);

        // Paint borders only after all children exist, since it acts on the controls present in
        // the composite.
        fWf.paintBordersFor(_mainComposite);
        return _mainComposite;
    }

    private void createGroupPosition(Composite parent) {

        // Same two-column wrapper as the other groups; horizontalSpan 2 makes it fill a whole row
        // of the main grid.
        _positionComposite = fWf.createComposite(parent);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 6;
        _positionComposite.setLayout(gridLayout);
        GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalSpan = 2;
        _positionComposite.setLayoutData(gridData);

        String group = PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_POSITION);
        Group grpPosition = fWf.createGroup(_positionComposite, group);
        gridLayout = new GridLayout();
        // Four columns give room for label/control pairs inside the position group.
        gridLayout.numColumns = 4;
        gridLayout.verticalSpacing = 5;
        gridLayout.horizontalSpacing = 5;
        grpPosition.setLayout(gridLayout);
        gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalSpan = 2;
        grpPosition.setLayoutData(gridData);

        // Position Type
        fWf.createLabel(grpPosition, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_POSITION_TYPE), SWT.CENTER);
        _cbbPositionType = PTWidgetTool.createCombo(grpPosition, 3);
        ComboLoader.loadCombo(_cbbPositionType, PacScreenPositionTypeValues.VALUES, PacScreenPositionTypeValues.class);
        addSelectionListener(_cbbPositionType);

        // Line number
        fWf.createLabel(grpPosition, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_LINE_NUMBER), SWT.CENTER);
        _txtLabelLineNumber = createText(grpPosition, 1);
        _txtLabelLineNumber.setTextLimit(2);
        addFocusListener(_txtLabelLineNumber);

        // Colum number
        fWf.createLabel(grpPosition, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_NUMBER), SWT.CENTER);
        _txtLabelColumNumber = createText(grpPosition, 1);
        // Three characters for the column against two for the line, so values up to "999" can be
        // entered.
        _txtLabelColumNumber.setTextLimit(3);
        addFocusListener(_txtLabelColumNumber);

        fWf.paintBordersFor(_positionComposite);
        fWf.paintBordersFor(grpPosition);

    }

    /**
     * Builds the field attribute group: a three-column grid whose first row holds the Intensity,
     * Presentation and Color headers and whose second row holds one combo under each header.
     */
    private void createGroupAttributesField(Composite parent) {

        _attributesFieldComposite = fWf.createComposite(parent);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 6;
        _attributesFieldComposite.setLayout(gridLayout);
        GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalSpan = 2;
        _attributesFieldComposite.setLayoutData(gridData);

        String group = PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_FIELD_ATT);
        Group grpAttributes = fWf.createGroup(_attributesFieldComposite, group);
        gridLayout = new GridLayout();
        gridLayout.numColumns = 3;
        gridLayout.verticalSpacing = 5;
        gridLayout.horizontalSpacing = 5;
        grpAttributes.setLayout(gridLayout);
        gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalSpan = 2;
        grpAttributes.setLayoutData(gridData);

        // Header order must match the order of the three combos below, because each cell in the
        // grid is placed by creation order.
        fWf.createLabel(grpAttributes, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_INTENSITY), SWT.CENTER);
        fWf.createLabel(grpAttributes, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_PRESENTATION_HEADER), SWT.CENTER);
        fWf.createLabel(grpAttributes, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_COLOR), SWT.CENTER);

        // Intensity
        _cbbFieldIntensityAtt = PTWidgetTool.createCombo(grpAttributes);
        ComboLoader.loadCombo(_cbbFieldIntensityAtt, PacIntensityAttributeValues.VALUES,PacIntensityAttributeValues.class);
        addSelectionListener(_cbbFieldIntensityAtt);

        // Presentation
        _cbbFieldPresentationAtt = PTWidgetTool.createCombo(grpAttributes);
        ComboLoader.loadCombo(_cbbFieldPresentationAtt, PacPresentationAttributeValues.VALUES,PacPresentationAttributeValues.class);
        addSelectionListener(_cbbFieldPresentationAtt);

        // Color
        _cbbFieldColorAtt = PTWidgetTool.createCombo(grpAttributes);
        ComboLoader.loadCombo(_cbbFieldColorAtt, PacColorAttributeValues.VALUES,PacColorAttributeValues.class);
        addSelectionListener(_cbbFieldColorAtt);

        fWf.paintBordersFor(_attributesFieldComposite);
        fWf.paintBordersFor(grpAttributes);

    }

    /**
     * Same layout as the field attribute group, but its three combos edit the label attributes of
     * the category.
     */
    private void createGroupAttributesLabel(Composite parent) {

        _attributesLabelComposite = fWf.createComposite(parent);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 6;
        _attributesLabelComposite.setLayout(gridLayout);
        GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalSpan = 2;
        _attributesLabelComposite.setLayoutData(gridData);

        String group = PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_LABEL_ATT);
        Group grpAttributes = fWf.createGroup(_attributesLabelComposite, group);
        gridLayout = new GridLayout();
        gridLayout.numColumns = 3;
        gridLayout.verticalSpacing = 5;
        gridLayout.horizontalSpacing = 5;
        grpAttributes.setLayout(gridLayout);
        gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalSpan = 2;
        grpAttributes.setLayoutData(gridData);

        fWf.createLabel(grpAttributes, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_INTENSITY), SWT.CENTER);
        fWf.createLabel(grpAttributes, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_PRESENTATION_HEADER), SWT.CENTER);
        fWf.createLabel(grpAttributes, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_COLOR), SWT.CENTER);

        // Intensity
        _cbbLabelIntensityAtt = PTWidgetTool.createCombo(grpAttributes);
        ComboLoader.loadCombo(_cbbLabelIntensityAtt, PacIntensityAttributeValues.VALUES,PacIntensityAttributeValues.class);
        addSelectionListener(_cbbLabelIntensityAtt);

        // Presentation
        _cbbLabelPresentationAtt = PTWidgetTool.createCombo(grpAttributes);
        ComboLoader.loadCombo(_cbbLabelPresentationAtt, PacPresentationAttributeValues.VALUES,PacPresentationAttributeValues.class);
        addSelectionListener(_cbbLabelPresentationAtt);

        // Color
        _cbbLabelColorAtt = PTWidgetTool.createCombo(grpAttributes);
        ComboLoader.loadCombo(_cbbLabelColorAtt, PacColorAttributeValues.VALUES,PacColorAttributeValues.class);
        addSelectionListener(_cbbLabelColorAtt);

        fWf.paintBordersFor(_attributesLabelComposite);
        fWf.paintBordersFor(grpAttributes);

    }

    /**
     * Control on focus lost
     * 
     */
    @Override
    protected void handleFocusLost(FocusEvent e) {

        // Guard against reentry, since the command and the section refresh below can rewrite text
        // fields and move focus, which would call this handler again before it has finished.
        if (_inFocusLost) return;
        _inFocusLost = true;

        EStructuralFeature feature = null;
        Object newValue = null;
        String newInput = null;

        // Each numeric branch works the same way: compare the trimmed text with the model value as
        // a string, and only when they differ pick the feature and parse. An empty field is stored
        // as 0; text such as "ab" throws NumberFormatException, the field is rewritten from the
        // model and the feature is cleared so no command is issued.
        if (e.widget == _txtLabelLineNumber) {
            newInput = _txtLabelLineNumber.getText().trim();
            // The comparison uses the model value turned into a string, so retyping the value
            // already shown commits nothing.
            if (!newInput.equals(convertNull(_eLocalObject.getLinePosition()))) {
                feature = PacbasePackage.eINSTANCE.getPacAbstractCELine_LinePosition();
                try {
                    // Empty input is treated as zero rather than as a parse failure, so clearing
                    // the field sets the position to 0.
                    if (newInput.length() == 0) newInput = "0";
                    newValue = new Integer(newInput);
                } catch (NumberFormatException exc) {
                    // Restores the text from the model, so the rejected input does not stay on
                    // screen.
                    updatePosLine();
                    feature = null;
                }
            }
        } else if (e.widget == _txtLabelColumNumber) {
            newInput = _txtLabelColumNumber.getText().trim();
            if (!newInput.equals(convertNull(_eLocalObject.getColumnPosition()))) {
                feature = PacbasePackage.eINSTANCE.getPacAbstractCELine_ColumnPosition();
                try {
                    if (newInput.length() == 0) newInput = "0";
                    newValue = new Integer(newInput);
                } catch (NumberFormatException exc) {
                    updatePosCol();
                    feature = null;
                }
            }
        } else if (e.widget == _txtCategoryName) {
            newInput = _txtCategoryName.getText().trim();
            // The comparison uses the text as typed, before it is upper-cased, so "abc" against a
            // stored "ABC" still issues a command, one that stores "ABC".
            if (!newInput.equals(convertNull(_eLocalObject.getCategoryName()))) {
                feature = PacbasePackage.eINSTANCE.getPacCELineCategory_CategoryName();
                newValue = new String(newInput.toUpperCase());
            }
        } else if (e.widget == _txtHorizontalRepet) {
            newInput = _txtHorizontalRepet.getText().trim();
            if (!newInput.equals(convertNull(_eLocalObject.getHorizontalRepetition()))) {
                feature = PacbasePackage.eINSTANCE.getPacCELineCategory_HorizontalRepetition();
                try {
                    if (newInput.length() == 0) newInput = "0";
                    newValue = new Integer(newInput);
                } catch (NumberFormatException exc) {
                    updateHorizontalRepet();
                    feature = null;
                }
            }
        } else if (e.widget == _txtVerticalRepet) {
            newInput = _txtVerticalRepet.getText().trim();
            if (!newInput.equals(convertNull(_eLocalObject.getVerticalRepetition()))) {
                feature = PacbasePackage.eINSTANCE.getPacCELineCategory_VerticalRepetition();
                try {
                    if (newInput.length() == 0) newInput = "0";
                    newValue = new Integer(newInput);
                } catch (NumberFormatException exc) {
                    updateVerticalRepet();
                    feature = null;
                }
            }
        }

        // A null feature means no change or a rejected input, so no command is created and the
        // page is left untouched.
        if (feature != null) {
            setCommand(_eLocalObject, feature, newValue);
            // The focus path refreshes sections with true, while the combo path below passes
            // false.
            getPage().refreshSections(true);
        }

        // Cleared at the end only; an exception thrown above would leave the flag set and block
        // later focus handling.
        _inFocusLost = false;
    }

    /**
     * Control on combo selection
     */
    @Override
    protected void handleComboSelected(SelectionEvent e) {

        Object newValue = null;
        EStructuralFeature feature = null;

        // Each branch maps the chosen index straight into the matching VALUES list, so the combo
        // order set in ComboLoader.loadCombo must stay the same as the list order.
        if (e.widget == _cbbCategoryNature) {
            feature = PacbasePackage.eINSTANCE.getPacCELineCategory_CategoryNature();
            newValue = PacScreenCECategoryNatureValues.VALUES.get(_cbbCategoryNature.getSelectionIndex());
        } else if (e.widget == _cbbPositionType) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractCELine_PositionType();
            newValue = PacScreenPositionTypeValues.VALUES.get(_cbbPositionType.getSelectionIndex());
        } else if (e.widget == _cbbLabelPresentation) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractCELine_LabelPresentation();
            newValue = PacLabelPresentationValues.VALUES.get(_cbbLabelPresentation.getSelectionIndex());
        }

        // Screen CE Label Attributes
        else if (e.widget == _cbbLabelColorAtt) {
            feature = PacbasePackage.eINSTANCE.getPacCELineCategory_LabelColorAtt();
            newValue = PacColorAttributeValues.VALUES.get(_cbbLabelColorAtt.getSelectionIndex());
        } else if (e.widget == _cbbLabelIntensityAtt) {
            feature = PacbasePackage.eINSTANCE.getPacCELineCategory_LabelIntensityAtt();
            newValue = PacIntensityAttributeValues.VALUES.get(_cbbLabelIntensityAtt.getSelectionIndex());
        } else if (e.widget == _cbbLabelPresentationAtt) {
            feature = PacbasePackage.eINSTANCE.getPacCELineCategory_LabelPresentationAtt();
            newValue = PacPresentationAttributeValues.VALUES.get(_cbbLabelPresentationAtt.getSelectionIndex());
        }

        // Screen CE Field Attributes
        else if (e.widget == _cbbFieldColorAtt) {
            feature = PacbasePackage.eINSTANCE.getPacCELineCategory_FieldColorAtt();
            newValue = PacColorAttributeValues.VALUES.get(_cbbFieldColorAtt.getSelectionIndex());
        } else if (e.widget == _cbbFieldIntensityAtt) {
            feature = PacbasePackage.eINSTANCE.getPacCELineCategory_FieldIntensityAtt();
            newValue = PacIntensityAttributeValues.VALUES.get(_cbbFieldIntensityAtt.getSelectionIndex());
        } else if (e.widget == _cbbFieldPresentationAtt) {
            feature = PacbasePackage.eINSTANCE.getPacCELineCategory_FieldPresentationAtt();
            newValue = PacPresentationAttributeValues.VALUES.get(_cbbFieldPresentationAtt.getSelectionIndex());
        }

        // Unlike the focus path, there is no change check here: selecting the item already shown
        // still issues a command.
        if (feature != null) {
            setCommand(_eLocalObject, feature, newValue);
            getPage().refreshSections(false);
        }
    }

    /**
     * Updates the section with selected element
     */
    protected void handleTableSelectionChanged(SelectionChangedEvent event) {

        Object newElem = null;
        IStructuredSelection sel = (IStructuredSelection) event.getSelection();
        // Only a single selection is considered; an empty or multiple selection leaves newElem
        // null.
        if (sel.size() == 1) newElem = sel.getFirstElement();

        // Cleared first, so selecting something that is not a category leaves the section with no
        // object and refresh collapses and disables it.
        _eLocalObject = null;
        if (newElem instanceof PacCELineCategory) {
            _eLocalObject = (PacCELineCategory) newElem;
            // Brings this section's parent to the top of the page's stack layout; layout() is
            // needed for the new top control to actually be shown.
            getPage().getStackLayout().topControl = _mainComposite.getParent();
            _mainComposite.getParent().layout();
        }

        refresh();
    }

    /**
     * Enables or disables the section
     */
    @Override
    protected void enableFields(boolean enabled) {

        // Combos are disabled outright when the editor is not editable, while text fields stay
        // enabled but read-only below, so their contents can still be selected and copied.
        boolean isEditable = _editorData.isEditable();
        _cbbCategoryNature.setEnabled(isEditable && enabled);
        _txtCategoryName.setEnabled(enabled);
        _cbbPositionType.setEnabled(isEditable && enabled);
        _txtLabelLineNumber.setEnabled(enabled);
        _txtLabelColumNumber.setEnabled(enabled);
        _txtHorizontalRepet.setEnabled(enabled);
        _txtVerticalRepet.setEnabled(enabled);
        _cbbFieldColorAtt.setEnabled(isEditable && enabled);
        _cbbFieldIntensityAtt.setEnabled(isEditable && enabled);
        _cbbFieldPresentationAtt.setEnabled(isEditable && enabled);
        _cbbLabelColorAtt.setEnabled(isEditable && enabled);
        _cbbLabelIntensityAtt.setEnabled(isEditable && enabled);
        _cbbLabelPresentationAtt.setEnabled(isEditable && enabled);
        _cbbLabelPresentation.setEnabled(isEditable && enabled);

        // Editability depends only on the editor state, not on the enabled flag, so a disabled
        // section keeps its read-only setting from the editor.
        _txtCategoryName.setEditable(isEditable);
        _txtLabelLineNumber.setEditable(isEditable);
        _txtLabelColumNumber.setEditable(isEditable);
        _txtHorizontalRepet.setEditable(isEditable);
        _txtVerticalRepet.setEditable(isEditable);

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#refresh()
     */
    @Override
    public void refresh() {

        // Combo update helpers dereference _eLocalObject without a null check, so they must only
        // run inside this test; the text helpers also cope with null by showing an empty string.
        if (_eLocalObject instanceof PacCELineCategory) {
            updateCategoryNature();
            updateCategoryName();
            updatePositionType();
            updatePosLine();
            updatePosCol();
            updateHorizontalRepet();
            updateVerticalRepet();
            updateFieldIntensityAtt();
            updateFieldPresentationAtt();
            updateFieldColorAtt();
            updateLabelIntensityAtt();
            updateLabelPresentationAtt();
            updateLabelColorAtt();
            updatePresentation();
        }
        // The section collapses and is disabled whenever no single category is selected, and
        // expands and is enabled when one is.
        boolean isCollapsed = !(_eLocalObject instanceof PacCELineCategory);
        setCollapsed(isCollapsed);
        enable(_eLocalObject instanceof PacCELineCategory);
    }

    // Refresh combo
    private void updateCategoryNature() {
        // Selects by the literal's int value, which equals its position only while the combo was
        // loaded from VALUES in the same order.
        _cbbCategoryNature.select(_eLocalObject.getCategoryNature().getValue());
    }

    // Refresh name
    private void updateCategoryName() {
        // setText is skipped when the text already matches, which avoids firing a modify event and
        // moving the caret for no change.
        String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getCategoryName());
        if (!txt.equals(_txtCategoryName.getText())) _txtCategoryName.setText(txt);
    }

    // Refresh combo
    private void updatePositionType() {
        _cbbPositionType.select(_eLocalObject.getPositionType().getValue());
    }

    // Refresh text
    private void updatePosLine() {
        // Also called from handleFocusLost to undo an input that could not be parsed as a number.
        String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getLinePosition());
        if (!txt.equals(_txtLabelLineNumber.getText())) _txtLabelLineNumber.setText(txt);
    }

    // Refresh text
    private void updatePosCol() {
        String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getColumnPosition());
        if (!txt.equals(_txtLabelColumNumber.getText())) _txtLabelColumNumber.setText(txt);
    }

    // Refresh text
    private void updateHorizontalRepet() {
        // Also used by handleFocusLost to put back the stored value after rejected input.
        String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getHorizontalRepetition());
        if (!txt.equals(_txtHorizontalRepet.getText())) _txtHorizontalRepet.setText(txt);
    }

    // Refresh text
    private void updateVerticalRepet() {
        String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getVerticalRepetition());
        if (!txt.equals(_txtVerticalRepet.getText())) _txtVerticalRepet.setText(txt);
    }

    // Refresh combo
    private void updatePresentation() {
        // Refreshes the presentation combo from the main grid, not the presentation attribute
        // combos in the two attribute groups.
        _cbbLabelPresentation.select(_eLocalObject.getLabelPresentation().getValue());
    }

    // Refresh combo
    private void updateFieldIntensityAtt() {
        // Field and label attribute helpers use the same enumerations but read different model
        // features, so each combo must be paired with its own getter.
        _cbbFieldIntensityAtt.select(_eLocalObject.getFieldIntensityAtt().getValue());
    }

    // Refresh combo
    private void updateFieldPresentationAtt() {
        _cbbFieldPresentationAtt.select(_eLocalObject.getFieldPresentationAtt().getValue());
    }

    // Refresh combo
    private void updateFieldColorAtt() {
        _cbbFieldColorAtt.select(_eLocalObject.getFieldColorAtt().getValue());
    }

    // Refresh combo
    private void updateLabelIntensityAtt() {
        // Label attribute helpers mirror the field ones; like them they assume a non-null
        // category, which refresh guarantees.
        _cbbLabelIntensityAtt.select(_eLocalObject.getLabelIntensityAtt().getValue());
    }

    // Refresh combo
    private void updateLabelPresentationAtt() {
        _cbbLabelPresentationAtt.select(_eLocalObject.getLabelPresentationAtt().getValue());
    }

    // Refresh combo
    private void updateLabelColorAtt() {
        _cbbLabelColorAtt.select(_eLocalObject.getLabelColorAtt().getValue());
    }
}
