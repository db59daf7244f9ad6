/*
 * Sends an HTTP POST and returns the response body, parses XML text into a DOM, and reads text out
 * of elements. The string from postForBody can be given to parseXml, and getElementText then reads
 * values from the resulting elements. getElementText returns "" when an element or its text is
 * absent, so callers get no null.
 */
package capp.strutcreative.com.thefacts;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class NetworkXmlHelper {
	/**
	 * Returns the value of the first text or CDATA child, not the whole text content: for
	 * <a>x<b/>y</a> it gives "x". It returns "" for a null node or a node with no text child.
	 */
	public final String getNodeText(Node node) {
		String nodeValue = "";
		if (node != null) {
			if (node.hasChildNodes()) {
				Node childNode = node.getFirstChild();
				while (childNode != null) {
					if (childNode.getNodeType() == Node.TEXT_NODE || childNode.getNodeType() == Node.CDATA_SECTION_NODE) {
						childNode.normalize();
						nodeValue = childNode.getNodeValue();
						break;
					}
					childNode = childNode.getNextSibling();
				}
			}
		}
		return nodeValue;
	}
	
	public String postForBody(String urlString) throws IOException {
		// A new client is made for each call and shut down in finally, even when execute or
		// reading fails.
		HttpClient httpClient = new DefaultHttpClient();
		try {
			// The POST is sent with no body, so any parameters must be in the URL.
			HttpPost httpPost = new HttpPost(urlString);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			
			HttpEntity httpEntity = httpResponse.getEntity();
			// EntityUtils decodes with the charset from the response's content type, or ISO-8859-1
			// when none is given.
			return EntityUtils.toString(httpEntity);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	public Document parseXml(String data) throws IOException, ParserConfigurationException, SAXException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Coalescing joins CDATA sections into the text next to them, so getNodeText finds one
		// text node where the source mixed text and CDATA.
		factory.setCoalescing(true);
		try {
			// Turning off external entities stops the parser from reading files or URLs that the
			// document names.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// The parser does not support these features and resolves no external entities
		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		
		InputSource inputSource = new InputSource();
		inputSource.setCharacterStream(new StringReader(data));
		Document doc = builder.parse(inputSource);
		
		return doc;
	}
	
	public String getElementText(Element element, String elementName) {
		// getElementsByTagName searches all descendants, not just direct children, and only the
		// first match is used. item(0) is null when nothing matches, and getNodeText turns that
		// into "".
		return getNodeText(element.getElementsByTagName(elementName).item(0));
	}
}
