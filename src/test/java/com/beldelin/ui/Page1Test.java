package com.beldelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldelin.common.TestCaseClassFactory;
import com.beldelin.common.bean.App;
import com.beldelin.common.bean.Other;
import com.beldelin.ui.tree.CheckBoxTreeNode;
import com.beldelin.ui.tree.CheckBoxTreeNodeSelectionListener;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;

import org.junit.Test;

/**
 * The task tree is built from the shipped config, and ticking a node ticks its children.
 */
public class Page1Test {

	@Test
	public void treeFromConfigCascades() throws Exception {
		// as Main does: the task classes of test_cases.xml load without error
		TestCaseClassFactory f = new TestCaseClassFactory();
		f.loadXml(new File(getClass().getClassLoader().getResource("test_cases.xml").getPath()));
		assertTrue(f.getTaskClass("syntax").length > 0);

		Page1.createPanel();
		CheckBoxTreeNode root = (CheckBoxTreeNode) Page1.tree.getModel().getRoot();
		CheckBoxTreeNode key = (CheckBoxTreeNode) root.getChildAt(0);
		assertEquals("本地环境", key.getUserObject());
		assertEquals(8, key.getChildCount());
		for (int i = 0; i < 7; i++) {
			Other o = (Other) ((CheckBoxTreeNode) key.getChildAt(i)).getUserObject();
			assertEquals(i + 1, o.getId());
		}
		CheckBoxTreeNode group = (CheckBoxTreeNode) key.getChildAt(7);
		assertEquals("应用回归测试", group.getUserObject());
		CheckBoxTreeNode app = (CheckBoxTreeNode) group.getChildAt(0);
		assertTrue(app.getUserObject() instanceof App);

		// a click on the key's row ticks everything below it, and the root with it
		Page1.tree.expandRow(1);
		Rectangle r = Page1.tree.getRowBounds(1);
		new CheckBoxTreeNodeSelectionListener().mouseClicked(new MouseEvent(Page1.tree, MouseEvent.MOUSE_CLICKED,
				0, 0, r.x + 2, r.y + 2, 1, false));
		assertTrue(key.isSelected() && group.isSelected() && app.isSelected() && root.isSelected());

		// unticking one app unticks its ancestors, not its siblings
		app.setSelected(false);
		assertFalse(group.isSelected() || key.isSelected() || root.isSelected());
		assertTrue(((CheckBoxTreeNode) group.getChildAt(1)).isSelected());
	}
}
