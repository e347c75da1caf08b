/*
 * Edits the minimum and maximum values of a timestamp type held by a data element's description
 * through two text fields. refresh() re-reads the current type from the element each time and
 * copies both values into the fields. It enables and expands the section only when the type is a
 * TimeStampType. When either field loses focus, its trimmed text is compared with the model value
 * and, if different, stored as a string through setCommand. No format check is made on the text.
 */
package com.ibm.pdp.mdl.kernel.editor.page.section;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.SimpleType;
import com.ibm.pdp.mdl.kernel.TimeStampType;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class TimeStampTypeEditSection
    extends PTFlatPageSection {

    private Text _txtMinValue;
    private Text _txtMaxValue;
    /**
     * The description's current type, cast to TimeStampType when its values are read or written.
     */
    private SimpleType _eLocalObject;

    static public final String copyright =
        "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
            + "5724-T07\n" + "(C) Copyright IBM Corp. 2010, 2011.   All rights reserved.\n" //$NON-NLS-1$
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * TimeStampTypeEditSection constructor.
     * 
     * @param editorData the editor data
     */
    public TimeStampTypeEditSection(
        PTEditorData editorData) {

        super(editorData);
        synchronize();
        setHeaderText(KernelEditorLabel.getString(KernelEditorLabel._TIMESTAMP_TYPE_EDIT_SECTION_HEADER));
        setDescription(KernelEditorLabel.getString(KernelEditorLabel._TIMESTAMP_TYPE_EDIT_SECTION_DESCRIPTION));
    }

    /**
     * {@inheritDoc}
     */
    protected Composite createClient(
        Composite parent) {

        _mainComposite = fWf.createComposite(parent);

        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 6;
        _mainComposite.setLayout(gridLayout);

        // label and text for MinValue
        fWf.createLabel(_mainComposite, KernelEditorLabel.getString(KernelEditorLabel._TIMESTAMP_TYPE_MIN_VALUE));
        _txtMinValue = createText(_mainComposite, 1);
        addFocusListener(_txtMinValue);

        // label and text for MaxValue
        fWf.createLabel(_mainComposite, KernelEditorLabel.getString(KernelEditorLabel._TIMESTAMP_TYPE_MAX_VALUE));
        _txtMaxValue = createText(_mainComposite, 1);
        addFocusListener(_txtMaxValue);

        // paint the borders of the child widgets
        fWf.paintBordersFor(_mainComposite);

        return _mainComposite;
    }

    @Override
    protected void handleFocusLost(
        FocusEvent e) {

        // The flag stops a nested call from running while a focus loss is still being handled.
        if (_inFocusLost) {
            return;
        }

        _inFocusLost = true;

        EStructuralFeature feature = null;
        Object value = null;
        String newText = null;
        // Only the field that lost focus is read, so each focus loss produces at most one command.
        if (e.widget == _txtMinValue) {
            newText = _txtMinValue.getText().trim();
            // An empty field is compared and stored as an empty string, not as null.
            if (!newText.equals(convertNull(((TimeStampType) _eLocalObject).getMinValue()))) {
                feature = KernelPackage.eINSTANCE.getTimeStampType_MinValue();
                value = new String(newText);
            }
        } else if (e.widget == _txtMaxValue) {
            newText = _txtMaxValue.getText().trim();
            if (!newText.equals(convertNull(((TimeStampType) _eLocalObject).getMaxValue()))) {
                feature = KernelPackage.eINSTANCE.getTimeStampType_MaxValue();
                value = new String(newText);
            }
        }

        if (feature != null) {
            setCommand(_eLocalObject, feature, value);
        }

        _inFocusLost = false;
    }

    @Override
    protected void enableFields(
        boolean enable) {

        boolean isEditable = _editorData.isEditable();
        // Enabling and editability are set separately, so a read-only editor still shows enabled
        // but non-editable fields.
        _txtMinValue.setEnabled(enable);
        _txtMaxValue.setEnabled(enable);
        _txtMinValue.setEditable(isEditable);
        _txtMaxValue.setEditable(isEditable);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void synchronize() {

        super.synchronize();
        DataDescription descriptionObject = ((DataElement) _eRadicalObject).getDataDescription();
        // The casts assume the element's description is a DataElementDescription.
        _eLocalObject = ((DataElementDescription) descriptionObject).getType();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refresh() {

        DataDescription descriptionObject = ((DataElement) _eRadicalObject).getDataDescription();
        // Reloaded on every refresh because a type change builds a new type object, and a cached
        // instance would hide it.
        _eLocalObject = ((DataElementDescription) descriptionObject).getType();
        if (_eLocalObject instanceof TimeStampType) {
            updateMinValue();
            updateMaxValue();
        }
        enable(_eLocalObject instanceof TimeStampType);
        // Collapses the section when the type is not a timestamp type, so it stays open only for
        // timestamp types.
        setCollapsed(!(_eLocalObject instanceof TimeStampType));
    }

    /**
     * Copies the model's minimum into its field, skipping setText when the text already matches;
     * does nothing before createClient has built the field.
     */
    private void updateMinValue() {

        if (_txtMinValue != null) {
            String txt = _eLocalObject == null ? "" : convertNull(((TimeStampType) _eLocalObject).getMinValue());
            if (!txt.equals(_txtMinValue.getText())) {
                _txtMinValue.setText(txt);
            }
        }
    }

    /**
     * Copies the model's maximum into its field, skipping setText when the text already matches;
     * does nothing before createClient has built the field.
     */
    private void updateMaxValue() {

        if (_txtMaxValue != null) {
            String txt = _eLocalObject == null ? "" : convertNull(((TimeStampType) _eLocalObject).getMaxValue());
            if (!txt.equals(_txtMaxValue.getText())) {
                _txtMaxValue.setText(txt);
            }
        }
    }
}
