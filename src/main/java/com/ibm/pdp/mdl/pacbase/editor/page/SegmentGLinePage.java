/*
 * Builds a page that shows four line edit sections, each in its own tab of a tab folder that fills
 * the page. createSections makes and registers the four sections in tab order.
 * createSectionControls must follow it, because it creates each section's control inside the
 * folder and hands that control to a tab. No table or selection listener ties the sections
 * together on this page.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GCLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GELineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GGLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GOLineEditSection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SegmentGLinePage extends SegmentPage
{
    public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2010, 2011.   All rights reserved.\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /** Page identifiant */
    public static final String _PAGE_ID = SegmentGLinePage.class.getName() + "_ID";

    /**
     * Constructor of the Class
     * 
     * @param editorData
     */
    public SegmentGLinePage(PTEditorData editorData)
    {
        super(editorData);
        setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_TABTEXT));
        refreshHeader();
    }

    @Override
    protected String getContextId()
    {
        // The help context id is fixed for every segment.
        return "com.ibm.pdp.doc.cshelp.segment_GLines";
    }

    @Override
    protected void createSections(PTEditorData editorData)
    {
        _gcLineEditSection = new GCLineEditSection(editorData);
        registerSection(_gcLineEditSection);
        _geLineEditSection = new GELineEditSection(editorData);
        registerSection(_geLineEditSection);
        _ggLineEditSection = new GGLineEditSection(editorData);
        registerSection(_ggLineEditSection);
        _goLineEditSection = new GOLineEditSection(editorData);
        registerSection(_goLineEditSection);
    }

    @Override
    protected void createSectionControls(Composite parent)
    {
        super.createSectionControls(parent);
        // A vertical fill layout lets the single tab folder take the whole page area.
        FillLayout fillLayout = new FillLayout();
        fillLayout.type = SWT.VERTICAL;
        parent.setLayout(fillLayout);
        CTabFolder tabFolder = new CTabFolder(parent, SWT.BORDER);
        tabFolder.setTabPosition(SWT.TOP);
        // Tabs appear in creation order, GC, GE, GG and then GO, and each one is labelled from the
        // matching section header string.
        CTabItem itemGC = new CTabItem(tabFolder, SWT.NONE);
        itemGC.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GCLINE_EDIT_SECTION_HEADER));
        // Each section control is created with the tab folder as its parent, because an SWT tab
        // item can only show a control that its own folder owns.
        Control section = _gcLineEditSection.createControl(tabFolder);
        // Collapsing is turned off and the section is left expanded, so the tab shows the whole
        // section rather than a folded header.
        _gcLineEditSection.setCollapsable(false);
        _gcLineEditSection.setCollapsed(false);
        itemGC.setControl(section);
        CTabItem itemGE = new CTabItem(tabFolder, SWT.NONE);
        itemGE.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GELINE_EDIT_SECTION_HEADER));
        section = _geLineEditSection.createControl(tabFolder);
        _geLineEditSection.setCollapsable(false);
        _geLineEditSection.setCollapsed(false);
        itemGE.setControl(section);
        CTabItem itemGG = new CTabItem(tabFolder, SWT.NONE);
        itemGG.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_HEADER));
        section = _ggLineEditSection.createControl(tabFolder);
        _ggLineEditSection.setCollapsable(false);
        _ggLineEditSection.setCollapsed(false);
        itemGG.setControl(section);
        CTabItem itemGO = new CTabItem(tabFolder, SWT.NONE);
        itemGO.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GOLINE_EDIT_SECTION_HEADER));
        section = _goLineEditSection.createControl(tabFolder);
        _goLineEditSection.setCollapsable(false);
        _goLineEditSection.setCollapsed(false);
        itemGO.setControl(section);
    }

    /**
     * These public fields are filled by createSections and read when the tabs are built.
     */
    public GCLineEditSection _gcLineEditSection;
    public GELineEditSection _geLineEditSection;
    public GGLineEditSection _ggLineEditSection;
    public GOLineEditSection _goLineEditSection;
}
