/*
 * Builds the fixed-size main window: a logo header, a tabbed pane whose first tab is the Page1
 * settings panel, and a footer with help, start and cancel buttons. It also loads test_cases.xml
 * into classFactory. Pressing start runs startRegression, which walks the Page1 checkbox tree and
 * groups the selected items under their top-level case root. For each group it opens a log tab
 * backed by a Log and starts a worker thread that runs CmdExecUtils.exe or exeInit, depending on
 * the Page1 mode radio. activeRuns counts the running workers, so the start button is re-enabled
 * only when the last one ends.
 */
package com.beldelin.ui;

import com.beldelin.common.TestCaseClassFactory;
import com.beldelin.common.bean.Other;
import com.beldelin.ui.tree.CheckBoxTreeNode;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.tree.TreeNode;

import org.dom4j.DocumentException;

/**
 * 主窗体
 *
 */
public class Main {//功能界面类

	static JFrame jf;
	static JPanel panel_1;// 设置page面板

	JButton preBtn;
	JButton nextBtn;
	static JButton helpBtn;
	static JButton executeBtn;
	static JButton cancelBtn;
	static JTabbedPane tabbedPane;

	/**
	 * Each log tab's text area sits at its own index in this list, and entries are never removed.
	 * The index chosen for a new tab is passed to both createLogpanel and the Log constructor.
	 */
	static ArrayList<JTextArea> jTextAreaList = new ArrayList<JTextArea>();// JTexterArea全局池

	private static final AtomicInteger activeRuns = new AtomicInteger();// 正在执行的任务数

	public static TestCaseClassFactory classFactory; // Xml读取对象

	/**
	 * 入口方法
	 */
	public static void main(String[] args) {
		jf = new JFrame("回归测试工具");
		jf.setSize(600, 600);//窗口大小
		// A null layout means every child panel is placed by its setBounds call. The header, tabs
		// and footer bounds are chosen to stack inside the 600x600 frame.
		jf.setLayout(null);

		jf.setResizable(false);//不能改变大小
		// 设置关闭事件
		jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// 设置窗口居中
		jf.setLocationRelativeTo(null);

		// 头部
		JPanel headerPanel = new JPanel(); // 创建panel对象，使用默认的流式布局
		headerPanel.setBounds(0, 0, 598, 60);

		URL imgURL = Main.class.getResource("/com/beldelin/ui/logo.jpg");
		ImageIcon icon = new ImageIcon(imgURL, "java");// java是给该图片的描述文字
		JLabel commentlabel = new JLabel("", icon, JLabel.CENTER);

		headerPanel.add(commentlabel); // 向panel中添加logo

		// 中部
		tabbedPane = new JTabbedPane();// tab管理器
		tabbedPane.setBounds(5, 65, 583, 450);

		// 上 设置
		panel_1 = Page1.createPanel();
		tabbedPane.addTab("设置", panel_1);// 添加到tab管理器

		// 底部
		JPanel footPanel = new JPanel(); // 创建panel对象，使用绝对布局
		footPanel.setLayout(null);
		footPanel.setBounds(0, 522, 598, 78);

		// 按钮
		helpBtn = new JButton("帮助");
		helpBtn.setBounds(10, 10, 75, 27);

		// 启动按钮actionListener
		executeBtn = new JButton("启动");
		executeBtn.setBounds(450, 10, 60, 27);
		executeBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				Main.startRegression();
			}
		});

		cancelBtn = new JButton("取消");
		cancelBtn.setBounds(520, 10, 60, 27);
		cancelBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				Main.closeFrame();
			}
		});

		// 初始化xml加载
		classFactory = new TestCaseClassFactory();

		String path = "";
		try {
			// Converting through a URI turns escaped characters such as %20 into a real file path.
			// If the resource is absent, getResource returns null and the call throws. That case
			// falls through to a relative name resolved against the working directory.
			path = new File(Main.class.getClassLoader().getResource("test_cases.xml").toURI()).getPath();
		} catch (Exception e) {
			path = "test_cases.xml";
		}

		try {
			// A parse failure is only printed, and the window still opens.
			classFactory.loadXml(new File(path));
		} catch (DocumentException e) {
			e.printStackTrace();
		}

		footPanel.add(helpBtn);
		footPanel.add(executeBtn);
		footPanel.add(cancelBtn);

		jf.add(headerPanel);
		jf.add(tabbedPane);
		jf.add(footPanel);

		jf.setVisible(true);// 使其可见

	}

	/**
	 * 开始执行回归测试
	 */
	private static void startRegression() {// 开始测试的方法

		// The key is the top-level node's string label. The value holds the selected Other and App
		// objects under it. Roots with nothing selected get no entry and no log tab.
		Map<String, List<Object>> ol = new HashMap<String, List<Object>>();//保存根目录节点

		TreeNode root = (TreeNode) Page1.tree.getModel().getRoot();//获取根节点

		// 第一层：用例根目录
		Enumeration e = root.children();
		while (e.hasMoreElements()) {

			CheckBoxTreeNode n = (CheckBoxTreeNode) e.nextElement();

			List<Object> l = new ArrayList<Object>();//保存子目录节点

			// 第二层：服务目录
			Enumeration e1 = n.children();
			while (e1.hasMoreElements()) {
				CheckBoxTreeNode n1 = (CheckBoxTreeNode) e1.nextElement();

				// Other nodes hang directly under the root and are leaves, so the node's own
				// checkbox decides. Any other child is treated as a container whose children are
				// checked one level down.
				if (n1.getUserObject() instanceof Other) {// 服务器层节点
					// 复选框判断
					if (n1.isSelected()) {
						l.add(n1.getUserObject());
					}
					continue;
				}

				// 第三层：应用目录
				Enumeration e11 = n1.children();
				while (e11.hasMoreElements()) {
					CheckBoxTreeNode n11 = (CheckBoxTreeNode) e11.nextElement();

					// 复选框判断
					if (n11.isSelected()) {
						l.add(n11.getUserObject());
					}
				}
			}

			if (l.size() > 0) {
				ol.put((String) n.getUserObject(), l);
			}
		}

		// 生成日志tab
		for (final Map.Entry<String, List<Object>> i : ol.entrySet()) {//遍历map结构，每一个key创建一个JTextArea对象

			// Each worker receives a single-entry map containing only its own root's items.
			// Because the outer map is a HashMap, the order in which tabs are created does not
			// follow the tree order.
			final Map<String, List<Object>> il = new HashMap<String, List<Object>>();
			il.put(i.getKey(), i.getValue());

			// 自定义tab标题
			final JPanel jp = new JPanel();
			jp.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			JLabel lab1 = new JLabel(i.getKey() + "日志 ");
			final JLabel lab2 = new JLabel("x");
			lab2.addMouseListener(new MouseAdapter() {// 鼠标监听
				@Override
				public void mouseClicked(MouseEvent e) {
					// Looks up the tab by its custom title component, which stays valid even after
					// other tabs have been closed and indices have shifted.
					tabbedPane.remove(tabbedPane.indexOfTabComponent(jp));
				}

				@Override
				public void mouseEntered(MouseEvent e) {
					lab2.setText("X");
				}

				@Override
				public void mouseExited(MouseEvent e) {
					lab2.setText("x");
				}

			});
			jp.setOpaque(false);
			jp.add(lab1);
			jp.add(lab2);

			JTextArea jTextArea = null;
			jTextAreaList.add(jTextArea);

			JPanel logPanel = createLogpanel(jTextAreaList.size() - 1);

			// tab添加
			tabbedPane.addTab("日志", logPanel);// 添加到tab管理器
			tabbedPane.setSelectedIndex(tabbedPane.indexOfComponent(logPanel));// 设置焦点
			// Replaces the plain "日志" title with the panel showing the root name and a clickable
			// x.
			tabbedPane.setTabComponentAt(tabbedPane.indexOfComponent(logPanel), jp);// 重新制定标题

			final Log log = new Log(jTextAreaList.get(jTextAreaList.size() - 1), i.getKey());

			//执行回归测试
			if (Page1.runTestsBtn.isSelected()) {
				// There is one worker thread per selected case root. Each one disables the
				// button, the last one to end re-enables it, and each closes its log file when it ends.
				activeRuns.incrementAndGet();
				new Thread() {
					@Override
					public void run() {
						executeBtn.setEnabled(false);
						// Blocks this worker thread, not the event thread, until the commands
						// finish. The success dialog appears only when the call returns true.
						boolean f = CmdExecUtils.exe(log, il);
						if (activeRuns.decrementAndGet() == 0) {
							executeBtn.setEnabled(true);
						}
						if (f) {
							dlg("执行测试完成，请在D:/reports/目录下查看相关测试报告！", JOptionPane.INFORMATION_MESSAGE);
						}

						// Runs after dlg has started its own thread, so the file is closed without
						// waiting for the user to dismiss the dialog.
						log.close();
					}
				}.start();

			} else if (Page1.prepareAppsBtn.isSelected()) {//初始化应用回归测试环境
				activeRuns.incrementAndGet();
				new Thread() {
					@Override
					public void run() {
						executeBtn.setEnabled(false);
						boolean f = CmdExecUtils.exeInit(log, il);
						if (activeRuns.decrementAndGet() == 0) {
							executeBtn.setEnabled(true);
						}

						if (f) {
							dlg("初始化应用回归测试数据库环境完成！", JOptionPane.INFORMATION_MESSAGE);
						}

						log.close();
					}
				}.start();
			}// else if
		}// for
	}

	/**
	 * 生成日志面板
	 *
	 * @param i 日志文本框在全局池中的下标
	 * @return 日志面板
	 */
	private static JPanel createLogpanel(int i) {
		// A 1x1 grid makes the scroll pane fill the whole tab.
		JPanel p = new JPanel(new GridLayout(1, 1));
		p.setBounds(0, 0, 694, 400);

		// JTextArea形式的消息面板
		jTextAreaList.set(i, new JTextArea());

		JScrollPane scrollPane = new JScrollPane(jTextAreaList.get(i));
		p.add(scrollPane);

		return p;
	}

	/**
	 * 退出窗口
	 */
	private static void closeFrame() {
		// Only an explicit Yes exits. No, or closing the dialog, leaves the window open.
		int result = JOptionPane.showConfirmDialog(null, "是否要退出？", "退出确认", JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE);
		if (result == JOptionPane.YES_OPTION) {
			jf.dispose();
			System.exit(0);
		}
	}

	/**
	 * 对话框
	 *
	 * @param msg 消息内容
	 * @param t 消息类型
	 */
	public static void dlg(final String msg, final int t) {
		// Shown from a new thread so that a worker calling this does not block on the modal
		// dialog. The title is "info" only for INFORMATION_MESSAGE, and every other type is titled
		// "warning".
		new Thread() {
			public void run() {
				JOptionPane.showMessageDialog(null, msg, (JOptionPane.INFORMATION_MESSAGE == t) ? "info" : "warning", t);
			}
		}.start();
	}

}
