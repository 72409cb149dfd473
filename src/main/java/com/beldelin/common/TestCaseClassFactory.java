/*
 * Builds a map from test-case task names to JUnit test classes, read from an XML file whose
 * testcases root holds other and app sections. Each testcase lists classes either by simple name
 * under its base_package or by whole packages scanned on the class path and filtered by include
 * and exclude rules. getTaskClass then hands a task's classes to a runner as an array.
 */
package com.beldelin.common;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class TestCaseClassFactory {
	
	private Map<String,List<Class<?>>> taskMap = new HashMap<String,List<Class<?>>>();

	/**
	 * If a parser feature cannot be set, the error is printed and parsing continues without it.
	 */
	@SuppressWarnings("unchecked")
	public void loadXml(File file) throws DocumentException{		
		SAXReader reader = new SAXReader();
		// 禁止解析外部实体
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		Document document = reader.read(file);
		
		Element other = (Element) document.selectSingleNode("/testcases/other");		
		Element app = (Element) document.selectSingleNode("/testcases/app");
		
		parseNode(other);
		// The app section is parsed second, so a task name present in both sections ends up with
		// the app entry.
		parseNode(app);
		
	}

	@SuppressWarnings("unchecked")
	private void parseNode(Element node) {
		if(node==null){
			return;
		}		
		
		List<Element> taskNodes = node.selectNodes("./testcase");
		
		for(Element taskNode : taskNodes){
			String taskName = taskNode.attributeValue("name");
			String  basePackage = taskNode.attributeValue("base_package");
			
			// A testcase missing either attribute is skipped; one that yields no loadable classes
			// is not stored either.
			if(taskName==null || basePackage==null){
				continue;
			}
			
			List<Class<?>> classList = new LinkedList<Class<?>>();
			for(Iterator<Element> elementIt = taskNode.elementIterator();elementIt.hasNext();){
				Element e = elementIt.next();
				extractClass(e, basePackage, classList);
			}
			
			if(!classList.isEmpty()){
				taskMap.put(taskName, classList);
			}
		}
		
	}

	private void extractClass(Element e, String basePackage, List<Class<?>> classList) {
		if(e.getName().equals("package")){
			String packageName = e.attributeValue("name");
			List<String> list = filterTestCase(e, packageName);
			
			for(String c:list){
				try {
					// Classes that fail to load are printed and left out, so a task may hold fewer
					// classes than listed.
					classList.add(Class.forName(packageName+"."+c));
				} catch (ClassNotFoundException e1) {
					e1.printStackTrace();
				}
			}
			
		}else{
			try {
				if(e.getTextTrim().length()>0){
					classList.add(Class.forName(basePackage+"."+e.getTextTrim()));
				}				
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}
		}		
	}

	private List<String> filterTestCase(Element packageElement,String packageName) {
		Element include = packageElement.element("include-class");
		Element exclude = packageElement.element("exclude-class");
		
		List<String> filtedFileName = new ArrayList<String>();
		Condition cond = new Condition(include,exclude); 			
		// Maps the package to a class-path directory, e.g. com.x.tests to /com/x/tests; a
		// FooTest.class there becomes FooTest.
		URL url = TestCaseClassFactory.class.getResource("/"+packageName.replaceAll("\\.", "/"));
		File dir;
		try {
			dir = new File(url.toURI());
		} catch (URISyntaxException e) {
			dir = new File(url.getPath());
		}

		for (File f : dir.listFiles()) { 
			String fName = f.getName();
			// Names with '$' are nested or anonymous classes and are skipped; subdirectories are
			// not scanned.
			if (!f.isDirectory() && fName.endsWith(".class") && !fName.contains("$")) {
				fName = fName.substring(0, fName.lastIndexOf(".class"));
				if (cond.isMatchInclude(fName) && !cond.isMatchExclude(fName)) {
					filtedFileName.add(fName);
				}
			}
		}

		return filtedFileName;
	}

	/**
	 * The key must name a stored task; its list is copied in order into a new array.
	 */
	public Class<?>[] getTaskClass(String key) {
		List<Class<?>> list = taskMap.get(key);
		@SuppressWarnings("rawtypes")
		Class[] arr = new Class[list.size()];
		
		for(int i=0;i<list.size();i++){
			arr[i] = list.get(i);
		}
		return arr;
	}
}
