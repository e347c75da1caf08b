/*
 * Builds the multi-page editor for a report entity: it creates six report pages, adds the kernel
 * and common pages, and then wires the overview page's detail sections to the matching table or
 * edit sections on the other pages. It also keeps at most one file-line dialog and one data-line
 * dialog. Opening a dialog that already exists only activates its shell. The close methods clear
 * the stored reference so the next open builds a new dialog. refreshDialogs and dispose act only
 * on the dialogs that are currently open.
 */
package com.ibm.pdp.mdl.pacbase.editor;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.mdl.kernel.editor.AbstractKernelFlatEditor;
import com.ibm.pdp.mdl.pacbase.PacCategory;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.dialog.ReportDLineDialog;
import com.ibm.pdp.mdl.pacbase.dialog.ReportLLineDialog;
import com.ibm.pdp.mdl.pacbase.editor.page.ReportCELinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.ReportDLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.ReportDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.page.ReportGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.ReportLLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.ReportOverviewPage;
import com.ibm.pdp.mdl.pacbase.provider.PacbaseItemProviderAdapterFactory;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * The Pacbase report flat editor
 * 
 * 
 */
public class ReportFlatEditor extends AbstractKernelFlatEditor {

  /** The copyright */
  public static final String copyright = "Licensed Materials - Property of Example Corp\n" //
    + "5725-H03\n" //
    + "(C) Copyright Example Corp. 2010, 2019.   All rights reserved.\n" //
    + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

  /** The editor ID */
  public static String _EDITOR_ID = ReportFlatEditor.class.getName() + "_ID"; //$NON-NLS-1$

  /** The overview page */
  private ReportOverviewPage _overviewPage;

  /** The definition page */
  private ReportDefinitionPage _definitionPage;

  /** The calc./edit.table line page */
  private ReportCELinePage _ceLinePage;

  /** The file line page */
  private ReportLLinePage _lLinePage;

  /** The data line page */
  private ReportDLinePage _dLinePage;

  /** The group line page */
  private ReportGLinePage _gLinePage;

  /** The file dialog */
  private ReportLLineDialog _lLineDialog;

  /** The data dialog */
  private ReportDLineDialog _dLineDialog;

  /**
   * Constructor
   */
  public ReportFlatEditor() {
    // The Pacbase item provider factory is added to the inherited adapter factory in the
    // constructor, so it is there before any page is created.
    _adapterFactory.addAdapterFactory(new PacbaseItemProviderAdapterFactory());
  }

  /**
   * Create the pages of the editor
   */
  public void createPages() {

    // Overview page
    _overviewPage = new ReportOverviewPage(getEditorData());
    // Each page is built on the same editor data and registered under its own page ID.
    addPage(_overviewPage, ReportOverviewPage._PAGE_ID);

    // Definition page
    _definitionPage = new ReportDefinitionPage(getEditorData());
    addPage(_definitionPage, ReportDefinitionPage._PAGE_ID);

    // Calculate/edit table lines page
    _ceLinePage = new ReportCELinePage(getEditorData());
    addPage(_ceLinePage, ReportCELinePage._PAGE_ID);

    // Files page
    _lLinePage = new ReportLLinePage(getEditorData());
    addPage(_lLinePage, ReportLLinePage._PAGE_ID);

    // Data lines page
    _dLinePage = new ReportDLinePage(getEditorData());
    addPage(_dLinePage, ReportDLinePage._PAGE_ID);

    // Group lines description page
    _gLinePage = new ReportGLinePage(getEditorData());
    addPage(_gLinePage, ReportGLinePage._PAGE_ID);

    // Common pages
    addKernelCommonPages(_overviewPage);
    // The link setup below reads the inherited _keywordPage, so it must run after the common pages
    // have been added.
    addCommonPages();

    // Detail control links
    _overviewPage._ceLineDetailSection
        .setLinkListener(_ceLinePage._ceLineTableSection);
    _overviewPage._lLineDetailSection
        .setLinkListener(_lLinePage._lLineTableSection);
    _overviewPage._dLineDetailSection
        .setLinkListener(_dLinePage._dLineTableSection);
    _overviewPage._keywordDetailSection
        .setLinkListener(_keywordPage._keywordTableSection);
    // Only the group line detail section is checked for null here.
    if (_overviewPage._gLineDetailSection != null) {
      _overviewPage._gLineDetailSection
          .setLinkListener(_gLinePage._gcLineEditSection);
    }
  }

  /**
   * Open the dialog on a report file
   * 
   * @param lLine
   *          the lLine
   */
  public void openLLineDialog(PacReport lLine) {
    // A second call while the dialog exists does not build another one: it activates the open
    // shell, and the lLine argument is not used.
    if (_lLineDialog == null) {
      Shell parentShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
      // The dialog is tied to the file line edit section of the L-line page.
      PTFlatPageSection pageSection = _lLinePage._lLineEditSection;
      _lLineDialog = new ReportLLineDialog(parentShell, pageSection, lLine);
      _lLineDialog.open();
    } else {
      _lLineDialog.getShell().setActive();
    }
  }

  /**
   * Close the dialog 
   */
  public void closeLLineDialog() {
    // This only drops the reference and does not close the dialog, so the next openLLineDialog
    // call creates a new one.
    _lLineDialog = null;
  }
  
  /**
   * Works like openLLineDialog, but the dialog is also attached to the data line table.
   */
  public void openDLineDialog(PacCategory dLine) {
    if (_dLineDialog == null) {
      Shell parentShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
      PTFlatPageSection pageSection = _dLinePage._dLineCategoryEditSection;
      _dLineDialog = new ReportDLineDialog(parentShell, pageSection, dLine);
      ISelectionChangedListener listener = _dLineDialog.getTblSelChngLstnr();
      // The dialog's table selection listener is registered before it opens, so selections in the
      // data line tree reach the dialog.
      _dLinePage._dLineTableSection.getTreeViewer().addSelectionChangedListener(listener);
      _dLineDialog.open();
    } else {
      _dLineDialog.getShell().setActive();
    }
  }

  /**
   * A data line dialog must be open, because _dLineDialog is dereferenced without a null check.
   */
  public void closeDLineDialog() {
    ISelectionChangedListener listener = _dLineDialog.getTblSelChngLstnr();
    // The same listener added in openDLineDialog is removed, so the tree viewer stops notifying a
    // discarded dialog.
    _dLinePage._dLineTableSection.getTreeViewer().removeSelectionChangedListener(listener);
    _dLineDialog = null;
  }

  /**
   * Refresh the dialogs
   */
  @Override
  public void refreshDialogs(boolean forceInput) {
    // Either dialog may be closed, so each one is refreshed only when its reference is set.
    if (_lLineDialog != null) {
      _lLineDialog.refresh();
    }
    if (_dLineDialog != null) {
      _dLineDialog.refresh();
    }
  }

  @Override
  public void dispose() {
    // Open dialogs are closed before the superclass disposes the editor.
    if (_lLineDialog != null) {
      _lLineDialog.close();
    }
    if (_dLineDialog != null) {
      _dLineDialog.close();
    }
    super.dispose();
  }
}
