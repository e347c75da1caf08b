package com.ibm.pdp.mdl.pacbase.editor.page.section.report;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.kernel.editor.preferences.PdpDesignEditorPreferencePage;
import com.ibm.pdp.mdl.pacbase.PacCategory;
import com.ibm.pdp.mdl.pacbase.PacEditionLine;
import com.ibm.pdp.mdl.pacbase.PacLabel;
import com.ibm.pdp.mdl.pacbase.PacLabelJumpTypeValues;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectReportLabelDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.action.SpecialCopyAction;
import com.ibm.pdp.mdl.pacbase.editor.page.action.SpecialPasteAction;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.util.PDPItemToAdd;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * Section to manage L-Lines
 */
public class LLineTableSection extends AbstractEditableTableSection implements IHyperlinkListener {

  public static final String copyright = "Licensed Materials - Property of Acme\n" //$NON-NLS-1$
                                         + "5725-H03\n" //$NON-NLS-1$
                                         + "(C) Copyright Acme Corp. 2010, 2018.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp."; //$NON-NLS-1$

  /** Indexes of the buttons and actions. */
  private static int _ADD = 0, _REMOVE = 1, _UP = 2, _DOWN = 3, _SPECIAL_COPY = 4, _SPECIAL_PASTE = 5;

  /** LLineTreeViewer */
  private LLineTreeViewer _trvViewer;

  /** Buttons. */
  private Button[]   _pbButtons = new Button[4];

  /** Menu items. */
  private IAction[]  _pbActions = new IAction[6];

  /** The edited report */
  private PacReport  _eLocalObject;

  @Override
  public PacReport getLocalObject() {
    return _eLocalObject;
  }

  /**
   * Constructor
   * 
   * @param editorData The editor data
   */
  public LLineTableSection(PTEditorData editorData) {
    super(editorData);
    // This runs first so _eLocalObject holds the edited report before any widget or refresh uses
    // it.
    synchronize();
    // Setting widgets properties
    setCollapsable(false);
    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._LLINE_TABLE_SECTION_HEADER));
    setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._LLINE_TABLE_SECTION_DESCRIPTION));
  }

  /**
   * Creates the section's client composite
   * 
   * @param parent The parent composite
   * @return The client composite
   */
  protected Composite createClient(Composite parent) {
    // Creation of the main Composite
    _mainComposite = fWf.createComposite(parent);

    // Buttons beside the table
    if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R ||
        _buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
      GridLayout gridLayout = new GridLayout();
      gridLayout.numColumns = 2;
      gridLayout.verticalSpacing = 7;
      gridLayout.horizontalSpacing = 6;
      _mainComposite.setLayout(gridLayout);

      // Creation order decides the column in the two-column grid. Value 0 puts the table first
      // with the buttons to its right, and value 1 reverses the order.
      if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R) {
        // Creation of the table
        _trvViewer = new LLineTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 500);
        // Creation of the buttons composite
        createButtonsComposite(_mainComposite);
      }
      if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
        // Creation of the buttons composite
        createButtonsComposite(_mainComposite);
        // Creation of the table
        _trvViewer = new LLineTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 500);
      }
    }
    // Buttons above the table
    if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
      // A single column stacks the button row above the table.
      GridLayout gridLayout = new GridLayout();
      gridLayout.numColumns = 1;
      gridLayout.verticalSpacing = 7;
      gridLayout.horizontalSpacing = 6;
      _mainComposite.setLayout(gridLayout);

      // Creation of the buttons composite
      createButtonsComposite(_mainComposite);
      // Creation of the table
      _trvViewer = new LLineTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 500);
    }

    // Only _buttonPref values 0, 1 and 2 create the viewer, and the listeners from here on need it
    // to exist.
    _trvViewer.getTree().addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e) {
        // Ctrl key events
        if (e.stateMask == SWT.CTRL) {
          handleCtrlKeyPressed(e);
        }
        // DELETE
        else if (e.keyCode == SWT.DEL && _editorData.isEditable()) {
          removeLabel();
        }
      }
    });

    _trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {
      ISelection selection = null;

      @Override
      public void selectionChanged(SelectionChangedEvent event) {
        // The check compares by identity, so the handler runs only when the viewer hands out a new
        // selection object, not when the same instance is reported again.
        if (event.getSelection() != selection) {
          selection = event.getSelection();
          handleTableSelectionChanged(event);
        }
      }
    });

    // Treeview menus
    createTableContextMenu(_trvViewer.getTree());

    // Context menus action
    createContextMenus(_mainComposite);

    // Paint the widgets
    fWf.paintBordersFor(_mainComposite);

    return _mainComposite;
  }

  /**
   * Creates the context menus actions
   */
  @SuppressWarnings("hiding")
  private void createContextMenus(Composite _mainComposite) {
    // Creation of the standard edit actions
    SpecialCopyAction actionSC = new SpecialCopyAction(this, _trvViewer.getColumnsNames()) {
      @Override
      public void run() {
        super.run();
      }
    };
    _pbActions[_SPECIAL_COPY] = actionSC;
    SpecialPasteAction actionSP = new SpecialPasteAction(this, _trvViewer.getColumnsNames()) {
      @Override
      public void run() {
        super.run();
        // super.run() reads the clipboard into rows, and those rows are turned into labels here.
        LLineTableSection.this.handleAddItems(super.getListToAdd());
      }
    };
    _pbActions[_SPECIAL_PASTE] = actionSP;

    IAction action = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_BUTTON)) {
      @Override
      public void run() {
        super.run();
        addLabel();
      }
    };
    _pbActions[_ADD] = action;

    IAction actionR = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON)) {
      @Override
      public void run() {
        super.run();
        removeLabel();
      }
    };
    _pbActions[_REMOVE] = actionR;

    IAction actionU = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP)) {
      @Override
      public void run() {
        super.run();
        moveLabel(-1);
      }
    };
    _pbActions[_UP] = actionU;

    IAction actionD = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN)) {
      @Override
      public void run() {
        super.run();
        moveLabel(1);
      }
    };
    _pbActions[_DOWN] = actionD;
  }

  @SuppressWarnings("unchecked")
  protected void handleAddItems(List<PDPItemToAdd> listToAdd) {
    // An empty list changes nothing, and rows whose object is not a PacLabel are skipped.
    if (listToAdd.size() > 0) {
      Collection<PacLabel> pacLabels = new ArrayList<PacLabel>();
      // This is the first ID handed to rows that do not begin with a LabelID column. It is one
      // above the current highest ID.
      int lastLabelID = getDefaultID();
      for (int i = 0; i < listToAdd.size(); i++) {
        PDPItemToAdd newLine = listToAdd.get(i);
        if (newLine.getObject() instanceof PacLabel) {
          PacLabel pacLabel = PacbaseFactory.eINSTANCE.createPacLabel();
          for (int index = 0; index < newLine.getAttributes().size(); index++) {
            // A label enters pacLabels only while its first column is processed, and later columns
            // then fill in that same queued object. If a pasted row does not start with a
            // parseable LabelID column, the row is dropped.
            if (newLine.getAttributes().get(index).equals("LabelID")) { //$NON-NLS-1$
              try {
                // Values longer than two characters after trimming keep only their first two
                // characters, so "123" becomes 12 while "7" stays 7. A value that does not parse
                // shows an error, and in the first column it leaves the row out.
                if (((String) newLine.getValues().get(index)).trim().length() > 2) {
                  pacLabel.setLabelID(Integer.parseInt(((String) newLine.getValues().get(index)).trim().substring(0, 2)));
                }
                else {
                  pacLabel.setLabelID(Integer.parseInt(((String) newLine.getValues().get(index)).trim()));
                }
                if (index == 0) {
                  pacLabels.add(pacLabel);
                }
              }
              catch (NumberFormatException e) {
                MessageBox msgBox = new MessageBox(getControl().getShell(), SWT.APPLICATION_MODAL | SWT.OK | SWT.ICON_ERROR);
                msgBox.setText(KernelEditorLabel._IMPORT_FROM_FILE_ERROR_TITLE);
                String[] array = { (String) newLine.getValues().get(index) };
                msgBox.setMessage(PacbaseEditorLabel.getString(PacbaseEditorLabel._SPECIAL_PASTE_ERROR, array));
                msgBox.open();
              }
            }
            else if (newLine.getAttributes().get(index).equals("JumpType")) { //$NON-NLS-1$
              // Only the first character counts, "*" is spelled STAR so the lookup key becomes
              // "_STAR", and a blank looks up "_None"; "A" looks up "_A". An unknown code shows an error, but the row is still
              // kept with its default jump type.
              String jumpType = ((String) newLine.getValues().get(index)).trim();
              if (jumpType.trim().length() > 1) {
                jumpType = jumpType.substring(0, 1);
              }
              if (jumpType.equals("*")) { //$NON-NLS-1$
                jumpType = "STAR"; //$NON-NLS-1$
              } else if (jumpType.length() == 0) {
                jumpType = "None"; //$NON-NLS-1$
              }
              if (index == 0) {
                pacLabel.setLabelID(lastLabelID);
              }
              PacLabelJumpTypeValues jumpTypeValue = PacLabelJumpTypeValues.get("_" + jumpType); //$NON-NLS-1$
              if (jumpTypeValue == null) {
                MessageBox msgBox = new MessageBox(getControl().getShell(), SWT.APPLICATION_MODAL | SWT.OK | SWT.ICON_ERROR);
                msgBox.setText(KernelEditorLabel._IMPORT_FROM_FILE_ERROR_TITLE);
                String[] array = { jumpType };
                msgBox.setMessage(PacbaseEditorLabel.getString(PacbaseEditorLabel._SPECIAL_PASTE_ERROR_ENUM, array));
                msgBox.open();
              }
              else {
                pacLabel.setJumpType(jumpTypeValue);
              }
              if (index == 0) {
                pacLabels.add(pacLabel);
              }
            }
            else {
              // Text is cut to the smaller of the owner report's label length and line length.
              // With 30 and 20, a 25-character value keeps its first 20 characters.
              int textLimit = 0;
              if (((PacReport) _eLocalObject.getOwner()).getLabelLength() <=
                  ((PacReport) _eLocalObject.getOwner()).getLineLength()) {
                textLimit = ((PacReport) _eLocalObject.getOwner()).getLabelLength();
              }
              else

              {
                textLimit = ((PacReport) _eLocalObject.getOwner()).getLineLength();
              }
              if (((String) newLine.getValues().get(index)).length() <= textLimit) {
                pacLabel.setLabel((String) newLine.getValues().get(index));
              }
              else {
                pacLabel.setLabel(((String) newLine.getValues().get(index)).substring(0, textLimit));
              }

              if (index == 0) {
                pacLabel.setLabelID(lastLabelID);
                pacLabels.add(pacLabel);
              }
            }
            // Numbering advances once per pasted row, even when the row was dropped. Rows whose
            // first column is not LabelID therefore get consecutive IDs: after a highest existing
            // ID of 7 they get 8, 9, 10.
            if (index == 0) {
              lastLabelID++;
            }
          }
        }
      }
      if (pacLabels.size() > 0) {

        // Testing the feature on the LocalObject
        EStructuralFeature feature = getFeature();
        int index = -1;
        // With exactly one selected row the pasted labels go right after it. With none or several
        // selected, they are appended at the end.
        if (_trvViewer.getTree().getSelectionCount() == 1) {
          // Insert after the selected element
          index = getSelectionIndex();
          addCommand(_eLocalObject, feature, pacLabels, index + 1);
        }
        else {
          addCommand(_eLocalObject, feature, pacLabels);
        }
        // The new labels are selected before refresh(), so refresh restores that selection rather
        // than the previous one.
        _trvViewer.setInput(_eLocalObject.eGet(feature));

        // Select the newly added element
        IStructuredSelection newSelection = new StructuredSelection(pacLabels.toArray());
        _trvViewer.setSelection(newSelection);

        refresh();
      }
    }
  }

  /**
   * Creates the composite which contains the buttons
   * 
   * @param container The container
   */
  private void createButtonsComposite(Composite container) {

    Composite composite = fWf.createComposite(container);
    GridData gridData = null;

    // For _buttonPref 0 and 1 the buttons stack vertically beside the table; for 2 they lie in one
    // row.
    if (_buttonPref != PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
      gridData = new GridData(GridData.FILL_VERTICAL);
      composite.setLayoutData(gridData);

      GridLayout gridLayout = new GridLayout();
      gridLayout.marginWidth = 0;
      gridLayout.marginHeight = 0;
      gridLayout.verticalSpacing = 3;
      composite.setLayout(gridLayout);
    }
    else {
      gridData = new GridData(GridData.FILL_HORIZONTAL);
      composite.setLayoutData(gridData);

      GridLayout gridLayout = new GridLayout();
      // Four buttons plus two extra columns give six columns in one row.
      gridLayout.numColumns = _pbButtons.length + 2; // +2 for the Maximize button
      gridLayout.marginWidth = 0;
      gridLayout.marginHeight = 0;
      gridLayout.horizontalSpacing = 3;
      composite.setLayout(gridLayout);
    }

    // Add the Maximize button
    createMaxButton(composite);

    // Buttons
    for (int i = 0; i < _pbButtons.length; i++) {
      Button button = null;

      // The index constants are shared with _pbActions, but only the first four fit in _pbButtons.
      // Special copy and paste therefore exist only as menu actions.
      if (i == _ADD) {
        String label = PTEditorLabel.getString(PTEditorLabel._ADD_BUTTON);
        button = fWf.createButton(composite, label, SWT.PUSH);
      }
      else if (i == _REMOVE) {
        String label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
        button = fWf.createButton(composite, label, SWT.PUSH);
      }
      else if (i == _UP) {
        // The up and down buttons carry only an image, so the accessible name supplies the text a
        // screen reader announces.
        button = fWf.createButton(composite, "", SWT.PUSH); //$NON-NLS-1$
        button.setImage(PTExplorerPlugin.getDefault().getImage("move_up")); //$NON-NLS-1$
        button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
          @Override
          public void getName(AccessibleEvent e) {
            e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
          }
        });
      }
      else if (i == _DOWN) {
        button = fWf.createButton(composite, "", SWT.PUSH); //$NON-NLS-1$
        button.setImage(PTExplorerPlugin.getDefault().getImage("move_down")); //$NON-NLS-1$
        button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
          @Override
          public void getName(AccessibleEvent e) {
            e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
          }
        });
      }

      if (button != null) {
        gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
        button.setLayoutData(gridData);
        // Selection listener on the button
        addSelectionListener(button);
        // Each button is stored at its index constant, which getButtonIndex relies on to map a
        // click back to its action.
        _pbButtons[i] = button;
      }
    }
  }

  @Override
  public TreeViewer getTreeViewer() {
    return _trvViewer;
  }

  /**
   * Returns the index of the element that is currently selected (0 if no selection or more than one
   * element)
   * 
   * @return index of the currently selected element
   */
  private int getSelectionIndex() {

    int index = 0;
    IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
    if (selection.size() == 1) {
      // Get the selected (and only one) element
      Object selectedElement = selection.getFirstElement();
      @SuppressWarnings("unchecked")
      List<Object> items = (List<Object>) getEObject().eGet(getFeature());
      index = items.indexOf(selectedElement);
    }
    return index;
  }

  /**
   * Returns the position just after the label with the given ID (1 if no label matches).
   * 
   * @return insertion index of the created label
   */

  private int getSelectionIndexLabel(int _LabelID) {

    // The whole list is scanned, so a duplicated ID resolves to its last occurrence. A match at
    // index 2 gives 3, and no match leaves 0, so the new label goes in at position 1.
    int index = 0;
    PacLabel lb;
    Iterator it = _eLocalObject.getLLines().iterator();
    List items = _eLocalObject.getLLines();

    while (it.hasNext()) {

      lb = (PacLabel) it.next();
      if (lb.getLabelID() == _LabelID) {
        index = items.indexOf(lb);
      }
    }
    index += 1;

    return index;

  }

  protected EObject getEObject() {
    // Returns the edited report when a label is selected, otherwise null
    EObject eObject = null;
    IStructuredSelection selection = (IStructuredSelection) getSelection();
    if (!selection.isEmpty() && selection.getFirstElement() instanceof PacLabel) {
      eObject = _eLocalObject;
    }
    return eObject;
  }

  @Override
  public ISelection getSelection() {
    return _trvViewer.getSelection();
  }

  @Override
  public void setSelection(ISelection selection, boolean reveal) {
    _trvViewer.setSelection(selection);
  }

  @Override
  protected Entity getPasteDestination() {
    return _eLocalObject;
  }

  @Override
  protected EStructuralFeature getPasteFeature() {
    return getFeature();
  }

  /**
   * Returns the feature of the edited object corresponding to this section
   * 
   * @return the feature
   */
  protected EStructuralFeature getFeature() {
    EStructuralFeature feature = null;
    // The feature is null when the edited object is not a PacReport, and removeLabel and moveLabel
    // then do nothing.
    if (_eLocalObject instanceof PacReport) {
      feature = PacbasePackage.eINSTANCE.getPacReport_LLines();
    }
    return feature;
  }

  /**
   * Adapt the button enabled status in function of the selected element
   * 
   * @param e the selection event
   */
  protected void handleTableSelectionChanged(SelectionChangedEvent e) {
    refreshButtons();
    refreshMenus();
  }

  @Override
  protected void handleButtonSelected(SelectionEvent e) {
    int buttonId = getButtonIndex(e.widget);

    if (buttonId == _ADD) {
      addLabel();
    }
    else if (buttonId == _REMOVE) {
      removeLabel();
    }
    else if (buttonId == _UP) {
      moveLabel(-1);
    }
    else if (buttonId == _DOWN) {
      moveLabel(1);
    }
  }

  protected void handleFocusGained(FocusEvent focusEvent) {
  }

  protected void handleFocusLost(FocusEvent focusEvent, int size) {
    // On focus loss the composite is redrawn and the input is reloaded.
    redrawComposite(_mainComposite);
    refresh(true);
  }

  /**
   * Adds a new entry
   */
  @SuppressWarnings("unchecked")
  private void addLabel() {
    Shell shell = getControl().getShell();

    int value = 0;
    PacLabel lb;
    // The chooser dialog appears only when nothing is selected and there are at least two L-lines.
    // With zero or one line, or with a selection, the new label is inserted directly.
    if (getSelection().isEmpty() &&
        (!_eLocalObject.getLLines().isEmpty() && _eLocalObject.getLLines().size() > 1)) {
      SelectReportLabelDialog dialog = new SelectReportLabelDialog(shell, _editorData, 4, true);
      if (dialog.open() == Window.OK) {
        // Get selected elements
        List selection = dialog.getSelection();

        // Insert after the chosen label: only one can be selected
        if (selection.size() == 1 && selection.get(0) instanceof PacLabel)
        {
          lb = (PacLabel) selection.get(0);
          value = lb.getLabelID();

          Collection<PacLabel> LLines = new ArrayList<PacLabel>();
          PacLabel pacLabel = PacbaseFactory.eINSTANCE.createPacLabel();
          pacLabel.setLabelID(getDefaultID());
          LLines.add(pacLabel);

          // Testing the feature on the LocalObject
          EStructuralFeature feature = getFeature();
          int index = -1;
          {
            // The new label is inserted right after the label picked in the dialog.
            index = getSelectionIndexLabel(value);
            addCommand(_eLocalObject, feature, pacLabel, index);
          }

          _trvViewer.setInput(_eLocalObject.eGet(feature));

          // Select the newly added element
          IStructuredSelection newSelection = new StructuredSelection(LLines.toArray());
          _trvViewer.setSelection(newSelection);

          refresh();

        }
      }
    }

    else {

      Collection<PacLabel> LLines = new ArrayList<PacLabel>();
      PacLabel pacLabel = PacbaseFactory.eINSTANCE.createPacLabel();
      pacLabel.setLabelID(getDefaultID());
      LLines.add(pacLabel);

      // Testing the feature on the LocalObject
      EStructuralFeature feature = getFeature();
      int index = -1;
      // With one selected row the new label goes after it; otherwise it is appended.
      if (_trvViewer.getTree().getSelectionCount() == 1) {
        // Insert after the selected element
        index = getSelectionIndex();
        addCommand(_eLocalObject, feature, pacLabel, index + 1);

      }
      else {
        addCommand(_eLocalObject, feature, pacLabel);
      }
      _trvViewer.setInput(_eLocalObject.eGet(feature));

      // Select the newly added element
      IStructuredSelection selection = new StructuredSelection(LLines.toArray());
      _trvViewer.setSelection(selection);

      refresh();
    }
  }

  /**
   * Removes the selected entry
   */
  @SuppressWarnings("unchecked")
  private void removeLabel() {
    EStructuralFeature feature = getFeature();

    if (feature != null) {
      IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

      // The IDs are read from the selection after the removal command, because the removed
      // PacLabel objects still hold their IDs.
      removeCommand(_eLocalObject, feature, selection);
      // Reset the label ID of the edition lines that referenced a removed label
      Iterator iter = selection.iterator();
      List<Integer> removedLabels = new ArrayList<Integer>();
      PacLabel pacLabel;
      while (iter.hasNext()) {
        pacLabel = (PacLabel) iter.next();
        removedLabels.add(pacLabel.getLabelID());
      }
      // Every edition line in every D-line category that pointed at a removed ID gets 0. After
      // synchronize() _eRadicalObject is the same report as _eLocalObject.
      PacReport pacReport = (PacReport) _eRadicalObject;
      for (PacCategory pacCategory : (List<PacCategory>) pacReport.getDLines()) {
        for (PacEditionLine pacEditionLine : (List<PacEditionLine>) pacCategory.getEditionLines()) {
          if (removedLabels.contains(pacEditionLine.getLabelID())) {
            pacEditionLine.setLabelID(0);
          }
        }
      }
      refresh();
    }
  }

  /**
   * Moves the selected element up or down
   * 
   * @param iMove is -1 to move the element up, or 1 to move it down
   */
  private void moveLabel(int iMove) {
    // getSelectionIndex returns 0 when several rows are selected, so a multi-row move aims at
    // position iMove before clamping.
    ISelection selection = _trvViewer.getSelection();

    // Get the index of the first selected entry
    int index = getSelectionIndex() + iMove;

    // Make sure that the new index stays within the interval of list indexes
    index = Math.max(0, index);
    // The target is clamped to 0..itemCount-1. With 5 rows, moving row 0 up gives -1, kept at 0,
    // and moving row 4 down gives 5, kept at 4.
    index = Math.min(_trvViewer.getTree().getItemCount() - 1, index);

    EStructuralFeature feature = getFeature();
    if (feature != null) {
      moveCommand(_eLocalObject, feature, selection, index);
      // refresh the modified table
      _trvViewer.setSelection(selection, true);
      refresh();
    }
  }

  @Override
  public void synchronize() {
    super.synchronize();
    // The local object is always the radical object cast to PacReport.
    _eLocalObject = (PacReport) _eRadicalObject;
  }

  @Override
  public void refresh() {
    if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {

      // Prepare preferences
      ISelection selection = _trvViewer.getSelection();
      // Selection and expanded elements are captured before setInput replaces the input, and both
      // are restored afterwards.
      Object[] expanded = _trvViewer.getVisibleExpandedElements();

      // Force a reloading of the data
      @SuppressWarnings("unchecked")
      List<PacLabel> lLines = (List<PacLabel>) _eLocalObject.eGet(getFeature());
      _trvViewer.setInput(lLines);
      _trvViewer.setInput(lLines);
      _trvViewer.setExpandedElements(expanded);
      _trvViewer.adaptSizeToColumnWidths();

      // Reset preferences
      if (selection != null && !selection.isEmpty())

      {
        _trvViewer.setSelection(selection);
      }

      // Refresh buttons
      refreshButtons();
      // Refresh menus
      refreshMenus();
    }
  }

  @Override
  public void refresh(boolean forceInput) {
    super.refresh(forceInput);
  }

  /**
   * Enables or disables the buttons
   */
  private void refreshButtons() {
    IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

    // Disable all buttons first
    enableAllButtons(false);

    // Take care of the edition mode
    if (_editorData.isEditable()) {
      // Only ADD when nothing is selected
      if (selection.size() == 0) {
        // With no selection only Add is offered. One row enables everything except Up on the first
        // row and Down on the last. Several rows allow only Remove.
        _pbButtons[_ADD].setEnabled(true);
      }
      else if (selection.size() == 1) {
        enableAllButtons(true);
        // Specific rules
        if (getSelectionIndex() == 0) {
          _pbButtons[_UP].setEnabled(false);
        }
        if (getSelectionIndex() == _trvViewer.getTree().getItemCount() - 1) {
          _pbButtons[_DOWN].setEnabled(false);
        }
      }
      else if (selection.size() > 1) {
        _pbButtons[_REMOVE].setEnabled(true);

      }
    }
  }

  /**
   * Enables or disables the menus
   */
  private void refreshMenus() {
    IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

    // Disable all menus first
    enableAllActions(false);

    // Special copy is enabled whenever the report is editable, and paste only when the clipboard
    // holds non-blank text. The remaining actions follow the same selection rules as the buttons.
    if (_eLocalObject != null && _editorData.isEditable()) {
      // SpecialCopy
      _pbActions[_SPECIAL_COPY].setEnabled(true);
      // SpecialPaste
      if (SpecialPasteAction.getClipBoard() != null && SpecialPasteAction.getClipBoard().trim().length() > 0) {
        _pbActions[_SPECIAL_PASTE].setEnabled(true);
      }
      else {
        _pbActions[_SPECIAL_PASTE].setEnabled(false);
      }
      if (selection.size() == 0) {
        _pbActions[_ADD].setEnabled(true);
      }
      else if (selection.size() == 1) {
        enableAllActions(true);
        _pbActions[_SPECIAL_PASTE].setEnabled(SpecialPasteAction.getClipBoard() != null && SpecialPasteAction.getClipBoard().trim().length() > 0);
        // Specific rules
        if (getSelectionIndex() == 0) {
          _pbActions[_UP].setEnabled(false);
        }
        if (getSelectionIndex() == _trvViewer.getTree().getItemCount() - 1) {
          _pbActions[_DOWN].setEnabled(false);
        }
      }
      else if (selection.size() > 1) {
        _pbActions[_REMOVE].setEnabled(true);
      }
    }
  }

  /**
   * Returns the selected widget button index
   * 
   * @param widget The button selected in the section
   * @return the selected button index integer
   */
  private int getButtonIndex(Widget widget) {
    // The result stays -1 when the widget is none of the buttons, and handleButtonSelected then
    // does nothing.
    int buttonIndex = -1;
    for (int i = 0; i < _pbButtons.length; i++) {
      if (_pbButtons[i] == widget) {
        buttonIndex = i;
      }
    }
    return buttonIndex;
  }

  /**
   * Manages the menu enablement
   * 
   * @param enabled <code>true</code> to enable all actions
   */
  private void enableAllActions(boolean enabled) {
    for (int i = 0; i < _pbActions.length; i++) {
      IAction action = _pbActions[i];
      if (action != null) {
        // In read-only mode the states are left as they are rather than forced off.
        if (!fReadOnly) {
          action.setEnabled(enabled);
        }
      }
    }
  }

  /**
   * Manages the buttons enablement
   * 
   * @param enabled <code>true</code> to enable all buttons
   */
  private void enableAllButtons(boolean enabled) {
    for (int i = 0; i < _pbButtons.length; i++) {
      Button button = _pbButtons[i];
      if (button != null) {
        // The same read-only rule applies here as in enableAllActions.
        if (!fReadOnly) {
          button.setEnabled(enabled);
        }
      }
    }
  }

  /**
   * Returns the default label ID for a new entry
   * 
   * @return the default label ID for a new entry
   */
  private int getDefaultID() {
    // The result is the highest existing ID plus one, or 1 for an empty list; IDs 3 and 7 give 8.
    // It never returns a gap below the highest ID.
    int defaultID = 1;
    if (_eRadicalObject instanceof PacReport) {

      PacReport pacReport = (PacReport) _eRadicalObject;
      Iterator iter = pacReport.getLLines().iterator();
      while (iter.hasNext()) {
        PacLabel pacLabel = (PacLabel) iter.next();
        if (pacLabel.getLabelID() >= defaultID) {
          defaultID = pacLabel.getLabelID() + 1;
        }
      }

      return defaultID;
    }
    return defaultID;
  }

  /*
   * (non Javadoc) Method declared on IHyperlinkListener. Selects the linked element.
   */
  @Override
  public void linkActivated(Control linkLabel) {
    // The link control's data is used as the element to select.
    IStructuredSelection selection = new StructuredSelection(linkLabel.getData());
    _trvViewer.setSelection(selection);
  }

  /*
   * (non Javadoc) Method declared on IHyperlinkListener.
   */
  public void linkEntered(Control linkLabel) {
  }

  /*
   * (non Javadoc) Method declared on IHyperlinkListener.
   */
  public void linkExited(Control linkLabel) {
  }

  public void reselect() {
  }

  /*
   * Adds the actions specific to this table.
   */
  @Override
  protected void addSpecificItems(IMenuManager menu) {
    addSpecificEntitiesItem(menu);
  }

  protected void addSpecificEntitiesItem(IMenuManager menu) {
    // The menu groups special copy and paste, then add, remove, up and down, with each group set
    // off by separators.
    menu.add(new Separator());
    menu.add(_pbActions[_SPECIAL_COPY]);
    menu.add(_pbActions[_SPECIAL_PASTE]);
    menu.add(new Separator());
    menu.add(_pbActions[_ADD]);
    menu.add(_pbActions[_REMOVE]);
    menu.add(_pbActions[_UP]);
    menu.add(_pbActions[_DOWN]);
    menu.add(new Separator());
  }

}
