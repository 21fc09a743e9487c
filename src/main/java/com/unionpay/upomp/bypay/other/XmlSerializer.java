package com.unionpay.upomp.bypay.other;

import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * 把网关的 XML 应答读进 MobileValidParser（每个元素的文本按元素名）
 */
public class XmlSerializer {
	// 正在读的应答（如 mobilevalid_tag）
	public static String tag;

	public static MobileValidParser fromXml(String xml, MobileValidParser parser) {
		try {
			XmlPullParser in = Xml.newPullParser();
			in.setInput(new StringReader(xml));
			String name = null;
			for (int event = in.getEventType(); event != XmlPullParser.END_DOCUMENT; event = in.next()) {
				if (event == XmlPullParser.START_TAG) {
					name = in.getName();
				} else if (event == XmlPullParser.TEXT && name != null) {
					parser.fields.put(name, in.getText());
				} else if (event == XmlPullParser.END_TAG) {
					name = null;
				}
			}
		} catch (Exception e) {
			Log.e("UPOMP", tag + ": " + e);
		}
		return parser;
	}
}
