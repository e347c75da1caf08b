// Stand-in for the maker's design-explorer framework (not served by any registry): the section of the overview page showing the entity's keywords.
package com.ibm.pdp.explorer.editor.page.section;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.page.PTKeywordPage;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;

/**
 * Shows each keyword of the entity as a link, and a More button: a link shows the keyword page
 * with its keyword selected by the linked section, the button shows the keyword page.
 */
public class PTKeywordDetailSection extends PTFlatPageSection implements IHyperlinkListener {

  private IHyperlinkListener _linkListener;
  private Composite _linkComposite;
  private Button _pbMore;

  public PTKeywordDetailSection(PTEditorData editorData) {
    super(editorData);
    setHeaderText(PTEditorLabel.getString(PTEditorLabel._KEYWORD_SECTION_HEADER));
    setDescription(PTEditorLabel.getString(PTEditorLabel._KEYWORD_SECTION_DESCRIPTION,
        new Object[] {editorData.getDisplayType(editorData.getElement() == null ? null : editorData.getElement().getFacet())}));
  }

  /** The section told when a keyword link is activated (the table of the keyword page). */
  public void setLinkListener(IHyperlinkListener linkListener) {
    _linkListener = linkListener;
  }

  @Override
  protected Composite createClient(Composite parent) {
    _mainComposite = fWf.createComposite(parent);
    _mainComposite.setLayout(new GridLayout(1, false));
    _linkComposite = fWf.createComposite(_mainComposite);
    _linkComposite.setLayout(new GridLayout(1, false));
    _linkComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    _pbMore = fWf.createButton(_mainComposite, PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON), SWT.PUSH);
    _pbMore.setLayoutData(new GridData(SWT.END, SWT.END, false, false));
    addSelectionListener(_pbMore);
    return _mainComposite;
  }

  @Override
  protected void handleButtonSelected(SelectionEvent e) {
    if (e.widget == _pbMore && getPage() != null) {
      getPage().getEditor().setPage(PTKeywordPage._PAGE_ID);
    }
  }

  @Override
  public void refresh() {
    if (_linkComposite == null || _linkComposite.isDisposed()) {
      return;
    }
    for (Control child : _linkComposite.getChildren()) {
      child.dispose();
    }
    for (String keyword : PTKeywordTableSection.keywords(_eRadicalObject)) {
      LinkLabel link = fWf.createLinkLabel(_linkComposite, keyword);
      link.setData(keyword);
      fWf.turnIntoHyperlink(link, this);
    }
    redrawComposite(_linkComposite);
  }

  @Override
  public void linkActivated(Control linkLabel) {
    if (getPage() != null) {
      getPage().getEditor().setPage(PTKeywordPage._PAGE_ID);
    }
    if (_linkListener != null) {
      _linkListener.linkActivated(linkLabel);
    }
  }

  @Override
  public void linkEntered(Control linkLabel) {
  }

  @Override
  public void linkExited(Control linkLabel) {
  }
}
