/*
 * Implements the Eclipse wizard that creates a copybook entity in the "pacbase" facet. The single
 * page from addPages is kept in _entityPage, and the other methods cast it back to read the user's
 * choices. performFinish validates the library and, in header mode, an optional parent copybook,
 * asking the user to confirm when one is missing, of the wrong type or unresolved.
 * createRadicalObject attaches the library as generation parameter in both modes. In header mode
 * with a parent copybook, it builds a substitution header referencing that parent and inherits its
 * label. Otherwise it fills the copybook's own specifications with defaults taken from the page.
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
import com.ibm.pdp.mdl.pacbase.PacCobolRecordLevelValues;
import com.ibm.pdp.mdl.pacbase.PacCopybook;
import com.ibm.pdp.mdl.pacbase.PacCopybookCobolLocationCodeValues;
import com.ibm.pdp.mdl.pacbase.PacCopybookGenerationTypeValues;
import com.ibm.pdp.mdl.pacbase.PacFormatTypeValues;
import com.ibm.pdp.mdl.pacbase.PacGeneratedDescriptionTypeValues;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacLibrarySubstitutionGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.wizard.page.PacCopybookWizardPage;
import com.ibm.pdp.pacbase.model.extension.internal.GeneratedTargetManager;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * PacCopybook wizard
 * 
 */
public class PacCopybookWizard extends PTRadicalEntityWizard {

  static final public String copyright = "Licensed Materials - Property of Example Vendor\n" + "5725-H03\n" + "(C) Copyright Example Vendor 2014, 2015.   All rights reserved.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

  /**
   * Constructor
   */
  public PacCopybookWizard() {
    super();
    // The window title formats the entity-wizard template with the localized copybook type label.
    String[] array = new String[] {PacbaseLabel.getString(PacbaseLabel._PAC_COPYBOOK_TYPE)};
    setWindowTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_WIZARD_TITLE, array));
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard#addPages()
   */
  public void addPages() {
    // The page must stay a PacCopybookWizardPage, because performFinish, createRadicalObject and
    // checkRadicalEntityPresence all cast _entityPage to it.
    _entityPage = new PacCopybookWizardPage("entityPage_ID");
    addPage(_entityPage);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard#performFinish()
   */
  @Override
  public boolean performFinish() {
    // In non-header mode the library goes through the shared check; in header mode only a chosen
    // parent copybook does. The inline library check below runs only with the header option on,
    // where it is the only library check.
    PacCopybookWizardPage paccopybookPage = (PacCopybookWizardPage) _entityPage;
    // The localized type label only feeds the confirmation dialog's title.
    String type = PacbaseLabel.getString(PacbaseLabel._PAC_COPYBOOK_TYPE);
    // The message stays null in non-header mode, so no second question is raised there.
    String message = null;

    // Check if generation parameter is present
    if (!paccopybookPage._useAsGenerationHeader.getSelection() && !checkRadicalEntityPresence(paccopybookPage._calledLibrary, PacbaseWizardLabel._UNRESOLVED_LIBRARY, PacbaseWizardLabel._MISSING_LIBRARY, PacLibrary.class)) {
      // Returning false keeps the wizard open; the helper returns false only after the user
      // declines its question.
      return false;
    }
    // Check if copybook is present
    if (paccopybookPage._useAsGenerationHeader.getSelection() && paccopybookPage._calledRadicalEntity != null && !checkRadicalEntityPresence(paccopybookPage._calledRadicalEntity, PacbaseWizardLabel._UNRESOLVED_COPYBOOK, PacbaseWizardLabel._MISSING_COPYBOOK, PacCopybook.class)) {
      // In header mode without a chosen parent copybook, this check is skipped and only the inline
      // library check follows.
      return false;
    }

    if (!paccopybookPage._useAsGenerationHeader.getSelection()) {
      // In non-header mode the library was already checked above.
    } else if (paccopybookPage._calledLibrary != null) {
      Document metaDocument = paccopybookPage._calledLibrary.getDocument();
      RadicalEntity radicalObject = (RadicalEntity) PTResourceManager.loadResource(metaDocument);
      // A null load result fails this instanceof test and falls into the missing-library message.
      if (radicalObject instanceof PacLibrary) {
        // Resolution paths come from the project name shown in the page's project combo.
        List paths = PTNature.getPaths(paccopybookPage._cbbProjectName.getText());
        if (!radicalObject.isResolved(paths)) {
          String[] array = new String[] {radicalObject.getProxyName()};
          message = PacbaseWizardLabel.getString(PacbaseWizardLabel._UNRESOLVED_LIBRARY, array);
        }
      } else
        message = PacbaseWizardLabel.getString(PacbaseWizardLabel._MISSING_LIBRARY);
    } else
      message = PacbaseWizardLabel.getString(PacbaseWizardLabel._MISSING_LIBRARY);

    String[] array = new String[] {type};
    String title = PacbaseWizardLabel.getString(PacbaseWizardLabel._CONFIRM_CREATION, array);
    // An answer of yes, or no message at all, lets creation continue through the superclass.
    if (message != null && !MessageDialog.openQuestion(getShell(), title, message))
      return false;

    return super.performFinish();
  }

  /**
   * Returns true without asking when the element loads as an instance of cl and resolves against
   * the project's paths. A null element or one of another type uses the missing message, and an
   * unresolved one uses the unresolved message with its proxy name. Either way a yes/no question
   * is shown, and only "no" returns false.
   */
  private boolean checkRadicalEntityPresence(PTElement element, String unresolvedEntity, String missingEntity, Class<?> cl) {
    // Check if radical entity is present
    PacCopybookWizardPage copybookPage = (PacCopybookWizardPage) _entityPage;
    String type = PacbaseLabel.getString(PacbaseLabel._PAC_COPYBOOK_TYPE);
    String message = null;
    if (element != null) {
      Document metaDocument = element.getDocument();
      RadicalEntity radicalObject = (RadicalEntity) PTResourceManager.loadResource(metaDocument);
      if (cl.isAssignableFrom(radicalObject.getClass())) {
        List<String> paths = PTNature.getPaths(copybookPage._cbbProjectName.getText());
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

  @Override
  protected RadicalEntity createRadicalObject() {
    // The superclass creates an object of the EClass from getEClass, so the cast to PacCopybook
    // holds.
    PacCopybook copybook = (PacCopybook) super.createRadicalObject();
    String type = getEClass().getName().toLowerCase();
    // Set name with normalized name
    copybook.setName(getWizardFacet().normalize(type, copybook.getName()));

    PacGenerationHeader header = null;
    PacCopybookWizardPage paccopybookPage = (PacCopybookWizardPage) _entityPage;

    // Add the generation parameter
    if (paccopybookPage._calledLibrary != null && PTResourceManager.loadResource(paccopybookPage._calledLibrary.getDocument()) instanceof PacLibrary) {
      // The library is used only when it really loads as a PacLibrary. A selection of another type
      // that the user confirmed anyway leaves the copybook without a generation parameter.
      Document metaDocument = paccopybookPage._calledLibrary.getDocument();
      PacLibrary library = (PacLibrary) PTResourceManager.loadResource(metaDocument);
      // Both branches attach the library and copy its COBOL type; header mode also wraps the
      // library in a substitution header.
      if (!paccopybookPage._useAsGenerationHeader.getSelection()) {
        copybook.setGenerationParameter(library);
        copybook.setCobolType(library.getCobolType());
      } else {
        PacLibrarySubstitutionGenerationHeader pacLibHeader = PacbaseFactory.eINSTANCE.createPacLibrarySubstitutionGenerationHeader();
        pacLibHeader.setGenerationParameter(library);
        header = pacLibHeader;
        // library generation parameter
        copybook.setGenerationParameter(library);
        copybook.setCobolType(library.getCobolType());
      }
    }

    // Add the pacbase copybook
    if (paccopybookPage._useAsGenerationHeader.getSelection() && paccopybookPage._calledRadicalEntity != null) {
      Document metaDocument = paccopybookPage._calledRadicalEntity.getDocument();
      PacCopybook parentCopybook = (PacCopybook) PTResourceManager.loadResource(metaDocument);

      // With no usable library, the header created here carries only the parent copybook and no
      // generation parameter.
      if (header == null) {
        PacLibrarySubstitutionGenerationHeader pacLibHeader = PacbaseFactory.eINSTANCE.createPacLibrarySubstitutionGenerationHeader();
        header = pacLibHeader;
      }
      PacLibrarySubstitutionGenerationHeader pacLibHeader = (PacLibrarySubstitutionGenerationHeader) header;
      pacLibHeader.setGeneratedRadicalEntity(parentCopybook);

      // Set label
      if (copybook.getLabel().length() == 0) {
        // Only an empty label is inherited from the parent copybook; a non-empty label is kept
        // whatever its length.
        copybook.setLabel(parentCopybook.getLabel());
      }
      copybook.setGenerationHeader(header);
    } else {
      // Here the header is null without header mode, or holds only the library in header mode when
      // no parent copybook was chosen; in both cases the defaults below apply.
      copybook.setGenerationHeader(header);

      // Set copybook specs
      String label = copybook.getLabel();
      // An empty label falls back to the copybook's name.
      if (label.length() == 0) {
        // set default name for label
        label = copybook.getName();
        copybook.setLabel(label);
      }

      // The data structure code defaults to the selected data unit's name only when the code is
      // empty and a unit was chosen.
      if (copybook.getDatastructureCode().length() == 0 && paccopybookPage._selectedDataUnit != null) {
        // set default data structure code
        copybook.setDatastructureCode(paccopybookPage._selectedDataUnit.getName());
      }

      // An empty external name takes the facet-normalized copybook name.
      if (copybook.getExternalName().length() == 0) {
        // set default name for external name
        copybook.setExternalName(getWizardFacet().normalize(type, copybook.getName()));
      }
      
      // Set data structure
      if (paccopybookPage._selectedDataUnit != null) {
        copybook.setDataStructure(paccopybookPage._selectedDataUnit);
      }

      // set generation type
      PacCopybookGenerationTypeValues generationType = PacCopybookGenerationTypeValues.get(paccopybookPage._cbbCopyBookType.getSelectionIndex());
      // The generation type is looked up from the index selected in the page's copybook type
      // combo.
      copybook.setGenerationType(generationType);
      // Location W, format I, record type NONE and record level 1 are set unconditionally,
      // overwriting any earlier values.
      copybook.setCobolLocationCode(PacCopybookCobolLocationCodeValues._W_LITERAL);
      copybook.setFormatType(PacFormatTypeValues._I_LITERAL);
      copybook.setRecordType(PacGeneratedDescriptionTypeValues._NONE_LITERAL);
      copybook.setRecordLevel(PacCobolRecordLevelValues._1_LITERAL);
    }
    // generated targets manager
    GeneratedTargetManager.getInstance().assign(copybook);
    // The copybook is returned only after generated targets have been assigned to it.
    return copybook;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard#getWizardFacet()
   */
  @Override
  public PTFacet getWizardFacet() {
    // createRadicalObject uses this facet to normalize the name and the default external name.
    return PTModelManager.getFacet("pacbase");
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard#getEClass()
   */
  @Override
  public EClass getEClass() {
    // The classifier is found by the interface's simple name; createRadicalObject lowercases it
    // into the normalization type key, for example "paccopybook".
    return (EClass) PacbasePackage.eINSTANCE.getEClassifier(PacCopybook.class.getSimpleName());
  }

}
