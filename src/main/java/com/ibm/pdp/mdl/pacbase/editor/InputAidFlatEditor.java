package com.ibm.pdp.mdl.pacbase.editor;

import com.ibm.pdp.mdl.kernel.editor.AbstractKernelFlatEditor;
import com.ibm.pdp.mdl.kernel.editor.util.Util;
import com.ibm.pdp.mdl.pacbase.editor.page.InputAidDescriptionPage;
import com.ibm.pdp.mdl.pacbase.editor.page.InputAidGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.InputAidOverviewPage;
import com.ibm.pdp.mdl.pacbase.editor.page.InputAidSymbolicValuePage;
import com.ibm.pdp.mdl.pacbase.provider.PacbaseItemProviderAdapterFactory;

/**
 * This class describes the Input Aid Editor
 * 
 */
public class InputAidFlatEditor extends AbstractKernelFlatEditor {

  public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor Corp. 2013, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";

  /**
   * Editor id
   */
  public static String _EDITOR_ID = InputAidFlatEditor.class.getName() + "_ID";

  /** 
   * Overview page
   */
  private InputAidOverviewPage   _overviewPage;
  private InputAidDescriptionPage _descriptionPage;
  private InputAidSymbolicValuePage _symbolicValuesPage;
  private InputAidGLinePage       _gLinePage;
  
  /**
   * Holds the last value computed by hasInstances() or given to hasInstances(boolean).
   */
  private boolean                 hasInstances = false;

  /**
   * Default constructor
   */
  public InputAidFlatEditor() {
    super();
    // Adds the Pacbase item providers to the adapter factory that the superclass constructor sets
    // up.
    _adapterFactory.addAdapterFactory(new PacbaseItemProviderAdapterFactory());
  }

  /**
   * {@inheritDoc}
   */
  public void createPages() {
    
    // Create Input Aid Overview page
    _overviewPage = new InputAidOverviewPage(getEditorData());
    // There is no generation header check here. All four pages are always built, so every link
    // below reads a non-null page field.
    addPage(_overviewPage, InputAidOverviewPage._PAGE_ID);
    
    // Create the Input Aid Description page
    _descriptionPage = new InputAidDescriptionPage(getEditorData());
    addPage(_descriptionPage, InputAidDescriptionPage._PAGE_ID);
    
    // Create the Input Aid Symbolic values page
    _symbolicValuesPage = new InputAidSymbolicValuePage(getEditorData());
    addPage(_symbolicValuesPage, InputAidSymbolicValuePage._PAGE_ID);
    
    // Create the G Line pages
    _gLinePage = new InputAidGLinePage(getEditorData());
    addPage(_gLinePage, InputAidGLinePage._PAGE_ID);
    
    // create common pages
    addKernelCommonPages(_overviewPage);
    addCommonPages();
    
    // link overview sections to description, symbolic values and keyword page sections
    _overviewPage._inputaidDescriptionDetailSection.setLinkListener(_descriptionPage._inputAidDescriptionTableSection);  
    // The description and symbolic value detail sections are linked without a null check. Only the
    // G line detail section is checked.
    _overviewPage._inputaidSymbolicValuesDetailSection.setLinkListener(_symbolicValuesPage._inputAidSymbolicValueEditSection);
    _overviewPage._keywordDetailSection.setLinkListener(_keywordPage._keywordTableSection);
    
    // link overview section to GLine page sections
    if(_overviewPage._gLineDetailSection != null)
      _overviewPage._gLineDetailSection.setLinkListener(_gLinePage._gcLineEditSection);
  }

  /**
   * Set hasInstances value and clear the description table input.
   * @param newValue the new hasInstances value
   */
  public void hasInstances(boolean newValue){
    hasInstances = newValue;
    
    // Requires createPages to have run, since _descriptionPage is null before that. Setting the
    // input to null empties the description table.
    _descriptionPage._inputAidDescriptionTableSection.getTreeViewer().setInput(null);
  }
  
  public boolean hasInstances() {
    // Recomputed on every call, so a value stored by hasInstances(boolean) lasts only until the
    // next read. Non-editable data gives false without calling Util.hasInstances.
    hasInstances = getEditorData().isEditable() && Util.hasInstances(getEditorData().getElement());
    
    return hasInstances;
  }
  
}
