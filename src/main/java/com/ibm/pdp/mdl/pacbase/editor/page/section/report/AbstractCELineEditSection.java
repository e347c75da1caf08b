package com.ibm.pdp.mdl.pacbase.editor.page.section.report;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.pacbase.PacTarget;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Abstract edit section to create and manage a CE line.
 * 
 */
public abstract class AbstractCELineEditSection extends PTFlatPageSection {
  /** The column text {@link Text}. */
  protected Text _txtColumn;

  /** The local object. */
  protected PacTarget _eLocalObject;

  /** The table section. */
  protected CELineTableSection _tableSection;

  public static final String copyright = "Licensed Materials - Property of Example Corp.\n5724-T07\n(C) Copyright Example Corp. 2010.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   * Instantiates a new abstract CE line edit section.
   * 
   * @param editorData the editor data
   * @param tableSection the table section
   */
  public AbstractCELineEditSection(PTEditorData editorData, CELineTableSection tableSection) {
    super(editorData);
    // synchronize() runs before _eLocalObject and _tableSection are assigned, so anything it
    // triggers sees both still unset.
    synchronize();
    _eLocalObject = null;
    _tableSection = tableSection;
    // This subclass hook runs from the super constructor, before any subclass field initializer or
    // constructor body, so it must not rely on subclass fields.
    setSpecificHeaderText();
  }

  /**
   * Sets the specific header text.
   */
  abstract protected void setSpecificHeaderText();

  /**
   * Creates the controls before.
   * 
   * @param parent the parent
   */
  protected abstract void createControlsBefore(Composite parent);

  /**
   * Creates the controls after.
   * 
   * @param parent the parent
   */
  protected abstract void createControlsAfter(Composite parent);

  /**
   * Create the client for this page.
   * 
   * @param parent the parent
   */
  protected Composite createClient(Composite parent) {

    _mainComposite = fWf.createComposite(parent);
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 10;
    gridLayout.horizontalSpacing = 10;
    _mainComposite.setLayout(gridLayout);

    createControlsBefore(_mainComposite);

    fWf.paintBordersFor(_mainComposite);
    return _mainComposite;

  }

  /**
   * Handles focus lost.
   * 
   * @param focusevent the focusevent
   */
  protected void handleFocusLost(FocusEvent focusevent) {
    // Re-entry guard: a nested focus-lost event raised while this handler runs returns at once.
    if (_inFocusLost) {
      return;
    }
    _inFocusLost = true;

    EStructuralFeature feature = null;
    Object value = null;
    String newText = null;

    if (focusevent.widget == _txtColumn) {
      newText = _txtColumn.getText().trim();
      try {
        // Text that does not parse as an integer (for example "12a") writes nothing, and the field
        // is reset to the model value.
        value = new Integer(newText);
        feature = PacbasePackage.eINSTANCE.getPacTarget_Column();
      } catch (NumberFormatException nf) {
        updateColumn();
      }
    }

    if (feature != null) {
      setCommand(_eLocalObject, feature, value);
      getPage().refreshSections(false);
    }
    _inFocusLost = false;
  }

  /**
   * Handles modifytext.
   * 
   * @param modifyevent the modifyevent
   */
  protected void handleModifyText(ModifyEvent modifyevent) {
    EStructuralFeature feature = null;
    Object value = null;
    String newText = null;
    if (modifyevent.widget == _txtColumn) {
      newText = _txtColumn.getText().trim();
      // Only text that differs from the stored column, as rendered by convertNull, issues a
      // command, so updateColumn writing the model value back causes no write.
      if (!newText.equals(convertNull(_eLocalObject.getColumn()))) {
        feature = PacbasePackage.eINSTANCE.getPacTarget_Column();
        try {
          // Unparsable text is ignored while typing and stays in the field until focus is lost,
          // when handleFocusLost restores the model value.
          value = new Integer(newText);
        } catch (NumberFormatException e) {
          // The value is not a number
          feature = null;
        }
      }
    }

    if (feature != null) {
      setCommand(_eLocalObject, feature, value);
      if (feature == PacbasePackage.eINSTANCE.getPacTarget_Column()) {
        getPage().refreshSections(false);
        getPage().getEditor().refreshDialogs(false);
      }
    }
  }

  /**
   * The <i>enabled</i> flag allows an application to enable/disable a single control.
   * 
   * @param enabled the flag indicating wether the control should be enabled or disabled
   */
  protected void enableFields(boolean enabled) {
    boolean editable = _editorData.isEditable();

    // Enabled and editable are independent: editable follows the editor data, so an enabled but
    // read-only field is possible.
    _txtColumn.setEnabled(enabled);
    _txtColumn.setEditable(editable);

    super.enableFields(enabled);
  }

  /**
   * Refresh this section.
   */
  @Override
  public void refresh() {

    // With no local object, nothing changes and the section keeps its previous state.
    if (_eLocalObject != null) {
      boolean collapsed = !(_eLocalObject instanceof PacTarget);
      setCollapsed(collapsed);
      if (!collapsed) {
        getPage().refreshScrollThumb();
      }
      enable(_eLocalObject instanceof PacTarget);
      enableFields(_eLocalObject instanceof PacTarget);
    }

  }

  protected void updateColumn() {
    // With no local object, the field is emptied. setText fires modify listeners, so it is called
    // only when the text really changes.
    String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getColumn()); //$NON-NLS-1$
    if (!txt.equals(_txtColumn.getText())) {
      _txtColumn.setText(txt);
    }

  }

  /**
   * Three characters at most, so the largest typed column is 999.
   */
  protected void setTextLimits() {
    // Set textUtil limits : Max number of characters
    _txtColumn.setTextLimit(3);
  }

}
