/*
 * Edits a client-server line that calls a server, building on the shared call edit section: it
 * adds a server group with a link, turns the logical view, database block and table hooks into
 * no-ops, and fills the external name from the called server's name. A table selection stores the
 * chosen line in _eLocalObject, brings this section's composite to the top of the page's stack
 * layout, and calls refresh. Refresh collapses and disables the section unless that object is a
 * PacCSLineServerCall. enableFields locks nearly every field when the line's owner is an IT
 * server, and clicking a link opens an editor on the owner of the linked segment, data element or
 * server.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.server;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogServer;
import com.ibm.pdp.mdl.pacbase.PacCSLineServerCall;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationDialog;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class CSLineServerCallEditSection extends CSLineAbstractCallEditSection implements IPTHyperlinkListener {

  public static final String copyright = "Licensed Materials - Property of IBM\n" + //
                                         "5725-H03\n" + //
                                         "(C) Copyright IBM Corp. 2010, 2017.   All rights reserved.\n" + //
                                         "US Government Users Restricted Rights - Use, duplication or disclosure" + //
                                         " restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Constructor of a Pacbase 'call to server' edit section.
   * 
   * @param editorData The editor data
   */
  public CSLineServerCallEditSection(PTEditorData editorData) {
    // The description takes one parameter: the display type that the editor data gives for the
    // pacbase facet.
    super(editorData);

    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SERVER_CSLINE_SERVERCALL_EDIT_SECTION_HEADER));
    PTFacet pacFacet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
    String[] param = new String[] { editorData.getDisplayType(pacFacet) };
    setDescription(
        PacbaseEditorLabel.getString(PacbaseEditorLabel._SERVER_CSLINE_SERVERCALL_EDIT_SECTION_DESCRIPTION, param));
  }

  /**
   * Is the organization field editable?
   */
  @Override
  protected boolean isOrganizationEditable() {
    // Returning false tells the shared section that the organization field is not editable in a
    // server call.
    return false;
  }

  /**
   * to edit the server link
   */
  @Override
  protected void createGroupServer(Composite parent) {

    // we create the servers group
    _serverComposite = fWf.createComposite(parent);
    // The outer composite has two columns, and the server group placed in it spans both of them
    // (horizontalSpan 2 below).
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 10;
    gridLayout.horizontalSpacing = 6;
    _serverComposite.setLayout(gridLayout);

    GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
    gridData.horizontalSpan = 2;
    _serverComposite.setLayoutData(gridData);

    String logHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._SERVER_CSLINE_SERVER_HEADER);
    Group grpServer = fWf.createGroup(_serverComposite, logHeader);
    // The group's own grid has four columns, holding the server label followed by the widgets that
    // createServerComposite adds.
    gridLayout = new GridLayout();
    gridLayout.numColumns = 4;
    gridLayout.verticalSpacing = 5;
    gridLayout.horizontalSpacing = 5;
    grpServer.setLayout(gridLayout);

    // we create the grid data
    GridData gridData1 = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
    gridData1.horizontalSpan = 2;
    grpServer.setLayoutData(gridData1);

    _lblServer = fWf.createLabel(grpServer, PacbaseEditorLabel.getString(PacbaseEditorLabel._SERVER_CSLINE_SERVER));

    // we create the server link
    createServerComposite(grpServer);

    // Must run after createServerComposite, since that call is what sets _linkServer; the
    // accessible name of its change button is taken from the server label's text.
    addAccessibleListener(_linkServer.getChangeButton(), _lblServer.getText());

    fWf.paintBordersFor(grpServer);
    fWf.paintBordersFor(_serverComposite);
  }

  /**
   * Here, do nothing (logical view link is not applicable to a server call)
   */
  @Override
  protected void createGroupLogicalView(Composite parent) {
    // Do nothing
  }

  /**
   * Here, do nothing (dataBaseBlock link is not applicable to a server call)
   */
  @Override
  protected void createGroupDataBaseBlock(Composite parent) {
    // Do nothing
  }

  /**
   * Enables the fields; most of them stay disabled when the owner is an IT server.
   */
  @Override
  protected void enableFields(boolean enable) {
    // Combos are enabled only when both the editor is editable and enable is true, while text
    // fields follow enable alone and use setEditable to become read-only in a non-editable editor.
    boolean isEditable = _editorData.isEditable();
    // The normal branch is taken when there is no local object, when its owner is not a
    // PacAbstractDialogServer, or when isServerIT is false for that owner; the else branch is for
    // IT servers only.
    if ((_eLocalObject == null) || !(_eLocalObject.getOwner() instanceof PacAbstractDialogServer)
        || !PacTransformationDialog.isServerIT((PacAbstractDialogServer) _eLocalObject.getOwner())) {
      _txtSegmentCode.setEnabled(enable);
      _txtLineNumber.setEnabled(enable);
      _txtPreviousSegmentCode.setEnabled(enable);
      _txtGenerateLevel.setEnabled(enable);
      _txtAccessKey.setEnabled(enable);
      _txtAccessKeySource.setEnabled(enable);
      // The external name is disabled and read-only in both branches because it is derived from
      // the server name by updateExternalName.
      _txtExternalName.setEnabled(false);
      _cbbCategory.setEnabled(isEditable && enable);
      _cbbGenerationLimitation.setEnabled(isEditable && enable);
      _cbbReceptionUse.setEnabled(isEditable && enable);
      _cbbDisplayUse.setEnabled(isEditable && enable);
      _cbbControlBreak.setEnabled(isEditable && enable);
      _cbbOrganization.setEnabled(isEditable && enable);
      _cbbDescriptionType.setEnabled(isEditable && enable);
      _cbbSubSchema.setEnabled(isEditable && enable);

      _txtSegmentCode.setEditable(isEditable);
      _txtLineNumber.setEditable(isEditable);
      _txtPreviousSegmentCode.setEditable(isEditable);
      _txtGenerateLevel.setEditable(isEditable);
      _txtAccessKey.setEditable(isEditable);
      _txtAccessKeySource.setEditable(isEditable);
      _txtExternalName.setEditable(false);
    } else {
      // For an IT server only the segment code follows enable and the editor's editability; every
      // other text field and combo is disabled and read-only.
      _txtSegmentCode.setEnabled(enable);
      _txtLineNumber.setEnabled(false);
      _txtPreviousSegmentCode.setEnabled(false);
      _txtGenerateLevel.setEnabled(false);
      _txtAccessKey.setEnabled(false);
      _txtAccessKeySource.setEnabled(false);
      _txtExternalName.setEnabled(false);
      _cbbCategory.setEnabled(false);
      _cbbGenerationLimitation.setEnabled(false);
      _cbbReceptionUse.setEnabled(false);
      _cbbDisplayUse.setEnabled(false);
      _cbbControlBreak.setEnabled(false);
      _cbbOrganization.setEnabled(false);
      _cbbDescriptionType.setEnabled(false);
      _cbbSubSchema.setEnabled(false);

      _txtSegmentCode.setEditable(isEditable);
      _txtLineNumber.setEditable(false);
      _txtPreviousSegmentCode.setEditable(false);
      _txtGenerateLevel.setEditable(false);
      _txtAccessKey.setEditable(false);
      _txtAccessKeySource.setEditable(false);
      _txtExternalName.setEditable(false);
    }

    // In a read-only editor the change and remove buttons of the segment, key and server links are
    // disabled; each link and button is null-checked because it may not have been created.
    if (!_editorData.isEditable()) {
      if (_linkSegment != null) {
        if (_linkSegment.getChangeButton() != null) {
          _linkSegment.getChangeButton().setEnabled(false);
        }
        if (_linkSegment.getRemoveButton() != null) {
          _linkSegment.getRemoveButton().setEnabled(false);
        }
      }
      if (_linkKey != null) {
        if (_linkKey.getChangeButton() != null) {
          _linkKey.getChangeButton().setEnabled(false);
        }
        if (_linkKey.getRemoveButton() != null) {
          _linkKey.getRemoveButton().setEnabled(false);
        }
      }
      if (_linkServer != null) {
        if (_linkServer.getChangeButton() != null) {
          _linkServer.getChangeButton().setEnabled(false);
        }
        if (_linkServer.getRemoveButton() != null) {
          _linkServer.getRemoveButton().setEnabled(false);
        }
      }
    }
    // A link label is clickable only while its image label shows an image; for example,
    // updateLinkServer clears the image when there is no server, so the empty server link is
    // disabled here.
    if (_linkSegment != null) {
      if (_linkSegment.getImageLabel().getImage() == null) {
        _linkSegment.getLinkLabel().setEnabled(false);
      } else {
        _linkSegment.getLinkLabel().setEnabled(true);
      }
    }
    if (_linkKey != null) {
      if (_linkKey.getImageLabel().getImage() == null) {
        _linkKey.getLinkLabel().setEnabled(false);
      } else {
        _linkKey.getLinkLabel().setEnabled(true);
      }
    }
    if (_linkDBB != null) {
      if (_linkDBB.getImageLabel().getImage() == null) {
        _linkDBB.getLinkLabel().setEnabled(false);
      } else {
        _linkDBB.getLinkLabel().setEnabled(true);
      }
    }
    if (_linkServer != null) {
      if (_linkServer.getImageLabel().getImage() == null) {
        _linkServer.getLinkLabel().setEnabled(false);
      } else {
        _linkServer.getLinkLabel().setEnabled(true);
      }
    }

  }

  /**
   * Refreshes the section; it is collapsed and disabled unless a server call is selected.
   */
  @Override
  public void refresh() {
    super.refresh();

    // Any object that is not a server call, including null, collapses and disables the section.
    boolean disable = !(_eLocalObject instanceof PacCSLineServerCall);

    setCollapsed(disable);
    enable(_eLocalObject instanceof PacCSLineServerCall);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener#handleHyperlink(org.eclipse.swt.widgets.Control)
   */
  @Override
  public void handleHyperlink(Control control) {
    // The clicked control is matched against each link label in turn, and the first match selects
    // the entity; a click on any other control leaves eDialog null and opens nothing.
    Entity eDialog = null;
    if ((_linkSegment != null) && (control == _linkSegment.getLinkLabel())) {
      eDialog = ((PacCSLineServerCall) _eLocalObject).getSegment();
    } else if ((_linkKey != null) && (control == _linkKey.getLinkLabel())) {
      eDialog = ((PacCSLineServerCall) _eLocalObject).getDataElement();
    } else if ((_linkServer != null) && (control == _linkServer.getLinkLabel())) {
      eDialog = ((PacCSLineServerCall) _eLocalObject).getServer();
    }
    if (eDialog != null) {
      openEditor(eDialog.getOwner());
    }
  }

  /**
   * Selection of the table has changed - Client can override
   * 
   * @param event The SelectionChangedEvent
   */
  protected void handleTableSelectionChanged(SelectionChangedEvent event) {
    // Only a single selection is used; an empty or multiple selection leaves selectedObject null,
    // so _eLocalObject is cleared and the refresh below collapses the section.
    Object selectedObject = null;
    IStructuredSelection selection = (IStructuredSelection) event.getSelection();
    if (selection.size() == 1) {
      selectedObject = selection.getFirstElement();
    }
    _eLocalObject = null;
    if (selectedObject instanceof PacCSLineServerCall) {
      _eLocalObject = (PacCSLineServerCall) selectedObject;
      // Making the parent of the main composite the stack's top control shows this section; the
      // following layout() call applies the stack change.
      getPage().getStackLayout().topControl = _mainComposite.getParent();
      _mainComposite.getParent().layout();
    }
    // Refresh runs even when the selection was cleared, so the section's state always matches
    // _eLocalObject.
    refresh();
  }

  /**
   * Here, do nothing (logical view link is not applicable to a server call)
   */
  @Override
  protected void updateLinkLogicalView() {
    // Do nothing
  }

  /**
   * Here, do nothing (dataBaseBlock link is not applicable to a server call)
   */
  @Override
  protected void updateLinkDBB() {
    // Do nothing
  }

  /**
   * Here, do nothing (table link is not applicable to a server call)
   */
  @Override
  protected void updateTableOrView() {
    // Do nothing
  }

  /**
   * Called by the model to refresh the link to the server
   */
  @Override
  protected void updateLinkServer() {
    // Only a server call has a server to show; for any other object the link is left as it is.
    if (_eLocalObject instanceof PacCSLineServerCall) {
      PacServer server = ((PacCSLineServerCall) _eLocalObject).getServer();
      Label lblText = _lblServer;
      Label lblImage = _linkServer.getImageLabel();
      LinkLabel lblLink = _linkServer.getLinkLabel();
      // Returns before changing anything if the link's image or text label is missing.
      if ((lblImage == null) || (lblLink == null)) {
        return;
      }
      // With a server, the image and text come from the label provider applied to the server's
      // owner, and the tooltip repeats the text; without one, the label switches to the "no
      // server" text and the image and link text are cleared.
      if (server != null) {
        lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SERVER_CSLINE_SERVER));
        lblImage.setImage(_labelProvider.getImage(server.getOwner()));
        lblLink.setText(_labelProvider.getText(server.getOwner()));
        lblLink.setToolTipText(lblLink.getText());
      } else {
        lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SERVER_CSLINE_NOSERVER));
        lblImage.setImage(null);
        lblLink.setText(""); //$NON-NLS-1$
        lblLink.setToolTipText(""); //$NON-NLS-1$
      }
      // Accessibility for the link is set from the server label's current text, which differs
      // between the server and no-server cases.
      _labelProvider.getAccessibility(lblLink, _lblServer.getText());
      // The external name is refreshed together with the link so that it always matches the
      // current server, or is empty when there is none.
      updateExternalName(server);
      redrawComposite(_linkServer);
    }
  }

  /**
   * To update the externalName zone.
   * 
   * @param server The called server
   */
  protected void updateExternalName(PacServer server) {
    // A null server gives an empty string; otherwise the server name is passed through
    // convertNull, and setText is called only when the value differs from what the field already
    // shows.
    String txt = server == null ? "" : convertNull(server.getName()); //$NON-NLS-1$
    if (!txt.equals(_txtExternalName.getText())) {
      _txtExternalName.setText(txt);
    }
  }

  /**
   * Here, do nothing (the external name is updated from the server link)
   */
  @Override
  protected void updateExternalName() {
    // Do nothing
  }
}
