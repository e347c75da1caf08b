// Stand-in for the maker's design-explorer framework (not served by any registry): a page of the entity editor built of flat sections.
package com.ibm.pdp.explorer.editor.page;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ScrolledForm;

import com.ibm.etools.webtools.flatui.WidgetFactory;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;

/**
 * A form page of the entity editor. The subclass makes its sections in
 * {@link #createSections(PTEditorData)} (registering each), then lays them out in
 * {@link #createSectionControls(Composite)} with the group helpers of this class: a grid of a left
 * and a right group, optional top and bottom groups, sash forms, scrolled groups and a stack group.
 * The page keeps its sections in step with the model: they refresh when the page is shown.
 */
public abstract class PTFlatPage extends FormPage {

  protected PTEditorData _editorData;

  /** The widget factory the page's controls are made with. */
  protected WidgetFactory fWf;

  protected Composite _leftGroup;
  protected Composite _rightGroup;
  protected Composite _topGroup;
  protected Composite _bottomGroup;
  protected Composite _stackGroup;

  /** The layout of the stack group: it shows one section (its top control) at a time. */
  public StackLayout _stackLayout;
  protected ScrolledComposite _scrollGroup;
  protected SashForm _leftSashForm;
  protected SashForm _topSashForm;

  private final Vector<PTFlatPageSection> _sections = new Vector<>();
  private final List<ScrolledComposite> _scrolledGroups = new ArrayList<>();
  private String _pageId;
  private String _tabText = ""; //$NON-NLS-1$
  private boolean _sectionsCreated;
  private boolean _verticalFit;
  private boolean _scrollable = true;
  private boolean _refreshingSections;

  protected PTFlatPage(PTEditorData editorData) {
    super(editorData.getEditor(), null, ""); //$NON-NLS-1$
    _editorData = editorData;
    fWf = editorData.getWidgetFactory();
    _pageId = getClass().getName() + "_ID"; //$NON-NLS-1$
  }

  @Override
  public PTFlatEditor getEditor() {
    return (PTFlatEditor) super.getEditor();
  }

  @Override
  public String getId() {
    return _pageId;
  }

  /** The id the editor shows this page under (see {@link PTFlatEditor#addPage(PTFlatPage, String)}). */
  public void setId(String pageId) {
    _pageId = pageId;
  }

  /** Makes the sections of the page, once. */
  public void createSectionsOnce() {
    if (!_sectionsCreated) {
      _sectionsCreated = true;
      createSections(_editorData);
    }
  }

  /** Makes and registers the sections of the page; their controls are made later. */
  protected void createSections(PTEditorData editorData) {
  }

  /** Adds a section to the page: it is refreshed with the page. */
  protected void registerSection(PTFlatPageSection section) {
    if (section != null && !_sections.contains(section)) {
      _sections.add(section);
      section.setPage(this);
    }
  }

  public Vector<PTFlatPageSection> getSections() {
    return _sections;
  }

  /** The text of the page's tab. */
  public void setTabText(String tabText) {
    _tabText = tabText == null ? "" : tabText; //$NON-NLS-1$
    PTFlatEditor editor = getEditor();
    // Once the page is in the editor, its tab shows the new text at once.
    if (editor != null && editor.getKeyedPages().get(_pageId) == this && getPartControl() != null) {
      editor.setPageTextOf(getIndex(), _tabText);
    }
  }

  @Override
  public String getTitle() {
    return _tabText;
  }

  /** The title shown at the top of the page. */
  protected String getHeader() {
    return ""; //$NON-NLS-1$
  }

  /** A header label filled with the entity's name and display type in its own facet. */
  protected String getEntityHeader(String labelKey) {
    com.ibm.pdp.explorer.model.PTFacet facet = _editorData.getElement() == null ? null : _editorData.getElement().getFacet();
    return com.ibm.pdp.explorer.editor.PTEditorLabel.getString(labelKey, new Object[] {_editorData.getName(facet), _editorData.getDisplayType(facet)});
  }

  /** The context help id of the page, or null. */
  protected String getContextId() {
    return null;
  }

  /** Shows the header again (after a change of the name or label of the entity). */
  public void refreshHeader() {
    IManagedForm managedForm = getManagedForm();
    if (managedForm != null && !managedForm.getForm().isDisposed()) {
      managedForm.getForm().setText(getHeader());
    }
  }

  /** With vertical fit the page takes the height of the editor, and its tables scroll. */
  public void setVerticalFit(boolean verticalFit) {
    _verticalFit = verticalFit;
  }

  /** A page that is not scrollable is cut at the editor's size. */
  public void setScrollable(boolean scrollable) {
    _scrollable = scrollable;
  }

  @Override
  protected void createFormContent(IManagedForm managedForm) {
    ScrolledForm form = managedForm.getForm();
    form.setText(getHeader());
    if (_verticalFit || !_scrollable) {
      form.setExpandVertical(true);
    }
    createSectionsOnce();
    Composite body = form.getBody();
    // A grid of one column unless the page lays the body out itself (createLayout): a page that
    // builds its own composite on the body (the data call page) gets it sized by this grid.
    body.setLayout(new GridLayout());
    createSectionControls(body);
    String contextId = getContextId();
    if (contextId != null && PlatformUI.isWorkbenchRunning()) {
      PlatformUI.getWorkbench().getHelpSystem().setHelp(body, contextId);
    }
    refreshSections(true);
    refreshScrollThumb();
  }

  /** Lays out the controls of the sections in the page body. */
  protected void createSectionControls(Composite parent) {
  }

  /** A grid of two equal columns (the left and right groups). */
  protected void createLayout(Composite parent) {
    createLayout(parent, 2);
  }

  protected void createLayout(Composite parent, int numColumns) {
    GridLayout layout = new GridLayout(numColumns, true);
    layout.marginWidth = 5;
    layout.marginHeight = 5;
    layout.horizontalSpacing = 10;
    parent.setLayout(layout);
  }

  protected void createTopGroup(Composite parent) {
    _topGroup = createGroup(parent, 5);
    ((GridData) _topGroup.getLayoutData()).horizontalSpan = columns(parent);
  }

  protected void createBottomGroup(Composite parent) {
    _bottomGroup = createGroup(parent, 5);
    ((GridData) _bottomGroup.getLayoutData()).horizontalSpan = columns(parent);
  }

  protected void createLeftGroup(Composite parent) {
    _leftGroup = createGroup(parent, 5);
  }

  protected void createLeftGroup(ScrolledComposite parent) {
    createLeftGroup(parent, 5);
  }

  protected void createLeftGroup(ScrolledComposite parent, int spacing) {
    createLeftGroup(parent, true, true, spacing);
  }

  /** The left group as the content of a scrolled group, which expands it as asked. */
  protected void createLeftGroup(ScrolledComposite parent, boolean expandHorizontal, boolean expandVertical, int spacing) {
    _leftGroup = createGroup(parent, spacing);
    setContent(parent, _leftGroup, expandHorizontal, expandVertical);
  }

  protected void createRightGroup(Composite parent) {
    _rightGroup = createGroup(parent, 5);
  }

  protected void createRightGroup(ScrolledComposite parent) {
    createRightGroup(parent, 5);
  }

  protected void createRightGroup(ScrolledComposite parent, int spacing) {
    _rightGroup = createGroup(parent, spacing);
    setContent(parent, _rightGroup, true, true);
  }

  /** A scrolled group filling its cell; the caller puts a group in it. */
  protected ScrolledComposite createScrolledGroup(Composite parent) {
    ScrolledComposite scrolledComposite = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
    fWf.adapt(scrolledComposite);
    scrolledComposite.setExpandHorizontal(true);
    scrolledComposite.setExpandVertical(true);
    scrolledComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    _scrolledGroups.add(scrolledComposite);
    return scrolledComposite;
  }

  /**
   * A group of sections stacked on one another, with these margins and layout data: it shows the
   * section whose control is the top control of {@link #getStackLayout()}.
   */
  protected void createStackGroup(Composite parent, int margin, GridData gridData) {
    _stackGroup = fWf.createComposite(parent);
    _stackLayout = new StackLayout();
    _stackLayout.marginWidth = margin;
    _stackLayout.marginHeight = margin;
    _stackGroup.setLayout(_stackLayout);
    _stackGroup.setLayoutData(gridData);
  }

  public StackLayout getStackLayout() {
    // A page that stacks no sections (e.g. the W-line page) gives a layout no composite uses.
    return _stackLayout != null ? _stackLayout : new StackLayout();
  }

  /** The control of the page, or null before it is made. */
  public Control getPageControl() {
    return getPartControl();
  }

  /** Whether a document of the explorer describes this entity (same type, package and name). */
  protected boolean isDocumentMatch(Document document, RadicalEntity entity) {
    if (document == null || entity == null) {
      return false;
    }
    return entity.eClass().getName().toLowerCase().equals(document.getType()) && Objects.equals(document.getName(), entity.getName())
        && Objects.equals(emptyForNull(document.getPackage()), emptyForNull(entity.getPackage()));
  }

  private static String emptyForNull(String value) {
    return value == null ? "" : value; //$NON-NLS-1$
  }

  protected void createLeftSashForm(Composite parent, int style) {
    _leftSashForm = createSashForm(parent, style);
  }

  protected void createTopSashForm(Composite parent, int style) {
    _topSashForm = createSashForm(parent, style);
  }

  public SashForm getTopSashForm() {
    return _topSashForm;
  }

  /** The size the stack group (or else the left group) needs to show all its sections. */
  protected Point getMaximunSize() {
    Composite group = _stackGroup != null ? _stackGroup : _leftGroup;
    if (group == null || group.isDisposed()) {
      return new Point(0, 0);
    }
    return group.computeSize(SWT.DEFAULT, SWT.DEFAULT);
  }

  /** Gives the scroll bars of the scrolled groups the size of their contents again. */
  public void refreshScrollThumb() {
    for (ScrolledComposite scrolledComposite : _scrolledGroups) {
      if (scrolledComposite.isDisposed()) {
        continue;
      }
      Control content = scrolledComposite.getContent();
      if (content != null && !content.isDisposed()) {
        Point size = content.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        scrolledComposite.setMinSize(size);
        if (content instanceof Composite) {
          ((Composite) content).layout(true, true);
        }
      }
    }
    IManagedForm managedForm = getManagedForm();
    if (managedForm != null && !managedForm.getForm().isDisposed()) {
      managedForm.reflow(true);
    }
  }

  /** Brings the sections whose controls exist up to date with the model. */
  public void refreshSections() {
    refreshSections(false);
  }

  /**
   * Brings the sections whose controls exist up to date with the model. A section (or a dialog it
   * refreshes) that asks for the page's refresh again meanwhile is already being refreshed.
   */
  public void refreshSections(boolean forceInput) {
    if (_refreshingSections) {
      return;
    }
    _refreshingSections = true;
    try {
      for (PTFlatPageSection section : new ArrayList<>(_sections)) {
        Control control = section.getControl();
        if (control != null && !control.isDisposed()) {
          section.refresh(forceInput);
        }
      }
    } finally {
      _refreshingSections = false;
    }
  }

  /** The sections go with the page (a section may keep its state when it is disposed). */
  @Override
  public void dispose() {
    for (PTFlatPageSection section : new ArrayList<>(_sections)) {
      section.dispose();
    }
    super.dispose();
  }

  @Override
  public void setActive(boolean active) {
    super.setActive(active);
    if (active && getManagedForm() != null) {
      // Another page may have changed the entity.
      refreshSections(false);
      refreshHeader();
    }
  }

  private Composite createGroup(Composite parent, int spacing) {
    Composite group = fWf.createComposite(parent);
    GridLayout layout = new GridLayout(1, false);
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    layout.verticalSpacing = spacing;
    group.setLayout(layout);
    group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    return group;
  }

  private SashForm createSashForm(Composite parent, int style) {
    // A sash form asks for no width of its own: it takes the editor's width, and its wide tables
    // scroll within it, so that the buttons beside them stay in the editor.
    SashForm sashForm = new SashForm(parent, style) {
      @Override
      public Point computeSize(int wHint, int hHint, boolean changed) {
        return new Point(wHint == SWT.DEFAULT ? 0 : wHint, super.computeSize(wHint, hHint, changed).y);
      }
    };
    fWf.adapt(sashForm);
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    gridData.horizontalSpan = columns(parent);
    sashForm.setLayoutData(gridData);
    return sashForm;
  }

  private static void setContent(ScrolledComposite scrolledComposite, Composite content, boolean expandHorizontal, boolean expandVertical) {
    scrolledComposite.setContent(content);
    scrolledComposite.setExpandHorizontal(expandHorizontal);
    scrolledComposite.setExpandVertical(expandVertical);
    scrolledComposite.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
  }

  private static int columns(Composite parent) {
    return parent.getLayout() instanceof GridLayout ? ((GridLayout) parent.getLayout()).numColumns : 1;
  }
}
