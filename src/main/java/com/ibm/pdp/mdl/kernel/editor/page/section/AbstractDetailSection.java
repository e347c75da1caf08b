package com.ibm.pdp.mdl.kernel.editor.page.section;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Abstract Mother of "Detail sections": sections which display detail information about a data element,
 * based on the standard IHM (max number of lines to show before scrolling, button placement...)
 * 
 */
public abstract class AbstractDetailSection extends PTFlatPageSection implements IHyperlinkListener {

  /** copyright */
  public static final String copyright = "Licensed Materials - Property of Example Vendor\n5724-T07\n(C) Copyright Example Vendor 2010.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

  /** Link Composite */
  protected Composite _linkComposite;

  /** More Button */
  protected Button _pbMore;

  /** Scroll group */
  private ScrolledComposite _scrollGroup;

  /** Link listener */
  protected IHyperlinkListener _linkListener;

  /** Max line to show */
  public static final int MAX_LINE_TO_SHOW = 8;

  /**
   * Default constructor
   * 
   * @param editorData
   */
  public AbstractDetailSection(PTEditorData editorData) {
    super(editorData);
  }

  /**
   * @param parent
   * @return Composite the client area
   */
  protected Composite createClient(Composite parent) {
    // Two equal-width columns: the links go in the first and the More button composite in the
    // second.
    _mainComposite = fWf.createComposite(parent);
    GridLayout gridLayout = new GridLayout(2, true);
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 7;
    gridLayout.horizontalSpacing = 6;
    _mainComposite.setLayout(gridLayout);

    // Create links composite
    createLinksComposite(_mainComposite);

    // Create button composite
    createButtonComposite(_mainComposite);

    fWf.paintBordersFor(_mainComposite);

    return _mainComposite;
  }

  /**
   * create the links composite
   * 
   * @param container
   */
  private void createLinksComposite(Composite container) {

    // An existing link composite is reused. refresh nulls the reference first so that a new one is
    // built.
    if (_linkComposite == null) {
      _linkComposite = fWf.createComposite(container);

      GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
      _linkComposite.setLayoutData(gridData);

      GridLayout gridLayout = new GridLayout();
      gridLayout.numColumns = 2;

      _linkComposite.setLayout(gridLayout);
    }

    // The count returned by the subclass, not the actual number of children, decides whether
    // scrolling is used.
    int listSize = getListOfLinks(_linkComposite);
    _linkComposite.layout(true);

    // With more than MAX_LINE_TO_SHOW (8) links, the composite moves into a vertical scroll group,
    // 160 px high by default. For example, 9 links scroll and 8 do not.
    if (listSize > MAX_LINE_TO_SHOW) {
      _linkComposite.setParent(initScroll(container));

      // Both arguments are SWT.DEFAULT, which gives the preferred size. Used as the minimum size,
      // it makes the scroller show a bar once the links outgrow the height hint.
      Point minSize = _linkComposite.computeSize(-1, -1);
      _linkComposite.setSize(minSize);

      getScroll().setMinSize(minSize);
      getScroll().setContent(_linkComposite);

    }
    else {
      _linkComposite.setParent(container);
    }
  }

  /**
   * Creation of the links composite
   * 
   * @param linkComposite
   * @return int the number of links
   */
  protected abstract int getListOfLinks(Composite linkComposite);

  /**
   * create the button composite
   * 
   * @param container
   */
  protected void createButtonComposite(Composite container) {
    Composite buttonComposite = fWf.createComposite(container);
    GridData data = new GridData(SWT.END, SWT.END, true, true);
    buttonComposite.setLayoutData(data);
    GridLayout gridLayout = new GridLayout();
    buttonComposite.setLayout(gridLayout);

    String label = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
    _pbMore = fWf.createButton(buttonComposite, label, SWT.PUSH);

    // Add button Listener
    addSelectionListener(_pbMore);
  }

  /**
   * Set the link listener
   * 
   * @param linkListener
   */
  public void setLinkListener(IHyperlinkListener linkListener) {
    this._linkListener = linkListener;
  }

  /**
   * Rebuild the links and the more button
   */
  public void refresh() {
    // This disposes every child of the main composite, including any scroll group. The reference
    // is then nulled so that createLinksComposite does not reuse a disposed widget. Links are
    // rebuilt before the button to keep the column order.
    resetComposite(_mainComposite, _linkComposite);
    _linkComposite = null;
    // Create the links list again
    createLinksComposite(_mainComposite);
    // Add more button
    createButtonComposite(_mainComposite);

    // A deep layout followed by reflow lets the section resize to the new number of links.
    _mainComposite.layout(true, true);
    reflow();
  }

  /**
   * {@inheritDoc}
   */
  protected void handleButtonSelected(SelectionEvent e) {
    // The target page comes from the subclass through getPageId.
    if (e.widget == _pbMore)
    {
      PTFlatEditor editor = getPage().getEditor();
      editor.setPage(getPageId());
    }
  }

  /**
   * @return the page id associated to the button
   */
  protected abstract String getPageId();

  /**
   * {@inheritDoc}
   */
  public void linkActivated(Control linkLabel) {
    // setLinkListener must have been called before any link is activated, or this throws a
    // NullPointerException. The listener is notified before the page switches.
    _linkListener.linkActivated(linkLabel);
    PTFlatEditor editor = getPage().getEditor();
    editor.setPage(getPageId());
  }

  /**
   * {@inheritDoc}
   */
  public void linkEntered(Control linkLabel) {
    // do nothing
  }

  /**
   * {@inheritDoc}
   */
  public void linkExited(Control linkLabel) {
    // do nothing
  }

  public void reselect() {
    // do nothing

  }

  /**
   * Initialize the scroll composite
   * 
   * @param superTree
   * @param height
   * @return the scroll composite
   */
  protected ScrolledComposite initScroll(Composite superTree, int height) {
    // The group is rebuilt when it is missing or has been disposed, as refresh does. The height
    // only applies at creation; a later call with another height returns the existing group
    // unchanged.
    if ((_scrollGroup == null) || (_scrollGroup.isDisposed())) {

      _scrollGroup = new ScrolledComposite(superTree, SWT.V_SCROLL);
      GridLayout vLayout = new GridLayout(1, false);
      vLayout.marginWidth = 5;
      vLayout.marginHeight = 5;
      vLayout.verticalSpacing = 0;
      vLayout.horizontalSpacing = 0;
      _scrollGroup.setLayout(vLayout);

      GridData vGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
      vGridData.heightHint = height;
      _scrollGroup.setLayoutData(vGridData);

      _scrollGroup.setForeground(fWf.getForegroundColor());
      _scrollGroup.setBackground(fWf.getClientAreaColor());
      _scrollGroup.setExpandHorizontal(true);
      _scrollGroup.setExpandVertical(true);
    }
    return _scrollGroup;
  }

  /**
   * Initialize the scroll composite with a default height of 160 pixels
   * 
   * @param superTree
   * @return the scroll composite
   */
  protected ScrolledComposite initScroll(Composite superTree) {
    return initScroll(superTree, 160);
  }

  /**
   * Get the scroll pane
   * 
   * @return the scroll composite
   */
  public ScrolledComposite getScroll() {
    return _scrollGroup;
  }

  /**
   * Dispose all the children of the given composite
   * 
   * @param composite
   * @param containerToDispose
   */
  protected void resetComposite(Composite composite, Composite containerToDispose) {
    // A null composite is ignored. Only its children are disposed; the composite itself stays.
    if (composite != null) {
      Control[] children = composite.getChildren();
      for (int i = 0; i < children.length; i++) {
        children[i].dispose();
      }
    }
  }

}
