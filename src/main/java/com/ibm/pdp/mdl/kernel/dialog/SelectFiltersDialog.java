/*
 * Base for selection dialogs that narrow a list of model elements with a filter group.
 * createFilterGroup builds the group and registers the dialog as its listener. Subclasses record
 * the criterion, scope and row limit in the protected fields through handleFilterChange, and
 * getFilteredInstances applies them to the list from getInstances. setInput then passes the result
 * through filter into the viewer, which a subclass must have assigned beforehand.
 */
package com.ibm.pdp.mdl.kernel.dialog;

import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.view.tool.IPTFilterListener;
import com.ibm.pdp.explorer.view.tool.PTFilterGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public abstract class SelectFiltersDialog
  extends PTSelectDialog
  implements IPTFilterListener

{
  public static final String copyright = "IBM Confidential\r\nOCO Source Materials\r\n5725-H03\r\n(C) Copyright IBM Corp. 2012, 2018 \r\nThe source code for this program is not published or \r\notherwise divested of its trade secrets, irrespective of \r\nwhat has been deposited with the U.S. Copyright Office.";
  protected boolean _forSegment = false;
  public Composite _filterComposite;
  public PTFilterGroup _grpFilter;
  /**
   * Empty by default; getCriterion also turns a null back into an empty string.
   */
  protected String _criterion = "";
  /**
   * 0 compares element names and 1 compares document labels, in the order of the two fields given
   * to the filter group.
   */
  protected int _scopeIndex = 0;
  /**
   * Upper bound on rows kept by getFilteredInstances, also handed to the filter group as its
   * starting limit.
   */
  protected int _numberVisible = 100;
  
  public SelectFiltersDialog(Shell theShell) {
    super(theShell);
    this._instances = new ArrayList();
  }
  
  public SelectFiltersDialog(Shell theShell, List<String> thePaths) {
    super(theShell, thePaths);
  }
  
  public SelectFiltersDialog(Shell theShell, PTEditorData theData) {
    super(theShell, theData);
  }
  
  protected void createFilterGroup(Composite composite, String rubriqueID) {
    this._filterComposite = PTWidgetTool.createComposite(composite, 1, false);
    GridData theFilterData = new GridData(SWT.FILL, SWT.FILL, false, false);
    this._filterComposite.setLayoutData(theFilterData);
    String field1 = KernelDialogLabel.getString(KernelDialogLabel._NAME);
    String field2 = KernelDialogLabel.getString(KernelDialogLabel._LABEL);
    this._grpFilter = new PTFilterGroup(this._filterComposite, new String[] { field1, field2 }, 0);
    this._grpFilter.setNumberVisible(this._numberVisible);
    this._grpFilter.addListener(this);
  }
  
  protected boolean isFilterEnabled() {
    // Off only when all three are at rest. With the defaults (empty criterion, scope 0, limit 100)
    // the filter stays on because 100 is not negative, so the row limit still applies.
    if ((getCriterion().length() <= 0) && (getScopeIndex() <= 0) && (getNumberVisible() < 0)) {
      return false;
    }
    return true;
  }
  
  protected String getCriterion() {
    if (this._criterion == null) {
      this._criterion = "";
    }
    return this._criterion;
  }
  
  protected int getScopeIndex() {
    return this._scopeIndex;
  }
  
  protected int getNumberVisible() {
    return this._numberVisible;
  }
  
  protected List<PTElement> getFilteredInstances() {
    List<PTElement> filteredInstancesList = new ArrayList();
    List<PTElement> currentInstancesList = getInstances();
    if ((isFilterEnabled()) && (currentInstancesList != null))
    {
      filteredInstancesList = new ArrayList();
      // The pattern comes from the group, not from _criterion. Names and labels are upper-cased
      // and must match it in full, as Matcher.matches requires.
      Pattern patternFilter = this._grpFilter.getPattern();
      // Stops once the limit is reached: with a limit of 100 and 500 matching elements, only the
      // first 100 in list order are kept.
      for (int i = 0; (i < currentInstancesList.size()) && (filteredInstancesList.size() < getNumberVisible()); i++)
      {
        PTElement currentElement = (PTElement)this._instances.get(i);
        String strToCompare = currentElement.getName();
        if (getScopeIndex() == 1) {
          strToCompare = currentElement.getDocument().getLabel();
        }
        Matcher matcherFilter = patternFilter.matcher(strToCompare.toUpperCase());
        if (matcherFilter.matches()) {
          filteredInstancesList.add(currentElement);
        }
      }
    }
    else
    {
      // The unfiltered list itself is returned, so a null from getInstances comes back as null.
      filteredInstancesList = currentInstancesList;
    }
    return filteredInstancesList;
  }
  
  /**
   * SelectTypeDialog stores the three values in the fields above and reloads its table from
   * getFilteredInstances.
   */
  public abstract void handleFilterChange(String criterion, int scopeIndex, int numberVisible);
  
  protected void setInput()
  {
    // Does nothing until a subclass has created its viewer.
    if (this._viewer != null) {
      this._viewer.setInput(filter(getFilteredInstances()));
    }
  }
}
