/*
 * Presents a PacMacro in a multi-page editor: form pages for the overview, comments and G-lines,
 * plus kernel and common pages, and a text page that holds the macro source. The class also
 * implements ITextEditor by forwarding its text-editor calls to that source editor. The source
 * editor is either the inner MarcoSourceTextEditor, whose document provider loads the text from
 * the macro model rather than from the file bytes, or the first editor supplied by a flat-page
 * contributor. In the inner editor's case, a document listener copies each edit back into the
 * macro. Revert and save steps reach the source editor through reflection, so a contributed editor
 * that lacks those methods is skipped without error.
 */
package com.ibm.pdp.mdl.pacbase.editor;

import com.ibm.pdp.explorer.editor.IPTStorageEditorInput;
import com.ibm.pdp.explorer.editor.service.PTEditorService;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTMessageManager;
import com.ibm.pdp.explorer.model.service.PTModelService;
import com.ibm.pdp.mdl.kernel.editor.AbstractKernelFlatEditor;
import com.ibm.pdp.mdl.kernel.editor.page.extension.IPTFlatPageContributorResult;
import com.ibm.pdp.mdl.pacbase.PacMacro;
import com.ibm.pdp.mdl.pacbase.editor.page.MacroCommentPage;
import com.ibm.pdp.mdl.pacbase.editor.page.MacroGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.MacroOverviewPage;
import com.ibm.pdp.mdl.pacbase.provider.PacbaseItemProviderAdapterFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextHover;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.source.DefaultAnnotationHover;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IStorageEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.editors.text.FileDocumentProvider;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.editors.text.TextSourceViewerConfiguration;
import org.eclipse.ui.ide.IGotoMarker;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.MultiPageEditorSite;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * A macro flat editor.
 * 
 */
public class MacroFlatEditor extends AbstractKernelFlatEditor implements ITextEditor {
    public static final String copyright = "Licensed Materials - Property of Examplesoft\n" + //$NON-NLS-1$
        "5725-H03\n" + //$NON-NLS-1$
        "(C) Copyright Examplesoft Inc. 2010, 2019.   All rights reserved.\n" + //$NON-NLS-1$
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc."; //$NON-NLS-1$

    /**
     * Identifier built from the class name plus "_ID". It is not final, so code that assigns it
     * changes the identifier for every later reader.
     */
    public static String _EDITOR_ID = MacroFlatEditor.class.getName() + "_ID";

    /**
     * Key under which createSourcePage stores the source editor in getKeyedEditors(), so other
     * code can look that editor up by this name.
     */
    public static final String _COBOL_EDITOR_PAGE = "_COBOL_EDITOR_PAGE";

    /**
     * Management of the current stack of security.
     */
    protected static class MethodSecurityManager extends SecurityManager {
        
        /**
         * Check if a class is in the current call stack.
         * 
         * @param clazz class to find
         */
        public boolean isCallerClassPresent(Class<?> clazz) {
            // getClassContext() returns the class of each method on the current call stack. The
            // test is identity, so a frame of a subclass, such as the anonymous provider below,
            // does not count as FileDocumentProvider.
            for (Class<?> callerClass : getClassContext()) {
                if (callerClass == clazz) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * One shared instance, used here only for stack inspection; this code never installs it as the
     * JVM security manager.
     */
    private static final MethodSecurityManager securityManager = new MethodSecurityManager();

    /** the overview page */
    private MacroOverviewPage _overviewPage;

    /** the comment page */
    private MacroCommentPage _commentPage;

    /** the G-Line page */
    private MacroGLinePage _gLinePage;

    /** the macro source editor */
    protected ITextEditor _macroSourceEditor;

    /** the macro source viewer */
    protected ISourceViewer _sourceViewer;

    /**
     * Plain text editor for the source page. Its editability follows the editor data, and its
     * document provider fills the document from PacMacro.getSource() instead of the raw input
     * bytes.
     */
    protected class MarcoSourceTextEditor extends TextEditor {
        /**
         * @see org.eclipse.ui.texteditor.AbstractTextEditor#isEditorInputModifiable()
         */
        public boolean isEditorInputModifiable() {
            // All three editability queries read the same getEditorData().isEditable() flag, so
            // they cannot disagree with one another.
            return getEditorData().isEditable();
        }

        /**
         * @see org.eclipse.ui.texteditor.AbstractTextEditor#isEditorInputReadOnly()
         */
        public boolean isEditorInputReadOnly() {
            return !getEditorData().isEditable();
        }

        /**
         * @see org.eclipse.ui.texteditor.AbstractTextEditor#isEditable()
         */
        public boolean isEditable() {
            return getEditorData().isEditable();
        }

        /**
         * @see org.eclipse.ui.texteditor.AbstractTextEditor#setDocumentProvider(org.eclipse.ui.IEditorInput)
         */
        protected void setDocumentProvider(IEditorInput input) {
            // Replaces the default provider with an anonymous FileDocumentProvider. Its two
            // setDocumentContent overrides share _editorInput: the input-based overload records
            // the input first, and the stream-based overload then reads it.
            super.setDocumentProvider(new FileDocumentProvider() {
                private IEditorInput _editorInput;

                private IPath _path;

                /**
                 * @see org.eclipse.ui.editors.text.FileDocumentProvider#setDocumentContent(org.eclipse.jface.text.IDocument,
                 *      org.eclipse.ui.IEditorInput, java.lang.String)
                 */
                protected boolean setDocumentContent(IDocument document,
                        IEditorInput editorInput, String encoding) throws CoreException {
                    // Must be stored before calling super, because the base implementation goes on
                    // to call the stream overload below, and that overload needs this input to
                    // find the macro.
                    _editorInput = editorInput;
                    return super.setDocumentContent(document, editorInput, encoding);
                }

                /**
                 * @see org.eclipse.ui.editors.text.FileDocumentProvider#setDocumentContent(org.eclipse.jface.text.IDocument,
                 *      java.io.InputStream, java.lang.String)
                 */
                protected void setDocumentContent(IDocument document, InputStream contentStream,
                        String encoding) throws CoreException {
                    // The incoming contentStream is ignored. For a file input the macro is the
                    // shared resource at the file's workspace path; for storage input it is built
                    // from the storage contents. Any other input leaves pacMacro null.
                    PacMacro pacMacro = null;
                    if (_editorInput instanceof IFileEditorInput) {
                        _path = ((FileEditorInput) _editorInput).getFile().getFullPath();
                        if (_path != null) {
                            pacMacro = (PacMacro) PTEditorService.getSharedResource(_path);
                        }
                    }
                    else if (_editorInput instanceof IStorageEditorInput) {
                        IStorage storage = ((IStorageEditorInput) _editorInput).getStorage();
                        pacMacro = (PacMacro) PTModelService.getResource(storage.getContents());
                        _path = storage.getFullPath();
                    }
                    // When no macro is resolved, super is never called, so the document content is
                    // not set from this stream.
                    if (pacMacro != null) {
                        InputStream is;
                        try {
                            // The source string is encoded with the requested encoding when one is
                            // given. For a null or unsupported encoding it falls back to the
                            // platform default, so the base class may decode with a different
                            // charset than the one used to encode.
                            if (encoding != null) {
                                is = new ByteArrayInputStream(pacMacro.getSource().getBytes(
                                        encoding));
                            }
                            else {
                                is = new ByteArrayInputStream(pacMacro.getSource().getBytes());
                            }
                        }
                        catch (UnsupportedEncodingException e) {
                            is = new ByteArrayInputStream(pacMacro.getSource().getBytes());
                        }
                        // The base class reads this in-memory stream into the document, so the
                        // document ends up holding the macro's source text.
                        super.setDocumentContent(document, is, encoding);
                    }
                }

                /**
                 * @see org.eclipse.ui.editors.text.FileDocumentProvider#getEncoding(java.lang.Object)
                 */
                @Override
                public String getEncoding(Object element) {
                    String result = super.getEncoding(element);
                    // Only storage inputs of the IPTStorageEditorInput kind get the provider's
                    // default encoding when none is known. Other inputs keep a null result.
                    if (result == null && element instanceof IPTStorageEditorInput) {
                        result = getDefaultEncoding();
                    }
                    return result;
                }
            });
        }

        /**
         * @see org.eclipse.ui.editors.text.TextEditor#createSourceViewer(org.eclipse.swt.widgets.Composite,
         *      org.eclipse.jface.text.source.IVerticalRuler, int)
         */
        @Override
        protected ISourceViewer createSourceViewer(final Composite parent,
                IVerticalRuler ruler, int styles) {
            // Keeps the annotation hover, so ruler markers still show their text, and turns off
            // text hover and content assist by returning null for both.
            SourceViewerConfiguration svc = new TextSourceViewerConfiguration() {
                DefaultAnnotationHover annotationHover = new DefaultAnnotationHover();

                public IAnnotationHover getAnnotationHover(ISourceViewer sourceViewer) {
                    return annotationHover;
                }

                /**
                 * @see org.eclipse.jface.text.source.SourceViewerConfiguration#getTextHover(org.eclipse.jface.text.source.ISourceViewer,
                 *      java.lang.String)
                 */
                @Override
                public ITextHover getTextHover(
                        ISourceViewer sourceViewer,
                        String contentType) {
                    return null;
                }

                /**
                 * @see org.eclipse.jface.text.source.SourceViewerConfiguration#getContentAssistant(org.eclipse.jface.text.source.ISourceViewer)
                 */
                @Override
                public IContentAssistant getContentAssistant(ISourceViewer sourceViewer) {
                    return null;
                }
            };
            // The viewer is kept in _sourceViewer because the outer editor's getDocument() reads
            // its document when it attaches the change listener.
            _sourceViewer = super.createSourceViewer(parent, ruler, styles);
            setSourceViewerConfiguration(svc);
            return _sourceViewer;
        }
        
        /** boolean indicating if revertToSaved is in progress */
        private boolean _isReverting = false;
        
        /**
         * Get the reverting state.
         */
        public boolean isReverting() {
            // The outer editor reads this through reflection. Its document listener uses it to
            // ignore document changes caused by a revert.
            return _isReverting;
        }

        /**
         * @see org.eclipse.ui.texteditor.StatusTextEditor#doRevertToSaved()
         */
        @Override
        public void doRevertToSaved() {
            // Only when the editor is hosted as a page of a multi-page editor is the model told to
            // revert the file by path, and that happens before the document is reloaded.
            if (getEditorSite() instanceof MultiPageEditorSite) {
                //tell pteditor that the file has to be reverted
                PTEditorService.revertFile(getEditorData().getPath());
            }           
            
            // While true, the outer document listener skips copying text into the macro, so
            // reloading the saved text does not write it back into the model or mark the editor
            // dirty.
            _isReverting = true;
            super.doRevertToSaved();
            _isReverting = false;
        }
        
        /**
         * Revert the source editor to its saved content.
         */
        public void revertToSaved() {
            // Reverts the document without raising _isReverting and without calling
            // PTEditorService.revertFile. The outer listener therefore still copies the reloaded
            // text into the macro. The outer synchronize reaches this method through reflection.
            super.doRevertToSaved();
        }
    }

    /**
     * Constructor. 
     * Add a PacbaseItemProviderAdapterFactory to the composed adapter factory.
     */
    public MacroFlatEditor() {
        super();
        // Registers the Pacbase item providers in the inherited composed adapter factory, so
        // Pacbase model objects get labels and content in the form pages.
        _adapterFactory.addAdapterFactory(new PacbaseItemProviderAdapterFactory());
    }

    /**
     * Add pages to flat editor.
     */
    public void createPages() {
        // The page order here is the tab order: overview, comments and G-lines first, then the
        // kernel and common pages.
        _overviewPage = new MacroOverviewPage(getEditorData());
        addPage(_overviewPage, MacroOverviewPage._PAGE_ID);
        _commentPage = new MacroCommentPage(getEditorData());
        addPage(_commentPage, MacroCommentPage._PAGE_ID);
        _gLinePage = new MacroGLinePage(getEditorData());
        addPage(_gLinePage, MacroGLinePage._PAGE_ID);
        addKernelCommonPages(_overviewPage);
        addCommonPages();
        
        // Set comment listener
        if (_overviewPage._macroCommentDetailSection != null) {
            // The link listeners are wired only after all pages exist, because each one ties a
            // detail section on the overview page to a section on another page. The null checks
            // skip sections the overview page did not create.
            _overviewPage._macroCommentDetailSection.setLinkListener(_commentPage._macroCommentTableSection);
        }
        // Set G line listener
        if (_overviewPage._gLineDetailSection != null) {
            _overviewPage._gLineDetailSection.setLinkListener(_gLinePage._gcLineEditSection);
            _overviewPage._gLineDetailSection.setLinkListener(_gLinePage._geLineEditSection);
        }
        // Facet contributor pages are added before deciding on the source page. The result of
        // getFlatPageContributors() decides who supplies the source editor.
        addFacetPagesContribor(_overviewPage);        
        if (getFlatPageContributors().isEmpty()) {
            // With no contributors, this editor builds its own source page.
            createSourcePage();
        } else {
            // Otherwise only the first contributor's result list is used, and the editor part of
            // its first entry becomes the source editor. This cast requires that part to implement
            // ITextEditor.
            Iterator iterator = getFlatPageContributors().values().iterator();
            if (iterator.hasNext()) {
                List<IPTFlatPageContributorResult> contributorResults = (List<IPTFlatPageContributorResult>)iterator.next();
                _macroSourceEditor = (ITextEditor)contributorResults.get(0).getEditorPart();
            }
        }
        // Set Keyword listener
        _overviewPage._keywordDetailSection.setLinkListener(_keywordPage._keywordTableSection);
    }

    /**
     * Create source page
     */
    private void createSourcePage() {
        try {
            // Assigned before addPage, so _macroSourceEditor is set even if adding the page fails.
            _macroSourceEditor = new MarcoSourceTextEditor();
            // Adding an editor page creates that editor's controls right away. That runs
            // createSourceViewer, which fills _sourceViewer, so getDocument() below works.
            int index = addPage(_macroSourceEditor, getEditorInput());
            setPageText(index, "Source");
            setActivePage(index);
            // For read-only data, the page's StyledText widget is also made non-editable, on top
            // of the editor's own isEditable checks.
            if (!getEditorData().isEditable()) {
                Object control =_macroSourceEditor.getAdapter(Control.class);
                if (control instanceof StyledText) {
                    ((StyledText) control).setEditable(false);
                }
            }
            getKeyedEditors().put(_COBOL_EDITOR_PAGE, _macroSourceEditor);
            // add document listener to copy source modifications into the macro
            if (getEditorData().isEditable() && getEditorInput() instanceof IFileEditorInput) {
                getDocument().addDocumentListener(new IDocumentListener() {
                    /**
                     * @see org.eclipse.jface.text.IDocumentListener#documentAboutToBeChanged(org.eclipse.jface.text.DocumentEvent)
                     */
                    public void documentAboutToBeChanged(DocumentEvent event) {
                    }

                    /**
                     * @see org.eclipse.jface.text.IDocumentListener#documentChanged(org.eclipse.jface.text.DocumentEvent)
                     */
                    public void documentChanged(DocumentEvent event) {
                        // Skipped during doRevertToSaved, as reported through the reflective
                        // isReverting().
                        if (!isReverting()) {
                            PacMacro macro = (PacMacro)getEditorData().getRadicalObject();
                        	// Copies the whole document text on every change, not just the changed
                        	// region. For example, typing one character in a 500-character source
                        	// stores all 501 characters.
                        	macro.setSource(event.getDocument().get());
                        	// A change made while FileDocumentProvider's own code is on the call
                        	// stack, such as loading or resetting content, is not a user edit, so
                        	// the editor is not marked dirty for it.
                        	if (!securityManager.isCallerClassPresent(FileDocumentProvider.class)) {  
                        	    dirty(true);
                        	}
                        }
                    }
                });
            }
        }
        catch (PartInitException e) {
        	// The error is reported, and no source page or listener is set up.
        	PTMessageManager.handleError(e, true);
        }
    }
    
    /**
     * Initialize the element
     * 
     * @param nativeElement a native element
     */
    protected void initElement(PTElement nativeElement) {
        // Only for file inputs, an element whose name equals one of the two literal names is
        // marked transient. Other elements and storage inputs are left unchanged.
        if (getEditorInput() instanceof IFileEditorInput && (nativeElement.getName().equals("\u00a3\u00a3USER")
                                                  || nativeElement.getName().equals("\u00a3\u00a380EX"))) {
            nativeElement.setTransient(true);
        }
    }
    
    /** 
     * @see org.eclipse.ui.texteditor.StatusTextEditor#close(boolean) 
     */
    @Override
    public void close(boolean save) {
        // This and the text-editor methods below forward directly to the source editor, which is
        // set in createPages. They assume createPages has already run.
        _macroSourceEditor.close(save);
    }

    /** 
     * @see org.eclipse.ui.texteditor.StatusTextEditor#doRevertToSaved() 
     */
    public void doRevertToSaved() {
        // Revert goes through the source editor, so for the inner editor it uses that editor's
        // revertFile call and _isReverting handling.
        _macroSourceEditor.doRevertToSaved();
    }

    /** 
     * @see org.eclipse.ui.texteditor.StatusTextEditor#getDocumentProvider() 
     */
    public IDocumentProvider getDocumentProvider() {
        return _macroSourceEditor.getDocumentProvider();
    }

    /** 
     * @see org.eclipse.ui.texteditor.StatusTextEditor#getHighlightRange() 
     */
    public IRegion getHighlightRange() {
        return _macroSourceEditor.getHighlightRange();
    }

    /** 
     * @see org.eclipse.ui.texteditor.StatusTextEditor#getSelectionProvider() 
     */
    public ISelectionProvider getSelectionProvider() {
        return _macroSourceEditor.getSelectionProvider();
    }

    /** 
     * @see org.eclipse.ui.texteditor.StatusTextEditor#isEditable() 
     */
    public boolean isEditable() {
        return _macroSourceEditor.isEditable();
    }

    /** 
     * @see org.eclipse.ui.texteditor.StatusTextEditor#removeActionActivationCode(java.lang.String) 
     */
    public void removeActionActivationCode(String actionID) {
        _macroSourceEditor.removeActionActivationCode(actionID);
    }

    /** 
     * @see org.eclipse.ui.texteditor.StatusTextEditor#resetHighlightRange() 
     */
    public void resetHighlightRange() {
        _macroSourceEditor.resetHighlightRange();
    }

    /** 
     * @see org.eclipse.ui.texteditor.StatusTextEditor#selectAndReveal(int, int) 
     */
    public void selectAndReveal(int offset, int length) {
        _macroSourceEditor.selectAndReveal(offset, length);
    }

    /** 
     * @see org.eclipse.ui.texteditor.StatusTextEditor#setAction(java.lang.String, org.eclipse.jface.action.IAction) 
     */
    public void setAction(String id, IAction action) {
        _macroSourceEditor.setAction(id, action);
    }

    /** 
     * @see org.eclipse.ui.texteditor.StatusTextEditor#setActionActivationCode(java.lang.String, char, int, int) 
     */
    public void setActionActivationCode(String actionID, char activationCharacter,
            int activationKeyCode, int activationStateMask) {
        _macroSourceEditor.setActionActivationCode(actionID, activationCharacter, activationKeyCode,
                activationStateMask);
    }

    /** 
     * @see org.eclipse.ui.texteditor.StatusTextEditor#setHighlightRange(int, int, boolean) 
     */
    public void setHighlightRange(int offset, int length, boolean moveCursor) {
        _macroSourceEditor.setHighlightRange(offset, length, moveCursor);
    }

    /** 
     * @see org.eclipse.ui.texteditor.StatusTextEditor#showHighlightRangeOnly(boolean) 
     */
    public void showHighlightRangeOnly(boolean showHighlightRangeOnly) {
        _macroSourceEditor.showHighlightRangeOnly(showHighlightRangeOnly);
    }

    /** 
     * @see org.eclipse.ui.texteditor.StatusTextEditor#showsHighlightRangeOnly() 
     */
    public boolean showsHighlightRangeOnly() {
        return _macroSourceEditor.showsHighlightRangeOnly();
    }

    /**
     * Returns the adapter for the specified type.
     * <p>
     * Subclasses may override this method.
     * 
     * @param required the type of adapter to be returned
     * @return the adapter for the specified type or null
     */
    public Object getAdapter(Class required) {
    	// Markers are opened by selecting their character range in the source page. The page must
    	// be last; createSourcePage adds it after all other pages.
    	if (required == IGotoMarker.class) {
    		return new IGotoMarker() {
				public void gotoMarker(IMarker marker) {
					try {
						// For example, CHAR_START 10 and CHAR_END 25 select 15 characters starting
						// at offset 10.
						int start = ((Integer) marker.getAttribute(IMarker.CHAR_START)).intValue();
						int end = ((Integer) marker.getAttribute(IMarker.CHAR_END)).intValue();
						setActivePage(getPageCount()-1);
						_macroSourceEditor.selectAndReveal(start, end-start);
					}
					catch (Exception e) {
						// If an attribute is missing, its null causes an exception when it is
						// unboxed; that exception, like any other failure, ends here and shows the
						// first page instead.
						setActivePage(0);
					}
				}
				
			};
    	}
        // Every adapter type other than IGotoMarker is left to the superclass.
        return super.getAdapter(required);
    }
    
    /** 
     * @see com.ibm.pdp.mdl.kernel.editor.AbstractKernelFlatEditor#synchronize(org.eclipse.core.runtime.IPath) 
     */
    @Override
    public void synchronize(IPath relativePath) {
        // After the base synchronize, unsaved source text is dropped by reloading the saved
        // content, unless a revert is already in progress.
        super.synchronize(relativePath);
        if (_macroSourceEditor.isDirty() && !isReverting()) {
            revertToSaved();
        }        
    }
    
    /**
     * Revert the source editor to its saved content, if it supports it.
     */
    private void revertToSaved() {
        Method method;
        try {
            // Looked up by name because a contributed source editor need not declare this method.
            // When it is absent, the exception is caught and nothing happens.
            method = _macroSourceEditor.getClass().getMethod("revertToSaved"); //$NON-NLS-1$
            if (method != null) {
                method.invoke(_macroSourceEditor);
            }
        }
        catch (Exception e) {
            return;
        }
    }
    
    private boolean isReverting() {
        Method method;
        Object object;
        try {
            // Found through reflection so that contributed editors also work. A missing method, a
            // non-Boolean result or any invocation error all count as not reverting.
            method = _macroSourceEditor.getClass().getMethod("isReverting"); //$NON-NLS-1$
            if (method == null) {
                return false;
            }
            object = method.invoke(_macroSourceEditor);
            if (!(object instanceof Boolean)) {
                return false;
            }
            return ((Boolean) object).booleanValue();
        }
        catch (Exception e) {
            return false;
        }
    }
    
    private IDocument getDocument() {
        // Relies on _sourceViewer, which is set only when a MarcoSourceTextEditor creates its
        // viewer. A contributed source editor never sets it.
        return _sourceViewer.getDocument();
    }
    
    /**
     * Save the macro.
     *
     * @param monitor the progress monitor
     */
    public void doSave(IProgressMonitor monitor) {
        // After the normal save, a source editor that has a public doSaveRpp() also saves through
        // it. A failure there is reported and the save is marked as canceled.
        super.doSave(monitor);
        Method method;
        try {
            // Called only after super.doSave. A source editor without a public doSaveRpp() ends in
            // the empty NoSuchMethodException handler.
            method = _macroSourceEditor.getClass().getMethod("doSaveRpp"); //$NON-NLS-1$
            if (method != null) {
                method.invoke(_macroSourceEditor);
            }
        }
        catch (NoSuchMethodException e) {
        }
        catch (Exception e) {
            // Any other failure, including one raised inside doSaveRpp and wrapped by reflection,
            // is reported to the user.
            PTMessageManager.handleError(e, true);
            if (monitor != null) {
                monitor.setCanceled(true);
            }
        }
    }
}
