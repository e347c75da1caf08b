/*
 * Shows the allowed intervals of a data element's description in a multi-selection table with Add,
 * Remove, Up and Down buttons, and edits that list through add, remove and move commands.
 * synchronize takes the description from the edited data element, and createClient builds the
 * table and buttons and loads the list named by getFeature. Button clicks and table keys lead to
 * the same private edit methods. Each edit re-reads the list into the viewer and calls refresh,
 * which restores the selection and sets button states through refreshButtons. getFeature returns
 * null unless the description is a DataElementDescription, and removal and moves skip their
 * command in that case.
 */
package com.ibm.pdp.mdl.kernel.editor.page.section;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.Interval;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.Value;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.kernel.editor.provider.IntervalLabelProvider;

import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;

/**
 * Editor section listing the allowed intervals of a data element description.
 */
public class IntervalTableSection extends PTFlatPageSection implements IHyperlinkListener {

  /**
   * The copyright.
   */
  public static final String copyright = "Licensed Materials - Property of Acme Software\n" //$NON-NLS-1$
    + "5725-H03\n" //$NON-NLS-1$
    + "(C) Copyright Acme Software Ltd. 2010, 2016.   All rights reserved.\n" //$NON-NLS-1$
    + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software Ltd."; //$NON-NLS-1$

  /**
   * Indices into _pbButtons: createButtonsComposite builds the buttons in this order, and
   * getButtonIndex maps a clicked widget back to one of these values.
   */
  private final static int _ADD = 0;
  private final static int _REMOVE = 1;
  private final static int _UP = 2;
  private final static int _DOWN = 3;

  private TableViewer _tblViewer;
  /**
   * Holds one button per index constant above, filled by createButtonsComposite and read by
   * refreshButtons and enableAllButtons.
   */
  private Button[] _pbButtons = new Button[4];

  /**
   * the Data description of the edited data element. The "_eRadicalObject" is the data element itself.
   */
  private DataDescription _eLocalObject;

  /**
   * Constructor.
   * 
   * @param editorData
   */
  public IntervalTableSection(PTEditorData editorData) {
    super(editorData);
    // Runs first so that _eLocalObject is set before any later call reads the interval list from
    // it.
    synchronize();
    setCollapsable(false);
    setHeaderText(KernelEditorLabel.getString(KernelEditorLabel._INTERVAL_TABLE_SECTION_HEADER));
    PTFacet facet = _editorData.getElement().getFacet();
    // The section description gets the display type of the element's facet as its only argument.
    String[] descriptionArgs = new String[] { editorData.getDisplayType(facet) };
    setDescription(KernelEditorLabel.getString(KernelEditorLabel._INTERVAL_TABLE_SECTION_DESCRIPTION, descriptionArgs));

  }

  /**
   * Creates the table of intervals and its buttons.
   */
  protected Composite createClient(Composite parent) {
    _mainComposite = fWf.createComposite(parent);
    GridLayout gridLayout = new GridLayout();
    // Two columns: the table on the left and the button column on the right.
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 7;
    gridLayout.horizontalSpacing = 6;
    _mainComposite.setLayout(gridLayout);

    // SWT.MULTI allows several intervals to be selected. Remove acts on all of them, while moving
    // and adding after a row use one selected index.
    _tblViewer = new TableViewer(_mainComposite, SWT.MULTI | SWT.FULL_SELECTION);
    GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
    gridData.heightHint = 100;
    _tblViewer.getTable().setLayoutData(gridData);
    _tblViewer.setContentProvider(new ArrayContentProvider());
    _tblViewer.setLabelProvider(new IntervalLabelProvider(getEditorData()));

    // set the input
    EStructuralFeature feature = getFeature();
    // The input is the list held by the description, and ArrayContentProvider turns each element
    // into a row.
    _tblViewer.setInput(_eLocalObject.eGet(feature));

    // add a key listener for ctrl keys and del
    _tblViewer.getTable().addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        // Keys with Control
        if (e.stateMask == SWT.CTRL) {
          handleCtrlKeyPressed(e);
        }
        else if (e.keyCode == SWT.DEL && _editorData.isEditable()) {
          removeInterval();
        }
      }
    });

    /**
     * Add a listener for selection on the table viewer to refresh the buttons
     */
    _tblViewer.addSelectionChangedListener(new ISelectionChangedListener() {
      public void selectionChanged(SelectionChangedEvent event) {
        handleTableSelectionChanged(event);
      }

    });

    /**
     * The context menu on the table
     */
    createTableContextMenu(_tblViewer.getTable());
    /**
     * Buttons
     */
    createButtonsComposite(_mainComposite);
    fWf.paintBordersFor(_mainComposite);
    return _mainComposite;
  }

  /**
   * Creates the Buttons Composite.
   * 
   * @param container the parent composite
   */
  private void createButtonsComposite(Composite container) {
    Composite composite = fWf.createComposite(container);
    GridData gridData = new GridData(GridData.FILL_VERTICAL);
    composite.setLayoutData(gridData);
    GridLayout gridLayout = new GridLayout();
    gridLayout.marginWidth = 0;
    gridLayout.marginHeight = 0;
    gridLayout.verticalSpacing = 3;
    composite.setLayout(gridLayout);

    // The loop runs in index order, so the buttons stack from top to bottom as Add, Remove, Up,
    // Down.
    for (int i = 0; i < _pbButtons.length; i++) {
      Button button = null;
      if (i == _ADD) {
        String label = PTEditorLabel.getString(PTEditorLabel._ADD_BUTTON);
        button = fWf.createButton(composite, label, SWT.PUSH);
      }
      else if (i == _REMOVE) {
        String label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
        button = fWf.createButton(composite, label, SWT.PUSH);
      }
      else if (i == _UP) {
        // The move buttons show only an image, so an accessible listener supplies the move-up
        // tooltip text as their name for screen readers.
        button = fWf.createButton(composite, "", SWT.PUSH); //$NON-NLS-1$
        button.setImage(PTExplorerPlugin.getDefault().getImage("move_up")); //$NON-NLS-1$
        button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
          public void getName(AccessibleEvent e) {
            e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
          }
        });

      }
      else if (i == _DOWN) {
        button = fWf.createButton(composite, "", SWT.PUSH); //$NON-NLS-1$
        button.setImage(PTExplorerPlugin.getDefault().getImage("move_down")); //$NON-NLS-1$
        button.getAccessible().addAccessibleListener(new AccessibleAdapter() {

          public void getName(AccessibleEvent e) {
            e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
          }

        });
      }

      if (button != null) {
        gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
        button.setLayoutData(gridData);
        addSelectionListener(button);
        _pbButtons[i] = button;
      }
    }
  }

  /**
   * Set the grid data of the specified control.
   * 
   * @param control the control
   */
  public void setGridData(Control control) {
    // Makes the control fill both directions, with a width hint of 110 and an indent of 10.
    GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
    gridData.widthHint = 110;
    gridData.verticalSpan = 1;
    gridData.horizontalIndent = 10;
    control.setLayoutData(gridData);
  }

  public TableViewer getTableViewer() {
    return _tblViewer;
  }

  public ISelection getSelection() {
    return _tblViewer.getSelection();
  }

  public void setSelection(ISelection selection, boolean reveal) {
    _tblViewer.setSelection(selection);
  }

  /**
   * Pasted items go into the description's interval list, the same list the table shows.
   */
  protected Entity getPasteDestination() {
    return _eLocalObject;
  }

  protected EStructuralFeature getPasteFeature() {
    return getFeature();
  }

  protected void handleTableSelectionChanged(SelectionChangedEvent e) {
    refreshButtons();
  }

  protected void handleButtonSelected(SelectionEvent e) {
    // A widget that is not one of the four buttons gives -1, which matches no branch, so nothing
    // happens.
    int buttonId = getButtonIndex(e.widget);
    if (buttonId == _ADD) {
      addInterval();
    }
    else if (buttonId == _REMOVE) {
      removeInterval();
    }
    else if (buttonId == _UP) {
      // Up moves the selection one row toward index 0, and Down moves it one row toward the end.
      moveInterval(-1);
    }
    else if (buttonId == _DOWN) {
      moveInterval(+1);
    }
  }

  /**
   * Adds a new interval after the selected one, or at the end.
   */
  private void addInterval() {
    // The new interval gets a minimum and a maximum Value, each filled with a localized default
    // value and label.
    Interval interval = KernelFactory.eINSTANCE.createInterval();
    Value value  = KernelFactory.eINSTANCE.createValue();
    value.setValue(KernelEditorLabel.getString(KernelEditorLabel._MIN_VALUE));
    value.setLabel(KernelEditorLabel.getString(KernelEditorLabel._MIN_VALUE_LABEL));
    interval.setMinValue(value);
    
    value  = KernelFactory.eINSTANCE.createValue();
    value.setValue(KernelEditorLabel.getString(KernelEditorLabel._MAX_VALUE));
    value.setLabel(KernelEditorLabel.getString(KernelEditorLabel._MAX_VALUE_LABEL));
    interval.setMaxValue(value);
    
    EStructuralFeature feature = getFeature();
    int index = -1;
    // With exactly one row selected, the interval is inserted right after it: selecting row 2
    // inserts at index 3. With no row or several rows selected, it is appended to the end.
    if (_tblViewer.getTable().getSelectionCount() == 1) {
      index = _tblViewer.getTable().getSelectionIndex() + 1;
      addCommand(_eLocalObject, feature, interval, index);
    }
    else {
      addCommand(_eLocalObject, feature, interval);
    }
    // The input is set again so that the new row exists in the table before it is selected.
    _tblViewer.setInput(_eLocalObject.eGet(feature));

    // Selects the new row, either at the insertion index or as the last row when appended. refresh
    // then keeps this selection because it is not empty.
    if (index != -1) {
      _tblViewer.getTable().setSelection(index);
    }
    else {
      _tblViewer.getTable().setSelection(_tblViewer.getTable().getItemCount() - 1);
    }
    refresh();
  }

  /**
   * Removes the selected intervals.
   */
  private void removeInterval() {
    EStructuralFeature feature = getFeature();
    if (feature != null) {
      // The whole viewer selection goes to one remove command, so every selected interval is
      // removed together.
      removeCommand(_eLocalObject, feature, _tblViewer.getSelection());
      refresh();
    }
  }

  /**
   * Moves the selection
   * 
   * @param iMove - the number steps to move the selection
   */
  private void moveInterval(int iMove) {
    ISelection selection = _tblViewer.getSelection();
    // The target is the selected row plus the step, clamped to 0 and itemCount-1. With 5 rows,
    // moving row 4 down gives 5, clamped to 4, and moving row 0 up gives -1, clamped to 0.
    int index = _tblViewer.getTable().getSelectionIndex() + iMove;
    // keep bounds within the range
    index = Math.max(0, index);
    index = Math.min(_tblViewer.getTable().getItemCount() - 1, index);
    EStructuralFeature feature = getFeature();
    if (feature != null) {
      moveCommand(_eLocalObject, feature, selection, index);
      // Re-applies the selection captured before the move, so the moved interval stays selected at
      // its new row.
      _tblViewer.setSelection(selection, true);
      refresh();
    }
  }

  /**
   * The cast requires the edited object to be a DataElement; any other type throws
   * ClassCastException.
   */
  public void synchronize() {
    super.synchronize();
    // _eLocalObject is the data description of the data element
    _eLocalObject = ((DataElement) _eRadicalObject).getDataDescription();
  }

  public void refresh() {
    // refresh can run before createClient has built the viewer or after the table is disposed, so
    // both cases are skipped.
    if (_tblViewer != null && !_tblViewer.getTable().isDisposed()) {
      // The current selection is kept across the input reset and restored. When there was none,
      // the first row is selected; an empty table selects nothing.
      ISelection selection = _tblViewer.getSelection();
      @SuppressWarnings("unchecked")
      List<Interval> intervals = (List<Interval>) _eLocalObject.eGet(getFeature());
      _tblViewer.setInput(intervals);
      if (selection != null && !selection.isEmpty())
        _tblViewer.setSelection(selection);
      else
        _tblViewer.getTable().select(0);
      refreshButtons();
    }
  }

  /**
   * Refreshes the buttons.
   */
  private void refreshButtons() {
    IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();
    // All buttons start disabled and are re-enabled case by case, so in a non-editable editor they
    // all stay disabled.
    enableAllButtons(false);
    if (_editorData.isEditable()) {
      // With nothing selected only Add is enabled. With one row selected all four are enabled,
      // except Up on the first row and Down on the last; in a one-row table this leaves Add and
      // Remove. With several rows selected only Remove is enabled.
      if (selection.size() == 0) {
        _pbButtons[_ADD].setEnabled(true);
      }
      else if (selection.size() == 1) {
        enableAllButtons(true);
        if (_tblViewer.getTable().getSelectionIndex() == 0) {
          _pbButtons[_UP].setEnabled(false);
        }
        if (_tblViewer.getTable().getSelectionIndex() == _tblViewer.getTable().getItemCount() - 1) {
          _pbButtons[_DOWN].setEnabled(false);
        }
      }
      else if (selection.size() > 1) {
        _pbButtons[_REMOVE].setEnabled(true);
      }
    }
  }

  private int getButtonIndex(Widget widget) {
    int buttonIndex = -1;
    for (int i = 0; i < _pbButtons.length; i++) {
      // Matches by identity and keeps the last match, or -1 when none matches.
      if (_pbButtons[i] == widget)
        buttonIndex = i;
    }
    return buttonIndex;
  }

  private void enableAllButtons(boolean enabled) {
    for (int i = 0; i < _pbButtons.length; i++) {
      Button button = _pbButtons[i];
      // In read-only mode the buttons are skipped, so their enabled state is left as it was.
      if (button != null && !fReadOnly) {
        button.setEnabled(enabled);
      }
    }
  }

  /**
   * Returns the feature of which we should deal with
   * @return The feature
   */
  private EStructuralFeature getFeature() {
    EStructuralFeature feature = null;
    // Only a DataElementDescription carries the allowed-intervals feature, so any other
    // description gives null.
    if (_eLocalObject instanceof DataElementDescription)
      feature = KernelPackage.eINSTANCE.getDataElementDescription_AllowedIntervals();
    return feature;
  }

  /**
   * This is called by the Hyperlink for navigation. linkActivated
   * An hyperlink object should be selected when this is called
   * @see com.ibm.etools.webtools.flatui.IHyperlinkListener
   */
  public void linkActivated(Control linkLabel) {
    // Selects in the table whatever object the activated link label carries as its data.
    IStructuredSelection selection = new StructuredSelection(linkLabel.getData());
    _tblViewer.setSelection(selection);
  }

  /**
   * linkEntered
   * @param linkLabel
   */
  public void linkEntered(Control linkLabel) {

  }

  /**
   * linkExited
   * @param linkLabel
   */
  public void linkExited(Control linkLabel) {

  }

  public void reselect() {

  }
}
