/*
 * Drives creation of a data element. The wizard shows one PacDataElementWizardPage. On finish it
 * checks that the chosen library, and any referenced data element, load and resolve against the
 * project's paths. It then builds the entity and attaches a kernel description that carries a Pac
 * description extension, plus a PacDataElement extension. Format, type and internal usage come
 * from the page's widgets. When another data element is referenced, type, internal usage and
 * blank-when-zero are marked inherited or set from the type selection. The two-argument
 * constructor switches the page and the source of internal usage to the CE-segment path.
 */
package com.ibm.pdp.mdl.pacbase.wizard;

import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.nature.PTNature;
import com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataDescriptionExtension;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.SimpleType;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacBlankWhenZeroValues;
import com.ibm.pdp.mdl.pacbase.PacDataElement;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacDataElementInternalUsageValues;
import com.ibm.pdp.mdl.pacbase.PacDataElementTypeValues;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.converter.PacTypeConverter;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.wizard.page.PacDataElementWizardPage;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Wizard used to create a data element
 */
public class PacDataElementWizard extends PTRadicalEntityWizard {

  /**
   * When true, addPages builds the page with _dataCall, and createRadicalObject takes internal
   * usage from the page's getInternalUsage instead of from the type index; the no-argument
   * constructor leaves it false.
   */
  public boolean                 _fromCESeg = false;
  /**
   * Data call handed to the page only on the CE-segment path; it stays null when the no-argument
   * constructor is used.
   */
  public DataCall                _dataCall  ;
  
  /**
   * Constructor
   */
  public PacDataElementWizard() {
    super();
    String title = PTWizardLabel.getString(PTWizardLabel._ENTITY_WIZARD_TITLE, new String[] { PacbaseLabel.getString(PacbaseLabel._PAC_DATA_ELEMENT_TYPE) });
    setWindowTitle(title);
  }
  
  public PacDataElementWizard(boolean fromCESeg, DataCall dataCall) {
    super();
    String title = PTWizardLabel.getString(PTWizardLabel._ENTITY_WIZARD_TITLE, new String[] { PacbaseLabel.getString(PacbaseLabel._PAC_DATA_ELEMENT_TYPE) });
    setWindowTitle(title);
    // Both values are stored in the constructor, before JFace calls addPages, because that method
    // picks the page constructor from them.
    _fromCESeg = fromCESeg;
    _dataCall = dataCall;
  }
  
  /* 
   * (non-Javadoc)
   * @see com.ibm.pdp.explorer.wizard.PTWizard#addPages()
   */
  public void addPages() {
	if (_fromCESeg)
	{
      _entityPage = new PacDataElementWizardPage("entityPage_ID" , _dataCall);
      addPage(_entityPage);
	}
	else 
	{
      _entityPage = new PacDataElementWizardPage("entityPage_ID");
      addPage(_entityPage);
	}
  }

  /*
   * (non-Javadoc)
   * @see com.ibm.pdp.explorer.wizard.PTWizard#performFinish()
   */
  public boolean performFinish() {
    PacDataElementWizardPage dataElementPage = (PacDataElementWizardPage)_entityPage;
    String title = PacbaseLabel.getString(PacbaseLabel._PAC_DATA_ELEMENT_TYPE);
    String message = null;
    // No problem here is fatal: each one only fills message, and the user may still confirm
    // creation in the question dialog at the end.
    if (dataElementPage._calledLibrary != null) {
      Document metaDocument = dataElementPage._calledLibrary.getDocument();
      RadicalEntity radicalObject = (RadicalEntity)PTResourceManager.loadResource(metaDocument);
      // The loaded resource must be a PacLibrary; any other kind is reported with the same message
      // as having no library at all.
      if (!(radicalObject instanceof PacLibrary)) {
        message = PacbaseWizardLabel.getString(PacbaseWizardLabel._MISSING_LIBRARY);
      }
      else {
        // Resolution is checked against the paths of the project currently chosen in the page's
        // project combo.
        List paths = PTNature.getPaths(dataElementPage._cbbProjectName.getText());
        if (!radicalObject.isResolved(paths)) {
          String name = radicalObject.getProxyName();
          message = PacbaseWizardLabel.getString(PacbaseWizardLabel._UNRESOLVED_LIBRARY, new String[] { name });
        }
      }
    }
    else {
      message = PacbaseWizardLabel.getString(PacbaseWizardLabel._MISSING_LIBRARY);
    }
    // Take DataElement reference in consideration
    if (dataElementPage._calledDataElement != null) {
        Document metaDocument = dataElementPage._calledDataElement.getDocument();
        RadicalEntity radicalObject = (RadicalEntity)PTResourceManager.loadResource(metaDocument);
        if (!(radicalObject instanceof DataElement)) {
          message = PacbaseWizardLabel.getString(PacbaseWizardLabel._MISSING_DATA_ELEMENT);
        }
        else {
          List paths = PTNature.getPaths(dataElementPage._cbbProjectName.getText());
          if (!radicalObject.isResolved(paths)) {
            String name = radicalObject.getProxyName();
            message = PacbaseWizardLabel.getString(PacbaseWizardLabel._UNRESOLVED_DATA_ELEMENT, new String[] { name });
          }
        }
      }
    
    String dialogTitle = PacbaseWizardLabel.getString(PacbaseWizardLabel._CONFIRM_CREATION, new String[] { title });
    // With no message, creation goes ahead at once; otherwise it proceeds only on a yes answer,
    // and returning false keeps the wizard open.
    if ((message == null) || MessageDialog.openQuestion(getShell(), dialogTitle, message)) {
      return super.performFinish();
    }
    return false;
  }
  
  /* 
   * (non-Javadoc)
   * @see com.ibm.pdp.explorer.wizard.PTEntityCreationWizard#createRadicalObject()
   */
  protected RadicalEntity createRadicalObject() {
    // The new entity is cast to DataDefinition below, so the EClass returned by getEClass has to
    // produce one.
    RadicalEntity newRadicalObject = super.createRadicalObject();
    String radicalName = getEClass().getName().toLowerCase();
    
    DataElementDescription kernelDescription = KernelFactory.eINSTANCE.createDataElementDescription();
    ((DataDefinition)newRadicalObject).setDataDescription(kernelDescription);
    
    PacDataElementWizardPage dataElementPage = (PacDataElementWizardPage)_entityPage;
    String format;
    PacDataElementDescription pacDataElementDescription = PacbaseFactory.eINSTANCE.createPacDataElementDescription();
    // The format is trimmed and upper-cased, then used for the input, internal and output formats
    // alike; for example " x(10) " becomes "X(10)".
    format = dataElementPage._txtFormat.getText().trim().toUpperCase();
    pacDataElementDescription.setInputFormat(format);
    pacDataElementDescription.setInternalFormat(format);
    pacDataElementDescription.setOutputFormat(format);
    // The type is taken from the combo's selection index through PacDataElementTypeValues.get; the
    // branches below may replace it.
    pacDataElementDescription.setType(PacDataElementTypeValues.get(dataElementPage._cbbDEType.getSelectionIndex()));
    kernelDescription.getExtensions().add(pacDataElementDescription);

    // Take DataElement reference in consideration
    DataElement calledDataElement = null;
    if (dataElementPage._calledDataElement !=null)
    {
	      Document metaDocument = dataElementPage._calledDataElement.getDocument();
	      // Only a loaded DataElement counts as a reference; any other resource leaves
	      // calledDataElement null and falls through to the non-referenced branches.
	      Object loadedDataElement = PTResourceManager.loadResource(metaDocument);
	      if (loadedDataElement instanceof DataElement)
	        calledDataElement = (DataElement)loadedDataElement;
    }
    if (calledDataElement != null)
    {
	      // pded is the referenced element's first Pac description extension, or null if it has
	      // none.
	      PacDataElementDescription pded = getPded(calledDataElement);
	      // blank when zero is inherited
	      pacDataElementDescription.setBlkWhenZero(PacBlankWhenZeroValues._INHERITED_LITERAL);
	      pacDataElementDescription.setParent(calledDataElement);
	      // Same type as the called data element or inherited selection: internal usage is inherited
	      if (dataElementPage.isSameType() || dataElementPage._cbbDEType.getSelectionIndex() == 5)
	      {
		      // The type stays explicit only when the selection is not index 5 and differs from
		      // the referenced element's type, or that element has no Pac description; selecting
		      // the same index as pded's type, or 5, stores the inherited literal.
		      if ((pded == null || dataElementPage._cbbDEType.getSelectionIndex() != pded.getType().getValue()) && (dataElementPage._cbbDEType.getSelectionIndex() != 5))
		      {
		        pacDataElementDescription.setType(PacDataElementTypeValues.get(dataElementPage._cbbDEType.getSelectionIndex()));
		      }
		      else
		      {
		        pacDataElementDescription.setType(PacDataElementTypeValues._INHERITED_LITERAL);
		      }
		      pacDataElementDescription.setInternalUsage(PacDataElementInternalUsageValues._INHERITED_LITERAL);
	      }
	      else
	      {
		      // For a referenced element of a different type, internal usage follows the index: 3
		      // gives _1_LITERAL, 4 gives _N_LITERAL, and anything else gives _D_LITERAL.
		      if (dataElementPage._cbbDEType.getSelectionIndex() == 3)
		        pacDataElementDescription.setInternalUsage(PacDataElementInternalUsageValues._1_LITERAL);
		      else if (dataElementPage._cbbDEType.getSelectionIndex() == 4)
		        pacDataElementDescription.setInternalUsage(PacDataElementInternalUsageValues._N_LITERAL);
		      else
		        pacDataElementDescription.setInternalUsage(PacDataElementInternalUsageValues._D_LITERAL);
	      }
    }
    else if (_fromCESeg)
	{
    	// On the CE-segment path without a referenced element, the page decides internal usage
    	// rather than the type index.
    	pacDataElementDescription.setInternalUsage(getInternalUsage());
	}
    else
    {
	    // Same index-to-usage mapping as for a referenced element of a different type.
	    if (dataElementPage._cbbDEType.getSelectionIndex() == 3)
	      pacDataElementDescription.setInternalUsage(PacDataElementInternalUsageValues._1_LITERAL);
	    else if (dataElementPage._cbbDEType.getSelectionIndex() == 4)
	      pacDataElementDescription.setInternalUsage(PacDataElementInternalUsageValues._N_LITERAL);
	    else
	      pacDataElementDescription.setInternalUsage(PacDataElementInternalUsageValues._D_LITERAL);
    }
    // The kernel type is derived from the finished Pac description, so this must come after every
    // type and usage setting; a null result leaves the kernel description without a type set here.
    SimpleType commonType = PacTypeConverter.normalize(pacDataElementDescription);
    if (commonType != null) {
        kernelDescription.setType(commonType);
      }
    PacDataElement pacDataElement = PacbaseFactory.eINSTANCE.createPacDataElement();
    // The alias is the entered name, normalized by the pacbase facet under the lower-cased EClass
    // name.
    pacDataElement.setAlias(getWizardFacet().normalize(radicalName, _entityPage._txtName.getText()));
    ((DataDefinition)newRadicalObject).getExtensions().add(pacDataElement);
    if (dataElementPage._calledLibrary != null) {
      Document metaDocument = dataElementPage._calledLibrary.getDocument();
      // The library is loaded again from the page's selection rather than reused from
      // performFinish.
      PacLibrary library = (PacLibrary)PTResourceManager.loadResource(metaDocument);
      pacDataElement.setGenerationParameter(library);
    }
    return newRadicalObject;
  }
  
  /**
   * Scans the element's description extensions in order and returns the first
   * PacDataElementDescription; an empty list, or one without such an extension, gives null.
   */
  private static PacDataElementDescription getPded(DataElement dataElement)
  {
	  PacDataElementDescription pded = null;
	  List<DataDescriptionExtension> elements =  dataElement.getDataDescription().getExtensions();
	  for (int i = 0; i < elements.size(); i++) {
		Object obj = elements.get(i);
		if (obj instanceof PacDataElementDescription)
		{
			pded = (PacDataElementDescription) obj;
			break;
		}
	}
	  
	  
	  return pded;
  }
  
  public PacDataElementInternalUsageValues getInternalUsage()
  {
	  // Delegates to the page; the cast relies on addPages having set _entityPage.
	  return ((PacDataElementWizardPage) _entityPage).getInternalUsage();
  }
  
  /*
   * (non-Javadoc)
   * @see com.ibm.pdp.explorer.wizard.PTEntityCreationWizard#getWizardFacet()
   */
  public PTFacet getWizardFacet() {
    // This facet normalizes the alias in createRadicalObject.
    return PTModelManager.getFacet("pacbase");
  }
  
  /*
   * (non-Javadoc)
   * @see com.ibm.pdp.explorer.wizard.PTEntityCreationWizard#getEClass()
   */
  public EClass getEClass() {
    // The kernel DataElement EClass, found by its simple class name; its lower-cased name is the
    // key passed to normalize.
    return (EClass)KernelPackage.eINSTANCE.getEClassifier(DataElement.class.getSimpleName());
  }
}
