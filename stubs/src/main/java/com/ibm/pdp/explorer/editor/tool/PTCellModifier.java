// Stand-in for the maker's design-explorer framework (not served by any registry): the cell modifier of model tables.
package com.ibm.pdp.explorer.editor.tool;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.Item;

/**
 * Edits the cells of a table whose rows are model objects and whose column properties are the
 * names of their features: the value is read from the feature and written back by a command of the
 * editing domain (so that it can be undone), then the listener is told.
 */
public class PTCellModifier implements ICellModifier {

  private final EditingDomain _editingDomain;
  private final IPTCellListener _listener;

  public PTCellModifier(EditingDomain editingDomain, IPTCellListener listener) {
    _editingDomain = editingDomain;
    _listener = listener;
  }

  @Override
  public boolean canModify(Object element, String property) {
    EStructuralFeature feature = feature(element, property);
    return feature != null && feature.isChangeable() && !feature.isMany();
  }

  @Override
  public Object getValue(Object element, String property) {
    EStructuralFeature feature = feature(element, property);
    if (feature == null) {
      return ""; //$NON-NLS-1$
    }
    Object value = ((EObject) element).eGet(feature);
    if (value == null) {
      return ""; //$NON-NLS-1$
    }
    if (value instanceof String || !(feature instanceof EAttribute)) {
      return value;
    }
    return EcoreUtil.convertToString((EDataType) feature.getEType(), value);
  }

  @Override
  public void modify(Object element, String property, Object value) {
    Object row = element instanceof Item ? ((Item) element).getData() : element;
    EStructuralFeature feature = feature(row, property);
    if (feature == null) {
      return;
    }
    EObject eObject = (EObject) row;
    Object newValue = value;
    if (feature instanceof EAttribute && value instanceof String && feature.getEType().getInstanceClass() != String.class) {
      try {
        newValue = EcoreUtil.createFromString((EDataType) feature.getEType(), (String) value);
      } catch (RuntimeException e) {
        // A value the type cannot take leaves the cell as it was.
        return;
      }
    }
    Object oldValue = eObject.eGet(feature);
    if (oldValue == null ? newValue == null : oldValue.equals(newValue)) {
      return;
    }
    Command command = SetCommand.create(_editingDomain, eObject, feature, newValue);
    if (command.canExecute()) {
      _editingDomain.getCommandStack().execute(command);
      if (_listener != null) {
        _listener.handleCellModified();
      }
    }
  }

  private static EStructuralFeature feature(Object element, String property) {
    if (!(element instanceof EObject) || property == null) {
      return null;
    }
    return ((EObject) element).eClass().getEStructuralFeature(property);
  }
}
