/*
 * Shows and edits the minimum and maximum values of a data element's type when that type is a
 * DecimalType, using two trimmed text fields laid out as label/field pairs. synchronize and
 * refresh both read the type from the radical object's data description into _eLocalObject, and
 * every other method works from that field. refresh copies model values into the fields and
 * enables and expands the section only for a DecimalType. Edits go back to the model on focus
 * loss, with one command for each changed field.
 */
package com.ibm.pdp.mdl.kernel.editor.page.section;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.DecimalType;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.SimpleType;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Edit section to display the decimal type 
 *
 */
public class DecimalTypeEditSection 
    extends PTFlatPageSection {

    // WORKBENCH PART
    private Text _txtMinValue;
    private Text _txtMaxValue;

    // LOCAL OBJECT
    private SimpleType _eLocalObject;

    /**
    * Constructor.
    */
    public DecimalTypeEditSection(PTEditorData editorData) {
        super(editorData);
        // synchronize is called here so that _eLocalObject holds the current type from
        // construction onward. Its casts need _eRadicalObject to be a DataElement whose
        // description is a DataElementDescription.
        synchronize();
        setHeaderText(KernelEditorLabel.getString(KernelEditorLabel._DECIMAL_TYPE_EDIT_SECTION_HEADER));
        setDescription(KernelEditorLabel.getString(KernelEditorLabel._DECIMAL_TYPE_EDIT_SECTION_DESCRIPTION));
    }

    /**
     * Create the client composite
     */
    protected Composite createClient(Composite parent) {
        _mainComposite = fWf.createComposite(parent);
        // layout
        GridLayout gridLayout = new GridLayout();
        // Two columns pair each label with the text field created right after it, so each creation
        // pair below fills one row.
        gridLayout.numColumns = 2;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 6;
        _mainComposite.setLayout(gridLayout);

        //_txtMinValue : decimal min value
        fWf.createLabel(_mainComposite, KernelEditorLabel.getString(KernelEditorLabel._DECIMAL_TYPE_MIN_VALUE));

        _txtMinValue = createText(_mainComposite, 1);
        addFocusListener(_txtMinValue);
        
        //_txtMaxValue : decimal max value
        fWf.createLabel(_mainComposite, KernelEditorLabel.getString(KernelEditorLabel._DECIMAL_TYPE_MAX_VALUE));

        _txtMaxValue = createText(_mainComposite, 1);
        addFocusListener(_txtMaxValue);
        
        //create border around each item
        fWf.paintBordersFor(_mainComposite);

        return _mainComposite;
    }

    /**
     * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#handleFocusLost(org.eclipse.swt.events.FocusEvent)
     */
    protected void handleFocusLost(FocusEvent e) {
        // _inFocusLost guards against re-entry: a focus-lost event raised while this one is still
        // being handled returns at once. The flag is cleared only at the end.
        if (_inFocusLost) return;
        _inFocusLost = true;

        EStructuralFeature eStructuralFeature = null;
        Object newValue = null;
        String newText = null;

        //_txtMinValue
        if (e.widget == _txtMinValue) {
            // The trimmed text is compared with the stored value, so typing " 2.5 " over a stored
            // "2.5" issues no command. The cast relies on the fields being usable only for a
            // DecimalType, which refresh arranges.
            newText = _txtMinValue.getText().trim();
            if (!newText.equals(convertNull(((DecimalType) _eLocalObject).getMinValue()))) {
                eStructuralFeature = KernelPackage.eINSTANCE.getDecimalType_MinValue();
                newValue = new String (newText);
            }
        }
        
        //_txtMaxValue
        else if (e.widget == _txtMaxValue) {
            newText = _txtMaxValue.getText().trim();
            if (!newText.equals(convertNull(((DecimalType) _eLocalObject).getMaxValue()))) {
                eStructuralFeature = KernelPackage.eINSTANCE.getDecimalType_MaxValue();
                newValue = new String (newText);
            }
        }
        
        // If the event came from neither field, or the value did not change, no feature was picked
        // and no command is set.
        if (eStructuralFeature != null) {
            setCommand(_eLocalObject, eStructuralFeature, newValue);
        }

        _inFocusLost = false;
    }
    
    /**
     * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#enableFields(boolean)
     */
    protected void enableFields(boolean b) {
        // b decides whether the fields are enabled, and the editor's editability separately
        // decides whether they accept typing, so a field can be enabled yet read-only.
        boolean isEditable = _editorData.isEditable();

        _txtMinValue.setEnabled(b);
        _txtMaxValue.setEnabled(b);
        _txtMinValue.setEditable(isEditable);
        _txtMaxValue.setEditable(isEditable);
    }
    
    /**
     * Synchronize the local object with the data element type.
     */
    public void synchronize() {
        super.synchronize();
        DataDescription dataDescription = ((DataElement) _eRadicalObject).getDataDescription();
        _eLocalObject = ((DataElementDescription) dataDescription).getType();
    }
    
    /**
     * Refresh section's fields.
     */
    public void refresh() {
        DataDescription dataDescription = ((DataElement) _eRadicalObject).getDataDescription();
        // The type is read again here instead of relying on synchronize, so a type replaced in the
        // model is picked up.
        _eLocalObject = ((DataElementDescription)dataDescription).getType();
        
        // Values are loaded only for a DecimalType because both update methods cast to it. Any
        // other type leaves the section disabled and collapsed.
        if (_eLocalObject instanceof DecimalType) {
            updateMinValue();
            updateMaxValue();
        }
        enable(_eLocalObject instanceof DecimalType);
        setCollapsed(!(_eLocalObject instanceof DecimalType));
    }
    
    /**
     * Update text of label displaying min value.
     */
    private void updateMinValue() {
        // The null check covers calls made before createClient has built the field. setText runs
        // only when the text differs, so an unchanged field is not rewritten.
        if (_txtMinValue != null) {
            String newText = (_eLocalObject == null) ? "" : convertNull(((DecimalType) _eLocalObject).getMinValue());
            if (!newText.equals(_txtMinValue.getText())) {
                _txtMinValue.setText(newText);
            }
        }
    }
    
    /**
     * Update text of label displaying max value.
     */
    private void updateMaxValue() {
        // Same steps as updateMinValue, applied to the maximum value.
        if (_txtMaxValue != null) {
            String newText = (_eLocalObject == null) ? "" : convertNull(((DecimalType) _eLocalObject).getMaxValue());
            if (!newText.equals(_txtMaxValue.getText())) {
                _txtMaxValue.setText(newText);
            }
        }
    }
}
