/*
 * Shows and edits the meta entity reference of the edited radical entity through a hyperlink
 * composite with a text label, an image, a link and change and remove buttons. createClient builds
 * the composite. refresh fills it through updateLink and enables the section only when the object
 * is an Entity, and enableFields decides which buttons are shown. Clicking the link opens the meta
 * entity's editor. The change button picks a meta entity in a type dialog, and the remove button
 * clears it. Both go through handleButton, which also resets the entity's field when needed and
 * refreshes the open editors of the meta entity that is now set.
 */
package com.ibm.pdp.mdl.kernel.editor.page.section;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.PTEditorManager;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.service.IPTEditor;
import com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.editor.tool.PTHyperlink;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.UserEntity;
import com.ibm.pdp.mdl.kernel.dialog.KernelDialogLabel;
import com.ibm.pdp.mdl.kernel.dialog.SelectTypeDialog;
import com.ibm.pdp.mdl.kernel.editor.AbstractKernelFlatEditor;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Editor section showing the meta entity of a radical entity.
 */
public class MetaEntityCallEditSection extends PTFlatPageSection implements IPTHyperlinkListener {

  /**
   * The copyright.
   */
  public static final String copyright = "Acme Software Confidential\r\n" //$NON-NLS-1$
    + "OCO Source Materials\r\n" //$NON-NLS-1$
    + "5725-H03\r\n" //$NON-NLS-1$
    + "(C) Copyright Acme Software Ltd. 2011, 2015\r\n" //$NON-NLS-1$
    + "The source code for this program is not published or \r\n" //$NON-NLS-1$
    + "otherwise divested of its trade secrets, irrespective of \r\n" //$NON-NLS-1$
    + "what has been deposited with the U.S. Copyright Office."; //$NON-NLS-1$

  /**
   * Created in createLinkComposite; updateLink, enableFields and handleButton all read its labels
   * and buttons.
   */
  private PTHyperlink _linkComposite;

  /**
   * Constructeur.
   * 
   * @param editorData
   */
  public MetaEntityCallEditSection(PTEditorData editorData) {
    super(editorData);
    synchronize();
    setHeaderText(KernelEditorLabel._META_ENTITY_CALL_SECTION_HEADER);
    PTFacet facet = _editorData.getElement().getFacet();
    // The section description gets the display type of the element's facet as its only argument.
    String[] descriptionArgs = new String[] { editorData.getDisplayType(facet) };
    setDescription(KernelEditorLabel.getString(KernelEditorLabel._META_ENTITY_CALL_SECTION_DESCRIPTION, descriptionArgs));

  }

  /**
   * Creates the composite holding the meta entity link.
   */
  protected Composite createClient(Composite parent) {
    _mainComposite = fWf.createComposite(parent);
    GridLayout gridLayout = new GridLayout();
    gridLayout.verticalSpacing = 7;
    gridLayout.horizontalSpacing = 6;
    _mainComposite.setLayout(gridLayout);

    /*
     * Composite to display the link.
     */
    createLinkComposite(_mainComposite);

    fWf.paintBordersFor(_mainComposite);
    return _mainComposite;
  }

  /**
   * 
   * Creates the Link Composite.
   * 
   * @param control the parent composite
   */
  protected void createLinkComposite(Composite control) {
    // This section is passed as the listener of the hyperlink composite.
    _linkComposite = new PTHyperlink(control, this, fWf, true);
    GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
    _linkComposite.setLayoutData(gridData);
  }

  protected void enableFields(boolean enabled) {
    boolean editable = _editorData.isEditable();
    // User entities never show change or remove, whatever the editability. For other entities both
    // buttons follow editability, and remove is enabled only while a meta entity is set.
    if (_editorData.getRadicalObject() instanceof UserEntity) {
      // user entity : hide the change and remove buttons
      _linkComposite.getChangeButton().setVisible(false);
      _linkComposite.getRemoveButton().setVisible(false);
    }
    else {
      _linkComposite.getChangeButton().setVisible(editable);
      _linkComposite.getRemoveButton().setVisible(editable);
      _linkComposite.getRemoveButton().setEnabled(_eRadicalObject.getMetaEntity() != null);
    }
    _linkComposite.setEditable(true);
  }

  public void synchronize() {
    super.synchronize();
  }

  public void refresh() {
    if (_eRadicalObject instanceof Entity) {
      updateLink();
    }
    // The section is enabled only for an Entity, and the link is updated only in that case.
    enable(_eRadicalObject instanceof Entity);
  }

  /**
   * Updates the link composite.
   */
  protected void updateLink() {
    RadicalEntity radicalEntity = _eRadicalObject;
    Label lblText = _linkComposite.getTextLabel();
    Label lblImage = _linkComposite.getImageLabel();
    LinkLabel lblLink = _linkComposite.getLinkLabel();
    // Returns without redrawing when the image or link label is missing.
    if (lblImage == null || lblLink == null)
      return;
    if (radicalEntity != null) {
      lblText.setText(KernelEditorLabel._META_ENTITY);
      lblImage.setImage(_editorData.getElement().getFacet().getImage("metaentity")); //$NON-NLS-1$
      // With a meta entity set, the link shows its proxy name, which is also its tooltip. Without
      // one, all three labels are cleared, including the meta entity text set just above.
      if (_eRadicalObject.getMetaEntity() != null) {
        lblLink.setText(_eRadicalObject.getMetaEntity().getProxyName());
        lblLink.setToolTipText(lblLink.getText());
      }
      else {
        lblText.setText(""); //$NON-NLS-1$
        lblImage.setImage(null);
        lblLink.setText(""); //$NON-NLS-1$
      }
    }
    else {
      lblText.setText(""); //$NON-NLS-1$
      lblImage.setImage(null);
      lblLink.setText(""); //$NON-NLS-1$
    }
    redrawComposite(_linkComposite);
  }

  /**
   * This is called by the Hyperlink for navigation.
   */
  public void handleHyperlink(Control linkLabel) {
    openEditor(_eRadicalObject.getMetaEntity());
  }

  /**
   * This is called by the change and remove buttons to set or clear the meta entity of the radical entity.
   */
  public void handleButton(SelectionEvent e) {
    Shell shell = getControl().getShell();
    EStructuralFeature feature = null;
    Object value = null;
    /**
     * Change button for the meta entity
     */
    if (e.widget == _linkComposite.getChangeButton()) {
      // The dialog offers only elements of type "metaentity". The first selected element's
      // document is loaded through the editor paths and becomes the new value. Cancelling leaves
      // feature null, so nothing is changed.
      List<String> selectableTypes = new ArrayList<String>();
      selectableTypes.add("metaentity"); //$NON-NLS-1$
      SelectTypeDialog dialog = new SelectTypeDialog(shell, KernelDialogLabel._SELECT + " " //$NON-NLS-1$
        + KernelEditorLabel._META_ENTITY,
        _editorData.getPaths(), selectableTypes, null, null, _editorData.getElement().getFacet(), false, false, false);
      if (dialog.open() == Window.OK) {
        IPTElement _metaEntity = (IPTElement) dialog.getSelection().get(0);
        value = PTResourceManager.loadResource(_metaEntity.getDocument(), _editorData.getPaths(), null);
        feature = KernelPackage.eINSTANCE.getRadicalEntity_MetaEntity();
      }
    }
    /**
     * Remove button for the meta entity
     */
    else if (e.widget == _linkComposite.getRemoveButton()) {
      // Remove sets the meta entity reference to null.
      feature = KernelPackage.eINSTANCE.getRadicalEntity_MetaEntity();
      value = null;
    }

    if (feature != null) {
      setCommand(_eRadicalObject, feature, value);
      getPage().refreshSections(false);
      // clear the field when the meta entity is removed or a field was set
      if (value == null || _eRadicalObject.getField() != null) {
        updateLink();
        feature = KernelPackage.eINSTANCE.getRadicalEntity_Field();
        setCommand(_eRadicalObject, feature, null);
        getPage().refreshSections(true);
      }
      // After a change, every open editor on the meta entity's design id that is an
      // AbstractKernelFlatEditor reloads its meta entity and refreshes. After a removal the meta
      // entity is null, so this step is skipped.
      if (_eRadicalObject.getMetaEntity() != null) {
        Set<IPTEditor> editors = PTEditorManager.getInstance().getEditors(
          _eRadicalObject.getMetaEntity().getDesignId(_eRadicalObject.getMetaEntity().getProject()));
        for (IPTEditor editor : editors) {
          if (editor instanceof AbstractKernelFlatEditor) {
            ((AbstractKernelFlatEditor) editor).refreshMetaEntity();
            ((AbstractKernelFlatEditor) editor).refresh(true);
          }
        }
      }
    }
  }
}
