/*
 * Parses JSON from a stream: the whole stream is read into a string with an optional encoding,
 * tokenized, and the top-level value cast to V for the subclass's parseJson(V) to convert into T.
 * parse() swallows errors and stores the result for getResult(), while parseAndCloseStream()
 * returns the result and rethrows errors. Both close the stream.
 */
package com.sollevia.common.parser;

import com.sollevia.common.util.FileUtils;

import java.io.InputStream;

import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class AbstractJsonParser<T, V> implements IParser<T> {
    private T mResult;
    private String mEncoding;

    public AbstractJsonParser() {

    }

    public AbstractJsonParser(String encoding) {
        mEncoding = encoding;
    }

    public void parse(InputStream inputStream) {
        try {
            // If parsing throws, mResult keeps its previous value, which is null on first use.
            mResult = parseJson(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public T getResult() {
        return mResult;
    }

    public T parseJson(InputStream inputStream) throws Exception{
        // The cast is unchecked; a top-level value of the wrong type fails when handed to the
        // subclass's parseJson(V).
        @SuppressWarnings("unchecked")
		V parentNode = (V)new JSONTokener(FileUtils.convertStreamToString(inputStream, mEncoding)).nextValue();
    	return parseJson( parentNode);

    }

    public T parseAndCloseStream(InputStream inputStream) throws Exception {
    	try{
    		return parseJson(inputStream);
    	}finally{
	    	try{
	            inputStream.close();
	    	}catch (Exception e) {
	              e.printStackTrace();
	    	}
    	}

    }

    public abstract T parseJson(V parentNode) throws Exception;

	// returns defValue if key does not exist or is null

    public String optString(JSONObject json, String key, String defValue){
    	// isNull is true both for a missing key and for an explicit JSON null, so both return
    	// defValue.
    	return json.isNull(key) ? defValue : json.optString(key, defValue);
    }

}
