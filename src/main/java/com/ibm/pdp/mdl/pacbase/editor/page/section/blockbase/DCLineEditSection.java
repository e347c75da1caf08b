/*
 * Edits one DC line of a block base, chosen in a table. handleTableSelectionChanged stores the
 * single selected PacDCLine in _eLocalObject and _eObject; refresh copies its values into the
 * widgets, collapses the section when nothing is selected and enables fields by network record
 * type through enableFields. Changes flow back through three paths: handleFocusLost for the text
 * fields, handleComboSelected for the record type (which also replaces the line's generation
 * elements) and handleButtonParentSegment for the from segment. Each path writes through
 * setCommand and then refreshes the page sections.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.editor.tool.PTHyperlink;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacAbstractGenerationElement;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacCodasylRecordTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDCLine;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.dialog.BlockBaseDxGLineDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationCodasylRecordType;
import com.ibm.pdp.pacbase.util.PacGenerationElementManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Edit section for Data Base call line.
 */
public class DCLineEditSection
    extends AbstractDxLineEditSection
{

  /** Copyright. */
  public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2010, 2017.   All rights reserved.\n"
                                         + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  protected Label _lblNetworkRecordType;
  protected Label _lblDataBaseObjectName;
  protected Label _lblMethodCode;
  protected Label _lblNumberOccurencesOfSet;
  protected Label _lblCommentOrName;
  protected Label _lblSegment;
  protected Label _lblchildSegment;
  private Label _lblFromSegment;
  private PTHyperlink _linkFromSegment;

  /**
   * Outer two-column composite that holds the segment group and spans both columns of the main
   * grid.
   */
  private Composite _groupComposite;

  protected Combo _cbbNetworkRecordType;
  protected Text _txtDataBaseObjectName;
  protected Text _txtMethodCode;
  protected Text _txtNumberOccurencesOfSet;
  protected Text _txtCommentOrName;

  /** The DX line. */
  protected PacDCLine _eLocalObject;

  /**
   * Constructor.
   * 
   * @param editorData the editor data
   */
  public DCLineEditSection(PTEditorData editorData)
  {
    super(editorData);
    // No line is selected until handleTableSelectionChanged runs, so refresh keeps the section
    // collapsed until then.
    _eLocalObject = null;
  }

  void setHeaderLabel()
  {
    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DCLINE_EDIT_SECTION_HEADER));
    setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._DCLINE_EDIT_SECTION_DESCRIPTION));
  }

  protected void createSpecificClient(Composite parent)
  {
    // Network record type
    _lblNetworkRecordType = fWf.createLabel(_mainComposite,
                                            PacbaseEditorLabel.getString(PacbaseEditorLabel._DCLINE_NETWORK_RECORD_TYPE));
    _cbbNetworkRecordType = PTWidgetTool.createCombo(_mainComposite);
    // handleComboSelected maps the selected index back through VALUES.get, so the combo entries
    // must stay in VALUES order.
    ComboLoader.loadCombo(_cbbNetworkRecordType, PacCodasylRecordTypeValues.VALUES,
                          PacCodasylRecordTypeValues.class);
    addSelectionListener(_cbbNetworkRecordType);

    // Data Base Object Name
    _lblDataBaseObjectName = fWf.createLabel(_mainComposite,
                                             PacbaseEditorLabel.getString(PacbaseEditorLabel._DCLINE_DATA_BASE_OBJECT_NAME));
    _txtDataBaseObjectName = createText(_mainComposite, 1);
    addFocusListener(_txtDataBaseObjectName);

    // Segment and From segment
    createGroupSegment(_mainComposite);

    // Method code
    _lblMethodCode = fWf.createLabel(_mainComposite,
                                     PacbaseEditorLabel.getString(PacbaseEditorLabel._DCLINE_METHOD_CODE));
    _txtMethodCode = createText(_mainComposite, 1);
    addFocusListener(_txtMethodCode);

    // Number of occurrences of set
    _lblNumberOccurencesOfSet = fWf.createLabel(_mainComposite,
                                                PacbaseEditorLabel.getString(PacbaseEditorLabel._DCLINE_NUMBER_OF_OCCURENCES_OF_SET));
    _txtNumberOccurencesOfSet = createText(_mainComposite, 1);
    addFocusListener(_txtNumberOccurencesOfSet);

    // Comment or name
    _lblCommentOrName = fWf.createLabel(_mainComposite,
                                        PacbaseEditorLabel.getString(PacbaseEditorLabel._DCLINE_COMMENT_OR_NAME));
    _txtCommentOrName = createText(_mainComposite, 1);
    addFocusListener(_txtCommentOrName);

    // Must run after every text field above has been created, because it sets a limit on each of
    // them.
    setTextLimits();
  }

  /**
   * Create group for segment
   * 
   * @param parent the parent composite
   */
  protected void createGroupSegment(Composite parent)
  {
    // Global composite
    _groupComposite = fWf.createComposite(parent);
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 10;
    gridLayout.horizontalSpacing = 6;
    _groupComposite.setLayout(gridLayout);
    // Spanning two columns lets the group take a full row of the two-column main grid instead of a
    // single cell.
    GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
    gridData.horizontalSpan = 2;
    _groupComposite.setLayoutData(gridData);

    // Group
    String positionHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._DCLINE_SEGMENTS_HEADER);
    Group grpSegment = fWf.createGroup(_groupComposite, positionHeader);

    // Layout
    gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 5;
    gridLayout.horizontalSpacing = 5;
    grpSegment.setLayout(gridLayout);
    GridData gridData1 = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
    gridData1.horizontalSpan = 2;
    grpSegment.setLayoutData(gridData1);

    // Segment
    _lblSegment = fWf.createLabel(grpSegment, PacbaseEditorLabel.getString(PacbaseEditorLabel._DCLINE_SEGMENT));
    // Each row of the group is a label followed by its hyperlink, filling the group's two columns.
    createSegmentComposite(grpSegment);
    addAccessibleListener(_linkSegment.getChangeButton(), grpSegment.getText() + _lblSegment.getText());

    // ChildSegment
    _lblchildSegment = fWf.createLabel(grpSegment, PacbaseEditorLabel.getString(PacbaseEditorLabel._DCLINE_CHILD_SEGMENT));
    // createChildSegmentComposite assigns _linkChildSegment, so it must run before the next line
    // reads that field.
    createChildSegmentComposite(grpSegment);
    addAccessibleListener(_linkChildSegment.getChangeButton(), grpSegment.getText() + _lblchildSegment.getText());

    // From Segment
    _lblFromSegment = fWf.createLabel(grpSegment, PacbaseEditorLabel.getString(PacbaseEditorLabel._DCLINE_FROM_SEGMENT));
    // createFromSegmentComposite assigns _linkFromSegment, which the next two lines need; only
    // this link registers a remove button.
    createFromSegmentComposite(grpSegment);
    addAccessibleListener(_linkFromSegment.getChangeButton(), grpSegment.getText() + _lblFromSegment.getText());
    addAccessibleListener(_linkFromSegment.getRemoveButton(), grpSegment.getText() + _lblFromSegment.getText());

    // Paint borders
    fWf.paintBordersFor(_groupComposite);
    fWf.paintBordersFor(grpSegment);
  }

  protected void createChildSegmentComposite(Composite container)
  {
    _linkChildSegment = new PTHyperlink(container, this, fWf, false);
    GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
    _linkChildSegment.setLayoutData(gridData);
  }

  protected void createFromSegmentComposite(Composite container)
  {
    // Unlike the child link, this one is built with true as its last argument, and it is the only
    // link whose remove button this class uses.
    _linkFromSegment = new PTHyperlink(container, this, fWf, true);
    GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
    _linkFromSegment.setLayoutData(gridData);
  }

  /**
   * A selection of zero or several rows, or of something other than a PacDCLine, leaves
   * _eLocalObject null, so the following refresh collapses the section.
   */
  protected void handleTableSelectionChanged(SelectionChangedEvent e)
  {
    Object selectedObject = null;
    IStructuredSelection selection = (IStructuredSelection) e.getSelection();
    if (selection.size() == 1)
    {
      selectedObject = selection.getFirstElement();
    }

    _eLocalObject = null;
    if (selectedObject instanceof PacDCLine)
    {
      _eLocalObject = (PacDCLine) selectedObject;
      _eObject = (PacDCLine) selectedObject;
      // Makes this section's parent the visible page of the stack layout and lays it out again, so
      // the edit fields show in place of whatever was on top.
      getPage().getStackLayout().topControl = _mainComposite.getParent();
      _mainComposite.getParent().layout();
    }
    refresh();
  }

  /**
   * Dereferences _eLocalObject, so a line must be selected. Only the widget that lost focus is
   * compared, as trimmed text, against its model value, and a command is issued only when they
   * differ.
   */
  protected void handleFocusLost(FocusEvent e)
  {
    // Guards against re-entry while a change is being written and the sections refresh.
    if (_inFocusLost)
    {
      return;
    }
    _inFocusLost = true;

    EStructuralFeature feature = null;
    Object value = null;
    String newText = null;

    if (e.widget == _txtCommentOrName)
    {
      newText = _txtCommentOrName.getText().trim();
      if (!newText.equals(convertNull(_eLocalObject.getCommentOrName())))
      {
        feature = com.ibm.pdp.mdl.pacbase.PacbasePackage.eINSTANCE.getPacDCLine_CommentOrName();
        value = new String(newText);
      }
    }
    if (e.widget == _txtNumberOccurencesOfSet)
    {
      newText = _txtNumberOccurencesOfSet.getText().trim();
      if (!newText.equals(convertNull(_eLocalObject.getNumberOccurrencesSet())))
      {
        feature = com.ibm.pdp.mdl.pacbase.PacbasePackage.eINSTANCE.getPacDCLine_NumberOccurrencesSet();
        try
        {
          // Example: an empty field stores 0, while "12a" throws NumberFormatException, which
          // restores the text from the model and clears feature so nothing is written.
          if (newText.length() == 0)
          {
            newText = "0";
          }
          value = new Integer(newText);
          value = new Integer(newText);
        }
        catch (NumberFormatException e1)
        {
          updateNumberOccurrencesSet();
          feature = null;
        }
      }
    }
    if (e.widget == _txtDataBaseObjectName)
    {
      newText = _txtDataBaseObjectName.getText().trim();
      if (!newText.equals(convertNull(_eLocalObject.getDataBaseObjectName())))
      {
        feature = com.ibm.pdp.mdl.pacbase.PacbasePackage.eINSTANCE.getPacDCLine_DataBaseObjectName();
        value = new String(newText);
      }
    }
    if (e.widget == _txtMethodCode)
    {
      newText = _txtMethodCode.getText().trim();
      if (!newText.equals(convertNull(_eLocalObject.getMethodCode())))
      {
        feature = com.ibm.pdp.mdl.pacbase.PacbasePackage.eINSTANCE.getPacDCLine_MethodCode();
        value = new String(newText);
      }
    }

    // feature stays null when the text is unchanged or invalid, so no command and no refresh
    // happen.
    if (feature != null)
    {
      setCommand(_eLocalObject, feature, value);
      getPage().refreshSections(false);
    }

    _inFocusLost = false;
  }

  /**
   * Derives the flags from the record type. The R literal means record, and the S or * literals
   * mean set. A record that has a from segment counts as a parent segment.
   */
  protected void enableFields(boolean enabled)
  {
    super.enableFields(enabled);

    boolean editable = _editorData.isEditable();
    boolean isRecord = false;
    boolean isSet = false;
    boolean isParentSegment = false;
    if (_eLocalObject != null)
    {
      isRecord = _eLocalObject.getNetworkRecordType().equals(PacCodasylRecordTypeValues._R_LITERAL);
      if (isRecord && _eLocalObject.getFromSegment() != null)
      {
        isParentSegment = true;
      }
      isSet = _eLocalObject.getNetworkRecordType().equals(PacCodasylRecordTypeValues._S_LITERAL)
              || _eLocalObject.getNetworkRecordType().equals(PacCodasylRecordTypeValues._STAR_LITERAL);
    }
    // Example with an editable editor: type S enables the segment and child change buttons but not
    // the from-segment buttons; type R with a from segment enables the segment change button and
    // both from-segment buttons but leaves the child button disabled.
    _linkSegment.getChangeButton().setEnabled(editable && (isRecord || isSet));
    _linkChildSegment.getChangeButton().setEnabled(editable && isSet);
    _txtNumberOccurencesOfSet.setEditable(isSet);
    _txtNumberOccurencesOfSet.setEnabled(isSet);
    _txtMethodCode.setEditable(isSet);
    _txtMethodCode.setEnabled(isSet);
    if (_linkFromSegment != null)
    {
      // The link text is greyed out whenever the link shows no image.
      if (_linkFromSegment.getImageLabel().getImage() == null)
        _linkFromSegment.getLinkLabel().setEnabled(false);
      else
        _linkFromSegment.getLinkLabel().setEnabled(true);

      if (!isRecord)
      {
        _linkFromSegment.getChangeButton().setEnabled(false);
        _linkFromSegment.getRemoveButton().setEnabled(false);
      }
      else
      {
        _linkFromSegment.getChangeButton().setEnabled(editable);
        _linkFromSegment.getRemoveButton().setEnabled(editable && isParentSegment && isRecord);
      }
    }

    // These calls set the final state of every text field; the occurrences and method code fields,
    // for example, end up enabled only when isSet and enabled are both true, and editable only
    // when isSet is true and the editor is editable.
    _txtCommentOrName.setEnabled(enabled);
    _txtNumberOccurencesOfSet.setEnabled(isSet && enabled);
    _txtDataBaseObjectName.setEnabled(enabled);
    _txtMethodCode.setEnabled(isSet && enabled);

    _txtCommentOrName.setEditable(editable);
    _txtNumberOccurencesOfSet.setEditable(isSet && editable);
    _txtDataBaseObjectName.setEditable(editable);
    _txtMethodCode.setEditable(isSet && editable);

    _cbbNetworkRecordType.setEnabled(editable && enabled);
  }

  /**
   * Refresh
   */
  public void refresh()
  {
    if (_eLocalObject != null)
    {
      updateCommentOrName();
      updateNumberOccurrencesSet();
      updateDataBaseObjectName();
      updateMethodCode();
      updateLinkSegment();
      updateLinkChildSegment();
      updateLinkFromSegment();
      updateNetworkRecordType();
    }

    // instanceof is false for null, so a missing selection both collapses and disables the
    // section.
    boolean collapsed = !(_eLocalObject instanceof PacDCLine);
    setCollapsed(collapsed);
    if (!collapsed)
    {
      getPage().refreshScrollThumb();
    }
    enable((_eLocalObject instanceof PacDCLine));
  }

  /**
   * Update network record type
   */
  protected void updateNetworkRecordType()
  {
    // Selects by the literal's value, which works only while that value equals the literal's
    // position in VALUES.
    _cbbNetworkRecordType.select(_eLocalObject.getNetworkRecordType().getValue());
  }

  /**
   * Update comment or name
   */
  private void updateCommentOrName()
  {
    String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getCommentOrName());
    // Writes only when the text differs, so a field that already matches the model is not reset;
    // the three update methods below follow the same rule.
    if (!txt.equals(_txtCommentOrName.getText()))
    {
      _txtCommentOrName.setText(txt);
    }
  }

  /**
   * Update text Number of occurrences of set.
   */
  protected void updateNumberOccurrencesSet()
  {
    String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getNumberOccurrencesSet());
    if (!txt.equals(_txtNumberOccurencesOfSet.getText()))
    {
      _txtNumberOccurencesOfSet.setText(txt);
    }
  }

  /**
   * Update text Data Base Object Name.
   */
  protected void updateDataBaseObjectName()
  {
    String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getDataBaseObjectName());
    if (!txt.equals(_txtDataBaseObjectName.getText()))
    {
      _txtDataBaseObjectName.setText(txt);
    }
  }

  /**
   * Update text Method code.
   */
  protected void updateMethodCode()
  {
    String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getMethodCode());
    if (!txt.equals(_txtMethodCode.getText()))
    {
      _txtMethodCode.setText(txt);
    }
  }

  /**
   * Update link to From Segment.
   */
  private void updateLinkFromSegment()
  {

    // getFromSegment returns null when no line is selected, and that null is passed on to
    // updateLink as is.
    DataAggregate segment = getFromSegment();
    updateLink(_linkFromSegment, segment);
    // The accessible name joins the segments group header with the from-segment label text.
    _labelProvider.getAccessibility(_linkFromSegment.getLinkLabel(),
                                    PacbaseEditorLabel.getString(PacbaseEditorLabel._DCLINE_SEGMENTS_HEADER)
                                        + _lblFromSegment.getText());
  }

  /**
   * Holds the G-line dialog from its creation until open returns, so refresh(boolean) can forward
   * refreshes to it only in between.
   */
  BlockBaseDxGLineDialog dialog = null;

  /**
   * Only the G-line button opens the dialog, using the active workbench window's shell for the
   * current line; any button event ends with a full section refresh.
   */
  protected void handleButtonSelected(SelectionEvent e)
  {
    if (e.widget == _pbGLine)
    {
      Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
      dialog = new BlockBaseDxGLineDialog(shell, this, _eLocalObject);
      dialog.open();
      dialog = null;
    }
    getPage().refreshSections(true);
  }

  public void handleButton(SelectionEvent e)
  {
    // The inherited handling runs first; buttons whose parent is the from-segment hyperlink are
    // then also passed to handleButtonParentSegment.
    super.handleButton(e);
    if (e.getSource() instanceof Button)
    {
      Button aButton = (Button) e.getSource();
      if (aButton.getParent() == _linkFromSegment)
      {
        handleButtonParentSegment(e, aButton);
      }
    }
  }

  /**
   * Handle button for parent segment.
   * 
   * @param e the selection event
   * @param aButton the button
   */
  private void handleButtonParentSegment(SelectionEvent e, Button aButton)
  {
    Shell shell = getControl().getShell();
    EStructuralFeature feature = getFeatureFromSegment();
    Object value = null;

    if (aButton == _linkFromSegment.getChangeButton())
    {
      // Select Parent Segment
      String type = DataAggregate.class.getSimpleName();
      // Single-selection dialog over elements of the DataAggregate type.
      SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, type, SWT.SINGLE);
      if (dialog.open() == Window.OK)
      {
        PTElement element = (PTElement) dialog.getSelection().get(0);
        Document metaDocument = element.getDocument();
        List paths = _editorData.getPaths();
        // The chosen element's document is loaded with the editor's paths, and the loaded object
        // becomes the new from segment.
        value = PTResourceManager.loadResource(metaDocument, paths, null);
      }
      else
      {
        // Cancelling clears feature, so the model is left untouched.
        feature = null;
      }
    }
    else if (aButton == _linkFromSegment.getRemoveButton())
    {
      // Remove Parent Segment
      setCommand(_eLocalObject, feature, null);
      updateLink(_linkFromSegment, null);
      // The removal has already been written above, so clearing feature skips the common write at
      // the end.
      feature = null;
      getPage().refreshSections(true);
    }

    if (feature != null)
    {
      setCommand(_eObject, feature, value);
      getPage().refreshSections(true);
    }

  }

  /**
   * A click on the from-segment link opens an editor on the owner of the line's from segment and
   * does nothing when none is set; every other link goes to the inherited handler.
   */
  public void handleHyperlink(Control linkLabel)
  {
    Entity entity = null;
    if (_linkFromSegment != null && linkLabel == _linkFromSegment.getLinkLabel())
    {
      entity = getFromSegment();
      if (entity != null)
      {
        openEditor(entity.getOwner());
      }
    }
    else
    {
      super.handleHyperlink(linkLabel);
    }
  }

  protected void handleComboSelected(SelectionEvent e)
  {
    EStructuralFeature feature = null;
    Object value = null;
    if (e.widget == _cbbNetworkRecordType)
    {
      feature = com.ibm.pdp.mdl.pacbase.PacbasePackage.eINSTANCE.getPacDCLine_NetworkRecordType();
      // The selected index is mapped to its literal through VALUES, so the combo order and VALUES
      // must match.
      value = PacCodasylRecordTypeValues.VALUES.get(_cbbNetworkRecordType.getSelectionIndex());
      // Replaces the generation elements before the record type itself is written.
      updateGuidAndVirtLine((PacCodasylRecordTypeValues) value,
                            com.ibm.pdp.mdl.pacbase.PacbasePackage.eINSTANCE.getPacDCLine_GGLines());
    }

    if (feature != null)
    {
      setCommand(_eLocalObject, feature, value);
      getPage().refreshSections(false);
    }
  }

  /**
   * Removes every G line that is a PacAbstractGenerationElement and keeps all other G lines. It
   * then asks PacGenerationElementManager for new elements based on the owning block's type and
   * the transformed record type. The owner must be a PacBlockBase.
   */
  private void updateGuidAndVirtLine(PacCodasylRecordTypeValues value, EStructuralFeature featuregg)
  {
    // remove existing guid & virt
    if (!_eLocalObject.getGGLines().isEmpty())
    {

      Iterator it = _eLocalObject.getGGLines().iterator();
      // Matching lines are gathered first and removed after the loop, because removing them from
      // the live list while iterating it would break the iterator.
      List<PacAbstractGenerationElement> linestoRemove = new ArrayList<PacAbstractGenerationElement>();
      while (it.hasNext())
      {
        PacGLine gline = (PacGLine) it.next();
        if (gline instanceof PacAbstractGenerationElement)
        {
          PacAbstractGenerationElement linetoRemove = (PacAbstractGenerationElement) gline;
          linestoRemove.add(linetoRemove);
        }
      }
      _eLocalObject.getGGLines().removeAll(linestoRemove);
    }

    // add new elements
    List gglines = PacGenerationElementManager.getNewGUIDAndVIRTFor((((PacBlockBase) (_eLocalObject.getOwner())).getBlockType()),
                                                                    PacTransformationCodasylRecordType.transformCodasylRecordType(value));
    // The new elements are written as one command on the given feature, and nothing is written
    // when featuregg is null.
    if (featuregg != null)
    {
      setCommand(_eLocalObject, featuregg, gglines);
    }
  }

  /**
   * Returns null when no line is selected, as do the child and from segment getters.
   */
  protected DataAggregate getLocalSegment()
  {
    if (_eLocalObject != null)
    {
      return _eLocalObject.getSegment();
    }
    return null;
  }

  protected DataAggregate getChildSegment()
  {
    if (_eLocalObject != null)
    {
      return _eLocalObject.getChild();
    }
    return null;
  }

  /**
   * Get from segment.
   * 
   * @return the from segment
   */
  private DataAggregate getFromSegment()
  {
    if (_eLocalObject != null)
    {
      return _eLocalObject.getFromSegment();
    }
    return null;
  }

  @Override
  protected DataAggregate getReferencedTable()
  {
    return null;
  }
  
  protected DataAggregate getParentSegment()
  {
    return null;
  }

  /**
   * Returns the from-segment feature only while _eObject is a PacDCLine, otherwise null.
   */
  private EStructuralFeature getFeatureFromSegment()
  {
    if (_eObject instanceof PacDCLine)
    {
      return com.ibm.pdp.mdl.pacbase.PacbasePackage.eINSTANCE.getPacDCLine_FromSegment();
    }
    return null;
  }

  private void setTextLimits()
  {
    // The comment field takes at most 36 characters.
    _txtCommentOrName.setTextLimit(36);

    _txtDataBaseObjectName.setTextLimit(6);
    _txtMethodCode.setTextLimit(6);
    // Five characters caps the occurrences typed here at 99999, which handleFocusLost then parses
    // as an Integer.
    _txtNumberOccurencesOfSet.setTextLimit(5);

  }

  @Override
  public void refresh(boolean forceInput) {
  	// Also refreshes the G-line dialog when one is currently held in the dialog field.
  	super.refresh(forceInput);
  	if (dialog!=null)
  		dialog.refresh(forceInput);
  	
  }
}
