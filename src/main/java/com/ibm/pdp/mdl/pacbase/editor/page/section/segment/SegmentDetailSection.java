/*
 * Shows a segment's Pacbase details as read-only fields in an editor section. The constructor
 * synchronizes with the edited data aggregate, which attaches a new Pacbase extension when none
 * exists and the preferred facet is "pacbase", then builds a header and a description naming the
 * segment type. createClient builds one of three field groups chosen by the type read in the
 * constructor, then a "More" button that opens the segment definition page. refresh re-reads the
 * extension and copies its values into the fields. For the type-less case it also picks the common
 * or the specific composite, depending on whether the name or alias ends in "00".
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.RadicalEntityExtension;
import com.ibm.pdp.mdl.pacbase.PacDATable;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.PacRadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacTransferDirectionValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.SegmentDefinitionPage;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Segment editor : Segment detail section
 * 
 * Pacbase extension.
 * 
 */
public class SegmentDetailSection extends PTFlatPageSection {

  public static final String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$ 
    "5725-H03\n" + //$NON-NLS-1$
    "(C) Copyright IBM Corp. 2010, 2014.   All rights reserved.\n" + //$NON-NLS-1$ 
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$ 

  // The common and specific composites are alternately shown inside the
  // detail composite; the one not shown is moved to the garbage composite.

  // Composite with segment structure.
  private Composite _detailComposite;
  /**
   * Set to the parent given to createClient; the common or specific composite that is not in use
   * is moved here and hidden.
   */
  private Composite _garbageComposite;
  /**
   * Created directly under the main composite, then moved into the detail or garbage composite by
   * refresh.
   */
  private Composite _commonComposite;
  private Composite _specificComposite;
  private Composite _logicalViewComposite;
  private Composite _pacTableComposite;

  // Common and specific structure field editor.
  private Text _txtTableSize;
  private Text _txtStructureCode;
  private Text _txtActionCode;
  private Text _txtStructureCodeValue;
  private Text _txtActionCodeValue;

  // Button "More" : navigation to advanced segment editor.
  private Button _pbMore;

  // Segment type
  private PacDataAggregateTypeValues _segmentType;

  // For logical view details
  private Text _txtLogicalViewSize;
  private Text _txtTransferDirection;

  // For pac table details
  private Text _txtPacTableSize;
  private Text _txtPacTableNumber;

  /**
   * The PacDataAggregate extension of the edited aggregate, re-read by synchronize and refresh; it
   * stays null when no extension exists and the preferred facet is not "pacbase", and the update
   * methods then show empty strings.
   */
  private PacDataAggregate _eLocalObject;

  /**
   * @param da : data aggregate
   * @return pac data aggregate
   */
  private static PacDataAggregate getLocalObject(DataAggregate da) {
    // Returns the first PacDataAggregate found in the extension list, or null when there is none,
    // so list order decides if several are present.
    PacDataAggregate eLocalObject = null;
    List list = da.getExtensions();
    for (int i=0; i<list.size(); i++) {
      Object obj = list.get(i);
      if (obj instanceof PacDataAggregate) {
        eLocalObject = (PacDataAggregate)obj;
        break;
      }
    }
    return eLocalObject;
  }

  /**
   * Constructor.
   * 
   * @param data : the PTEditorData to construct the section.
   */
  public SegmentDetailSection(PTEditorData data) {
    super(data);

    // synchronize can add a new Pacbase extension, so it runs before the lookup below reads the
    // segment type.
    synchronize();

    // constructs header text
    String headerText = PacbaseEditorLabel.getString(PacbaseEditorLabel._SEGMENT_SECTION_HEADER);
    setHeaderText(headerText);

    // constructs description with segment type
    PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
    PacDataAggregate da = getLocalObject((DataAggregate)data.getRadicalObject());
    // With no extension the type stays null, so createClient builds no field group and shows only
    // the "More" button.
    Object segmentType = null;
    if (da != null) {
      segmentType = da.getDataAggregateType();
      _segmentType = da.getDataAggregateType();
    }
    // The single argument is the type's display label, inserted into the description text.
    String args[] = {PacEnumerationLabel.getString(PacDataAggregateTypeValues.class, (AbstractEnumerator)segmentType)};
    String descriptionText = PacbaseEditorLabel.getString(PacbaseEditorLabel._SEGMENT_SECTION_DESCRIPTION, args);
    setDescription(descriptionText);
  }

  /**
   * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#createClient(Composite)
   */
  protected Composite createClient(Composite parent) {
    // Two columns: the field group takes the first cell and the button composite the second, once
    // refresh has moved the common and specific composites out of the main composite.
    _mainComposite = fWf.createComposite(parent);
    GridLayout mainCompositeLayout = new GridLayout();
    mainCompositeLayout.numColumns = 2;
    mainCompositeLayout.verticalSpacing = 7;
    _mainComposite.setLayout(mainCompositeLayout);

    _garbageComposite = parent;

    // Literals are compared by identity; a null or any other type builds no field group.
    if (_segmentType == PacDataAggregateTypeValues._NONE_LITERAL) {
      createDetailComposite(_mainComposite);
    } else if (_segmentType == PacDataAggregateTypeValues._V_LITERAL) {
      createLogicalViewComposite(_mainComposite);
    } else if (_segmentType == PacDataAggregateTypeValues._G_LITERAL) {
      createPacTableComposite(_mainComposite);
    }
    createButtonComposite(_mainComposite);

    fWf.paintBordersFor(_mainComposite);
    return _mainComposite;
  }

  /**
   * create detail section.
   * @param parent the parent.
   */
  private void createDetailComposite(Composite parent) {

    _detailComposite = fWf.createComposite(parent);
    GridLayout detailCompositeLayout = new GridLayout();
    detailCompositeLayout.numColumns = 2;
    detailCompositeLayout.verticalSpacing = 7;
    detailCompositeLayout.horizontalSpacing = 6;
    _detailComposite.setLayout(detailCompositeLayout);
    // Fills and grabs its cell, so the fields take the space left of the button.
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    _detailComposite.setLayoutData(gridData);

    // Table Size field.
    fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SEGMENT_TABLE_SIZE));
    _txtTableSize = createText(_detailComposite, 1);
    // Disabled rather than set non-editable, so the value is shown greyed and cannot be selected;
    // the logical view fields use setEditable(false) instead.
    _txtTableSize.setEnabled(false);

    // Common Composite
    _commonComposite = fWf.createComposite(parent);
    detailCompositeLayout = new GridLayout();
    detailCompositeLayout.numColumns = 2;
    detailCompositeLayout.verticalSpacing = 10;
    detailCompositeLayout.horizontalSpacing = 6;
    _commonComposite.setLayout(detailCompositeLayout);
    gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    // Spans two columns so that, once moved into the two-column detail composite, it takes a full
    // row below the table size.
    gridData.horizontalSpan = 2;
    _commonComposite.setLayoutData(gridData);

    // Row Structure Code
    fWf.createLabel(_commonComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._STRUCTURE_CODE));
    _txtStructureCode = createText(_commonComposite, 1);
    _txtStructureCode.setEnabled(false);

    // Row Action Code
    fWf.createLabel(_commonComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._ACTION_CODE));
    _txtActionCode = createText(_commonComposite, 1);
    _txtActionCode.setEnabled(false);

    // Specific Composite
    _specificComposite = fWf.createComposite(parent);
    detailCompositeLayout = new GridLayout();
    detailCompositeLayout.numColumns = 2;
    detailCompositeLayout.verticalSpacing = 10;
    detailCompositeLayout.horizontalSpacing = 6;
    _specificComposite.setLayout(detailCompositeLayout);
    gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    gridData.horizontalSpan = 2;
    _specificComposite.setLayoutData(gridData);

    // Row Structure Code Value
    fWf.createLabel(_specificComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._STRUCTURE_CODE_VALUE));
    _txtStructureCodeValue = createText(_specificComposite, 1);
    _txtStructureCodeValue.setEnabled(false);

    // Row Action Code Value
    fWf.createLabel(_specificComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._ACTION_CODE_VALUE));
    _txtActionCodeValue = createText(_specificComposite, 1);
    _txtActionCodeValue.setEnabled(false);

    fWf.paintBordersFor(_commonComposite);
    fWf.paintBordersFor(_specificComposite);
    fWf.paintBordersFor(_detailComposite);

  }

  /**
   * create logical view section.
   * @param parent the parent.
   */
  private void createLogicalViewComposite(Composite parent) {

    _logicalViewComposite = fWf.createComposite(parent);
    GridLayout detailCompositeLayout = new GridLayout();
    detailCompositeLayout.numColumns = 2;
    detailCompositeLayout.verticalSpacing = 7;
    detailCompositeLayout.horizontalSpacing = 6;
    _logicalViewComposite.setLayout(detailCompositeLayout);
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    _logicalViewComposite.setLayoutData(gridData);

    // Number of Occurences field (named Table Size in editor)
    fWf.createLabel(_logicalViewComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._LOGICAL_VIEW_TABLE_SIZE));
    _txtLogicalViewSize = createText(_logicalViewComposite, 1);
    _txtLogicalViewSize.setEditable(false);

    // Transfer direction
    fWf.createLabel(_logicalViewComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._LOGICAL_VIEW_TRANSFER_DIRECTION));
    _txtTransferDirection = createText(_logicalViewComposite, 1);
    _txtTransferDirection.setEditable(false);

    fWf.paintBordersFor(_logicalViewComposite);
  }

  /**
   * create pac table section.
   * @param parent the parent.
   */
  private void createPacTableComposite(Composite parent) {

    _pacTableComposite = fWf.createComposite(parent);
    GridLayout detailCompositeLayout = new GridLayout();
    detailCompositeLayout.numColumns = 2;
    detailCompositeLayout.verticalSpacing = 7;
    detailCompositeLayout.horizontalSpacing = 6;
    _pacTableComposite.setLayout(detailCompositeLayout);
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    _pacTableComposite.setLayoutData(gridData);

    // Table number field
    fWf.createLabel(_pacTableComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._PAC_TABLE_TABLE_NUMBER));
    _txtPacTableNumber = createText(_pacTableComposite, 1);
    _txtPacTableNumber.setEnabled(false);

    // Table Size field
    fWf.createLabel(_pacTableComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._PAC_TABLE_TABLE_SIZE));
    _txtPacTableSize = createText(_pacTableComposite, 1);
    _txtPacTableSize.setEnabled(false);

    fWf.paintBordersFor(_pacTableComposite);
  }

  /**
   * Creates the button section.
   * @param parent : parent for the button section.
   */
  private void createButtonComposite(Composite parent) {
    Composite buttonComposite = fWf.createComposite(parent);
    // END alignment with grab on both axes pushes the button to the bottom right of its cell.
    GridData gridData = new GridData(SWT.END, SWT.END, true,
        true);
    buttonComposite.setLayoutData(gridData);

    GridLayout buttonLayout = new GridLayout();

    buttonComposite.setLayout(buttonLayout);

    String buttonText = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
    _pbMore = fWf.createButton(buttonComposite, buttonText, SWT.PUSH);
    // Registers the button with the section's selection handling; handleButtonSelected below tells
    // it apart by widget.
    addSelectionListener(_pbMore);
  }

  /**
   * Event Selection handler.
   */
  protected void handleButtonSelected(SelectionEvent e) {
    // Only the "More" button is handled; selections from any other widget are ignored.
    if (e.widget == _pbMore) {
      // "More" button selected => navigate to the segment editor definition
      // page.
      PTFlatEditor editor = getPage().getEditor();
      editor.setPage(SegmentDefinitionPage._PAGE_ID);
    }
  }

  /**
   * Synchronizes the local Pacbase extension with the radical object.
   */
  public void synchronize() {
    // The inherited synchronization runs first, before _eRadicalObject is read below.
    super.synchronize();

    // The cast requires the edited object to be a DataAggregate.
    _eLocalObject = getLocalObject((DataAggregate)_eRadicalObject);

    // Pacbase extension creation if the DataAggregate extension object is null.
    if ((_eLocalObject == null) && ("pacbase".equals(PTModelManager.getPreferredFacet()))) { //$NON-NLS-1$
      _eLocalObject = PacbaseFactory.eINSTANCE.createPacDataAggregate();
      ((DataAggregate)_eRadicalObject).getExtensions().add(_eLocalObject);
    }

  }

  public void refresh() {

    // Looked up again on every refresh, so an extension added or replaced since synchronize is
    // picked up.
    _eLocalObject = getLocalObject((DataAggregate)_eRadicalObject);

    // False for null, so nothing is updated when the aggregate has no Pacbase extension.
    if (_eLocalObject instanceof PacDataAggregate) {
      PacDataAggregate dataAggregate = _eLocalObject;
      // The type is re-read but the widgets built in createClient are not rebuilt; if the type has
      // changed, the guards below and the null checks in the update methods skip fields that were
      // never created.
      _segmentType = dataAggregate.getDataAggregateType();

      // _detailComposite is only set when createClient built the type-less group, so this guard
      // avoids reparenting widgets that do not exist.
      if (_segmentType == PacDataAggregateTypeValues._NONE_LITERAL && _detailComposite != null) {
        // The composite in use goes into the detail composite, the other one
        // into the garbage composite.
        if (isCommon()) {
          // The composite in use is moved under the detail composite and the other under the
          // garbage parent, so that only one of them occupies the layout.
          _commonComposite.setParent(_detailComposite);
          _specificComposite.setParent(_garbageComposite);
        } else {
          _specificComposite.setParent(_detailComposite);
          _commonComposite.setParent(_garbageComposite);
        }
        // Only the composite in use is visible.
        _commonComposite.setVisible(isCommon());
        _specificComposite.setVisible(!isCommon());

        // Each update compares with the current text before writing it.
        updateTableSize();
        updateStructureCode();
        updateActionCode();
        updateStructureCodeValue();
        updateActionCodeValue();

      } else if (_segmentType == PacDataAggregateTypeValues._V_LITERAL) {
        updateLogicalViewSize();
        updateTransferDirection();
      } else if (_segmentType == PacDataAggregateTypeValues._G_LITERAL && _pacTableComposite != null) {
        updatePacTableSize();
        updatePacTableNumber();
      }
    }
  }


  /**
   * @return true if the segment is a common segment (name or alias ending with "00").
   */
  private boolean isCommon() {
    // The name is the default; a non-empty alias from the first PacRadicalEntity extension that
    // has one replaces it.
    String ruleName = _eRadicalObject.getName();
    // search for an eventual alias
    List ruleExtensions = _eRadicalObject.getExtensions();
    Iterator itExt = ruleExtensions.iterator();
    while (itExt.hasNext()) {
      RadicalEntityExtension ext = (RadicalEntityExtension)itExt.next();
      if (ext instanceof PacRadicalEntity) {
        PacRadicalEntity pacRE = (PacRadicalEntity)ext;
        String pacAlias = pacRE.getAlias();
        if (pacAlias.length() > 0) {
          // the alias is not empty => it is the one to use. Exit the loop
          ruleName = pacAlias;
          break;
        }
      }
    }
    // Exactly four characters ending in "00": "AB00" is common, "AB01" and "ABC00" are not.
    if (ruleName.length() == 4 && ruleName.substring(2).equals("00") ) { //$NON-NLS-1$
      return true;
    }
    return false;
  }

  /**
   * Table size field.
   */
  private void updateTableSize() {
    // The text is null unless the type-less group was built.
    if (_txtTableSize != null) {
      // convertNull turns the model value into the displayed string.
      String value = _eLocalObject == null ? "" : convertNull(_eLocalObject.getTableSize()); //$NON-NLS-1$
      // Skipping an identical value avoids calling setText, which in SWT fires a modify event even
      // when the text is unchanged.
      if (!value.equals(_txtTableSize.getText())) {
        _txtTableSize.setText(value);
      }
    }
  }

  /**
   * Structure Code field.
   */
  private void updateStructureCode() {
    if (_txtStructureCode != null) {
      String value = _eLocalObject == null ? "" : convertNull(_eLocalObject.getStructureCode()); //$NON-NLS-1$
      if (!value.equals(_txtStructureCode.getText())) {
        _txtStructureCode.setText(value);
      }
    }
  }

  /**
   * Action Code field.
   */
  private void updateActionCode() {
    if (_txtActionCode != null) {
      String value = _eLocalObject == null ? "" : convertNull(_eLocalObject.getActionCode()); //$NON-NLS-1$
      if (!value.equals(_txtActionCode.getText())) {
        _txtActionCode.setText(value);
      }
    }
  }

  /**
   * Structure Code Value field.
   */
  private void updateStructureCodeValue() {
    if (_txtStructureCodeValue != null) {
      String value = _eLocalObject == null ? "" : convertNull(_eLocalObject.getStructureCodeValue()); //$NON-NLS-1$
      if (!value.equals(_txtStructureCodeValue.getText())) {
        _txtStructureCodeValue.setText(value);
      }
    }
  }

  /**
   * Action Code Value field.
   */
  private void updateActionCodeValue() {
    if (_txtActionCodeValue != null) {
      String value = _eLocalObject == null ? "" : convertNull(_eLocalObject.getActionCodeValue()); //$NON-NLS-1$
      if (!value.equals(_txtActionCodeValue.getText())) {
        _txtActionCodeValue.setText(value);
      }
    }
  }
  
  
  

  /**
   * Number of occurences field.
   */
  private void updateLogicalViewSize() {
    if (_txtLogicalViewSize != null) {
      // The occurrences number is shown under the logical view's table-size label.
      String value = _eLocalObject == null ? "" : convertNull(_eLocalObject.getOccurencesNumber()); //$NON-NLS-1$
      if (!value.equals(_txtLogicalViewSize.getText())) {
        _txtLogicalViewSize.setText(value);
      }
    }
  }

  /**
   * transfer direction.
   */
  private void updateTransferDirection() {
    if (_txtTransferDirection != null) {
      // The transfer direction from the logical view attributes is shown by its enumeration label.
      String value = _eLocalObject == null ? "" : convertNull( //$NON-NLS-1$
        PacEnumerationLabel.getString(PacTransferDirectionValues.class,_eLocalObject.getLogicalViewAttributes().getTransfertDirection() ));
      // Unlike the other fields, this one is written on every refresh without comparing.
      _txtTransferDirection.setText(value);
    }
  }
  
  
  
  

  /**
   * Table Number field.
   */
  private void updatePacTableNumber() {
    // No null check on _eLocalObject or the text field here: refresh calls this only when the
    // extension exists and the pac table group was built; a null table attributes object shows as
    // an empty string.
    PacDATable tab = _eLocalObject.getTableAttributes();
    String value = tab == null ? "" : convertNull(tab.getTableNumber()); //$NON-NLS-1$
    if (!value.equals(_txtPacTableNumber.getText())) {
      _txtPacTableNumber.setText(value);
    }
  }

  /**
   * Table Size field.
   */
  private void updatePacTableSize() {
    // Reads the same table size as updateTableSize, but writes it into the pac table field.
    String value = _eLocalObject == null ? "" : convertNull(_eLocalObject.getTableSize()); //$NON-NLS-1$
    if (!value.equals(_txtPacTableSize.getText())) {
      _txtPacTableSize.setText(value);
    }
  }
}
