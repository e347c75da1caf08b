/*
 * Wizard page that collects a segment's type, code and label when a segment entity is created, and
 * decides whether the page may finish. The type combo is built ahead of the name field. It can be
 * locked to a type that the owning PacSegmentWizard supplies. Each edit of the label text and each
 * combo selection calls isPageComplete. That method defers to the inherited checks, then checks a
 * four-character code against the selected type, then checks the label, and sets the page error
 * message for the first group that fails.
 */
package com.ibm.pdp.mdl.pacbase.wizard.page;

import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDataUnitTypeValues;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.wizard.PacSegmentWizard;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A wizard page for entity Segment object creation.
 */

public class PacSegmentWizardPage extends PacRadicalEntityWizardPage {

    /**
     * The copyright.
     */
    public static final String copyright = "Licensed Materials - Property of IBM\n" + "5725-H03\n"
            + "(C) Copyright IBM Corp. 2010, 2017.   All rights reserved.\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; // $NON-NLS-1$

    /**
     * Holds the data aggregate type. Its selection index is turned back into a
     * PacDataAggregateTypeValues with get(), so the combo order must match the enum values.
     */
    public Combo _cbbSegmentType;

    /**
     * Constructor.
     * 
     * @param pageName
     *            Name of the page
     */
    public PacSegmentWizardPage(String pageName) {
        super(pageName);
        // The page title and description are filled with the data aggregate type label as their
        // single argument.
        String[] arguments = { PacbaseLabel.getString(PacbaseLabel._PAC_DATA_AGGREGATE_TYPE) };
        setTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_TITLE, arguments));
        setImageDescriptor(PTExplorerPlugin.getDefault().getImageDescriptor("entity_banner"));
        setDescription(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_DESC, arguments));
    }

    protected String getContextId() {
        return "com.ibm.pdp.doc.cshelp.SegCrea010";
    }

    protected void handleModifyText(ModifyEvent e) {
        // Re-evaluating completeness here updates both the error message and the wizard buttons
        // after each change.
        setPageComplete(isPageComplete());
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.wizard.WizardPage#isPageComplete()
     */
    @Override
    public boolean isPageComplete() {
        // The segment-specific rules run only when the inherited checks already pass; otherwise
        // the page is incomplete and this method sets no message of its own.
        if (super.isPageComplete()) {
            // 1. name control then label control
            final String name = _txtName.getText();
            if (name != null) {
                // The code part is the name after its first two characters, so AB12 gives 12.
                // Shorter names give an empty code, which the checks below never read because they
                // require a trimmed length of 4.
                final String segmentCode = name.length() > 2 ? name.substring(2) : ""; //$NON-NLS-1$
                String errorMsg = null;
                // A four-character name ending in 00 is rejected for the Pactable type, for
                // example AB00.
                if (name.trim().length() == 4
                        && name.endsWith("00") && PacDataAggregateTypeValues.get(_cbbSegmentType //$NON-NLS-1$
                                .getSelectionIndex()) == PacDataAggregateTypeValues._G_LITERAL) {
                    errorMsg = PacbaseWizardPageLabel.getString(PacbaseWizardPageLabel.PacSegmentWizardPage_INVALID_SEGMENT_FOR_PACTABLE);
                }
                // For Logical View, the code is rejected when its first character is not a digit,
                // or when it is 0 followed by a non-digit. AB0X and ABX1 fail, while AB12 and AB01
                // pass.
                if (name.trim().length() == 4
                        && (!isNumeric(segmentCode.substring(0, 1)) || (isNumeric(segmentCode.substring(0, 1))
                                && segmentCode.substring(0, 1).equals("0") && !isNumeric(segmentCode.substring(1)))) //$NON-NLS-1$
                        && PacDataAggregateTypeValues.get(_cbbSegmentType.getSelectionIndex()) == PacDataAggregateTypeValues._V_LITERAL) {
                    errorMsg = PacbaseWizardPageLabel.getString(PacbaseWizardPageLabel.PacSegmentWizardPage_INVALID_SEGMENT_FOR_LOGICALVIEW);
                }
                // The same code rule applies to the Segment and Pactable types. The checks run in
                // order and a later match replaces an earlier message. AB00 keeps the Pactable
                // message from the first check, because its code 00 passes this rule.
                if (name.trim().length() == 4
                        && (!isNumeric(segmentCode.substring(0, 1)) || (isNumeric(segmentCode.substring(0, 1))
                                && segmentCode.substring(0, 1).equals("0") && !isNumeric(segmentCode.substring(1)))) //$NON-NLS-1$
                        && (PacDataAggregateTypeValues.get(_cbbSegmentType.getSelectionIndex()) == PacDataAggregateTypeValues._NONE_LITERAL || PacDataAggregateTypeValues
                                .get(_cbbSegmentType.getSelectionIndex()) == PacDataAggregateTypeValues._G_LITERAL)) {
                    if (PacDataAggregateTypeValues.get(_cbbSegmentType.getSelectionIndex()) == PacDataAggregateTypeValues._NONE_LITERAL) {
                        errorMsg = PacbaseWizardPageLabel.getString(PacbaseWizardPageLabel.PacSegmentWizardPage_INVALID_SEGMENT_FOR_SEGMENT);
                    }
                    if (PacDataAggregateTypeValues.get(_cbbSegmentType.getSelectionIndex()) == PacDataAggregateTypeValues._G_LITERAL) {
                        errorMsg = PacbaseWizardPageLabel.getString(PacbaseWizardPageLabel.PacSegmentWizardPage_INVALID_SEGMENT_FOR_PACTABLE);
                    }

                }
                if (errorMsg != null) {
                    setErrorMessage(errorMsg);
                    return false;
                }
            }
            // Line separators are stripped before measuring, so a label typed over several lines
            // is counted as one run of text.
            final String label = _txtLabel.getText().replaceAll(System.getProperty("line.separator"), "");
            if (label != null) {
                String errorMsg = null;
                if (label.trim().length() == 0) {
                    errorMsg = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_ABSENCE);
                }
                // The length check follows the absence check, so it wins when both hold. A label
                // of 40 spaces, for instance, yields the exceeds-length message with 36 as its
                // parameter.
                if (label.length() > 36) {
                    final String[] param = { "36" }; //$NON-NLS-1$
                    errorMsg = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_EXCEEDS_LENGTH, param);
                }
                if (errorMsg != null) {
                    setErrorMessage(errorMsg);
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 
     * Return true if doc parses as an integer, otherwise false. When doc contains a star, only the part from the
     * first star on is parsed.
     * 
     * @param doc
     *            The text to check.
     * @return true or false
     */
    private boolean isNumeric(String doc) {
        // Any input that Integer.parseInt rejects, including an empty string, yields false; a
        // single digit such as 7 yields true.
        try {
            new StringBuilder(doc);
            if (doc.indexOf('*') > -1) {
                // Ex: "0**" => "**"
                doc = doc.substring(doc.indexOf('*'));
            }
            Integer.parseInt(doc);
        } catch (NumberFormatException ne) {
            return false;
        }
        return true;
    }

    /**
     * Builds the type caption and combo ahead of the name field. When the wizard already fixes a
     * data aggregate type, its numeric value is used as the combo index and the combo is disabled,
     * so the user cannot change it.
     */
    @Override
    protected void createGroupBeforeName(Composite composite) { // Type section
        PTWidgetTool.createLabel(composite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SEGMENT_TYPE));
        _cbbSegmentType = PTWidgetTool.createCombo(composite, 2);
        java.util.List<?> typeValues = PacDataAggregateTypeValues.VALUES;
        ComboLoader.loadCombo(_cbbSegmentType, typeValues, PacDataAggregateTypeValues.class);
        PacDataAggregateTypeValues dataAggregateType = ((PacSegmentWizard) getWizard()).getDataAggregateType();
        if (dataAggregateType != null) {
            _cbbSegmentType.select(dataAggregateType.getValue());
            _cbbSegmentType.setEnabled(false);
        }
        // Changing the type can make a valid code invalid or the reverse, so completeness is
        // re-checked on each selection.
        _cbbSegmentType.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                setPageComplete(isPageComplete());
            }
        });
    }

    /**
     * Builds the label field with its caption aligned to the top of its cell. It revalidates the
     * page on each text change, which drives the label rules in isPageComplete.
     */
    @Override
    protected void createGroupLabel(Composite composite) {
        Label labelLabel = PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._ENTITY_LABEL));
        GridData labelDataLabel = (GridData) labelLabel.getLayoutData();
        labelDataLabel.verticalAlignment = GridData.BEGINNING;
        _txtLabel = PTWidgetTool.createTextField(composite, true, false);
        _txtLabel.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                setPageComplete(isPageComplete());
            }
        });
    }

    /**
     * Return the data aggregate type matching the data unit type: Pactable for the G, M, N and T data unit types,
     * Logical View for the V data unit type, and Segment in all other cases.
     * 
     * @param dataUnitType
     *            The data unit type.
     * @return the data aggregate type matching the data unit type.
     */
    private PacDataAggregateTypeValues getMatchingType(final PacDataUnitTypeValues dataUnitType) {
        if (dataUnitType == PacDataUnitTypeValues._G_LITERAL || dataUnitType == PacDataUnitTypeValues._M_LITERAL
                || dataUnitType == PacDataUnitTypeValues._N_LITERAL || dataUnitType == PacDataUnitTypeValues._T_LITERAL) {
            return PacDataAggregateTypeValues._G_LITERAL;
        } else if (dataUnitType == PacDataUnitTypeValues._V_LITERAL) {
            return PacDataAggregateTypeValues._V_LITERAL;
        }
        // Any other value, null included, maps to the plain Segment type.
        return PacDataAggregateTypeValues._NONE_LITERAL;
    }

}
