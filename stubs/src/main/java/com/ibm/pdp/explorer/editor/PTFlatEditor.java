// Stand-in for the maker's design-explorer framework (not served by any registry): the multi-page form editor of a design entity.
package com.ibm.pdp.explorer.editor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.CommandStackListener;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;
import org.eclipse.emf.edit.provider.resource.ResourceItemProviderAdapterFactory;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IStorageEditorInput;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;

import com.ibm.etools.webtools.flatui.WidgetFactory;
import com.ibm.pdp.explorer.dialog.PTEditorDialog;
import com.ibm.pdp.explorer.editor.page.PTDocumentationPage;
import com.ibm.pdp.explorer.editor.page.PTFlatPage;
import com.ibm.pdp.explorer.editor.page.PTKeywordPage;
import com.ibm.pdp.explorer.editor.service.IPTEditor;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.view.action.IPTUpdatableAction;
import com.ibm.pdp.explorer.view.action.PTCopyAction;
import com.ibm.pdp.explorer.view.action.PTPasteAction;
import com.ibm.pdp.explorer.view.action.PTRedoAction;
import com.ibm.pdp.explorer.view.action.PTRevertAction;
import com.ibm.pdp.explorer.view.action.PTUndoAction;
import com.ibm.pdp.mdl.kernel.RadicalEntity;

/**
 * The editor the workbench opens on an entity file: it loads the entity (XMI) into an EMF editing
 * domain whose command stack carries every change the pages make, shows the pages that the
 * subclass adds in {@link #createPages()} (each under a page id), tracks the dirty state from the
 * command stack, saves and reverts the file, and follows changes made to the file outside.
 */
public abstract class PTFlatEditor extends FormEditor implements IPTEditor {

  /** The item providers of the models the pages show; subclasses add theirs in their constructor. */
  protected ComposedAdapterFactory _adapterFactory;

  protected AdapterFactoryEditingDomain _editingDomain;

  protected PTEditorData _editorData;

  /** The keyword page every entity editor ends with. */
  protected PTKeywordPage _keywordPage;

  protected PTDocumentationPage _documentationPage;

  private final Map<String, PTFlatPage> _keyedPages = new LinkedHashMap<>();
  private final Map<String, IEditorPart> _keyedEditors = new LinkedHashMap<>();
  private final Map<String, IPTUpdatableAction> _actions = new HashMap<>();
  private final List<PTEditorDialog> _dialogs = new ArrayList<>();

  private WidgetFactory _widgetFactory;
  private Clipboard _clipboard;
  private Resource _resource;
  private IFile _file;
  private int _changes;
  private boolean _saving;
  private IResourceChangeListener _resourceListener;

  /**
   * Hands the undo, redo and revert actions on to the workbench (Edit > Undo and Redo, File >
   * Revert and their keys) whenever this editor becomes active: the editors of one type share
   * their action bars.
   */
  private final IPartListener2 _partListener = new IPartListener2() {
    @Override
    public void partActivated(IWorkbenchPartReference partRef) {
      if (partRef.getPart(false) == PTFlatEditor.this) {
        IActionBars actionBars = getEditorSite().getActionBars();
        for (String actionId : new String[] {ActionFactory.UNDO.getId(), ActionFactory.REDO.getId(), ActionFactory.REVERT.getId()}) {
          actionBars.setGlobalActionHandler(actionId, _actions.get(actionId));
        }
        actionBars.updateActionBars();
      }
    }
  };

  protected PTFlatEditor() {
    _adapterFactory = new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE);
    _adapterFactory.addAdapterFactory(new ResourceItemProviderAdapterFactory());
  }

  @Override
  public void init(IEditorSite site, IEditorInput input) throws PartInitException {
    super.init(site, input);
    // The reflective provider comes last, after the model providers the subclasses added.
    _adapterFactory.addAdapterFactory(new ReflectiveItemProviderAdapterFactory());
    BasicCommandStack commandStack = new BasicCommandStack();
    commandStack.addCommandStackListener(new CommandStackListener() {
      @Override
      public void commandStackChanged(EventObject event) {
        Display display = getSite().getShell().getDisplay();
        display.asyncExec(() -> {
          refreshEditorTab();
          updateActions();
        });
      }
    });
    // The entities are shared: an entity open in an editor is the one other entities resolve to.
    _editingDomain = new AdapterFactoryEditingDomain(_adapterFactory, commandStack, PTResourceManager.getResourceSet());

    RadicalEntity radicalObject = load(input);
    if (radicalObject == null) {
      throw new PartInitException(PTEditorLabel.getString(PTEditorLabel._LOAD_ERROR, new Object[] {input.getName()}));
    }
    PTElement element = findElement(radicalObject);
    if (element == null) {
      throw new PartInitException(PTEditorLabel.getString(PTEditorLabel._NO_ELEMENT_ERROR, new Object[] {input.getName()}));
    }
    if (radicalObject.getLocation() == null && element.getLocation() != null) {
      radicalObject.setLocation(element.getLocation().getName());
    }
    initElement(element);
    boolean editable = _file != null && !_file.isReadOnly();
    _widgetFactory = new WidgetFactory();
    _editorData = new PTEditorData(this, element, radicalObject, _editingDomain, _widgetFactory, editable);
    _clipboard = new Clipboard(site.getShell().getDisplay());
    createActions();
    setPartName(input.getName());
    setTitleToolTip(input.getToolTipText());
    PTEditorManager.getInstance().register(this);

    if (_file != null) {
      _resourceListener = this::resourceChanged;
      ResourcesPlugin.getWorkspace().addResourceChangeListener(_resourceListener, IResourceChangeEvent.POST_CHANGE);
    }
  }

  /** Lets a subclass adjust the element of the entity before the pages are made. */
  protected void initElement(PTElement nativeElement) {
  }

  private RadicalEntity load(IEditorInput input) throws PartInitException {
    try {
      if (input instanceof IFileEditorInput) {
        _file = ((IFileEditorInput) input).getFile();
        _resource = _editingDomain.getResourceSet().getResource(PTResourceManager.getURI(_file.getFullPath()), true);
      } else if (input instanceof IStorageEditorInput) {
        // A stored version (from a repository or an archive) opens read-only.
        IStorageEditorInput storageInput = (IStorageEditorInput) input;
        String streamID = storageInput.getName();
        List<String> paths = null;
        if (input instanceof IPTStorageEditorInput) {
          streamID = ((IPTStorageEditorInput) input).getStreamID();
          paths = ((IPTStorageEditorInput) input).getResolvingPaths();
        }
        RadicalEntity radicalObject;
        try (InputStream stream = storageInput.getStorage().getContents()) {
          radicalObject = PTResourceManager.loadResource(stream, streamID, paths);
        }
        _resource = radicalObject == null ? null : radicalObject.eResource();
        return radicalObject;
      } else {
        return null;
      }
    } catch (CoreException | IOException | RuntimeException e) {
      throw new PartInitException(PTEditorLabel.getString(PTEditorLabel._LOAD_ERROR, new Object[] {e.getMessage()}), e);
    }
    for (EObject root : _resource.getContents()) {
      if (root instanceof RadicalEntity) {
        return (RadicalEntity) root;
      }
    }
    return null;
  }

  /** The explorer's element of the loaded entity, looked up in the selected location. */
  private PTElement findElement(RadicalEntity radicalObject) {
    PTLocation location = PTLocation.getSelected();
    if (location == null) {
      return null;
    }
    if (_file != null) {
      for (Object object : location.getByType(radicalObject.eClass().getName().toLowerCase())) {
        if (object instanceof PTElement && _file.equals(((PTElement) object).getFile())) {
          return (PTElement) object;
        }
      }
    }
    return location.getWrapper(radicalObject, null);
  }

  private void createActions() {
    _actions.put(ActionFactory.UNDO.getId(), new PTUndoAction(_editorData));
    _actions.put(ActionFactory.REDO.getId(), new PTRedoAction(_editorData));
    _actions.put(ActionFactory.COPY.getId(), new PTCopyAction(_editorData));
    _actions.put(ActionFactory.PASTE.getId(), new PTPasteAction(_editorData));
    _actions.put(ActionFactory.REVERT.getId(), new PTRevertAction(_editorData));
    getSite().getPage().addPartListener(_partListener);
  }

  @Override
  protected FormToolkit createToolkit(Display display) {
    return _widgetFactory;
  }

  /** The widget factory of the pages, also when a subclass builds its pages itself. */
  @Override
  public FormToolkit getToolkit() {
    return _widgetFactory;
  }

  /** Subclasses add their pages in {@link #createPages()}. */
  @Override
  protected void addPages() {
  }

  /**
   * Brings every page up once when the editor is shown, as a tab click would, and goes back to the
   * page shown: a link can then reach the sections of a page not shown yet.
   */
  @Override
  public void createPartControl(org.eclipse.swt.widgets.Composite parent) {
    super.createPartControl(parent);
    parent.getDisplay().asyncExec(() -> {
      if (getContainer() == null || getContainer().isDisposed()) {
        return;
      }
      int active = getActivePage();
      for (int i = 0; i < getPageCount(); i++) {
        setActivePage(i);
      }
      setActivePage(active);
    });
  }

  /**
   * Adds a page under a page id: the page makes its sections now, so that the editor can link
   * sections of different pages before their controls exist.
   */
  public int addPage(PTFlatPage page, String pageId) {
    page.setId(pageId);
    page.createSectionsOnce();
    _keyedPages.put(pageId, page);
    try {
      return addPage(page);
    } catch (PartInitException e) {
      _keyedPages.remove(pageId);
      return -1;
    }
  }

  /** Shows this text on the tab of a page. */
  public void setPageTextOf(int pageIndex, String text) {
    if (pageIndex >= 0 && pageIndex < getPageCount()) {
      setPageText(pageIndex, text);
    }
  }

  public PTEditorData getEditorData() {
    return _editorData;
  }

  /** The pages added under their page id, in the order they were added. */
  public Map<String, PTFlatPage> getKeyedPages() {
    return _keyedPages;
  }

  /** Nested editors (such as a source page) under a key of the subclass. */
  public Map<String, IEditorPart> getKeyedEditors() {
    return _keyedEditors;
  }

  public Clipboard getClipboard() {
    return _clipboard;
  }

  /** The editor's action for a workbench action id (undo, redo, copy, paste, revert). */
  public IPTUpdatableAction getAction(String actionId) {
    return _actions.get(actionId);
  }

  /** Shows the page added under this page id. */
  public void setPage(String pageId) {
    setActivePage(pageId);
  }

  public void setPage(int pageIndex) {
    setActivePage(pageIndex);
  }

  /** Brings every page's sections up to date with the model. */
  public void refresh(boolean forceInput) {
    for (PTFlatPage page : _keyedPages.values()) {
      page.refreshSections(forceInput);
      page.refreshHeader();
    }
    refreshDialogs(forceInput);
  }

  /** Brings the open dialogs of this editor up to date with the model. */
  public void refreshDialogs(boolean forceInput) {
    for (PTEditorDialog dialog : new ArrayList<>(_dialogs)) {
      dialog.refresh(forceInput);
    }
  }

  public void addDialog(PTEditorDialog dialog) {
    _dialogs.add(dialog);
  }

  public void removeDialog(PTEditorDialog dialog) {
    _dialogs.remove(dialog);
  }

  /** Enables the undo, redo, copy, paste and revert actions as the command stack allows. */
  public void updateActions() {
    for (IPTUpdatableAction action : _actions.values()) {
      action.update();
    }
  }

  /** Shows the dirty mark on the editor's tab as the state of the entity requires. */
  public void refreshEditorTab() {
    firePropertyChange(PROP_DIRTY);
  }

  /** Counts a change made to the entity outside the command stack, so that it must be saved. */
  public void incrementChanges() {
    _changes++;
  }

  /** Marks the entity as changed (or as saved) outside the command stack and shows it on the tab. */
  public void dirty(boolean dirty) {
    _changes = dirty ? _changes + 1 : 0;
    refreshEditorTab();
  }

  @Override
  public boolean isDirty() {
    if (_editingDomain == null) {
      return false;
    }
    return _changes > 0 || ((BasicCommandStack) _editingDomain.getCommandStack()).isSaveNeeded();
  }

  @Override
  public void doSave(IProgressMonitor monitor) {
    if (_resource == null || _file == null) {
      return;
    }
    Map<Object, Object> options = new HashMap<>();
    options.put(Resource.OPTION_SAVE_ONLY_IF_CHANGED, Resource.OPTION_SAVE_ONLY_IF_CHANGED_MEMORY_BUFFER);
    _saving = true;
    try {
      _resource.save(options);
      ((BasicCommandStack) _editingDomain.getCommandStack()).saveIsDone();
      _changes = 0;
    } catch (IOException | RuntimeException e) {
      MessageDialog.openError(getSite().getShell(), getPartName(), PTEditorLabel.getString(PTEditorLabel._SAVE_ERROR) + "\n" + e.getMessage()); //$NON-NLS-1$
      if (monitor != null) {
        monitor.setCanceled(true);
      }
    } finally {
      _saving = false;
    }
    refreshEditorTab();
    updateActions();
  }

  @Override
  public void doSaveAs() {
  }

  @Override
  public boolean isSaveAsAllowed() {
    return false;
  }

  /** Throws away the unsaved changes: the entity is read again from its file. */
  public void revert() {
    synchronize(_file == null ? null : _file.getFullPath());
  }

  /**
   * Reads the entity again from its file (changed outside, or reverted): the root object keeps
   * its identity and takes the file's values, the command stack is emptied and the pages refresh.
   */
  public void synchronize(IPath relativePath) {
    if (_resource == null || _file == null || !_file.exists()) {
      return;
    }
    RadicalEntity radicalObject = _editorData.getRadicalObject();
    Resource fresh = _editingDomain.getResourceSet().createResource(
        URI.createURI(_resource.getURI().toString() + ".reload")); //$NON-NLS-1$
    try (InputStream stream = _file.getContents(true)) {
      fresh.load(stream, Collections.emptyMap());
    } catch (CoreException | IOException e) {
      _editingDomain.getResourceSet().getResources().remove(fresh);
      return;
    }
    EObject freshRoot = fresh.getContents().isEmpty() ? null : fresh.getContents().get(0);
    if (freshRoot != null && freshRoot.eClass() == radicalObject.eClass()) {
      for (EStructuralFeature feature : radicalObject.eClass().getEAllStructuralFeatures()) {
        if (feature.isChangeable() && !feature.isDerived() && !feature.isTransient()) {
          if (freshRoot.eIsSet(feature)) {
            Object value = freshRoot.eGet(feature);
            // Contained values move from the fresh root, so a list is copied before it is set.
            radicalObject.eSet(feature, feature.isMany() ? new ArrayList<Object>((Collection<?>) value) : value);
          } else {
            radicalObject.eUnset(feature);
          }
        }
      }
    }
    fresh.unload();
    _editingDomain.getResourceSet().getResources().remove(fresh);
    EcoreUtil.resolveAll(_resource);
    _editingDomain.getCommandStack().flush();
    _resource.setModified(false);
    _changes = 0;
    refresh(true);
    refreshEditorTab();
    updateActions();
  }

  private void resourceChanged(IResourceChangeEvent event) {
    IResourceDelta delta = event.getDelta() == null ? null : event.getDelta().findMember(_file.getFullPath());
    if (delta == null || _saving) {
      return;
    }
    Display display = getSite().getShell().getDisplay();
    if (delta.getKind() == IResourceDelta.REMOVED) {
      display.asyncExec(() -> getSite().getPage().closeEditor(PTFlatEditor.this, false));
    } else if ((delta.getFlags() & IResourceDelta.CONTENT) != 0 && delta.getResource().getType() == IResource.FILE) {
      display.asyncExec(() -> {
        if (!isDirty()) {
          synchronize(_file.getFullPath());
        }
      });
    }
  }

  /** The file shown, or null for a stored version. */
  public IFile getFile() {
    return _file;
  }

  @Override
  public String getDesignId() {
    RadicalEntity radicalObject = _editorData == null ? null : _editorData.getRadicalObject();
    return radicalObject == null ? null : radicalObject.getDesignId(radicalObject.getProject());
  }

  @Override
  public void dispose() {
    PTEditorManager.getInstance().unregister(this);
    if (_resource != null && (isDirty() || _file == null)) {
      // The shared entity goes back to its file: the unsaved changes are thrown away.
      _resource.unload();
      _editingDomain.getResourceSet().getResources().remove(_resource);
    }
    if (_editingDomain != null) {
      _editingDomain.getResourceSet().eAdapters().removeIf(adapter -> adapter instanceof AdapterFactoryEditingDomain.EditingDomainProvider
          && ((AdapterFactoryEditingDomain.EditingDomainProvider) adapter).getEditingDomain() == _editingDomain);
    }
    if (_resourceListener != null) {
      ResourcesPlugin.getWorkspace().removeResourceChangeListener(_resourceListener);
    }
    if (getSite() != null) {
      getSite().getPage().removePartListener(_partListener);
    }
    for (PTEditorDialog dialog : new ArrayList<>(_dialogs)) {
      dialog.close();
    }
    super.dispose();
    if (_clipboard != null) {
      _clipboard.dispose();
    }
    if (_widgetFactory != null) {
      _widgetFactory.dispose();
    }
    _adapterFactory.dispose();
  }
}
