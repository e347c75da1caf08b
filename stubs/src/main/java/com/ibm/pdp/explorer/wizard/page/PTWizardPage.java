// Stand-in for the maker's design-explorer framework (not served by any registry): the base of the explorer's wizard pages.
package com.ibm.pdp.explorer.wizard.page;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/** A wizard page with the context help of {@link #getContextId()}. */
public abstract class PTWizardPage extends WizardPage {

  protected PTWizardPage(String pageName) {
    super(pageName);
  }

  /** The context help id of the page, or null. */
  protected String getContextId() {
    return null;
  }

  /** Gives the page's context help to its control. */
  protected void setHelp(Composite composite) {
    String contextId = getContextId();
    if (contextId != null && PlatformUI.isWorkbenchRunning()) {
      PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, contextId);
    }
  }
}
