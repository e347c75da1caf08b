// Stand-in for the maker's design-explorer framework (not served by any registry): what an entity editor shares with its pages and sections.
package com.ibm.pdp.explorer.editor.tool;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;

import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;

import com.ibm.etools.webtools.flatui.WidgetFactory;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.nature.PTNature;
import com.ibm.pdp.explorer.plugin.IPTFacet;
import com.ibm.pdp.mdl.kernel.RadicalEntity;

/**
 * The data of one open entity editor: the element (the entity's file in the explorer), the
 * radical entity loaded from it, the editing domain its commands run on, the widget factory of its
 * pages, and whether it may be edited.
 */
public class PTEditorData {

  private final PTFlatEditor _editor;
  private final PTElement _element;
  private final RadicalEntity _radicalObject;
  private final AdapterFactoryEditingDomain _editingDomain;
  private final WidgetFactory _widgetFactory;
  private boolean _editable;
  private List<String> _resolvingPaths;

  public PTEditorData(PTFlatEditor editor, PTElement element, RadicalEntity radicalObject,
      AdapterFactoryEditingDomain editingDomain, WidgetFactory widgetFactory, boolean editable) {
    _editor = editor;
    _element = element;
    _radicalObject = radicalObject;
    _editingDomain = editingDomain;
    _widgetFactory = widgetFactory;
    _editable = editable;
  }

  public PTFlatEditor getEditor() {
    return _editor;
  }

  public PTElement getElement() {
    return _element;
  }

  public RadicalEntity getRadicalObject() {
    return _radicalObject;
  }

  public AdapterFactoryEditingDomain getEditingDomain() {
    return _editingDomain;
  }

  public WidgetFactory getWidgetFactory() {
    return _widgetFactory;
  }

  /** False for an entity opened from a read-only file or from outside the workspace. */
  public boolean isEditable() {
    return _editable;
  }

  /** The name of the entity's project. */
  public String getProject() {
    return _radicalObject.getProject();
  }

  /**
   * The projects whose entities this entity may see: its own project and the projects it depends
   * on, as the project's nature lists them.
   */
  public List<String> getPaths() {
    return PTNature.getPaths(getProject());
  }

  /**
   * The projects that references of this entity are resolved in: those the editor was opened
   * with (from another entity), else {@link #getPaths()}.
   */
  public List<String> getResolvingPaths() {
    return _resolvingPaths != null ? _resolvingPaths : getPaths();
  }

  public void setResolvingPaths(List<String> resolvingPaths) {
    _resolvingPaths = resolvingPaths;
  }

  /** The workspace path of the entity's file, or null for an entity read from a stream. */
  public IPath getPath() {
    IFile file = _editor.getFile();
    return file == null ? null : file.getFullPath();
  }

  /** The entity's type as the facet shows it (e.g. "Data Element"). */
  public String getDisplayType(IPTFacet facet) {
    String type = _radicalObject.eClass().getName().toLowerCase();
    String displayType = facet == null ? null : facet.getTypeDisplayName(type);
    return displayType == null ? type : displayType;
  }

  /** The entity's name as the facet shows it. */
  public String getName(IPTFacet facet) {
    String name = _radicalObject == null ? null : _radicalObject.getName();
    return name == null && _element != null ? _element.getName() : name;
  }
}
