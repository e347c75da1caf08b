package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.view.tool.PTViewerComparator;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacText;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.TextAndSectionsContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.TextSectionLabelProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Dialog to select existing texts and sections or to create a free reference to a text.
 * 
 */
public class SelectTextAndSectionWithFreeRefDialog extends SelectFiltersDialog {

  /**
   * The copyright
   */
  public static final String copyright =
      "Licensed Materials - Property of Sample Vendor\n"
          + "5725-H03\n"
          + "(C) Copyright Sample Vendor 2013,2021.   All rights reserved.\n"
          + "US Government Users Restricted Rights - "
          + "Use, duplication or disclosure restricted by "
          + "GSA ADP Schedule Contract with Sample Vendor.";

  /**
   * The project Name
   */
  public String _projectName;

  /**
   * The name of the free referenced text.
   */
  private Text _txtName;

  /**
   * The Radio Button Filter.
   */
  private Button _rdbFilter;

  /**
   * The Button used to choose between Free Entity or Selection of existing entities
   */
  private Button _rdbFreeRef;

  /**
   * This composite holds the fields used to create a free referenced entity
   */
  private Composite _createRefGroupComposite;

  /**
   * The package name combo.
   */
  public Combo _cbbPackageName;

  /**
   * The tree Viewer.
   */
  protected TreeViewer _trvViewer;

  /**
   * This composite manages the list of entities to select
   */
  protected Composite _listComposite;

  /**
   * Constructor
   * 
   * @param parentShell
   * @param editorData
   */
  public SelectTextAndSectionWithFreeRefDialog(Shell parentShell, PTEditorData editorData) {
    super(parentShell, editorData);
  }

  protected void configureShell(Shell shell) {
    super.configureShell(shell);
    shell.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_TEXT_DIALOG_TITLE));
  }

  protected Control createDialogArea(Composite parent) {

    // The help context is bound to the dialog area, using the same id that getContextId returns.
    PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, getContextId());
    PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_TEXT_DIALOG_DESC);

    // This must run before createContextMenu, because it creates _trvViewer through
    // createListGroup.
    createFreeRefGroup(parent);
    int[] validSortModes = {1, 2, 3};
    int[] validDisplayModes = {4, 8, 16};

    createContextMenu(_trvViewer.getControl(), validSortModes, validDisplayModes);
    // This runs only after the tree exists, so the first filtered list can be shown immediately.
    setInput();
    return parent;
  }

  /**
   * Create Two Buttons Group to choice between Free Entity or Selection of existing entities
   * 
   * @param parent
   */
  protected void createFreeRefGroup(Composite parent) {

    // One column, so the controls stack in creation order: selection radio, filter, list, free
    // reference radio, free reference fields.
    Composite composite = PTWidgetTool.createComposite(parent, 1, false);
    GridData data = new GridData(GridData.FILL, GridData.FILL, true, true);
    data.widthHint = 650;
    data.heightHint = 500;
    composite.setLayoutData(data);

    String filterLabel = "";
    String choiceLabel = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECTION);

    _rdbFilter = PTWidgetTool.createRadioButton(composite, choiceLabel, false);
    addSelectionListener(_rdbFilter);

    // The filter and list are created between the two radios, so each radio sits directly above
    // the controls it enables.
    createFilterGroup(composite, filterLabel);
    createListGroup(composite);

    choiceLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_FREE_ENTITY_BUTTON);

    _rdbFreeRef = PTWidgetTool.createRadioButton(composite, choiceLabel, false);
    addSelectionListener(_rdbFreeRef);

    createCreateRefGroup(composite);
  }

  /**
   * Manage the creation of a 'Free Entity'. Create a labels,text Field and Combo Box
   * 
   * @param parent
   */
  private void createCreateRefGroup(Composite parent) {
    // Create the free reference composite
    _createRefGroupComposite = PTWidgetTool.createComposite(parent, 1, false);
    GridData data = new GridData(GridData.FILL, GridData.FILL, true, true);
    data.widthHint = 300;
    data.heightHint = 200;
    _createRefGroupComposite.setLayoutData(data);

    // Package label and combo.
    PTWidgetTool.createLabel(_createRefGroupComposite, PTWizardLabel.getString(PTWizardLabel._PACKAGE_NAME));

    _cbbPackageName = PTWidgetTool.createDropDownCombo(_createRefGroupComposite);
    _cbbPackageName.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        isDialogComplete();
      }
    });

    // The package choices are the package names of the currently selected location, in the order
    // its key set iterates.
    PTLocation part = PTModelManager.getSelectedLocation();

    for (String name : part.getPackages().keySet()) {
      _cbbPackageName.add(name);
    }
    PTWidgetTool.createLabel(_createRefGroupComposite, "Name :");
    _txtName = PTWidgetTool.createTextField(_createRefGroupComposite, false, false);
    // The name is capped at 6 characters and is passed to the new entity exactly as typed.
    _txtName.setTextLimit(6);
    _txtName.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        getButton(IDialogConstants.OK_ID).setEnabled(isDialogComplete());
      }
    });

    PTWidgetTool.createLabel(_createRefGroupComposite, "");
  }

  /**
   * Create the list Group.
   * 
   * @param parent The parent component.
   */
  protected void createListGroup(Composite parent) {

    // Kept in a field so handleButtonSelected can enable or disable the whole list at once.
    this._listComposite = PTWidgetTool.createComposite(parent, 1, false);
    GridData data = new GridData(GridData.FILL, GridData.FILL, true, true);
    data.widthHint = 300;
    data.heightHint = 200;
    _listComposite.setLayoutData(data);

    // Create the target list.
    _trvViewer =
        new TreeViewer(this._listComposite, SWT.BORDER | SWT.MULTI);
    _trvViewer.setContentProvider(new TextAndSectionsContentProvider(getEditorData()));
    _trvViewer.setLabelProvider(new TextSectionLabelProvider(getEditorData()));
    _trvViewer.setComparator(new PTViewerComparator(getSortMode()));
    // Hash lookup makes JFace map elements to items by equals/hashCode, so shown elements must
    // keep a stable hash.
    _trvViewer.setUseHashlookup(true);
    data = new GridData(GridData.FILL, GridData.FILL, true, true);
    _trvViewer.getControl().setLayoutData(data);

    // The OK button state follows every change of tree selection.
    _trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {
      /**
       * {@inheritDoc}
       */
      public void selectionChanged(SelectionChangedEvent e) {
        boolean isComplete = isDialogComplete();
        getButton(IDialogConstants.OK_ID).setEnabled(isComplete);
      }
    });

    _trvViewer.addDoubleClickListener(new IDoubleClickListener() {
      /**
       * {@inheritDoc}
       */
      public void doubleClick(DoubleClickEvent e) {
        // A double-click confirms through the same path as the OK button.
        okPressed();
      }
    });

    // The inherited _viewer points at this tree, so superclass code acts on the same viewer.
    _viewer = _trvViewer;
  }

  protected void setInput() {
    _trvViewer.setInput(getFilteredInstances());
  }

  /**
   * Make the update in the dialog box.
   * 
   * @param event The selected event.
   */
  public void handleButtonSelected(final SelectionEvent event) {

    // Handle the filter traitment.
    if (event.widget == _rdbFilter) {
      // The two modes exclude each other: the filter and list are active only while the free
      // reference fields are disabled.
      _filterComposite.setEnabled(true);
      _listComposite.setEnabled(true);
      _createRefGroupComposite.setEnabled(false);
      getButton(IDialogConstants.OK_ID).setEnabled(isDialogComplete());
    }

    // Handle the free ref traitment.
    if (event.widget == _rdbFreeRef) {
      _filterComposite.setEnabled(false);
      _listComposite.setEnabled(false);
      _createRefGroupComposite.setEnabled(true);
      // OK is re-evaluated when switching modes.
      boolean isComplete = isDialogComplete();
      getButton(IDialogConstants.OK_ID).setEnabled(isComplete);
    }
  }

  public boolean isDialogComplete() {
    // Returns false in selection mode with nothing selected, and in free reference mode without
    // a name. Every other case returns true, including when neither radio is selected.
    if (_trvViewer.getSelection().isEmpty() && _rdbFilter.getSelection()) {
      return false;
    } else if (_rdbFreeRef.getSelection()) {
      return _txtName.getText().length() > 0;
    }
    return true;
  }

  /**
   * {@inheritDoc}
   */
  protected void okPressed() {

    Shell shell = getShell();

    // We change the cursor into a wait cursor
    shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));

    // In selection mode, _selection is replaced by the tree's current selection.
    if (!_trvViewer.getSelection().isEmpty() && _rdbFilter.getSelection()) {
      IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
      _selection = selection.toList();
    } else if (_rdbFreeRef.getSelection()) {

      // In free reference mode, a free reference is created whatever the tree selection is.
      RadicalEntity re = createRadicalObject();
      IStructuredSelection selection = new StructuredSelection(re);
      getSelection().addAll(selection.toList());

    }

    // Change the cursor back to default.
    shell.setCursor(null);
    // This is called last, so the selection is already filled when the superclass handles OK.
    super.okPressed();
  }

  /**
   * Construct the free text Radical Object
   * 
   * @return The radical object to add.
   */
  private RadicalEntity createRadicalObject() {

    // find Pactext text RE entity def
    RadicalEntity radicalObject = createRadicalEntity(PacText.class.getSimpleName().toLowerCase());
    // This expects a registered concrete class named "pactext" (case-insensitive). The proxy URI
    // is copied from the design URI only after the package and name are set.
    radicalObject.setPackage(_cbbPackageName.getText());
    radicalObject.setName(_txtName.getText());
    radicalObject.setProxyURI(radicalObject.getDesignURI());
    return radicalObject;
  }

  /**
   * Create a radical object instance of the concrete class whose name matches the extension.
   * 
   * @param extension the class name to look for, case insensitive
   * @return the radical object, or null if none is found
   */
  private RadicalEntity createRadicalEntity(String extension) {
    // Registry values that are not EPackage instances are skipped. The first match in registry
    // iteration order wins, and null is returned when nothing matches.
    for (Object value : EPackage.Registry.INSTANCE.values()) {
      if (value instanceof EPackage) {
        EPackage pack = (EPackage) value;
        pack.getESuperPackage();

        for (EClassifier classifier : pack.getEClassifiers()) {
          if (classifier instanceof EClass) {
            EClass eClass = (EClass) classifier;
            if (!eClass.isAbstract() && extension.equalsIgnoreCase(eClass.getName())) {
              // The super types include indirect ancestors, and they are compared by simple name,
              // not by class identity.
              EList<EClass> list = eClass.getEAllSuperTypes();
              for (EClass eSuperClass : list) {
                if (eSuperClass.getName().equals(RadicalEntity.class.getSimpleName())) {
                  EObject instance = pack.getEFactoryInstance().create(eClass);
                  return (RadicalEntity) instance;
                }
              }
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Return the list of instances of refList.
   * 
   * @return the list of instances of refList.
   */
  public List getInstances() {
    // The base list is built once. filter is still applied on every call, and its result replaces
    // the cached list.
    if (_instances == null) {
      _instances = new ArrayList<Object>();
      RadicalEntity editedObject = getEditorData().getRadicalObject();
      PTLocation location = PTModelManager.getLocation(editedObject.getLocation());
      String type = PacText.class.getSimpleName();
      // Replaces the empty list assigned just above with all "pactext" elements of the edited
      // object's location.
      _instances = location.getByType(type.toLowerCase());

      // remove entities outside the editor paths or with the same design URI as editedObject
      String theDesignURI = PTElement.getDesignURI(editedObject);
      // The loop walks backwards so that removing by index never shifts elements that have not
      // been visited yet.
      for (int i = _instances.size() - 1; i >= 0; i = i -1) {
        PTElement element = (PTElement) _instances.get(i);
        Document radicalDoc =  element.getDocument();
        // Keeps only texts whose project is in the editor paths, and drops the edited object
        // itself, matched by design URI.
        if (!getEditorData().getPaths().contains(radicalDoc.getProject())) {
          _instances.remove(i);
        } else if (PTElement.getDesignURI(radicalDoc).equals(theDesignURI)) {
          _instances.remove(i);
        }
      }
    }

    _instances = filter(_instances);
    return _instances;
  }

  /**
   * Get the filtered values.
   * The difference with the super class is the elements found are load and returned as PacText
   * element.
   * 
   * @return a List of filtered entities.
   */
  protected List<Object> getFilteredInstancesText() {

    List<Object> filteredInstances = new ArrayList<Object>();
    List<Object> filteredtextInstances = new ArrayList<Object>();
    if (isFilterEnabled() && getInstances() != null) {

      filteredInstances = new ArrayList<Object>();
      Pattern pattern = _grpFilter.getPattern();

      // Collection stops once numberVisible matches are found. matches() requires the pattern to
      // cover the whole field.
      for (int i = 0; i < getInstances().size() && filteredInstances.size() < getNumberVisible(); i++) {
        PTElement element = (PTElement) _instances.get(i);
        String scopedField = element.getName();
        // Scope 1 filters on the document label; any other scope filters on the element name.
        if (getScopeIndex() == 1) {
          scopedField = element.getDocument().getLabel();
        }
        if (pattern.matcher(scopedField).matches()) {
          filteredInstances.add(element);
        }
      }
    } else {
      filteredInstances = getInstances();
    }
    
    // Walking backwards puts the loaded texts in reverse order relative to filteredInstances. Each
    // element's document is loaded as a PacText.
    for (int i = filteredInstances.size() - 1; i >= 0; i = i -1) {
      PTElement element = (PTElement) filteredInstances.get(i);
      Document radicalDoc =  element.getDocument();
      filteredtextInstances.add((PacText) PTResourceManager.loadResource(radicalDoc));
    }
    
    return filteredtextInstances;
  }

  /** {@inheritDoc} */
  protected String getContextId() {
    return "com.ibm.pdp.doc.cshelp.ref_text";
  }

  /** {@inheritDoc} */
  public void handleFilterChange(String criterion, int scopeIndex, int numberVisible) {
    // If the criterion, scope and count are all unchanged, nothing happens, which avoids
    // rebuilding the tree.
    if (!(criterion.equals(getCriterion()) && scopeIndex == getScopeIndex() && numberVisible == getNumberVisible())) {
      getShell().setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
      _criterion = criterion;
      _scopeIndex = scopeIndex;
      _numberVisible = numberVisible;

      // The OK state is recomputed because new input may drop the previous selection.
      _trvViewer.setInput(getFilteredInstances());
      boolean isComplete = isDialogComplete();
      getButton(IDialogConstants.OK_ID).setEnabled(isComplete);
      getShell().setCursor(null);
    }
  }
}
