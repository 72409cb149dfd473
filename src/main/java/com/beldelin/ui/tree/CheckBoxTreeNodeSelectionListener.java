/*
 * Mouse listener for a JTree: a click on a row holding a CheckBoxTreeNode flips its tick, which
 * also updates its subtree and ancestors, and then repaints the tree; clicks anywhere else are
 * ignored.
 */
package com.beldelin.ui.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * 点击树节点时切换其选中状态
 *
 */
public class CheckBoxTreeNodeSelectionListener extends MouseAdapter {

	@Override
	public void mouseClicked(MouseEvent e) {
		JTree tree = (JTree) e.getSource();
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		if (path == null || !(path.getLastPathComponent() instanceof CheckBoxTreeNode)) {
			return;
		}
		CheckBoxTreeNode node = (CheckBoxTreeNode) path.getLastPathComponent();
		node.setSelected(!node.isSelected());
		tree.repaint();
	}
}
