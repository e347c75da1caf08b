package com.ibm.pdp.mdl.pacbase.editor.page.section.report;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.editor.tool.PTHyperlink;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacTarget;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.ReportCELineLabelProvider;

import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Edit Section to create and manage the CE line data element fields.
 * 
 */
public class CELineDataElementEditSection extends AbstractCELineEditSection implements
    IPTHyperlinkListener {

  public static final String copyright = "Licensed Materials - Property of Example Corp.\n5725-H03\n(C) Copyright Example Corp. 2010, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /** The link composite for DataElement. */
  private PTHyperlink _linkComposite;

  /** The PacbaseLabelProvider. */
  private ReportCELineLabelProvider _labelProvider;

  /**
   * Instantiates a new CE line data element edit section.
   * 
   * @param editorData the editor data
   * @param tableSection the table section
   */
  public CELineDataElementEditSection(PTEditorData editorData, CELineTableSection tableSection) {
    super(editorData, tableSection);
    // Created after the super constructor, so setSpecificHeaderText, which runs earlier, cannot
    // use it.
    _labelProvider = new ReportCELineLabelProvider(_editorData);
  }

  /**
   * Creates the specific client for this page.
   * 
   * @param parent the parent
   */
  protected void createSpecificClient(Composite parent) {

    // Data DataElement Call
    fWf.createLabel(parent, PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_ELEMENT_CALL));
    // Each label and control pair fills one row of the two-column grid built in createClient.
    createLinkComposite(parent);

    // Column
    fWf.createLabel(parent, PacbaseEditorLabel.getString(PacbaseEditorLabel._COLUMN));
    _txtColumn = createText(parent, 1);
    setTextLimits();
    addFocusListener(_txtColumn);
    addModifyListener(_txtColumn);
  }

  /**
   * The link composite creation.
   * 
   * @param parent the parent
   */
  private void createLinkComposite(Composite parent) {

    // This section is passed as the listener, so link clicks reach handleHyperlink and
    // change-button presses reach handleButton.
    _linkComposite = new PTHyperlink(parent, this, fWf, false);

    // Fills and grabs the horizontal space and stays top-aligned.
    GridData gridData = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
    // Set the new layout for this composite
    _linkComposite.setLayoutData(gridData);

  }

  /**
   * Handles a table selection changed event.
   * 
   * @param e the event
   */
  protected void handleTableSelectionChanged(SelectionChangedEvent e) {
    Object selectedObject = null;
    IStructuredSelection selection = (IStructuredSelection) e.getSelection();
    // An empty or multiple selection counts as no selection.
    if (selection.size() == 1) {
      selectedObject = selection.getFirstElement();
    }

    // Reset first: every PacTarget brings this section to the top and becomes its local object,
    // including one with no data element, whose empty call the change button can set.
    _eLocalObject = null;
    if (selectedObject instanceof PacTarget) {
      _eLocalObject = (PacTarget) selectedObject;
      // Bring this section to the top of the stack layout
      getPage().getStackLayout().topControl = _mainComposite.getParent();
      // A StackLayout only shows the new topControl after its parent is laid out again.
      _mainComposite.getParent().layout();
    }
    refresh();
  }

  /**
   * The <i>enabled</i> flag allows an application to enable/disable a single control.
   * 
   * @param enabled the flag indicating wether the control should be enabled or disabled
   */
  protected void enableFields(boolean enabled) {
    boolean editable = _editorData.isEditable();

    // DataElement
    if (_linkComposite != null) {
      // The change button needs both an editable editor and an enabled section.
      _linkComposite.getChangeButton().setEnabled(editable && enabled);
    }

    super.enableFields(enabled);
  }

  /**
   * Refresh this section.
   */
  @Override
  public void refresh() {
    // Link and column are updated before the superclass sets the collapse and enablement state.
    if (_eLocalObject instanceof PacTarget) {
      updateLink();
      updateColumn();
    }
    super.refresh();
  }

  /**
   * The link update.
   */
  private void updateLink() {

    if (_eLocalObject instanceof PacTarget) {
      Label lblImage = _linkComposite.getImageLabel();
      LinkLabel lblLink = _linkComposite.getLinkLabel();

      // If either label is missing, nothing is updated or redrawn.
      if ((lblImage == null) || (lblLink == null)) {
        return;
      }

      // A null data definition empties the image and text.
      if (_eLocalObject.getDataDefinition() != null) {

        lblImage.setImage(_labelProvider.getImage(_eLocalObject.getDataDefinition()));

        lblLink.setText(_labelProvider.getText(_eLocalObject.getDataDefinition()));
        lblLink.setToolTipText(lblLink.getText());
        // Accessibility
        _labelProvider.getAccessibility(lblLink,
            PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_ELEMENT_CALL));
      } else {
        lblImage.setImage(null);
        lblLink.setText("");
        lblLink.setToolTipText("");
      }

      redrawComposite(_linkComposite);

    }
  }

  /**
   * {@inheritDoc}
   * 
   * @param e
   */
  public void handleButton(SelectionEvent e) {
    Shell shell = getControl().getShell();
    String type = DataElement.class.getSimpleName();
    PTSelectDialog selectDialog = new SelectPacbaseCallDialog(shell, _editorData, type, SWT.SINGLE);
    if (selectDialog.open() == Window.OK) {
      List elements = selectDialog.getSelection();
      DataElement dataElement = null;
      // Any selection count other than one, or a resource that does not load as a DataElement,
      // writes null and clears the data element call.
      if (elements.size() == 1) {
        PTElement ptElement = ((PTElement) elements.get(0));
        Document metaDocument = ptElement.getDocument();
        List<String> paths = _editorData.getPaths();
        RadicalEntity entity = PTResourceManager.loadResource(metaDocument, paths, null);
        if (entity instanceof DataElement) {
          dataElement = (DataElement) entity;
        }
      }
      EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacTarget_DataDefinition();
      setCommand(_eLocalObject, feature, dataElement);
      getPage().refreshSections(false);
    }
  }

  /**
   * Is called when a widget corresponding to a hyperlink is clicked.
   *
   */
  public void handleHyperlink(Control linkWidget) {
    if (_eLocalObject instanceof PacTarget) {
      // The definition is a DataElement or null (handleButton writes only those); a line with no
      // data element opens nothing.
      DataElement dataElement = _eLocalObject.getDataDefinition();
      if (dataElement != null) {
        openEditor(dataElement);
      }
    }
  }

  /**
   * {@inheritDoc}
   * 
   * @param selectedItem
   */
  public void handleSelectedItem(int selectedItem) {
    // Nothing to manage here
  }

  @Override
  protected void setSpecificHeaderText() {
    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_DATA_ELEMENT_EDIT_SECTION_HEADER));
    setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_DATA_ELEMENT_EDIT_SECTION_DESCRIPTION));
  }

  @Override
  protected void createControlsAfter(Composite parent) {
    // Nothing to create here

  }

  @Override
  protected void createControlsBefore(Composite parent) {
    // All controls of this section are created in this hook. createControlsAfter adds nothing.
    createSpecificClient(parent);

  }

}
