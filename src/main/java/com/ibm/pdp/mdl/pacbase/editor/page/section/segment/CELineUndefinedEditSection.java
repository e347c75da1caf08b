/*
 * Lets the user edit one elementary line of a data aggregate: its name, label, internal format,
 * internal usage, occurs, sort key and redefines flag. A single-item table selection of a DataCall
 * whose description is a DataElementDescription sets _eLocalObject and brings this section's
 * composite to the top. refresh then copies model values into the widgets. Text edits are
 * committed by handleFocusLost and combo choices by handleComboSelected; each posts a command
 * through setCommand and refreshes the page. The internal usage combo shows an 'Inherited' item
 * only while the model holds that value, and the Pacbase extension is created on first access if
 * the description has none.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataComponent;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataDescriptionExtension;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacDataElementInternalUsageValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationInternalUsage;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Pacbase Undefined/Alphanum ElementaryDataItem Edit Section
 */
public class CELineUndefinedEditSection extends AbstractCELineEditSection {

    public static final String copyright = //$NON-NLS-1$
            "Licensed Materials - Property of IBM\n" + "5725-H03\n" + "(C) Copyright IBM Corp. 2010, 2018.   All rights reserved.\n" + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * Fields
     */
    private Text  _txtName;
    private Text  _txtLabel;
    private Text  _txtInternalFormat;
    /**
     * Items come from getPacDataElementInternalUsageValues in list order, and an 'Inherited' label
     * may be appended. handleComboSelected maps the selected index back through that list, while
     * updateInternalUsage selects by the enum's integer value, so both rely on the combo order
     * matching the enum values.
     */
    private Combo _cbbInternalUsage;

    /**
     * Creates an instance of the section.
     * @param pEditorData the owner editor data
     */

    public CELineUndefinedEditSection(PTEditorData pEditorData) {
        super(pEditorData);
        // The header and description texts are resolved from the Pacbase label resources when the
        // section is built, before any line is selected.
        setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_UNDEFINED_EDIT_SECTION_HEADER));
        setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_UNDEFINED_EDIT_SECTION_DESCRIPTION));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void createSpecificClient(Composite pParent) {

        //** Name
        // Label
        fWf.createLabel(_mainComposite, PTEditorLabel.getString(PTEditorLabel._NAME));
        // Text
        _txtName = createText(_mainComposite, 1);
        // The name field is the only text with a modify listener: handleModifyText checks reserved
        // names on every keystroke, while the value is committed only on focus lost.
        addFocusListener(_txtName);
        addModifyListener(_txtName);

        //** Label
        // Label
        fWf.createLabel(_mainComposite, PTEditorLabel.getString(PTEditorLabel._LABEL));
        // Text
        _txtLabel = createText(_mainComposite, 1);
        // Label and internal format are committed only on focus lost, through handleFocusLost.
        addFocusListener(_txtLabel);

        //** InternalFormat
        // Label
        fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._INTERNAL_FORMAT));
        // Text
        _txtInternalFormat = createText(_mainComposite, 1);
        addFocusListener(_txtInternalFormat);

        //** InternalUsage
        // Label
        fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._INTERNAL_USAGE));
        // Combo
        _cbbInternalUsage = PTWidgetTool.createCombo(_mainComposite);
        // Loaded from the same list that handleComboSelected indexes into, so a selection index
        // maps directly to a list entry.
        ComboLoader.loadComboSpecialDE(_cbbInternalUsage, getPacDataElementInternalUsageValues(),
                PacDataElementInternalUsageValues.class, null);
        addSelectionListener(_cbbInternalUsage);

        /** Occurs */
        // Label
        fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._OCCURS));

        // Text
        _txtOccurs = createText(_mainComposite, 1);
        // _txtOccurs, _txtSortKey and _ckbRedefines are inherited fields assigned here; the
        // parent's update methods read them later.
        addFocusListener(_txtOccurs);

        /** Sort Key */
        // Label and Text
        if (!isRLogicalView()) {
            fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SORT_KEY));
            _txtSortKey = createText(_mainComposite, 1);
            addFocusListener(_txtSortKey);
        }

        // Redefines Checkbox
        String ckbLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._REDEFINES);
        _ckbRedefines = fWf.createButton(_mainComposite, ckbLabel, SWT.CHECK);
        addSelectionListener(_ckbRedefines);

        // The inherited part of the client is built after this section's own rows.
        super.createSpecificClient(pParent);

    }

    /**
     * Gets Internal Usage Values
     * @return the possible values of internal usage
     */
    private List<PacDataElementInternalUsageValues> getPacDataElementInternalUsageValues() {

        // The list is fetched anew on each call with a null argument, and its order sets the combo
        // item indices.
        List<PacDataElementInternalUsageValues> values = PacTransformationInternalUsage.getPacDataElementInternalUsages(null);
        return values;
    }

    /**
     * Handles the selection of commboBox
     * @param pEvent the selectionEvent
     */
    @Override
    protected void handleComboSelected(SelectionEvent pEvent) {
        // If no branch sets feature, no command is posted and the page is not refreshed.
        EStructuralFeature feature = null;
        Object newValue = null;
        EObject target = null;

        if (pEvent.widget == _cbbInternalUsage) {
            target = getPacDescription();
            feature = PacbasePackage.eINSTANCE.getPacDataElementDescription_InternalUsage();
            // For example, selecting the third combo item takes entry 2 of the list as the new
            // enum value.
            newValue = getPacDataElementInternalUsageValues().get(_cbbInternalUsage.getSelectionIndex());
            // if model has 'Inherited', update combo
            if (containsInherited()) {
                // if we change the value of combo : remove 'Inherited'
                if (!newValue.equals(PacDataElementInternalUsageValues._INHERITED_LITERAL)) {
                    // Once the user picks a value other than Inherited, the 'Inherited' label is
                    // removed from the combo so it cannot be chosen again; updateInternalUsage
                    // adds it back only if the model returns to that value.
                    _cbbInternalUsage.remove(PacEnumerationLabel.getString(PacEnumerationLabel.getMap().get(
                            PacDataElementInternalUsageValues._INHERITED_LITERAL)));
                }
            }
        }
        // Post a command.
        if (feature != null) {
            // Unlike the focus-lost path, which passes false, this refresh passes true, because a
            // change of usage can show or hide fields on the page.
            setCommand(target, feature, newValue);
            // refresh page hidding/unhiding fields
            getPage().refreshSections(true);
        }

    }

    /**
     * handle modification of a text
     * @param pEvent the modifyEvent
     */
    protected void handleModifyText(ModifyEvent pEvent) {
        // Get the PacDataAggregate associated to the DataAggregate
        PacDataAggregate pacDA = getPacDataAggregate((DataAggregate)_eRadicalObject);
        // If the line's name is changing, we prohibit the chosen name if it's
        // one of the following, whatever the case :
        // - "FILLER", "GRPR", "ENPR", "ERUT"

        if (pEvent.widget == _txtName && pacDA != null && pacDA.getDataAggregateType() == PacDataAggregateTypeValues._G_LITERAL) {
            // The check applies only when the aggregate is of type G, and it is case-insensitive
            // after trimming: " filler" becomes "FILLER" and is rejected, while "FILLR" is
            // accepted.
            String newText = _txtName.getText().trim().toUpperCase();
            if (newText.trim().contentEquals("FILLER") || newText.trim().contentEquals("GRPR") //$NON-NLS-1$ //$NON-NLS-2$
                    || newText.trim().contentEquals("ENPR") || newText.trim().contentEquals("ERUT")) { //$NON-NLS-1$ //$NON-NLS-2$
                // The modal error dialog blocks until dismissed and names the rejected text
                // through the message arguments.
                Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
                MessageBox msgBox = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK | SWT.APPLICATION_MODAL);
                String[] array = { newText };
                msgBox.setText(SectionSegmentLabel.getString(SectionSegmentLabel.CELineUndefinedEditSection_ERROR_MESSAGEBOX_TITLE));
                msgBox.setMessage(SectionSegmentLabel.getString(SectionSegmentLabel.CELineUndefinedEditSection_ERROR_INVALID_NAME, array));
                msgBox.open();

                // erase inputed text name
                _txtName.setText(new String());
                _txtName.forceFocus();
            }

        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void handleFocusLost(FocusEvent pEvent) {
        // Guards against reentry: committing a value or refreshing the page can raise further
        // focus events while one is being handled.
        if (_inFocusLost) {
            return;
        }
        _inFocusLost = true;

        EStructuralFeature feature = null;
        Object newValue = null;
        String newText = null;
        EObject target = null;

        // Each branch compares the trimmed text with the model value, with null mapped by
        // convertNull, so leaving a field unchanged posts no command.
        if (pEvent.widget == _txtName) {
            DataCall dataComponent = (DataCall)_eLocalObject;
            DataDescription desc = dataComponent.getDataDescription();
            newText = _txtName.getText().trim();
            if (!newText.equals(convertNull(desc.getName()))) {
                target = desc;
                feature = KernelPackage.eINSTANCE.getDataDescription_Name();
                newValue = newText;
            }

        } else if (pEvent.widget == _txtLabel) {
            DataCall dataComponent = (DataCall)_eLocalObject;
            DataDescription desc = dataComponent.getDataDescription();
            newText = _txtLabel.getText().trim();
            if (!newText.equals(convertNull(desc.getLabel()))) {
                target = desc;
                feature = KernelPackage.eINSTANCE.getDataDescription_Label();
                newValue = newText;
            }
        } else if (pEvent.widget == _txtInternalFormat) {
            PacDataElementDescription desc = getPacDescription();
            newText = _txtInternalFormat.getText().trim();
            if (!newText.equals(convertNull(desc.getInternalFormat()))) {
                // modify internal , input , output format
                desc.setInputFormat(newText);
                desc.setOutputFormat(newText);

                target = desc;
                feature = PacbasePackage.eINSTANCE.getPacDataElementDescription_InternalFormat();
                newValue = newText;
            }
        }
        // Post a command.
        if (feature != null) {
            // Only one feature is changed per call, because each event comes from a single widget.
            setCommand(target, feature, newValue);
            // refresh page
            getPage().refreshSections(false);
        }
        // The flag is cleared before the parent handler runs, so the parent's own focus-lost
        // processing is not blocked.
        _inFocusLost = false;
        super.handleFocusLost(pEvent);
    }

    /**
     * Handles the change of the selection in the table
     * @param pEvent the selectionChangedEvent
     */
    protected void handleTableSelectionChanged(SelectionChangedEvent pEvent) {
        Object selectedObject = null;
        IStructuredSelection selection = (IStructuredSelection)pEvent.getSelection();
        // Empty or multiple selections leave selectedObject null, which clears _eLocalObject so
        // that refresh skips every field update.
        if (selection.size() == 1) {
            selectedObject = selection.getFirstElement();
        }

        _eLocalObject = null;
        if (selectedObject instanceof DataCall) {
            DataCall dataCall = (DataCall)selectedObject;
            DataDescription desc = dataCall.getDataDescription();
            // Only lines whose description is an element description are shown in this section;
            // other DataCalls leave _eLocalObject null.
            if (desc instanceof DataElementDescription) {
                _eLocalObject = (DataComponent)dataCall;
                // displays this page of specific sub edit section
                getPage().getStackLayout().topControl = _mainComposite.getParent();
                _mainComposite.getParent().layout();
            }
        }
        // elements needed to refresh
        refresh();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void enableFields(boolean pEnable) {
        // The text fields follow pEnable and are made read-only through setEditable when the
        // editor is not editable. The combo gets no setEditable call and is disabled instead, by
        // combining both flags.
        boolean editable = _editorData.isEditable();

        _txtName.setEnabled(pEnable);
        _txtLabel.setEnabled(pEnable);
        _txtInternalFormat.setEnabled(pEnable);
        _cbbInternalUsage.setEnabled(pEnable && editable);

        _txtName.setEditable(editable);
        _txtLabel.setEditable(editable);
        _txtInternalFormat.setEditable(editable);

        super.enableFields(pEnable);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refresh() {
        // Order matters: updateInternalUsage adds 'Inherited' when the model holds it and selects
        // the value, then refreshCombo removes a stale 'Inherited' label when the model holds
        // another value.
        if (_eLocalObject != null) {
            updateName();
            updateLabel();
            updateInternalFormat();
            updateInternalUsage();
            refreshCombo();
            updateOccurs();
            if (!isRLogicalView()) {
                // Uses the same R logical view test as createSpecificClient, because _txtSortKey
                // is never created in that view.
                updateSortKey();
            }
            updateRedefines();
        }
        super.refresh();
    }

    /**
     * Refreshes Combo
     */
    private void refreshCombo() {

        // Removes an 'Inherited' label left over from a previously selected line whose usage was
        // Inherited.
        if ((getPacDescription() != null) && containsInherited()) {
            if (!getPacDescription().getInternalUsage().equals(PacDataElementInternalUsageValues._INHERITED_LITERAL)) {
                _cbbInternalUsage.remove(PacEnumerationLabel.getString(PacEnumerationLabel.getMap().get(
                        PacDataElementInternalUsageValues._INHERITED_LITERAL)));
            }
        }
    }

    /**
     * Updates Name.
     */
    private void updateName() {

        DataCall dataComponent = (DataCall)_eLocalObject;
        DataDescription desc = dataComponent.getDataDescription();
        // A null description shows an empty name. setText is called only when the text differs,
        // because in SWT setText fires a modify event, which would run handleModifyText again.
        String txt = desc == null ? "" : convertNull(desc.getName()); //$NON-NLS-1$
        if (!txt.equals(_txtName.getText())) {
            _txtName.setText(txt);
        }
    }

    /**
     * Updates Label.
     */
    private void updateLabel() {
        DataCall dataComponent = (DataCall)_eLocalObject;
        DataDescription desc = dataComponent.getDataDescription();
        // Same pattern as updateName: an empty string for a null description, and no setText when
        // the text is unchanged.
        String txt = desc == null ? "" : convertNull(desc.getLabel()); //$NON-NLS-1$
        if (!txt.equals(_txtLabel.getText())) {
            _txtLabel.setText(txt);
        }
    }

    /**
     * Updates InternalFormat.
     */
    private void updateInternalFormat() {
        // getPacDescription never returns null, since it creates the extension when missing, so
        // the empty-string branch is not reached through this call.
        PacDataElementDescription desc = getPacDescription();
        String txt = desc == null ? "" : //$NON-NLS-1$
                convertNull(desc.getInternalFormat());
        if (!txt.equals(_txtInternalFormat.getText())) {
            _txtInternalFormat.setText(txt);
        }
    }

    /**
     * Updates InternalUsage.
     */
    private void updateInternalUsage() {

        PacDataElementDescription desc = getPacDescription();
        if (desc != null) {
            // set value
            if (desc.getInternalUsage().equals(PacDataElementInternalUsageValues._INHERITED_LITERAL)) {
                // add inherited to combo
                if (!containsInherited()) {
                    _cbbInternalUsage.add(PacEnumerationLabel.getString(PacEnumerationLabel.getMap().get(
                            PacDataElementInternalUsageValues._INHERITED_LITERAL)));
                }
            }
            // Selects by the enum's integer value, not by its label.
            _cbbInternalUsage.select(desc.getInternalUsage().getValue());
        }
    }

    /**
     * Contains Inherited
     * @return true if combo DE contains INHERITED
     */
    private boolean containsInherited() {

        // The lookup compares item labels with the localized text for Inherited, so it depends on
        // the label map rather than on the enum itself.
        int itemsSize = _cbbInternalUsage.getItems().length;

        for (int i = 0; i < itemsSize; i++) {
            if (_cbbInternalUsage.getItem(i).equals(
                    PacEnumerationLabel.getString(PacEnumerationLabel.getMap().get(PacDataElementInternalUsageValues._INHERITED_LITERAL)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * gets the Pac Data Element Description from the current data component,
     * creating and adding one if none exists
     * @return PacDataElementDescription
     */
    private PacDataElementDescription getPacDescription() {
        PacDataElementDescription pacDataElementDescription = null;

        // Casts _eLocalObject to DataCall, so it must only be called while a line is selected.
        DataDescription dataDescription = ((DataCall)_eLocalObject).getDataDescription();
        List<DataDescriptionExtension> extensions = dataDescription.getExtensions();
        for (int i = 0; i < extensions.size(); i++) {
            Object ext = extensions.get(i);
            if (ext instanceof PacDataElementDescription) {
                pacDataElementDescription = (PacDataElementDescription)ext;
                break;
            }
        }
        // When no PacDataElementDescription extension exists, one is created and added straight to
        // the model's extension list. This happens outside any command, so even refresh can add an
        // extension.
        if (pacDataElementDescription == null) {
            pacDataElementDescription = PacbaseFactory.eINSTANCE.createPacDataElementDescription();
            extensions.add(pacDataElementDescription);
        }
        return pacDataElementDescription;
    }

    /**
     * Sets the max length of the texts
     */
    @Override
    protected void setTextLimits() {
        // Sets the limit of the field internal format
        _txtInternalFormat.setTextLimit(10);
        // Sets the limit of the field label
        _txtLabel.setTextLimit(36);
        // Sets the limit of the field name
        _txtName.setTextLimit(6);
        // Sets the limit of the field occurs
        _txtOccurs.setTextLimit(3);
        // Sets the limit of the field sort key
        if (!isRLogicalView()) {
            // The sort key holds one character; it is limited only when the field exists, outside
            // the R logical view.
            _txtSortKey.setTextLimit(1);
        }
    }

}
