/*
 * Edits the Pacbase extension (PacDataUnit) of a data unit: a comments text, a data structure type
 * combo and a disabled skeleton language combo. synchronize finds that extension among the
 * DataUnit's extensions and creates and attaches one if it is missing. refresh re-reads it and
 * pushes its values into the widgets. The focus-lost and combo-selection handlers turn widget
 * edits into setCommand calls on the extension. The type combo's items, its displayed index and
 * the selected value all come from getValuesForCombo, so the index mapping holds only while that
 * method returns the same list each time.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.datastructure;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.pacbase.PacDataUnit;
import com.ibm.pdp.mdl.pacbase.PacDataUnitTypeValues;
import com.ibm.pdp.mdl.pacbase.PacGeneratedSkeletonLanguageValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationData;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Data structure edit section
 * 
 * 
 */
public class DataStructureEditSection extends PTFlatPageSection {

	/**
	 * Copyright
	 */
	public static final String copyright = "Licensed Materials - Property of IBM\n" + 
	"5724-T07\n" + 
	"(C) Copyright IBM Corp. 2010, 2011.   All rights reserved.\n" + 
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
  /**
   * Ctrl components
   */
  private Text _txtComments;
  private Combo _cbbDataUnitType;
  private Combo _cbbSkeletonLanguage;

  /**
   * Pacbase extension of the data unit
   */
  private PacDataUnit _eLocalObject;

  /**
   * Returns the Pacbase extension of the data unit
   * 
   * @param dataUnit
   *          data unit
   * @return the Pacbase extension, or null if none
   */
  private static PacDataUnit getLocalObject(DataUnit dataUnit) {
    // Returns the first PacDataUnit among the unit's extensions, or null when there is none.
    PacDataUnit result = null;
    List extensions = dataUnit.getExtensions();
    for (int i = 0; i < extensions.size(); i++) {
      Object object = extensions.get(i);
      if (object instanceof PacDataUnit) {
        result = (PacDataUnit) object;
        break;
      }
    }
    return result;
  }

  /**
   * Constructor
   * 
   * @param editorData editor data
   */
  public DataStructureEditSection(PTEditorData editorData) {
    // Because synchronize creates a missing extension, _eLocalObject is non-null before
    // createClient loads the type combo.
    super(editorData);

    // Local reference initialization
    synchronize();

    // Section header definition
    setHeaderText(
        PacbaseEditorLabel.getString(
            PacbaseEditorLabel._DATA_STRUCTURE_EDIT_SECTION_HEADER));

    // Section description definition
    PTFacet facet = PTModelManager.getFacet("pacbase");
    String[] array = { (editorData.getDisplayType(facet)) };
    setDescription(
        PacbaseEditorLabel.getString(
            PacbaseEditorLabel._DATA_STRUCTURE_EDIT_SECTION_DESCRIPTION,array));
    
  }

	/**
	 * Create client area
	 * 
   * @param parent parent composite
	 * @return client composite
	 */
	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 10;
    gridLayout.horizontalSpacing = 6;
    _mainComposite.setLayout(gridLayout);

    // Comments
    fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_STRUCTURE_COMMENTS));
    _txtComments = createText(_mainComposite,1);
    // Comments are capped at 44 characters in the widget.
    _txtComments.setTextLimit(44);
    addFocusListener(_txtComments);

    // Data structure type
    fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_STRUCTURE_TYPE));
    _cbbDataUnitType = PTWidgetTool.createCombo(_mainComposite);
    // The items depend on the extension's current type family (standard, logical view or table),
    // so the combo offers only types of that family. It is loaded once, when the client is
    // created.
    loadCombo();
    addSelectionListener(_cbbDataUnitType);

    // Skeleton language
    fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._GENERATED_SKELETON_LANGUAGE));
    _cbbSkeletonLanguage = PTWidgetTool.createCombo(_mainComposite);
    // Shows all skeleton languages but stays disabled, so this value can only be displayed.
    // updateSkeletonLanguage uses the language's numeric value directly as the item index.
    ComboLoader.loadCombo(_cbbSkeletonLanguage,PacGeneratedSkeletonLanguageValues.VALUES,PacGeneratedSkeletonLanguageValues.class);
    _cbbSkeletonLanguage.setEnabled(false);

		fWf.paintBordersFor(_mainComposite);		
		
		return _mainComposite;
	}

  /**
   * Load combo 
   */
  private void loadCombo(){
    ComboLoader.loadCombo(_cbbDataUnitType,getValuesForCombo(),PacDataUnitTypeValues.class);
  }

  /**
   * Returns the data structure types available for the combo
   */
  private List<PacDataUnitTypeValues> getValuesForCombo(){
    // If there is no extension, or its type is in none of the three families, the list is empty
    // and so is the combo.
    List<PacDataUnitTypeValues> values = new ArrayList<PacDataUnitTypeValues>();
    if (_eLocalObject != null){
      if (PacTransformationData.isStandardPacDataUnit(_eLocalObject.getDataStructureType())){
        values = PacTransformationData.getPacDataUnitStandardTypeValues();
      } else if (PacTransformationData.isLogicalViewPacDataUnit(_eLocalObject.getDataStructureType())){
        values = PacTransformationData.getPacDataUnitLogicalViewTypeValues();
      } else if (PacTransformationData.isTablePacDataUnit(_eLocalObject.getDataStructureType())){
        values = PacTransformationData.getPacDataUnitTableTypeValues();
      }
    }
    return values;
  }
  
  /**
   * Field focus lost event handler
   *  
   * @param e focus event
   */
  protected void handleFocusLost(FocusEvent e) {

    // The flag stops a re-entrant focus-lost, for example one caused while the command runs, from
    // issuing a second command.
    if (_inFocusLost)
      return;

    _inFocusLost = true;

    EStructuralFeature feature = null;
    Object value = null;
    
    String newText = null;

    // Comments
    if (e.widget == _txtComments) {
      newText = _txtComments.getText();
      // The stored comment goes through convertNull before comparing, so leaving an unchanged
      // field issues no command.
      if (!newText.equals(convertNull(_eLocalObject.getComments()))) {
        feature = PacbasePackage.eINSTANCE.getPacDataUnit_Comments();
        value = new String(newText);
      }
    }
        
    // Do the command if a modification is done on the package document model
    if (feature != null) {
      setCommand(_eLocalObject, feature, value);
    }

    // The flag is cleared only on normal completion of the handler.
    _inFocusLost = false;
  }

  /**
   * Combobox selection handler
   *  
   * @param e selection event
   */
  protected void handleComboSelected(SelectionEvent e) {
    EStructuralFeature feature = null;
    Object value = null;
    EObject eObject = null;
    if (e.widget == _cbbDataUnitType) {
      eObject = _eLocalObject;
      feature = PacbasePackage.eINSTANCE.getPacDataUnit_DataStructureType();
      // The selection index maps back into the same list used to load the combo. For example, with
      // the logical view list, picking the second item stores the second value of that list.
      value = getValuesForCombo().get(_cbbDataUnitType.getSelectionIndex());
    }
    if (feature != null) {
      setCommand(eObject, feature, value);
    }
  }

	/**
	 * @see PTDetailSection#enableFields(boolean enable)
	 */
	protected void enableFields(boolean enable) {
	  boolean editable = _editorData.isEditable();
	  // Comments follow the enable flag but are editable only in an editable editor; the type
	  // combo needs both.
	  _txtComments.setEnabled(enable);
	  _txtComments.setEditable(editable);
	  _cbbDataUnitType.setEnabled(enable && editable);
	}
  
	/**
	 * @see IPTDetailSection#synchronize()
	 */
	public void synchronize() {
	  super.synchronize();
	  // The radical object is cast to DataUnit without a check. A missing extension is created and
	  // added to the model here, so synchronizing changes the data unit.
	  _eLocalObject = getLocalObject((DataUnit) _eRadicalObject);
	  if (_eLocalObject == null) {
	    _eLocalObject = PacbaseFactory.eINSTANCE.createPacDataUnit();
	    List extensions = ((DataUnit)_eRadicalObject).getExtensions();
	    extensions.add(_eLocalObject);
	  }
	}
  
  /**
   * @see IPTPropertiesPreviewSection#refresh()
   */
  public void refresh() {
    // Unlike synchronize, refresh does not create a missing extension; without one the widgets
    // keep their old values and the section is disabled.
    _eLocalObject = getLocalObject((DataUnit) _eRadicalObject);
    if (_eLocalObject instanceof PacDataUnit){
      updateComments();
      updateDataStructureType();
      updateSkeletonLanguage();
    }
    enable(_eLocalObject instanceof PacDataUnit);    
  }
   
  /**
   * Update Comments
   */
  private void updateComments() {
    if (_txtComments != null) {
      String txt = _eLocalObject == null ? "": convertNull(_eLocalObject.getComments());     
      if (!txt.equals(_txtComments.getText())){
        _txtComments.setText(txt);
      }
    }
  }
  
  /**
   * Update Skeleton language
   */
  private void updateSkeletonLanguage(){
    if (_cbbSkeletonLanguage != null) {
      _cbbSkeletonLanguage.select(_eLocalObject.getSkeletonLanguage().getValue());
    }
  }

  /**
   * Update data structure type Combo 
   */
  private void updateDataStructureType() {
    // A type that is not in the family list gives index -1, which SWT's Combo.select ignores, so
    // the previous item stays shown.
    _cbbDataUnitType.select(getValuesForCombo().indexOf(_eLocalObject.getDataStructureType()));
  }

  
}
