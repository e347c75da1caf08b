/*
 * Builds and maintains the columns of a tree or table section whose visible columns the user
 * chooses, keeping that choice in plugin preferences. initTree and initTable first restore the
 * checked state of the column actions through initPreferences. They then create the first column
 * plus one column per checked action, size and pack them, and set the viewer input from the local
 * entity. The context menu, selection getters and setters, and reComposeTree all read or change
 * the same action array from getAllColumnsActions. On dispose, updatePreferences writes the
 * checked states back so the next build restores them.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugin;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.action.SelectColumnsToShowAction;
import com.ibm.pdp.mdl.pacbase.editor.page.action.ShowAllColumnsAction;
import com.ibm.pdp.mdl.pacbase.editor.page.action.ShowColumnsAction;
import com.ibm.pdp.mdl.pacbase.editor.page.actiongroup.ShowColumnsActionGroup;
import com.ibm.pdp.mdl.pacbase.editor.provider.AbstractPacbaseTableLabelProvider;

import java.util.ArrayList;
import java.util.Enumeration;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.DefaultToolTip;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

public abstract class AbstractTableSectionWithColumns extends PTFlatPageSection {

  public static final String copyright = "Licensed Materials - Property of Example Corp.\nAll rights reserved."; //$NON-NLS-1$

  /**
   * Plugin preference store holding one boolean per column name plus the show-all action's own
   * preference name; read by initPreferences and written by updatePreferences.
   */
  protected Preferences _prefs = KernelEditorPlugin.getDefault().getPluginPreferences();

  /**
   * Created lazily on the first context menu fill and then reused for every later menu.
   */
  protected ShowColumnsActionGroup _showColumnsActionGroup;

  /**
   * Translated header texts of the columns actually created, in column order; initTree and
   * initTable replace it on each build, and its size drives the packing loop.
   */
  protected ArrayList<String> _header = null;

  /**
   * Entity whose getFeature() value becomes the viewer input.
   */
  protected Entity _eLocalObject;

  /**
   * Rebuilds the tree columns after the visible-column choice changes. The first column's data key
   * is read before any disposal because initTree needs it to recreate that column. Columns are
   * disposed from last to first. initTree is then called with false, so preferences are not
   * reloaded and tooltip support is not added a second time. Finally, the page sections are
   * refreshed.
   */
  public static void reComposeTree(AbstractTableSectionWithColumns tablePage) {
    int iMax = tablePage.getTreeViewer().getTree().getColumnCount();
    TreeColumn[] column = tablePage.getTreeViewer().getTree().getColumns();
    String firstColumnName = (String) column[0].getData();

    for (int i = iMax - 1; i > -1; i--) {
      try {
        if (!column[i].isDisposed())
          column[i].dispose();
      }
      catch (Exception e) {
        System.out.println("ooooopss!"); //$NON-NLS-1$
      }
    }

    tablePage.initTree(false, firstColumnName);

    tablePage.getPage().refreshSections();

  }

  // Initialize width calculation
  protected boolean _initWidth = false;

  public AbstractTableSectionWithColumns(PTEditorData editorData) {
    super(editorData);
  }

  /**
   * Adds an empty label and then a push button that toggles the page's top sash form between a
   * maximized table section and the normal layout, switching its text between the maximize and
   * minimize labels.
   */
  protected void createMaxButton(Composite parent) {
    fWf.createLabel(parent, ""); //$NON-NLS-1$
    final Button maximizeButton = fWf.createButton(parent, PacbaseEditorLabel
        .getString(PacbaseEditorLabel._MAXIMIZE_TABLE),
        SWT.PUSH | SWT.CENTER);
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    GridData grid = new GridData(SWT.FILL, SWT.FILL, false, false);
    maximizeButton.setLayoutData(grid);
    maximizeButton.addSelectionListener(new SelectionListener() {

      // Remembers the maximized section; a null value means the next press maximizes, and a
      // non-null value means the next press restores.
      private PTFlatPageSection _section;

      public void widgetSelected(SelectionEvent e) {
        // Nothing happens when the page has no top sash form.
        if (getPage().getTopSashForm() != null) {
          if (_section == null) {
            // Looks for the first section on the page that is an AbstractTableSectionWithColumns,
            // which may be a different section from this one; if none is found, the method returns
            // without maximizing.
            Enumeration<PTFlatPageSection> sections = getPage().getSections()
                .elements();
            while (true) {
              if (!sections.hasMoreElements()) {
                return;
              }
              _section = sections.nextElement();
              if (_section instanceof AbstractTableSectionWithColumns) {
                break;
              }

            }
            // The parent of the section's control is maximized, so the whole section area fills
            // the sash form.
            getPage().getTopSashForm().setMaximizedControl(
                _section.getControl().getParent());
            maximizeButton.setText(PacbaseEditorLabel
                .getString(PacbaseEditorLabel._MINIMIZE_TABLE));
          }
          else {
            _section = null;
            maximizeButton.setText(PacbaseEditorLabel
                .getString(PacbaseEditorLabel._MAXIMIZE_TABLE));
            // Passing null to setMaximizedControl restores all sash children.
            getPage().getTopSashForm().setMaximizedControl(null);
          }
        }
      }

      public void widgetDefaultSelected(SelectionEvent e) {

      }
    });
  }

  protected void addSpecificItems(IMenuManager menu) {
    // The separator keeps the column items apart from earlier menu entries.
    menu.add(new Separator());
    if (_showColumnsActionGroup == null) {
      _showColumnsActionGroup = new ShowColumnsActionGroup(
          getAllColumnsActions(),
          new SelectColumnsToShowAction(this, getColumnsNames(),
              getColumnsLabels(getColumnsToolTipNames())));
    }
    _showColumnsActionGroup.fillContextMenu(menu);
  }

  /**
   * The last element must be the show-all action; the other elements match getColumnsNames(),
   * getColumnsWidth() and getColumnsToolTipNames() by index.
   */
  public abstract ShowColumnsAction[] getAllColumnsActions();

  /**
   * Pass true on the first build so the actions are restored from preferences and tooltip support
   * is added; reComposeTree passes false.
   */
  public void initTree(boolean initPreference, String firstColumnName) {

    if (initPreference)
      initPreferences();

    getTreeViewer().getTree().setFont(AbstractPacbaseTableLabelProvider.getFixedFont());
    getTreeViewer().getTree().setLinesVisible(true);

    _header = new ArrayList<String>();

    // The first column is always created, whatever the actions say, and its data holds
    // firstColumnName so reComposeTree can recreate it.
    TreeColumn column = new TreeColumn(getTreeViewer().getTree(), SWT.NONE);

    _header.add(PacbaseEditorLabel.getString(firstColumnName));

    column.setText(PacbaseEditorLabel
        .getString(firstColumnName));

    column.setWidth(getFirstColumnWidth());
    column.setData(firstColumnName);
    column.setToolTipText(PacbaseEditorLabel
        .getString(firstColumnName));

    // the last action is the "show all columns" action
    for (int i = 0; i < getAllColumnsActions().length - 1; i++) {
      // A column is added when its own action is checked or when the show-all action (the last
      // element) is checked; for example, with show-all checked every column from index 0 to
      // length-2 is created.
      if (getAllColumnsActions()[i].isChecked()
          || (getAllColumnsActions()[getAllColumnsActions().length - 1]
              .isChecked())) {
        _header.add(PacbaseEditorLabel.getString(getColumnsNames()[i]));
        column = new TreeColumn(getTreeViewer().getTree(), SWT.NONE);
        column.setText(PacbaseEditorLabel
            .getString(getColumnsNames()[i]));

        column.setWidth(getColumnsWidth()[i]);
        column.setData(getColumnsNames()[i]);

        column.setToolTipText(PacbaseEditorLabel
            .getString(getColumnsToolTipNames()[i]));
      }
    }
    // Packing resizes each created column to its preferred size, so the widths set above only act
    // as a start.
    for (int i = 0; i < _header.size(); i++) {
      column = getTreeViewer().getTree().getColumn(i);
      column.pack();
      column.setResizable(true);
    }

    // The input is taken from the local entity, so _eLocalObject must be set before this call.
    getTreeViewer().setInput(_eLocalObject.eGet(getFeature()));
    // The first build only: the tree keeps its tooltip support when reComposeTree rebuilds it.
    if (initPreference)
      setToolTipSupport(getTreeViewer());
  }

  /**
   * Installs a ToolTipSupport on the viewer's control so each cell can show its own tooltip text.
   */
  private void setToolTipSupport(ColumnViewer viewer) {
    ToolTipSupport.enableFor(viewer);
  }

  /**
   * Table counterpart of initTree. Unlike initTree, it always enables tooltip support and packs
   * the columns again after the input is set, so widths follow the loaded rows.
   */
  public void initTable(TableViewer tableViewer, boolean initPreference,
      String firstColumnName) {

    if (initPreference)
      initPreferences();

    tableViewer.getTable().setFont(AbstractPacbaseTableLabelProvider.getFixedFont());
    tableViewer.getTable().setLinesVisible(true);

    _header = new ArrayList<String>();
    TableColumn column = new TableColumn(tableViewer.getTable(), SWT.NONE);

    _header.add(PacbaseEditorLabel.getString(firstColumnName));

    column.setText(PacbaseEditorLabel
        .getString(firstColumnName));

    column.setWidth(getFirstColumnWidth());
    column.setData(firstColumnName);

    for (int i = 0; i < getAllColumnsActions().length - 1; i++) {
      if (getAllColumnsActions()[i].isChecked()
          || (getAllColumnsActions()[getAllColumnsActions().length - 1]
              .isChecked())) {
        _header.add(PacbaseEditorLabel.getString(getColumnsNames()[i]));
        column = new TableColumn(tableViewer.getTable(), SWT.NONE);
        column.setText(PacbaseEditorLabel
            .getString(getColumnsNames()[i]));

        // The width comes from the shared cache, so the table and tree variants get the same array
        // once it has been computed.
        column.setWidth(getColumnsWidth(tableViewer)[i]);
        column.setData(getColumnsNames()[i]);

        column.setToolTipText(PacbaseEditorLabel
            .getString(getColumnsToolTipNames()[i]));
      }
    }
    for (int i = 0; i < _header.size(); i++) {
      column = tableViewer.getTable().getColumn(i);
      column.pack();
      column.setResizable(true);
    }

    setToolTipSupport(tableViewer);

    tableViewer.setInput(_eLocalObject.eGet(getFeature()));
    packTableColumns(tableViewer);

  }

  public abstract String[] getColumnsNames();

  /**
   * Each entry is a width in average characters for the column at the same index; its length must
   * not exceed getColumnsNames().length.
   */
  public abstract int[] getColumnsLimits();

  /**
   * Each call creates a GC on the control, and getColumnsWidth(GC) always disposes it.
   */
  public int[] getColumnsWidth() {
    return getColumnsWidth(new GC(getTreeViewer().getTree()));
  }

  public int[] getColumnsWidth(TableViewer viewer) {
    return getColumnsWidth(new GC(viewer.getTable()));
  }

  int[] _columnsWidth;

  /**
   * Computes widths once: each width is the column limit times the font's average character width,
   * but at least the length of the column's key. For example, a limit of 10 with an average width
   * of 7 gives max(70, name length) = 70. The finally block disposes the GC even when the width is
   * already cached or the computation throws.
   */
  private int[] getColumnsWidth(GC gc) {

    try {
      if (!_initWidth) {
        _initWidth = true;
        // The array is sized by the names, so entries beyond the limits array stay 0.
        _columnsWidth = new int[getColumnsNames().length];
        FontMetrics fm = gc.getFontMetrics();

        int avg = fm.getAverageCharWidth();
        for (int i = 0; i < getColumnsLimits().length; i++) {
          _columnsWidth[i] = Math.max(getColumnsLimits()[i] * avg, getColumnsNames()[i].length());
        }

      }
    }
    finally {
      gc.dispose();
    }

    return _columnsWidth;
  }

  public abstract int getFirstColumnWidth();

  public abstract String[] getColumnsToolTipNames();

  protected abstract EStructuralFeature getFeature();

  /**
   * Sets the checked state of the actions before columns are built. If no per-column preference is
   * stored as true, this counts as the first time and every action, including show-all, is
   * checked. Otherwise, each action is restored from its preference.
   */
  public void initPreferences() {

    boolean isFirstTime = false;
    // The show-all action at the last index is skipped, so only per-column keys decide whether
    // this is the first time; a missing key reads as false.
    for (int i = 0; i < getAllColumnsActions().length - 1; i++) {
      ShowColumnsAction action = getAllColumnsActions()[i];
      if (getColumnsNames()[i] != null) {
        isFirstTime |= _prefs.getBoolean(getColumnsNames()[i]);
      }
    }
    isFirstTime = !isFirstTime;

    if (isFirstTime) {
      for (int i = 0; i < getAllColumnsActions().length; i++) {
        ShowColumnsAction action = getAllColumnsActions()[i];
        if (action instanceof ShowAllColumnsAction) {
          ShowAllColumnsAction allAction = (ShowAllColumnsAction) action;
          allAction.setChecked(isFirstTime);
          allAction.setAllEnabled(isFirstTime);
          // When show-all ends up checked, every other action is checked too, keeping the
          // individual checks consistent with it.
          if (allAction.isChecked())
            allAction.setAllChecked(true);
        }
        else
          action.setChecked(isFirstTime);
      }
    }
    else {
      for (int i = 0; i < getAllColumnsActions().length; i++) {
        ShowColumnsAction action = getAllColumnsActions()[i];
        if (action instanceof ShowAllColumnsAction) {
          ShowAllColumnsAction allAction = (ShowAllColumnsAction) action;
          allAction.setChecked(_prefs.getBoolean(allAction.getPreferenceName()));
          // As in ShowAllColumnsAction.run, the other actions are disabled while show-all is checked.
          allAction.setAllEnabled(allAction.isChecked());
          if (allAction.isChecked())
            allAction.setAllChecked(true);
        }
        else
          action.setChecked(_prefs.getBoolean(getColumnsNames()[i]));

      }
    }
  }

  /**
   * Returns the names whose action is checked, matching columnsNames and the actions by index.
   * When the show-all action is checked, the whole columnsNames array is returned instead of the
   * filtered list.
   */
  public String[] getSelectedColumns(String[] columnsNames) {
    ArrayList<String> selectedColumns = new ArrayList<String>();
    ShowAllColumnsAction allAction = null;
    for (int i = 0; i < getAllColumnsActions().length; i++) {
      ShowColumnsAction action = getAllColumnsActions()[i];
      if (!(action instanceof ShowAllColumnsAction)) {
        if (action.isChecked()) {
          selectedColumns.add(columnsNames[i]);
        }
      }
      else {
        if (action.isChecked())
          allAction = (ShowAllColumnsAction) action;
      }
    }
    if (allAction != null) {
      return columnsNames;
    }
    return selectedColumns.toArray(new String[selectedColumns.size()]);
  }

  /**
   * Checks each action whose column name appears in selectedColumns and unchecks the rest.
   * columnsNames must not be longer than the action array.
   */
  public void setSelectedColumns(String[] columnsNames,
      String[] selectedColumns) {
    for (int i = 0; i < columnsNames.length; i++) {
      String name = columnsNames[i];
      getAllColumnsActions()[i].setChecked(isSelectedColumn(selectedColumns,
          name));
    }
    for (int i = 0; i < getAllColumnsActions().length; i++) {
      ShowColumnsAction action = getAllColumnsActions()[i];
      if (action instanceof ShowAllColumnsAction) {
        // Show-all is checked exactly when selectedColumns has as many entries as columnsNames;
        // for example, 5 of 5 checks it and all columns, while 4 of 5 leaves it unchecked.
        if (columnsNames.length == selectedColumns.length)
          ((ShowAllColumnsAction) action).setAllChecked(true);

        ((ShowAllColumnsAction) action).setChecked(columnsNames.length == selectedColumns.length);
      }
    }

  }

  /**
   * Linear search by equals; a null entry in selectedColumns would throw.
   */
  private boolean isSelectedColumn(String[] selectedColumns, String name) {
    for (int i = 0; i < selectedColumns.length; i++) {
      if (selectedColumns[i].equals(name)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Translates each key through PacbaseEditorLabel, keeping input order and length.
   */
  public String[] getColumnsLabels(String[] columnsNames) {
    ArrayList<String> columnsText = new ArrayList<String>();
    for (int i = 0; i < columnsNames.length; i++) {
      String name = columnsNames[i];
      columnsText.add(PacbaseEditorLabel.getString(name));
    }
    return columnsText.toArray(new String[columnsText.size()]);
  }

  /**
   * Writes the checked state of every action back to _prefs: per-column actions under their column
   * name, and the show-all action under its own preference name. initPreferences reads these same
   * keys on the next build.
   */
  private void updatePreferences() {
    ArrayList<Boolean> allSelectedArray = new ArrayList<Boolean>();

    for (int i = 0; i < getAllColumnsActions().length; i++) {
      ShowColumnsAction action = getAllColumnsActions()[i];
      if (!(action instanceof ShowAllColumnsAction)) {
        allSelectedArray.add(new Boolean(action.isChecked()));
        _prefs.setValue(getColumnsNames()[i], action.isChecked());
      }
      else {
        _prefs.setValue(((ShowAllColumnsAction) action).getPreferenceName(),
            action.isChecked());
      }
    }
  }

  public void dispose() {
    // Preferences are saved before super.dispose, while the actions still hold the user's choice.
    updatePreferences();
    super.dispose();
  }

  public void packTreeColumns() {
    for (int i = 0; i < getTreeViewer().getTree().getColumnCount(); i++) {
      getTreeViewer().getTree().getColumn(i).pack();
    }
  }

  public void packTableColumns(TableViewer viewer) {
    for (int i = 0; i < viewer.getTable().getColumnCount(); i++) {
      viewer.getTable().getColumn(i).pack();
    }
  }

  protected ArrayList<String> getHeader() {
    return _header;
  }

  /**
   * Identifies one cell by its row item and column index; tooltip logic compares areas through
   * equals and hashCode, which both use the item and the index.
   */
  protected static class Cell {
    private Item item;
    private int index;

    public int getIndex() {
      return index;
    }

    /**
     * The item may be null; equals and hashCode treat a null item as a value of its own.
     */
    public Cell(Item item, int index) {
      this.item = item;
      this.index = index;
    }

    public Object getData() {
      return item.getData();
    }

    public int hashCode() {
      final int prime = 31;
      int result = 1;
      result = prime * result + index;
      result = prime * result + ((item == null) ? 0 : item.hashCode());
      return result;
    }

    public boolean equals(Object obj) {
      if (this == obj)
        return true;
      if (obj == null)
        return false;
      if (getClass() != obj.getClass())
        return false;
      final Cell other = (Cell) obj;
      if (index != other.index)
        return false;
      if (item == null) {
        if (other.item != null)
          return false;
      }
      else if (!item.equals(other.item))
        return false;
      return true;
    }

  }

  /**
   * Cell-level tooltip for a tree or table viewer: getToolTipArea finds the cell under the mouse,
   * and createToolTipContentArea asks the viewer's label provider for that cell's text.
   */
  protected static class ToolTipSupport extends DefaultToolTip {

    /**
     * Set by getToolTipArea and read by createToolTipContentArea, so the area lookup must run
     * before the content is built.
     */
    private Cell cell;
    private ColumnViewer viewer;

    protected ToolTipSupport(ColumnViewer viewer, int style,
        boolean manualActivation) {
      super(viewer.getControl(), style, manualActivation);
      this.viewer = viewer;
    }

    /**
     * Returns the cell under the event point, or null when no row is there or the point falls
     * outside every column's bounds; a null area shows no tooltip.
     */
    protected Object getToolTipArea(Event event) {
      if (event.widget instanceof Tree) {
        Tree tree = (Tree) event.widget;
        int columns  = tree.getColumnCount();
        Point point = new Point(event.x, event.y);
        TreeItem item = tree.getItem(point);
        if (item != null) {
          for (int i = 0; i < columns; i++)
            if (item.getBounds(i).contains(point)) {
              cell = new Cell(item, i);
              return cell;
            }
          return null;
        }
      }
      else if (event.widget instanceof Table) {
        Table table = (Table) event.widget;
        int columns  = table.getColumnCount();
        Point point = new Point(event.x, event.y);
        TableItem item = table.getItem(point);
        if (item != null) {
          for(int i=0; i < columns; i++)
            if (item.getBounds(i).contains(point)) {
              cell = new Cell(item, i);
              return cell;
            }
          return null;
        }
      }
      return null;
    }

    protected Composite createToolTipContentArea(Event event, Composite parent) {

      // Passed as is to the label provider's tooltip method.
      int severity = -1;

      Composite comp = new Composite(parent, SWT.NONE);
      comp.setLayout(new FillLayout());
      Label errors = new Label(comp, SWT.NONE);
      // The viewer's label provider must implement ITableToolTipLabelProvider, otherwise this cast
      // throws.
      String error = ((ITableToolTipLabelProvider)viewer.getLabelProvider()).getColumnToolTipText(cell.getData(), cell.getIndex(), severity);
      // Blank text still produces a label holding one space, without the info colors.
      if (error.trim().length() != 0) {
        errors.setForeground(Display.getDefault().getSystemColor(
            SWT.COLOR_INFO_FOREGROUND));
        errors.setBackground(Display.getDefault().getSystemColor(
            SWT.COLOR_INFO_BACKGROUND));
        errors.setText(error);
      }
      else {
        errors.setText(" "); //$NON-NLS-1$
      }

      return comp;
    }

    /**
     * Passing false for manualActivation lets the tooltip react to the control's own hover events,
     * so the created instance needs no stored reference. With NO_RECREATE, the tooltip is not
     * rebuilt while the mouse stays in an equal Cell.
     */
    public static void enableFor(ColumnViewer viewer) {
      new ToolTipSupport(viewer, ToolTip.NO_RECREATE, false);
    }

  }
}
