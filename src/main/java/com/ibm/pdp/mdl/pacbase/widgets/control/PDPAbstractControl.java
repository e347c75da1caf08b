package com.ibm.pdp.mdl.pacbase.widgets.control;

import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPAdapter;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPNotification;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalListener;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Composite wrapping one inner widget (swtControl). It stores the entry's value, element and
 * property, checks input against an optional regex, colours itself for error, read-only or default
 * state, and notifies registered adapters.
 */
public abstract class PDPAbstractControl extends Composite implements ICellEditorValidator
{

  // The regular expression for valid input
  private Pattern pattern;

  // The given error message, displayed in the status bar
  private String errorMessage;

  protected String defaultErrorMessage;

  // The inner widget
  protected Control swtControl;

  // The value of the current entry
  protected Object value;

  protected Object element;

  protected String property;

  // to switch off notification
  private boolean notificationRequired = true;

  private boolean validationRequired = true;

  FocusListener focusListener;

  protected boolean editable = true;

  protected Color defaultBackground = null;

  protected boolean isInError = false;

  private List<PDPAdapter> adapters = new ArrayList<PDPAdapter>();

  // The content assist of the text, installed by initContentAssist
  private ContentProposalAdapter contentProposalAdapter;

  // Typed characters that open the proposals when content assist is raised automatically
  private static final char[] AUTO_RAISE_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-=<*$".toCharArray(); //$NON-NLS-1$

  /**
   * Constructor
   * 
   */
  public PDPAbstractControl(Composite parent, int style)
  {
    super(parent, SWT.NONE);
    // initialize must assign swtControl. The background read just after this dereferences it, so a
    // null control throws there even though the listener is guarded.
    initialize(style);
    if (swtControl != null)
    {
      swtControl.addFocusListener(getFocusListener());
    }
    // The starting background is kept so that getDefaultColor() can restore it after error
    // colouring.
    defaultBackground = swtControl.getBackground();
  }

  /**
   * Get the notificationRequired
   * 
   * @return the notificationRequired
   */
  public boolean isNotificationRequired()
  {
    return notificationRequired;
  }

  /**
   * Set the notificationRequired
   * 
   * @param notificationRequired
   *          the notificationRequired to set
   */
  public void setNotificationRequired(boolean notificationRequired)
  {
    this.notificationRequired = notificationRequired;
  }

  /**
   * Get the pattern
   * 
   * @return the pattern
   */
  public Pattern getPattern()
  {
    return pattern;
  }

  /**
   * Set the pattern
   * 
   * @param pattern
   *          the pattern to set
   */
  public void setPattern(Pattern pattern)
  {
    this.pattern = pattern;
  }

  /**
   * The validation method. Checks the new entry validity
   * versus the pattern
   * 
   * @return true if the input value is valid, false otherwise
   */
  public boolean isValidString(String newValue)
  {
    boolean result = true;
    if ("".equals(newValue) )
    {
      return true;
    }
    if (pattern != null)
    {
      Matcher m = pattern.matcher(newValue);
      result = m.matches();
    }
    if (!result)
    {
      // We have an error :
      // Inform the user by changing the control background and
      // set error message
      setBackground(getErrorColor());
      setErrorMessage(defaultErrorMessage);
    }
    else
    {
      if (isEditable())
      {
        setBackground(getDefaultColor());
      }
      else
      {
        setBackground(getReadOnlyColor());
      }
    }
    return result;
  }

  /**
   * Get the element
   * 
   * @return the element
   */
  public Object getElement()
  {
    return element;
  }

  /**
   * Set the element
   * 
   * @param element
   *          the element to set
   */
  public void setElement(Object element)
  {
    this.element = element;
  }

  /**
   * the cell editor interface method.
   * 
   * @see org.eclipse.jface.viewers.ICellEditorValidator#isValid(java.lang.Object)
   */
  final public String isValid(Object newValue)
  {
    return isBasicValid(newValue, true);
  }

  protected String isBasicValid(Object newValue, boolean raiseError)
  {

    if (newValue != null)
    {
      boolean isValidString = isValidString(newValue.toString());
      if (!isValidString)
      {
        if (raiseError)
        {
          setStatus(newValue + " " + getErrorMessage()); //$NON-NLS-1$
        }
        return getErrorMessage();
      }
      else
      {
        setStatus(""); //$NON-NLS-1$
      }
    }
    return null;
  }

  /**
   * Get the errorMessage
   * 
   * @return the errorMessage
   */
  public String getErrorMessage()
  {
    return errorMessage;
  }

  /**
   * Set the errorMessage
   * 
   * @param errorMessage
   *          the errorMessage to set
   */
  public void setErrorMessage(String errorMessage)
  {
    this.errorMessage = errorMessage;
  }

  protected Control getInternalSwtControl()
  {
    return swtControl;
  }

  /**
   * Get the swtControl
   * 
   * @return the swtControl
   */
  public Object getSwtControl()
  {
    return swtControl;
  }

  /**
   * To set the modifed value
   * 
   * @param value
   *          the value to set
   */
  public void setValue(Object value, boolean mustSetDisplay)
  {
    isInError = false;
    this.value = value;
    setValidationRequired(false);
    if (mustSetDisplay)
    {
      setDisplayText(value);
    }
    isValid(value);
    setValidationRequired(true);
  }

  public void setValue(Object value)
  {
    setValue(value, true);
  }

  /**
   * Get the value
   * 
   * @return the value
   */
  public Object getValue()
  {
    return value;
  }

  /**
   * Get the property
   * 
   * @return the property
   */
  public String getProperty()
  {
    return property;
  }

  /**
   * Set the property
   * 
   * @param property
   *          the property to set
   */
  public void setProperty(String property)
  {
    this.property = property;
  }

  protected boolean isValidationRequired()
  {
    return validationRequired;
  }

  protected void setValidationRequired(boolean validationRequired)
  {
    this.validationRequired = validationRequired;
  }

  /**
   * A new notification is built for each adapter. Adapters marked isOnFocusLost are only told when
   * isFocusLost is true. The rest are told on every call. Nothing is sent while
   * notificationRequired is false.
   */
  protected final void notifyChanges(boolean isFocusLost)
  {
    if (notificationRequired && adapters != null)
    {
      for (int i = 0; i < adapters.size(); i++)
      {
        PDPNotification notification = new PDPNotification(this);
        PDPAdapter adapter = adapters.get(i);
        if (!adapter.isOnFocusLost())
        {
          adapter.notifyChanged(notification);
        }
        else if (isFocusLost)
          {
            adapter.notifyChanged(notification);
          }
      }
    }
  }

  protected FocusListener getFocusListener()
  {
    if (focusListener == null)
    {
      focusListener = new FocusListener()
      {
        public void focusLost(FocusEvent e)
        {
          handleFocusLost();
        }

        public void focusGained(FocusEvent e)
        {
          handleFocusGained();
        }
      };
    }
    return focusListener;
  }

  protected void handleFocusGained()
  {
    if (isEditable())
    {
      setBackground(getDefaultColor());
    }
    else
    {
      setBackground(getReadOnlyColor());
    }
    setValidationRequired(false);
    // After a failed focus loss, the user's invalid text is rewritten as it stands instead of
    // being replaced by the stored value.
    if (isInError)
    {
      setDisplayText(getDisplayText());
      isInError = false;
    }
    else
    {
      if (value != null)
      {
        setDisplayText(value);
      }
    }
    setValidationRequired(true);
  }

  protected void handleFocusLost()
  {
    // Null or invalid text sets isInError and returns early, so the stored value, notifications
    // and status stay as they were.
    if (getDisplayText() == null || !isValidString(getDisplayText().toString()))
    {
      isInError = true;
      return;
    }
    updateValue(value);
    // true reaches every adapter, including those that only listen for focus loss.
    notifyChanges(true);
    isInError = false;
    setValidationRequired(false);
    if (value != null)
    {
      setDisplayText(value);
    }
    setValidationRequired(true);
    if (value != null)
    {
      isValid(value);
    }
    setStatus(""); //$NON-NLS-1$
  }

  public Object getCellEditorValue()
  {
    if (value != null)
    {
      if (isValidString(value.toString()))
      {
        updateValue(value);
        notifyChanges(false);
      }
    }
    return getValue();
  }

  public void setCellEditorValue(Object value)
  {
    setValue(value);
  }

  protected void updateValue(Object newValue)
  {
    this.value = newValue;
  }

  public boolean isEditable()
  {
    return editable;
  }

  public abstract void setEditable(boolean editable, boolean swtcontrol);

  @Override
  public void setBackground(Color color)
  {
    super.setBackground(color);
    swtControl.setBackground(color);
  }

  protected Color getReadOnlyColor()
  {
    Color color = swtControl.getDisplay().getSystemColor(SWT.COLOR_GRAY);
    return color;
  }

  protected Color getErrorColor()
  {
    Color color = swtControl.getDisplay().getSystemColor(SWT.COLOR_RED);
    return color;
  }

  protected Color getDefaultColor()
  {
    return defaultBackground;
  }

  protected Color getWarningColor()
  {
    Color color = swtControl.getDisplay().getSystemColor(SWT.COLOR_YELLOW);
    return color;
  }

  protected void setStatus(String message)
  {

  }

  protected abstract void initialize(int style);

  protected abstract Object getDisplayText();

  protected Object format(Object value)
  {
    return value;
  }

  /**
   * Get the adapter
   * 
   * @return the adapter
   */
  public List<PDPAdapter> getAdapters()
  {
    return adapters;
  }

  protected abstract void setDisplayText(Object value);

  /**
   * Installs a content assist on the text of this control: Ctrl+Space (or, when autoRaise is true,
   * typing) opens a popup of the objects of {@link #getContentProposals(List, String, int)} for the
   * text and caret position, each shown by the label provider. The chosen object becomes the value
   * ({@link #setValue(Object)}) and the adapters are told. The owner is the tree or composite the
   * control edits in: the popup is as wide as half of it, so that long labels fit. Controls whose
   * text is not an SWT Text get no content assist.
   */
  public void initContentAssist(final ILabelProvider labelProvider, Composite owner, boolean autoRaise)
  {
    if (!(swtControl instanceof Text))
    {
      return;
    }
    final Text text = (Text) swtControl;
    IContentProposalProvider provider = new IContentProposalProvider()
    {
      public IContentProposal[] getProposals(String contents, int position)
      {
        List<Object> objects = getContentProposals(new ArrayList<Object>(), contents, position);
        List<IContentProposal> proposals = new ArrayList<IContentProposal>();
        if (objects != null)
        {
          for (Object object : objects)
          {
            proposals.add(new ObjectProposal(object, labelProvider == null ? String.valueOf(object) : labelProvider.getText(object)));
          }
        }
        return proposals.toArray(new IContentProposal[proposals.size()]);
      }
    };
    contentProposalAdapter = new ContentProposalAdapter(text, new TextContentAdapter(), provider,
        KeyStroke.getInstance(SWT.CTRL, ' '), autoRaise ? AUTO_RAISE_CHARACTERS : null);
    contentProposalAdapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_IGNORE);
    if (labelProvider != null)
    {
      contentProposalAdapter.setLabelProvider(new LabelProvider()
      {
        public String getText(Object element)
        {
          return ((IContentProposal) element).getLabel();
        }

        public Image getImage(Object element)
        {
          return labelProvider.getImage(((ObjectProposal) element).object);
        }
      });
    }
    // No size set yet: the popup's own default is ten lines high
    Point popupSize = contentProposalAdapter.getPopupSize() != null ? contentProposalAdapter.getPopupSize() : new Point(0, text.getLineHeight() * 10);
    if (owner != null && !owner.isDisposed() && owner.getClientArea().width / 2 > popupSize.x)
    {
      contentProposalAdapter.setPopupSize(new Point(owner.getClientArea().width / 2, popupSize.y));
    }
    contentProposalAdapter.addContentProposalListener(new IContentProposalListener()
    {
      public void proposalAccepted(IContentProposal proposal)
      {
        setValue(((ObjectProposal) proposal).object);
        notifyChanges(false);
        if (!text.isDisposed())
        {
          text.setSelection(text.getCharCount());
        }
      }
    });
  }

  /**
   * Whether typing in the text opens the content assist by itself (Ctrl+Space always does).
   */
  public void setAutoRaiseContentAssit(boolean autoRaise)
  {
    if (contentProposalAdapter != null)
    {
      contentProposalAdapter.setAutoActivationCharacters(autoRaise ? AUTO_RAISE_CHARACTERS : null);
    }
  }

  /**
   * The objects proposed by the content assist for the text contents with the caret at position;
   * the given list (empty) by default. Subclasses with a content assist override this.
   */
  public List<Object> getContentProposals(List<Object> proposals, String contents, int position)
  {
    return proposals;
  }

  /**
   * Tells whether the content assist popup is open, so that the keys go to it and not to the cell
   * navigation.
   */
  public boolean isContentAssistOpen()
  {
    return contentProposalAdapter != null && contentProposalAdapter.isProposalPopupOpen();
  }

  /**
   * Whether the arrow key may leave this control for the cell on its left. Every arrow may by
   * default; a text control keeps the keys that move its caret.
   */
  public boolean canMoveWithArrowLeft()
  {
    return true;
  }

  /**
   * Whether the arrow key may leave this control for the cell on its right.
   */
  public boolean canMoveWithArrowRight()
  {
    return true;
  }

  /**
   * Whether the arrow key may leave this control for the line above.
   */
  public boolean canMoveWithArrowUp()
  {
    return true;
  }

  /**
   * Whether the arrow key may leave this control for the line below.
   */
  public boolean canMoveWithArrowDown()
  {
    return true;
  }

  // A proposal of the content assist: the proposed object and its label
  private static final class ObjectProposal implements IContentProposal
  {
    private final Object object;

    private final String label;

    ObjectProposal(Object object, String label)
    {
      this.object = object;
      this.label = label == null ? "" : label; //$NON-NLS-1$
    }

    public String getContent()
    {
      return label;
    }

    public int getCursorPosition()
    {
      return label.length();
    }

    public String getLabel()
    {
      return label;
    }

    public String getDescription()
    {
      return null;
    }
  }

  protected abstract void computePattern();

}
