/*
 * Builds the multi-page editor for a text entity: overview, definition, new section and group line
 * pages, plus the kernel and common pages, with the overview detail sections linked to the section
 * table and the group line edit section. transform checks the text's entity version. When the
 * version differs from the expected one, it asks the user to confirm a conversion. On OK it
 * reformats every section, stamps the new version and saves. It returns true when the text was
 * already current or was converted, and false when the user cancels.
 */
package com.ibm.pdp.mdl.pacbase.editor;

import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.AbstractKernelFlatEditor;
import com.ibm.pdp.mdl.pacbase.PacText;
import com.ibm.pdp.mdl.pacbase.PacTextSection;
import com.ibm.pdp.mdl.pacbase.converter.PacTextConverter;
import com.ibm.pdp.mdl.pacbase.editor.page.TextDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.page.TextGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.TextNewSectionPage;
import com.ibm.pdp.mdl.pacbase.editor.page.TextOverviewPage;
import com.ibm.pdp.mdl.pacbase.provider.PacbaseItemProviderAdapterFactory;
import com.ibm.pdp.util.Util;

import java.io.IOException;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * The Pacbase text flat editor
 * 
 * 
 */
public class TextFlatEditor extends AbstractKernelFlatEditor {

  /** The copyright */
  public static final String copyright = "Licensed Materials - Property of Example Corp\n" //
      + "5725-H03\n" //
      + "(C) Copyright Example Corp. 2010, 2019.   All rights reserved.\n" //
      + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

  /** The editor ID */
  public static String _EDITOR_ID = TextFlatEditor.class.getName() + "_ID"; //$NON-NLS-1$

  /** The overview page */
  private TextOverviewPage _overviewPage;

  /** The definition page */
  private TextDefinitionPage _definitionPage;

  /** The New Section page */
  private TextNewSectionPage _newSectionPage;

  /** The group line description page */
  private TextGLinePage _gLinePage;

  /**
   * Constructor
   */
  public TextFlatEditor() {
    // Registers the Pacbase item provider factory with the inherited adapter factory.
    _adapterFactory.addAdapterFactory(new PacbaseItemProviderAdapterFactory());
  }

  /**
   * Create the pages of the editor
   */
  public void createPages() {

    // Overview page
    _overviewPage = new TextOverviewPage(getEditorData());
    // Each page is built on the same editor data and registered under its page ID.
    addPage(_overviewPage, TextOverviewPage._PAGE_ID);

    // Definition page
    _definitionPage = new TextDefinitionPage(getEditorData());
    addPage(_definitionPage, TextDefinitionPage._PAGE_ID);

    // Section text page
    _newSectionPage = new TextNewSectionPage(getEditorData());
    addPage(_newSectionPage, TextNewSectionPage._PAGE_ID);

    // Group lines description page
    _gLinePage = new TextGLinePage(getEditorData());
    addPage(_gLinePage, TextGLinePage._PAGE_ID);

    // Common pages
    addKernelCommonPages(_overviewPage);
    // _keywordPage, used at the end of this method, is read only after the common pages are added.
    addCommonPages();

    // Detail control links
    if (_overviewPage._textSectionDetailSection != null) {
      // Both detail links are guarded because the overview may not have created these sections.
      _overviewPage._textSectionDetailSection
          .setLinkListener(_newSectionPage._textSectionTableSection);
    }
    if (_overviewPage._gLineDetailSection != null) {
      _overviewPage._gLineDetailSection
          .setLinkListener(_gLinePage._gcLineEditSection);
    }
    _overviewPage._keywordDetailSection
        .setLinkListener(_keywordPage._keywordTableSection);
  }

  /**
   * The radical object must be a PacText with a non-null entity version; otherwise the cast or
   * equals call throws.
   */
  protected boolean transform(RadicalEntity radicalObject) {

    // Version other than 9.1.2 ?
    PacText textObject = (PacText) radicalObject;
    if (!textObject.getEntityVersion().equals("9.1.2")) {
      // The message box gets a new parentless shell instead of the workbench window's shell.
      Shell shell = new Shell();
      MessageBox msgBox = new MessageBox(shell,
          SWT.APPLICATION_MODAL | SWT.ICON_WARNING | SWT.OK | SWT.CANCEL);
      PTModelManager.getFacet("pacbase");
      msgBox.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_CONVERT));
      msgBox.setMessage(PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_CONVERT_YES_NO));

      // Reformat the source of each section once the user confirms, so Cancel leaves the text
      // as it was.
      boolean confirmed = msgBox.open() == SWT.OK;
      // The loop condition tests confirmed, so Cancel leaves every section untouched.
      Iterator<PacTextSection> itr = textObject.getSections().iterator();
      while (confirmed && itr.hasNext()) {
        PacTextSection section = itr.next();
        // The new source is built from the section before its lines are cleared.
        section.setSource(PacTextConverter.formatSourceSection(section));
        section.getLines().clear();
      }

      // Save if the user confirms
      if (confirmed) {
        // The version is set before saving, so the saved text records it and a later call returns
        // true without asking.
        textObject.setEntityVersion("9.1.2");
        try {
          textObject.save();
        } catch (IOException e) {
          // An IOException from save is passed to Util.rethrow instead of being handled here.
          Util.rethrow(e);
        }
        return true;
      }
      // Cancel returns false and leaves both the version and the sections unchanged.
      return false;
    }
    // A text already at the expected version needs no conversion.
    return true;
  }
}
