/*
 * Draws every row with this one JCheckBox, reset on each call: the label comes from the tree's
 * text conversion, the tick from CheckBoxTreeNode.isSelected, and the font and colour from the
 * tree.
 */
package com.beldelin.ui.tree;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * 把CheckBoxTreeNode画成复选框加节点名称
 *
 */
public class CheckBoxTreeCellRenderer extends JCheckBox implements TreeCellRenderer {

	private static final long serialVersionUID = 1L;

	public CheckBoxTreeCellRenderer() {
		// Transparent, so the tree background shows through.
		setOpaque(false);
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		setText(tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus));
		// Values that are not a CheckBoxTreeNode are drawn unticked.
		setSelected(value instanceof CheckBoxTreeNode && ((CheckBoxTreeNode) value).isSelected());
		setFont(tree.getFont());
		setForeground(tree.getForeground());
		return this;
	}
}
