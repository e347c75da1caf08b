// Stand-in for the maker's design-explorer framework (not served by any registry): the section of the keyword page listing the entity's keywords.
package com.ibm.pdp.explorer.editor.page.section;

import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;

/**
 * Lists the keywords of the entity (its many-valued String feature {@code keywords}, when its
 * model has one) and adds, renames, removes and orders them with commands. It is the link listener
 * of the keyword detail section of the overview page: a link there selects its keyword here.
 */
public class PTKeywordTableSection extends PTFlatPageSection implements IHyperlinkListener {

  /** The name of the feature holding the keywords of an entity. */
  public static final String KEYWORDS = "keywords"; //$NON-NLS-1$

  private TableViewer _tblViewer;
  private Button _pbAdd;
  private Button _pbRemove;
  private Button _pbUp;
  private Button _pbDown;

  public PTKeywordTableSection(PTEditorData editorData) {
    super(editorData);
    setHeaderText(PTEditorLabel.getString(PTEditorLabel._KEYWORD_SECTION_HEADER));
    setDescription(PTEditorLabel.getString(PTEditorLabel._KEYWORD_SECTION_DESCRIPTION,
        new Object[] {editorData.getDisplayType(editorData.getElement() == null ? null : editorData.getElement().getFacet())}));
  }

  /** The keyword feature of an object, or null when its model has none. */
  static EAttribute keywordFeature(EObject eObject) {
    EStructuralFeature feature = eObject == null ? null : eObject.eClass().getEStructuralFeature(KEYWORDS);
    return feature instanceof EAttribute && feature.isMany() && feature.getEType().getInstanceClass() == String.class
        ? (EAttribute) feature : null;
  }

  /** The keywords of an object; empty when its model has none. */
  @SuppressWarnings("unchecked")
  static List<String> keywords(EObject eObject) {
    EAttribute feature = keywordFeature(eObject);
    return feature == null ? Collections.emptyList() : (List<String>) eObject.eGet(feature);
  }

  @Override
  protected Composite createClient(Composite parent) {
    _mainComposite = fWf.createComposite(parent);
    _mainComposite.setLayout(new GridLayout(2, false));
    Table table = fWf.createTable(_mainComposite, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER);
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    gridData.heightHint = 200;
    table.setLayoutData(gridData);
    _tblViewer = new TableViewer(table);
    _tblViewer.setContentProvider(ArrayContentProvider.getInstance());
    _tblViewer.setColumnProperties(new String[] {KEYWORDS});
    _tblViewer.setCellEditors(new CellEditor[] {new TextCellEditor(table)});
    _tblViewer.setCellModifier(new ICellModifier() {
      @Override
      public boolean canModify(Object element, String property) {
        return !fReadOnly;
      }

      @Override
      public Object getValue(Object element, String property) {
        return element;
      }

      @Override
      public void modify(Object element, String property, Object value) {
        Object keyword = element instanceof Item ? ((Item) element).getData() : element;
        String newKeyword = value == null ? "" : value.toString().trim(); //$NON-NLS-1$
        if (newKeyword.length() > 0 && !newKeyword.equals(keyword) && !keywords(_eRadicalObject).contains(newKeyword)) {
          replaceCommand(_eRadicalObject, keywordFeature(_eRadicalObject), keyword, newKeyword);
          refresh();
        }
      }
    });
    _tblViewer.addSelectionChangedListener(createTblSelChngLstnr());

    Composite buttons = fWf.createComposite(_mainComposite);
    buttons.setLayout(new GridLayout(1, true));
    buttons.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
    _pbAdd = createButton(buttons, PTEditorLabel.getString(PTEditorLabel._ADD_BUTTON));
    _pbRemove = createButton(buttons, PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON));
    _pbUp = createButton(buttons, PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP));
    _pbDown = createButton(buttons, PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN));
    createTableContextMenu(table);
    fWf.paintBordersFor(_mainComposite);
    return _mainComposite;
  }

  private Button createButton(Composite parent, String text) {
    Button button = fWf.createButton(parent, text, SWT.PUSH);
    button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    addSelectionListener(button);
    return button;
  }

  @Override
  public TableViewer getTableViewer() {
    return _tblViewer;
  }

  @Override
  protected void handleButtonSelected(SelectionEvent e) {
    EAttribute feature = keywordFeature(_eRadicalObject);
    if (feature == null) {
      return;
    }
    List<String> keywords = keywords(_eRadicalObject);
    IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();
    int index = selection.isEmpty() ? -1 : keywords.indexOf(selection.getFirstElement());
    if (e.widget == _pbAdd) {
      String keyword = PTEditorLabel.getString(PTEditorLabel._NEW_KEYWORD);
      for (int i = 1; keywords.contains(keyword); i++) {
        keyword = PTEditorLabel.getString(PTEditorLabel._NEW_KEYWORD) + i;
      }
      addCommand(_eRadicalObject, feature, keyword, index + 1);
      refresh();
      _tblViewer.editElement(keyword, 0);
    } else if (e.widget == _pbRemove) {
      removeCommand(_eRadicalObject, feature, selection);
      refresh();
    } else if (e.widget == _pbUp && index > 0) {
      moveCommand(_eRadicalObject, feature, selection, index - 1);
      refresh();
    } else if (e.widget == _pbDown && index >= 0 && index < keywords.size() - 1) {
      moveCommand(_eRadicalObject, feature, selection, index + 1);
      refresh();
    }
  }

  @Override
  protected void handleTableSelectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent e) {
    refreshButtons();
  }

  private void refreshButtons() {
    boolean editable = !fReadOnly && keywordFeature(_eRadicalObject) != null;
    IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();
    int index = selection.isEmpty() ? -1 : keywords(_eRadicalObject).indexOf(selection.getFirstElement());
    _pbAdd.setEnabled(editable);
    _pbRemove.setEnabled(editable && index >= 0);
    _pbUp.setEnabled(editable && index > 0);
    _pbDown.setEnabled(editable && index >= 0 && index < keywords(_eRadicalObject).size() - 1);
  }

  @Override
  protected EStructuralFeature getPasteFeature() {
    return keywordFeature(_eRadicalObject);
  }

  @Override
  public void refresh() {
    if (_tblViewer == null || _tblViewer.getControl().isDisposed()) {
      return;
    }
    _tblViewer.setInput(keywords(_eRadicalObject).toArray());
    refreshButtons();
  }

  /** A keyword link of the overview page selects its keyword. */
  @Override
  public void linkActivated(Control linkLabel) {
    if (_tblViewer != null && linkLabel.getData() != null) {
      _tblViewer.setSelection(new StructuredSelection(linkLabel.getData()), true);
    }
  }

  @Override
  public void linkEntered(Control linkLabel) {
  }

  @Override
  public void linkExited(Control linkLabel) {
  }
}
