/*
 * Edits the maximum length of a string type held by a data element's description through one text
 * field. refresh() re-reads the current type from the element every time and fills the field. It
 * enables and expands the section only when that type is a StringType. handleFocusLost parses the
 * field and sends a change through setCommand. A maximum length of -1 is shown as an empty field,
 * and an empty field is written back as -1.
 */
package com.ibm.pdp.mdl.kernel.editor.page.section;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.SimpleType;
import com.ibm.pdp.mdl.kernel.StringType;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class StringTypeEditSection
    extends PTFlatPageSection {

    private Text _txtMaxLength;
    /**
     * The description's current type; refresh() reloads it because a type change in the detail
     * section puts a new type object in place.
     */
    private SimpleType _eLocalObject;

    static public final String copyright =
        "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
            + "5724-T07\n" + "(C) Copyright IBM Corp. 2010.   All rights reserved.\n" //$NON-NLS-1$
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * StringTypeEditSection constructor.
     * 
     * @param editorData the editor data
     */
    public StringTypeEditSection(
        PTEditorData editorData) {

        super(editorData);
        synchronize();
        setHeaderText(KernelEditorLabel.getString(KernelEditorLabel._STRING_TYPE_EDIT_SECTION_HEADER));
        setDescription(KernelEditorLabel.getString(KernelEditorLabel._STRING_TYPE_EDIT_SECTION_DESCRIPTION));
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

        // label and text for MaxLength number
        fWf.createLabel(_mainComposite, KernelEditorLabel.getString(KernelEditorLabel._STRING_TYPE_MAX_LENGTH));
        _txtMaxLength = createText(_mainComposite, 1);
        addFocusListener(_txtMaxLength);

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
        if (e.widget == _txtMaxLength) {
            newText = _txtMaxLength.getText().trim();
            // an empty field stands for no maximum length (-1)
            if (newText.length() == 0) {
                newText = "-1"; //$NON-NLS-1$
            }
            // The text is compared with the model value as converted by convertNull, so an
            // unchanged value, including an empty field against a stored -1, sends no command.
            if (!newText.equals(convertNull(((StringType) _eLocalObject).getMaxLength()))) {
                feature = KernelPackage.eINSTANCE.getStringType_MaxLength();
                try {
                    value = new Integer(newText);
                } catch (NumberFormatException ex) {
                    // Non-numeric text such as "abc" puts the model's value back in the field and
                    // cancels the change.
                    updateMaxLength();
                    feature = null;
                }
            }
            // Keeps the field blank whenever the value is -1, including after the user typed -1
            // explicitly.
            if (newText.equals("-1")) { //$NON-NLS-1$
                _txtMaxLength.setText("");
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
        // Unlike the type combo, enabling and editability are set separately, so a read-only
        // editor still shows an enabled but non-editable field.
        _txtMaxLength.setEnabled(enable);
        _txtMaxLength.setEditable(isEditable);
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
        _eLocalObject = ((DataElementDescription) descriptionObject).getType();
        if (_eLocalObject instanceof StringType) {
            updateMaxLength();
        }
        enable(_eLocalObject instanceof StringType);
        // Collapses the section when the type is not a string type, so it stays open only for
        // string types.
        setCollapsed(!(_eLocalObject instanceof StringType));
    }

    private void updateMaxLength() {

        if (_txtMaxLength != null) {
            // A null type gives an empty field; a stored -1 is turned into empty text just below.
            String txt = _eLocalObject == null ? "" : convertNull(((StringType) _eLocalObject).getMaxLength());
            if (txt.equals("-1")) { //$NON-NLS-1$
                txt = "";
            }
            // The field is rewritten only when its text differs from the model's.
            if (!txt.equals(_txtMaxLength.getText())) {
                _txtMaxLength.setText(txt);
            }
        }
    }
}
