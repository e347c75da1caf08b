package com.ibm.pdp.mdl.kernel.editor.page;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;

class HeaderTest {

  @Test
  void pageHeadersFollowThePageClass() {
    assertEquals("", Header.getHeadertb().get("com.ibm.pdp.mdl.pacbase.editor.page.ProgramOverviewPage"));
    assertEquals(KernelEditorLabel._DEFINITION, Header.getHeadertb().get("com.ibm.pdp.mdl.pacbase.editor.page.ProgramDefinitionPage"));
    assertEquals(KernelEditorLabel._DLINES, Header.getHeadertb().get("com.ibm.pdp.mdl.pacbase.editor.page.InputAidDescriptionPage"));
    assertNull(Header.getHeadertb().get("com.ibm.pdp.mdl.pacbase.editor.page.FolderViewGLinePageMissing"));
  }
}
