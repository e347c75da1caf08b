/*
 * Implements the Eclipse wizard that creates a communication monitor entity in the "pacbase"
 * facet. The single page added by addPages is kept in the inherited _entityPage field, and every
 * other method casts it back to read the user's choices. performFinish first validates the chosen
 * library and, in header mode, the chosen parent monitor, and asks the user to confirm when one is
 * missing, of the wrong type or unresolved. createRadicalObject then fills the new monitor in one
 * of two ways. Without header mode, it uses the library as generation parameter and applies
 * defaults that depend on the dialog parent. In header mode, it builds a substitution generation
 * header pointing at the library and/or a parent monitor, and inherits values from that parent.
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
import com.ibm.pdp.mdl.pacbase.PacCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacCommunicationTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDialogCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacDialogServer;
import com.ibm.pdp.mdl.pacbase.PacErrorMessageSentValues;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacLibrarySubstitutionGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacMapTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.wizard.page.PacCommunicationMonitorWizardPage;
import com.ibm.pdp.pacbase.model.extension.internal.GeneratedTargetManager;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * PacCommunicationMonitor wizard
 */
public class PacCommunicationMonitorWizard extends PTRadicalEntityWizard {

  static final public String copyright = "Licensed Materials - Property of Example Vendor\n" + "5725-H03\n" + "(C) Copyright Example Vendor 2016.   All rights reserved.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

  /**
   * Constructor
   */
  public PacCommunicationMonitorWizard() {
    super();
    // The title template is formatted with the localized entity type label as its only argument.
    String[] array = new String[] {PacbaseLabel.getString(PacbaseLabel._PAC_COMMUNICATION_MONITOR_TYPE)};
    setWindowTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_WIZARD_TITLE, array));
  }

  public void addPages() {
    // The page must stay a PacCommunicationMonitorWizardPage, because performFinish,
    // createRadicalObject and checkRadicalEntityPresence all cast _entityPage to that type.
    _entityPage = new PacCommunicationMonitorWizardPage("entityPage_ID");
    addPage(_entityPage);
  }

  @Override
  public PTFacet getWizardFacet() {
    // createRadicalObject uses this facet to normalize the new monitor's name.
    return PTModelManager.getFacet("pacbase");
  }

  @Override
  public EClass getEClass() {
    // The classifier is looked up by the interface's simple name, so the metamodel class must
    // carry exactly that name; createRadicalObject lowercases it into the type key used for
    // normalization.
    return (EClass) PacbasePackage.eINSTANCE.getEClassifier(PacCommunicationMonitor.class.getSimpleName());
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard#performFinish()
   */
  @Override
  public boolean performFinish() {
    PacCommunicationMonitorWizardPage cmPage = (PacCommunicationMonitorWizardPage) _entityPage;

    // Check if generation parameter is present
    if (!checkRadicalEntityPresence(cmPage._calledLibrary, PacbaseWizardLabel._UNRESOLVED_LIBRARY, PacbaseWizardLabel._MISSING_LIBRARY, PacLibrary.class)) {
      // A false return keeps the wizard open; the helper returns false only when it raised a
      // question and the user answered no. The library check runs in both modes, while the parent
      // monitor check below runs only in header mode with a parent chosen.
      return false;
    }
    // Check if cm is present
    if (cmPage._useAsGenerationHeader.getSelection() && cmPage._calledRadicalEntity != null && !checkRadicalEntityPresence(cmPage._calledRadicalEntity, PacbaseWizardLabel._UNRESOLVED_CM, PacbaseWizardLabel._MISSING_CM, PacCommunicationMonitor.class)) {
      return false;
    }

    // Creation goes on only after every check has passed or the user has confirmed it.
    return super.performFinish();
  }

  @Override
  protected RadicalEntity createRadicalObject() {
    // The superclass builds an object of the EClass from getEClass, which is why this cast holds.
    PacCommunicationMonitor cm = (PacCommunicationMonitor) super.createRadicalObject();
    // For example, "PacCommunicationMonitor" becomes the type key "paccommunicationmonitor".
    String type = getEClass().getName().toLowerCase();
    // Set name with normalized name
    cm.setName(getWizardFacet().normalize(type, cm.getName()));

    // The header stays null without header mode, so setGenerationHeader later receives null in
    // that case.
    PacGenerationHeader header = null;
    PacCommunicationMonitorWizardPage cmPage = (PacCommunicationMonitorWizardPage) _entityPage;

    // Add the generation parameter
    if (cmPage._calledLibrary != null) {
      Document metaDocument = cmPage._calledLibrary.getDocument();
      PacLibrary library = (PacLibrary) PTResourceManager.loadResource(metaDocument);
      // Without header mode, the library is attached directly, COBOL and map types are reset to
      // NONE, and external name and transaction code are emptied.
      if (!cmPage._useAsGenerationHeader.getSelection()) {
        cm.setGenerationParameter(library);
        cm.setCobolType(PacCobolTypeValues._NONE_LITERAL);
        cm.setMapType(PacMapTypeValues._NONE_LITERAL);
        cm.setExternalName("");
        cm.setTransactionCode("");
        cm.setSkeletonLanguage(library.getSkeletonLanguage());

        // Set parent radical entity
        if (cmPage._parentCMDialog != null) {
          // An empty label takes the dialog's label; a label over 36 characters keeps only its
          // first 36; a label of 36 characters or fewer is kept as it is.
          cm.setPacDialogCommunicationMonitor(cmPage._parentCMDialog);
          String label = cm.getLabel();
          if (label.length() == 0) {
            // set parent label
            cm.setLabel(cmPage._parentCMDialog.getLabel());
          } else if (label.length() > 36) {
            cm.setLabel(label.substring(0, 36)); // limited to 36 characters
          }
          cm.setErrorMessageSent(PacErrorMessageSentValues._NONE_LITERAL);
          cm.setCommunicationType(PacCommunicationTypeValues._NONE_LITERAL);
        }
        // If both dialog parents are set, this block runs second, so its error message and
        // communication type values replace the ones set above. It also sets a message size of 24.
        if (cmPage._parentServerDialog != null) {
          cm.setPacDialogServer(cmPage._parentServerDialog);
          String label = cm.getLabel();
          if (label.length() == 0) {
            // set parent label
            cm.setLabel(cmPage._parentServerDialog.getLabel());
          } else if (label.length() > 36) {
            cm.setLabel(label.substring(0, 36)); // limited to 36 characters
          }
          cm.setMessageSize(24);
          cm.setErrorMessageSent(PacErrorMessageSentValues._N_LITERAL);
          cm.setCommunicationType(PacCommunicationTypeValues._LOCAL_LITERAL);
        }
      } else {
        // In header mode, the library goes into a substitution header instead of being attached
        // directly.
        PacLibrarySubstitutionGenerationHeader pacLibHeader = PacbaseFactory.eINSTANCE.createPacLibrarySubstitutionGenerationHeader();
        pacLibHeader.setGenerationParameter(library);
        header = pacLibHeader;
        // The monitor's COBOL and map values are looked up by the name of the library's
        // corresponding values.
        cm.setCobolType(PacCobolTypeValues.get(library.getCobolType().getName()));
        cm.setMapType(PacMapTypeValues.get(library.getMapType().getName()));
        cm.setSkeletonLanguage(library.getSkeletonLanguage());
      }
    }

    // Add the pacbase communication monitor
    if (cmPage._useAsGenerationHeader.getSelection() && cmPage._calledRadicalEntity != null) {
      // The parent monitor supplies an empty label (longer labels are cut to 36 characters) and
      // always supplies the message size.
      Document metaDocument = cmPage._calledRadicalEntity.getDocument();
      PacCommunicationMonitor parentCM = (PacCommunicationMonitor) PTResourceManager.loadResource(metaDocument);

      // Set label
      String label = cm.getLabel();
      if (label.length() == 0) {
        // set parent label
        cm.setLabel(parentCM.getLabel());
      } else if (label.length() > 36) {
        cm.setLabel(label.substring(0, 36)); // limited to 36 characters
      }

      // Set messageSize : inherit from parent
      cm.setMessageSize(parentCM.getMessageSize());

      // With no library chosen, a header is created here that carries only the generated parent
      // and no generation parameter.
      if (header == null) {
        PacLibrarySubstitutionGenerationHeader pacLibHeader = PacbaseFactory.eINSTANCE.createPacLibrarySubstitutionGenerationHeader();
        header = pacLibHeader;
      }
      PacLibrarySubstitutionGenerationHeader pacLibHeader = (PacLibrarySubstitutionGenerationHeader) header;
      pacLibHeader.setGeneratedRadicalEntity(parentCM);
    }

    // Set parent radical entity
    PacDialogCommunicationMonitor parentDialogCM = cmPage._parentCMDialog;
    PacDialogServer parentDialogS = cmPage._parentServerDialog;

    // When a header exists, both dialog parents are copied from the header's parent monitor,
    // replacing any page selection.
    if (header instanceof PacLibrarySubstitutionGenerationHeader) {
      PacLibrarySubstitutionGenerationHeader pacLibHeader = (PacLibrarySubstitutionGenerationHeader) header;
      PacCommunicationMonitor parentCM = (PacCommunicationMonitor) pacLibHeader.getGeneratedRadicalEntity();
      parentDialogCM = parentCM.getPacDialogCommunicationMonitor();
      parentDialogS = parentCM.getPacDialogServer();
      cm.setPacDialogCommunicationMonitor(parentDialogCM);
      cm.setPacDialogServer(parentDialogS);
    }
    cm.setGenerationHeader(header);
    // generated targets manager
    GeneratedTargetManager.getInstance().assign(cm);
    return cm;
  }

  /**
   * Returns true without asking when the element loads as an instance of cl and resolves against
   * the project's paths. A null element or one of another type uses the missing message, and an
   * unresolved one uses the unresolved message with its proxy name. In any of these cases a yes/no
   * question is shown, and only a "no" answer returns false.
   */
  private boolean checkRadicalEntityPresence(PTElement element, String unresolvedEntity, String missingEntity, Class<?> cl) {
    // Check if radical entity is present
    PacCommunicationMonitorWizardPage programPage = (PacCommunicationMonitorWizardPage) _entityPage;
    String type = PacbaseLabel.getString(PacbaseLabel._PAC_COMMUNICATION_MONITOR_TYPE);
    String message = null;
    if (element != null) {
      Document metaDocument = element.getDocument();
      RadicalEntity radicalObject = (RadicalEntity) PTResourceManager.loadResource(metaDocument);
      // isAssignableFrom also accepts subtypes of cl.
      if (cl.isAssignableFrom(radicalObject.getClass())) {
        // The resolution paths come from the project name currently shown in the page's project
        // combo.
        List<String> paths = PTNature.getPaths(programPage._cbbProjectName.getText());
        if (!radicalObject.isResolved(paths)) {
          String[] array = new String[] {radicalObject.getProxyName()};
          message = PacbaseWizardLabel.getString(unresolvedEntity, array);
        }
      } else
        message = PacbaseWizardLabel.getString(missingEntity);
    } else
      message = PacbaseWizardLabel.getString(missingEntity);

    String[] array = new String[] {type};
    String title = PacbaseWizardLabel.getString(PacbaseWizardLabel._CONFIRM_CREATION, array);
    if (message != null && !MessageDialog.openQuestion(getShell(), title, message))
      return false;

    return true;
  }

  /**
   * Returns the help context id for the wizard
   */
  protected String getContextId() {
    // This fixed help context id is what the wizard uses for its context help.
    return "com.ibm.pdp.doc.cshelp.Com_Monit_Crea";
  }
}
