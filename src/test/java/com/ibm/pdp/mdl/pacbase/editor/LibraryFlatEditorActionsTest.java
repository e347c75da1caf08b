/*
 * Drives a library editor through activation with workbench objects made as dynamic proxies: the
 * site's action bars record each global handler by id, and the page records its part listeners.
 * After the editor's actions are created and a part-activated event names the editor, a label
 * change on the command stack must enable Undo and Revert, and the recorded Undo and Redo handlers
 * must move the label back and forth.
 */
package com.ibm.pdp.mdl.pacbase.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.internal.util.PrefUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.etools.webtools.flatui.WidgetFactory;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;

/**
 * The workbench's Edit > Undo and Redo and File > Revert run the actions of the active entity
 * editor: the editor hands them on to its site's action bars when it becomes active.
 */
class LibraryFlatEditorActionsTest {

  @BeforeAll
  static void givePreferencesToTheMultiPageEditors() {
    // A multi-page editor reads the workbench's preferences when it is made.
    PrefUtil.setUICallback(new PrefUtil.ICallback() {
      @Override
      public IPreferenceStore getPreferenceStore() {
        // A new empty store on each call, so no preference carries over between editors.
        return new PreferenceStore();
      }

      @Override
      public void savePreferences() {
      }
    });
  }

  @Test
  void theActiveEditorsUndoRedoAndRevertRunFromTheWorkbenchMenus() throws Exception {
    Map<String, IAction> handlers = new HashMap<>();
    // Every other call on these proxies returns null; for void methods such as
    // setGlobalActionHandler and addPartListener the returned value is ignored.
    IActionBars actionBars = proxy(IActionBars.class, (name, args) -> name.equals("setGlobalActionHandler")
        ? handlers.put((String) args[0], (IAction) args[1]) : null);
    List<Object> partListeners = new ArrayList<>();
    IWorkbenchPage page = proxy(IWorkbenchPage.class, (name, args) -> name.equals("addPartListener") ? partListeners.add(args[0]) : null);
    IEditorSite site = proxy(IEditorSite.class, (name, args) -> name.equals("getActionBars") ? actionBars : name.equals("getPage") ? page : null);

    PacLibrary library = PacbaseFactory.eINSTANCE.createPacLibrary();
    library.setName("LIB");
    library.setLabel("Old");
    AdapterFactoryEditingDomain domain = new AdapterFactoryEditingDomain(
        new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE), new BasicCommandStack());
    // The editor as its init() leaves it on the library, up to its actions.
    LibraryFlatEditor editor = new LibraryFlatEditor() {
      {
        setSite(site);
        _editingDomain = domain;
        // The editor data holds the same domain whose command stack the test later drives.
        _editorData = new PTEditorData(this, null, library, domain, new WidgetFactory(), true);
      }
    };
    // createActions is not reachable from this class, so it is looked up on PTFlatEditor and
    // opened by reflection.
    Method createActions = PTFlatEditor.class.getDeclaredMethod("createActions");
    createActions.setAccessible(true);
    createActions.invoke(editor);
    IWorkbenchPartReference reference = proxy(IWorkbenchPartReference.class, (name, args) -> name.equals("getPart") ? editor : null);
    // Activating each listener the editor added to the page, with a reference whose getPart is
    // this editor, makes it set its handlers on the recording action bars.
    for (Object listener : partListeners) {
      ((IPartListener2) listener).partActivated(reference);
    }

    // Changing the label through the command stack gives Undo something to reverse.
    domain.getCommandStack().execute(SetCommand.create(domain, library, KernelPackage.eINSTANCE.getRadicalEntity_Label(), "New"));
    // Recomputes action enablement after the command, before it is checked.
    editor.updateActions();
    assertTrue(handlers.get(ActionFactory.UNDO.getId()).isEnabled() && handlers.get(ActionFactory.REVERT.getId()).isEnabled());
    // Undo restores Old and Redo reapplies New, both through the handlers recorded from the action
    // bars.
    handlers.get(ActionFactory.UNDO.getId()).run();
    assertEquals("Old", library.getLabel());
    handlers.get(ActionFactory.REDO.getId()).run();
    assertEquals("New", library.getLabel());
  }

  private interface Answer {
    Object answer(String methodName, Object[] args);
  }

  /**
   * Every call on the proxy goes to the answer by method name; the arguments pass as given, null
   * when the method takes none.
   */
  private static <T> T proxy(Class<T> type, Answer answer) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
        (instance, method, args) -> answer.answer(method.getName(), args)));
  }
}
