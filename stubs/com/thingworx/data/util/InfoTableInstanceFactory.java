// Stand-in for the platform's table factory: the platform knows the data shapes that an imported
// extension brings, so this one reads them from the extension's metadata.xml on the classpath.
package com.thingworx.data.util;

import com.thingworx.types.InfoTable;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class InfoTableInstanceFactory {

	public static InfoTable createInfoTableFromDataShape(String dataShapeName) throws Exception {
		try (InputStream metadata = InfoTableInstanceFactory.class.getResourceAsStream("/metadata.xml")) {
			NodeList dataShapes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(metadata).getElementsByTagName("DataShape");
			for (int i = 0; i < dataShapes.getLength(); i++) {
				Element dataShape = (Element) dataShapes.item(i);
				if (dataShape.getAttribute("name").equals(dataShapeName)) {
					List<String> fieldNames = new ArrayList<>();
					NodeList fields = dataShape.getElementsByTagName("FieldDefinition");
					for (int j = 0; j < fields.getLength(); j++) {
						fieldNames.add(((Element) fields.item(j)).getAttribute("name"));
					}
					return new InfoTable(fieldNames);
				}
			}
		}
		throw new Exception("No data shape named " + dataShapeName);
	}
}
