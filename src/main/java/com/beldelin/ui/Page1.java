/*
 * Builds the settings tab: a two-button mode choice and a checkbox tree of test tasks built from
 * XmlUtils.PROJECT_CONFS. The tree has a "全选" root with one node per project key. Each project
 * node holds one leaf per Other, followed by a "应用回归测试" node that holds one leaf per App.
 * Main.startRegression reads this tree and both radio buttons through the static fields. It walks
 * exactly this three-level shape, so createPanel must have run first, and any change to the
 * nesting here must be matched there.
 */
package com.beldelin.ui;

import com.beldelin.common.XmlUtils;
import com.beldelin.common.bean.App;
import com.beldelin.common.bean.Other;
import com.beldelin.ui.tree.CheckBoxTreeCellRenderer;
import com.beldelin.ui.tree.CheckBoxTreeNode;
import com.beldelin.ui.tree.CheckBoxTreeNodeSelectionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

/**
 * page1
 *
 */
public class Page1 {

	static JPanel panel;
	static JRadioButton runTestsBtn;
	static JRadioButton prepareAppsBtn;

	static JTree tree;

	/**
	 * 设置panel
	 *
	 * @return 设置面板
	 */
	public static JPanel createPanel() {
		panel = new JPanel();
		panel.setLayout(null);

		// '执行测试用例' and '应用回归环境准备'
		JPanel p1 = new JPanel();
		p1.setLayout(null);
		p1.setBounds(10, 5, 560, 25);

		// The group keeps exactly one mode selected. runTestsBtn is the default, and startRegression
		// checks runTestsBtn before prepareAppsBtn.
		runTestsBtn = new JRadioButton("执行测试用例", true);
		runTestsBtn.setBounds(120, 5, 130, 20);
		prepareAppsBtn = new JRadioButton("应用回归环境准备");
		prepareAppsBtn.setBounds(260, 5, 130, 20);
		ButtonGroup group = new ButtonGroup();
		group.add(runTestsBtn);
		group.add(prepareAppsBtn);

		p1.add(runTestsBtn);
		p1.add(prepareAppsBtn);

		// 测试用例选取
		JPanel p2 = new JPanel();
		p2.setLayout(null);
		p2.setBounds(10, 40, 560, 360);
		p2.setBorder(BorderFactory.createTitledBorder("   测试任务选择"));

		// 4、树
		tree = new JTree();

		// 4.1、树节点
		CheckBoxTreeNode root = new CheckBoxTreeNode("全选");

		// Project nodes appear in the map's key iteration order. The same key is read back later
		// as the String user object of each top-level node.
		for (String s : XmlUtils.PROJECT_CONFS.keySet()) {
			CheckBoxTreeNode node = new CheckBoxTreeNode(s);

			for (Other o : XmlUtils.PROJECT_CONFS.get(s).getOtherList()) {
				CheckBoxTreeNode node_other = new CheckBoxTreeNode(o);
				node.add(node_other);
			}

			// Other leaves are added before this node. startRegression recognizes Other by type
			// and descends into this node because its user object is not an Other.
			CheckBoxTreeNode node_huigui = new CheckBoxTreeNode("应用回归测试");
			for (App a : XmlUtils.PROJECT_CONFS.get(s).getAppList()) {
				CheckBoxTreeNode node_app = new CheckBoxTreeNode(a);
				node_huigui.add(node_app);
			}

			node.add(node_huigui);

			root.add(node);
		}

		DefaultTreeModel model = new DefaultTreeModel(root);

		// 4.2、设置监听事件
		tree.addMouseListener(new CheckBoxTreeNodeSelectionListener());
		tree.setModel(model);// 4.3、设置model

		// 4.4、树的绘制
		tree.setCellRenderer(new CheckBoxTreeCellRenderer());

		// 滚动框
		JScrollPane scroll = new JScrollPane(tree); // 使用JScrollPane
		scroll.setBounds(35, 30, 490, 305);
		p2.add(scroll);
		// Refreshes p2 after the scroll pane has been added to its absolute layout.
		p2.updateUI();
		p2.repaint();

		panel.add(p1);
		panel.add(p2);

		return panel;
	}

}
