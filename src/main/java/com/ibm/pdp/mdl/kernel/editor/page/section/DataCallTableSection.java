/*
 * Shows and edits the ordered list of data calls (and fillers, when enabled) held by a data unit
 * or by a data definition's description, as a table beside a column of add, remove, up and down
 * buttons. synchronize picks the local entity that owns the list, and getFeature picks which of
 * its features the table reads. Both must match the radical object before createClient, refresh or
 * any command runs. Button clicks, the Delete key and selection changes all lead to add, remove
 * and move commands on that entity. After each command, refresh reloads the table input, restores
 * the selection and works out again which buttons are enabled.
 */
package com.ibm.pdp.mdl.kernel.editor.page.section;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataUnion;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.Filler;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.dialog.SelectDataDefinitionDialog;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.kernel.editor.provider.DataCallLabelProvider;
import com.ibm.pdp.mdl.meta.Document;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * "DataCalls" table section.
 *
 */
@SuppressWarnings("all")
public class DataCallTableSection extends PTFlatPageSection implements IHyperlinkListener {
  public static final String copyright = 
      "Licensed Materials - Property of Example Vendor" + "\n" + 
      "5725-H03" + "\n" + 
      "(C) Copyright Example Vendor 2010, 2017.   All rights reserved."+ "\n" +
      "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

  

  /** set constant to true to enable feature fillers */
  public static final boolean _isFillerActivated = false;

  // Buttons
  private static int _ADD_DATA = 0; // 'Add DataCall' button
  private static int _ADD_FILLER = 1; // 'Add filler' button
  private static int _REMOVE = 2; // 'Remove' button
  private static int _UP = 3; // 'Up' button
  private static int _DOWN = 4; // 'Down' button
  private static int _nbButtons = 5; // # of buttons

  // Without fillers, the 'Add filler' button is left out
  static {
    // Runs once when the class loads, before any instance exists. With fillers off it renumbers
    // the indices so that Add, Remove, Up and Down fill slots 0 to 3, and the button count drops
    // to four.
    if (!_isFillerActivated) {
      _ADD_DATA = 0;
      _REMOVE = 1;
      _UP = 2;
      _DOWN = 3;
      _nbButtons = 4;
    }
  }

  /**
   * Sized from _nbButtons after the static block has run, so its length is 4 with fillers off and
   * 5 with them on. A slot that gets no button stays null.
   */
  private Button[] _pbButtons = new Button[_nbButtons];

  // List of DataCalls
  private TableViewer _tblViewer;

  // Local entity holding the components
  private Entity _eLocalObject;

  // The data call label provider
  private DataCallLabelProvider _labelProvider = new DataCallLabelProvider(
      _editorData);

  // Constructor
  public DataCallTableSection(PTEditorData editorData) {
    // Instance field initializers, including the label provider built from _editorData, run after
    // this call returns.
    super(editorData);
    // Must come before createClient, which reads _eLocalObject to fill the table.
    synchronize();
    setCollapsable(false);
    setHeaderText(KernelEditorLabel
        .getString(KernelEditorLabel._DATACALL_TABLE_SECTION_HEADER));
    // The kernel facet supplies the display type of the edited object, which is the only parameter
    // of the section description.
    PTFacet facet = PTModelManager.getFacet("kernel");
    String[] parms = new String[] { editorData.getDisplayType(facet) };
    setDescription(KernelEditorLabel.getString(
        KernelEditorLabel._DATACALL_TABLE_SECTION_DESCRIPTION, parms));
  }

  protected Composite createClient(Composite parent) {

    _mainComposite = fWf.createComposite(parent);
    GridLayout ll = new GridLayout();
    // Two columns: the table on the left and the button column on the right.
    ll.numColumns = 2;
    ll.verticalSpacing = 7;
    ll.horizontalSpacing = 6;
    _mainComposite.setLayout(ll);

    // create the table viewer
    _tblViewer = new TableViewer(_mainComposite, SWT.MULTI
        | SWT.FULL_SELECTION);
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    gd.heightHint = 100;
    _tblViewer.getTable().setLayoutData(gd);
    // ArrayContentProvider shows the feature's list as it is, one row per element, each rendered
    // by the data call label provider.
    _tblViewer.setContentProvider(new ArrayContentProvider());
    _tblViewer.setLabelProvider(_labelProvider);

    EStructuralFeature feature = getFeature();
    // The feature chosen from the radical object's type decides which list becomes the table
    // input.
    _tblViewer.setInput(_eLocalObject.eGet(feature));

    // Listen table - - - - - - - - - - - - - - - - - - - - -
    _tblViewer.getTable().addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        // This is an exact comparison, so only Ctrl with no other modifier reaches the Ctrl
        // handler. Ctrl+Del goes there rather than to removal.
        if (e.stateMask == SWT.CTRL) {
          handleCtrlKeyPressed(e);
        } else if (e.keyCode == SWT.DEL) { // DEL
          // Delete removes every selected row, the same as the Remove button.
          removeComponent();
        }
      }
    });
    _tblViewer.addSelectionChangedListener(new ISelectionChangedListener() {
      public void selectionChanged(SelectionChangedEvent event) {
        // Each selection change works out again which buttons are enabled.
        handleTableSelectionChanged(event);
      }
    });
    _tblViewer.addDoubleClickListener(new IDoubleClickListener() {
      public void doubleClick(DoubleClickEvent event) {
        handleTableDoubleClick(event);
      }
    });
    createTableContextMenu(_tblViewer.getTable());

    createButtonsComposite(_mainComposite);

    // Apply colors & paint
    fWf.paintBordersFor(_mainComposite);

    return _mainComposite;
  }

  /**
   * Create the button composite
   */
  private void createButtonsComposite(Composite container) {
    // Buttons are stacked in one column with no margins, filling the height of the table row.
    Composite cb = fWf.createComposite(container);

    GridData gd = new GridData(GridData.FILL_VERTICAL);

    cb.setLayoutData(gd);
    GridLayout gl = new GridLayout();
    gl.marginWidth = 0;
    gl.marginHeight = 0;
    gl.verticalSpacing = 3;
    cb.setLayout(gl);

    for (int i = 0; i < _pbButtons.length; i++) {
      /** The current button */
      Button currentButton = null;

      // Each slot index is checked against the button constants, so the renumbering in the static
      // block decides which buttons are built and in what order.
      if (i == _ADD_DATA) {
        String label = KernelEditorLabel
            .getString(KernelEditorLabel._ADD_DATA_BUTTON);
        currentButton = fWf.createButton(cb, label, SWT.PUSH);
      } else if (i == _REMOVE) {
        String label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
        currentButton = fWf.createButton(cb, label, SWT.PUSH);
      } else if (i == _UP) {
        // Up and Down show only an image, so an accessible name taken from the tooltip label is
        // given for screen readers.
        currentButton = fWf.createButton(cb, "", SWT.PUSH);
        currentButton.setImage(PTExplorerPlugin.getDefault().getImage(
            "move_up"));

        // JAWS
        currentButton.getAccessible().addAccessibleListener(
            new AccessibleAdapter() {
              public void getName(AccessibleEvent e) {
                e.result = PTEditorLabel
                    .getString(PTEditorLabel._TOOLTIP_MOVEUP);
              }
            });
      } else if (i == _DOWN) {
        currentButton = fWf.createButton(cb, "", SWT.PUSH);
        currentButton.setImage(PTExplorerPlugin.getDefault().getImage(
            "move_down"));

        // JAWS
        currentButton.getAccessible().addAccessibleListener(
            new AccessibleAdapter() {
              public void getName(AccessibleEvent e) {
                e.result = PTEditorLabel
                    .getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
              }
            });
      }

      if (currentButton != null) {
        // Set Grid Data
        gd = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
        currentButton.setLayoutData(gd);

        // Clicks on the button arrive in handleButtonSelected, which maps the widget back to its
        // slot through getButtonIndex.
        addSelectionListener(currentButton);
        _pbButtons[i] = currentButton;
      }
    }
  }

  /*
   * @see PageSection#setGridData(Control)
   */
  public void setGridData(Control control) {
    // Align the control on the top of the page
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    // Fixed width hint of 110 and a 10-pixel left indent; the control fills and grabs space in
    // both directions.
    gridData.widthHint = 110;
    gridData.verticalSpan = 1;
    gridData.horizontalIndent = 10;
    control.setLayoutData(gridData);
  }

  /**
   * Get the field table viewer
   * 
   * @return TableViewer
   */
  public TableViewer getTableViewer() {
    return _tblViewer;
  }

  /**
   * @see PTPageSection#getSelection()
   */
  public ISelection getSelection() {
    return _tblViewer.getSelection();
  }

  /**
   * @see PTPageSection#setSelection(ISelection, boolean)
   */
  public void setSelection(ISelection selection, boolean notify) {
    _tblViewer.setSelection(selection);
  }

  /**
   * @see PTPageSection#getPasteDestination()
   */
  protected Entity getPasteDestination() {
    // Pasting targets the same local entity and feature that the table shows, so pasted elements
    // land in the visible list.
    return _eLocalObject;
  }

  /**
   * @see PTPageSection#getPasteFeature()
   */
  protected EStructuralFeature getPasteFeature() {
    return getFeature();
  }

  /**
   * EVENT: Occurs when the selection table changed
   */
  protected void handleTableSelectionChanged(SelectionChangedEvent e) {
    refreshButtons();
  }

  /**
   * Opens the editor of the double-clicked data definition
   */
  private void handleTableDoubleClick(DoubleClickEvent event) {
    IStructuredSelection selection = (IStructuredSelection) event
        .getSelection();
    // Only the first element of a multi-row selection is opened. Fillers, and calls with no data
    // definition, are ignored.
    Object obj = selection.getFirstElement();
    if (obj instanceof DataCall) {
      DataCall dataCall = (DataCall) obj;
      DataDefinition dataDefinition = dataCall.getDataDefinition();
      if (dataDefinition != null) {
        openEditor(dataDefinition);
      }
    }
  }

  /**
   * EVENT: Occurs when a button is selected
   */
  protected void handleButtonSelected(SelectionEvent e) {

    // Get button index
    int buttonId = getButtonIndex(e.widget);
    // A widget that is not one of the buttons gives -1 from getButtonIndex and matches none of the
    // cases.
    if (buttonId == _ADD_DATA) {
      addDataCall();
    } else if (buttonId == _REMOVE) {
      removeComponent();
    } else if (buttonId == _UP) {
      moveComponent(-1);
    } else if (buttonId == _DOWN) {
      moveComponent(1);
    }

  }

  /**
   * Add DataCall to DataUnit semics.
   */
  private void addDataCall() {
    // select called data definitions
    Shell shell = getControl().getShell();
    SelectDataDefinitionDialog dialog = new SelectDataDefinitionDialog(shell,
        _editorData, false);
    // Nothing happens when the dialog is cancelled.
    if (dialog.open() == Window.OK) {
      EStructuralFeature feature = getFeature();

      // creates datacalls
      Collection<DataCall> dataCalls = new ArrayList<DataCall>();
      List elements = dialog.getSelection();
      // With a null feature the loop body never runs, so no data call is created and nothing is
      // added.
      for (int i = 0; feature != null && i < elements.size(); i++) {

        PTElement element = (PTElement) elements.get(i);
        Document document = element.getDocument();

        // load the data definition
        List paths = _editorData.getPaths();
        // Each selected element's document is loaded through the editor's paths and cast to a
        // DataDefinition.
        DataDefinition calledDataDefinition = (DataDefinition) PTResourceManager
            .loadResource(document, paths, null);

        // set the usage name
        String usageName = computeUsageName(calledDataDefinition);

        // create new data call
        DataCall dataCall = KernelFactory.eINSTANCE.createDataCall();
        dataCall.setUsageName(usageName);
        dataCall.setDataDefinition(calledDataDefinition);
        // New calls start with a cardinality of exactly 1..1.
        dataCall.setMinimumCardinality(1);
        dataCall.setMaximumCardinality(1);
        dataCalls.add(dataCall);
      }

      if (dataCalls.size() > 0) {
        // add dataCalls to local data unit
        if (_tblViewer.getTable().getSelectionCount() == 1) {
          int index = _tblViewer.getTable().getSelectionIndex() + 1;
          addCommand(_eLocalObject, feature, dataCalls, index);
        } else {
          addCommand(_eLocalObject, feature, dataCalls);
        }
        // The input is reset and the new calls are selected before refresh, so refresh keeps them
        // selected and sets the buttons to match.
        _tblViewer.setInput(_eLocalObject.eGet(feature));
        IStructuredSelection selection = new StructuredSelection(dataCalls
            .toArray());
        _tblViewer.setSelection(selection);
        refresh();
      }
    }
  }

  /**
   * Add a filler to DataUnit semics.
   */
  private void addFiller() {
    EStructuralFeature feature = getFeature();

    // create new filler
    Filler filler = KernelFactory.eINSTANCE.createFiller();
    // A filler starts with a length of 1 and is inserted by the same single-selection rule as data
    // calls.
    filler.setLength(1);

    // add filler locally
    if (_tblViewer.getTable().getSelectionCount() == 1) {
      int index = _tblViewer.getTable().getSelectionIndex() + 1;
      addCommand(_eLocalObject, feature, filler, index);
    } else {
      addCommand(_eLocalObject, feature, filler);
    }
    _tblViewer.setInput(_eLocalObject.eGet(feature));
    IStructuredSelection selection = new StructuredSelection(filler);
    _tblViewer.setSelection(selection);
    refresh();

  }

  /**
   * Removes selected components.
   */
  private void removeComponent() {
    EStructuralFeature feature = getFeature();
    if (feature != null) {

      // remove component locally
      removeCommand(_eLocalObject, feature, _tblViewer.getSelection());
      refresh();
    }
  }

  /**
   * Move component
   * 
   * @param iMove :
   *            -1 (up), +1 (down)
   */
  private void moveComponent(int iMove) {
    ISelection selection = _tblViewer.getSelection();
    // The target index comes from the first selected row and is kept inside the table. With 5
    // rows, moving the last row (index 4) down gives 5, which becomes 4; moving row 0 up gives -1,
    // which becomes 0.
    int index = _tblViewer.getTable().getSelectionIndex() + iMove;
    index = Math.max(0, index);
    index = Math.min(_tblViewer.getTable().getItemCount() - 1, index);
    EStructuralFeature feature = getFeature();
    if (feature != null) {
      moveCommand(_eLocalObject, feature, selection, index);
      // The same selection object is applied again so the moved rows stay selected.
      _tblViewer.setSelection(selection, true);
      refresh();
    }
  }

  /**
   * Compute usage name
   */
  private String computeUsageName(RadicalEntity dataDefinition) {
    EStructuralFeature feature = getFeature();

    // The current list is read so the new name can be compared with the names already used.
    List components = (List) _eLocalObject.eGet(feature);

    // loads data definition name
    String dataDefinitionName = dataDefinition.getName();

    // compute a map containing reserved data call names
    HashMap map = new HashMap();
    // Only the map keys (usage names) are used; fillers are skipped.
    for (int i = 0; i < components.size(); i++) {
      Object component = components.get(i);
      if (component instanceof DataCall) {
        DataCall dataCall = (DataCall) component;
        map.put(dataCall.getUsageName(), dataCall);
      }
    }

    // compute a usage name not in product usage names
    int i = 2;
    String usageName = dataDefinitionName;
    while (map.containsKey(usageName)) {
      usageName = dataDefinitionName + i;
      i++;
    }
    return usageName;
  }

  /**
   * @see PTPageSection#synchronize()
   */
  public void synchronize() {
    super.synchronize();

    // Synchronized local data units, aggregates or description
    if (_eRadicalObject instanceof DataDefinition) {
      // A data definition keeps its list in its data description, while a data unit holds the list
      // itself. For any other radical type, _eLocalObject keeps its earlier value.
      _eLocalObject = ((DataDefinition) _eRadicalObject).getDataDescription();
    } else if (_eRadicalObject instanceof DataUnit) {
      _eLocalObject = _eRadicalObject;
    }
  }

  /**
   * refresh
   */
  public void refresh() {
    // refresh table
    if ((_tblViewer != null) && !_tblViewer.getTable().isDisposed()) {

      // save selection
      ISelection selection = _tblViewer.getSelection();
      // feature
      EStructuralFeature feature = getFeature();
      // The list is read again on each refresh so that changes made by commands are picked up.
      List components = (List) _eLocalObject.eGet(feature);
      // set components
      _tblViewer.setInput(components);

      // restore selection
      if (selection != null && !selection.isEmpty()) {
        _tblViewer.setSelection(selection);
      } else {
        // With no earlier selection, the first row is selected at widget level. This does not
        // notify the viewer listeners, so refreshButtons is called directly below.
        _tblViewer.getTable().select(0);
      }

      // refresh buttons
      refreshButtons();
    }
  }

  /**
   * refresh buttons
   */
  private void refreshButtons() {
    // save selection
    IStructuredSelection selection = (IStructuredSelection) _tblViewer
        .getSelection();
    // deactivate all buttons
    enableAllButtons(false);
    // refresh buttons regards to editable property and selection
    if (!_editorData.isEditable()) {
    } else if (selection.size() == 0) {
      // When the editor is not editable, the empty first branch leaves every button disabled. With
      // nothing selected, only the add buttons are enabled.
      _pbButtons[_ADD_DATA].setEnabled(true);
      if (_isFillerActivated) {
        _pbButtons[_ADD_FILLER].setEnabled(true);
      }
    } else if (selection.size() == 1) {
      // With one row selected, all buttons are enabled, then Up is turned off on the first row and
      // Down on the last. For example, with 3 rows and row 2 selected, only Down is disabled.
      enableAllButtons(true);
      if (_tblViewer.getTable().getSelectionIndex() == 0) {
        _pbButtons[_UP].setEnabled(false);
      }
      if (_tblViewer.getTable().getSelectionIndex() == _tblViewer.getTable()
          .getItemCount() - 1) {
        _pbButtons[_DOWN].setEnabled(false);
      }
    } else if (selection.size() > 1) {
      // With several rows selected, only Remove stays enabled.
      _pbButtons[_REMOVE].setEnabled(true);
    }
  }

  /**
   * Get button index for a given button
   * 
   * @param Widget
   *            control
   * @return int
   */
  private int getButtonIndex(Widget control) {
    // Stays -1 when the widget is not one of this section's buttons.
    int buttonIndex = -1;
    for (int i = 0; i < _pbButtons.length; i++) {
      if (_pbButtons[i] == control) {
        buttonIndex = i;
      }
    }
    return buttonIndex;
  }

  /**
   * Enable/Disable all buttons
   * 
   * @param boolean enabled
   */
  private void enableAllButtons(boolean enabled) {
    for (int i = 0; i < _pbButtons.length; i++) {
      Button button = _pbButtons[i];
      // Null slots are skipped. In a read-only section nothing changes, so the buttons keep their
      // current state.
      if (button != null) {
        if (!fReadOnly) {
          button.setEnabled(enabled);
        }
      }
    }
  }

  /**
   * get feature
   */
  private EStructuralFeature getFeature() {
    EStructuralFeature feature = null;
    // The first matching check wins. Any other type gives null, which removeComponent and
    // moveComponent test for before issuing commands.
    if (_eRadicalObject instanceof DataAggregate) {
      feature = KernelPackage.eINSTANCE
          .getDataAggregateDescription_Components();
    } else if (_eRadicalObject instanceof DataUnion) {
      feature = KernelPackage.eINSTANCE.getDataUnionDescription_Redefines();
    } else if (_eRadicalObject instanceof DataUnit) {
      feature = KernelPackage.eINSTANCE.getDataUnit_Components();
    }
    return feature;
  }

  /**
   * @see IHyperlinkListener#linkActivated(Control)
   */
  public void linkActivated(Control linkLabel) {
    // Selects the object stored as the link label's data.
    IStructuredSelection selection = new StructuredSelection(linkLabel
        .getData());
    _tblViewer.setSelection(selection);
  }

  public void linkEntered(Control linkLabel) {
  }

  public void linkExited(Control linkLabel) {
  }

  /**
   * Reselect the components
   */
  public void reselect() {
  }

}
