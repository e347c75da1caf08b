/*
 * Builds an editor page that shows a field/value description as a tree section on the left and a
 * table section on the right, placed in one vertical sash form. The three constructors differ only
 * in how they set the tab text: a fixed header, the label of a meta-entity element, or the label
 * of a description type's meta entity type. A special "CR" case shows a lines label chosen by the
 * preferred facet. getMetaEntity resolves the meta entity from whichever source was given, and
 * getDescriptionType uses it to match a description type of the radical object by design URI.
 * Selecting in the tree refreshes the table through a listener.
 */
package com.ibm.pdp.mdl.kernel.editor.page;

import com.ibm.pdp.explorer.editor.service.PTEditorService;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.explorer.model.service.PTModelService;
import com.ibm.pdp.mdl.kernel.DescriptionType;
import com.ibm.pdp.mdl.kernel.MetaEntity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.kernel.editor.page.section.FieldValueDescriptionTableSection;
import com.ibm.pdp.mdl.kernel.editor.page.section.FieldValueDescriptionTreeSection;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;

import java.util.Iterator;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Field/Value description page
 * 
 * 
 */
public class FieldValueDescriptionPage extends PacSpecificPage
{
  public static final String       copyright   = "Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
      "5725-H03\n" + //$NON-NLS-1$ 
      "(C) Copyright Example Vendor 2010, 2017.   All rights reserved.\n" + //$NON-NLS-1$ 
      "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$ 

  /**
   * Unique page identifier: the fully qualified class name with "_ID" appended.
   */
  public static final String       _PAGE_ID    = (FieldValueDescriptionPage.class.getName() + "_ID"); //$NON-NLS-1$
  /**
   * Both sections are created in createSections and only get controls and wiring later, in
   * _createSectionControls.
   */
  public FieldValueDescriptionTreeSection _treeSection;
  public FieldValueDescriptionTableSection
                                   _tableSection;
  /**
   * Each constructor sets at most one of these two fields; the plain constructor leaves both null,
   * so isExtensionType returns false.
   */
  private IPTElement               _metaEntity = null;
  private DescriptionType          _descriptionType = null;

  /**
   * Constructor
   * 
   * @param editorData
   */
  public FieldValueDescriptionPage(PTEditorData editorData)
  {
    super(editorData);
    setTabText(KernelEditorLabel._FIELD_VALUE_DESC_SECTIONOV_HEADER);
    //Specific attribute values
    refreshHeader();
  }

  /**
   * FieldValueDescriptionPage
   * @param editorData
   * @param metaEntity
   */
  public FieldValueDescriptionPage(PTEditorData editorData, IPTElement metaEntity)
  {
    super(editorData);
    _metaEntity = metaEntity;
    // Must follow the assignment above, because getMetaEntity picks its resolution path from
    // _metaEntity; with it still null the radical object's own meta entity would be used instead.
    MetaEntity meta = getMetaEntity();
    if (meta != null)
    {
    	// For example, a meta entity named "CR" in project "XINTER" gets the CR or CE lines label;
    	// the null check on the project keeps endsWith from being called on null.
    	if (meta.getProject() != null && "CR".equals(meta.getName()) && meta.getProject().endsWith("INTER")) //$NON-NLS-1$ //$NON-NLS-2$
        {
          if ("pacbase".equals(PTModelManager.getPreferredFacet())) //$NON-NLS-1$
          {
            setTabText(KernelLabel._CR_LINES);
          }
          else
          {
            setTabText(KernelLabel._CE_LINES);
          }
        }
        else
        {
          // An empty or null label falls back to the meta entity's name.
          setTabText((meta.getLabel() != null && meta.getLabel().length() != 0)? meta.getLabel() : meta.getName());	
        	
        }
    }
    else
    {
		// The meta entity could not be resolved, so the tab shows the generic header built from
		// the element's name and display type.
		PTFacet facet = _editorData.getElement().getFacet();
		// The facet of the edited element picks which name and display type fill the two message
		// arguments.
		String displayType = editorData.getDisplayType(facet);
		String[] messageArgument = {editorData.getName(facet), displayType};
      setTabText(KernelEditorLabel.getString(KernelEditorLabel._FIELD_VALUE_DESC_SECTION_HEADER, messageArgument));
    }
    //Specific attribute values
    refreshHeader();
  }

  /**
   * FieldValueDescriptionPage
   * @param editorData
   * @param type
   */
  public FieldValueDescriptionPage(PTEditorData editorData, DescriptionType type)
  {
    super(editorData);
    _descriptionType = type;
    
    // type and its meta entity type are dereferenced without checks, so the caller must pass a
    // type whose meta entity type is set.
    if ("CR".equals(type.getMetaEntityType().getProxyName())) //$NON-NLS-1$
    {
      if ("pacbase".equals(PTModelManager.getPreferredFacet())) //$NON-NLS-1$
      {
      setTabText(KernelLabel._CR_LINES);
      }
      else
      {
      setTabText(KernelLabel._CE_LINES);
      }
    }
    else
    {
    // Same fallback as for a meta entity, but the proxy name stands in when the label is null or
    // empty.
    setTabText((type.getMetaEntityType().getLabel() != null && type.getMetaEntityType().getLabel().length() > 0)? type.getMetaEntityType().getLabel() : type.getMetaEntityType().getProxyName());
    }
    
    refreshHeader();
  }

  protected String getHeader()
  {
    // Only a blank inherited header, such as "   ", is replaced by the generated name/type header.
    String header = super.getHeader();
    //Add specific header
    if (header.trim().length() == 0)
    {
      PTFacet facet = _editorData.getElement().getFacet();
	  String name = _editorData.getName(facet);
      String displayType = _editorData.getDisplayType(facet);
      String[] messageArguments = {name, displayType};
      return KernelEditorLabel.getString(KernelEditorLabel._FIELD_VALUE_DESC_SECTION_HEADER, messageArguments);
    }
    return header; 
  }

  protected String getContextId()
  {
    return "com.ibm.pdp.doc.cshelp.User_description";
  }

  /**
   * Create sections
   */
  protected void createSections(PTEditorData editorData)
  {
    //Create sections
    _treeSection = new FieldValueDescriptionTreeSection(editorData);
    // The tree is registered before the table, matching its left position in the layout.
    registerSection(_treeSection);
    _tableSection = new FieldValueDescriptionTableSection(editorData);
    registerSection(_tableSection);
  }

  /**
   * Create section controls
   */
  protected void createSectionControls(Composite sectionsParent) {
		final Composite composite = new Composite(sectionsParent,
				sectionsParent.getStyle());
		// Fills both directions and grabs the extra space, so the sash form spans the whole page
		// area.
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Create layout
		FillLayout layout = new FillLayout();
		layout.type = 4;
		composite.setLayout(layout);
		composite.setBackground(sectionsParent.getBackground());
		// The base class builds its controls inside this composite rather than directly in
		// sectionsParent.
		super.createSectionControls(composite);
		createLayout(composite);

		// Create top group
		createLeftSashForm(composite, SWT.VERTICAL);

		// Create scrolled groups
		ScrolledComposite leftscrolledGroup = createScrolledGroup(_leftSashForm);
		// Both scrolled groups are children of the same sash form, giving one left and one right
		// pane.
		createLeftGroup(leftscrolledGroup, 5);

		ScrolledComposite rightscrolledGroup = createScrolledGroup(_leftSashForm);
		createRightGroup(rightscrolledGroup, 5);

		// Create the section controls
		_createSectionControls();

		// Content is set only after the sections have put their controls into the groups, so each
		// scrolled composite wraps a populated group.
		leftscrolledGroup.setContent(_leftGroup);
		rightscrolledGroup.setContent(_rightGroup);
	    // The sash splits its space 48 to 52 between the tree pane and the table pane.
	    _leftSashForm.setWeights(new int[] { 48, 52 });
	}


  /**
   * Create section controls
   * 
   */
  private void _createSectionControls()
  {
    // Relies on createSections having run first; otherwise _treeSection and _tableSection are null
    // here.
    Control sectionBox = _treeSection.createControl(_leftGroup);
    _treeSection.setGridData(sectionBox);
    sectionBox = _tableSection.createControl(_rightGroup);
    _tableSection.setGridData(sectionBox);
    
    //add listener to Tree selection for latest change to take effect
    ISelectionChangedListener tableListener = _tableSection.createTblSelChngLstnr();
    // The table's listener is added to the tree viewer, so each tree selection change updates the
    // table.
    _treeSection.getTreeViewer().addSelectionChangedListener(tableListener);
  }

  public boolean isExtensionType()
  {
    return (_metaEntity!= null) || (_descriptionType != null);
  }

  public DescriptionType getDescriptionType()
  {
    if (isExtensionType())
    {
      // A description type given to the constructor is returned directly, with no lookup.
      if (_descriptionType != null)
    	return _descriptionType;
      MetaEntity extensionType = getMetaEntity();
      if (extensionType != null)
      {
        for (Object oDescriptionType : _editorData.getRadicalObject().getDescriptionTypes())
        {
          DescriptionType descriptionType = (DescriptionType)oDescriptionType;
          if (descriptionType.getMetaEntityType() != null)
          {
            // The first description type whose meta entity type has the same design URI wins; when
            // nothing matches, null is returned at the end.
            if (descriptionType.getMetaEntityType().getDesignURI().equals(extensionType.getDesignURI()))
            {
              return descriptionType;
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Get metaEntity
   * @return MetaEntity
   */
  public MetaEntity getMetaEntity()
  {
    RadicalEntity radicalObject = _editorData.getRadicalObject();
    // The current resolving mode is saved so it can be put back after the meta entity has been
    // fetched.
    int mode = PTEditorService.getResolvingMode();
    Object metaEntity = null;
    if (_descriptionType != null)
    {
      PTEditorService.setResolvingMode(3);
      metaEntity = _descriptionType.getMetaEntityType();
    }
    else if (_metaEntity == null)
    {
      PTEditorService.setResolvingMode(3);
      metaEntity = radicalObject.getMetaEntity();
    }
    else
    {
      // Builds the resource path from the element's project, package, name, meta type and document
      // type.
      IPath path = PTModelService.getPath(_metaEntity.getProject().getName(), _metaEntity.getPackage().getName(), _metaEntity.getName(), _metaEntity.getDocument().getMetaType(), _metaEntity.getDocument().getType());
      PTEditorService.getInstance();
      // The editor's shared resource is tried first, and the model service loads the resource only
      // when no shared copy exists.
      metaEntity = (MetaEntity)PTEditorService.getSharedResource(path);
      if (metaEntity == null)
      {
        metaEntity = (MetaEntity)PTModelService.getResource(path);
              }
    }

    // The saved mode is restored on every normal return, whichever of the three branches ran.
    PTEditorService.setResolvingMode(mode);
    return (MetaEntity)metaEntity;
  }

}
