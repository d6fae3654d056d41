package com.sollevia.common.parser;

import java.io.InputStream;

/**
 * Reads a stream into a result of type T: parse first, then getResult.
 */
public interface IParser<T> {

    void parse(InputStream inputStream);

    T getResult();
}
