// Stand-in for the maker's design-explorer framework (not served by any registry): the base of the explorer's wizards.
package com.ibm.pdp.explorer.wizard;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.INewWizard;

/**
 * A wizard of the explorer, which the workbench may start as a New wizard: after it finished,
 * {@link #getData()} gives what it made (such as the element of a new entity).
 */
public abstract class PTWizard extends Wizard implements INewWizard {

  /** What the wizard made, once finished. */
  protected Object _data;

  protected IStructuredSelection _selection;

  protected PTWizard() {
    setNeedsProgressMonitor(true);
  }

  @Override
  public void init(IWorkbench workbench, IStructuredSelection selection) {
    _selection = selection;
  }

  /** What was selected in the workbench when the wizard started, or null. */
  public IStructuredSelection getSelection() {
    return _selection;
  }

  /** What the wizard made, or null before it finished. */
  public Object getData() {
    return _data;
  }
}
