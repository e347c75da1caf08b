/*
 * Creates a Pacbase dialog server entity through a one-page wizard. The constructor titles the
 * window and addPages stores the page in the inherited _entityPage field, which performFinish,
 * createRadicalObject and checkRadicalEntityPresence cast back to PacDialogServerWizardPage, so
 * addPages must come first. performFinish checks the library chosen on the page and asks for
 * confirmation when it is missing, of the wrong type or unresolved. createRadicalObject normalizes
 * the name and, when a library was chosen, derives the generation parameter, label, COBOL type,
 * map type and skeleton language from that library and the dialog type from the page's combo.
 */
package com.ibm.pdp.mdl.pacbase.wizard;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.nature.PTNature;
import com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacCobolTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDialogServer;
import com.ibm.pdp.mdl.pacbase.PacDialogServerTypeValues;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacMapTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationCobolType;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.wizard.page.PacDialogServerWizardPage;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * The wizard for Pacbase Dialog Server
 */
public class PacDialogServerWizard extends PTRadicalEntityWizard {

  /**
   * Constructor
   */
  public PacDialogServerWizard() {
    super();
    // The dialog server type label fills the single argument of the generic entity wizard title.
    String entityName = PacbaseLabel.getString(PacbaseLabel._PAC_DIALOG_SERVER_TYPE);
    setWindowTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_WIZARD_TITLE,
        new String[] {entityName}));
  }

  /**
   * Add pages
   */
  @Override
  public void addPages() {
    // The page holds the called library, the project combo and the dialog type combo read later.
    _entityPage = new PacDialogServerWizardPage("entityPage_ID");
    addPage(_entityPage);
  }

  /**
   * get Facet to use fot this wizard
   *
   * @return the Facet
   */
  @Override
  public PTFacet getWizardFacet() {
    return PTModelManager.getFacet("pacbase");
  }

  /**
   * get EClass for PacDialogServer
   *
   * @return the EClass
   */
  @Override
  public EClass getEClass() {
    // The classifier is found by the simple class name "PacDialogServer", which must equal its
    // name in the Pacbase package.
    return (EClass) PacbasePackage.eINSTANCE.getEClassifier(PacDialogServer.class.getSimpleName());
  }

  /**
   * Override to check presence of generation parameter
   */
  @Override
  public boolean performFinish() {
    // check presence of generation parameter
    PacDialogServerWizardPage dialogPage = (PacDialogServerWizardPage) _entityPage;
    // A false result keeps the wizard open; creation only stops when the user declines the
    // confirmation.
    if (!checkRadicalEntityPresence(dialogPage._calledLibrary,
        PacbaseWizardLabel._UNRESOLVED_LIBRARY, PacbaseWizardLabel._MISSING_LIBRARY,
        PacLibrary.class))
      return false;

    return super.performFinish();
  }

  /**
   * Create and return a new radical object
   *
   * @return the created PacDialogServer
   */
  @Override
  protected RadicalEntity createRadicalObject() {
    // for Server, generation parameter comes from called Library
    PacDialogServer dialogServer = (PacDialogServer) super.createRadicalObject();

    // Eprocess name
    String type = getEClass().getName().toLowerCase();
    // The facet normalizes the name using the lowercased EClass name "pacdialogserver" as type
    // key.
    dialogServer.setName(getWizardFacet().normalize(type, dialogServer.getName()));
    PacDialogServerWizardPage dialogPage = (PacDialogServerWizardPage) _entityPage;
    // All library-derived settings below are skipped when no library was chosen; the dialog type
    // is then also left unset even though it comes from the page combo, whose selection index maps
    // directly to a PacDialogServerTypeValues value.
    if (dialogPage._calledLibrary != null) {
      // set generation parameter with called Library
      Document metaDocument =
          dialogPage._calledLibrary.getDocument();
      PacLibrary library =
          (PacLibrary) PTResourceManager.loadResource(metaDocument);
      dialogServer.setGenerationParameter(library);

      // set label (with document name if empty)
      String label = dialogServer.getLabel();
      // An empty label takes the name; afterwards any label longer than 36 characters is cut to
      // 36, e.g. a 50-character label becomes its first 36 characters.
      if (label.length() == 0) {
        label = dialogServer.getName();
        dialogServer.setLabel(label);
      }
      if (label.length() > 36) {
        dialogServer.setLabel(label.substring(0, 36));
      }

      // set cobol type
      dialogServer.setCobolType(PacTransformationCobolType.getCorrespondingCobolType(library.getCobolType().getLiteral()));

      // set map type
      if (PacTransformationCobolType.getCorrespondingCobolType(library.getCobolType().getLiteral()).equals(PacCobolTypeValues._N_LITERAL)) {
        // The library's COBOL type literal is transformed again here; when it maps to the N value
        // the map type is forced to N regardless of the library's own map type.
        dialogServer.setMapType(PacMapTypeValues._N_LITERAL);
      } else {
      // For any other mapped COBOL type the map type is copied unchanged from the library.
      dialogServer.setMapType(library.getMapType());
      }

      // set Dialog Type
      dialogServer.setDialogType(PacDialogServerTypeValues.get(dialogPage._cbbDialogType.getSelectionIndex()));

      // set SkeletonLanguage
      dialogServer.setSkeletonLanguage(library.getSkeletonLanguage());
    }
    return dialogServer;
  }

  /**
   * Context help id for this wizard
   */
  protected String getContextId() {
    return "com.ibm.pdp.doc.cshelp.Dialog_server_Crea";
  }

  /**
   * Check presence of RadicalEntity for GenerationParameter
   *
   * @param element
   * @param unresolvedEntity
   * @param missingEntity
   * @param cl
   * @return <boolean> whether creation may go on
   */
  private boolean checkRadicalEntityPresence(PTElement element, String unresolvedEntity,
      String missingEntity, Class<?> cl) {
    // The page is used here for its project combo, whose text selects the paths the entity must
    // resolve in.
    PacDialogServerWizardPage programPage = (PacDialogServerWizardPage) _entityPage;
    String type = PacbaseLabel.getString(PacbaseLabel._PAC_DIALOG_SERVER_TYPE);

    // A null message at the end means the library is present, of the expected class and resolved,
    // and no dialog is shown.
    String message = null;
    if (element != null) {
      // check type
      Document metaDocument = element.getDocument();
      RadicalEntity radicalEntity =
          (RadicalEntity) PTResourceManager.loadResource(metaDocument);
      // The loaded entity must be an instance of cl, here PacLibrary; any other entity is reported
      // with the missing message, as a null element is.
      if (cl.isAssignableFrom(radicalEntity.getClass())) {
        // Resolution is checked only against the paths of the project currently typed or selected
        // in the combo, so changing the project can change the outcome.
        List<String> paths = PTNature.getPaths(programPage._cbbProjectName.getText());
        if (!radicalEntity.isResolved(paths)) {
          message = PacbaseWizardLabel.getString(unresolvedEntity,
              new String[] {radicalEntity.getProxyName()});
        }
      } else {
        message = PacbaseWizardLabel.getString(missingEntity);
      }
    } else {
      message = PacbaseWizardLabel.getString(missingEntity);
    }

    String title =
        PacbaseWizardLabel.getString(PacbaseWizardLabel._CONFIRM_CREATION,
            new String[] {type});
    // When a message exists, the question dialog's yes or no becomes the result; otherwise true is
    // returned at once.
    if (message != null)
      if (!MessageDialog.openQuestion(getShell(), title, message))
        return false;
      else
        return true;
    else
      return true;
  }

  /**
   * Copyright notice
   */
  public static final String copyright =
      "Licensed Materials - Property of IBM\n" + "5725-H03\n"
          + "(C) Copyright IBM Corp. 2010, 2017.   All rights reserved.\n"
          + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

}
