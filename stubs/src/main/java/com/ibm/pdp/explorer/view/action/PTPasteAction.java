// Stand-in for the maker's design-explorer framework (not served by any registry): paste of copied model objects into an entity.
package com.ibm.pdp.explorer.view.action;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.ui.dnd.LocalTransfer;
import org.eclipse.emf.common.command.Command;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.BaseSelectionListenerAction;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.view.PTViewLabel;
import com.ibm.pdp.mdl.kernel.Entity;

/**
 * Pastes the model objects on the clipboard (put there by a {@link PTCopyAction}) into the paste
 * context: copies of them are added to a feature of a destination object by a command of the
 * editing domain, then the section of the context is refreshed and selects them.
 */
public class PTPasteAction extends BaseSelectionListenerAction implements IPTUpdatableAction {

  protected Shell _shell;

  protected Clipboard _clipboard;

  /** The object the copies go into. */
  protected Object _destination;

  /** The feature of the destination the copies are added to. */
  protected EStructuralFeature _feature;

  /** The section the paste comes from; it is refreshed after the paste. */
  protected PTFlatPageSection _section;

  /** The facet contributor that pastes for its own types, when there is one. */
  protected Object _facetContributor;

  private PTEditorData _editorData;

  public PTPasteAction(PTEditorData editorData) {
    this(editorData.getEditor().getSite().getShell(), editorData.getEditor().getClipboard(), ActionFactory.PASTE.getId());
    _editorData = editorData;
  }

  public PTPasteAction(Shell shell, Clipboard clipboard, String id) {
    super(PTViewLabel.getString(PTViewLabel._PASTE));
    _shell = shell;
    _clipboard = clipboard;
    setId(id);
    if (PlatformUI.isWorkbenchRunning()) {
      setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_PASTE));
    }
  }

  /** Where the next paste goes: a feature of a destination object. */
  public void setPasteContext(Object destination, EStructuralFeature feature) {
    setPasteContext(destination, feature, null);
  }

  public void setPasteContext(Object destination, EStructuralFeature feature, PTFlatPageSection section) {
    _destination = destination;
    _feature = feature;
    _section = section;
  }

  @Override
  public void run() {
    Object[] targets = clipboardObjects();
    if (targets.length > 0) {
      Object destination = getDestination(targets);
      if (destination instanceof Entity) {
        paste(targets, (Entity) destination);
      }
    }
    _facetContributor = null;
  }

  /** The object the copied objects go into: the destination of the paste context. */
  protected Object getDestination(Object[] targets) {
    return _destination;
  }

  /** Adds copies of the objects that the feature can take to the destination; returns the copies. */
  protected List<?> paste(Object[] objects, Entity destination) {
    List<EObject> copies = new ArrayList<>();
    if (_feature == null) {
      return copies;
    }
    for (Object object : objects) {
      if (object instanceof EObject && _feature.getEType().isInstance(object)) {
        copies.add(PTResourceManager.clone((EObject) object));
      }
    }
    if (copies.isEmpty()) {
      return copies;
    }
    if (_section != null) {
      _section.addCommand(destination, _feature, copies);
      _section.refresh();
      _section.getPage().refreshSections(false);
    } else if (_editorData != null) {
      EditingDomain domain = _editorData.getEditingDomain();
      Command command = AddCommand.create(domain, destination, _feature, copies);
      if (command.canExecute()) {
        domain.getCommandStack().execute(command);
      }
      _editorData.getEditor().refresh(false);
    }
    return copies;
  }

  /** The objects on the clipboard, or none. */
  protected Object[] clipboardObjects() {
    Object contents = _clipboard == null || _clipboard.isDisposed() ? null : _clipboard.getContents(LocalTransfer.getInstance());
    return contents instanceof Object[] ? (Object[]) contents : new Object[0];
  }

  /** A paste is possible when there is a destination and objects on the clipboard. */
  @Override
  protected boolean updateSelection(IStructuredSelection selection) {
    return _destination != null && _feature != null && clipboardObjects().length > 0;
  }

  @Override
  public void update() {
    IStructuredSelection selection = getStructuredSelection();
    setEnabled(updateSelection(selection == null ? StructuredSelection.EMPTY : selection));
  }
}
