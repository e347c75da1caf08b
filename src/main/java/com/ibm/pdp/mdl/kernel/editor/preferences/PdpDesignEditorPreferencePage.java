/*
 * Workbench preference page for the design editor, with two settings: whether its tree opens
 * expanded, and where its buttons sit (right, left or top). init must run before createContents,
 * because both the widgets and the perform methods use the plugin preference store held in store.
 * createContents builds a checkbox and a read-only combo and loads them from the store. performOk
 * and performApply write the widget state back, and performDefaults resets both the widgets and
 * the stored values. The tree flag is stored as the string "true" or "false", and the position as
 * an int code.
 */
package com.ibm.pdp.mdl.kernel.editor.preferences;

import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.framework.graphictools.GraphicTool;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * PDP preference Editor Preference Page
 * 
 */
public class PdpDesignEditorPreferencePage extends PreferencePage implements IWorkbenchPreferencePage
{
	private static final String EXPANDED_TREE_GROUP_LABEL = Messages.PdpDesignEditorPreferencePage_EXPANDED_TREE_GROUP_LABEL;
	private static final String EXPANDED_TREE_OPENING = Messages.PdpDesignEditorPreferencePage_EXPANDED_TREE_OPENING;
	private static final String BUTTON_POSITION_LABEL = Messages.PdpDesignEditorPreferencePage_BUTTON_POSITION_LABEL;
  /**
   * These internal position codes double as combo indices. createContents selects the stored code
   * directly as an index, and both arrays below list their entries in this same order.
   */
  public static final int BUTTON_POSITION_R = 0;
  public static final int BUTTON_POSITION_L = 1;
  public static final int BUTTON_POSITION_T = 2;
  /**
   * Combo labels, in the same order as predefinedInternalValuesForButtonPosition, so the index
   * chosen in the combo maps to the code at the same index.
   */
  private String[] predefinedValuesForButtonPosition      = new String[]
  {
      Messages.PdpDesignEditorPreferencePage_BUTTON_POSITION_R,
      Messages.PdpDesignEditorPreferencePage_BUTTON_POSITION_L,
      Messages.PdpDesignEditorPreferencePage_BUTTON_POSITION_T 
  };
  private int[] predefinedInternalValuesForButtonPosition = new int[] 
  {
      BUTTON_POSITION_R,
      BUTTON_POSITION_L,
      BUTTON_POSITION_T
  };
  
  /**
   * Keys under which the two settings are saved in the plugin preference store.
   */
  public static final String EDITOR_EXPANDED_TREE_PREF  = "com.ibm.pdp.mdl.kernel.editor.preferences.editor.tree.expanded";
  public static final String BUTTON_POSITION_KEY        = "com.ibm.pdp.mdl.kernel.editor.preferences.editor.button_position";
  public static final String DEFAULT_EDITOR_EXPANDED_TREE_PREF = "false";
  /**
   * The default position is right, which is code 0 and also the first combo entry.
   */
  public static final int    DEFAULT_BUTTON_POSITION    = BUTTON_POSITION_R;

	/**
	 * Assigned in init and null until then, so every other method relies on init having been
	 * called first.
	 */
	private IPreferenceStore store;

	private Button _editorExpandedTree;
	private Combo  _buttonPositionCombo;
	private Label  _buttonPositionLabel;

  /** The copyright statement. */
  public static final String copyright = 
  "Licensed Materials - Property of IBM\n" +  //$NON-NLS-1$
  "5725-H03\n"+  //$NON-NLS-1$
  "(C) Copyright IBM Corp. 2010, 2018.   All rights reserved.\n" +  //$NON-NLS-1$
  "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	

	/**
   * Constructor
   */
  public PdpDesignEditorPreferencePage()
  {
    super();
  }

  /**
   * Gets the help context Id.
   * 
   * @return the help context Id.
   */
  private String getContextId()
  {
    return "pref_design";
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
   */
  public void init(IWorkbench workbench)
  {
    // The settings live in the kernel editor plugin's store, so they persist with that plugin's
    // preferences.
    store = KernelEditorPlugin.getDefault().getPreferenceStore();
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.preference.PreferencePage# createContents(org.eclipse.swt.widgets.Composite)
   */
  @Override
  protected Control createContents(Composite parent)
  {
    // Create the main composite
    Composite mainComposite = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    mainComposite.setLayout(layout);

    //------------------------------------------------------------------------------------------------
    // EDITOR TAB
    //------------------------------------------------------------------------------------------------
    // create the top group expand tree
    Group editorTab = PTWidgetTool.createGroup(mainComposite, 2,EXPANDED_TREE_GROUP_LABEL);
    // Two equal-width columns, which the checkbox below spans completely.
    GridLayout layoutEditorTab = new GridLayout(2, true);
    editorTab.setLayout(layoutEditorTab);
    _editorExpandedTree = GraphicTool.createCheckBox(editorTab, EXPANDED_TREE_OPENING);
    GridData gdb = new GridData();
    gdb.horizontalSpan = 2;
    gdb.horizontalAlignment = SWT.FILL;
    _editorExpandedTree.setLayoutData(gdb);

    // Get the current values 
    String prefEditorTree = store.getString(EDITOR_EXPANDED_TREE_PREF);
    if ((null != prefEditorTree) && (!prefEditorTree.isEmpty()))
    {
      // Only "true", in any letter case, checks the box. For example "TRUE" checks it, while "yes"
      // leaves it unchecked.
      boolean selected = prefEditorTree.equalsIgnoreCase("true");
      _editorExpandedTree.setSelection(selected);
    }
    else
    {
      // default value set
      _editorExpandedTree.setSelection(false);
      store.setValue(EDITOR_EXPANDED_TREE_PREF, "false");
    }

    //------------------------------------------------------------------------------------------------
    // BUTTON TAB
    //------------------------------------------------------------------------------------------------
    // create the button position group
    Group buttonTab = PTWidgetTool.createGroup(mainComposite, 1,BUTTON_POSITION_LABEL);
    _buttonPositionCombo = new Combo(buttonTab, SWT.READ_ONLY);
    _buttonPositionCombo.setItems(predefinedValuesForButtonPosition);
    // Get the current value
    int select = 0;
    if (store.contains(BUTTON_POSITION_KEY))
    {
	    String positionValue = store.getString(BUTTON_POSITION_KEY);
	    try
      {
        // The code is stored as an int and read back as a string, so for example "2" selects the
        // third entry, top.
        select = Integer.parseInt(positionValue);
      }
      catch (java.lang.NumberFormatException e)
      {
      }
    }
    _buttonPositionCombo.select(select);

    return mainComposite;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.preference.PreferencePage#performCancel()
   */
  @Override
  public boolean performCancel()
  {
    return super.performCancel();
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.preference.PreferencePage#performOk()
   */
  @Override
  public boolean performOk()
  {
    // Set the new values
    // treeExpanded
    boolean expanded = _editorExpandedTree.getSelection();
    // The boolean is saved as the literal string "true" or "false", the same form that
    // createContents parses.
    store.setValue(EDITOR_EXPANDED_TREE_PREF,
        expanded == true ? "true" : "false");
    
    // buttonPosition
    store.setValue(BUTTON_POSITION_KEY,
       predefinedInternalValuesForButtonPosition[_buttonPositionCombo.getSelectionIndex()]);

    return super.performOk();
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
   */
  @Override
  protected void performDefaults()
  {
    // Populate with default values
    _editorExpandedTree.setSelection(false);
    // Defaults are written to the store immediately, not only when the user presses OK or Apply.
    store.setValue(EDITOR_EXPANDED_TREE_PREF,       "false");
    store.setValue(BUTTON_POSITION_KEY,              DEFAULT_BUTTON_POSITION);
    // The combo is selected by the default code, which is valid only because codes and indices
    // coincide.
    _buttonPositionCombo.select(DEFAULT_BUTTON_POSITION);
    super.performDefaults();
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.preference.PreferencePage#performApply()
   */
  @Override
  protected void performApply()
  {
    // Set the new values
    // expandTree
    boolean expanded = _editorExpandedTree.getSelection();
    // Saves the same values as performOk, but the page stays open.
    store.setValue(EDITOR_EXPANDED_TREE_PREF, expanded == true ? "true" : "false");
    // buttonPosition
    store.setValue(BUTTON_POSITION_KEY, predefinedInternalValuesForButtonPosition[_buttonPositionCombo.getSelectionIndex()]);
    super.performApply();
  }

}
