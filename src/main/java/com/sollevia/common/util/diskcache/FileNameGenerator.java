package com.sollevia.common.util.diskcache;

/**
 * Turns a key, such as a URL, into the name of its cache file.
 */
public interface FileNameGenerator {

    String generate(String string);
}
