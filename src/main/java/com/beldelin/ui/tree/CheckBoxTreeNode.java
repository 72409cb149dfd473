/*
 * Holds a tick per node. setSelected pushes the value down through all descendants via select,
 * then recomputes each CheckBoxTreeNode ancestor, nearest first, as the AND of its children's
 * ticks.
 */
package com.beldelin.ui.tree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * 带复选框的树节点：选中或取消时子节点随之变化，父节点在子节点全部选中时选中，否则取消
 *
 */
public class CheckBoxTreeNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;

	private boolean selected;

	public CheckBoxTreeNode(Object userObject) {
		super(userObject);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		select(selected);
		for (TreeNode p = getParent(); p instanceof CheckBoxTreeNode; p = p.getParent()) {
			CheckBoxTreeNode n = (CheckBoxTreeNode) p;
			boolean all = true;
			for (int i = 0; i < n.getChildCount(); i++) {
				all &= ((CheckBoxTreeNode) n.getChildAt(i)).isSelected();
			}
			// Set directly rather than through setSelected, so a parent's new value never
			// overwrites its other children.
			n.selected = all;
		}
	}

	private void select(boolean selected) {
		this.selected = selected;
		for (int i = 0; i < getChildCount(); i++) {
			((CheckBoxTreeNode) getChildAt(i)).select(selected);
		}
	}
}
