// Stand-in for the maker's design-explorer framework (not served by any registry): a flat section of an entity editor page.
package com.ibm.pdp.explorer.editor.page.section;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.MoveCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.command.ReplaceCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.actions.ActionFactory;

import com.ibm.etools.webtools.flatui.FlatPageSection;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.PTFlatPage;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.action.IPTUpdatableAction;
import com.ibm.pdp.explorer.view.action.PTCopyAction;
import com.ibm.pdp.explorer.view.action.PTOpenAction;
import com.ibm.pdp.explorer.view.action.PTPasteAction;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;

/**
 * A section of an entity editor page: it shows part of the radical entity in the controls its
 * subclass builds in {@code createClient} (into {@link #_mainComposite}, with the widget factory
 * {@code fWf}), and changes the entity only through commands of the editor's editing domain
 * ({@link #setCommand}, {@link #addCommand}, {@link #removeCommand}, {@link #moveCommand}), so that
 * every change can be undone and marks the editor dirty. The subclass brings its controls up to
 * date in {@link #refresh()}, and re-reads the entity in {@link #synchronize()}; it handles its
 * controls in the {@code handle...} methods, which the listeners of this class call.
 */
public abstract class PTFlatPageSection extends FlatPageSection {

  /** Whether the fields of all sections offer content assist. */
  protected static boolean isContentAssistEnabled = true;

  protected PTEditorData _editorData;

  /** The entity the editor shows. */
  protected RadicalEntity _eRadicalObject;

  protected AdapterFactoryEditingDomain _editingDomain;

  /** The client of the section, made by the subclass in {@code createClient}. */
  protected Composite _mainComposite;

  /** Set while a focus-lost change is being applied, so that it does not run again inside itself. */
  protected boolean _inFocusLost;

  /** True when the entity may not be edited. */
  protected boolean fReadOnly;

  private PTFlatPage _page;

  private final SelectionListener _buttonListener = new SelectionListener() {
    @Override
    public void widgetSelected(SelectionEvent e) {
      handleButtonSelected(e);
    }

    @Override
    public void widgetDefaultSelected(SelectionEvent e) {
    }
  };

  private final SelectionListener _comboListener = new SelectionListener() {
    @Override
    public void widgetSelected(SelectionEvent e) {
      handleComboSelected(e);
    }

    @Override
    public void widgetDefaultSelected(SelectionEvent e) {
      handleComboSelected(e);
    }
  };

  private final FocusListener _focusListener = new FocusListener() {
    @Override
    public void focusGained(FocusEvent e) {
      handleFocusGained(e);
    }

    @Override
    public void focusLost(FocusEvent e) {
      handleFocusLost(e);
    }
  };

  protected PTFlatPageSection(PTEditorData editorData) {
    super(editorData.getWidgetFactory());
    _editorData = editorData;
    _eRadicalObject = editorData.getRadicalObject();
    _editingDomain = editorData.getEditingDomain();
    fReadOnly = !editorData.isEditable();
  }

  public static boolean isContentAssistEnabled() {
    return isContentAssistEnabled;
  }

  public static void setContentAssistEnabled(boolean enabled) {
    isContentAssistEnabled = enabled;
  }

  public PTEditorData getEditorData() {
    return _editorData;
  }

  /** The page the section was registered in. */
  public PTFlatPage getPage() {
    return _page;
  }

  public void setPage(PTFlatPage page) {
    _page = page;
  }

  /** Re-reads the entity from the editor (after it was read again from its file). */
  public void synchronize() {
    _eRadicalObject = _editorData.getRadicalObject();
  }

  /** Brings the controls up to date; with {@code forceInput} the viewers take their input again. */
  public void refresh(boolean forceInput) {
    if (forceInput) {
      synchronize();
    }
    refresh();
  }

  /** A property of the edited entity or of the section's display changed (or, with null, may have): refreshes. */
  public void propertyChange(org.eclipse.jface.util.PropertyChangeEvent event) {
    refresh();
  }

  /** Lets ({@code true}) or stops input into the client and the editing of the section's fields. */
  @Override
  public void enable(boolean enabled) {
    super.enable(enabled);
    enableFields(enabled);
  }

  /** Lets ({@code true}) or stops the editing of the fields; read-only sections stay stopped. */
  protected void enableFields(boolean enabled) {
    if (_mainComposite != null && !_mainComposite.isDisposed()) {
      _mainComposite.setEnabled(enabled && !fReadOnly);
    }
  }

  // Listeners of the controls

  protected void addSelectionListener(Button button) {
    button.addSelectionListener(_buttonListener);
  }

  protected void addSelectionListener(Combo combo) {
    combo.addSelectionListener(_comboListener);
  }

  protected void addSelectionListener(CCombo combo) {
    combo.addSelectionListener(_comboListener);
  }

  protected void addFocusListener(Text text) {
    text.addFocusListener(_focusListener);
  }

  protected void addModifyListener(Text text) {
    text.addModifyListener(this::handleModifyText);
  }

  /** After a cell editor applied its value, the sections of the page show the change. */
  protected void addCellListener(CellEditor cellEditor) {
    cellEditor.addListener(new ICellEditorListener() {
      @Override
      public void applyEditorValue() {
        if (_page != null) {
          _page.refreshSections(false);
        }
      }

      @Override
      public void cancelEditor() {
      }

      @Override
      public void editorValueChanged(boolean oldValidState, boolean newValidState) {
      }
    });
  }

  protected void handleButtonSelected(SelectionEvent e) {
  }

  protected void handleComboSelected(SelectionEvent e) {
  }

  protected void handleFocusGained(FocusEvent e) {
  }

  protected void handleFocusLost(FocusEvent e) {
  }

  protected void handleModifyText(ModifyEvent e) {
  }

  protected void handleTableSelectionChanged(SelectionChangedEvent e) {
  }

  /** A listener that hands the selection changes of a viewer to {@link #handleTableSelectionChanged}. */
  public ISelectionChangedListener createTblSelChngLstnr() {
    return this::handleTableSelectionChanged;
  }

  /** Names a button for screen readers (a button that shows an image only). */
  protected void addAccessibleListener(Button button, String name) {
    button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
      @Override
      public void getName(AccessibleEvent e) {
        e.result = name;
      }
    });
  }

  /** Names a combo for screen readers by the label shown beside it (or above its column). */
  protected void getAccessibility(Combo combo, String name) {
    combo.getAccessible().addAccessibleListener(new AccessibleAdapter() {
      @Override
      public void getName(AccessibleEvent e) {
        e.result = name;
      }
    });
  }

  // Content assist

  /**
   * Offers the proposals of {@link #getContentProposals(Control, String, int)} in a text field
   * (Ctrl+Space, or typing one of the activation characters), shown by the label provider; the
   * proposal chosen goes to {@link #setContentProposal(Control, Object)}.
   */
  public void initContentAssistFor(Text text, ILabelProvider labelProvider, char[] autoActivationCharacters) {
    if (!isContentAssistEnabled || text == null) {
      return;
    }
    IContentProposalProvider provider = (contents, position) -> {
      List<Object> objects = getContentProposals(text, contents, position);
      List<IContentProposal> proposals = new ArrayList<>();
      if (objects != null) {
        for (Object object : objects) {
          proposals.add(new ObjectProposal(object, labelProvider == null ? String.valueOf(object) : labelProvider.getText(object)));
        }
      }
      return proposals.toArray(new IContentProposal[0]);
    };
    ContentProposalAdapter adapter = new ContentProposalAdapter(text, new TextContentAdapter(), provider,
        KeyStroke.getInstance(SWT.CTRL, ' '), autoActivationCharacters);
    adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_IGNORE);
    if (labelProvider != null) {
      adapter.setLabelProvider(new LabelProvider() {
        @Override
        public String getText(Object element) {
          return ((IContentProposal) element).getLabel();
        }

        @Override
        public org.eclipse.swt.graphics.Image getImage(Object element) {
          return labelProvider.getImage(((ObjectProposal) element)._object);
        }
      });
    }
    adapter.addContentProposalListener(proposal -> setContentProposal(text, ((ObjectProposal) proposal)._object));
  }

  /** The objects offered for the contents of a field with the cursor at a position; none by default. */
  protected List<Object> getContentProposals(Control control, String contents, int position) {
    return new ArrayList<>();
  }

  /** Puts the chosen proposal into the field (and the model). */
  protected void setContentProposal(Control control, Object object) {
  }

  private static final class ObjectProposal implements IContentProposal {
    private final Object _object;
    private final String _label;

    ObjectProposal(Object object, String label) {
      _object = object;
      _label = label == null ? "" : label; //$NON-NLS-1$
    }

    @Override
    public String getContent() {
      return _label;
    }

    @Override
    public int getCursorPosition() {
      return _label.length();
    }

    @Override
    public String getLabel() {
      return _label;
    }

    @Override
    public String getDescription() {
      return null;
    }
  }

  // Commands on the editing domain

  /** Sets a feature of an object through a command; nothing happens when the value is the same. */
  public void setCommand(EObject owner, EStructuralFeature feature, Object value) {
    setCommand(owner, feature, value, false);
  }

  /** As {@link #setCommand(EObject, EStructuralFeature, Object)}; with {@code refresh} the page's sections show the change. */
  public void setCommand(EObject owner, EStructuralFeature feature, Object value, boolean refresh) {
    if (owner == null || feature == null) {
      return;
    }
    Object oldValue = owner.eGet(feature);
    if (oldValue == null ? value == null : oldValue.equals(value)) {
      return;
    }
    if (execute(SetCommand.create(_editingDomain, owner, feature, value == null ? SetCommand.UNSET_VALUE : value)) && refresh && _page != null) {
      _page.refreshSections(false);
    }
  }

  /** Adds the values to a many-valued feature of an object. */
  public void addCommand(EObject owner, EStructuralFeature feature, Collection<?> values) {
    execute(AddCommand.create(_editingDomain, owner, feature, values));
  }

  /** Adds one value (or a collection of values) to a many-valued feature at an index. */
  public void addCommand(EObject owner, EStructuralFeature feature, Object value, int index) {
    Collection<?> values = value instanceof Collection ? (Collection<?>) value : Collections.singleton(value);
    int size = ((List<?>) owner.eGet(feature)).size();
    execute(AddCommand.create(_editingDomain, owner, feature, values, Math.max(0, Math.min(index, size))));
  }

  /** Adds one value at the end of a many-valued feature. */
  public void addCommand(EObject owner, EStructuralFeature feature, Object value) {
    addCommand(owner, feature, value instanceof Collection ? (Collection<?>) value : Collections.singleton(value));
  }

  /** Replaces a value of a many-valued feature of an object by another. */
  public void replaceCommand(EObject owner, EStructuralFeature feature, Object oldValue, Object newValue) {
    execute(ReplaceCommand.create(_editingDomain, owner, feature, oldValue, Collections.singleton(newValue)));
  }

  /** Removes the selected objects from a many-valued feature of an object. */
  public void removeCommand(EObject owner, EStructuralFeature feature, ISelection selection) {
    if (!(selection instanceof IStructuredSelection) || selection.isEmpty()) {
      return;
    }
    List<Object> values = new ArrayList<>(((IStructuredSelection) selection).toList());
    execute(RemoveCommand.create(_editingDomain, owner, feature, values));
  }

  /** As {@link #removeCommand(EObject, EStructuralFeature, ISelection)}; with {@code refresh} the page's sections show the change. */
  public void removeCommand(EObject owner, EStructuralFeature feature, ISelection selection, boolean refresh) {
    removeCommand(owner, feature, selection);
    if (refresh && _page != null) {
      _page.refreshSections(false);
    }
  }

  /** Moves the selected object of a many-valued feature to an index. */
  public void moveCommand(EObject owner, EStructuralFeature feature, ISelection selection, int index) {
    if (owner == null || !(selection instanceof IStructuredSelection) || selection.isEmpty()) {
      return;
    }
    execute(MoveCommand.create(_editingDomain, owner, feature, ((IStructuredSelection) selection).getFirstElement(), index));
  }

  private boolean execute(Command command) {
    if (fReadOnly || command == null || !command.canExecute()) {
      return false;
    }
    _editingDomain.getCommandStack().execute(command);
    return true;
  }

  // Helpers of the subclasses

  /** A text field spanning columns of the section's grid, made with the widget factory. */
  protected Text createText(Composite parent, int span) {
    Text text = fWf.createText(parent, "", SWT.SINGLE | SWT.BORDER); //$NON-NLS-1$
    GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    gridData.horizontalSpan = span;
    text.setLayoutData(gridData);
    text.setEditable(!fReadOnly);
    return text;
  }

  /** A text field of this style and initial text. */
  protected Text createText(int style, Composite parent, String value) {
    Text text = fWf.createText(parent, value == null ? "" : value, style); //$NON-NLS-1$
    text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    text.setEditable(!fReadOnly);
    return text;
  }

  /** A label and, beside it, a text field filling the rest of the row of the section's grid. */
  protected Text createText(Composite parent, String label) {
    fWf.createLabel(parent, label);
    int columns = parent.getLayout() instanceof GridLayout ? ((GridLayout) parent.getLayout()).numColumns : 2;
    return createText(parent, Math.max(1, columns - 1));
  }

  /** The empty string for null. */
  public String convertNull(String value) {
    return value == null ? "" : value; //$NON-NLS-1$
  }

  /** The text of a number field. */
  public String convertNull(int value) {
    return String.valueOf(value);
  }

  /** The number of columns of the section's grid. */
  protected int getHSpan() {
    if (_mainComposite != null && _mainComposite.getLayout() instanceof GridLayout) {
      return ((GridLayout) _mainComposite.getLayout()).numColumns;
    }
    return 1;
  }

  /** Lays out a composite again after its controls changed (such as a link given a new text). */
  protected void redrawComposite(Composite composite) {
    if (composite == null || composite.isDisposed()) {
      return;
    }
    composite.layout(true, true);
    composite.redraw();
    reflow();
  }

  /** Lays out the section and the page again after the size of a control changed. */
  public void reflow() {
    Control control = getControl();
    if (control != null && !control.isDisposed()) {
      control.getParent().layout(true, true);
    }
    if (_page != null) {
      _page.refreshScrollThumb();
    }
  }

  /** The viewer of a section that shows a tree, or null. */
  public TreeViewer getTreeViewer() {
    return null;
  }

  /** The viewer of a section that shows a table, or null. */
  public TableViewer getTableViewer() {
    return null;
  }

  /** The selection of the section's viewer; empty when it has none. */
  public ISelection getSelection() {
    if (getTreeViewer() != null) {
      return getTreeViewer().getSelection();
    }
    if (getTableViewer() != null) {
      return getTableViewer().getSelection();
    }
    return StructuredSelection.EMPTY;
  }

  /** Selects objects in the section's viewer, showing them when asked. */
  public void setSelection(ISelection selection, boolean reveal) {
    if (getTreeViewer() != null) {
      getTreeViewer().setSelection(selection, reveal);
    } else if (getTableViewer() != null) {
      getTableViewer().setSelection(selection, reveal);
    }
  }

  /** Opens the editor of an entity (found in the paths of this editor); returns it, or null. */
  public PTFlatEditor openEditor(RadicalEntity entity) {
    if (entity == null) {
      return null;
    }
    PTLocation location = entity.getLocation() == null ? PTLocation.getSelected() : PTModelManager.getLocation(entity.getLocation());
    if (location == null) {
      return null;
    }
    List<String> paths = _editorData.getResolvingPaths();
    PTElement element = location.getWrapper(entity, paths);
    return new PTOpenAction(null).openEditor(element, paths);
  }

  /** Fits the columns of the section's table or tree to their contents. */
  protected void packColumns() {
    if (getTableViewer() != null) {
      for (TableColumn column : getTableViewer().getTable().getColumns()) {
        column.pack();
      }
    }
    if (getTreeViewer() != null) {
      for (TreeColumn column : getTreeViewer().getTree().getColumns()) {
        column.pack();
      }
    }
  }

  /** The object pasted lines go into: the local object of the section, by default the entity. */
  protected Entity getPasteDestination() {
    return _eRadicalObject;
  }

  /** The feature pasted lines go into; null when the section takes no paste. */
  protected EStructuralFeature getPasteFeature() {
    return null;
  }

  /** Whether the selected objects may be copied: model objects only. */
  protected boolean isCopyActionAllowed(IStructuredSelection selection) {
    return PTCopyAction.isModelSelection(selection);
  }

  /** Adds the section's own items to its context menu. */
  protected void addSpecificItems(IMenuManager menu) {
  }

  /** Ctrl+Z undoes, Ctrl+Y redoes, Ctrl+C copies the selection and Ctrl+V pastes into the section. */
  protected void handleCtrlKeyPressed(KeyEvent e) {
    PTFlatEditor editor = _editorData.getEditor();
    IStructuredSelection selection = getSelection() instanceof IStructuredSelection
        ? (IStructuredSelection) getSelection() : StructuredSelection.EMPTY;
    if (e.keyCode == 'z') {
      editor.getAction(ActionFactory.UNDO.getId()).run();
    } else if (e.keyCode == 'y') {
      editor.getAction(ActionFactory.REDO.getId()).run();
    } else if (e.keyCode == 'c' && isCopyActionAllowed(selection)) {
      PTCopyAction copy = (PTCopyAction) editor.getAction(ActionFactory.COPY.getId());
      copy.selectionChanged(selection);
      copy.run();
    } else if (e.keyCode == 'v' && !fReadOnly && getPasteFeature() != null) {
      PTPasteAction paste = (PTPasteAction) editor.getAction(ActionFactory.PASTE.getId());
      paste.setPasteContext(getPasteDestination(), getPasteFeature(), this);
      paste.selectionChanged(selection);
      paste.run();
    }
  }

  /** The context menu of a table or tree: undo, redo, copy and paste on the editor's domain. */
  protected void createTableContextMenu(Control control) {
    MenuManager menuManager = new MenuManager();
    menuManager.setRemoveAllWhenShown(true);
    menuManager.addMenuListener(new IMenuListener() {
      @Override
      public void menuAboutToShow(IMenuManager menu) {
        PTFlatEditor editor = _editorData.getEditor();
        IPTUpdatableAction undo = editor.getAction(ActionFactory.UNDO.getId());
        undo.update();
        menu.add(undo);
        IPTUpdatableAction redo = editor.getAction(ActionFactory.REDO.getId());
        redo.update();
        menu.add(redo);
        menu.add(new Separator());
        IStructuredSelection selection = getSelection() instanceof IStructuredSelection
            ? (IStructuredSelection) getSelection() : StructuredSelection.EMPTY;
        PTCopyAction copy = (PTCopyAction) editor.getAction(ActionFactory.COPY.getId());
        copy.selectionChanged(selection);
        copy.setEnabled(isCopyActionAllowed(selection));
        menu.add(copy);
        PTPasteAction paste = (PTPasteAction) editor.getAction(ActionFactory.PASTE.getId());
        paste.setPasteContext(getPasteDestination(), getPasteFeature(), PTFlatPageSection.this);
        paste.selectionChanged(selection);
        paste.setEnabled(!fReadOnly && getPasteFeature() != null && paste.isEnabled());
        menu.add(paste);
        addSpecificItems(menu);
      }
    });
    Menu menu = menuManager.createContextMenu(control);
    control.setMenu(menu);
  }
}
