package com.ibm.pdp.mdl.pacbase.editor.page.section.screen;

import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.pacbase.PacCELineCategory;
import com.ibm.pdp.mdl.pacbase.PacCELineField;
import com.ibm.pdp.mdl.pacbase.PacCELineLabel;
import com.ibm.pdp.mdl.pacbase.PacColorAttributeValues;
import com.ibm.pdp.mdl.pacbase.PacIntensityAttributeValues;
import com.ibm.pdp.mdl.pacbase.PacPresentationAttributeValues;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;

import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Picks the intensity, presentation or colour attribute of the selected CE line of a screen: one
 * combo for the label part and one for the field part (categories and fields only). Choosing a
 * value in either combo records both values in eValueLabel and eValueField and closes the dialog
 * (AttributesDialogSelectionListener); the opener then reads them.
 */
public class AttributesDialog extends Dialog {

  /** The section whose selection is the CE line edited */
  CELineTableSection section;

  /** CELineTreeViewer._INTENSITY, _PRESENTATION or _COLOR */
  int _attribute;

  /** The value chosen for the field part, or null (labels have no field part) */
  AbstractEnumerator eValueField;

  /** The value chosen for the label part, or null */
  AbstractEnumerator eValueLabel;

  /**
   * Constructor
   * 
   * @param shell the parent shell
   * @param section the section whose selected CE line is edited
   * @param attribute CELineTreeViewer._INTENSITY, _PRESENTATION or _COLOR
   */
  public AttributesDialog(Shell shell, CELineTableSection section, int attribute) {
    super(shell);
    this.section = section;
    this._attribute = attribute;
    setShellStyle(SWT.RESIZE | getShellStyle());
  }

  @Override
  protected void configureShell(Shell shell) {
    super.configureShell(shell);
    switch (_attribute) {
      case CELineTreeViewer._INTENSITY:
        shell.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_INTENSITY));
        break;
      case CELineTreeViewer._PRESENTATION:
        shell.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_PRESENTATION_HEADER));
        break;
      case CELineTreeViewer._COLOR:
        shell.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_COLOR));
        break;
      default:
        break;
    }
  }

  @Override
  protected Control createDialogArea(Composite parent) {
    Composite composite = (Composite) super.createDialogArea(parent);
    composite.setLayout(new GridLayout(1, false));
    composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    PTWidgetTool.createLabel(composite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_LABEL));
    Combo labelCombo = PTWidgetTool.createCombo(composite);
    PTWidgetTool.createLabel(composite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_TABLE_FIELD));
    Combo fieldCombo = PTWidgetTool.createCombo(composite);

    IStructuredSelection selection = (IStructuredSelection) section.getSelection();
    Object selected = selection.size() == 1 ? selection.getFirstElement() : null;
    // The combos list the literals in value order: the listener reads the selection index back as
    // the literal's value.
    List<?> values = null;
    Class<?> valuesClass = null;
    AbstractEnumerator label = null;
    AbstractEnumerator field = null;
    switch (_attribute) {
      case CELineTreeViewer._INTENSITY:
        values = PacIntensityAttributeValues.VALUES;
        valuesClass = PacIntensityAttributeValues.class;
        if (selected instanceof PacCELineCategory) {
          label = ((PacCELineCategory) selected).getLabelIntensityAtt();
          field = ((PacCELineCategory) selected).getFieldIntensityAtt();
        } else if (selected instanceof PacCELineField) {
          label = ((PacCELineField) selected).getLabelIntensityAtt();
          field = ((PacCELineField) selected).getFieldIntensityAtt();
        } else if (selected instanceof PacCELineLabel) {
          label = ((PacCELineLabel) selected).getIntensityAtt();
        }
        break;
      case CELineTreeViewer._PRESENTATION:
        values = PacPresentationAttributeValues.VALUES;
        valuesClass = PacPresentationAttributeValues.class;
        if (selected instanceof PacCELineCategory) {
          label = ((PacCELineCategory) selected).getLabelPresentationAtt();
          field = ((PacCELineCategory) selected).getFieldPresentationAtt();
        } else if (selected instanceof PacCELineField) {
          label = ((PacCELineField) selected).getLabelPresentationAtt();
          field = ((PacCELineField) selected).getFieldPresentationAtt();
        } else if (selected instanceof PacCELineLabel) {
          label = ((PacCELineLabel) selected).getPresentationAtt();
        }
        break;
      case CELineTreeViewer._COLOR:
        values = PacColorAttributeValues.VALUES;
        valuesClass = PacColorAttributeValues.class;
        if (selected instanceof PacCELineCategory) {
          label = ((PacCELineCategory) selected).getLabelColorAtt();
          field = ((PacCELineCategory) selected).getFieldColorAtt();
        } else if (selected instanceof PacCELineField) {
          label = ((PacCELineField) selected).getLabelColorAtt();
          field = ((PacCELineField) selected).getFieldColorAtt();
        } else if (selected instanceof PacCELineLabel) {
          label = ((PacCELineLabel) selected).getColorAtt();
        }
        break;
      default:
        break;
    }
    eValueLabel = label;
    eValueField = field;
    if (values != null) {
      ComboLoader.loadCombo(labelCombo, values, valuesClass);
      if (label != null) {
        labelCombo.select(label.getValue());
      }
      // Labels have one attribute: their field combo stays empty and disabled.
      if (field != null) {
        ComboLoader.loadCombo(fieldCombo, values, valuesClass);
        fieldCombo.select(field.getValue());
      }
    }
    fieldCombo.setEnabled(field != null && section.getEditorData().isEditable());
    labelCombo.setEnabled(label != null && section.getEditorData().isEditable());

    AttributesDialogSelectionListener listener = new AttributesDialogSelectionListener(this, fieldCombo, labelCombo);
    labelCombo.addSelectionListener(listener);
    fieldCombo.addSelectionListener(listener);
    return composite;
  }
}
