/*
 * Reads one push message in XML into a PushParam by mapping the root element's direct children.
 * The mapping is c to key, o to value, f to label, t to count and k to extra, each taken from the
 * child's first text node. Each field is set in its own try, so a missing text or a non-numeric
 * count leaves only that one field unset. A failure of the whole parse is printed, and an empty
 * PushParam is returned rather than null.
 */
package com.syvodor.push.tool;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import com.syvodor.push.bean.PushParam;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * xml解析类
 *
 */

public final class XmlParser {

    /**
     * 解析消息
     *
     * @param xmlData 消息的xml文本
     * @return 解析结果，解析失败时各项为空
     */
    public static PushParam parse(String xmlData) {
        PushParam pushParam = new PushParam();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // If the parser does not support this feature, the exception is ignored and parsing
            // goes on.
            try {
                // 禁止DOCTYPE声明，防止外部实体注入
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception e) {
            }
            Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xmlData)));
            Element root = document.getDocumentElement();
            NodeList nodeList = root.getChildNodes();
            if (nodeList != null) {
                // Only direct children are checked. Whitespace text nodes and unknown names are
                // passed over, and a repeated name overwrites the earlier value.
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    if (node.getNodeName().equals("c")) {
                        try {
                            pushParam.setKey(node.getFirstChild().getNodeValue());
                        } catch (Exception e) {
                        }
                    } else if (node.getNodeName().equals("o")) {
                        try {
                            pushParam.setValue(node.getFirstChild().getNodeValue());
                        } catch (Exception e) {
                        }
                    } else if (node.getNodeName().equals("f")) {
                        try {
                            pushParam.setLabel(node.getFirstChild().getNodeValue());
                        } catch (Exception e) {
                        }
                    } else if (node.getNodeName().equals("t")) {
                        try {
                            // Text such as 3 becomes the count 3; text with spaces or letters
                            // leaves count unset.
                            pushParam.setCount(Integer.parseInt(node.getFirstChild().getNodeValue()));
                        } catch (Exception e) {
                        }
                    } else if (node.getNodeName().equals("k")) {
                        try {
                            pushParam.setExtra(node.getFirstChild().getNodeValue());
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pushParam;
    }

}
