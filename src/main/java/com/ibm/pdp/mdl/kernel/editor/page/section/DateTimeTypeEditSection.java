/*
 * Edits the format of the date/time type owned by a data element's description, through a single
 * text field. Both synchronize and refresh follow the chain from radical object to data
 * description to type, so the radical object must be a DataElement whose description is a
 * DataElementDescription. refresh fills the field only for a DateTimeType, and otherwise disables
 * and collapses the section. When the field loses focus, a changed and trimmed format is written
 * back with a set command.
 */
package com.ibm.pdp.mdl.kernel.editor.page.section;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.DateTimeType;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.SimpleType;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * DateTimeTypeEdit section
 */
@SuppressWarnings("all")
public class DateTimeTypeEditSection extends PTFlatPageSection {
  // Format
  private Text _txtFormat;

  // Local data unit
  private SimpleType _eLocalObject;

  // Local label provider; Used to display complex property values
  private AdapterFactoryLabelProvider _labelProvider;
  public static final String copyright = 
      "Licensed Materials - Property of Example Vendor"+"\n"+
      "5724-T07"+"\n"+
      "(C) Copyright Example Vendor 2010, 2011.   All rights reserved."+"\n"+
      "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

  /**
   * Constructor
   * 
   * @param editorData
   */
  public DateTimeTypeEditSection(PTEditorData editorData) {
    super(editorData);

    // Resolves the local type before the widgets are built.
    synchronize();

    // create the label provider
    _labelProvider = new AdapterFactoryLabelProvider(_editingDomain
        .getAdapterFactory());

    setHeaderText(KernelEditorLabel
        .getString(KernelEditorLabel._DATE_TIME_TYPE_EDIT_SECTION_HEADER));
    setDescription(KernelEditorLabel
        .getString(KernelEditorLabel._DATE_TIME_TYPE_EDIT_SECTION_DESCRIPTION));
  }

  protected Composite createClient(Composite parent) {
    _mainComposite = fWf.createComposite(parent);

    GridLayout gl = new GridLayout();
    gl.numColumns = 2;
    gl.verticalSpacing = 10;
    gl.horizontalSpacing = 6;
    _mainComposite.setLayout(gl);

    // Format
    fWf.createLabel(_mainComposite, KernelEditorLabel
        .getString(KernelEditorLabel._DATE_TIME_TYPE_FORMAT));
    // The text field fills the second column and takes the extra width.
    _txtFormat = createText(_mainComposite, 1);
    GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL
        | GridData.VERTICAL_ALIGN_CENTER | GridData.GRAB_HORIZONTAL);
    _txtFormat.setLayoutData(gd);
    // A focus loss calls handleFocusLost, the only place where edits are written back.
    addFocusListener(_txtFormat);

    // Apply colors & paint
    fWf.paintBordersFor(_mainComposite);

    return _mainComposite;
  }

  /**
   * handleFocusLost
   */
  protected void handleFocusLost(FocusEvent e) {

    // Prevent reentrant calls
    if (_inFocusLost) {
      return;
    }
    // The flag is set before the command and cleared after it, so a focus event raised while the
    // command runs returns early instead of running the handler again.
    _inFocusLost = true;

    EStructuralFeature feature = null;
    Object value = null;
    String newText = null;

    // CASE; Text format
    if (e.widget == _txtFormat) {
      // The trimmed text is compared with the stored format after convertNull, and a command is
      // issued only when they differ.
      newText = _txtFormat.getText().trim();
      if (!newText.equals(convertNull(((DateTimeType) _eLocalObject)
          .getFormat()))) {
        feature = KernelPackage.eINSTANCE.getDateTimeType_Format();
        value = new String(newText);
      }

    }

    if (feature != null) {
      setCommand(_eLocalObject, feature, value);
    }

    _inFocusLost = false;

  }

  /**
   * @see PTPageSection#enableFields(boolean)
   */
  protected void enableFields(boolean bValue) {
    boolean editable = _editorData.isEditable();
    // The field is enabled only when the editor is editable and the caller allows it; editability
    // alone decides setEditable.
    _txtFormat.setEnabled(editable && bValue);
    _txtFormat.setEditable(editable);
  }

  /**
   * @see PTPageSection#synchronize()
   */
  public void synchronize() {
    super.synchronize();

    // Synchronized local data unit
    DataDescription dataDescription = ((DataElement) _eRadicalObject)
        .getDataDescription();
    // The casts require a DataElement with an element description. The type may be any SimpleType,
    // not only a date/time type.
    _eLocalObject = ((DataElementDescription) dataDescription).getType();

  }

  /**
   * refresh
   */
  public void refresh() {
    // Synchronized local data unit
    DataDescription dataDescription = ((DataElement) _eRadicalObject)
        .getDataDescription();
    // Read again on each refresh, since the element's type may have been replaced.
    _eLocalObject = ((DataElementDescription) dataDescription).getType();

    // Compute values only for a date/time type
    if (_eLocalObject instanceof DateTimeType) {

      // update format
      updateFormat();

    }

    // Refresh the enable state
    enable(_eLocalObject instanceof DateTimeType);

    // Compute the collapsed state
    setCollapsed(!(_eLocalObject instanceof DateTimeType));

  }

  /**
   * updateFormat
   */
  private void updateFormat() {
    if (_txtFormat != null) {
      // The format text comes from the EMF label provider; a null local object gives an empty
      // string.
      String txt = _eLocalObject == null ? "" : _labelProvider
          .getText(((DateTimeType) _eLocalObject).getFormat());
      // The field is written only when the text differs, so an unchanged field is left as it is.
      if (!txt.equals(_txtFormat.getText())) {
        _txtFormat.setText(txt);
      }
    }
  }

}
