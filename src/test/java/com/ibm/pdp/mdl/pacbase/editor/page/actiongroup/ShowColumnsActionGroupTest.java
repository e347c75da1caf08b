package com.ibm.pdp.mdl.pacbase.editor.page.actiongroup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.junit.jupiter.api.Test;

import com.ibm.pdp.mdl.pacbase.dialog.PacbaseDialogLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.action.SelectColumnsToShowAction;
import com.ibm.pdp.mdl.pacbase.editor.page.action.ShowColumnsAction;

/** The "Show columns" submenu of a table's context menu. */
class ShowColumnsActionGroupTest {

  /** Its last entry opens the column chooser; the menu gives that entry's text no argument, so the text must need none. */
  @Test
  void theColumnChooserEntryReadsWithoutAnArgument() {
    MenuManager menu = new MenuManager();
    new ShowColumnsActionGroup(new ShowColumnsAction[0], new SelectColumnsToShowAction(null, new String[0], new String[0]))
        .fillContextMenu(menu);
    MenuManager columns = (MenuManager) menu.getItems()[0];
    assertEquals(PacbaseDialogLabel.getString(PacbaseDialogLabel._SHOW_COLUMNS), columns.getMenuText());
    IContributionItem[] items = columns.getItems();
    String chooser = ((ActionContributionItem) items[items.length - 1]).getAction().getText();
    assertFalse(chooser.contains("<missing argument>"), chooser);
  }
}
