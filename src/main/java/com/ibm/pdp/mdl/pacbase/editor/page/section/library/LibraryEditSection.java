/*
 * Edits the generation settings of a library model object in a form section with nine
 * label-and-widget rows: variant (stored as the COBOL type), generated language, map type,
 * alphanumeric and decimal-point delimiters, century system date, century reference year,
 * generated date format and skeleton language. createClient builds the widgets, refresh copies the
 * library's current values into them, and handleComboSelected and handleFocusLost turn user edits
 * into model commands through setCommand. synchronize must run before refresh or any handler,
 * because it caches the edited object in _eLocalObject, which all of them read. Enum-backed combos
 * map the selection index straight to a literal value, while the two delimiter combos store the
 * chosen string itself.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.library;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.pacbase.PacCenturySystemDateValues;
import com.ibm.pdp.mdl.pacbase.PacGeneratedDateFormatValues;
import com.ibm.pdp.mdl.pacbase.PacGeneratedLanguageValues;
import com.ibm.pdp.mdl.pacbase.PacGeneratedSkeletonLanguageValues;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacMapTypeValues;
import com.ibm.pdp.mdl.pacbase.PacProgramVariantValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;

import java.util.ArrayList;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * This class describes the Library Edit Section.
 * 
 */
public class LibraryEditSection
    extends PTFlatPageSection
{

  public static final String  copyright          = "Licensed Materials - Property of IBM" + "\n"
                                                     + "5725-H03" + "\n"
                                                     + "(C) Copyright IBM Corp. 2010, 2017.   All rights reserved." + "\n"
                                                     + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  public static final String  _SIMPLE_QUOTE       = "'";
  public static final String  _DOUBLE_QUOTE       = "\"";
  public static final String  _COMMA              = ",";
  public static final String  _DECIMAL_POINT      = ".";

  /**
   * Lazily filled option lists shared by all instances; an empty array means not built yet, and
   * the getters replace it on their first call.
   */
  private static String[]     _ALPHA_DELIM_ITEMS  = new String[0];
  private static String[]     _DEDIMAL_POINT_ITEMS = new String[0];

  private Combo               _cbbGeneratedLanguage;
  private Combo               _cbbVariant;
  private Combo               _cbbMapType;
  private Combo               _cbbAlphanumericDelimiter;
  private Combo               _cbbDecimalPointDelimiter;
  private Combo               _cbbCenturySystemDate;
  private Text                _txtCenturyReferenceYear;
  private Combo               _cbbGeneratedDateFormat;
  private Combo               _cbbSkeletonLanguage;

  /**
   * The edited object cast to PacLibrary, rebound by synchronize from _eRadicalObject; every
   * update method and handler reads it.
   */
  private PacLibrary          _eLocalObject;                       // Local

  /**
   * Constructor.
   */
  public LibraryEditSection(PTEditorData editorData)
  {
    super(editorData);
    // Runs before the header and description are set, so _eLocalObject is bound as soon as the
    // section exists.
    synchronize();
    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._LIBRARY_EDIT_SECTION_HEADER));
    
    // The description takes the editor's display type for the pacbase facet as its single
    // argument.
    PTFacet facet = PTModelManager.getFacet("pacbase");
    String[] array = { editorData.getDisplayType(facet) };
    setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._LIBRARY_EDIT_SECTION_DESCRIPTION, array));
  }

  /*
   * (non-Javadoc)
   * @see
   * com.ibm.pdp.explorer.editor.page.section.PTPageSection#createClient(org
   * .eclipse.swt.widgets.Composite)
   */
  protected Composite createClient(Composite parent)
  {
    _mainComposite = fWf.createComposite(parent);
    GridLayout gridLayout = new GridLayout();
    // Two columns: each field is a label cell followed by its widget cell, so the creation order
    // below is the on-screen order.
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 10;
    gridLayout.horizontalSpacing = 6;
    _mainComposite.setLayout(gridLayout);

    // Variant
    fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._VARIANTE));
    _cbbVariant = PTWidgetTool.createCombo(_mainComposite);
    // ComboLoader fills the items from the enum's VALUES list; handleComboSelected and
    // updateCobolType assume an item's position equals its literal's integer value.
    ComboLoader.loadCombo(_cbbVariant, PacProgramVariantValues.VALUES, PacProgramVariantValues.class);
    addSelectionListener(_cbbVariant);

    // Generated Language
    fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._GENERATED_LANGUAGE));
    _cbbGeneratedLanguage = PTWidgetTool.createCombo(_mainComposite);
    ComboLoader.loadCombo(_cbbGeneratedLanguage, PacGeneratedLanguageValues.VALUES, PacGeneratedLanguageValues.class);
    addSelectionListener(_cbbGeneratedLanguage);

    // Map-Type
    fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._MAP_TYPE));
    _cbbMapType = PTWidgetTool.createCombo(_mainComposite);
    ComboLoader.loadCombo(_cbbMapType, PacMapTypeValues.VALUES, PacMapTypeValues.class);
    addSelectionListener(_cbbMapType);

    // Alpha Delimiter
    fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._ALPHANUMERIC_DELIMITER));
    _cbbAlphanumericDelimiter = PTWidgetTool.createCombo(_mainComposite);
    // Plain string items with an empty first entry meaning absent; the selected string is stored
    // as is.
    _cbbAlphanumericDelimiter.setItems(getAlphaDelimiterItems());
    addSelectionListener(_cbbAlphanumericDelimiter);
    
    // Decimal-Point Delimiter
    fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DECIMALPOINT_DELIMITER));
    _cbbDecimalPointDelimiter = PTWidgetTool.createCombo(_mainComposite);
    _cbbDecimalPointDelimiter.setItems(getDecimalPointItems());
    addSelectionListener(_cbbDecimalPointDelimiter);
    
    // Century-Date System
    fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._CENTURY_SYSTEM_DATE));
    _cbbCenturySystemDate = PTWidgetTool.createCombo(_mainComposite);
    ComboLoader.loadCombo(_cbbCenturySystemDate, PacCenturySystemDateValues.VALUES, PacCenturySystemDateValues.class);
    addSelectionListener(_cbbCenturySystemDate);
    
    // Century-Reference Year
    fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._CENTURY_REFERENCE_YEAR));
    _txtCenturyReferenceYear = createText(_mainComposite, 1);
    // At most two characters; the text is parsed as an Integer on focus loss, so for example 05 is
    // stored as the integer 5.
    _txtCenturyReferenceYear.setTextLimit(2);
    // Text edits are committed on focus loss through handleFocusLost, not on each keystroke.
    addFocusListener(_txtCenturyReferenceYear);
    
    // Generated Date-Format
    fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._GENERATED_DATE_FORMAT));
    _cbbGeneratedDateFormat = PTWidgetTool.createCombo(_mainComposite);
    ComboLoader.loadCombo(_cbbGeneratedDateFormat, PacGeneratedDateFormatValues.VALUES, PacGeneratedDateFormatValues.class);
    addSelectionListener(_cbbGeneratedDateFormat);
    
    // Generated Skeleton-Language
    fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._GENERATED_SKELETON_LANGUAGE));
    _cbbSkeletonLanguage = PTWidgetTool.createCombo(_mainComposite);
    ComboLoader.loadCombo(_cbbSkeletonLanguage, PacGeneratedSkeletonLanguageValues.VALUES, PacGeneratedSkeletonLanguageValues.class);
    addSelectionListener(_cbbSkeletonLanguage);
    
    // Empty filler label after the last row; with two columns it starts a new grid row in the
    // first column.
    fWf.createLabel(_mainComposite, ""); //$NON-NLS-1$
    fWf.paintBordersFor(_mainComposite);
    return _mainComposite;
  }

  /*
   * (non-Javadoc)
   * @see
   * com.ibm.pdp.explorer.editor.page.section.PTPageSection#handleFocusLost(
   * org.eclipse.swt.events.FocusEvent)
   */
  @Override
  protected void handleFocusLost(FocusEvent e)
  {
    // Reentrancy guard: a focus loss arriving while one is being handled returns at once, so only
    // the outer call can issue a command; the flag is cleared at the end.
    if (_inFocusLost)
    {
      return;
    }
    _inFocusLost = true;

    EStructuralFeature feature = null;
    Object value = null;
    String newText = null;

    // Century-Reference
    if (e.widget == _txtCenturyReferenceYear)
    {
      newText = _txtCenturyReferenceYear.getText().trim();
      // A command is built only when the trimmed text differs from the model value as rendered by
      // convertNull, so leaving an unchanged field does nothing.
      if (!newText.equals(convertNull(_eLocalObject.getCenturyReferenceYear())))
      {
        feature = PacbasePackage.eINSTANCE.getPacLibrary_CenturyReferenceYear();
        try
        {
          // Non-numeric input such as 7a, or an emptied field that differs from the model, throws
          // here; the catch writes the model's value back into the field and clears feature so no
          // command is sent.
          value = new Integer(newText);
        }
        catch (NumberFormatException e1)
        {
          updateCenturyReferenceYear();
          feature = null;
        }
      }
    }

    // feature stays null when the event came from another widget, the text was unchanged or
    // parsing failed.
    if (feature != null)
    {
      setCommand(_eLocalObject, feature, value);
    }
    _inFocusLost = false;
  }

  /*
   * (non-Javadoc)
   * @see
   * com.ibm.pdp.explorer.editor.page.section.PTPageSection#handleComboSelected
   * (org.eclipse.swt.events.SelectionEvent)
   */
  @Override
  protected void handleComboSelected(SelectionEvent e)
  {
    EStructuralFeature feature = null;
    Object value = null;

    if (e.widget == _cbbVariant)
    {
      feature = PacbasePackage.eINSTANCE.getPacLibrary_CobolType();
      // Index-to-literal lookup through get(int), the inverse of updateCobolType's
      // select(getValue()).
      value = PacProgramVariantValues.get(_cbbVariant.getSelectionIndex());
    }
    else if (e.widget == _cbbGeneratedLanguage)
    {
    	feature = PacbasePackage.eINSTANCE.getPacLibrary_GeneratedLanguage();
    	value = PacGeneratedLanguageValues.get(_cbbGeneratedLanguage.getSelectionIndex());
    }
    else if (e.widget == _cbbMapType)
    {
    	feature = PacbasePackage.eINSTANCE.getPacLibrary_MapType();
    	value = PacMapTypeValues.get(_cbbMapType.getSelectionIndex());
    }
    else if (e.widget == _cbbCenturySystemDate)
    {
    	feature = PacbasePackage.eINSTANCE.getPacLibrary_CenturySystemDate();
    	value = PacCenturySystemDateValues.get(_cbbCenturySystemDate.getSelectionIndex());
    }
    else if (e.widget == _cbbGeneratedDateFormat)
    {
    	feature = PacbasePackage.eINSTANCE.getPacLibrary_GeneratedDateFormat();
    	value = PacGeneratedDateFormatValues.get(_cbbGeneratedDateFormat.getSelectionIndex());
    }
    else if (e.widget == _cbbSkeletonLanguage)
    {
    	feature = PacbasePackage.eINSTANCE.getPacLibrary_SkeletonLanguage();	
    	value = PacGeneratedSkeletonLanguageValues.get(_cbbSkeletonLanguage.getSelectionIndex());
    }
    else if(e.widget == _cbbAlphanumericDelimiter)
    {
    	feature = PacbasePackage.eINSTANCE.getPacLibrary_AlphanumericDelimiter();	
    	// The item text itself is stored: index 1 gives a single quote, index 2 a double quote,
    	// index 0 the empty absent value.
    	value = _cbbAlphanumericDelimiter.getItem(_cbbAlphanumericDelimiter.getSelectionIndex());
    }
    else if(e.widget == _cbbDecimalPointDelimiter)
    {
    	feature = PacbasePackage.eINSTANCE.getPacLibrary_DecimalPointDelimiter();
    	// Index 1 stores a comma, 2 a decimal point, 0 the empty string.
    	value = _cbbDecimalPointDelimiter.getItem(_cbbDecimalPointDelimiter.getSelectionIndex());
    }

    if (feature != null)
    {
      setCommand(_eLocalObject, feature, value);
    }
    // Runs even when no command was issued, re-reading every field from the model so the widgets
    // show the stored state.
    refresh();
  }

  /*
   * (non-Javadoc)
   * @see
   * com.ibm.pdp.explorer.editor.page.section.PTPageSection#enableFields(boolean
   * )
   */
  @Override
  protected void enableFields(boolean enabled)
  {
    // Widgets are enabled only when the editor is editable and the caller enables the section; the
    // reference-year text's editable flag follows editability alone.
    boolean editable = _editorData.isEditable();
    _cbbVariant.setEnabled(editable && enabled);
    _cbbGeneratedLanguage.setEnabled(editable && enabled);
    _cbbMapType.setEnabled(editable && enabled);
    _cbbAlphanumericDelimiter.setEnabled(editable && enabled);
    _cbbDecimalPointDelimiter.setEnabled(editable && enabled);
    _cbbCenturySystemDate.setEnabled(editable && enabled);
    _txtCenturyReferenceYear.setEnabled(editable && enabled);
    _cbbGeneratedDateFormat.setEnabled(editable && enabled);
    _cbbSkeletonLanguage.setEnabled(editable && enabled);
    _txtCenturyReferenceYear.setEditable(editable);
  }

  /*
   * (non-Javadoc)
   * @see com.ibm.pdp.explorer.editor.page.section.PTPageSection#synchronize()
   */
  @Override
  public void synchronize()
  {
    super.synchronize();
    // Casting a null leaves _eLocalObject null, which refresh treats as no library bound.
    _eLocalObject = (PacLibrary) _eRadicalObject;
  }

  /*
   * (non-Javadoc)
   * @see com.ibm.pdp.explorer.editor.page.section.PTPageSection#refresh()
   */
  @Override
  public void refresh()
  {
    // Skipped when no library is bound, null included; the section is then disabled below.
    if (_eLocalObject instanceof PacLibrary)
    {
      updateCobolType();
      updateGeneratedLanguage();
      updateMapType();
      updateAlphanumericDelimiter();
      updateDecimalPointDelimiter();
      updateCenturySystemDate();
      updateCenturyReferenceYear();
      updateGeneratedDateFormat();
      updateSkeletonLanguage();
    }

    enable(_eLocalObject instanceof PacLibrary);
  }

  /**
   * Update the Cobol Type.
   */
  private void updateCobolType()
  {
    // Null until createClient runs, so a refresh before the widgets exist skips the field; each
    // update method has the same guard.
    if (_cbbVariant != null)
    {
      // The literal's integer value is used directly as the combo index.
      _cbbVariant.select(_eLocalObject.getCobolType().getValue());
    }
  }

  /**
   * Update the generated Language.
   */
  private void updateGeneratedLanguage()
  {
    if (_cbbGeneratedLanguage != null)
    {
      _cbbGeneratedLanguage.select(_eLocalObject.getGeneratedLanguage().getValue());
    }
  }

  /**
   * Update the Map Type.
   * 
   */
  private void updateMapType()
  {
    if (_cbbMapType != null)
    {
      _cbbMapType.select(_eLocalObject.getMapType().getValue());
    }
  }
  
  /**
   * Update the Alphanumeric Delimiter.
   * 
   */
  private void updateAlphanumericDelimiter()
  {
    if (_cbbAlphanumericDelimiter != null)
    {
    	// getAlphaItemForValue returns -1 for a value not among the items, and SWT ignores an
    	// out-of-range select, leaving the previous selection shown.
    	_cbbAlphanumericDelimiter.select(getAlphaItemForValue(_eLocalObject.getAlphanumericDelimiter()));
    }
  }
  
  /**
   * Update the Decimal-Point Delimiter.
   * 
   */
  private void updateDecimalPointDelimiter()
  {
    if (_cbbDecimalPointDelimiter != null)
    {
    	_cbbDecimalPointDelimiter.select(getDecimalItemForValue(_eLocalObject.getDecimalPointDelimiter()));
    }
  }
  
  /**
   * Update the Century Date System.
   * 
   */
  private void updateCenturySystemDate()
  {
    if (_cbbCenturySystemDate != null)
    {
    	_cbbCenturySystemDate.select(_eLocalObject.getCenturySystemDate().getValue());
    }
  }
  
  /**
   * Update the Century Reference Year.
   * 
   */
  private void updateCenturyReferenceYear()
  {
    if (_txtCenturyReferenceYear != null)
    {
      // Unlike the combo updates, this one tolerates a null object; handleFocusLost also calls it
      // to undo invalid input.
      String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getCenturyReferenceYear());
      // Writes the text only when it differs, so a refresh with an unchanged value leaves the
      // field's content and caret untouched.
      if (!txt.equals(_txtCenturyReferenceYear.getText()))
      {
    	  _txtCenturyReferenceYear.setText(txt);
      }
    }
  }
  
  /**
   * Update the Generated Date Format.
   * 
   */
  private void updateGeneratedDateFormat()
  {
    if (_cbbGeneratedDateFormat != null)
    {
    	_cbbGeneratedDateFormat.select(_eLocalObject.getGeneratedDateFormat().getValue());
    }
  }
  
  /**
   * Update the Skeleton Language.
   * 
   */
  private void updateSkeletonLanguage()
  {
    if (_cbbSkeletonLanguage != null)
    {
    	_cbbSkeletonLanguage.select(_eLocalObject.getSkeletonLanguage().getValue());
    }
  }
  
  /*
   * Static Utilities
   */
  
  /**
   * Create the list of possible alphanumeric delimiters.
   * 
   * @return The permitted quote delimiters or absent value.
   */
  public static String[] getAlphaDelimiterItems()
  {
	   // Built on the first call; afterwards the same shared array is returned every time, so
	   // callers must not modify it.
	   if ( _ALPHA_DELIM_ITEMS.length == 0)
	   {
		   ArrayList< String > array = new ArrayList<String>();

		   // This order fixes the indices: 0 absent, 1 single quote, 2 double quote;
		   // getAlphaItemForValue and handleComboSelected depend on it.
		   array.add("");                // Absent !
		   array.add(LibraryEditSection._SIMPLE_QUOTE);
		   array.add(LibraryEditSection._DOUBLE_QUOTE);

		   // Given the zero-length array, toArray allocates a new array of size 3.
		   _ALPHA_DELIM_ITEMS = array.toArray(_ALPHA_DELIM_ITEMS);
	   }

	   return _ALPHA_DELIM_ITEMS;
  }
  
  public static String[] getDecimalPointItems()
  {
	   if ( _DEDIMAL_POINT_ITEMS.length == 0)
	   {
		   ArrayList< String > array = new ArrayList<String>();

		   // Indices: 0 absent, 1 comma, 2 decimal point.
		   array.add("");                // Absent !
		   array.add(LibraryEditSection._COMMA);
		   array.add(LibraryEditSection._DECIMAL_POINT);

		   _DEDIMAL_POINT_ITEMS = array.toArray(_DEDIMAL_POINT_ITEMS);
	   }
	
	   
	   return _DEDIMAL_POINT_ITEMS;
  }

  /**
   * From the items list, returns index for requested value.
   * 
   * @param value The requested string value.
   * 
   * @return Its values order within the item list.
   */
  private static int getAlphaItemForValue(String value)
  {
	  // Linear search over the three items; for example a double quote matches at index 2, and a
	  // value not in the list returns -1.
	  for ( int i=0 ; i<getAlphaDelimiterItems().length ; i++)
	  {
		 if ( value.equals(getAlphaDelimiterItems()[i]))
		 {
			return i;
		 }
	  }
	  return -1;
  }
  
  /**
   * From the items list, returns index for requested value.
   * 
   * @param value The requested string value.
   * 
   * @return Its values order within the item list.
   */
  private static int getDecimalItemForValue(String value)
  {
	  // Same search over the decimal items: a comma gives 1, a decimal point 2, the empty string
	  // 0.
	  for ( int i=0 ; i<getDecimalPointItems().length ; i++)
	  {
		 if ( value.equals(getDecimalPointItems()[i]))
		 {
			return i;
		 }
	  }
	  return -1;
  }
}
