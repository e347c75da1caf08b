// Stand-in for the maker's design-explorer framework (not served by any registry): the section of the overview page editing the entity's name and label.
package com.ibm.pdp.explorer.editor.page.section;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.KernelPackage;

/**
 * Shows the name of the entity (which names its file, so it is not edited here) and edits its
 * label, whose length the page may limit.
 */
public class PTGeneralEditSection extends PTFlatPageSection {

  private Text _txtName;
  private Text _txtLabel;
  private int _labelTextLimit = Text.LIMIT;

  public PTGeneralEditSection(PTEditorData editorData) {
    super(editorData);
    setHeaderText(PTEditorLabel.getString(PTEditorLabel._GENERAL_SECTION_HEADER));
    setDescription(PTEditorLabel.getString(PTEditorLabel._GENERAL_SECTION_DESCRIPTION,
        new Object[] {editorData.getDisplayType(editorData.getElement() == null ? null : editorData.getElement().getFacet())}));
  }

  /** The longest label the entity may have. */
  public void setLabelTextLimit(int limit) {
    _labelTextLimit = limit;
    if (_txtLabel != null && !_txtLabel.isDisposed()) {
      _txtLabel.setTextLimit(limit);
    }
  }

  @Override
  protected Composite createClient(Composite parent) {
    _mainComposite = fWf.createComposite(parent);
    _mainComposite.setLayout(new GridLayout(2, false));
    fWf.createLabel(_mainComposite, PTEditorLabel.getString(PTEditorLabel._NAME));
    _txtName = fWf.createText(_mainComposite, "", SWT.SINGLE | SWT.READ_ONLY); //$NON-NLS-1$
    _txtName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    fWf.createLabel(_mainComposite, PTEditorLabel.getString(PTEditorLabel._LABEL));
    _txtLabel = fWf.createText(_mainComposite, "", SWT.SINGLE); //$NON-NLS-1$
    _txtLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    _txtLabel.setTextLimit(_labelTextLimit);
    _txtLabel.setEditable(!fReadOnly);
    addFocusListener(_txtLabel);
    fWf.paintBordersFor(_mainComposite);
    return _mainComposite;
  }

  @Override
  protected void handleFocusLost(FocusEvent e) {
    if (_inFocusLost || e.widget != _txtLabel) {
      return;
    }
    _inFocusLost = true;
    try {
      setCommand(_eRadicalObject, KernelPackage.eINSTANCE.getRadicalEntity_Label(), _txtLabel.getText(), true);
      if (getPage() != null) {
        getPage().getEditor().refresh(false);
      }
    } finally {
      _inFocusLost = false;
    }
  }

  @Override
  public void refresh() {
    if (_txtName == null || _txtName.isDisposed()) {
      return;
    }
    _txtName.setText(convertNull(_eRadicalObject.getName()));
    String label = convertNull(_eRadicalObject.getLabel());
    if (!label.equals(_txtLabel.getText())) {
      _txtLabel.setText(label);
    }
  }
}
