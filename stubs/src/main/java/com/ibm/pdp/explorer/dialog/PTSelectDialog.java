// Stand-in for the maker's design-explorer framework (not served by any registry): the base of the dialogs choosing explorer elements.
package com.ibm.pdp.explorer.dialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.view.IPTStructuredViewer;
import com.ibm.pdp.explorer.view.actiongroup.PTDisplayActionGroup;
import com.ibm.pdp.explorer.view.actiongroup.PTSortActionGroup;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.explorer.view.tool.PTViewerComparator;
import com.ibm.pdp.mdl.meta.Document;

/**
 * The base of the dialogs that choose explorer elements of some types: the subclass lists its
 * candidates in {@link #_instances} (keeping, through {@link #filter(List)}, those the paths of the
 * edited entity can see), shows them in {@link #_viewer} and puts the chosen ones in
 * {@link #_selection} before OK; {@link #getSelection()} gives them to the caller. The viewer's
 * sort and display modes are chosen from its context menu.
 */
public class PTSelectDialog extends Dialog implements IPTStructuredViewer {

  protected PTEditorData _editorData;

  /** The candidates of the dialog. */
  protected List _instances;

  /** The elements chosen. */
  protected List _selection = new ArrayList();

  /** The viewer of the candidates. */
  protected StructuredViewer _viewer;

  /** The text typed by the user to name an element that is not listed, if any. */
  protected String _nativeText = ""; //$NON-NLS-1$

  /** Whether the dialog also lets the user name an element that is not listed ({@link #_nativeText}). */
  protected boolean _hasNativeMode;

  /**
   * The explorer's preferences, where the dialogs keep their display mode ("_PREF_SELECT_DLG_DISPLAY");
   * null when no platform runs (plain tests), which keeps no preference.
   */
  protected IEclipsePreferences _prefs = Platform.isRunning() ? InstanceScope.INSTANCE.getNode("com.ibm.pdp.explorer") : null; //$NON-NLS-1$

  private List<String> _paths;
  protected int _sortMode = PTViewerComparator._BY_NAME;
  protected int _displayMode = _prefs == null ? PTDecorator._LABEL : _prefs.getInt("_PREF_SELECT_DLG_DISPLAY", PTDecorator._LABEL); //$NON-NLS-1$
  private int _topLevelMode;

  public PTSelectDialog(Shell parentShell) {
    super(parentShell);
    setShellStyle(getShellStyle() | SWT.RESIZE);
  }

  public PTSelectDialog(Shell parentShell, PTEditorData editorData) {
    this(parentShell);
    _editorData = editorData;
  }

  public PTSelectDialog(Shell parentShell, List<String> paths) {
    this(parentShell);
    _paths = paths;
  }

  public PTEditorData getEditorData() {
    return _editorData;
  }

  /** The projects whose elements can be chosen: those given, else the paths of the edited entity. */
  public List<String> getPaths() {
    if (_paths != null) {
      return _paths;
    }
    return _editorData == null ? new ArrayList<>() : _editorData.getPaths();
  }

  /** The candidates of the dialog, as the subclass lists them (the live list). */
  protected List getInstances() {
    return _instances;
  }

  /** The elements chosen (empty when the dialog was cancelled). */
  public List getSelection() {
    return _selection;
  }

  public String getNativeText() {
    return _nativeText;
  }

  /**
   * The elements of the list that the paths can see, one per entity: the one of the first
   * project of the paths that holds it.
   */
  protected List<PTElement> filter(List<PTElement> elements) {
    List<String> paths = getPaths();
    Map<String, PTElement> byDesignURI = new LinkedHashMap<>();
    for (PTElement element : elements) {
      Document document = element.getDocument();
      if (document == null || !paths.contains(document.getProject())) {
        continue;
      }
      String designURI = PTElement.getDesignURI(document);
      PTElement known = byDesignURI.get(designURI);
      if (known == null || paths.indexOf(document.getProject()) < paths.indexOf(known.getDocument().getProject())) {
        byDesignURI.put(designURI, element);
      }
    }
    return new ArrayList<>(byDesignURI.values());
  }

  /** Tells the user that an element was created in a project the paths cannot see. */
  protected void warnOutOfScope(Document document) {
    MessageDialog.openWarning(getShell(), PTDialogLabel.getString(PTDialogLabel._OUT_OF_SCOPE_TITLE),
        PTDialogLabel.getString(PTDialogLabel._OUT_OF_SCOPE_MESSAGE, new Object[] {document.getName(), document.getProject()}));
  }

  protected void addSelectionListener(Button button) {
    button.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        handleButtonSelected(e);
      }
    });
  }

  protected void handleButtonSelected(SelectionEvent e) {
  }

  /** The context menu of the viewer: its sort modes and display modes. */
  protected void createContextMenu(Control control, int[] sortModes, int[] displayModes) {
    MenuManager menuManager = new MenuManager();
    menuManager.setRemoveAllWhenShown(true);
    menuManager.addMenuListener(new IMenuListener() {
      @Override
      public void menuAboutToShow(IMenuManager manager) {
        PTSortActionGroup sortGroup = new PTSortActionGroup(PTSelectDialog.this, sortModes);
        sortGroup.fillMenu(manager);
        sortGroup.check(getSortMode());
        PTDisplayActionGroup displayGroup = new PTDisplayActionGroup(PTSelectDialog.this, displayModes);
        displayGroup.fillMenu(manager);
        displayGroup.check(getDisplayMode());
        manager.add(new Separator("additions")); //$NON-NLS-1$
      }
    });
    control.setMenu(menuManager.createContextMenu(control));
  }

  @Override
  public int getTopLevelMode() {
    return _topLevelMode;
  }

  @Override
  public void setTopLevelMode(int topLevelMode) {
    _topLevelMode = topLevelMode;
  }

  @Override
  public int getSortMode() {
    return _sortMode;
  }

  /** Sorts the viewer in this mode. */
  @Override
  public void setSortMode(int sortMode) {
    _sortMode = sortMode;
    if (_viewer != null && !_viewer.getControl().isDisposed()) {
      ViewerComparator comparator = _viewer.getComparator();
      if (comparator instanceof PTViewerComparator) {
        ((PTViewerComparator) comparator).setSortMode(sortMode);
      } else {
        _viewer.setComparator(new PTViewerComparator(sortMode));
      }
      _viewer.refresh();
    }
  }

  @Override
  public int getDisplayMode() {
    return _displayMode;
  }

  /** Shows the elements of the viewer in this mode. */
  @Override
  public void setDisplayMode(int displayMode) {
    _displayMode = displayMode;
    if (_viewer != null && !_viewer.getControl().isDisposed()) {
      IBaseLabelProvider labelProvider = _viewer.getLabelProvider();
      if (labelProvider instanceof PTElementLabelProvider) {
        ((PTElementLabelProvider) labelProvider).setDisplayMode(displayMode);
      }
      _viewer.refresh();
    }
  }
}
