package com.ibm.pdp.mdl.pacbase.editor.page.section;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Constructor;
import java.util.List;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.Test;

import com.ibm.pdp.explorer.editor.page.PTFlatPage;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugin;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugins;
import com.ibm.pdp.mdl.kernel.widgets.celleditor.PDPEnumeratorLabelProvider;
import com.ibm.pdp.mdl.pacbase.PacAttributeIndicatorTypeValues;
import com.ibm.pdp.mdl.pacbase.PacCELineField;
import com.ibm.pdp.mdl.pacbase.PacCELineFieldIndicator;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacSwitchIndicatorValues;
import com.ibm.pdp.mdl.pacbase.dialog.ScreenCELineIndicatorDialog;
import com.ibm.pdp.mdl.pacbase.editor.page.section.screen.ScreenCELineIndicatorTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPInternalObject;
import com.ibm.pdp.mdl.pacbase.widget.celleditor.PDPRelativeExtendedComboBoxCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;

/**
 * The indicator dialog of a screen's CE-line field refreshes its section, which refreshes the
 * page, whose CE-line table refreshes the open dialog again: that refresh comes to an end.
 */
class ScreenCELineIndicatorDialogTest {

  @Test
  void indicatorDialogRefreshThroughItsPageEnds() throws Exception {
    // The indicator section reads where its buttons go from the plug-in's preferences.
    KernelEditorPlugin plugin = KernelEditorPlugins.withPreferences(new PreferenceStore());
    Shell shell = new Shell(Display.getDefault());
    try {
      PacScreen screen = PacbaseFactory.eINSTANCE.createPacScreen();
      PacCELineField field = PacbaseFactory.eINSTANCE.createPacCELineField();
      screen.getCELines().add(field);
      ScreenCELineIndicatorDialog[] open = new ScreenCELineIndicatorDialog[1];
      PTFlatPageSection table = SectionFixture.open(shell, screen, data -> {
        // Stands for the CE-line table, whose viewer needs a running workbench: as the table
        // does, it refreshes the indicator dialog open from it when the page refreshes it.
        PTFlatPageSection section = new PTFlatPageSection(data) {
          protected Composite createClient(Composite parent) {
            return new Composite(parent, SWT.NONE);
          }

          public void refresh(boolean forceInput) {
            super.refresh(forceInput);
            open[0].refresh(forceInput);
          }
        };
        new PTFlatPage(data) {
          protected void createSections(PTEditorData editorData) {
            registerSection(section);
          }
        }.createSectionsOnce();
        return section;
      });

      open[0] = new ScreenCELineIndicatorDialog(shell, table, field);
      // As the dialog does once it has its controls (its tree needs a running workbench too).
      assertDoesNotThrow(() -> open[0].refresh(true));
    } finally {
      shell.dispose();
      plugin.stop(null);
    }
  }

  /**
   * Ind switch and Ind atttype: the cell modifier of the indicator table fills their lists with the
   * codes the table shows, and a code picked there ("*", Y) is taken as the value, not put in error
   * (the modifier drops a value in error). The cells are built as the table builds them (the table
   * itself needs a running workbench).
   */
  @Test
  void codePickedInSwitchOrTypeListIsTaken() throws Exception {
    Shell shell = new Shell(Display.getDefault());
    try {
      PacCELineField field = PacbaseFactory.eINSTANCE.createPacCELineField();
      PacCELineFieldIndicator indicator = PacbaseFactory.eINSTANCE.createPacCELineFieldIndicator();
      indicator.setIndicatorNumber("01");
      field.getIndicators().add(indicator);
      TreeViewer viewer = new TreeViewer(new Tree(shell, SWT.NONE));
      String[] columns = ScreenCELineIndicatorTreeViewer._columnsNames;
      viewer.setColumnProperties(columns);
      CellEditor[] editors = new CellEditor[columns.length];
      editors[2] = combo(viewer, columns[2], PacSwitchIndicatorValues.VALUES);
      editors[3] = combo(viewer, columns[3], PacAttributeIndicatorTypeValues.VALUES);
      viewer.setCellEditors(editors);
      Constructor<?> constructor = Class.forName(ScreenCELineIndicatorTreeViewer.class.getName() + "$ScreenCELineIndicatorCellModifier")
          .getDeclaredConstructor(ColumnViewer.class, AbstractEditableTableSection.class);
      constructor.setAccessible(true);
      PDPAbstractCellModifier modifier = (PDPAbstractCellModifier) constructor.newInstance(viewer, null);
      Object row = new PDPInternalObject(0, indicator, field);
      Object[][] picks = {{"*", PacSwitchIndicatorValues._STAR_LITERAL}, {"Y", PacAttributeIndicatorTypeValues._Y_LITERAL}};
      for (int i = 0; i < picks.length; i++) {
        PDPGenericCellEditor editor = (PDPGenericCellEditor) editors[2 + i];
        // As the viewer opens the cell; then the code is picked in the list.
        editor.setValue(modifier.getValue(row, columns[2 + i]));
        CCombo list = (CCombo) editor.getPDPControl().getSwtControl();
        list.select(list.indexOf((String) picks[i][0]));
        assertEquals(picks[i][1], editor.getValue());
        assertTrue(editor.getPDPControl().isValidString(picks[i][0].toString()));
      }
    } finally {
      shell.dispose();
    }
  }

  /**
   * A value set on an indicator combo cell whose row is not a wrapped indicator is shown as its
   * label, as for the other combo cells.
   */
  @Test
  void valueSetOnACellOfAnUnwrappedRowIsShown() {
    Shell shell = new Shell(Display.getDefault());
    try {
      TreeViewer viewer = new TreeViewer(new Tree(shell, SWT.NONE));
      PDPGenericCellEditor editor = (PDPGenericCellEditor) combo(viewer, ScreenCELineIndicatorTreeViewer._columnsNames[2],
          PacSwitchIndicatorValues.VALUES);
      editor.setElement(PacbaseFactory.eINSTANCE.createPacCELineFieldIndicator());

      editor.setValue(PacSwitchIndicatorValues._STAR_LITERAL);

      assertEquals("*", ((CCombo) editor.getPDPControl().getSwtControl()).getText());
    } finally {
      shell.dispose();
    }
  }

  /** A combo cell of the indicator table, as the table builds it. */
  private static CellEditor combo(TreeViewer viewer, String property, List<Object> values) {
    PDPRelativeExtendedComboBoxCellEditor editor = new PDPRelativeExtendedComboBoxCellEditor(viewer.getTree(), property);
    editor.setLabelProvider(new PDPEnumeratorLabelProvider());
    editor.setItems(values);
    return editor;
  }
}
