/*
 * Builds and drives an editing form for a single PacCELineLabel model element. createClient lays
 * out combos, two hyperlink rows and text fields in nested grid groups, and registers each widget
 * with the base section's selection or focus listener. When the table selection is exactly one
 * PacCELineLabel, handleTableSelectionChanged stores it in _eLocalObject and calls refresh, which
 * copies the model values into the widgets and then enables fields according to the label nature.
 * Edits come back through handleFocusLost, handleComboSelected and handleButton, which write to
 * _eLocalObject through setCommand and then ask the page to refresh its sections. The nature combo
 * picks the live group: O uses the data element and presentation, T the screen link, and L the
 * label text, repetition and repeated character.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.screen;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.editor.tool.PTHyperlink;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacCELineLabel;
import com.ibm.pdp.mdl.pacbase.PacColorAttributeValues;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacIntensityAttributeValues;
import com.ibm.pdp.mdl.pacbase.PacLabelPresentationValues;
import com.ibm.pdp.mdl.pacbase.PacPresentationAttributeValues;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.PacScreenLabelNatureValues;
import com.ibm.pdp.mdl.pacbase.PacScreenPositionTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseSeveralTypesCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Form section for a PacCELineLabel; it is its own hyperlink listener, so clicks on either link
 * row come back to handleHyperlink and handleButton.
 */
public class CELineLabelEditSection
        extends PTFlatPageSection
        implements IPTHyperlinkListener {

    public final static String copyright = "Licensed Materials - Property of Examplesoft\n" //$NON-NLS-1$
            + "5725-H03\n" //$NON-NLS-1$
            + "(C) Copyright Examplesoft 2010, 2017.   All rights reserved.\n" //$NON-NLS-1$
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft."; //$NON-NLS-1$

    /**
     * Two-column wrapper that holds the attribute group so it can span the whole width of the main
     * grid; the position and presentation wrappers below do the same for their groups.
     */
    private Composite _attributesComposite;
    private Composite _positionComposite;
    private Composite _presentationComposite;

    private Combo _cbbLabelNature;
    private Combo _cbbLabelPresentation;
    private Combo _cbbLabelIntensityAtt;
    private Combo _cbbLabelPresentationAtt;
    private Combo _cbbLabelColorAtt;

    /**
     * Caption for the data element row; updateLinkDataElement swaps its text between the
     * data-element and no-data-element strings, so it doubles as a status line.
     */
    private Label _lblDataElement;
    /**
     * Link row for the referenced data element; its image label is set only when a data element
     * exists, and enableFields uses that image to decide if the link is clickable.
     */
    private PTHyperlink _linkDataElement;
    /**
     * Caption for the screen row, switched by updateLinkScreen between the screen and no-screen
     * strings in the same way as the data element caption.
     */
    private Label _lblScreen;
    private PTHyperlink _linkScreen;
    private Label _lblPresentation;
    private Label _lblRepeteadChar;
    private Label _lblLabel;
    private Label _lblRepet;

    private Text _txtLabel;
    private Text _txtRepet;
    private Text _txtRepeteadChar;

    /**
     * Built during field initialization, which Java runs after the superclass constructor returns,
     * so it receives whatever _editorData the superclass has set by then.
     */
    private PacbaseCallLabelProvider _labelProvider = new PacbaseCallLabelProvider(_editorData);

    /**
     * Element being edited; null until a single PacCELineLabel is selected. Most update methods
     * dereference it without a check, so refresh calls them only when it is set.
     */
    private PacCELineLabel _eLocalObject;
    /**
     * Position type combo; its selection index maps directly onto
     * PacScreenPositionTypeValues.VALUES in handleComboSelected.
     */
    private Combo _cbbPositionType;
    /**
     * Line number field, limited to two characters in createGroupPosition and parsed as an integer
     * when focus leaves it.
     */
    private Text _txtLabelLineNumber;
    /**
     * Column number field, limited to three characters and parsed the same way as the line number.
     */
    private Text _txtLabelColumNumber;
    /**
     * Presentation group holding the label, repetition and repeated character fields.
     */
    private Group grpPresentation;

    /**
     * Creates the section.
     *
     * @param editorData
     */
    public CELineLabelEditSection(PTEditorData editorData) {
        super(editorData);
        // Header and description are fixed strings; the description is filled with the editor's
        // display type for the facet looked up by name on the next line.
        setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_LABEL_EDIT_SECTION_HEADER));
        PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
        String[] strings = {editorData.getDisplayType(facet)};
        setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_LABEL_EDIT_SECTION_DESCRIPTION,
                strings));
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#createClient
     * (org.eclipse.swt.widgets.Composite)
     */
    protected Composite createClient(Composite parent) {
        // The main grid has two columns, so each caption label and the control created right after
        // it form one row; the nested groups set horizontalSpan 2 to take a full row.
        _mainComposite = fWf.createComposite(parent);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.verticalSpacing = 10;
        layout.horizontalSpacing = 6;
        _mainComposite.setLayout(layout);

        GridData data = new GridData();
        data.grabExcessHorizontalSpace = false;
        data.grabExcessVerticalSpace = false;
        data.horizontalAlignment = SWT.FILL;
        data.verticalAlignment = SWT.BEGINNING;
        data.heightHint = 300;
        _mainComposite.setLayoutData(data);
        // Caption for the nature combo; creation order matters because the two-column grid places
        // widgets strictly in sequence.
        fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_TYPE));

        _cbbLabelNature = PTWidgetTool.createCombo(_mainComposite);
        // Loads the combo from the VALUES list in list order, which is what lets
        // handleComboSelected turn a selection index back into an enum with VALUES.get(index).
        ComboLoader.loadCombo(_cbbLabelNature, PacScreenLabelNatureValues.VALUES, PacScreenLabelNatureValues.class);
        addSelectionListener(_cbbLabelNature);

        _lblDataElement = fWf.createLabel(_mainComposite, PacbaseEditorLabel
                .getString(PacbaseEditorLabel._SCREEN_CELINE_DATAELEMENT));
        createDataElementComposite(_mainComposite);
        // Must run after createDataElementComposite has assigned _linkDataElement; it ties the
        // change button's accessible name to the caption text.
        addAccessibleListener(_linkDataElement.getChangeButton(), _lblDataElement.getText());

        _lblScreen = fWf.createLabel(_mainComposite, PacbaseEditorLabel
                .getString(PacbaseEditorLabel._SCREEN_CELINE_SCREEN));
        createScreenComposite(_mainComposite);
        // Same accessibility binding for the screen link, again only possible once
        // createScreenComposite has built _linkScreen.
        addAccessibleListener(_linkScreen.getChangeButton(), _lblScreen.getText());

        createGroupPosition(_mainComposite);

        _lblPresentation = fWf.createLabel(_mainComposite, PacbaseEditorLabel
                .getString(PacbaseEditorLabel._SCREEN_CELINE_PRESENTATION));
        _cbbLabelPresentation = PTWidgetTool.createCombo(_mainComposite);
        ComboLoader.loadCombo(_cbbLabelPresentation, PacLabelPresentationValues.VALUES,
                PacLabelPresentationValues.class);
        addSelectionListener(_cbbLabelPresentation);

        createGroupPresentation(_mainComposite);

        createGroupAttributes(_mainComposite);

        // Border painting runs last so that every child created above gets the toolkit border.
        fWf.paintBordersFor(_mainComposite);
        return _mainComposite;
    }

    private void createDataElementComposite(Composite container) {
        // False is passed through to PTHyperlink unchanged; the section itself is registered as
        // the link's listener.
        _linkDataElement = new PTHyperlink(container, this, fWf, false);
        // Fills and grabs horizontal space so the link occupies the second column next to its
        // caption.
        GridData layoutD = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        _linkDataElement.setLayoutData(layoutD);
    }

    private void createScreenComposite(Composite container) {
        _linkScreen = new PTHyperlink(container, this, fWf, false);
        GridData layoutD = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        _linkScreen.setLayoutData(layoutD);

    }

    /**
     * Position selection Gridlayout
     */
    private void createGroupPosition(Composite parent) {
        // Wrapper composite spanning both main-grid columns so the position group gets a full row.
        _positionComposite = fWf.createComposite(parent);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.verticalSpacing = 10;
        layout.horizontalSpacing = 6;
        _positionComposite.setLayout(layout);
        GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gridData.horizontalSpan = 2;
        _positionComposite.setLayoutData(gridData);

        String text = PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_POSITION);
        Group grpPosition = fWf.createGroup(_positionComposite, text);
        layout = new GridLayout();
        // Four columns: the type caption plus a combo spanning 3 fill row one; line caption, line
        // text, column caption and column text fill row two (1+1+1+1 = 4).
        layout.numColumns = 4;
        layout.verticalSpacing = 5;
        layout.horizontalSpacing = 5;
        grpPosition.setLayout(layout);
        gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gridData.horizontalSpan = 2;
        grpPosition.setLayoutData(gridData);

        fWf.createLabel(grpPosition, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_POSITION_TYPE),
                SWT.CENTER);
        _cbbPositionType = PTWidgetTool.createCombo(grpPosition, 3);
        ComboLoader.loadCombo(_cbbPositionType, PacScreenPositionTypeValues.VALUES, PacScreenPositionTypeValues.class);
        addSelectionListener(_cbbPositionType);
        fWf.createLabel(grpPosition, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_LINE_NUMBER),
                SWT.CENTER);
        _txtLabelLineNumber = createText(grpPosition, 1);
        // Two characters allow line numbers up to 99; handleFocusLost still rejects non-digits
        // through NumberFormatException.
        _txtLabelLineNumber.setTextLimit(2);
        addFocusListener(_txtLabelLineNumber);
        fWf.createLabel(grpPosition, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_NUMBER),
                SWT.CENTER);
        _txtLabelColumNumber = createText(grpPosition, 1);
        // Three characters allow column numbers up to 999.
        _txtLabelColumNumber.setTextLimit(3);
        addFocusListener(_txtLabelColumNumber);

        fWf.paintBordersFor(_positionComposite);
        // Both the wrapper and the group are painted, since the toolkit draws borders only for
        // direct children of the composite it is given.
        fWf.paintBordersFor(grpPosition);

    }

    private void createGroupAttributes(Composite parent) {
        _attributesComposite = fWf.createComposite(parent);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.verticalSpacing = 10;
        layout.horizontalSpacing = 6;
        _attributesComposite.setLayout(layout);
        GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gridData.horizontalSpan = 2;
        _attributesComposite.setLayoutData(gridData);

        String text = PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_PRESENTATION_ATT);
        Group grpAttributes = fWf.createGroup(_attributesComposite, text);
        layout = new GridLayout();
        // Three columns: the three header labels fill row one and the three combos fill row two,
        // so each combo lines up under its header; keep both sequences in the same order.
        layout.numColumns = 3;
        layout.verticalSpacing = 5;
        layout.horizontalSpacing = 5;
        grpAttributes.setLayout(layout);
        gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gridData.horizontalSpan = 2;
        grpAttributes.setLayoutData(gridData);

        fWf.createLabel(grpAttributes, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_INTENSITY),
                SWT.CENTER);

        fWf.createLabel(grpAttributes,
                PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_PRESENTATION_HEADER), SWT.CENTER);

        fWf.createLabel(grpAttributes, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_COLOR),
                SWT.CENTER);

        _cbbLabelIntensityAtt = PTWidgetTool.createCombo(grpAttributes);
        ComboLoader.loadCombo(_cbbLabelIntensityAtt, PacIntensityAttributeValues.VALUES,
                PacIntensityAttributeValues.class);
        addSelectionListener(_cbbLabelIntensityAtt);

        _cbbLabelPresentationAtt = PTWidgetTool.createCombo(grpAttributes);
        ComboLoader.loadCombo(_cbbLabelPresentationAtt, PacPresentationAttributeValues.VALUES,
                PacPresentationAttributeValues.class);
        addSelectionListener(_cbbLabelPresentationAtt);

        _cbbLabelColorAtt = PTWidgetTool.createCombo(grpAttributes);
        ComboLoader.loadCombo(_cbbLabelColorAtt, PacColorAttributeValues.VALUES, PacColorAttributeValues.class);
        addSelectionListener(_cbbLabelColorAtt);

        fWf.paintBordersFor(_attributesComposite);
        fWf.paintBordersFor(grpAttributes);

    }

    private void createGroupPresentation(Composite parent) {
        _presentationComposite = fWf.createComposite(parent);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.verticalSpacing = 10;
        layout.horizontalSpacing = 6;
        _presentationComposite.setLayout(layout);
        GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gridData.horizontalSpan = 2;
        _presentationComposite.setLayoutData(gridData);

        String text = PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_PRESENTATION_HEADER);
        grpPresentation = fWf.createGroup(_presentationComposite, text);
        layout = new GridLayout();
        // Four columns: the label caption plus a text spanning 3 make row one; repetition caption,
        // repetition text, repeated-char caption and repeated-char text make row two.
        layout.numColumns = 4;
        layout.verticalSpacing = 5;
        layout.horizontalSpacing = 5;
        grpPresentation.setLayout(layout);
        gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gridData.horizontalSpan = 2;
        grpPresentation.setLayoutData(gridData);

        _lblLabel = fWf.createLabel(grpPresentation,
                PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_LABEL));
        _txtLabel = createText(grpPresentation, 3);
        // Label text is capped at 30 characters at input time; the model value is written only on
        // focus loss.
        _txtLabel.setTextLimit(30);
        addFocusListener(_txtLabel);
        _lblRepet = fWf.createLabel(grpPresentation,
                PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_REPET));
        _txtRepet = createText(grpPresentation, 1);
        // Repetition count is up to three digits, parsed as an integer on focus loss.
        _txtRepet.setTextLimit(3);
        addFocusListener(_txtRepet);
        _lblRepeteadChar = fWf.createLabel(grpPresentation,
                PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_REPEATED_CHAR));
        _txtRepeteadChar = createText(grpPresentation, 1);
        // Repeated character holds exactly one character, used together with the repetition count
        // instead of a label.
        _txtRepeteadChar.setTextLimit(1);
        addFocusListener(_txtRepeteadChar);

        fWf.paintBordersFor(_presentationComposite);
        fWf.paintBordersFor(grpPresentation);

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#handleFocusLost
     * (org.eclipse.swt.events.FocusEvent)
     */
    @Override
    protected void handleFocusLost(FocusEvent e) {
        // Re-entry guard: the model writes and section refresh below can cause more focus events,
        // and those return here without doing anything until the flag is cleared at the end.
        if (_inFocusLost)
            return;
        _inFocusLost = true;

        EStructuralFeature feature = null;
        EStructuralFeature subFeature = null;
        Object value = null;
        String string = null;

        if (e.widget == _txtLabelLineNumber) {
            string = _txtLabelLineNumber.getText().trim();
            // Only a value that differs from the model's, compared as trimmed text with
            // convertNull, produces a command.
            if (!string.equals(convertNull(_eLocalObject.getLinePosition()))) {
                feature = PacbasePackage.eINSTANCE.getPacAbstractCELine_LinePosition();
                try {
                    // An emptied field is stored as 0 rather than rejected, so clearing the line
                    // number sets the position to zero.
                    if (string.length() == 0)
                        string = "0";
                    value = new Integer(string);
                } catch (NumberFormatException exc) {
                    // Non-numeric input such as "1a" throws here; the field is restored from the
                    // model and feature is set back to null so no command is issued.
                    updatePosLine();
                    feature = null;
                }
            }
        } else if (e.widget == _txtLabelColumNumber) {
            string = _txtLabelColumNumber.getText().trim();
            // Same rule as the line number: a blank becomes 0, bad input is reverted by
            // updatePosCol and produces no command.
            if (!string.equals(convertNull(_eLocalObject.getColumnPosition()))) {
                feature = PacbasePackage.eINSTANCE.getPacAbstractCELine_ColumnPosition();
                try {
                    if (string.length() == 0)
                        string = "0";
                    value = new Integer(string);
                } catch (NumberFormatException exc) {
                    updatePosCol();
                    feature = null;
                }
            }
        } else if (e.widget == _txtLabel) {
            // Unlike the other fields the label is not trimmed, so leading and trailing spaces are
            // stored.
            string = _txtLabel.getText();
            if (!string.equals(convertNull(_eLocalObject.getLabel()))) {
                // Label and repetition exclude each other: a new label clears the repeated
                // character and count directly on the model before the label command runs.
                _eLocalObject.setRepeatedCharacter(new String());
                _eLocalObject.setRepetition(0);
                feature = PacbasePackage.eINSTANCE.getPacCELineLabel_Label();
                value = new String(string);
            }
        } else if (e.widget == _txtRepet) {
            string = _txtRepet.getText().trim();
            if (!string.equals(convertNull(_eLocalObject.getRepetition()))) {
                feature = PacbasePackage.eINSTANCE.getPacCELineLabel_Repetition();
                try {
                    // Blank input has no "0" fallback here, so new Integer("") throws and
                    // updateRepet puts back the model value.
                    value = new Integer(string);
                    // A count of 0 also clears the repeated character through a second command;
                    // for example "5" stores 5 and keeps the character, while "0" stores 0 and
                    // sets the character to "".
                    if (Integer.parseInt(string) == 0)
                        subFeature = PacbasePackage.eINSTANCE.getPacCELineLabel_RepeatedCharacter();
                    // Any valid count clears the label directly on the model, keeping repetition
                    // and label mutually exclusive.
                    _eLocalObject.setLabel(new String());
                } catch (NumberFormatException exc) {
                    updateRepet();
                    feature = null;
                }
            }
        } else if (e.widget == _txtRepeteadChar) {
            string = _txtRepeteadChar.getText().trim();
            if (!string.equals(convertNull(_eLocalObject.getRepeatedCharacter()))) {
                // Typing a repeated character likewise clears the label before the character is
                // stored.
                _eLocalObject.setLabel(new String());
                feature = PacbasePackage.eINSTANCE.getPacCELineLabel_RepeatedCharacter();
                value = new String(string);
            }
        }
        // Commands run in order: the main feature first, then the optional cleared repeated
        // character, then one page refresh for both.
        if (feature != null) {
            setCommand(_eLocalObject, feature, value);
            if (subFeature != null)
                setCommand(_eLocalObject, subFeature, "");
            getPage().refreshSections(false);
        }
        // Cleared only on the normal exit path, which is what re-enables focus handling for the
        // next event.
        _inFocusLost = false;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#handleComboSelected
     * (org.eclipse.swt.events.SelectionEvent)
     */
    @Override
    protected void handleComboSelected(SelectionEvent e) {
        // Each combo maps its selection index to an enum through the matching VALUES list; updates
        // select by getValue(), so the two directions agree only while each value equals its list
        // position.
        EStructuralFeature feature = null;
        Object value = null;

        if (e.widget == _cbbLabelNature) {
            feature = PacbasePackage.eINSTANCE.getPacCELineLabel_LabelNature();
            value = PacScreenLabelNatureValues.VALUES.get(_cbbLabelNature.getSelectionIndex());

        } else if (e.widget == _cbbPositionType) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractCELine_PositionType();
            value = PacScreenPositionTypeValues.VALUES.get(_cbbPositionType.getSelectionIndex());

        } else if (e.widget == _cbbLabelPresentation) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractCELine_LabelPresentation();
            value = PacLabelPresentationValues.VALUES.get(_cbbLabelPresentation.getSelectionIndex());

        } else if (e.widget == _cbbLabelColorAtt) {
            feature = PacbasePackage.eINSTANCE.getPacCELineLabel_ColorAtt();
            value = PacColorAttributeValues.VALUES.get(_cbbLabelColorAtt.getSelectionIndex());

        } else if (e.widget == _cbbLabelIntensityAtt) {
            feature = PacbasePackage.eINSTANCE.getPacCELineLabel_IntensityAtt();
            value = PacIntensityAttributeValues.VALUES.get(_cbbLabelIntensityAtt.getSelectionIndex());

        } else if (e.widget == _cbbLabelPresentationAtt) {
            feature = PacbasePackage.eINSTANCE.getPacCELineLabel_PresentationAtt();
            value = PacPresentationAttributeValues.VALUES.get(_cbbLabelPresentationAtt.getSelectionIndex());
        }
        if (feature != null) {
            // One command per selection, followed by a page refresh that redraws the other
            // sections.
            setCommand(_eLocalObject, feature, value);
            getPage().refreshSections(false);
        }
        // reset values
        if (e.widget == _cbbLabelNature)
            resetNature();
    }

    /**
     * Clears the references and texts that the newly chosen nature does not use, writing directly
     * on the model, and then calls refresh so the widgets show the cleared state.
     */
    private void resetNature() {
        // Nature L keeps label, repetition and repeated character, so only the data element and
        // screen references are dropped.
        if (_eLocalObject.getLabelNature() == PacScreenLabelNatureValues._L_LITERAL) {
            _eLocalObject.setDataElement(null);
            _eLocalObject.setScreen(null);
        } else if (_eLocalObject.getLabelNature() == PacScreenLabelNatureValues._T_LITERAL) {
            _eLocalObject.setDataElement(null);
            _eLocalObject.setLabel(new String());
            _eLocalObject.setRepeatedCharacter(new String());
            _eLocalObject.setRepetition(0);
        } else if (_eLocalObject.getLabelNature() == PacScreenLabelNatureValues._O_LITERAL) {
            _eLocalObject.setScreen(null);
            _eLocalObject.setLabel(new String());
            _eLocalObject.setRepeatedCharacter(new String());
            _eLocalObject.setRepetition(0);
        }
        refresh();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#handleTableSelectionChanged
     * (org.eclipse.jface.viewers.SelectionChangedEvent)
     */
    protected void handleTableSelectionChanged(SelectionChangedEvent e) {
        Object obj = null;
        // Only a selection of exactly one element is taken; an empty or multiple selection leaves
        // obj null.
        IStructuredSelection selection = (IStructuredSelection) e.getSelection();
        if (selection.size() == 1) {
            obj = selection.getFirstElement();
        }
        // Cleared before the type test, so any non-PacCELineLabel selection leaves the section
        // with no element, and refresh collapses and disables it.
        _eLocalObject = null;
        if (obj instanceof PacCELineLabel) {
            _eLocalObject = (PacCELineLabel) obj;
            // Brings this section's parent to the top of the page's stack layout and lays it out
            // again so the form becomes the visible panel.
            getPage().getStackLayout().topControl = _mainComposite.getParent();
            _mainComposite.getParent().layout();
        }
        refresh();
    }

    @Override
    protected void enableFields(boolean enable) {

        // Combos need both editor editability and the enable flag; the position texts are enabled
        // by the flag alone and are made read-only separately at the end.
        boolean editable = _editorData.isEditable();
        _cbbLabelNature.setEnabled(editable && enable);
        _cbbPositionType.setEnabled(editable && enable);
        _txtLabelLineNumber.setEnabled(enable);
        _txtLabelColumNumber.setEnabled(enable);

        // Nature O: the presentation combo and data element link are live; the screen link and all
        // label-text fields are disabled and made read-only.
        if ((_eLocalObject != null) && (_eLocalObject.getLabelNature()).equals(PacScreenLabelNatureValues._O_LITERAL)) {
            _lblPresentation.setEnabled(enable);
            _cbbLabelPresentation.setEnabled(editable && enable);
            _linkScreen.setEnabled(false);
            _linkScreen.getLinkLabel().setEnabled(false);
            _linkScreen.getImageLabel().setEnabled(false);
            _linkScreen.getChangeButton().setEnabled(false);
            _lblScreen.setEnabled(false);

            _linkDataElement.setEnabled(enable);
            _linkDataElement.getChangeButton().setEnabled(enable);
            _lblDataElement.setEnabled(enable);

            _lblLabel.setEnabled(false);
            _txtLabel.setEnabled(false);
            _txtLabel.setEditable(false);
            _lblRepet.setEnabled(false);
            _txtRepet.setEnabled(false);
            _txtRepet.setEditable(false);
            _lblRepeteadChar.setEnabled(false);
            _txtRepeteadChar.setEnabled(false);
            _txtRepeteadChar.setEditable(false);
        }
        // Nature T: only the screen link is live among the nature-specific controls; presentation,
        // data element and label-text fields are switched off.
        if ((_eLocalObject != null) && (_eLocalObject.getLabelNature()).equals(PacScreenLabelNatureValues._T_LITERAL)) {
            _lblPresentation.setEnabled(false);
            _cbbLabelPresentation.setEnabled(false);

            _linkScreen.setEnabled(enable);
            _linkScreen.getImageLabel().setEnabled(enable);
            _linkScreen.getLinkLabel().setEnabled(enable);
            _linkScreen.getChangeButton().setEnabled(enable);
            _lblScreen.setEnabled(enable);

            _linkDataElement.setEnabled(false);
            _linkDataElement.getChangeButton().setEnabled(false);
            _lblDataElement.setEnabled(false);

            _lblLabel.setEnabled(false);
            _txtLabel.setEnabled(false);
            _txtLabel.setEditable(false);
            _lblRepet.setEnabled(false);
            _txtRepet.setEnabled(false);
            _txtRepet.setEditable(false);
            _lblRepeteadChar.setEnabled(false);
            _txtRepeteadChar.setEnabled(false);
            _txtRepeteadChar.setEditable(false);
        }
        // Nature L: the label, repetition and repeated-character fields are enabled and follow
        // editor editability; presentation and both links are switched off.
        if ((_eLocalObject != null) && (_eLocalObject.getLabelNature()).equals(PacScreenLabelNatureValues._L_LITERAL)) {
            _lblPresentation.setEnabled(false);
            _cbbLabelPresentation.setEnabled(false);

            _linkScreen.setEnabled(false);
            _linkScreen.getImageLabel().setEnabled(false);
            _linkScreen.getLinkLabel().setEnabled(false);
            _linkScreen.getChangeButton().setEnabled(false);
            _lblScreen.setEnabled(false);

            _linkDataElement.setEnabled(false);
            _linkDataElement.getChangeButton().setEnabled(false);
            _lblDataElement.setEnabled(false);

            _lblLabel.setEnabled(enable);
            _txtLabel.setEnabled(enable);
            _txtLabel.setEditable(editable);
            _lblRepet.setEnabled(enable);
            _txtRepet.setEnabled(enable);
            _txtRepet.setEditable(editable);
            _lblRepeteadChar.setEnabled(enable);
            _txtRepeteadChar.setEnabled(enable);
            _txtRepeteadChar.setEditable(editable);
        }
        // The three attribute combos apply to every nature and follow the same
        // editable-and-enabled rule as the nature combo.
        _cbbLabelColorAtt.setEnabled(editable && enable);
        _cbbLabelIntensityAtt.setEnabled(editable && enable);
        _cbbLabelPresentationAtt.setEnabled(editable && enable);

        _txtLabelLineNumber.setEditable(editable);
        _txtLabelColumNumber.setEditable(editable);

        // if read only, remove or change features aren't authorised
        if (!_editorData.isEditable()) {
            if (_linkDataElement != null) {
                if (_linkDataElement.getChangeButton() != null)
                    _linkDataElement.getChangeButton().setEnabled(false);
                if (_linkDataElement.getRemoveButton() != null)
                    _linkDataElement.getRemoveButton().setEnabled(false);
            }
            if (_linkScreen != null) {
                if (_linkScreen.getChangeButton() != null)
                    _linkScreen.getChangeButton().setEnabled(false);
                if (_linkScreen.getRemoveButton() != null)
                    _linkScreen.getRemoveButton().setEnabled(false);
            }
        }
        // hyperlink
        if (_linkDataElement != null) {
            // The image is set by updateLinkDataElement only when a data element exists, so the
            // link text is clickable only when there is a target to open.
            if (_linkDataElement.getImageLabel().getImage() == null) {
                _linkDataElement.getLinkLabel().setEnabled(false);
            } else {
                _linkDataElement.getLinkLabel().setEnabled(true);
            }
        }
        if (_linkScreen != null) {
            // Same image test for the screen link; refresh runs the update methods before enable,
            // which keeps the image current when this check runs.
            if (_linkScreen.getImageLabel().getImage() == null) {
                _linkScreen.getLinkLabel().setEnabled(false);
            } else {
                _linkScreen.getLinkLabel().setEnabled(true);
            }
        }
    }

    @Override
    public void refresh() {
        // The update methods dereference _eLocalObject, so they run only when an element is
        // selected; the order has no dependencies between them.
        if (_eLocalObject instanceof PacCELineLabel) {
            updateLabelNature();
            updateLinkDataElement();
            updateLinkScreen();
            updatePositionType();
            updatePosLine();
            updatePosCol();
            updatePresentation();
            updateLabel();
            updateRepet();
            updateRepeatedChar();
            updateLabelIntensityAtt();
            updateLabelPresentationAtt();
            updateLabelColorAtt();
        }
        // With no element the section collapses and all fields are disabled; with one it expands
        // and enableFields applies the nature rules.
        boolean expand = (_eLocalObject instanceof PacCELineLabel);
        setCollapsed(!expand);
        enable(_eLocalObject instanceof PacCELineLabel);
    }

    /**
     * Refresh labelNature
     */
    private void updateLabelNature() {
        // Selects by the enum's integer value, relying on that value matching the combo index set
        // by ComboLoader.
        _cbbLabelNature.select(_eLocalObject.getLabelNature().getValue());
    }

    /**
     * Refresh DataElement
     */
    private void updateLinkDataElement() {
        // The link shows the data element's owner, not the data element itself, for both the icon
        // and the text.
        DataElement de = _eLocalObject.getDataElement();
        Label lblText = _lblDataElement;
        Label lblImage = _linkDataElement.getImageLabel();
        LinkLabel lblLink = _linkDataElement.getLinkLabel();

        if ((lblImage != null) && (lblLink != null)) {
            if (de != null) {
                lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_DATAELEMENT));
                // A non-null image here is what later lets enableFields make the link text
                // clickable.
                lblImage.setImage(_labelProvider.getImage(de.getOwner()));
                lblLink.setText(_labelProvider.getText(de.getOwner()));
                lblLink.setToolTipText(lblLink.getText());
            } else {
                lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_NODATAELEMENT));
                // A null image marks the row as empty for enableFields, which then disables the
                // link text.
                lblImage.setImage(null);
                lblLink.setText(""); //$NON-NLS-1$
            }
            if (_lblDataElement != null)
                _labelProvider.getAccessibility(lblLink, lblText.getText());
            redrawComposite(_linkDataElement);
        }
    }

    /**
     * Refresh Screen
     */
    private void updateLinkScreen() {
        // Set label text
        PacAbstractDialog screen = _eLocalObject.getScreen();

        Label lblText = _lblScreen;
        Label lblImage = _linkScreen.getImageLabel();
        LinkLabel lblLink = _linkScreen.getLinkLabel();

        if ((lblImage != null) && (lblLink != null)) {
            if (screen != null) {
                lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_SCREEN));
                // Shows the screen's owner as icon and text, following the same pattern as the
                // data element link.
                lblImage.setImage(_labelProvider.getImage(screen.getOwner()));
                lblLink.setText(_labelProvider.getText(screen.getOwner()));
                lblLink.setToolTipText(lblLink.getText());
            } else {
                lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_NOSCREEN));
                lblImage.setImage(null);
                lblLink.setText("");
                // Unlike the data element branch, the tooltip is also cleared here.
                lblLink.setToolTipText("");
            }
            if (_lblScreen != null)
                _labelProvider.getAccessibility(lblLink, lblText.getText());
            redrawComposite(_linkScreen);
        }
    }

    /**
     * Refresh PositionType
     */
    private void updatePositionType() {
        _cbbPositionType.select(_eLocalObject.getPositionType().getValue());
    }

    /**
     * refresh pos l
     */
    private void updatePosLine() {
        // Null-safe because handleFocusLost can call it as a revert; the text is replaced only
        // when it differs, so an unchanged field is left as it is.
        String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getLinePosition()); //$NON-NLS-1$
        if (!txt.equals(_txtLabelLineNumber.getText()))
            _txtLabelLineNumber.setText(txt);
    }

    /**
     * refresh pos c
     */
    private void updatePosCol() {
        String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getColumnPosition()); //$NON-NLS-1$
        if (!txt.equals(_txtLabelColumNumber.getText()))
            _txtLabelColumNumber.setText(txt);
    }

    /**
     * refresh Presentation
     */
    private void updatePresentation() {
        _cbbLabelPresentation.select(_eLocalObject.getLabelPresentation().getValue());
    }

    /**
     * refresh Label
     */
    private void updateLabel() {
        // Same change-only update for the label; the model value runs through convertNull before
        // it is compared with the text.
        String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getLabel()); //$NON-NLS-1$
        if (!txt.equals(_txtLabel.getText()))
            _txtLabel.setText(txt);
    }

    /**
     * refresh repet
     */
    private void updateRepet() {
        // Repetition is numeric in the model and is compared as the string returned by
        // convertNull.
        String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getRepetition()); //$NON-NLS-1$
        if (!txt.equals(_txtRepet.getText()))
            _txtRepet.setText(txt);
    }

    /**
     * refresh repeatedCharacter
     */
    private void updateRepeatedChar() {
        String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getRepeatedCharacter()); //$NON-NLS-1$
        if (!txt.equals(_txtRepeteadChar.getText()))
            _txtRepeteadChar.setText(txt);
    }

    /**
     * refresh IntensityAtt
     */
    private void updateLabelIntensityAtt() {
        // Combo selection is by enum value, which, as for the other attribute combos, must match
        // its position in VALUES.
        _cbbLabelIntensityAtt.select(_eLocalObject.getIntensityAtt().getValue());
    }

    /**
     * refresh PresentationAtt
     */
    private void updateLabelPresentationAtt() {
        _cbbLabelPresentationAtt.select(_eLocalObject.getPresentationAtt().getValue());
    }

    /**
     * refresh Label_ColorAtt
     */
    private void updateLabelColorAtt() {
        _cbbLabelColorAtt.select(_eLocalObject.getColorAtt().getValue());
    }

    /**
     * Handle hyperlink button
     */
    public void handleButton(SelectionEvent e) {
        // Routes by the button's parent composite: buttons inside the data element link go to one
        // handler, buttons inside the screen link to the other.
        if (e.getSource() instanceof Button) {
            Button aButton = (Button) e.getSource();
            if (aButton.getParent() == _linkDataElement) {
                handleButtonDataElement(e);
            } else if (aButton.getParent() == _linkScreen) {
                handleButtonScreen(e);
            }
        }
    }

    /**
     * Handle DataElement hyperlink button
     */
    private void handleButtonDataElement(SelectionEvent e) {
        // Whichever of the data element link's buttons was pressed, this opens the chooser; there
        // is no remove branch.
        Shell shell = getControl().getShell();
        EStructuralFeature feature = null;
        Object value = null;

        // search a Pacbase DataElement document
        String type = com.ibm.pdp.mdl.kernel.DataElement.class.getSimpleName();
        // The chooser is limited to elements of the DataElement type by its simple class name.
        SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, type, SWT.SINGLE);
        // With SWT.SINGLE the selection holds exactly one element, hence get(0).
        if (dialog.open() == Window.OK) {
            feature = PacbasePackage.eINSTANCE.getPacCELineLabel_DataElement();
            PTElement element = (PTElement) dialog.getSelection().get(0);
            Document metaDocument = element.getDocument();
            // The chosen element's document is loaded as a resource using the editor's paths, and
            // the loaded object becomes the new reference.
            List<String> paths = _editorData.getPaths();
            value = PTResourceManager.loadResource(metaDocument, paths, null);
        }
        if (feature != null) {
            setCommand(_eLocalObject, feature, value);
            // Only one feature is ever assigned above, so this holds whenever a command ran; the
            // sections refresh with true, unlike the text and combo handlers, which pass false.
            if (feature == PacbasePackage.eINSTANCE.getPacCELineLabel_DataElement())
                getPage().refreshSections(true);
        }
    }

    /**
     * Handle Screen hyperlink button
     */
    private void handleButtonScreen(SelectionEvent e) {
        Shell shell = getControl().getShell();
        EStructuralFeature feature = null;
        Object value = null;

        // The remove button leaves value null, so the command clears the screen reference.
        if (e.getSource() == _linkScreen.getRemoveButton()) {
            // remove link
            feature = PacbasePackage.eINSTANCE.getPacCELineLabel_Screen();

        } else if (e.getSource() == _linkScreen.getChangeButton()) {
            // search Pacbase document types: PacScreen or PacDialog
            List<String> classes = new ArrayList<String>();
            classes.add(PacScreen.class.getSimpleName());
            classes.add(PacDialog.class.getSimpleName());
            // Single-selection chooser that accepts either PacScreen or PacDialog documents, so
            // get(0) below is the one chosen element.
            PTSelectDialog dialog = new SelectPacbaseSeveralTypesCallDialog(shell, _editorData, SWT.SINGLE, classes);
            if (dialog.open() == Window.OK) {
                // change link
                feature = PacbasePackage.eINSTANCE.getPacCELineLabel_Screen();
                PTElement element = (PTElement) dialog.getSelection().get(0);
                Document metaDocument = element.getDocument();
                List<String> paths = _editorData.getPaths();
                value = PTResourceManager.loadResource(metaDocument, paths, null);
            }
        }
        if (feature != null) {
            // Writes the new or cleared reference and refreshes every section with true, as for
            // the data element.
            setCommand(_eLocalObject, feature, value);
            if (feature == PacbasePackage.eINSTANCE.getPacCELineLabel_Screen())
                getPage().refreshSections(true);
        }
    }

    /**
     * Implements IPTHyperlinkListener
     */
    @Override
    public void handleHyperlink(Control linkLabel) {
        // The clicked control is not inspected: nature decides the target, T opening the screen's
        // editor and O the data element's, and enableFields leaves only the matching link
        // clickable.
        if ((_eLocalObject != null)
                && (_eLocalObject.getLabelNature()).equals(PacScreenLabelNatureValues._T_LITERAL)) {
            PacAbstractDialog screen = _eLocalObject.getScreen();
            if (screen != null) {
                openEditor(screen);
            }
        }
        if ((_eLocalObject != null)
                && (_eLocalObject.getLabelNature()).equals(PacScreenLabelNatureValues._O_LITERAL)) {
            DataElement de = _eLocalObject.getDataElement();
            // With no data element there is nothing to open, so the click does nothing.
            if (de != null) {
                openEditor(de);
            }
        }
    }
}
