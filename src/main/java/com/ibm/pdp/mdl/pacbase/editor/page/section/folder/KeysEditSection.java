/*
 * Shows and edits the two data element keys of a PacNodeDisplayKey selected in the page's table.
 * The source key belongs to the parent node and the key to the current node. A single-key
 * selection derives the current node from the key's container and the parent node from that
 * container's container. `refresh` fills both hyperlinks from the label provider. Each change
 * button opens a dialog over the matching node's logical view and writes the chosen data
 * definition through `setCommand`. Clicking a link opens the editor of the referenced element's
 * owner. `createClient` must run before selection or button handling, since those use the link
 * widgets directly.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.folder;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.editor.tool.PTHyperlink;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacAbstractNode;
import com.ibm.pdp.mdl.pacbase.PacNodeDisplayKey;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectDataElementFromSegmentDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Sets the data element keys of a folder node
 */
public class KeysEditSection extends PTFlatPageSection implements IPTHyperlinkListener {

  public static final String copyright = "Licensed Materials - Property of Example Corp\n" + //$NON-NLS-1$
    "5725-H03\n" + //$NON-NLS-1$
    "(C) Copyright Example Corp. 2016, 2017.   All rights reserved.\n" + //$NON-NLS-1$
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

  protected Composite _otherComposite;

  protected Label _lblDataElementKey;

  protected Label _lblDataElementKeySource;

  protected PTHyperlink _linkDataElementKeySource;

  protected PTHyperlink _linkDataElementKey;
  
  protected PacbaseCallLabelProvider _labelProvider;
  
  /**
   * Set only from a key's containment chain; only `_eLocalObject` is reset on a new selection, so
   * these two keep their last values when the selection is cleared.
   */
  protected PacAbstractNode _eParentNode = null;
  protected PacAbstractNode _eCurrentNode = null;

  protected PacNodeDisplayKey _eLocalObject = null;

  /**
   * Constructor
   * 
   * @param editorData
   */
  public KeysEditSection(PTEditorData editorData) {
    super(editorData);
    // One label provider supplies the image, text and accessibility data for both links.
    _labelProvider = new PacbaseCallLabelProvider(_editorData);
    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDER_COMPOSITION_KEYS_EDIT_SECTION_HEADER));
    setDescription(""); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  protected Composite createClient(Composite parent) {
    _mainComposite = fWf.createComposite(parent);
    GridLayout gridLayout = new GridLayout();
    // Two columns give one row per key: the label on the left and its hyperlink on the right, with
    // the parent node's source row placed first.
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 10;
    gridLayout.horizontalSpacing = 6;
    _mainComposite.setLayout(gridLayout);

    _lblDataElementKeySource = fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDER_COMPOSITION_KEY_PARENT_NODE));
    createDataElementKeySourceComposite(_mainComposite);
    // The change button gets the row label's text as its accessible name, since the button itself
    // carries no descriptive text.
    addAccessibleListener(_linkDataElementKeySource.getChangeButton(), _lblDataElementKeySource.getText());

    _lblDataElementKey = fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDER_COMPOSITION_KEY_CHILD_NODE));
    createDataElementKeyComposite(_mainComposite);
    addAccessibleListener(_linkDataElementKey.getChangeButton(), _lblDataElementKey.getText());

    fWf.paintBordersFor(_mainComposite);
    // With no key selected yet, this first refresh collapses and disables the section.
    refresh();
    return _mainComposite;
  }

  protected void createDataElementKeyComposite(Composite container) {
    // Registering this section as the listener routes button presses to `handleButton` and link
    // clicks to `handleHyperlink`.
    _linkDataElementKey = new PTHyperlink(container, this, fWf, false);
    GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
    _linkDataElementKey.setLayoutData(gridData);
  }

  protected void createDataElementKeySourceComposite(Composite container) {
    _linkDataElementKeySource = new PTHyperlink(container, this, fWf, false); 
    GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
    _linkDataElementKeySource.setLayoutData(gridData);
  }
  
  /**
   * Only a selection of exactly one PacNodeDisplayKey expands the section; an empty, multiple or
   * other-typed selection collapses it.
   */
  protected void handleTableSelectionChanged(SelectionChangedEvent e) {
    Object selectedObject = null;
    IStructuredSelection selection = (IStructuredSelection) e.getSelection();
    if (selection.size() == 1) {
      selectedObject = selection.getFirstElement();
    }

    _eLocalObject = null;

    if ((selectedObject instanceof PacNodeDisplayKey)) {
      _eLocalObject = (PacNodeDisplayKey) selectedObject;
      this.getPage().getStackLayout().topControl = _mainComposite.getParent();
      _mainComposite.getParent().layout();
     
      // The key belongs to the current node, which is contained by its parent node
      _eCurrentNode = (PacAbstractNode) _eLocalObject.eContainer();
      _eParentNode = (PacAbstractNode) _eLocalObject.eContainer().eContainer();
      // Button states are set before `refresh`, because they depend on the newly derived nodes.
      refreshButton();
    }
    refresh();
  }
  
  /**
   * A change button is enabled only when its node has a logical view, because the selection dialog
   * lists data elements from that view; a null node leaves its button as it was.
   */
  private void refreshButton() {
    if (_eCurrentNode != null) {
      if (_eCurrentNode.getLogicalView() == null) {
        _linkDataElementKey.getChangeButton().setEnabled(false);    
      } else {
        _linkDataElementKey.getChangeButton().setEnabled(true);
      }
    }
    
    if (_eParentNode != null) {
      if (_eParentNode.getLogicalView() == null) {
        _linkDataElementKeySource.getChangeButton().setEnabled(false);    
      } else {
        _linkDataElementKeySource.getChangeButton().setEnabled(true);
      }
    }   
  }

  /**
   * {@inheritDoc}
   */
  protected void enableFields(boolean enabled) {
    // In a read-only editor every change and remove button is disabled, overriding
    // `refreshButton`.
    boolean editable = _editorData.isEditable();
    if (!editable) {
      if (_linkDataElementKey != null) {
        if (_linkDataElementKey.getChangeButton() != null) {
          _linkDataElementKey.getChangeButton().setEnabled(false);
        }
        if (_linkDataElementKey.getRemoveButton() != null) {
          _linkDataElementKey.getRemoveButton().setEnabled(false);
        }
      }
      if (_linkDataElementKeySource != null) {
        if (_linkDataElementKeySource.getChangeButton() != null) {
          _linkDataElementKeySource.getChangeButton().setEnabled(false);
        }
        if (_linkDataElementKeySource.getRemoveButton() != null) {
          _linkDataElementKeySource.getRemoveButton().setEnabled(false);
        }
      }
    }
    
    if (_linkDataElementKey != null) {
      // The update methods set the image to null when no data element is referenced, so an empty
      // link cannot be clicked.
      if (_linkDataElementKey.getImageLabel().getImage() == null) {
        _linkDataElementKey.getLinkLabel().setEnabled(false);
      } else {
        _linkDataElementKey.getLinkLabel().setEnabled(true);
      }
    }
    
    if (_linkDataElementKeySource != null) {
      if (_linkDataElementKeySource.getImageLabel().getImage() == null) {
        _linkDataElementKeySource.getLinkLabel().setEnabled(false);
      } else {
        _linkDataElementKeySource.getLinkLabel().setEnabled(true);
      }
    }   
  }
  
  /**
   * {@inheritDoc}
   */
  public void refresh() {
    // If an entity is selected
    if (_eLocalObject != null) {
      updateLinkDataElementKey();
      updateLinkDataElementKeySource();
    }

    // Enable/disable section
    boolean collapsed = ! ((_eLocalObject instanceof PacNodeDisplayKey));
    setCollapsed(collapsed);
    if (!collapsed) {
      getPage().refreshScrollThumb();
    }
    enable(_eLocalObject instanceof PacNodeDisplayKey);
  }

  /**
   * Example: with a referenced element, the image and text come from the label provider and the
   * tooltip repeats the text; with none, the image, text and tooltip are all cleared.
   */
  protected void updateLinkDataElementKey() {
    if (_eLocalObject != null) {    
      DataElement dElement = _eLocalObject.getDataElementKey();   
      Label lblImage = _linkDataElementKey.getImageLabel();
      LinkLabel lblLink = _linkDataElementKey.getLinkLabel();
      
      if (lblImage != null && lblLink != null) {
        if (dElement != null) {
          lblImage.setImage(_labelProvider.getImage(dElement));
          lblLink.setText(_labelProvider.getText(dElement));
          lblLink.setToolTipText(lblLink.getText());
        } else {
          lblImage.setImage(null);
          lblLink.setText(""); //$NON-NLS-1$
          lblLink.setToolTipText(""); //$NON-NLS-1$
        }
  
        // Passes the link and its row label's text to the label provider's accessibility helper so
        // the link is announced with its row's caption.
        _labelProvider.getAccessibility(lblLink, _lblDataElementKey.getText());
        redrawComposite(_linkDataElementKey);
      }
    }
  }
  
  protected void updateLinkDataElementKeySource() {
    if (_eLocalObject != null) {    
      // Same filling as `updateLinkDataElementKey`, but for the element taken from the parent
      // node's side.
      DataElement dElement = _eLocalObject.getDataElementSource();   
      Label lblImage = _linkDataElementKeySource.getImageLabel();
      LinkLabel lblLink = _linkDataElementKeySource.getLinkLabel();

      if (lblImage != null && lblLink != null) {
        if (dElement != null) {
          lblImage.setImage(_labelProvider.getImage(dElement));
          lblLink.setText(_labelProvider.getText(dElement));
          lblLink.setToolTipText(lblLink.getText());
        } else {
          lblImage.setImage(null);
          lblLink.setText(""); //$NON-NLS-1$
          lblLink.setToolTipText(""); //$NON-NLS-1$
        }
        _labelProvider.getAccessibility(lblLink, _lblDataElementKeySource.getText());
        redrawComposite(_linkDataElementKeySource);
      }        
    }
  }
  
  /**
   * Each button is a child of its PTHyperlink composite, so the button's parent identifies which
   * key it edits; a non-Button source is ignored.
   */
  public void handleButton(SelectionEvent e) {
    if (e.getSource() instanceof Button) {
      Button aButton = (Button) e.getSource();
      
      if (aButton.getParent() == _linkDataElementKey) {
        handleButtonDataElementKey(e, aButton);
      }
      
      if (aButton.getParent() == _linkDataElementKeySource) {
        handleButtonDataElementKeySource(e, aButton);
      }     
    }
  }
  
  /**
   * Only the change button is handled; a remove-button press leaves `feature` null, so nothing is
   * written and only `refresh` runs.
   */
  private void handleButtonDataElementKey(SelectionEvent e, Button aButton) {
    Shell shell = getControl().getShell();
    EStructuralFeature feature = null;
    Object value = null;
    
    if (aButton == _linkDataElementKey.getChangeButton()) {
      // The dialog offers data elements from the current node's logical view; `refreshButton`
      // disables this button when that view is null.
      SelectDataElementFromSegmentDialog dialog = new SelectDataElementFromSegmentDialog(shell, _editorData, _eCurrentNode.getLogicalView());
 
      // Only the first selected item is used, and it must be a DataCall; cancelling or choosing
      // anything else writes nothing.
      if (dialog.open() == Window.OK && (dialog.getSelection().get(0) instanceof DataCall)) {
        DataCall datacall = (DataCall) dialog.getSelection().get(0);
        if (datacall.getDataDefinition() != null) {
          feature = PacbasePackage.eINSTANCE.getPacNodeDisplayKey_DataElementKey();
          // The call's data definition is stored as the new key, so it is expected to be a
          // DataElement.
          value = (DataElement) datacall.getDataDefinition();
        }
      }
    }
    
    if (feature != null) {
      // The key is changed through `setCommand`, and all sections of the page are refreshed so
      // they show the new value.
      setCommand(_eLocalObject, feature, value);
      getPage().refreshSections(true);
    }
    refresh();
  }
  
  private void handleButtonDataElementKeySource(SelectionEvent e, Button aButton) {
    Shell shell = getControl().getShell();
    EStructuralFeature feature = null;
    Object value = null;
    
    if (aButton == _linkDataElementKeySource.getChangeButton()) {
      // The source key is chosen from the parent node's logical view, not the current node's.
      SelectDataElementFromSegmentDialog dialog = new SelectDataElementFromSegmentDialog(shell, _editorData, _eParentNode.getLogicalView());
 
      if (dialog.open() == Window.OK && (dialog.getSelection().get(0) instanceof DataCall)) {
        DataCall datacall = (DataCall) dialog.getSelection().get(0);
        if (datacall.getDataDefinition() != null) {
          // Writes the source feature rather than the key feature; otherwise the same flow as
          // `handleButtonDataElementKey`.
          feature = PacbasePackage.eINSTANCE.getPacNodeDisplayKey_DataElementSource();
          value = (DataElement) datacall.getDataDefinition();
        }
      }
    }
    
    if (feature != null) {
      setCommand(_eLocalObject, feature, value);
      getPage().refreshSections(true);
    }
    refresh();
  }
  
  /**
   * {@inheritDoc}
   */
  public void handleHyperlink(Control linkLabel) {
    // A click on either link resolves to that link's referenced data element; a link with no
    // element, or any other control, gives null and opens nothing.
    Entity entity = null;
    if (linkLabel == _linkDataElementKey.getLinkLabel()) {
      entity = _eLocalObject.getDataElementKey();
    } else if (linkLabel == _linkDataElementKeySource.getLinkLabel()) {
      entity = _eLocalObject.getDataElementSource();
    }

    if (entity != null) {
      // The editor opened is the one for the element's owner, not for the element itself.
      openEditor(entity.getOwner());
    }
  }
}
