/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope, under its own name (ksoap2-android is
 * not served by Maven Central): writes the SOAP 1.1 request envelope (version 110) and reads the
 * reply's body, a response element or a Fault.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** .NET services: the properties are written in their method's namespace. */
    public boolean dotNet;
    Object bodyOut;
    Object bodyIn;

    /**
     * The version is ignored, so the envelope is always SOAP 1.1, whereas ksoap2 picks its
     * envelope namespaces by this version.
     */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** The first property of the response element (its result), or null; a Fault is thrown. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault)
            throw (SoapFault) bodyIn;
        SoapObject response = (SoapObject) bodyIn;
        return response == null || response.getPropertyCount() == 0 ? null : response.getProperty(0);
    }

    public void write(XmlSerializer writer) throws IOException {
        writer.startDocument("UTF-8", null);
        writer.setPrefix("i", XSI);
        writer.setPrefix("v", ENV);
        writer.startTag(ENV, "Envelope");
        writer.startTag(ENV, "Body");
        writeObject(writer, (SoapObject) bodyOut);
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
        writer.endDocument();
    }

    private void writeObject(XmlSerializer writer, SoapObject object) throws IOException {
        writer.setPrefix(dotNet ? "" : "n0", object.namespace);
        writer.startTag(object.namespace, object.name);
        String propertyNamespace = dotNet ? object.namespace : "";
        for (PropertyInfo property : object.properties) {
            writer.startTag(propertyNamespace, property.name);
            if (property.value == null)
                writer.attribute(XSI, "nil", "true");
            else
                writer.text(property.value.toString());
            writer.endTag(propertyNamespace, property.name);
        }
        writer.endTag(object.namespace, object.name);
    }

    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        while (parser.nextTag() == XmlPullParser.START_TAG && !"Body".equals(parser.getName()))
            readElement(parser); // the Header
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        parser.nextTag();
        boolean fault = ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName());
        Object body = readElement(parser);
        if (fault) {
            SoapObject faultObject = (SoapObject) body;
            // The Fault's detail element is dropped, and only its code and string are kept.
            bodyIn = new SoapFault(childText(faultObject, "faultcode"), childText(faultObject, "faultstring"));
        } else {
            bodyIn = body;
        }
    }

    /** Reads the element the parser is on: its text if it holds only text, else a SoapObject. */
    private Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                PropertyInfo property = new PropertyInfo();
                property.setName(parser.getName());
                property.setValue(readElement(parser));
                object.addProperty(property);
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        // Text comes back as a plain String, whereas ksoap2 gives a SoapPrimitive.
        if (object.getPropertyCount() == 0 && text.toString().trim().length() > 0)
            return text.toString();
        return object;
    }

    private static String childText(SoapObject object, String name) {
        for (PropertyInfo property : object.properties)
            if (name.equals(property.name))
                return String.valueOf(property.value);
        return null;
    }
}
