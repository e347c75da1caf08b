/*
 * Shows a combo box for choosing the predefined simple type of a data element's description, and a
 * button that opens the simple type page. synchronize() caches the element's DataDescription, and
 * refresh() selects the combo item whose label matches the current type. A combo selection builds
 * a new type object of the chosen kind and stores it through setCommand. The combo items are added
 * in the order of _predefinedTypes, so a selection index maps straight back to a type key. The
 * combo is enabled only when the description is a DataElementDescription.
 */
package com.ibm.pdp.mdl.kernel.editor.page.section;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.SimpleType;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.kernel.editor.page.SimpleTypePage;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelFacet;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class SimpleTypeDetailSection
    extends PTFlatPageSection {

    static public final String copyright =
        "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
            + "5724-T07\n" + "(C) Copyright IBM Corp. 2010, 2011.   All rights reserved.\n" //$NON-NLS-1$
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * Type keys in combo order; the combo holds their translated labels at the same indexes, which
     * handleComboSelected relies on to turn a selection index back into a key.
     */
    static private final String[] _predefinedTypes = { 
        PTModelLabel._STRING,
        PTModelLabel._INTEGER, 
        PTModelLabel._DECIMAL,
        PTModelLabel._FLOAT,
        PTModelLabel._BYTESTRING,
        PTModelLabel._DATE_TIME, 
        PTModelLabel._TIME_STAMP
    };

    private CCombo _cbbType;
    private Button _pbMore;
    /**
     * The element's description, reset by synchronize(); only a DataElementDescription has a type
     * that this section can show or change.
     */
    private DataDescription _eLocalObject;

    /**
     * Creates the SimpleTypeDetailSection.
     * 
     * @param editorData the editor data
     */
    public SimpleTypeDetailSection(
        PTEditorData editorData) {

        super(editorData);
        // synchronize() runs right after the super constructor so _eLocalObject is set as soon as
        // the section exists.
        synchronize();
        setHeaderText(KernelEditorLabel.getString(KernelEditorLabel._SIMPLE_TYPE_SECTION_HEADER));
        PTFacet facet = PTModelManager.getFacet("kernel"); //$NON-NLS-1$
        // The display type of the kernel facet is the single argument filled into the description
        // text.
        String[] array = { editorData.getDisplayType(facet) };
        setDescription(KernelEditorLabel.getString(KernelEditorLabel._SIMPLE_TYPE_SECTION_DESCRIPTION, array));
    }

    /**
     * {@inheritDoc}
     */
    protected Composite createClient(
        Composite parent) {

        _mainComposite = fWf.createComposite(parent);
        GridLayout gridLayout = new GridLayout();
        // Two columns: the type composite first, then the composite holding the More button.
        gridLayout.numColumns = 2;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 6;

        _mainComposite.setLayout(gridLayout);
        createTypeComposite(_mainComposite);
        createButtonComposite(_mainComposite);
        fWf.paintBordersFor(_mainComposite);

        return _mainComposite;
    }

    /**
     * Creates the type composite.
     * 
     * @param container the main composite
     */
    public void createTypeComposite(
        Composite container) {

        Composite typeComposite = fWf.createComposite(_mainComposite);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        typeComposite.setLayoutData(gridData);

        GridLayout gridLayout = new GridLayout();
        gridLayout.marginWidth = 2;
        gridLayout.marginHeight = 2;
        gridLayout.numColumns = 2;
        typeComposite.setLayout(gridLayout);

        // label and ccombo
        fWf.createLabel(typeComposite, KernelEditorLabel.getString(KernelEditorLabel._DE_TYPE));
        _cbbType = fWf.createCCombo(typeComposite);
        gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        _cbbType.setLayoutData(gridData);
        for (int i = 0; i < _predefinedTypes.length; i++) {
            _cbbType.add(PTModelLabel.getString(_predefinedTypes[i]));
        }
        // Showing as many rows as there are types lets the whole list open without scrolling.
        _cbbType.setVisibleItemCount(_predefinedTypes.length);
        _cbbType.select(0); // by default, select the first item of the list box
        // refresh() later replaces this default selection with the item matching the model's type.
        addSelectionListener(_cbbType);

        // paint the borders of the child widgets
        fWf.paintBordersFor(typeComposite);
    }

    private void createButtonComposite(Composite container) {

        Composite buttonComposite = fWf.createComposite(container);
        // SWT.END on both axes pushes the button to the bottom right of its cell.
        GridData gridData = new GridData(SWT.END, SWT.END, true, true);
        buttonComposite.setLayoutData(gridData);
        GridLayout gridLayout = new GridLayout();
        buttonComposite.setLayout(gridLayout);
        String label = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
        _pbMore = fWf.createButton(buttonComposite, label, SWT.PUSH);
        addSelectionListener(_pbMore);
    }

    @Override
    protected void handleComboSelected(
        SelectionEvent e) {

        EStructuralFeature feature = null;
        if (e.widget == _cbbType) {
            // Example: choosing the third item gives index 2, the key _DECIMAL, and so a new
            // DecimalType below.
            String type = _predefinedTypes[_cbbType.getSelectionIndex()];
            // Picking the label of the type already held does nothing, so reselecting the current
            // item issues no command and keeps the existing type object with its settings.
            if (_eLocalObject instanceof DataElementDescription
                && _cbbType.getItem(_cbbType.getSelectionIndex()).equals(
                    KernelFacet.getSimpleTypeLabel(((DataElementDescription) _eLocalObject).getType()))) {
                return;
            }
            Object value;
            if (type.equals(PTModelLabel._STRING)) {
                value = KernelFactory.eINSTANCE.createStringType();
            } else if (type.equals(PTModelLabel._INTEGER)) {
                value = KernelFactory.eINSTANCE.createIntegerType();
            } else if (type.equals(PTModelLabel._DECIMAL)) {
                value = KernelFactory.eINSTANCE.createDecimalType();
            } else if (type.equals(PTModelLabel._FLOAT)) {
                value = KernelFactory.eINSTANCE.createFloatType();
            } else if (type.equals(PTModelLabel._BYTESTRING)) {
                value = KernelFactory.eINSTANCE.createByteStringType();
            }  else if (type.equals(PTModelLabel._TIME_STAMP)) {
                value = KernelFactory.eINSTANCE.createTimeStampType();
            } else if (type.equals(PTModelLabel._DATE_TIME)) {
                value = KernelFactory.eINSTANCE.createDateTimeType();
            } else {
                value = KernelFactory.eINSTANCE.createStringType();
            }
            // Each selection of a different type creates a new type instance and replaces the previous type object.
            // Sections holding the old instance have to re-read it.
            feature = KernelPackage.eINSTANCE.getDataElementDescription_Type();
            if (feature != null) {
                // The new type replaces the description's type through setCommand rather than a
                // direct set on the model.
                setCommand(_eLocalObject, feature, value);
            }
        }
    }

    @Override
    protected void handleButtonSelected(
        SelectionEvent e) {

        if (e.widget == _pbMore) {
            PTFlatEditor editor = getPage().getEditor();
            // Switches the editor that owns this page to the simple type page.
            editor.setPage(SimpleTypePage._PAGE_ID);
        }
    }

    @Override
    protected void enableFields(
        boolean enable) {

        boolean isEditable = _editorData.isEditable();
        // The combo is usable only when the editor data is editable and the caller asks for
        // enabling; either one being false disables it.
        _cbbType.setEnabled(isEditable && enable);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void synchronize() {

        super.synchronize();
        // Assumes the radical object is a DataElement; the cast fails otherwise.
        _eLocalObject = ((DataElement) _eRadicalObject).getDataDescription();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refresh() {

        // Other kinds of description carry no simple type, so the combo keeps its current
        // selection and is disabled.
        if (_eLocalObject instanceof DataElementDescription) {
            updateType();
        }
        enable(_eLocalObject instanceof DataElementDescription);
    }

    private void updateType() {

        // The combo exists only after createClient, so a refresh before the UI is built skips the
        // selection.
        if (_cbbType != null) {
            SimpleType typeObject = ((DataElementDescription) _eLocalObject).getType();
            String typeLabel = KernelFacet.getSimpleTypeLabel(typeObject);
            // indexOf returns -1 when the type's label is not one of the combo items.
            int index = _cbbType.indexOf(typeLabel);
            _cbbType.select(index);
        }
    }
}
