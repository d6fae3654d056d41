package com.sollevia.common.parser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A SAX parser that hands each element to the subclass with its path from the root, such as
 * "/rss/channel/item/title": OnStartElem with its attributes, OnEndElem with its trimmed text.
 * Failures are only printed; getResult() then returns what was read so far.
 */
public abstract class AbstractParser<T> implements IParser<T> {

    public void parse(InputStream inputStream) {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(inputStream, new DefaultHandler() {

                private final StringBuilder mPath = new StringBuilder();
                private final List<StringBuilder> mBodies = new ArrayList<>();

                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    mPath.append('/').append(localName.length() > 0 ? localName : qName);
                    mBodies.add(new StringBuilder());
                    OnStartElem(uri, mPath.toString(), attributes);
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    if (!mBodies.isEmpty()) {
                        mBodies.get(mBodies.size() - 1).append(ch, start, length);
                    }
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    String body = mBodies.remove(mBodies.size() - 1).toString().trim();
                    OnEndElem(uri, mPath.toString(), body);
                    mPath.setLength(mPath.lastIndexOf("/"));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void OnStartElem(String uri, String path, Attributes attributes);

    public abstract void OnEndElem(String uri, String path, String body);
}
