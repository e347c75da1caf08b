// Stand-in for the maker's design-explorer framework (not served by any registry): the register of open entity editors.
package com.ibm.pdp.explorer.editor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.ibm.pdp.explorer.editor.service.IPTEditor;

/**
 * Knows the entity editors that are open, by the design id of their entity, so that a change to
 * one entity can refresh the editors that show it or depend on it.
 */
public final class PTEditorManager {

  private static final PTEditorManager INSTANCE = new PTEditorManager();

  private final Map<String, Set<IPTEditor>> _editors = new HashMap<>();

  private PTEditorManager() {
  }

  public static PTEditorManager getInstance() {
    return INSTANCE;
  }

  public synchronized void register(IPTEditor editor) {
    String designId = editor.getDesignId();
    if (designId != null) {
      _editors.computeIfAbsent(designId, k -> new LinkedHashSet<>()).add(editor);
    }
  }

  public synchronized void unregister(IPTEditor editor) {
    for (Set<IPTEditor> editors : _editors.values()) {
      editors.remove(editor);
    }
    _editors.values().removeIf(Set::isEmpty);
  }

  /** The entity editors that are open. */
  public synchronized List<PTFlatEditor> getOpenEditors() {
    List<PTFlatEditor> editors = new ArrayList<>();
    for (Set<IPTEditor> set : _editors.values()) {
      for (IPTEditor editor : set) {
        if (editor instanceof PTFlatEditor && !editors.contains(editor)) {
          editors.add((PTFlatEditor) editor);
        }
      }
    }
    return editors;
  }

  /** The editors open on the entity with this design id; empty (never null) when there are none. */
  public synchronized Set<IPTEditor> getEditors(String designId) {
    Set<IPTEditor> editors = _editors.get(designId);
    return editors == null ? new LinkedHashSet<>() : new LinkedHashSet<>(editors);
  }
}
